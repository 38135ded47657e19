import static org.junit.Assert.*;

import java.util.Collections;

import org.junit.Test;

/** Order of the table: match points, then run points between the two teams, then all run points, then the data's order. */
public class LeagueTableTest
{
	static League l;

	// Stores the first leg of a against b as a result of the league's own events.
	static void Play(int a, int b, int iPointsA, int iPointsB)
	{
		Team ta = l.GetTeam(0, a), tb = l.GetTeam(0, b);
		LeagueEvent ev = l.GetEventByTeams(ta, tb, false);
		int mpA = iPointsA > iPointsB ? 2 : iPointsA == iPointsB ? 1 : 0;
		if (ev.GetHomeTeam() == ta)
			ev.SetResult(mpA, 2 - mpA, iPointsA, iPointsB, 0, 0, true);
		else
			ev.SetResult(2 - mpA, mpA, iPointsB, iPointsA, 0, 0, true);
	}

	@Test
	public void TableOrder()
	{
		GameRun.Clean();
		GameRun.Start(LeagueStartTest.CAREER);
		l = League.GetInstance();
		Play(1, 2, 50, 40);
		Play(2, 3, 80, 10);
		Play(2, 4, 80, 10);
		Play(1, 5, 46, 44);
		Play(6, 7, 60, 30);
		Play(5, 0, 45, 45);
		// 1 (4 points, +12) beat 2 (4, +130); 0 and 5 (1 point) drew, 0 has more run points; 3 and 4 are level on all.
		Collections.reverse(l.m_TableLists[0]);
		GameRun.Type("click ID_TABLE");
		int[] order = { 1, 2, 6, 0, 5, 7, 3, 4 };
		for (int j = 0; j < 8; j++)
			assertTrue(GameRun.Screen(), GameRun.Screen().contains("ID_RESULT_" + j + "  \"" + (j + 1) + " | " + l.GetTeam(0, order[j]).GetName() + " | "));
	}
}
