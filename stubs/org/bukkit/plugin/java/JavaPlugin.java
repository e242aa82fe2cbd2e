// Bukkit API stand-in.
package org.bukkit.plugin.java;

import java.io.File;
import java.util.Map;
import java.util.logging.Logger;

import org.bukkit.command.PluginCommand;
import org.bukkit.command.CommandExecutor;

public abstract class JavaPlugin implements CommandExecutor {
	
	private File dataFolder;
	private Map<String, PluginCommand> commands;
	
	/**
	 * Not in Bukkit; StandInServer calls it before onEnable to set the folder and commands.
	 */
	public final void init(File dataFolder, Map<String, PluginCommand> commands) {
		this.dataFolder = dataFolder;
		this.commands = commands;
	}
	
	public PluginCommand getCommand(String name) {
		return commands.get(name);
	}
	
	public File getDataFolder() {
		return dataFolder;
	}
	
	public Logger getLogger() {
		return Logger.getLogger(getClass().getName());
	}
	
	/** Nothing to copy: Main has made config.yml by now. */
	public void saveDefaultConfig() {
	}
	
	public void onEnable() {
	}
	
	public void onDisable() {
	}
}
