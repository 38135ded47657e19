import static org.junit.Assert.*;

import org.junit.Test;

/** The referee's rules: exclusion codes in the race (fall, off the track, pushing off, lapped) and the tape before the start. */
public class RaceRefereeTest
{
	static RaceManager rm;
	static Rider[] r = new Rider[4];

	// Every rider started, on his feet in the middle of the track, half a lap done, never hit.
	static void Reset()
	{
		for (int i = 0; i < 4; i++)
		{
			MotorBase m = r[i].m_Motor;
			m.SetExcluded(0);
			m.Reset();
			m.SetAutoControl(false, 0);
			m.m_fCurrentTrackWidthPos = 0.5f;
			m.m_fCurrentTrackProgress = 0.5f;
			r[i].m_iLapNum = 0;
			r[i].m_bIsStarted = true;
		}
	}

	static void AssertCodes(int... aCodes)
	{
		rm.m_VirtualReferee.CheckRace();
		for (int i = 0; i < 4; i++)
			assertEquals("rider " + i, aCodes[i], r[i].GetExcluded());
	}

	@Test
	public void ExclusionCodesAndTape() throws Exception
	{
		rm = RaceHeatTest.StartHeat(true);
		for (int i = 0; i < 4; i++)
			r[i] = rm.m_oRiders.GetRider(i);

		Reset();
		r[0].m_Motor.bFallen = true;
		AssertCodes(1, 0, 0, 0);
		assertTrue(r[0].IsExcluded());

		Reset();
		r[1].m_Motor.m_fCurrentTrackWidthPos = -0.1f;
		AssertCodes(0, 2, 0, 0);
		assertTrue(r[1].IsOutOfTrack() && !r[1].IsExcluded());

		Reset();
		r[1].m_Motor.m_fCurrentTrackWidthPos = -0.1f;
		r[1].m_Motor.m_LastPusherOffTrack = r[2].m_Motor;
		r[1].m_Motor.m_fHitterTime = rm.GetTime() - 0.5f;
		AssertCodes(0, 0, 4, 0);
		assertTrue(r[2].IsExcluded());
		// the next frame: the pushed rider, still off the track, is not sent off as well
		AssertCodes(0, 0, 4, 0);

		Reset();
		r[1].m_Motor.m_fCurrentTrackWidthPos = -0.1f;
		r[1].m_Motor.m_LastPusherOffTrack = r[2].m_Motor;
		r[1].m_Motor.m_fHitterTime = rm.GetTime() - 1.5f;
		AssertCodes(0, 2, 0, 0);

		Reset();
		r[3].m_iLapNum = 1;
		AssertCodes(16, 16, 16, 0);
		assertTrue(r[0].IsOutOfTrack() && !r[0].IsExcluded());

		// the tape: a front wheel on or past the gate's line while the tape is less than half up
		StartMachine sm = rm.m_oStartMachine;
		sm.m_fProgress = 0;
		assertFalse(sm.IsTouchingTape(new Vector(0, 0, -1)));
		assertTrue(sm.IsTouchingTape(new Vector(300, 0, 0)));
		sm.m_fProgress = 0.6f;
		assertFalse(sm.IsTouchingTape(new Vector(0, 0, 5)));
		sm.m_fProgress = 0;

		// two riders at the tape: the one pushed there by a hit is spared
		Reset();
		for (int i = 1; i <= 2; i++)
			r[i].m_Motor.actorWheelF.SetPosition(0, 0, 5);
		r[1].m_Motor.actorWheelF.m_fHitterTime = rm.GetTime();
		rm.m_VirtualReferee.Reset();
		rm.m_VirtualReferee.CheckTape();
		for (int i = 0; i < 4; i++)
			assertEquals(i == 2 ? 8 : 0, r[i].GetExcluded());
		assertTrue(r[2].m_Motor.actorWheelF.m_bTapeTouched);
		assertEquals("StateWaitForRestart", RaceHeatTest.State(rm));
	}
}
