import static org.junit.Assert.*;

import java.util.Arrays;

import org.junit.Test;

/** The CPU rider's choice of throttle, line and steer for a place on the track, and his start on the clutch. */
public class RaceAITest
{
	static MotorAI m;

	// Track part (0 and 4 straights ending in a curve, 3 and 7 straights after one, 1 2 5 6 curves),
	// progress in the part, width position (0 inner edge, 1 fence) and its change.
	static void Place(int iPart, float fProgress, float fWidth, float fChange)
	{
		m.m_iCurrentTrackPart = iPart;
		m.m_fCurrentSegmentProgress = fProgress;
		m.m_fCurrentTrackWidthPos = fWidth;
		m.m_fCurrentTrackWidthPosChange = fChange;
	}

	@Test
	public void ThrottleLineAndSteerForTrackPlace() throws Exception
	{
		RaceManager rm = RaceHeatTest.StartHeat(true);
		Rider r = rm.m_oRiders.GetRiderHuman() == rm.m_oRiders.GetRider(0) ? rm.m_oRiders.GetRider(1) : rm.m_oRiders.GetRider(0);
		m = (MotorAI)r.m_Motor;
		Arrays.fill(m.m_fAIS, 1);
		m.m_iStrategy = MotorAI.STRATEGY_INNER;

		Place(0, 0.5f, 0.8f, 0);
		assertEquals(1, m.ChooseThrottle(), 0.001f);
		assertEquals(0.4f, m.ChooseLine(), 0.001f);
		assertEquals(-1, m.ChooseSteer(), 0.001f);
		Place(0, 0.9f, 0.4f, 0.05f);
		assertEquals("lifts before the curve", 0.85f, m.ChooseThrottle(), 0.001f);
		assertEquals(-0.2f, m.ChooseSteer(), 0.001f);
		Place(3, 0.05f, 0.4f, 0);
		assertEquals(0.85f, m.ChooseThrottle(), 0.001f);
		Place(7, 0.5f, 0.4f, 0);
		assertEquals(1, m.ChooseThrottle(), 0.001f);
		Place(5, 0.5f, 0.2f, 0);
		assertEquals(0.85f, m.ChooseThrottle(), 0.001f);
		assertEquals(0.1f, m.ChooseLine(), 0.001f);
		assertEquals(-0.3f, m.ChooseSteer(), 0.001f);
		m.m_iStrategy = MotorAI.STRATEGY_OUTER;
		assertEquals(0.7f, m.ChooseLine(), 0.001f);
		assertEquals(1, m.ChooseSteer(), 0.001f);

		// a rider just ahead near his line: he goes round on the side with more room
		for (int i = 0; i < 4; i++)
		{
			Rider o = rm.m_oRiders.GetRider(i);
			o.m_bIsStarted = true;
			o.m_Motor.m_fCurrentTrackProgress = o == r ? 0.5f : 0.2f;
			o.m_Motor.m_fCurrentTrackWidthPos = 0.45f;
		}
		rm.m_oRiders.GetRiderHuman().m_Motor.m_fCurrentTrackProgress = 0.51f;
		Place(0, 0.5f, 0.4f, 0);
		assertEquals(0.65f, m.ChooseLine(), 0.001f);

		// before the start on the clutch at half throttle; after it, his own choice once his reaction time is over
		r.m_bIsStarted = false;
		m.Control(0.02f);
		assertTrue(m.bClutchIsPressed);
		assertEquals(-0.5f, m.m_fAxisThrottle, 0.001f);
		r.Start();
		m.Control(m.m_fStartDelay / 2);
		assertEquals(-0.5f, m.m_fAxisThrottle, 0.001f);
		m.Control(m.m_fStartDelay);
		assertFalse(m.bClutchIsPressed);
		assertEquals(-1, m.m_fAxisThrottle, 0.001f);
	}
}
