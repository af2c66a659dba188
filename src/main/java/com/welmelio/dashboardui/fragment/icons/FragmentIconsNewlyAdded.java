/*
 * Fills the FragmentIconsApps grid from NewlyAdded's icon ids and publishes its adapter through a
 * static field; newInstance stores the page index in the arguments.
 */
package com.welmelio.dashboardui.fragment.icons;

import android.os.Bundle;

import com.welmelio.dashboardui.adapter.IconsAdapter;
import com.welmelio.dashboardui.icons.NewlyAdded;

/**
 * The NEWLY ADDED page: the icons grid of FragmentIconsApps over the pack's newly added icons,
 * with an adapter of its own for the search to filter.
 */
public class FragmentIconsNewlyAdded extends FragmentIconsApps {

    /**
     * Static, so the page's adapter can be reached without the fragment instance; each
     * setPageAdapter call overwrites it.
     */
    public static IconsAdapter adapter;
    private final NewlyAdded newlyAdded = new NewlyAdded();

    @Override
    protected int[] getIconIds() {
        return newlyAdded.Icons;
    }

    @Override
    protected void setPageAdapter(IconsAdapter pageAdapter) {
        FragmentIconsNewlyAdded.adapter = pageAdapter;
    }

    public static FragmentIconsNewlyAdded newInstance(int index) {
        FragmentIconsNewlyAdded frag = new FragmentIconsNewlyAdded();
        Bundle bundle = new Bundle();
        // Stored in the arguments so the index survives when the fragment is recreated.
        bundle.putInt("index", index);
        frag.setArguments(bundle);
        return frag;
    }
}
