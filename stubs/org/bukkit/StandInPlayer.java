// Minecraft player stand-in.
package org.bukkit;

import java.util.Set;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;

public class StandInPlayer implements Player {
	
	private final World world;
	private final Set<String> permissions;
	// A new player stands at the world's origin, facing south (+z).
	private double x = 0.5, y, z = 0.5;
	private float yaw;
	
	public StandInPlayer(World world, Set<String> permissions) {
		this.world = world;
		this.permissions = permissions;
	}
	
	public boolean hasPermission(String name) {
		return permissions.contains(name);
	}
	
	public void sendMessage(String message) {
		System.out.println(message);
	}
	
	public void teleport(double x, double y, double z, float yaw) {
		this.x = x;
		this.y = y;
		this.z = z;
		this.yaw = yaw;
	}
	
	/** Steps level from the eyes as the player faces; maxDistance 0 means 100 blocks. */
	public Block getTargetBlock(Set<Material> transparent, int maxDistance) {
		double yawRad = Math.toRadians(yaw);
		double reach = maxDistance > 0 ? maxDistance : 100;
		Block block = null;
		for(double d = 0; d <= reach; d += 0.05) {
			block = new Location(world, x - Math.sin(yawRad) * d, y + 1.62, z + Math.cos(yawRad) * d).getBlock();
			if(block.getType() != Material.AIR) {
				return block;
			}
		}
		return block;
	}
}
