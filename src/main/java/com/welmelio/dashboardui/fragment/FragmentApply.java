/*
 * Shows the supported launchers in a ListView with a search box in the action bar.
 * onActivityCreated loads parallel resource arrays (icons, colors, names, and up to three package
 * names per launcher) and then calls getLauncher. getLauncher builds one ApplyItems per index off
 * the main thread and, back on the main thread, wraps the list in ApplyAdapter. Search text
 * filters through that adapter once it exists, and onPause copies the query into the activity's
 * intent.
 */
package com.welmelio.dashboardui.fragment;

import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.SearchView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.welmelio.dashboardui.adapter.ApplyAdapter;
import com.welmelio.dashboardui.constructor.ApplyItems;
import com.welmelio.dashboardui.function.Function;
import com.kikkosart.MATERIALUI.R;

import java.util.ArrayList;

public class FragmentApply extends Fragment {

	private ApplyAdapter adapter;
	private ArrayList<ApplyItems> applyitems;
	private ListView launcher_view;
	private TypedArray launcher_icon;
	private int[] launcher_back;
	private String[] launcher_name, package1, package2, package3;
	private Function function;
	public SearchView searchView;

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_launcher, container, false);
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Required so that onCreateOptionsMenu is called and the search item is added.
		setHasOptionsMenu(true);

		applyitems = new ArrayList<ApplyItems>();
		function = new Function();
		// The arrays are read in parallel by index, and the loop length comes from launcher_back,
		// so every other array must be at least that long.
		launcher_icon = getResources().obtainTypedArray(R.array.launcher_icon);
		launcher_back = getActivity().getResources().getIntArray(R.array.launcher_back);
		launcher_name = getActivity().getResources().getStringArray(R.array.launcher_name);

		package1 = getActivity().getResources().getStringArray(R.array.package1);
		package2 = getActivity().getResources().getStringArray(R.array.package2);
		package3 = getActivity().getResources().getStringArray(R.array.package3);

		launcher_view = (ListView) getView().findViewById(R.id.apply_list);

		getLauncher();

	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.menu_search, menu);
		MenuItem searchItem = menu.findItem(R.id.menu_search);
		MenuItemCompat.setShowAsAction(searchItem, MenuItem.SHOW_AS_ACTION_ALWAYS);
		searchItem.setVisible(true);
		searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
		searchView.setQueryHint("Launcher Name");

		// Sets the text to white and the hint to white at alpha 0x99, which is about 60% opacity.
		function.changeSearchViewTextColor(searchView, "#ffffff", "#99ffffff");
		searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

			@Override
			public boolean onQueryTextSubmit(String query) {
				searchView.clearFocus();
				return true;
			}

			@Override
			public boolean onQueryTextChange(String query) {
				// adapter stays null until onPostExecute runs, so a query typed earlier causes a
				// NullPointerException that is only logged.
				try {
					adapter.filter(query);
				} catch (NullPointerException e) {
					Log.d("FragmentApply", Log.getStackTraceString(e));
				}
				return true;
			}
		});
		super.onCreateOptionsMenu(menu, inflater);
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
					
					// Checks are tried in order: package1, then package2 unless it is "none", then
					// package3 unless it is "none". For example, if package1 is missing and
					// package2 is "none", the entry counts as not installed without looking at
					// package3.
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
					// Entries at these fixed indices are marked as not directly applicable, and
					// all other entries are marked as directly applicable.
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
				// The TypedArray cannot be read after recycle, so each run of getLauncher depends
				// on onActivityCreated having obtained a fresh array.
				launcher_icon.recycle();
				return null;
			}

			protected void onPostExecute(Void unused) {
				try {
					// Runs on the main thread after the list is complete; any exception while
					// creating or attaching the adapter is logged and the list stays empty.
					adapter = new ApplyAdapter(getActivity(), R.layout.launcher_item_list, applyitems);
					launcher_view.setAdapter(adapter);
				} catch (Exception exception) {
					Log.d("FragmentApply", Log.getStackTraceString(exception));
				}
				super.onPostExecute(unused);
			}

			protected void onProgressUpdate(Void... values) {
				super.onProgressUpdate(values);
			}

		}.execute();
	}

	/**
	 * Reports true when PackageManager returns info for the package, and false when that lookup
	 * throws, for example because the package is not installed.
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
	
	@Override
	public void onPause() {
		try {
			// Saves the query under "search_query"; if the menu was never created, searchView is
			// null and the exception is logged.
			getActivity().getIntent().putExtra("search_query", searchView.getQuery().toString());
			searchView.clearFocus();
		} catch (NullPointerException e) {
			Log.d("FragmentApply", Log.getStackTraceString(e));
		}
		super.onPause();
	}
}
