/*
 * Starting from a clean state, the game opens on a dialogue. The test clicks OK with no nick and
 * stays on that dialogue, then creates profile Tom with a forename and surname. It then quits and
 * checks that the config file and the profile's files exist on disk.
 */
import static org.junit.Assert.*;

import java.io.File;

import org.junit.Test;

/** First start: no profiles lead to ProfileCreate, an empty nick is refused, quitting writes the files. */
public class StartFirstTest
{
	@Test
	public void CreateProfileThenQuitWritesFiles()
	{
		GameRun.Clean();
		GameRun.Start();
		assertTrue(GameRun.Screen(), GameRun.Screen().startsWith("DialogueOK"));
		GameRun.Type("click ID_OK");
		assertTrue("an empty nick is refused", GameRun.Screen().startsWith("DialogueOK"));
		// The forename and surname are typed on the screen that comes after the nick is accepted.
		GameRun.Type("text ID_EDIT Tom", "click ID_OK", "text ID_FORENAME John", "text ID_SURNAME Smith", "click ID_ACCEPT");
		assertTrue(GameRun.Screen(), GameRun.Screen().startsWith("MainMenu"));
		assertEquals("Tom", SpeedwayGame.ms_oPlayerProfile.m_sNick);
		assertNotNull(SpeedwayGame.m_oInput);

		GameRun.Type("click ID_QUIT", "click ID_YES");
		// Once the game has quit, the host's screen command returns false.
		assertFalse(EngineHost.Command("screen"));
		assertTrue(new File("Config.scr").isFile());
		assertTrue(new File("out/Profiles/Tom/info.dat").isFile());
		assertTrue(new File("out/Profiles/Tom/controls.scr").isFile());
	}
}
