/*
 * Holds one launcher entry: its name, icon resource id, color value, whether it is installed and
 * whether it can be applied directly, as built by FragmentApply and FragmentApplyGrid.
 */
package com.welmelio.dashboardui.constructor;

public class ApplyItems {
	
	int launcher_icon, launcher_color;
	boolean installed, directapply;
	String launcher_name;
	
	/**
	 * The name comes first here, while the getters follow field order.
	 */
	public ApplyItems(String launcher_name,int launcher_icon, int launcher_color, boolean installed, boolean directapply){
		this.launcher_name = launcher_name;
		this.launcher_icon = launcher_icon;
		this.launcher_color = launcher_color;
		this.installed = installed;
		this.directapply = directapply;
	}
	
	public String getLauncherName(){
		return launcher_name;
	}
	
	public int getLauncherIcon(){
		return launcher_icon;
	}
	
	public int getLauncherColor(){
		return launcher_color;
	}
	
	public boolean getInstalled(){
		return installed;
	}
	
	public boolean getDirectApply(){
		return directapply;
	}

}
