/*
 * Hosts the dashboard: onCreate sets up the image loader, reads from the launching intent whether
 * this is an icon or image pick, fills the drawer from R.array.sections and shows a first section.
 * Drawer taps and direct callers both go through selectSection, which swaps the fragment in
 * content_frame and keeps the checked row, title and drawer in step. The drawer toggle only works
 * if the activity forwards post-create, configuration-change and options-item calls to it.
 */
package com.kikkosart.activity.MATERIALUI;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.kikkosart.MATERIALUI.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.welmelio.dashboardui.fragment.FragmentApply;
import com.welmelio.dashboardui.fragment.FragmentApplyGrid;
import com.welmelio.dashboardui.fragment.FragmentIconRequestStatus;
import com.welmelio.dashboardui.fragment.FragmentIconsViewPager;
import com.welmelio.dashboardui.fragment.FragmentSettings;
import com.welmelio.dashboardui.fragment.FragmentSocial;
import com.welmelio.dashboardui.fragment.FragmentWallpapers;

/**
 * The dashboard: a navigation drawer over the sections, each shown as a fragment. Started by a
 * launcher's icon picker or for an image, it opens the Icons section and a tap returns the icon.
 */
public class MainActivity extends AppCompatActivity {

	/**
	 * The action a launcher's icon picker sends; onCreate compares the intent's action against it.
	 */
	public static final String ACTION_PICK_ICON = "org.adw.launcher.icons.ACTION_PICK_ICON";
	/** Indices in R.array.sections. */
	public static final int SECTION_APPLY = 0, SECTION_ICONS = 2;

	/**
	 * Public and static, so they outlive any one instance; onCreate sets both again from each
	 * launch intent, and both are false for a plain MAIN launch.
	 */
	public static boolean iconPicker;
	public static boolean imagePicker;

	private DrawerLayout drawer;
	private ListView drawerList;
	private ActionBarDrawerToggle toggle;
	private String[] sections;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		// The loader is a process-wide singleton, so it is set up only on the first creation in
		// the process.
		if (!ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(getApplicationContext()));
		}

		String action = getIntent().getAction();
		iconPicker = ACTION_PICK_ICON.equals(action);
		// Either GET_CONTENT or PICK counts as an image request, whatever the type.
		imagePicker = Intent.ACTION_GET_CONTENT.equals(action) || Intent.ACTION_PICK.equals(action);

		sections = getResources().getStringArray(R.array.sections);
		drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
		drawerList = (ListView) findViewById(R.id.left_drawer);
		drawerList.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_activated_1, sections));
		drawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				selectSection(position);
			}
		});

		toggle = new ActionBarDrawerToggle(this, drawer, R.string.open, R.string.close);
		drawer.addDrawerListener(toggle);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		// Only on a fresh start, because after recreation the fragment manager restores the shown
		// fragment and selecting again would replace it. Pickers open at SECTION_ICONS, 2;
		// anything else opens at SECTION_APPLY, 0.
		if (savedInstanceState == null) {
			selectSection(iconPicker || imagePicker ? SECTION_ICONS : SECTION_APPLY);
		}
	}

	/**
	 * position indexes both the switch and sections, so it must lie within R.array.sections; 0 and
	 * any unmatched value fall to the default FragmentApply.
	 */
	public void selectSection(int position) {
		Fragment fragment;
		switch (position) {
			case 1: fragment = new FragmentApplyGrid(); break;
			case 2: fragment = new FragmentIconsViewPager(); break;
			case 3: fragment = new FragmentWallpapers(); break;
			case 4: fragment = new FragmentIconRequestStatus(); break;
			case 5: fragment = new FragmentSocial(); break;
			case 6: fragment = new FragmentSettings(); break;
			default: fragment = new FragmentApply(); break;
		}
		getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).commit();
		// Keeps the highlighted drawer row matching the shown section, also when the call comes
		// from code rather than a tap.
		drawerList.setItemChecked(position, true);
		setTitle(sections[position]);
		drawer.closeDrawer(drawerList);
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Runs after the drawer's state is restored, so the indicator matches whether the drawer
		// is open.
		toggle.syncState();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		toggle.onConfigurationChanged(newConfig);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The toggle consumes the home-button tap to open or close the drawer; every other item
		// falls through.
		return toggle.onOptionsItemSelected(item) || super.onOptionsItemSelected(item);
	}
}
