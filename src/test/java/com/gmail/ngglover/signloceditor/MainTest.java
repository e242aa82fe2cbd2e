/*
 * Drives the sle command end to end: each test builds a StandInServer over a temporary plugins
 * folder, dispatches typed lines as an op player or the console, and checks the chat replies, the
 * shop sign's lines and the YAML files under SignLocEdit. Replies from players and the console all
 * collect in the shared said list, which run clears before each dispatch and returns joined by
 * newlines. Building another StandInServer over the same folder acts as a restart, so anything
 * checked afterwards must have been saved to disk.
 */
package com.gmail.ngglover.signloceditor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import org.bukkit.Material;
import org.bukkit.StandInPlayer;
import org.bukkit.StandInServer;
import org.bukkit.block.Sign;
import org.bukkit.command.CommandSender;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Each test starts with the sign shop saved. */
class MainTest {
	
	static final String OK = "§2[SignLocEdit]§a ";
	
	@TempDir
	File plugins;
	StandInServer server;
	List<String> said = new ArrayList<>();
	CommandSender console = said::add;
	StandInPlayer admin;
	
	@BeforeEach
	void start() throws Exception {
		server = new StandInServer(plugins);
		admin = player(server.opPermissions);
		// A new player looks along +z from (0.5, 0, 0.5), so this saves the sign at (0, 1, 3) as
		// shop.
		run(admin, "/sle setloc shop");
	}
	
	StandInPlayer player(Set<String> permissions) {
		// Overrides sendMessage so a player's replies land in said instead of on standard output.
		return new StandInPlayer(server.world, permissions) {
			public void sendMessage(String message) {
				said.add(message);
			}
		};
	}
	
	String run(CommandSender sender, String line) {
		// Cleared first so the joined result holds only this command's replies.
		said.clear();
		server.dispatch(sender, line);
		return String.join("\n", said);
	}
	
	void refused(CommandSender sender, String reply, String... commands) {
		for(String command : commands) {
			assertEquals("§2[SignLocEdit]§c " + reply, run(sender, "/sle " + command));
		}
	}
	
	String shopLine(int index) {
		// getState copies the sign's lines, so each call reads what the latest update wrote.
		return ((Sign) server.world.getBlockAt(0, 1, 3).getState()).getLine(index);
	}
	
	String read(String file) throws Exception {
		return new String(Files.readAllBytes(new File(plugins, "SignLocEdit/" + file).toPath()));
	}
	
	@Test
	void enableMakesTheDataFilesAndKnowsSavedSignsAfterARestart() throws Exception {
		assertEquals("", read("config.yml"));
		// modify succeeding after this restart shows that shop was read back from disk.
		server = new StandInServer(plugins);
		run(console, "/sle modify shop 1 Again");
		assertEquals(" Again", shopLine(0));
	}
	
	@Test
	void banner() {
		assertEquals("§2SignLocEdit by JaneDoe_\n§2Use /sle help for help!", run(admin, "/sle"));
	}
	
	@Test
	void help() {
		assertTrue(run(admin, "/sle help").contains("\n§a/sle modify <SignName> <Line #> <Message>\n"));
	}
	
	@Test
	void setlocSavesTheSignLookedAt() throws Exception {
		// Yaw -90 faces +x: the look steps along x = 0.5 + d at eye height 1.62 and first meets
		// the sign at (3, 1, 0).
		admin.teleport(0.5, 0, 0.5, -90);
		assertTrue(run(admin, "/sle setloc door").startsWith(OK + "Saved sign door to location "));
		assertTrue(read("signs.yml").endsWith("  door:\n    X: 3\n    Y: 1\n    Z: 0\n    World: world\n"));
	}
	
	@Test
	void modifyWritesTheLineGiven() {
		assertEquals(OK + "Successfully set Line 4 of sign shop to ' §aHello to you'", run(admin, "/sle modify shop 4 &aHello\\sto you"));
		assertEquals(" §aHello to you", shopLine(3));
	}
	
	@Test
	void clearEmptiesTheLineGiven() {
		run(admin, "/sle modify shop 1 Hi");
		assertEquals(OK + "Successfully cleared line 1 of sign shop.", run(admin, "/sle clear shop 1"));
		assertEquals("", shopLine(0));
	}
	
	@Test
	void listNamesTheSavedSigns() throws Exception {
		String list = "§2-=-=-=-=§a  SignLoc Edit  §2-=-=-=-=\nshop\n§2-=-=-=-=§a  By JaneDoe  §2-=-=-=-=";
		assertEquals(list, run(admin, "/sle list"));
		new File(plugins, "SignLocEdit/signs.yml").delete();
		server = new StandInServer(plugins);
		assertEquals(list.replace("shop\n", ""), run(admin, "/sle list"));
	}
	
	@Test
	void saveConfigWritesTheConfigField() throws Exception {
		((Main) server.plugin).config.set("greeting", "hello");
		((Main) server.plugin).saveConfig();
		assertEquals("greeting: hello\n", read("config.yml"));
	}
	
	@Test
	void anUnknownSubCommandShowsTheUsage() {
		assertEquals("/sle [help|setloc|modify|clear|list]", run(admin, "/sle foo"));
	}
	
	@Test
	void onlyPlayersNeedThePermission() {
		// A player with no permissions is refused setloc, modify, clear and list, while the
		// console may modify and list.
		refused(player(Collections.emptySet()), "You don't have permission to do this!", "setloc door", "modify shop 1 No", "clear shop 1", "list");
		run(console, "/sle modify shop 1 Hi");
		assertEquals(" Hi", shopLine(0));
		assertTrue(run(console, "/sle list").contains("\nshop\n"));
	}
	
	@Test
	void badArgumentsChangeNothing() {
		run(admin, "/sle modify shop 1 Hi");
		refused(admin, "Not enough arguments! Usage /sle setloc <name>", "setloc");
		refused(admin, "Not enough arguments! Usage: /sle modify <sign> <line> <message>", "modify shop 1");
		refused(admin, "Not enough arguments! Usage: /sle clear <sign> <line>", "clear shop");
		refused(admin, "Argument 2 is not an integer!", "modify shop x No", "clear shop x");
		refused(admin, "Line number can only be between 1 and 4!", "modify shop 0 No", "modify shop 5 No", "clear shop 0", "clear shop 5");
		// The same text plus '!' makes a 16-character line, one past the 15 accepted above.
		refused(admin, "Message is too long!", "modify shop 1 &aHello\\sto you!");
		refused(admin, "No such sign!", "modify door 1 No", "clear door 1");
		// Yaw 90 faces -x, where no block stands, so the block the player targets is air.
		admin.teleport(0.5, 0, 0.5, 90);
		refused(admin, "You must be looking at a sign!", "setloc air");
		assertEquals(" Hi", shopLine(0));
		// With the block at shop's saved location turned to air, modify refuses the name.
		server.world.getBlockAt(0, 1, 3).setType(Material.AIR);
		refused(admin, "No such sign!", "modify shop 1 No");
	}
}
