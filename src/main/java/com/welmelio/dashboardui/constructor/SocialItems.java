/*
 * Holds the header, the description and the icon resource id of one social link entry.
 */
package com.welmelio.dashboardui.constructor;

public class SocialItems {
	
	String header;
	String desc;
	int icon;
	
	public SocialItems(String header, String desc, int icon){
		this.header = header;
		this.desc = desc;
		this.icon = icon;
	}
	
	public String getHeader(){
		return header;
	}
	
	public String getDesc(){
		return desc;
	}
	
	public int getIcon(){
		return icon;
	}

}
