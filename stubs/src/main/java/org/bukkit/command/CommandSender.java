// Stand-in for the Bukkit server API: the console or a player; prints what it is sent and keeps it.
package org.bukkit.command;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.entity.Player;

public class CommandSender {
	public final List<String> messages = new ArrayList<>();

	public void sendMessage(String message) {
		messages.add(message);
		System.out.println(this instanceof Player p ? "[" + p.getName() + "] " + message : message);
	}
}
