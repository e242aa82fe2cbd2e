// Bukkit API stand-in.
package org.bukkit.block;

public interface Sign extends BlockState {
	
	String getLine(int index);
	
	void setLine(int index, String line);
	
	/**
	 * Bukkit declares update, plus forcing variants, on BlockState.
	 */
	boolean update();
}
