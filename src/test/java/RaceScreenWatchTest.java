import static org.junit.Assert.*;

import org.junit.Test;

/** A tournament heat without the player is watched: presentation skipped from its screen, RaceShowResults lists the riders, their motors shown for the start, the heat ended from the pause screen. */
public class RaceScreenWatchTest
{
	@Test
	public void HeatWithoutPlayerIsWatched() throws Exception
	{
		GameRun.Clean();
		GameRun.Start("text ID_EDIT Tester", "click ID_OK", "click ID_ACCEPT", "click ID_GAME", "click ID_TOURNAMENT", "click ID_NEXT_1",
			"click ID_ACCEPT", "wait 2", "key 1", "click ID_END_RACE", "wait 3", "click ID_CONTINUE");
		RaceManager rm = GameType.GetInstance().m_oRaceMgr;
		assertNull("heat 2 is the juniors'", rm.m_oRiders.GetRiderHuman());
		GameRun.Type("click ID_SKIP");
		assertEquals("StateWaitForStart", RaceHeatTest.State(rm));
		String s = GameRun.Screen();
		assertTrue(s, s.startsWith("RaceShowResults"));
		for (int i = 0; i < 4; i++)
		{
			Rider r = rm.m_oRiders.GetRider(i);
			assertTrue(s, s.contains("\"" + (i + 1) + ". " + r.m_Profile.GetNames() + "\""));
			assertEquals("motor shown", 1, r.m_Motor.m_iAnimMode);
		}
		GameRun.Type("wait 8", "key 1", "click ID_END_RACE", "wait 3");
		assertTrue(GameRun.Screen(), GameRun.Screen().startsWith("RaceResults"));
	}
}
