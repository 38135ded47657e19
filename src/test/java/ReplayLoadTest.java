import static org.junit.Assert.*;

import org.junit.Test;

/** A saved replay loaded from GameSelect: the same riders and frames, played from frame 0; Exit leads to the main menu. */
public class ReplayLoadTest
{
	@Test
	public void SavedReplayIsLoadedAndPlayed()
	{
		ReplayManager rec = ReplayWatchTest.ToReplay().m_oReplayManager;
		int n = rec.GetFramesNum();
		GameRun.Type("click ID_SAVE", "text ID_NAME myrace", "click ID_SAVE", "click ID_EXIT", "click ID_CONTINUE", "click ID_GAME",
			"click ID_REPLAYS");
		assertTrue(GameRun.Screen(), GameRun.Screen().startsWith("LoadReplay") && GameRun.Screen().contains("\"myrace\""));

		// Played from frame 0, a frame a step (setting the replay camera up plays a step or two at once),
		// every rider's motor put where his frames have him (the boxes gone, only the file knows).
		for (int i = 0; i < 4; i++)
			GameObject.GetObjectByName("START_BOX_" + i).delete();
		GameRun.Type("click ID_LOAD");
		assertTrue(GameType.GetInstance() instanceof GameReplay);
		ReplayManager m = GameType.GetInstance().GetReplayManager();
		assertEquals(50, m.m_fFrame, 2);
		assertEquals(n, m.GetFramesNum());
		assertEquals(rec.m_cRiders.size(), m.m_cRiders.size());
		for (int i = 0; i < 4; i++)
		{
			Rider r = (Rider)m.m_cRiders.get(i), o = null;
			for (Object x : rec.m_cRiders)
				if (((Rider)x).GetStartBoxIndex() == r.GetStartBoxIndex())
					o = (Rider)x;
			assertSame(o.m_Profile, r.m_Profile);
			assertEquals(o.IsHuman(), r.IsHuman());
			assertTrue(r.m_Motor instanceof MotorReplay2);
			assertEquals((int)m.m_fFrame, r.m_oReplay.m_iActiveFrame);
			Vector v = r.m_Motor.GetPositionVectorVolatile();
			assertEquals(100 * r.GetStartBoxIndex() + " -50.0", (int)v.fX + " " + v.fZ);
		}
		RaceReplay g = (RaceReplay)GameType.GetInstance().m_oRaceMgr.GetGUI(12);
		assertTrue(g.m_bVisible && ReplayManager.IsPlayReplay());
		assertEquals(n, g.m_oSlider.m_fMax, 0);
		GameRun.Type("wait 1");
		assertEquals(100, m.m_fFrame, 2);

		GameRun.Type("click ID_EXIT");
		assertTrue(GameRun.Screen(), GameRun.Screen().startsWith("MainMenu"));
		assertNull(GameType.GetInstance());
	}
}
