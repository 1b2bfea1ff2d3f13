// Stand-in for the Bukkit server API: the running server's scheduler.
package org.bukkit;

import org.bukkit.scheduler.BukkitScheduler;

public class Bukkit {
	static Server server;

	public static BukkitScheduler getScheduler() {
		return server.getScheduler();
	}
}
