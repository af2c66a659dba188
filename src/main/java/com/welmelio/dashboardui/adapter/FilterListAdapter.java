/*
 * Base for adapters searched by name. Subclasses supply nameOf and their row binding, while this
 * class holds the caller's list and a full copy taken at construction. filter rebuilds the
 * caller's list from that copy, so the set searched over is fixed when the adapter is built.
 */
package com.welmelio.dashboardui.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.Locale;

/**
 * A list or grid adapter over the list it is given, with rows from the given layout. filter
 * narrows that very list, so the caller's positions stay in step with the view.
 */
public abstract class FilterListAdapter<T> extends BaseAdapter {

	protected Context context;
	protected int resources;
	protected ArrayList<T> items;
	private ArrayList<T> allitems;

	public FilterListAdapter(Context context, int resources, ArrayList<T> items) {
		this.context = context;
		this.resources = resources;
		this.items = items;
		// This copy is what filter searches; items keeps its identity and only its contents
		// change.
		this.allitems = new ArrayList<>(items);
	}

	/** The name that filter matches. */
	protected abstract String nameOf(T item);

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Keeps the items whose name contains the text, ignoring case; empty text shows them all.
	 */
	public void filter(String text) {
		// text must not be null. An empty query is contained in every name, so all items come back
		// in their original order.
		String query = text.toLowerCase(Locale.getDefault());
		items.clear();
		for (T item : allitems) {
			if (nameOf(item).toLowerCase(Locale.getDefault()).contains(query)) {
				items.add(item);
			}
		}
		notifyDataSetChanged();
	}
}
