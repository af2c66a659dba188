/*
 * Lists social links in a RecyclerView, with an icon, header and desc from each SocialItems. Each
 * ViewHolder listens for clicks on its whole row and opens the desc of the row it currently holds
 * as an ACTION_VIEW address.
 */
package com.welmelio.dashboardui.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.kikkosart.MATERIALUI.R;
import com.welmelio.dashboardui.constructor.SocialItems;

import java.util.ArrayList;

/**
 * Rows of the pack's social links. A tap opens the row's desc as a web address.
 */
public class SocialAdapter extends RecyclerView.Adapter<SocialAdapter.ViewHolder> {

	private Context context;
	private int resources;
	private ArrayList<SocialItems> socialitems;

	public SocialAdapter(Context context, int resources, ArrayList<SocialItems> socialitems) {
		this.context = context;
		this.resources = resources;
		this.socialitems = socialitems;
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new ViewHolder(LayoutInflater.from(context).inflate(resources, parent, false));
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
		SocialItems item = socialitems.get(position);
		// -1 means the item has no icon, and then the image is not set.
		if (item.getIcon() != -1) {
			holder.icon.setImageResource(item.getIcon());
		}
		holder.header.setText(item.getHeader());
		holder.desc.setText(item.getDesc());
	}

	@Override
	public int getItemCount() {
		return socialitems.size();
	}

	public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

		ImageView icon;
		TextView header, desc;

		public ViewHolder(View itemView) {
			super(itemView);
			icon = (ImageView) itemView.findViewById(R.id.social_icon);
			header = (TextView) itemView.findViewById(R.id.social_header);
			desc = (TextView) itemView.findViewById(R.id.social_desc);
			itemView.setOnClickListener(this);
		}

		@Override
		public void onClick(View v) {
			// The row is looked up at click time, so the holder follows rebinding; desc must be an
			// address that some app can view.
			String address = socialitems.get(getAdapterPosition()).getDesc();
			context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(address)));
		}
	}
}
