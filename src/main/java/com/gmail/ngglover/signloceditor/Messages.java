/*
 * Holds the dark green chat prefix put before plugin replies.
 */
package com.gmail.ngglover.signloceditor;

import org.bukkit.ChatColor;

public class Messages {

	public static String prefix;
	
	static {
		prefix = ChatColor.DARK_GREEN + "[SignLocEdit]";
	}
	
}
