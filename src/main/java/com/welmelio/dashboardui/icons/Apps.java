/*
 * The page shows these sorted by display name, as the tests check, so this order does not set the
 * grid order.
 */
package com.welmelio.dashboardui.icons;

import com.kikkosart.MATERIALUI.R;

/**
 * The pack's icons that the APPS page shows.
 */
public class Apps {

	public int[] Icons = {
			R.drawable.calculator,
			R.drawable.camera,
			R.drawable.chrome,
			R.drawable.gmail,
			R.drawable.google_maps,
			R.drawable.google_play_store,
			R.drawable.photos,
			R.drawable.youtube,
	};
}
