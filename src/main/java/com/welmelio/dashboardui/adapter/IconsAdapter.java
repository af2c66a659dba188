package com.welmelio.dashboardui.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.kikkosart.MATERIALUI.R;
import com.welmelio.dashboardui.constructor.IconItems;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Grid of icons with their names. getItem gives the icon as a Bitmap. filter narrows the very list
 * the adapter was given, so the caller's positions stay in step with the grid.
 */
public class IconsAdapter extends BaseAdapter {

	private Context context;
	private int resources;
	private ArrayList<IconItems> icons;
	private ArrayList<IconItems> allicons;

	public IconsAdapter(Context context, int resources, ArrayList<IconItems> icons) {
		this.context = context;
		this.resources = resources;
		this.icons = icons;
		this.allicons = new ArrayList<>(icons);
	}

	@Override
	public int getCount() {
		return icons.size();
	}

	@Override
	public Object getItem(int position) {
		return BitmapFactory.decodeResource(context.getResources(), icons.get(position).getIcon());
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(resources, parent, false);
		}
		IconItems item = icons.get(position);
		((ImageView) convertView.findViewById(R.id.icon_img)).setImageResource(item.getIcon());
		((TextView) convertView.findViewById(R.id.icon_name)).setText(item.getIconName());
		return convertView;
	}

	/**
	 * Keeps the icons whose name contains the text, ignoring case; empty text shows them all.
	 */
	public void filter(String text) {
		String query = text.toLowerCase(Locale.getDefault());
		icons.clear();
		for (IconItems item : allicons) {
			if (item.getIconName().toLowerCase(Locale.getDefault()).contains(query)) {
				icons.add(item);
			}
		}
		notifyDataSetChanged();
	}
}
