/*
 * Forwards a launcher tap straight to MainActivity and finishes, so it leaves nothing of its own
 * on the back stack.
 */
package com.kikkosart.activity.MATERIALUI;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * The launcher entry. FragmentSettings disables it to hide the icon; it only opens MainActivity.
 */
public class StartActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		startActivity(new Intent(this, MainActivity.class));
		finish();
	}
}
