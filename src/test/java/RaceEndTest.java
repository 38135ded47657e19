import static org.junit.Assert.*;

import org.junit.Test;

/** A heat in a scene without start gate or boxes, ended early from the pause screen: GameType.CalcResults times, positions 1-4, points 3/2/1/0, the player's records. */
public class RaceEndTest
{
	@Test
	public void EndedHeatGetsResults() throws Exception
	{
		RaceManager rm = RaceHeatTest.StartHeat(false);
		RaceHeatTest.ToRace(rm);
		GameRun.Type("key 1", "click ID_END_RACE", "wait 4");
		String sScreen = GameRun.Screen();
		assertTrue(sScreen, sScreen.startsWith("RaceResults"));
		float fTime = 0;
		for (int i = 1; i <= 4; i++)
		{
			Rider r = rm.m_oAllRiders.GetRiderOnPos(i);
			assertEquals(i, r.m_Race.m_iPosition);
			assertEquals(4 - i, r.m_Race.m_iPoints);
			assertTrue("estimated times in order", r.m_fTotalTime > fTime);
			fTime = r.m_fTotalTime;
			assertTrue(sScreen, sScreen.contains("\"" + i + ". " + r.m_Profile.GetNames() + "\""));
		}
		PlayerProfile p = SpeedwayGame.ms_oPlayerProfile;
		assertEquals(1, p.m_iRacesTotal);
		assertEquals(rm.m_oAllRiders.GetRiderOnPos(1).IsHuman() ? 1 : 0, p.m_iRacesWon);
	}
}
