// Minecraft server stand-in: loads the plugin from plugin.yml and runs typed commands.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class StandInServer {
	
	private final Map<String, PluginCommand> commands = new HashMap<>();
	public final Set<String> opPermissions;
	public final StandInWorld world = new StandInWorld("world");
	public final JavaPlugin plugin;
	
	public StandInServer(File pluginsFolder) throws Exception {
		world.getBlockAt(0, 1, 3).setType(Material.SIGN);
		world.getBlockAt(3, 1, 0).setType(Material.SIGN);
		Map<String, Object> yml = new Yaml().load(StandInServer.class.getResourceAsStream("/plugin.yml"));
		((Map<String, Map<String, Object>>) yml.get("commands")).forEach((name, c) -> {
			PluginCommand command = new PluginCommand(name, (String) c.get("usage"));
			commands.put(name, command);
			// A command without an aliases list throws here, though Bukkit treats aliases as
			// optional.
			for(String alias : (List<String>) c.get("aliases")) {
				commands.put(alias, command);
			}
		});
		// Ops hold only the permissions declared in plugin.yml; a real op also passes checks on
		// undeclared permissions.
		opPermissions = ((Map<String, Object>) yml.get("permissions")).keySet();
		plugin = (JavaPlugin) Class.forName((String) yml.get("main")).getDeclaredConstructor().newInstance();
		plugin.init(new File(pluginsFolder, (String) yml.get("name")), commands);
		plugin.onEnable();
	}
	
	public void dispatch(CommandSender sender, String line) {
		String[] words = line.substring(1).split(" ");
		PluginCommand command = commands.get(words[0].toLowerCase());
		if(command == null) {
			sender.sendMessage("Unknown command.");
			return;
		}
		try {
			command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
		} catch(RuntimeException e) {
			e.printStackTrace();
			sender.sendMessage("An internal error occurred while attempting to perform this command");
		}
	}
	
	public static void main(String[] args) throws Exception {
		File pluginsFolder = new File("plugins");
		pluginsFolder.mkdir();
		StandInServer server = new StandInServer(pluginsFolder);
		StandInPlayer player = new StandInPlayer(server.world, server.opPermissions);
		System.out.println("You, an op, face a sign.");
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for(String line = in.readLine(); line != null; line = in.readLine()) {
			String[] words = line.split(" ");
			if(words[0].equals("/tp") && words.length == 5) {
				player.teleport(Double.parseDouble(words[1]), Double.parseDouble(words[2]), Double.parseDouble(words[3]), Float.parseFloat(words[4]));
			} else if(line.startsWith("/")) {
				server.dispatch(player, line);
			}
		}
		server.plugin.onDisable();
	}
}
