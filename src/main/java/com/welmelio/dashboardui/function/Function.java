/*
 * Stateless helpers: display names built from icon resource names, and colours for a search field.
 */
package com.welmelio.dashboardui.function;

import android.graphics.Color;
import android.support.v7.widget.SearchView;
import android.widget.TextView;

/**
 * Helpers shared by the fragments.
 */
public class Function {

	/**
	 * Turns a resource entry name into a display name: google_play_store gives Google Play Store.
	 */
	public String sortIconName(String name) {
		StringBuilder display = new StringBuilder();
		// Empty pieces from doubled or edge underscores are skipped, so __photos_ gives Photos.
		// Only each word's first letter changes, and the rest keeps its case.
		for (String word : name.split("_")) {
			if (word.length() == 0) continue;
			if (display.length() > 0) display.append(' ');
			display.append(Character.toUpperCase(word.charAt(0))).append(word.substring(1));
		}
		return display.toString();
	}

	/**
	 * Colours the search field's text and hint, each given as a colour string such as "#99ffffff".
	 */
	public void changeSearchViewTextColor(SearchView searchView, String textColor, String hintColor) {
		// Reaches the appcompat search field's inner text view by its id; both colour strings must
		// parse with Color.parseColor, which throws on anything else.
		TextView field = (TextView) searchView.findViewById(android.support.v7.appcompat.R.id.search_src_text);
		field.setTextColor(Color.parseColor(textColor));
		field.setHintTextColor(Color.parseColor(hintColor));
	}
}
