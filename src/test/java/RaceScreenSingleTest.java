import static org.junit.Assert.*;

import org.junit.Test;

/** Single race from the menu: the chosen stadium and riders make the heat; ended from the pause screen, its results restart it or lead back to the main menu. */
public class RaceScreenSingleTest
{
	@Test
	public void ChosenHeatEndsWithResults() throws Exception
	{
		GameRun.Clean();
		GameRun.Start("text ID_EDIT Tester", "click ID_OK", "click ID_ACCEPT", "click ID_GAME", "click ID_SINGLE_RACE", "click ID_NEXT",
			"click ID_ACCEPT", "click ID_PREV_0", "click ID_NEXT_1", "click ID_NEXT_2", "click ID_NEXT_3", "click ID_ACCEPT", "wait 2");
		assertTrue(GameType.GetInstance() instanceof GameSingleRace);
		RaceManager rm = GameType.GetInstance().m_oRaceMgr;
		assertSame(SpeedwayGame.GetStadium(1), GameType.m_oStadium);
		assertEquals(RaceManager.GT_SINGLE_RACE, rm.GetRaceType());
		// The player took the last rider, so the opponents are the first three, in the rows' order and boxes.
		int[] tRiders = { SpeedwayGame.GetRiderProfilesNum() - 1, 0, 1, 2 };
		assertEquals(4, rm.m_oRiders.number);
		for (int i = 0; i < 4; i++)
		{
			Rider r = (Rider)rm.m_oRiders.GetRaceRiders().get(i);
			assertSame(SpeedwayGame.GetRiderProfile(tRiders[i]), r.m_Profile);
			assertEquals(i == 0, r.IsHuman());
			assertEquals(i, r.GetStartBoxIndex());
			assertNotNull(r.m_Motor);
		}
		RiderProfile player = SpeedwayGame.ms_oPlayerProfile.m_oProfile;
		assertSame(SpeedwayGame.GetRiderProfile(tRiders[0]), player);

		// Ended before the start: every rider gets an estimated time and the results show the order.
		GameRun.Type("key 1", "click ID_END_RACE", "wait 3");
		String s = GameRun.Screen();
		assertTrue(s, s.startsWith("RaceResults") && s.contains("ID_RESTART") && !s.contains("ID_HOME_POINTS"));
		for (int i = 1; i <= 4; i++)
		{
			Rider r = rm.m_oAllRiders.GetRiderOnPos(i);
			assertTrue(r.m_fTotalTime > 0 && r.m_Race.m_iPoints == 4 - i);
			assertTrue(s, s.contains("\"" + i + ". " + r.m_Profile.GetNames() + "\""));
		}

		// Restart from the results: the heat again from the start, its results once more.
		GameRun.Type("click ID_RESTART");
		assertEquals("StateWaitForStart", RaceHeatTest.State(rm));
		assertTrue(GameRun.Screen().startsWith("RaceStats") && rm.m_oRiders.GetRider(0).m_fTotalTime == 0);
		GameRun.Type("key 1", "click ID_END_RACE", "wait 3");
		assertTrue(GameRun.Screen(), GameRun.Screen().startsWith("RaceResults"));
		GameRun.Type("click ID_CONTINUE");
		assertTrue(GameRun.Screen(), GameRun.Screen().startsWith("MainMenu"));
		assertNull(GameType.GetInstance());
		assertNull(SpeedwayGame.ms_oPlayerProfile.m_oProfile);
		assertFalse(player.m_bIsHuman);
	}
}
