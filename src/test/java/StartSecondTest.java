import static org.junit.Assert.*;

import org.junit.Test;

/** Second start: the saved profile is listed, selecting it loads it and restores its options. */
public class StartSecondTest
{
	@Test
	public void SavedProfileIsListedAndLoaded() throws Exception
	{
		GameRun.Clean();
		GameRun.Process("text ID_EDIT Tom", "click ID_OK", "click ID_ACCEPT", "quit");

		GameRun.Start();
		assertTrue(GameRun.Screen(), GameRun.Screen().contains("ID_PROFILE_0  \"Tom\""));
		SpeedwayGame.ms_nSimMode = 99;
		GameRun.Type("click ID_PROFILE_0", "click ID_ACCEPT");
		assertTrue(GameRun.Screen(), GameRun.Screen().startsWith("MainMenu"));
		assertEquals("Tom", SpeedwayGame.ms_oPlayerProfile.m_sNick);
		assertNotEquals("the saved options are restored", 99, SpeedwayGame.ms_nSimMode);
	}
}
