/*
 * Shows the same launcher entries as FragmentApply, but in a GridView without search, using
 * ApplyAdapterGrid. The grid uses 2 columns in portrait and 3 in landscape, both at start and on
 * configuration changes. onActivityCreated loads the parallel resource arrays and calls
 * getLauncher, which builds the items in the background and attaches the adapter on the main
 * thread.
 */
package com.welmelio.dashboardui.fragment;

import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.welmelio.dashboardui.adapter.ApplyAdapterGrid;
import com.welmelio.dashboardui.constructor.ApplyItems;
import com.kikkosart.MATERIALUI.R;

import java.util.ArrayList;

public class FragmentApplyGrid extends Fragment {

	private ApplyAdapterGrid adapter;
	private ArrayList<ApplyItems> applyitems;
	private GridView launcher_view;
	private TypedArray launcher_icon;
	private int[] launcher_back;
	private String[] launcher_name, package1, package2, package3;

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_launcher_grid, container, false);
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		applyitems = new ArrayList<ApplyItems>();
		// The arrays are read in parallel by index, and launcher_back sets the count, so every
		// other array must be at least that long.
		launcher_icon = getResources().obtainTypedArray(R.array.launcher_icon);
		launcher_back = getActivity().getResources().getIntArray(R.array.launcher_back);
		launcher_name = getActivity().getResources().getStringArray(R.array.launcher_name);

		package1 = getActivity().getResources().getStringArray(R.array.package1);
		package2 = getActivity().getResources().getStringArray(R.array.package2);
		package3 = getActivity().getResources().getStringArray(R.array.package3);

		launcher_view = (GridView) getView().findViewById(R.id.apply_grid);
		
		// At creation, portrait gets 2 columns and any other orientation gets 3.
		if (getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
			launcher_view.setNumColumns(2);
		else
			launcher_view.setNumColumns(3);
		
		getLauncher();

	}
	
	/**
	 * Updates the column count when a configuration change is delivered: 3 for landscape and 2
	 * otherwise.
	 */
	public void onConfigurationChanged(Configuration newconfig){
		
		if(newconfig.orientation == Configuration.ORIENTATION_LANDSCAPE){
			launcher_view.setNumColumns(3);
		}else{
			launcher_view.setNumColumns(2);
		}
		super.onConfigurationChanged(newconfig);
	}

	public void getLauncher() {
		new AsyncTask<Void, Void, Void>() {

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@Override
			protected Void doInBackground(Void... voids) {
				for (int i = 0; i < launcher_back.length; i++) {
					boolean installed;

					// Checks package1, then package2 and package3, skipping any that is "none";
					// the first installed package makes the entry count as installed.
					if (InstalledApp(package1[i])) {
						installed = true;
					} else if (package2[i].equals("none")) {
						installed = false;
					} else if (InstalledApp(package2[i])) {
						installed = true;
					} else if (package3[i].equals("none")) {
						installed = false;
					} else if (InstalledApp(package3[i])) {
						installed = true;
					} else {
						installed = false;
					}

					boolean directapply;
					// Entries at these fixed indices are not directly applicable, matching
					// FragmentApply.
					if (i == 3 || i == 5 || i == 7 || i == 8 || i == 11 || i == 12) {
						directapply = false;
					} else {
						directapply = true;
					}

					// Falls back to -1 when the array has no resource at this index.
					int launcher_image = launcher_icon.getResourceId(i, -1);
					ApplyItems data = new ApplyItems(launcher_name[i], launcher_image, launcher_back[i], installed,
							directapply);
					applyitems.add(data);
				}
				// After recycle the array cannot be read again, so a second run needs a new array
				// from onActivityCreated.
				launcher_icon.recycle();
				return null;
			}

			protected void onPostExecute(Void unused) {
				try {
					// Any exception while attaching the adapter, such as the fragment having no
					// activity anymore, is logged and the grid stays empty.
					adapter = new ApplyAdapterGrid(getActivity(), R.layout.launcher_item_grid, applyitems);
					launcher_view.setAdapter(adapter);
				} catch (Exception exception) {
					Log.d("FragmentApplyGrid", Log.getStackTraceString(exception));
				}
				super.onPostExecute(unused);
			}

			protected void onProgressUpdate(Void... values) {
				super.onProgressUpdate(values);
			}

		}.execute();
	}

	/**
	 * Returns false when the PackageManager lookup throws for any reason, which includes the
	 * package not being installed.
	 */
	public boolean InstalledApp(String launcher_pkg) {
		boolean flag = true;
		try {
			getActivity().getPackageManager().getPackageInfo(launcher_pkg, PackageManager.GET_ACTIVITIES);
		} catch (Exception exception) {
			flag = false;
		}
		return flag;
	}
}
