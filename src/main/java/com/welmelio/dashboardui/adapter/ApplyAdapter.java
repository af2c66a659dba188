/*
 * Binds ApplyItems rows and applies the pack when a row is tapped. getView fills the icon, name,
 * installed label and background from each item; a tap goes to apply, which checks the installed
 * state and direct-apply support before asking applyIntent for the launcher's intent. Each way
 * apply can stop ends in its own toast. Search by launcher name comes from FilterListAdapter
 * through nameOf.
 */
package com.welmelio.dashboardui.adapter;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.kikkosart.MATERIALUI.R;
import com.welmelio.dashboardui.constructor.ApplyItems;

import java.util.ArrayList;

/**
 * Rows of launchers with their icon, colour and installed state. A tap applies the icon pack.
 */
public class ApplyAdapter extends FilterListAdapter<ApplyItems> {

	public ApplyAdapter(Context context, int resources, ArrayList<ApplyItems> launchers) {
		super(context, resources, launchers);
	}

	@Override
	protected String nameOf(ApplyItems launcher) {
		return launcher.getLauncherName();
	}

	@Override
	public Object getItem(int position) {
		// Returns the ApplyItems itself, whereas IconsAdapter returns a Bitmap.
		return items.get(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Rows are recycled, so every field below is set on each call, including a null image that
		// clears an earlier row's icon.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(resources, parent, false);
		}
		final ApplyItems launcher = items.get(position);
		ImageView icon = (ImageView) convertView.findViewById(R.id.launcher_icon);
		// -1 marks an item with no icon resource.
		if (launcher.getLauncherIcon() != -1) {
			icon.setImageResource(launcher.getLauncherIcon());
		} else {
			icon.setImageDrawable(null);
		}
		((TextView) convertView.findViewById(R.id.launcher_name)).setText(launcher.getLauncherName());
		((TextView) convertView.findViewById(R.id.launcher_installed)).setText(launcher.getInstalled() ? "Installed" : "Not installed");
		convertView.setBackgroundColor(launcher.getLauncherColor());
		// A new listener on each bind captures this row's launcher, so a recycled view applies the
		// item it now shows.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				apply(launcher);
			}
		});
		return convertView;
	}

	/**
	 * Starts the launcher's own apply intent when it is installed and takes one; otherwise tells
	 * the user what to do.
	 */
	public void apply(ApplyItems launcher) {
		String name = launcher.getLauncherName();
		// Checks run in order: not installed, then no direct apply or no known intent, then the
		// start itself.
		if (!launcher.getInstalled()) {
			Toast.makeText(context, name + " Launcher is not installed", Toast.LENGTH_SHORT).show();
			return;
		}
		// A launcher marked for direct apply but unknown to applyIntent still gets the
		// own-settings toast, because intent stays null.
		Intent intent = launcher.getDirectApply() ? applyIntent(name, context.getPackageName()) : null;
		if (intent == null) {
			Toast.makeText(context, "Apply this icon pack from " + name + " Launcher's own settings", Toast.LENGTH_LONG).show();
			return;
		}
		// The launcher may be installed yet not answer the action, so the start can throw
		// ActivityNotFoundException.
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(context, name + " Launcher could not be opened", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * The launchers' public "apply icon pack" intents, by launcher name; null for any other.
	 */
	private Intent applyIntent(String launcher, String pack) {
		// Matched on the exact display name. pack is the app's own package name, put in whichever
		// extra each launcher reads; some intents also set a target package.
		switch (launcher) {
			case "ADW":
				return new Intent("org.adw.launcher.SET_THEME").putExtra("org.adw.launcher.theme.NAME", pack);
			case "Apex":
				return new Intent("com.anddoes.launcher.SET_THEME").putExtra("com.anddoes.launcher.THEME_PACKAGE_NAME", pack);
			case "Nova":
				return new Intent("com.teslacoilsw.launcher.APPLY_ICON_THEME").setPackage("com.teslacoilsw.launcher")
						.putExtra("com.teslacoilsw.launcher.extra.ICON_THEME_TYPE", "GO")
						.putExtra("com.teslacoilsw.launcher.extra.ICON_THEME_PACKAGE", pack);
			case "Aviate":
				return new Intent("com.tul.aviate.SET_THEME").setPackage("com.tul.aviate").putExtra("THEME_PACKAGE", pack);
			case "Action":
				return new Intent(Intent.ACTION_MAIN).setPackage("com.actionlauncher.playstore").putExtra("apply_icon_pack", pack);
			case "Smart":
				return new Intent("ginlemon.smartlauncher.setGSLTHEME").putExtra("package", pack);
			case "Lucid":
				return new Intent("com.powerpoint45.action.APPLY_THEME").putExtra("icontheme", pack);
			default:
				return null;
		}
	}
}
