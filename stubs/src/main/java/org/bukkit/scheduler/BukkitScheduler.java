// Stand-in for the Bukkit server API: repeating tasks run by the server's ticks, 20 a second.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.plugin.java.JavaPlugin;

public class BukkitScheduler {
	private final Map<Integer, Runnable> tasks = new LinkedHashMap<>();
	private int lastId;
	private long tick;

	/** Returns the task's id, never 0; its first run comes after delay ticks, then every period. */
	public int scheduleSyncRepeatingTask(JavaPlugin plugin, Runnable task, long delay, long period) {
		long[] next = {tick + delay};
		tasks.put(++lastId, () -> {
			if (next[0] <= tick) {
				next[0] += period;
				task.run();
			}
		});
		return lastId;
	}

	public void cancelTask(int id) {
		tasks.remove(id);
	}

	public void tick() {
		for (Runnable task : new ArrayList<>(tasks.values())) {
			if (tasks.containsValue(task)) {
				task.run();
			}
		}
		tick++;
	}
}
