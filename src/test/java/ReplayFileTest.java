/*
 * Builds three riders whose profile, box, helmet, time, lap, place and points all differ, and adds
 * 3, 4 and 5 made-up frames to them. It saves them through ReplayManager and loads the file back,
 * then compares every value. The stadium static is cleared before loading, so the assertSame shows
 * that Load sets the stadium again from the file.
 */
import static org.junit.Assert.*;

import java.util.ArrayList;

import org.junit.Test;

/** The replay file read back as written: stadium, every rider's entry and every frame (values that differ in every field, as riders recorded without the stadium scene all stand still at one spot). */
public class ReplayFileTest
{
	/**
	 * Joins every field of a frame into one string, so a single assertEquals compares a whole
	 * frame and its failure message shows all the values.
	 */
	static String Line(Object o)
	{
		Replay.Frame f = (Replay.Frame)o;
		return f.m_vPos.fX + " " + f.m_vPos.fY + " " + f.m_vPos.fZ + " " + f.m_vDir.fX + " " + f.m_vDir.fY + " " + f.m_vDir.fZ + " "
			+ f.m_fVelocity + " " + f.m_fProgress + " " + f.m_iAnim + " " + f.m_sExtraInfo;
	}

	@Test
	public void ReplayFileKeepsTheValues()
	{
		GameRun.Clean();
		EngineHost.Start(new String[0]);
		Stadium st = SpeedwayGame.GetStadium(2);
		GameType.ms_Stadium = st;
		ArrayList a = new ArrayList();
		for (int i = 0; i < 3; i++)
		{
			// Rider i gets profile 7 - 3i (7, 4, 1) and start box 3 - i (3, 2, 1); only rider 1 is
			// human.
			Rider r = new Rider(SpeedwayGame.GetRiderProfile(7 - 3 * i), (byte)(3 - i), i == 1 ? Rider.PLAYER_HUMAN : Rider.PLAYER_CPU);
			r.m_iHelmetColorIndex = i;
			r.m_fTotalTime = 60.25f + i;
			r.m_iLapNum = (byte)(4 - i);
			r.m_Race.m_iPosition = (byte)(i + 1);
			r.m_Race.m_iPoints = (byte)(5 - i);
			a.add(r);
		}
		ReplayManager rec = new ReplayManager(a);
		for (int i = 0; i < 3; i++)
			for (int j = 0; j < 3 + i; j++)
			{
				Replay.Frame f = new Replay.Frame();
				// Each field mixes i and j in its own way. For example, rider 1 frame 2 gets
				// position (1.5, 2, -3), direction (0.2, 1, 1), velocity 12, progress 0.5, anim 12
				// and extra "x12", so a swapped field or frame would not compare equal.
				f.m_vPos.Set(i + 0.5f, j, -j - i);
				f.m_vDir.Set(j * 0.1f, 1, i);
				f.m_fVelocity = 10 * i + j;
				f.m_fProgress = i - j * 0.25f;
				f.m_iAnim = 10 * i + j;
				f.m_sExtraInfo = "x" + i + j;
				((Rider)a.get(i)).m_oReplay.m_cFrames.add(f);
			}
		assertTrue(rec.Save("file"));
		GameType.ms_Stadium = null;

		ReplayManager m = ReplayManager.Load("file");
		assertSame(st, GameType.ms_Stadium);
		assertEquals(3, m.m_cRiders.size());
		// 5 is the longest rider's frame count (rider 2: 3 + 2).
		assertEquals(5, m.GetFramesNum());
		for (int i = 0; i < 3; i++)
		{
			Rider o = (Rider)a.get(i), r = (Rider)m.m_cRiders.get(i);
			assertSame(o.m_Profile, r.m_Profile);
			assertEquals(i == 1, r.IsHuman());
			// The loaded box index is the 3 - i that was given to the constructor.
			assertEquals(3 - i, r.GetStartBoxIndexOld());
			assertEquals(i, r.m_iHelmetColorIndex);
			assertEquals(o.m_fTotalTime, r.m_fTotalTime, 0);
			assertEquals(o.m_iLapNum, r.m_iLapNum);
			assertEquals(o.m_Race.m_iPosition, r.m_Race.m_iPosition);
			assertEquals(o.m_Race.m_iPoints, r.m_Race.m_iPoints);
			assertEquals(3 + i, r.m_oReplay.GetSize());
			for (int j = 0; j < 3 + i; j++)
				assertEquals(Line(o.m_oReplay.m_cFrames.get(j)), Line(r.m_oReplay.m_cFrames.get(j)));
		}
	}
}
