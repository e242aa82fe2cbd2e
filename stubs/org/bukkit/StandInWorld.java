// Minecraft world stand-in: air wherever no block was placed.
package org.bukkit;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.block.Block;
import org.bukkit.block.BlockState;
import org.bukkit.block.Sign;

public class StandInWorld implements World {
	
	private final String name;
	private final Map<String, StandInBlock> blocks = new HashMap<>();
	
	public StandInWorld(String name) {
		this.name = name;
		Bukkit.worlds.put(name, this);
	}
	
	public String getName() {
		return name;
	}
	
	public StandInBlock getBlockAt(int x, int y, int z) {
		return blocks.computeIfAbsent(x + "," + y + "," + z, k -> new StandInBlock(x, y, z));
	}
	
	public class StandInBlock implements Block {
		
		private final int x, y, z;
		private Material type = Material.AIR;
		private final String[] lines = {"", "", "", ""};
		
		StandInBlock(int x, int y, int z) {
			this.x = x;
			this.y = y;
			this.z = z;
		}
		
		public Material getType() {
			return type;
		}
		
		public void setType(Material type) {
			this.type = type;
		}
		
		public Location getLocation() {
			return new Location(StandInWorld.this, x, y, z);
		}
		
		public BlockState getState() {
			if(type != Material.SIGN) {
				return new BlockState() {
				};
			}
			String[] snapshot = lines.clone();
			return new Sign() {
				public String getLine(int index) {
					return snapshot[index];
				}
				
				public void setLine(int index, String line) {
					snapshot[index] = line;
				}
				
				// Always copies and returns true, even once the block is no longer a sign;
				// Bukkit's update() then returns false and changes nothing.
				public boolean update() {
					System.arraycopy(snapshot, 0, lines, 0, 4);
					System.out.println("[sign at " + x + " " + y + " " + z + "] " + String.join(" | ", lines));
					return true;
				}
			};
		}
	}
}
