// Stand-in for the Bukkit server API: the colour codes that a message is written with.
package org.bukkit;

public class ChatColor {
	public static final String RED = "\u00a7c", GOLD = "\u00a76", BLUE = "\u00a79";
}
