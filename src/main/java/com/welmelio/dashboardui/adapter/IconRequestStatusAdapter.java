/*
 * Shows the stored icon requests in a RecyclerView. Each row's fields come from one AppItems, and
 * the ViewHolder looks up the row views once, when it is created.
 */
package com.welmelio.dashboardui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.kikkosart.MATERIALUI.R;
import com.welmelio.dashboardui.constructor.AppItems;

import java.util.List;

/**
 * Rows of stored icon requests: icon, app name, request date and status.
 */
public class IconRequestStatusAdapter extends RecyclerView.Adapter<IconRequestStatusAdapter.ViewHolder> {

	private Context context;
	private List<AppItems> requests;

	public IconRequestStatusAdapter(Context context, List<AppItems> requests) {
		this.context = context;
		this.requests = requests;
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.iconrequest_status_item, parent, false));
	}

	/**
	 * Every field is set on each bind because holders are reused; a request stored without an icon
	 * passes null here, which clears the old image.
	 */
	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
		AppItems request = requests.get(position);
		holder.icon.setImageBitmap(request.getAppIcon());
		holder.name.setText(request.getAppName());
		holder.date.setText(request.getRequestedOn());
		holder.status.setText(request.getStatus());
	}

	@Override
	public int getItemCount() {
		// The list is held rather than copied, so the count reflects the caller's list as it is
		// now.
		return requests.size();
	}

	public class ViewHolder extends RecyclerView.ViewHolder {

		ImageView icon;
		TextView name, date, status;

		public ViewHolder(View itemView) {
			super(itemView);
			icon = (ImageView) itemView.findViewById(R.id.request_icon);
			name = (TextView) itemView.findViewById(R.id.request_name);
			date = (TextView) itemView.findViewById(R.id.request_date);
			status = (TextView) itemView.findViewById(R.id.request_status);
		}
	}
}
