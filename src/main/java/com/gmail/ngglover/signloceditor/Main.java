/*
 * Runs a Bukkit plugin that stores named sign locations in signs.yml and lets the /signlocedit
 * command change those signs' lines from anywhere. onEnable registers this class as the command
 * executor and loads both YAML files. setloc records the targeted sign's block coordinates and
 * world through SaveLoc. modify and clear turn a name back into a live Sign through getLoc and
 * getSign, then call setLine and update. The signs YamlConfiguration is the shared store: it must
 * be loaded before commands run, and saveSigns writes it to disk.
 */
package com.gmail.ngglover.signloceditor;

import java.io.File;
import java.io.IOException;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.block.Block;
import org.bukkit.block.BlockState;
import org.bukkit.block.Sign;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin {
	
	/**
	 * Line index shared by the modify and clear branches; each parses into it, checks the range 1
	 * to 4, then subtracts one before calling setLine.
	 */
	Integer line = null;
	
	public File signsFile;
	public YamlConfiguration signs;
	
	public File configFile;
	public YamlConfiguration config;
	
	public void onEnable() {
		// Routes every /signlocedit call to onCommand below.
		getCommand("signlocedit").setExecutor(this);
		loadConfig();
		// onCommand and SaveLoc read and write the signs field, so it has to be loaded here before
		// any command arrives.
		loadSigns();
		this.saveDefaultConfig();
	}
	
	public void onDisable() {
		
	}
	
	/**
	 * Dispatches on args[0], and every handled subcommand returns true. False comes back only for
	 * another command name, an unknown subcommand, or setloc sent by a non-player.
	 */
	public boolean onCommand(CommandSender s, Command cmd, String l, String[] args) {
		if(cmd.getName().equalsIgnoreCase("signlocedit")) {
			if(args.length <= 0) {
				s.sendMessage(ChatColor.DARK_GREEN + "SignLocEdit by JaneDoe_");
				s.sendMessage(ChatColor.DARK_GREEN + "Use /sle help for help!");
				return true;
			} else if(args[0].equalsIgnoreCase("setloc") && s instanceof Player) {
				Player p = (Player)s;
				if(!p.hasPermission("sle.admin")) {
					s.sendMessage(Messages.prefix + ChatColor.RED + " " + "You don't have permission to do this!");
					return true;
				} else if(args.length < 2) {
					s.sendMessage(Messages.prefix + ChatColor.RED + " " + "Not enough arguments! Usage /sle setloc <name>");
					return true;
				}
				
				// Looks up to 10 blocks along the player's line of sight.
				Block b = p.getTargetBlock(null, 10);
				if(b != null) {
					if(!(b.getState() instanceof Sign)) {
						s.sendMessage(Messages.prefix + ChatColor.RED + " " + "You must be looking at a sign!");
						return true;
					}
				} else {
					s.sendMessage(Messages.prefix + ChatColor.RED + " " + "You must target a block!");
					return true;
				}
				
				Location bloc = p.getTargetBlock(null, 0).getLocation();
				if(b.getState() instanceof Sign) {
					// SaveLoc stores block X, Y, Z and the world name under signs.<name>,
					// replacing any earlier sign saved under the same name.
					this.SaveLoc(bloc, args[1]);
					s.sendMessage(Messages.prefix + ChatColor.GREEN + " " + "Saved sign " + args[1] + " to location " + bloc + ".");
					this.saveSigns();
					return true;
				}
			} else if(args[0].equalsIgnoreCase("help")) {
				s.sendMessage(ChatColor.GREEN + "-=-=-=- " + ChatColor.DARK_GREEN +
						"SignLocEdit" + ChatColor.GREEN + " -=-=-=- ");
				s.sendMessage(ChatColor.GREEN + "1. Look at a sign.");
				s.sendMessage(ChatColor.GREEN + "2. Do /sle setloc <SignName>");
				s.sendMessage(ChatColor.GREEN + "You can now modify the sign from " +
						"anywhere with:");
				s.sendMessage(ChatColor.GREEN + "/sle modify <SignName> <Line #> <Message>");
				s.sendMessage(ChatColor.GREEN + "Or clear a line with: /sle clear <SignName> <Line #>");
				s.sendMessage(ChatColor.GREEN + "List current signs with /sle list");
				s.sendMessage(ChatColor.GREEN + "-=-=-=- " + ChatColor.DARK_GREEN +
						"By JaneDoe_" + ChatColor.GREEN + " -=-=-=- ");
				return true;
			} else if(args[0].equalsIgnoreCase("modify")) {
				// Permission is checked only for players; console senders skip the check and may
				// modify signs.
				if(s instanceof Player) {
					Player p = (Player)s;
					if(!p.hasPermission("sle.admin")) {
						s.sendMessage(Messages.prefix + ChatColor.RED + " " + "You don't have permission to do this!");
						return true;
					}
				}
				
				// Needs the sign, the line and at least one message word: /sle modify shop 2 Hello
				// gives an args length of 4.
				if(args.length < 4) {
					s.sendMessage(Messages.prefix + ChatColor.RED + " " + "Not enough arguments! Usage: /sle modify <sign> <line> <message>");
					return true;
				}
				
				try{
					this.line = Integer.parseInt(args[2]);
				} catch(NumberFormatException nfe) {
					s.sendMessage(Messages.prefix + ChatColor.RED + " " + "Argument 2 is not an integer!");
					return true;
				}
				
				// Players give lines 1 to 4. Sign.setLine takes indexes 0 to 3, so one is
				// subtracted below. For example, line 1 becomes index 0.
				if(this.line < 1 || line > 4) {
					s.sendMessage(Messages.prefix + ChatColor.RED + " " + "Line number can only be between 1 and 4!");
					return true;
				} else {
					Sign sign = getSign(args[1]);
					if(sign == null) {
						s.sendMessage(Messages.prefix + ChatColor.RED + " " + "No such sign!");
						return true;
					}
					this.line -= 1;
					String message = "";
					int i = 3;
					// Joins every word from args[3] onward with a space before each, so the result
					// starts with a space: Hello and world give " Hello world", 12 characters.
					while(i < args.length) {
						message = message + " " + args[i];
						i++;
					}
					
					
					// Turns &-codes into section-sign color codes, which keeps the length
					// unchanged, so each code still counts as two characters in the check below.
					message = ChatColor.translateAlternateColorCodes('&', message);
					// a literal "\s" in the message stands for a space
					message = message.replace("\\s", " ");
					
					// The limit counts the leading space and any color codes: " Hello world" at 12
					// passes, while 15 typed letters plus the leading space make 16 and fail.
					if(message.length() > 15) {
						s.sendMessage(Messages.prefix + ChatColor.RED + " " + "Message is too long!");
						return true;
					}
					
					s.sendMessage(Messages.prefix + ChatColor.GREEN + " " + "Successfully set Line " + (this.line + 1) + " of sign " + args[1] + " to '" + message + "'");
					sign.setLine(this.line, message);
					// setLine only changes this state object; update writes the change back to the
					// block in the world.
					sign.update();
					return true;
				}
			} else if(args[0].equalsIgnoreCase("clear")) {
				if(s instanceof Player) {
					Player p = (Player)s;
					if(!p.hasPermission("sle.admin")) {
						s.sendMessage(Messages.prefix + ChatColor.RED + " " + "You don't have permission to do this!");
						return true;
					}
				}
				
				// /sle clear shop 2 gives three arguments, the minimum this branch accepts.
				if(args.length < 3) {
					s.sendMessage(Messages.prefix + ChatColor.RED + " " + "Not enough arguments! Usage: /sle clear <sign> <line>");
					return true;
				}
				
				try{ 
					this.line = Integer.parseInt(args[2]);
				} catch(NumberFormatException nfe) {
					s.sendMessage(Messages.prefix + ChatColor.RED + " " + "Argument 2 is not an integer!");
					return true;
				}
				
				if(this.line < 1 || line > 4) {
					s.sendMessage(Messages.prefix + ChatColor.RED + " " + "Line number can only be between 1 and 4!");
					return true;
				} else {
					this.line -= 1;
					
					Sign sign = getSign(args[1]);
					if(sign == null) {
						s.sendMessage(Messages.prefix + ChatColor.RED + " " + "No such sign!");
						return true;
					}
					
					s.sendMessage(Messages.prefix + ChatColor.GREEN + " " + "Successfully cleared line " + (this.line + 1) + " of sign " + args[1] + ".");
					sign.setLine(this.line, "");
					sign.update();
					return true;
				}
			} else if(args[0].equalsIgnoreCase("list")) {
				if(s instanceof Player) {
					Player p = (Player)s;
					if(!p.hasPermission("sle.admin")) {
						s.sendMessage(Messages.prefix + ChatColor.RED + " " + "You don't have permission to do this!");
						return true;
					}
				}
				
				s.sendMessage(ChatColor.DARK_GREEN + "-=-=-=-=" + ChatColor.GREEN +
						"  SignLoc Edit  " + ChatColor.DARK_GREEN + "-=-=-=-=");
				// The signs section is null until a sign has been saved, so an empty store prints
				// only the header and footer.
				if(signs.getConfigurationSection("signs") != null) {
					// getKeys(false) returns only the direct children, one key per saved sign
					// name.
					for(String name : signs.getConfigurationSection("signs").getKeys(false)) {
						s.sendMessage(name);
					}
				}
				s.sendMessage(ChatColor.DARK_GREEN + "-=-=-=-=" + ChatColor.GREEN +
						"  By JaneDoe  " + ChatColor.DARK_GREEN + "-=-=-=-=");
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Stores integer block coordinates, so any fractional part of the location is dropped, and
	 * writes signs.yml right away.
	 */
	public void SaveLoc(Location loc, String s) {
		signs.set("signs." + s + ".X", loc.getBlockX());
		signs.set("signs." + s + ".Y", loc.getBlockY());
		signs.set("signs." + s + ".Z", loc.getBlockZ());
		signs.set("signs." + s + ".World", loc.getWorld().getName());
		saveSigns();
	}
	
	/**
	 * Missing keys read as 0 and a missing world name as null, so an unknown name yields a
	 * Location at 0, 0, 0 with no world, which getSign then reports as null.
	 */
	public Location getLoc(String s) {
		int x = signs.getInt("signs." + s + ".X");
		int y = signs.getInt("signs." + s + ".Y");
		int z = signs.getInt("signs." + s + ".Z");
		
		String world = signs.getString("signs." + s + ".World");
		return new Location(world == null ? null : Bukkit.getWorld(world), x, y, z);
	}
	
	/**
	 * The saved sign's current state, or null if its world is missing or the block is no sign.
	 */
	public Sign getSign(String s) {
		Location loc = getLoc(s);
		// The world is checked first because the block can only be resolved inside a world.
		BlockState state = loc.getWorld() == null ? null : loc.getBlock().getState();
		return state instanceof Sign ? (Sign) state : null;
	}
	
	/**
	 * Creates the plugin folder and an empty signs.yml on first run; if creation fails, the error
	 * is logged and loading goes on.
	 */
	public void loadSigns() { 
		signsFile = new File(getDataFolder(), "signs.yml");
        if (!signsFile.exists()) {           
            try {
                getDataFolder().mkdir();
                signsFile.createNewFile();
            } 
            catch (IOException e) {
                getLogger().severe("Couldn't create data file.");
                e.printStackTrace();
            }
        }
        
        // Later reads and SaveLoc writes go to this in-memory copy until saveSigns writes it out.
        signs = YamlConfiguration.loadConfiguration(signsFile);
    }
    
    /**
     * Failures are logged, not thrown, so callers such as SaveLoc cannot tell whether the write
     * succeeded.
     */
    public void saveSigns() {
    	try {
			signs.save(signsFile);
		} catch (IOException e) {
			getLogger().severe("Couldn't save data file.");
			e.printStackTrace();
		}
    }
    
	/**
	 * Follows the same create-then-load steps as loadSigns, for config.yml into the config field.
	 */
	public void loadConfig()  { 
		configFile = new File(getDataFolder(), "config.yml");
        if (!configFile.exists()) {           
            try {
                getDataFolder().mkdir();
                configFile.createNewFile();
            } 
            catch (IOException e) {
                getLogger().severe("Couldn't create data file.");
                e.printStackTrace();
            }
        }
        
        config = YamlConfiguration.loadConfiguration(configFile);
    }
    
    /**
     * Overrides JavaPlugin.saveConfig, writing the config field loaded above rather than the
     * plugin's built-in configuration.
     */
    public void saveConfig() {
    	try {
			config.save(configFile);
		} catch (IOException e) {
			getLogger().severe("Couldn't save data file.");
			e.printStackTrace();
		}
    }
}
