/*
 * Drives the game by a menu script into a training ride, then checks the race manager, its one
 * human rider and the three choices of the pause screen in turn: resume, restart and exit. Every
 * step reuses the same GameType instance and race manager, so the steps must run in this order.
 */
import static org.junit.Assert.*;

import org.junit.Test;

/** Training from the menu: the player alone on the stadium with his motor and the HUD; Esc pauses, resume, restart, leave to the main menu. */
public class RaceScreenTrainingTest
{
	@Test
	public void TrainingRidesPausesAndLeaves() throws Exception
	{
		GameRun.Clean();
		// The script creates a player, goes through the menus into training, waits, presses key 57
		// and waits again, so the ride is already running when the checks begin.
		GameRun.Start("text ID_EDIT Tester", "click ID_OK", "click ID_ACCEPT", "click ID_GAME", "click ID_TRAINING", "click ID_ACCEPT",
			"wait 3", "key 57", "wait 8");
		assertTrue(GameType.GetInstance() instanceof GameTraining);
		RaceManager rm = GameType.GetInstance().m_oRaceMgr;
		assertSame(SpeedwayGame.GetStadium(0), GameType.m_oStadium);
		assertEquals(RaceManager.GT_TRAINING, rm.GetRaceType());
		// Training holds exactly one rider, and it uses the same profile object as the loaded
		// player.
		assertEquals(1, rm.m_oRiders.number);
		Rider r = rm.m_oRiders.GetRider(0);
		assertTrue(r.IsHuman() && r.m_Profile == SpeedwayGame.ms_oPlayerProfile.m_oProfile);
		assertEquals(MotorPlayer.class, r.m_Motor.getClass());
		assertTrue(GameRun.Screen(), GameRun.Screen().startsWith("RaceStats"));
		assertEquals("StateRace", RaceHeatTest.State(rm));
		// A total time above zero shows that the race clock ran during the waits.
		assertTrue(r.m_bIsStarted && r.m_fTotalTime > 0);

		// A training ride has no heat to end.
		GameRun.Type("key 1");
		String s = GameRun.Screen();
		// The pause screen offers resume and restart, and no ID_END_RACE button.
		assertTrue(s, s.startsWith("TournamentPause") && s.contains("ID_RESUME") && s.contains("ID_RESTART") && !s.contains("ID_END_RACE"));
		assertTrue(GameType.m_oSpeedwayModule.m_bPause);
		GameRun.Type("click ID_RESUME");
		assertFalse(GameType.m_oSpeedwayModule.m_bPause || GameRun.Screen().startsWith("TournamentPause"));
		assertEquals("StateRace", RaceHeatTest.State(rm));

		GameRun.Type("key 1", "click ID_RESTART");
		// Restart sends the heat back to waiting for the start and clears the rider's started flag
		// and time.
		assertEquals("StateWaitForStart", RaceHeatTest.State(rm));
		assertFalse(r.m_bIsStarted || r.m_fTotalTime > 0);

		GameRun.Type("key 1", "click ID_EXIT");
		assertTrue(GameRun.Screen(), GameRun.Screen().startsWith("MainMenu"));
		// Exit tears the game down, so both statics are null again.
		assertNull(GameType.GetInstance());
		assertNull(GameType.m_oSpeedwayModule);
	}
}
