/*
 * Pairs an icon resource id with a name and provides a comparator that sorts entries by that name.
 */
package com.welmelio.dashboardui.constructor;

import java.util.Comparator;

public class IconItems {
	
	int icon;
	String icon_name;
	
	/**
	 * Leaves the name null; it must be set before the comparator is used.
	 */
	public IconItems(){
		
	}
	
	public IconItems(int icon, String icon_name){
		this.icon = icon;
		this.icon_name = icon_name;
	}
	
	public int getIcon(){
		return icon;
	}
	
	public String getIconName(){
		return icon_name;
	}
	
	public void setIconName(String iconName){
		icon_name = iconName;
	}
	
	/**
	 * Uses String.compareTo, which is case-sensitive, so "Zed" sorts before "apple"; a null name
	 * throws NullPointerException.
	 */
	public Comparator<IconItems> IconNameComparator = new Comparator<IconItems>(){

		@Override
		public int compare(IconItems icon1, IconItems icon2) {
			String iconname1 = icon1.getIconName();
			String iconname2 = icon2.getIconName();
			return iconname1.compareTo(iconname2);
		}
		
	};

}
