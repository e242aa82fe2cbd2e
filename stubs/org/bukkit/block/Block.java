// Bukkit API stand-in.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;

/**
 * Lacks setType, which only StandInBlock offers here.
 */
public interface Block {
	
	Material getType();
	
	BlockState getState();
	
	Location getLocation();
}
