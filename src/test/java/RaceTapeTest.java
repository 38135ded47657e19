/*
 * Starts a heat with the player and follows it to the waiting state, then moves the player's motor
 * and front wheel to the tape and runs one short frame so the referee acts. After that it follows
 * the heat through the restart states and checks that the exclusion is undone.
 */
import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;

/** A front wheel at the tape while it is down: exclusion 8, a false start of the player, a restart and the race again. */
public class RaceTapeTest
{
	@Test
	public void TapeTouchBreaksTheStart() throws Exception
	{
		RaceManager rm = RaceHeatTest.StartHeat(true);
		RaceHeatTest.Follow(rm, 14);
		GameRun.Type("key 57");
		assertEquals("StateWaitForStart", RaceHeatTest.State(rm));
		Rider r = rm.m_oRiders.GetRiderHuman();
		MotorBase m = r.m_Motor;
		// The x position is kept; the motor goes to z 1 and its front wheel to z 5.
		m.SetPosition(m.GetPositionVectorVolatile().fX, 0, 1);
		m.actorWheelF.SetPosition(m.GetPositionVectorVolatile().fX, 0, 5);
		EngineHost.Frames(0.02f);
		assertEquals(VirtualReferee.EX_TAPE, r.GetExcluded());
		// Only the player is excluded; his false start is also counted in the player profile.
		assertEquals(1, rm.m_oRiders.GetExcluded().size());
		assertTrue(m.m_bTapeTouched);
		assertEquals(1, SpeedwayGame.ms_oPlayerProfile.m_iFalstarts);
		assertEquals("StateWaitForRestart", RaceHeatTest.State(rm));

		ArrayList a = RaceHeatTest.Follow(rm, 25);
		// retainAll keeps only these states, in the order they were visited, so the next line
		// checks their order and ignores any other states.
		a.retainAll(Arrays.asList("StateRestart", "StateBeforeStart", "StateWaitForStart", "StateMoveTapeUp", "StateRace"));
		assertEquals(Arrays.asList("StateRestart", "StateBeforeStart", "StateWaitForStart", "StateMoveTapeUp", "StateRace"), a);
		assertEquals(4, rm.m_oRiders.number);
		assertEquals(0, r.GetExcluded());
		// The restart puts the motor back at z -50.
		assertEquals(-50, r.m_Motor.GetPositionVectorVolatile().fZ, 0.01f);
		assertTrue(r.m_bIsStarted);
	}
}
