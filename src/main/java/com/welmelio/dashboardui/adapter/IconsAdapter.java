/*
 * Binds IconItems cells for the icon grids, filters them by icon name through FilterListAdapter,
 * and decodes a cell's drawable into a Bitmap only when getItem asks for it.
 */
package com.welmelio.dashboardui.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.kikkosart.MATERIALUI.R;
import com.welmelio.dashboardui.constructor.IconItems;

import java.util.ArrayList;

/**
 * Grid of icons with their names. getItem gives the icon as a Bitmap.
 */
public class IconsAdapter extends FilterListAdapter<IconItems> {

	public IconsAdapter(Context context, int resources, ArrayList<IconItems> icons) {
		super(context, resources, icons);
	}

	@Override
	protected String nameOf(IconItems item) {
		return item.getIconName();
	}

	@Override
	public Object getItem(int position) {
		// Decodes a new Bitmap from the drawable resource on every call; nothing is cached.
		return BitmapFactory.decodeResource(context.getResources(), items.get(position).getIcon());
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A view is inflated only when none is given to reuse, and both the image and the name are
		// reset on each call.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(resources, parent, false);
		}
		IconItems item = items.get(position);
		((ImageView) convertView.findViewById(R.id.icon_img)).setImageResource(item.getIcon());
		((TextView) convertView.findViewById(R.id.icon_name)).setText(item.getIconName());
		return convertView;
	}
}
