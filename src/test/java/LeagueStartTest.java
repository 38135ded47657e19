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

	static String Text(String sId)
	{
		return GameRun.Screen().replaceAll("(?s).*" + sId + "  \"([^\"]*)\".*", "$1");
	}

	@Test
	public void CareerHubCalendarAndTables()
	{
		GameRun.Clean();
		GameRun.Start(CAREER[0], CAREER[1], CAREER[2], CAREER[3], CAREER[4]);
		String sTeam = Text("ID_TEAM_0");
		GameRun.Type(CAREER[5]);
		String sRider = Text("ID_RIDER_0");
		GameRun.Type(CAREER[6]);
		League l = League.GetInstance();
		assertEquals(sTeam, l.m_PlayerTeam.GetName());
		assertEquals(sRider, l.GetPlayerRider().m_Profile.GetNames());
		assertTrue(GameRun.Screen().startsWith("LeagueGarage"));
		assertEquals("Next match: " + NextMatch(l), Text("ID_PLAYER_INFO"));

		// Each league holds the teams whose profile starts there, and 56 matches.
		for (int i = 0, n = 0; i < 3; i++, n = 0)
		{
			for (int j = 0; j < SpeedwayGame.GetTeamProfilesNum(); j++)
				if (SpeedwayGame.GetTeamProfile(j).m_iStartLeague == i)
					assertSame(SpeedwayGame.GetTeamProfile(j), l.GetTeam(i, n++).m_Profile);
			assertTrue(n == 8 && l.GetTeamNum(i) == 8 && l.GetEventNum(i) == 56);
		}

		GameRun.Type("click ID_CALLENDAR");
		for (int i = 0; i < 3; i++)
		{
			assertEquals(SpeedwayGame.GetLeagueProfile(i).m_sName, Text("ID_OPTION"));
			for (int e = 0; e < 14; e++)
				assertTrue(GameRun.Screen(), GameRun.Screen().contains((e + 1) + ". " + l.GetEventByID(i, e).GetInfo()));
			GameRun.Type("click ID_BTN_RIGHT");
		}
		GameRun.Type("click ID_BACK", "click ID_TABLE");
		for (int i = 0; i < 3; i++)
		{
			assertEquals(SpeedwayGame.GetLeagueProfile(i).m_sName, Text("ID_OPTION"));
			for (int j = 0; j < 8; j++)
				assertEquals((j + 1) + " | " + l.GetTeam(i, j).GetName() + " | 0 | 0 | 0", Text("ID_RESULT_" + j));
			GameRun.Type("click ID_BTN_RIGHT");
		}
	}
}
