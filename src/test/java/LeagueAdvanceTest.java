import static org.junit.Assert.*;

import java.util.ArrayList;

import org.junit.Test;

/** Advance the calendar: the matches before the player's are simulated and the tables follow match points, then run points. */
public class LeagueAdvanceTest
{
	@Test
	public void JumpSimulatesOthersAndSortsTables()
	{
		GameRun.Clean();
		GameRun.Start(LeagueStartTest.CAREER);
		// A new career until the player's first match is not the first of the calendar.
		for (int k = 0; k < 30 && League.GetInstance().GetNextPlayerEventID() == 0; k++)
			GameRun.Type("click ID_EXIT", "click ID_YES", "click ID_CAREER", "click ID_NEW", "click ID_TEAM_0", "click ID_RIDER_0");
		League l = League.GetInstance();
		int iPlayer = l.GetNextPlayerEventID();
		assertTrue(iPlayer > 0 && iPlayer < League.NO_MORE_EVENTS);

		GameRun.Type("click ID_TOURNAMENT", "click ID_TABLE");
		assertEquals(iPlayer, l.GetCurrentEventID());
		for (int i = 0; i < 3; i++)
		{
			for (int e = 0; e < l.GetEventNum(i); e++)
				assertEquals("league " + i + " event " + e, e < iPlayer, l.GetEventByID(i, e).IsCompleted());

			// Points and matches of each team from its results; order: match points, then run points, then the data's order.
			ArrayList<Team> teams = new ArrayList<>();
			for (int j = 0; j < l.GetTeamNum(i); j++)
			{
				Team t = l.GetTeam(i, j);
				int mp = 0, run = 0, n = 0;
				for (int e = 0; e < iPlayer; e++)
				{
					LeagueEvent ev = l.GetEventByID(i, e);
					if (ev.GetHomeTeam() == t || ev.GetVisitorTeam() == t)
					{
						boolean bHome = ev.GetHomeTeam() == t;
						mp += bHome ? ev.GetHomeMatchPoints() : ev.GetVisitorMatchPoints();
						run += (ev.GetHomePoints() - ev.GetVisitorPoints()) * (bHome ? 1 : -1);
						n++;
					}
				}
				assertTrue(t.GetName(), mp == t.GetMatchPoints() && run == t.GetRunPoints() && n == t.GetMatchCount());
				teams.add(t);
			}
			teams.sort((a, b) -> a.GetMatchPoints() != b.GetMatchPoints() ? b.GetMatchPoints() - a.GetMatchPoints()
				: a.GetRunPoints() != b.GetRunPoints() ? b.GetRunPoints() - a.GetRunPoints() : 0);
			String s = GameRun.Screen();
			for (int j = 0; j < teams.size(); j++)
			{
				Team t = teams.get(j);
				assertTrue(s, s.contains("ID_RESULT_" + j + "  \"" + (j + 1) + " | " + t.GetName() + " | " + t.GetMatchCount() + " | "
					+ t.GetMatchPoints() + " | " + (t.GetRunPoints() > 0 ? "+" : "") + t.GetRunPoints() + "\""));
			}
			GameRun.Type("click ID_BTN_RIGHT");
		}
	}
}
