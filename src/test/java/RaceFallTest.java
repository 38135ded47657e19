/*
 * Makes the human rider fall mid-race and, a tenth of a second later, checks the referee's
 * exclusion and the profile's fall count. On the results screen he is placed last, his points are
 * the negated exclusion code, and the other three keep 3/2/1 by position.
 */
import static org.junit.Assert.*;

import org.junit.Test;

/** The player falls in the race: exclusion 1, the heat ends, he is placed last with no points, his fall is counted. */
public class RaceFallTest
{
	@Test
	public void FallenRiderIsExcludedAndLast() throws Exception
	{
		RaceManager rm = RaceHeatTest.StartHeat(true);
		RaceHeatTest.ToRace(rm);
		Rider r = rm.m_oRiders.GetRiderHuman();
		r.m_Motor.Fall();
		EngineHost.Frames(0.1f);
		assertEquals(VirtualReferee.EX_FALL, r.GetExcluded());
		assertEquals(1, SpeedwayGame.ms_oPlayerProfile.m_iFalls);
		GameRun.Type("wait 4");
		String sScreen = GameRun.Screen();
		assertTrue(sScreen, sScreen.startsWith("RaceResults"));
		assertSame(r, rm.m_oAllRiders.GetRiderOnPos(4));
		assertEquals(4, r.m_Race.m_iPosition);
		// A fallen rider's points hold minus his exclusion code rather than zero.
		assertEquals(-VirtualReferee.EX_FALL, r.m_Race.m_iPoints);
		for (int i = 1; i <= 3; i++)
		{
			assertEquals(i, rm.m_oAllRiders.GetRiderOnPos(i).m_Race.m_iPosition);
			assertEquals(4 - i, rm.m_oAllRiders.GetRiderOnPos(i).m_Race.m_iPoints);
		}
		assertTrue(sScreen, sScreen.contains("\"4. " + r.m_Profile.GetNames() + "\""));
		assertTrue(sScreen, sScreen.contains("\"" + Text.Get("&RaceResults_Excluded&") + "\""));
	}
}
