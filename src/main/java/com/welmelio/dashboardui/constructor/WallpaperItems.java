/*
 * Holds one wallpaper's name, author, full image URL and thumbnail URL; WallpapersAdapter also
 * uses the name as the saved .jpg file name.
 */
package com.welmelio.dashboardui.constructor;

public class WallpaperItems {
	
	String wall_name;
	String wall_author;
	String wall_url;
	String thumb_url;
	
	public WallpaperItems(String wall_name, String wall_author, String wall_url, String thumb_url){
		this.wall_name = wall_name;
		this.wall_author = wall_author;
		this.wall_url = wall_url;
		this.thumb_url = thumb_url;
	}
	
	public String getWallName(){
		return wall_name;
	}
	
	public String getWallAuthor(){
		return wall_author;
	}
	
	public String getWallURL(){
		return wall_url;
	}
	
	public String getThumbURL(){
		return thumb_url;
	}

}
