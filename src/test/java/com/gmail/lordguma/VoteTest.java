/*
 * Tests the vote plug-in end to end through the Server class under stubs, with a fresh temporary
 * folder as the plugins directory for each test. say feeds one command line to the server and
 * returns the last message its sender received. remindersAfter advances the scheduler and counts
 * how many poll reminders a player has received in total. Players come online only when they first
 * send a line, so tests send one before expecting reminders.
 */
package com.gmail.lordguma;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.plugin.java.JavaPlugin;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class VoteTest {
	@Rule
	public TemporaryFolder plugins = new TemporaryFolder();
	/**
	 * JavaPlugin.getLogger names its logger after the plug-in, and the data folder vote/ shows
	 * that name is vote, so a handler added here sees the plug-in's log messages.
	 */
	private final Logger logger = Logger.getLogger("vote");
	private Server server;

	// Loads vote from the test classpath as the server loads it from the jar.
	private JavaPlugin start() throws Exception {
		server = new Server();
		// load also enables the plug-in, so config and saved state are read before this returns.
		return server.load(getClass().getClassLoader(), plugins.getRoot());
	}

	private String say(String line) {
		List<String> messages = server.run(line).messages;
		// Throws if the sender received no message at all.
		return messages.get(messages.size() - 1);
	}

	/**
	 * The count is cumulative, not just for these ticks; with zero ticks it only reads the current
	 * total.
	 */
	private long remindersAfter(int ticks, String player) {
		for (int i = 0; i < ticks; i++) {
			server.getScheduler().tick();
		}
		return server.players.get(player).messages.stream()
				.filter("§cMame most?  Hlasujte: §6/hlas ano §cnebo §6/hlas ne"::equals).count();
	}

	@Test
	public void startWritesDefaultConfigAndResumesSavedPoll() throws Exception {
		List<String> log = new ArrayList<>();
		logger.addHandler(new Handler() {
			public void publish(LogRecord record) {
				log.add(record.getMessage());
			}

			public void flush() {
			}

			public void close() {
			}
		});
		JavaPlugin plugin = start();
		// The default config is copied from the config.yml on the test classpath.
		assertEquals("autorun: true\n", Files.readString(new File(plugins.getRoot(), "vote/config.yml").toPath()));
		say("/votenew Mame most?");
		say("alice /hlas ano");
		// Disabling and starting again checks that the poll and alice's vote survive a restart.
		plugin.onDisable();
		start();
		assertEquals("§9Ano: 1 (100%) Ne: 0 (0%) Pocet hlasujicich: 1", say("bob /voteresult"));
		// /votestart was never sent, yet one tick after the restart bob gets a reminder.
		assertEquals(1, remindersAfter(1, "bob"));
		assertEquals(List.of("v1.0 enabled.", "v1.0 disabled.", "v1.0 enabled."), log);
	}

	@Test
	public void startedPollRemindsEveryMinutePlayersWhoHaveNotVoted() throws Exception {
		start();
		// Brings alice online so the reminder task has someone to reach.
		say("alice /voteresult");
		assertEquals("§cHlasovani vytvoreno", say("/votenew Mame most?"));
		assertEquals(0, remindersAfter(1, "alice"));
		assertEquals("§cHlasovani spusteno", say("/votestart"));
		assertEquals(1, remindersAfter(1, "alice"));
		say("bob /hlas ano");
		// The interval is 1200 ticks, one minute at 20 ticks a second. The first reminder came on
		// the first tick after the start, so 1199 more ticks add none and the next one adds the
		// second.
		assertEquals(1, remindersAfter(1199, "alice"));
		assertEquals(2, remindersAfter(1, "alice"));
		// bob has voted, so he gets no reminders.
		assertEquals(0, remindersAfter(0, "bob"));
	}

	@Test
	public void votetimeChangesIntervalAndVotestopEndsReminders() throws Exception {
		start();
		say("alice /voteresult");
		say("/votenew Mame most?");
		say("/votestart");
		// A second /votestart must not add a second task, or the counts below would double.
		say("/votestart");
		assertEquals("§cCas hlasovani nastaven", say("/votetime 2"));
		// Two minutes is 2400 ticks. One reminder comes on the first tick, and the second comes on
		// the 2401st.
		assertEquals(1, remindersAfter(2400, "alice"));
		assertEquals(2, remindersAfter(1, "alice"));
		assertEquals("§cHlasovani zastaveno", say("/votestop"));
		assertEquals(2, remindersAfter(5000, "alice"));
	}

	@Test
	public void eachPlayerVotesOnceAndResultShowsTruncatedPercentages() throws Exception {
		start();
		say("/votenew Mame most?");
		// Both the player name and the answer ignore case, so the next line counts as alice voting
		// again.
		assertEquals("§cdiky za hlasovani, tvuj hlas je ano", say("Alice /hlas ANO"));
		assertEquals("§cHlasovat jde jen jendou", say("alice /hlas ne"));
		say("bob /hlas ano");
		assertEquals("§cdiky za hlasovani, tvuj hlas je ne", say("carol /hlas ne"));
		// 2 of 3 is 66.6%, which is shown as 66, not rounded up to 67.
		assertEquals("§9Ano: 2 (66%) Ne: 1 (33%) Pocet hlasujicich: 3", say("/voteresult"));
		say("/votenew Novy most?");
		// A new poll forgets earlier votes, so alice can vote again.
		assertEquals("§cdiky za hlasovani, tvuj hlas je ne", say("alice /hlas ne"));
	}

	@Test
	public void wrongUseIsAnswered() throws Exception {
		start();
		assertEquals("§cNeni vytvoreno zadne hlasovani", say("/votestart"));
		assertEquals("§cNeni vytvoreno zadne hlasovani", say("/voteresult"));
		assertEquals("§cNeni spusteno zadne hlasovani", say("/votestop"));
		assertEquals("§cPouziti: /votenew titulek hlasovani", say("/votenew"));
		assertEquals("§cPouziti: /votetime cas v minutach", say("/votetime"));
		// A line without a player name comes from the console.
		assertEquals("nelze hlasovat z konzole", say("/hlas ano"));
		assertEquals("§cpouziti /vote ano nebo /vote ne ", say("alice /hlas"));
		assertEquals("§cpouziti /hlas ano nebo /hlas ne ", say("alice /hlas mozna"));
	}
}
