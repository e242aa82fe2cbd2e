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
	private float yaw, pitch;
	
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
	
	public void teleport(double x, double y, double z, float yaw, float pitch) {
		this.x = x;
		this.y = y;
		this.z = z;
		this.yaw = yaw;
		this.pitch = pitch;
	}
	
	/** Steps from the eyes along the way the player faces; maxDistance 0 means 100 blocks. */
	public Block getTargetBlock(Set<Material> transparent, int maxDistance) {
		double yawRad = Math.toRadians(yaw), pitchRad = Math.toRadians(pitch);
		double dx = -Math.sin(yawRad) * Math.cos(pitchRad), dy = -Math.sin(pitchRad), dz = Math.cos(yawRad) * Math.cos(pitchRad);
		double reach = maxDistance > 0 ? maxDistance : 100;
		Block block = null;
		for(double d = 0; d <= reach; d += 0.05) {
			block = new Location(world, x + dx * d, y + 1.62 + dy * d, z + dz * d).getBlock();
			if(transparent == null ? block.getType() != Material.AIR : !transparent.contains(block.getType())) {
				return block;
			}
		}
		return block;
	}
}
