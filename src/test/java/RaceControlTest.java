/*
 * Brings one heat into its race state once for the whole class, then checks both kinds of motor.
 * Key edges fed through EngineHost must set MotorPlayer's pressed flags and throttle state once
 * frames have run. After each frame, every MotorAI's axes must match its own Choose methods. Both
 * tests share the static RaceManager, so each sees whatever state the other left.
 */
import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.Test;

/** During the race: the player's keys reach MotorPlayer, the CPU motors set throttle and steering every step. */
public class RaceControlTest
{
	static RaceManager rm;

	@BeforeClass
	public static void ToRace() throws Exception
	{
		rm = RaceHeatTest.StartHeat(true);
		RaceHeatTest.ToRace(rm);
		assertTrue(rm.IsStateRace());
	}

	@Test
	public void PlayerKeysReachMotor()
	{
		MotorPlayer m = (MotorPlayer)rm.m_oRiders.GetRiderHuman().m_Motor;
		EngineHost.KeyEdge(200, true, ' ');
		EngineHost.Frames(0.1f);
		assertTrue(m.m_bKeyForwardPressed);
		assertEquals(MotorBase.THROTTLE_UP, m.iThrottleState);
		EngineHost.KeyEdge(200, false, ' ');
		EngineHost.KeyEdge(203, true, ' ');
		EngineHost.Frames(0.1f);
		assertFalse(m.m_bKeyForwardPressed);
		assertEquals(MotorBase.THROTTLE_IDLE, m.iThrottleState);
		assertTrue(m.m_bKeyLeftPressed);
		// No frame runs between the release and the check, so releasing the key clears the flag at
		// the edge itself.
		EngineHost.KeyEdge(203, false, ' ');
		assertFalse(m.m_bKeyLeftPressed);
	}

	@Test
	public void AiSetsThrottleAndSteerEveryStep()
	{
		for (int i = 0; i < 4; i++)
		{
			if (!(rm.m_oRiders.GetRider(i).m_Motor instanceof MotorAI))
				continue;
			MotorAI m = (MotorAI)rm.m_oRiders.GetRider(i).m_Motor;
			for (int n = 0; n < 3; n++)
			{
				// Values the AI would not leave are planted before each frame, so each check
				// proves the step rewrote them; the mistake timer is cleared as well.
				m.m_fAxisThrottle = 0;
				m.m_fAxisSteer = 5;
				m.iSteerState = -1;
				m.m_fMistakeTimer = 0;
				EngineHost.Frames(0.02f);
				// The axis holds the negated choice, so a choice of 0.85 reads as -0.85, and it
				// must also be below -0.5.
				assertEquals(-m.ChooseThrottle(), m.m_fAxisThrottle, 0.001f);
				assertTrue(m.m_fAxisThrottle < -0.5f);
				assertEquals(m.ChooseSteer(), m.m_fAxisSteer, 0.001f);
				// The steer state follows the axis with a 0.06 dead zone: -0.1 gives STEER_LEFT
				// and 0.05 gives STEER_IDLE.
				assertEquals(m.m_fAxisSteer < -0.06f ? MotorBase.STEER_LEFT : m.m_fAxisSteer > 0.06f ? MotorBase.STEER_RIGHT : MotorBase.STEER_IDLE, m.iSteerState);
			}
		}
	}
}
