/*
 * Holds one app's display data: name, activity, icon, and either a link with a requested flag or a
 * request date with a status. The fields the chosen constructor doesn't fill stay null or false.
 */
package com.welmelio.dashboardui.constructor;

import android.graphics.Bitmap;

public class AppItems {
	
	String appname;
	String activity;
	String link;
	String requested_on;
	String status;
	Bitmap appicon;
	boolean requested;
	
	public AppItems(String appname, String activity, String link, Bitmap appicon, boolean requested){
		this.appname = appname;
		this.activity = activity;
		this.link = link;
		this.appicon = appicon;
		this.requested = requested;
	}
	
	/**
	 * Leaves link null and requested false; status can still be changed afterwards through
	 * setStatus.
	 */
	public AppItems(String appname, String activity, String requested_on, Bitmap appicon, String status){
		this.appname = appname;
		this.activity = activity;
		this.requested_on = requested_on;
		this.appicon = appicon;
		this.status = status;
	}
	
	public String getAppName(){
		return appname;
	}
	
	public String getActivity(){
		return activity;
	}
	
	public String getLink(){
		return link;
	}
	
	public String getRequestedOn(){
		return requested_on;
	}
	
	public String getStatus(){
		return status;
	}
	
	public Bitmap getAppIcon(){
		return appicon;
	}
	
	public boolean isRequested(){
		return requested;
	}
	
	/**
	 * requested and status are the only fields that can change after construction.
	 */
	public void setRequested(boolean requested){
		this.requested = requested;
	}
	
	public void setStatus(String status){
		this.status = status;
	}

}
