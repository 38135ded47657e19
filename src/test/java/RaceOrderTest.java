/*
 * Builds a RaceRiders from a started heat and gives four riders hand-set finish flags, laps,
 * progress, positions and times. It checks that each sort gives the expected order, and that
 * GetRiderOnPos and GetRiderPosition agree with it.
 */
import static org.junit.Assert.*;

import org.junit.Test;

/** The running order of a heat's riders: by progress with finishers first by place, by position (unplaced last), by time. */
public class RaceOrderTest
{
	static Rider[] r = new Rider[4];

	/**
	 * Sets every field the three comparisons read; lap and position are stored as bytes.
	 */
	static void Set(int i, boolean bFinished, int iLap, float fProgress, int iPos, float fTime)
	{
		r[i].m_bIsStarted = true;
		r[i].m_bIsFinished = bFinished;
		r[i].m_iLapNum = (byte)iLap;
		r[i].m_Motor.m_fCurrentTrackProgress = fProgress;
		r[i].m_Race.m_iPosition = (byte)iPos;
		r[i].m_fTotalTime = fTime;
	}

	static void AssertOrder(RaceRiders a, int... aIdx)
	{
		for (int p = 1; p <= 4; p++)
		{
			assertSame("position " + p, r[aIdx[p - 1]], a.GetRiderOnPos(p));
			assertEquals(p, a.GetRiderPosition(r[aIdx[p - 1]]));
		}
	}

	@Test
	public void SortByProgressPositionAndTime() throws Exception
	{
		RaceRiders a = new RaceRiders(RaceHeatTest.StartHeat(true).m_oRiders);
		for (int i = 0; i < 4; i++)
			r[i] = a.GetRider(i);
		// Riders 2 and 3 both finished with equal progress, so their places 2 and 1 decide; the
		// unfinished riders follow by progress, 0.6 before 0.3.
		Set(0, false, 1, 0.3f, 0, 70);
		Set(1, false, 1, 0.6f, 3, 60);
		Set(2, true, 4, 0.5f, 2, 65);
		Set(3, true, 4, 0.5f, 1, 80);
		a.QSortByProgress();
		AssertOrder(a, 3, 2, 1, 0);
		assertSame(r[3], a.GetRiderFirst());

		// A rider who has not started falls behind rider 0 despite having more progress.
		r[1].m_bIsStarted = false;
		a.QSortByProgress();
		AssertOrder(a, 3, 2, 0, 1);

		// Position 0 counts as unplaced and goes last. By time, 60, 65, 70 and 80 give riders 1,
		// 2, 0, 3.
		a.QSort(RaceRiders.CMP_POSITIONS);
		AssertOrder(a, 3, 2, 1, 0);
		a.QSort(RaceRiders.CMP_TIME);
		AssertOrder(a, 1, 2, 0, 3);
	}
}
