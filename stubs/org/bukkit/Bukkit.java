// Bukkit API stand-in.
package org.bukkit;

import java.util.HashMap;
import java.util.Map;

public final class Bukkit {
	
	static final Map<String, World> worlds = new HashMap<>();
	
	public static World getWorld(String name) {
		// Name lookup here is case-sensitive, unlike CraftBukkit, which matches world names
		// regardless of case.
		return worlds.get(name);
	}
}
