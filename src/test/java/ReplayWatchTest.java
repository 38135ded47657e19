import static org.junit.Assert.*;

import org.junit.Test;

/** Instant replay after a heat ended from the pause screen: the slider over the recorded frames, play, pause, seek, forward and back, Exit back to the results. Holds the helpers of the Replay*Test classes. */
public class ReplayWatchTest
{
	// A single race from the first start (start boxes set in the empty scene, 100 apart): the heat
	// started and ended from the pause screen, then the replay offered by its results.
	static RaceReplay ToReplay()
	{
		GameRun.Clean();
		EngineHost.Start(new String[0]);
		for (int i = 0; i < 4; i++)
			RaceHeatTest.Make("MeshObject", "START_BOX_" + i, 100 * i, -50);
		GameRun.Type("text ID_EDIT tester", "click ID_OK", "click ID_ACCEPT", "click ID_GAME", "click ID_SINGLE_RACE",
			"click ID_ACCEPT", "click ID_NEXT_1", "click ID_NEXT_2", "click ID_NEXT_2", "click ID_NEXT_3", "click ID_NEXT_3",
			"click ID_NEXT_3", "click ID_ACCEPT", "wait 3", "key 57", "wait 1", "key 57", "wait 10", "key 1", "click ID_END_RACE", "wait 2");
		assertTrue(GameRun.Screen(), GameRun.Screen().startsWith("RaceResults") && GameRun.Screen().contains("ID_REPLAY"));
		GameRun.Type("click ID_REPLAY");
		return (RaceReplay)GameType.GetInstance().m_oRaceMgr.GetGUI(12);
	}

	// The mouse pressed on a button of the screen for the time given (the host's click releases it at once).
	static void Press(UserInterface ui, String sId, float fSeconds)
	{
		UIWindow b = ui.GetElem(sId);
		b.Command(b, 10);
		EngineHost.Frames(fSeconds);
		b.Command(b, 11);
	}

	static int Frame(ReplayManager m)
	{
		return (int)m.m_fFrame;
	}

	@Test
	public void ReplayIsWatchedAndLeft()
	{
		RaceReplay g = ToReplay();
		ReplayManager m = g.m_oReplayManager;
		assertSame(GameType.GetInstance().GetReplayManager(), m);
		assertTrue(g.m_bVisible && ReplayManager.IsPlayReplay());
		int n = m.GetFramesNum();
		assertTrue("frames recorded while racing: " + n, n > 300 && n < 16 * 50);
		assertEquals(n, g.m_oSlider.m_fMax, 0);
		// It plays a frame a step from frame 0, the slider and every rider's motor following; each
		// rider was recorded in every frame where he stands, in his box.
		assertEquals(50, Frame(m), 1);
		assertEquals(Frame(m), g.m_oSlider.GetSliderPos(), 0);
		for (int i = 0; i < 4; i++)
		{
			Rider r = (Rider)m.m_cRiders.get(i);
			assertTrue(r.m_Motor instanceof MotorReplay2);
			assertEquals(Frame(m), r.m_oReplay.m_iActiveFrame);
			assertEquals(n, r.m_oReplay.GetSize());
			for (int j = 0; j < n; j++)
			{
				Vector v = ((Replay.Frame)r.m_oReplay.m_cFrames.get(j)).m_vPos;
				assertEquals(100 * r.GetStartBoxIndex() + " 0.0 -50.0", (int)v.fX + " " + v.fY + " " + v.fZ);
			}
		}
		assertFalse(g.GetElem("ID_PLAY").m_bVisible);

		// Paused (a press of the mouse): the module's timer stops, Play shows, the frame stays.
		Press(g, "ID_PAUSE", 0.1f);
		int f = Frame(m);
		Module mod = SpeedwayGame.GetActiveModule();
		assertTrue(m.IsPaused() && mod.IsTimerFreezed() && g.GetElem("ID_PLAY").m_bVisible && !g.GetElem("ID_PAUSE").m_bVisible);
		GameRun.Type("wait 1");
		assertEquals(f, Frame(m));

		// Seek with the slider, then forward x2, fast forward x4 and back x2 while held, still paused.
		GameRun.Type("slide ID_SLIDER 40");
		assertEquals(40, Frame(m));
		Press(g, "ID_FORWARD", 1);
		assertEquals(140, Frame(m));
		Press(g, "ID_FORWARD2", 1);
		assertEquals(340, Frame(m));
		Press(g, "ID_BACK", 0.5f);
		assertEquals(290, Frame(m));
		assertEquals(290, g.m_oSlider.GetSliderPos(), 0);
		assertTrue(m.IsPaused() && mod.IsTimerFreezed());
		assertEquals(290, ((Rider)m.m_cRiders.get(0)).m_oReplay.m_iActiveFrame);

		// Play again: a frame a step, up to the last one.
		Press(g, "ID_PLAY", 1);
		assertFalse(m.IsPaused() || mod.IsTimerFreezed() || g.GetElem("ID_PLAY").m_bVisible);
		assertEquals(339, Frame(m), 1);
		EngineHost.Frames((n - Frame(m)) / 50f + 1);
		assertEquals(n - 1, Frame(m));

		// Exit: back to the heat's results (the screen before), the replay shut.
		GameRun.Type("click ID_EXIT");
		assertTrue(GameRun.Screen(), GameRun.Screen().startsWith("RaceResults"));
		assertFalse(g.m_bVisible);
	}
}
