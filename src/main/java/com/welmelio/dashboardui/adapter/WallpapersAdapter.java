/*
 * Binds a list of WallpaperItems to RecyclerView rows that show the name, the author and a
 * thumbnail loaded through the shared ImageLoader. Each row also gets a popup menu to open,
 * download, delete or set the wallpaper. Tapping a row's options button stores the row index in
 * checked, and stores in isDownloaded whether a matching .jpg exists in the walls directory.
 * CreatePopupMenu shapes the menu from isDownloaded, and onMenuItemClick reads both fields to
 * choose between acting on the local file and calling WallpaperGrabber. That click must therefore
 * come before any menu callback, and only the most recently tapped row's state is kept.
 */
package com.welmelio.dashboardui.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.welmelio.dashboardui.constructor.WallpaperItems;
import com.welmelio.dashboardui.function.PreferencesHelper;
import com.welmelio.dashboardui.function.WallpaperGrabber;
import com.kikkosart.MATERIALUI.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.File;
import java.util.ArrayList;

public class WallpapersAdapter extends RecyclerView.Adapter<WallpapersAdapter.ViewHolder> implements
		PopupMenu.OnMenuItemClickListener {

	/**
	 * Rows are read from this list by adapter position, and getItemCount reports its size.
	 */
	private ArrayList<WallpaperItems> wallitems;
	private Context context;
	/**
	 * Layout resource id inflated for every row in onCreateViewHolder.
	 */
	private int resources;
	private ImageLoader imageloader;
	private DisplayImageOptions options;
	private PreferencesHelper prefhelper;
	/**
	 * Set by ViewHolder.onClick and read later by CreatePopupMenu and onMenuItemClick, so the menu
	 * always acts on the last tapped row.
	 */
	private boolean isDownloaded;
	private int checked;
	private WallpaperGrabber wallgrabber;

	public WallpapersAdapter(Context context, int resources, ArrayList<WallpaperItems> wallitems) {
		this.context = context;
		this.resources = resources;
		this.wallitems = wallitems;
		this.imageloader = ImageLoader.getInstance();
		this.prefhelper = new PreferencesHelper(context);
		this.wallgrabber = new WallpaperGrabber(context);

		// Thumbnails are decoded as RGB_565 at 2 bytes per pixel instead of 4, scaled exactly to
		// the target view, and cached on disk only, with a 10 ms delay before loading.
		options = new DisplayImageOptions.Builder().delayBeforeLoading(10).bitmapConfig(Bitmap.Config.RGB_565)
				.imageScaleType(ImageScaleType.EXACTLY).cacheOnDisk(true).cacheInMemory(false).build();
	}

	@Override
	public void onViewRecycled(final ViewHolder holder) {
		// Puts the placeholder back so a reused row does not briefly show the previous wallpaper
		// while the new thumbnail loads.
		holder.wallthumb.setImageResource(R.drawable.ic_wallpaper_default);
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(resources, parent, false);
		return new ViewHolder(view);
	}

	@Override
	public void onBindViewHolder(final ViewHolder holder, int position) {
		final WallpaperItems data = wallitems.get(position);
		holder.wallname.setText(data.getWallName());
		holder.wallauthor.setText(data.getWallAuthor());

		imageloader.displayImage(data.getThumbURL(), holder.wallthumb, options, new SimpleImageLoadingListener() {

			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				// If the item has no thumbnail URL, the placeholder is put back once loading
				// reports completion.
				if (data.getThumbURL().equals("")) {
					holder.wallthumb.setImageResource(R.drawable.ic_wallpaper_default);
				}

			}
		});
	}

	@Override
	public int getItemCount() {
		return wallitems.size();
	}

	/**
	 * The download entry is titled "open" or "download" by the caller, and the delete entry is
	 * visible only when the file is already on disk.
	 */
	private void CreatePopupMenu(View view, String title) {
		final PopupMenu menu = new PopupMenu(context, view);
		MenuInflater inflater = menu.getMenuInflater();
		inflater.inflate(R.menu.menu_grid_options, menu.getMenu());

		MenuItem download = menu.getMenu().findItem(R.id.menu_download);
		download.setTitle(title);

		MenuItem delete = menu.getMenu().findItem(R.id.menu_delete);
		if (isDownloaded) {
			delete.setVisible(true);
		} else {
			delete.setVisible(false);
		}

		// The adapter itself handles the menu clicks, so the chosen action depends on checked and
		// isDownloaded as set just before.
		menu.setOnMenuItemClickListener(this);
		menu.show();
	}

	/**
	 * Holds one row's views; only the options button has a click handler.
	 */
	public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

		TextView wallname;
		TextView wallauthor;
		ImageView wallthumb;
		ImageButton options;

		public ViewHolder(View itemView) {
			super(itemView);
			wallname = (TextView) itemView.findViewById(R.id.wallname);
			wallauthor = (TextView) itemView.findViewById(R.id.wallauthor);
			wallthumb = (ImageView) itemView.findViewById(R.id.wallthumb);
			options = (ImageButton) itemView.findViewById(R.id.wall_options);
			options.setOnClickListener(this);
		}

		@Override
		public void onClick(View v) {
			checked = getPosition();
			// The file path is the walls directory + "/" + wall name + ".jpg", for example a wall
			// named Ocean maps to Ocean.jpg there; onMenuItemClick builds the same name.
			if (new File(prefhelper.getWallsDirectory() + "/" + wallitems.get(checked).getWallName() + ".jpg").exists()) {
				isDownloaded = true;
				CreatePopupMenu(options, context.getResources().getString(R.string.open));
			} else {
				isDownloaded = false;
				CreatePopupMenu(options, context.getResources().getString(R.string.download));
			}
		}
	}

	@Override
	public boolean onMenuItemClick(MenuItem menu) {
		// Returns true for the three known menu ids and false for any other, so unknown items are
		// left to other handlers.
		boolean action = true;
		switch (menu.getItemId()) {
		case R.id.menu_download:
			if (isDownloaded) {
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_VIEW);
				intent.setDataAndType(Uri.fromFile(new File(prefhelper.getWallsDirectory(), wallitems.get(checked).getWallName() + ".jpg")), "image/*");
				context.startActivity(intent);
			} else {
				wallgrabber.DownloadWallpaper(wallitems.get(checked).getWallURL(), wallitems.get(checked).getWallName());
			}
			break;

		case R.id.menu_delete:
			// Targets the same file name that onClick checked for, then shows a toast naming it.
			File file = new File(prefhelper.getWallsDirectory(), wallitems.get(checked).getWallName() + ".jpg");
			file.delete();
			Toast.makeText(context, wallitems.get(checked).getWallName() + ".jpg Deleted", Toast.LENGTH_SHORT).show();
			break;
			
		case R.id.menu_setwall:
			// If the file is already saved, the wallpaper is set from disk; otherwise it is
			// downloaded first and then set.
			if(isDownloaded){
				wallgrabber.SetWallpaper(prefhelper.getWallsDirectory() + "/" +wallitems.get(checked).getWallName()+".jpg");
			}else{
				wallgrabber.DownloadAndSetWallpaper(wallitems.get(checked).getWallURL(), wallitems.get(checked).getWallName());
			}
		
			break;
		default:
			action = false;
		}
		return action;
	}

}
