/*
 * Shown sorted by display name, so Google Maps comes before Photos.
 */
package com.welmelio.dashboardui.icons;

import com.kikkosart.MATERIALUI.R;

/**
 * The pack's icons that the NEWLY ADDED page shows.
 */
public class NewlyAdded {

	public int[] Icons = {
			R.drawable.photos,
			R.drawable.google_maps,
	};
}
