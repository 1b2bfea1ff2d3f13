package com.gmail.lordguma;

import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * One yes/no poll is kept in the config under Vote. Every change is saved at once, so the tally
 * survives a restart.
 */
public class vote extends JavaPlugin {
	public Logger log;
	public PluginDescriptionFile pluginFile;
	// id threadu
	private int threadId = 0;

	@Override
	// Event je vyvolan pri zapnuti pluginu
	public void onEnable() {
		// Logger pro vlastni konzolove vypisy
		log = this.getLogger();
		pluginFile = this.getDescription();
		// Pokud neexistuje slozka s pluginem, slozka se vytvori
		if (!this.getDataFolder().exists()) {
			this.getDataFolder().mkdir();
		}
		this.saveDefaultConfig();
		// Kontrola jestli Vote nema bezet
		if (getConfig().getBoolean("autorun")) {
			loadVote();
		}
		// Vypis na konzoli
		log.info("v" + pluginFile.getVersion() + " enabled.");

	}

	@Override
	// Event je pri vypnuti pluginu
	public void onDisable() {
		// Vypis na konzoli
		log.info("v" + pluginFile.getVersion() + " disabled.");

	}

	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label,
			String[] args) {
		Player player = null;
		// kontroluje zda je odesilatel prikazu hrac
		if (sender instanceof Player) {
			player = (Player) sender;
		}
		// Prikaz votestart
		if (cmd.getName().equalsIgnoreCase("votestart")) {
			// A stored description is the only marker that a poll has been created.
			if (this.getConfig().getString("Vote.Description") == null) {
				sender.sendMessage(ChatColor.RED
						+ "Neni vytvoreno zadne hlasovani");
			} else {
				// spusti hlasovani
				loadVote();
				sender.sendMessage(ChatColor.RED + "Hlasovani spusteno");
			}
			return true;
			// Prikaz votestop
		} else if (cmd.getName().equalsIgnoreCase("votestop")) {
			// pokud je hlasovani vypnute tak se uziver dozvi ze hlasovani nebezi
			if (threadId == 0) {
				sender.sendMessage(ChatColor.RED
						+ "Neni spusteno zadne hlasovani");
				// stopne hlasovani
			} else {
				Bukkit.getScheduler().cancelTask(threadId);
				threadId = 0;
				sender.sendMessage(ChatColor.RED + "Hlasovani zastaveno");
			}
			return true;
			// Prikaz votenew zalozi nove hlasovani
		} else if (cmd.getName().equalsIgnoreCase("votenew")) {
			// kontroluje zda bude zadan nejaky popis
			if (args.length < 1) {
				sender.sendMessage(ChatColor.RED + "Pouziti: /votenew titulek hlasovani");
				return true;
			}
			// pokud bezi nejake hlasovani zastavi to stare
			if (threadId != 0) {
				Bukkit.getScheduler().cancelTask(threadId);
				threadId = 0;
			}
			// sestaveni zpravy s popisem hlasovani
			String des = "" + ChatColor.RED;
			// Each word gets a trailing space, so "a b" becomes "a b " before the voting hint is
			// appended.
			for (int i = 0; i < args.length; i++) {
				des += args[i] + " ";
			}
			des += " Hlasujte: " + ChatColor.GOLD + "/hlas ano " + ChatColor.RED + "nebo " + ChatColor.GOLD + "/hlas ne";
			// vytvoreni hlasovani v konfiguraci, stare hlasovani vcetne jmen hlasujicich hracu se smaze
			getConfig ().set("Vote", null);
			getConfig().set("Vote.Description", des);
			// A new poll repeats its reminder every minute until /votetime changes it.
			getConfig().set("Vote.Timeout", 1);
			getConfig().set("Vote.yes", 0);
			getConfig().set("Vote.no", 0);
			getConfig().set("Vote.num", 0);
			saveConfig();
			// zobrazeni informace o zakladani hlasovani
			sender.sendMessage(ChatColor.RED + "Hlasovani vytvoreno");
			return true;
			// Votetime nastavi interval zobrazovani zprav v minutach
		} else if (cmd.getName().equalsIgnoreCase("votetime")) {
			// pokud neni zadan prave jeden argument tak se zobrazuje informace o pouziti
			if (args.length != 1) {
				sender.sendMessage(ChatColor.RED + "Pouziti: /votetime cas v minutach");
				return true;
			}
			// po zadni argumentu ho prevede na cislo
			int n;
			try {
				n = Integer.parseInt(args[0]);
			} catch (NumberFormatException e) {
				sender.sendMessage(ChatColor.RED + "Pouziti: /votetime cas v minutach");
				return true;
			}
			// nastavi je do konfigurace
			getConfig().set("Vote.Timeout", n);
			saveConfig();
			// pokud hlasovani probiha tak ho restartuje
			if (threadId != 0) {
				Bukkit.getScheduler().cancelTask(threadId);
				// createThread stores the new task id itself, so threadId needs no reset here.
				createThread(n);
			}
			// zobrazeni informace o zmene casu cyklu
			sender.sendMessage(ChatColor.RED + "Cas hlasovani nastaven");
			return true;
			// voteresult zobrazeni vysledku hlasovani
		} else if (cmd.getName().equalsIgnoreCase("voteresult")) {
			// pokud neni vytvoreno zadne hlasovani tak informace o tom
			if (getConfig().getString("Vote.Description") == null) {
				sender.sendMessage(ChatColor.RED + "Neni vytvoreno zadne hlasovani");
			} else {
				//informace z konfigurace
				int y = getConfig().getInt("Vote.yes");
				int n = getConfig().getInt("Vote.no");
				int x = getConfig().getInt("Vote.num");
				float fy = y;
				float fn = n;
				float fx = x;
				// With no votes Vote.num is 0, so the float division gives NaN and the cast turns
				// it into 0%. Otherwise the result is truncated: 2 yes of 3 voters shows 66%.
				int ry = (int) ((fy / fx) * 100);
				int rn = (int) ((fn / fx) * 100);
				//sestaveni a zobrazeni informace o vysledcich hlasovani
				sender.sendMessage(ChatColor.BLUE + "Ano: " + y + " (" + ry
						+ "%)" + " Ne: " + n + " (" + rn + "%)"
						+ " Pocet hlasujicich: " + x);
			}
			return true;
			//hlas je prikaz na zahlasovani
		} else if (cmd.getName().equalsIgnoreCase("hlas")) {
			if (player == null) {
				sender.sendMessage("nelze hlasovat z konzole");
			} else {
				// kontrola poctu argumentu
				if (args.length != 1) {
					player.sendMessage(ChatColor.RED + "pouziti /vote ano nebo /vote ne ");
				} else { 
					// kontrola zda  hrac uz hlasoval
					String playerVote = getConfig().getString("Vote.players." + player.getName().toLowerCase());
					if (playerVote == null) {
						// prevod zadaneho hlasu na mala pismena a kontrola zda hrac hlasoval spravne
						String answer = args[0].toLowerCase();
						// hlasovani pro
						if (answer.equals("ano")) {
							int n = getConfig().getInt("Vote.yes");
							n++;
							getConfig().set("Vote.yes", n);
							getConfig().set("Vote.players."	+ player.getName().toLowerCase(), "yes");
							// Vote.num counts every accepted vote, so it always equals yes plus
							// no.
							n = getConfig().getInt("Vote.num");
							n++;
							getConfig().set("Vote.num", n);
							saveConfig();
							player.sendMessage(ChatColor.RED + "diky za hlasovani, tvuj hlas je ano");
							// hlasovani proti
						} else if (answer.equals("ne")) {
							int n = getConfig().getInt("Vote.no");
							n++;
							getConfig().set("Vote.no", n);
							getConfig().set("Vote.players."	+ player.getName().toLowerCase(), "no");
							n = getConfig().getInt("Vote.num");
							n++;
							getConfig().set("Vote.num", n);
							saveConfig();
							player.sendMessage(ChatColor.RED + "diky za hlasovani, tvuj hlas je ne");
							// informace o pouziti prikazu
						} else {
							player.sendMessage(ChatColor.RED + "pouziti /hlas ano nebo /hlas ne ");
						}
					} else {
						// informace o tom ze hrac hlasoval
						player.sendMessage(ChatColor.RED + "Hlasovat jde jen jendou");
					}
				}
			}
			return true;
		}
		// pokud jde o jiny prikaz tak ho plugin nezpracoval
		return false;
	}

	// funkce na spusteni hlasovacho cyklu
	private void loadVote() {
		int timeout = getConfig().getInt("Vote.Timeout");
		// A Timeout of 0 starts no repeating task, and threadId keeps its old value.
		if (timeout == 0) {
			return;
		}
		createThread(timeout);
	}

	// vytvoreni threadu ktery umoznuje casovace
	public void createThread(int time) {
		// only one reminder task runs at a time
		this.getServer().getScheduler().cancelTask(threadId);
		// The period is in ticks, at 20 per second times 60 seconds, so a Timeout of 1 gives 1200
		// ticks. Delay 0 sends the first message at once. The task runs on the main server thread,
		// the same thread that handles commands.
		threadId = this.getServer().getScheduler()
				.scheduleSyncRepeatingTask(this, new Runnable() {
					// jenotick threadu kterí umoznja opakované spousteni
					public void run() {
						// seznam hracu online
						Player[] players = getServer().getOnlinePlayers();
						//cyklus zobrazeni zpravy kazdemu z hracu
						for (Player p : players) {
							// kontrola zda uz hráč nehlasoval
							String playerVote = getConfig().getString("Vote.players." + p.getName().toLowerCase());
							// Only players with no recorded vote are reminded.
							if (playerVote == null) {
								//zobrazeni zpravy hraci
								p.sendMessage(getConfig().getString("Vote.Description"));
							}
						}
					}
				}, 0L, 20L * time * 60L);
	}
}
