/*
 * Opens the social section and checks that the list has one row per entry of social_header.
 * Tapping row 1 must start an ACTION_VIEW whose data is entry 1 of social_desc, so the two arrays
 * are expected to line up by index.
 */
package com.kikkosart.activity.MATERIALUI;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.kikkosart.MATERIALUI.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SocialTest {

	@Test
	public void listsEveryEntryAndTapOpensItsAddress() {
		MainActivity main = Screens.open(Screens.SOCIAL);
		// Waiting for a bound holder at position 1 also requires at least two entries.
		Screens.waitFor(() -> ((RecyclerView) main.findViewById(R.id.social_list)).findViewHolderForAdapterPosition(1) != null);
		RecyclerView list = (RecyclerView) main.findViewById(R.id.social_list);
		assertEquals(main.getResources().getStringArray(R.array.social_header).length, list.getAdapter().getItemCount());

		list.findViewHolderForAdapterPosition(1).itemView.performClick();
		// The intent is only recorded by the shadow; nothing is launched.
		Intent open = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, open.getAction());
		assertEquals(main.getResources().getStringArray(R.array.social_desc)[1], open.getDataString());
	}
}
