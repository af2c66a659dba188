/*
 * Adds nothing to ApplyAdapter; the caller's layout resource sets how the grid cell looks.
 */
package com.welmelio.dashboardui.adapter;

import android.content.Context;

import com.welmelio.dashboardui.constructor.ApplyItems;

import java.util.ArrayList;

/**
 * The launcher adapter for the grid form; rows and taps are those of ApplyAdapter.
 */
public class ApplyAdapterGrid extends ApplyAdapter {

	public ApplyAdapterGrid(Context context, int resources, ArrayList<ApplyItems> launchers) {
		super(context, resources, launchers);
	}
}
