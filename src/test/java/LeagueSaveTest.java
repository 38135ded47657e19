/*
 * Plays the career's first match in a separate JVM, saves in slot 1, prints the hub views and
 * quits. It then starts the game in this JVM and loads slot 1 from the profile that run created.
 * Clean runs only once, before the first run, so the profile and save survive between the two
 * runs. The views printed after loading must appear in the first run's output.
 */
import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;

/** Save the career after a match, quit, start again and load it: the same tables, calendar, next match and cash. */
public class LeagueSaveTest
{
	// The hub, the three tables and the three calendars.
	static final String[] VIEW = { "click ID_TABLE", "click ID_BTN_RIGHT", "screen", "click ID_BTN_RIGHT", "screen", "click ID_BACK",
		"click ID_CALLENDAR", "click ID_BTN_RIGHT", "screen", "click ID_BTN_RIGHT", "screen", "click ID_BACK" };

	@Test
	public void SaveQuitLoad() throws Exception
	{
		GameRun.Clean();
		ArrayList<String> c = new ArrayList<>(Arrays.asList(LeagueStartTest.CAREER));
		c.addAll(Arrays.asList("click ID_TOURNAMENT", "click ID_TOURNAMENT", "click ID_YES"));
		for (int h = 0; h < GameTournament.HEAT_NUM; h++)
			c.addAll(Arrays.asList("wait 2", "key 1", "click ID_END_RACE", "wait 3", "click ID_CONTINUE", "click ID_NO_CHANGE"));
		c.addAll(Arrays.asList("click ID_CLOSE", "click ID_NEXT", "click ID_OPTIONS", "click ID_SAVE", "click ID_SLOT_1", "click ID_BACK", "click ID_BACK"));
		c.addAll(Arrays.asList(VIEW));
		c.add("quit");
		String sFirst = GameRun.Process(c.toArray(new String[0]));

		GameRun.Start("click ID_PROFILE_0", "click ID_ACCEPT", "click ID_LOAD", "click ID_SLOT_1");
		assertTrue(GameRun.Screen(), GameRun.Screen().startsWith("LeagueGarage"));
		assertTrue(League.GetInstance().GetPlayerRider().m_fCash > 0);
		// The screen command prints to standard output, so System.out is redirected to a buffer
		// here and restored afterwards.
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		PrintStream out = System.out;
		System.setOut(new PrintStream(bytes, true, "UTF-8"));
		GameRun.Type("screen");
		GameRun.Type(VIEW);
		System.setOut(out);
		String sLoaded = bytes.toString("UTF-8");
		assertTrue(sLoaded, sLoaded.contains("LeagueTable") && sLoaded.contains("GPCallendar"));
		// Uses contains, not equals, because the first run's output also holds everything printed
		// before the save.
		assertTrue(sLoaded + "\n---- before:\n" + sFirst, sFirst.contains(sLoaded));
	}
}
