// Stand-in for the Bukkit game server, which no registry serves: it loads one plug-in jar, hands
// it the lines typed on standard input as commands and ticks its scheduler 20 times a second.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.logging.Level;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

public class Server {
	public final CommandSender console = new CommandSender();
	public final Map<String, Player> players = new LinkedHashMap<>();
	private final BukkitScheduler scheduler = new BukkitScheduler();
	private Map<String, Object> commands;
	private JavaPlugin plugin;

	public BukkitScheduler getScheduler() {
		return scheduler;
	}

	public Player[] getOnlinePlayers() {
		return players.values().toArray(new Player[0]);
	}

	/** Creates the class that plugin.yml names, with the data folder plugins/<name>/, and enables it. */
	@SuppressWarnings("unchecked")
	public JavaPlugin load(ClassLoader loader, File plugins) throws ReflectiveOperationException {
		Map<String, Object> yml = new Yaml().load(loader.getResourceAsStream("plugin.yml"));
		String name = (String) yml.get("name");
		File dataFolder = new File(plugins, name);
		dataFolder.mkdirs();
		commands = (Map<String, Object>) yml.get("commands");
		plugin = (JavaPlugin) loader.loadClass((String) yml.get("main")).getDeclaredConstructor().newInstance();
		plugin.init(this, new PluginDescriptionFile(name, String.valueOf(yml.get("version"))), dataFolder);
		Bukkit.server = this;
		plugin.onEnable();
		return plugin;
	}

	/** Runs "/command args" from the console or "name /command args" from that player; returns the sender. */
	public CommandSender run(String line) {
		String[] words = line.trim().split(" +");
		int first = words[0].startsWith("/") ? 0 : 1;
		CommandSender sender = first == 0 ? console : players.computeIfAbsent(words[0], Player::new);
		String label = first < words.length ? words[first].substring(1) : "";
		if (!commands.containsKey(label.toLowerCase())) {
			sender.sendMessage("Unknown command");
			return sender;
		}
		try {
			plugin.onCommand(sender, new Command(label.toLowerCase()), label, Arrays.copyOfRange(words, first + 1, words.length));
		} catch (RuntimeException e) {
			plugin.getLogger().log(Level.SEVERE, line, e);
			sender.sendMessage("An internal error occurred while attempting to perform this command");
		}
		return sender;
	}

	/** Takes the plug-in jar; a line "stop" disables it and ends. */
	public static void main(String[] args) throws Exception {
		System.setProperty("java.util.logging.SimpleFormatter.format", "[%3$s] %5$s%6$s%n");
		Server server = new Server();
		server.load(new URLClassLoader(new URL[] {new File(args[0]).toURI().toURL()}), new File("plugins"));
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line = ""; !"stop".equals(line); line = in.ready() ? in.readLine() : null) {
			if (line != null && !line.isBlank()) {
				server.run(line);
			}
			server.scheduler.tick();
			Thread.sleep(50);
		}
		server.plugin.onDisable();
	}
}
