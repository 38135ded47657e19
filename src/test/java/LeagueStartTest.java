import static org.junit.Assert.*;

import org.junit.Test;

/** Start a career: team and rider lead to the garage hub with the next match; the calendar and the table show the three leagues built from the data. */
public class LeagueStartTest
{
	// A new player and a new career with the first team and rider of the Extra League (used by the other League and Bet tests).
	static final String[] CAREER = { "text ID_EDIT Tester", "click ID_OK", "click ID_ACCEPT", "click ID_CAREER", "click ID_NEW",
		"click ID_TEAM_0", "click ID_RIDER_0" };

	// The player's next match as the hub names it.
	static String NextMatch(League l)
	{
		LeagueEvent ev = l.GetEventByID(l.m_PlayerTeam.GetLeagueID(), l.GetNextPlayerEventID());
		return ev.GetHomeTeam().IsPlayerTeam() ? ev.GetVisitorTeam().GetName() : ev.GetHomeTeam().GetName() + " (away)";
	}

	@Test
	public void CareerHubCalendarAndTables()
	{
		GameRun.Clean();
		GameRun.Start(CAREER[0], CAREER[1], CAREER[2], CAREER[3], CAREER[4]);
		String sTeam = GameRun.Screen().replaceAll("(?s).*ID_TEAM_0  \"([^\"]*)\".*", "$1");
		GameRun.Type(CAREER[5]);
		String sRider = GameRun.Screen().replaceAll("(?s).*ID_RIDER_0  \"([^\"]*)\".*", "$1");
		GameRun.Type(CAREER[6]);

		League l = League.GetInstance();
		assertEquals(sTeam, l.m_PlayerTeam.GetName());
		assertEquals(sRider, l.GetPlayerRider().m_Profile.GetNames());
		assertTrue(GameRun.Screen(), GameRun.Screen().startsWith("LeagueGarage"));
		assertTrue(GameRun.Screen(), GameRun.Screen().contains("ID_PLAYER_INFO  \"Next match: " + NextMatch(l) + "\""));

		// Each league holds the teams whose profile starts there, each pairing once each way.
		for (int i = 0; i < 3; i++)
		{
			int n = 0;
			for (int j = 0; j < SpeedwayGame.GetTeamProfilesNum(); j++)
				if (SpeedwayGame.GetTeamProfile(j).m_iStartLeague == i)
					assertSame(SpeedwayGame.GetTeamProfile(j), l.GetTeam(i, n++).m_Profile);
			assertEquals(8, n);
			assertEquals(n, l.GetTeamNum(i));
			assertEquals(n * (n - 1), l.GetEventNum(i));
			java.util.HashSet<String> pairs = new java.util.HashSet<>();
			for (int e = 0; e < l.GetEventNum(i); e++)
				pairs.add(l.GetEventByID(i, e).GetHomeTeam().GetName() + "-" + l.GetEventByID(i, e).GetVisitorTeam().GetName());
			assertEquals(n * (n - 1), pairs.size());
		}

		GameRun.Type("click ID_CALLENDAR");
		for (int i = 0; i < 3; i++)
		{
			String s = GameRun.Screen();
			assertTrue(s, s.contains("ID_OPTION  \"" + SpeedwayGame.GetLeagueProfile(i).m_sName + "\""));
			for (int e = 0; e < 14; e++)
				assertTrue(s, s.contains((e + 1) + ". " + l.GetEventByID(i, e).GetInfo()));
			GameRun.Type("click ID_BTN_RIGHT");
		}
		GameRun.Type("click ID_BACK", "click ID_TABLE");
		for (int i = 0; i < 3; i++)
		{
			String s = GameRun.Screen();
			assertTrue(s, s.contains("ID_OPTION  \"" + SpeedwayGame.GetLeagueProfile(i).m_sName + "\""));
			for (int j = 0; j < 8; j++)
				assertTrue(s, s.contains("ID_RESULT_" + j + "  \"" + (j + 1) + " | " + l.GetTeam(i, j).GetName() + " | 0 | 0 | 0\""));
			GameRun.Type("click ID_BTN_RIGHT");
		}
	}
}
