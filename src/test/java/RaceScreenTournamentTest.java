import static org.junit.Assert.*;

import java.util.HashSet;

import org.junit.Test;

/** Tournament from the menu: two teams chosen, the match heat by heat, the newspaper, the return leg on the other team's stadium, then the main menu. */
public class RaceScreenTournamentTest
{
	// The player's team (his rider's, the first) against the next team.
	static GameTournament FirstLeg()
	{
		GameRun.Clean();
		GameRun.Start("text ID_EDIT Tester", "click ID_OK", "click ID_ACCEPT", "click ID_GAME", "click ID_TOURNAMENT", "click ID_NEXT_1", "click ID_ACCEPT");
		TeamProfile home = SpeedwayGame.GetTeamProfile(0), away = SpeedwayGame.GetTeamProfile(1);
		assertTrue(SpeedwayGame.ms_oSelectedTeamProfile == home && SpeedwayGame.ms_oSelectedOpponentTeamProfile == away);
		return Leg(home, away, false);
	}

	// Checks the leg's teams and stadium, ends its heats one by one from the pause screen (the
	// player's team takes a tactical reserve when offered; the four riders stand in four boxes) and
	// comes to the newspaper.
	static GameTournament Leg(TeamProfile home, TeamProfile away, boolean bRevenge)
	{
		GameTournament t = (GameTournament)GameType.GetInstance();
		assertTrue(t.m_TeamHome.m_Profile == home && t.m_TeamVisitor.m_Profile == away && t.m_bRevenge == bRevenge);
		assertSame(SpeedwayGame.GetStadiumByPath(home.GetStadiumPath()), GameType.m_oStadium);
		for (int h = 1; h <= GameTournament.HEAT_NUM; h++)
		{
			if (GameRun.Screen().startsWith("ReserveSelect"))
				GameRun.Type("click ID_RIDER_0");
			assertEquals(h, t.GetHeat());
			HashSet<Integer> boxes = new HashSet<Integer>();
			for (Object r : t.m_cHeatRiders)
				boxes.add(((Rider)r).GetStartBoxIndexOld());
			assertEquals(4, boxes.size());
			GameRun.Type("wait 2", "key 1", "click ID_END_RACE", "wait 3");
			String s = GameRun.Screen();
			assertTrue(s, s.startsWith("RaceResults") && !s.contains("ID_RESTART"));
			assertTrue(s, s.contains("ID_HOME_POINTS  \"" + t.m_TeamHome.GetPoints() + "\"")
				&& s.contains("ID_AWAY_POINTS  \"" + t.m_TeamVisitor.GetPoints() + "\""));
			GameRun.Type("click ID_CONTINUE");
		}
		assertEquals(90, t.m_TeamHome.GetPoints() + t.m_TeamVisitor.GetPoints());
		String s = GameRun.Screen();
		assertTrue(s, s.startsWith("TournamentNewspaper") && s.contains(t.GetHumanRider().m_Profile.GetNames()));
		return t;
	}

	@Test
	public void TwoLegsThenMainMenu()
	{
		GameTournament t = FirstLeg();
		LeagueEvent ev = (LeagueEvent)League.GetInstance().m_EventList[0].get(0);
		assertTrue(ev.IsCompleted() && ev.GetHomePoints() == t.m_TeamHome.GetPoints());
		RiderProfile player = SpeedwayGame.ms_oPlayerProfile.m_oProfile;

		GameRun.Type("click ID_CLOSE");
		assertTrue(GameRun.Screen(), GameRun.Screen().startsWith("DialogueYesNo"));
		GameRun.Type("click ID_YES");
		assertSame(player, SpeedwayGame.ms_oPlayerProfile.m_oProfile);
		t = Leg(SpeedwayGame.GetTeamProfile(1), SpeedwayGame.GetTeamProfile(0), true);
		ev = (LeagueEvent)League.GetInstance().m_EventList[0].get(1);
		assertTrue(ev.IsCompleted() && ev.GetHomePoints() == t.m_TeamHome.GetPoints());

		// No third question: the main menu.
		GameRun.Type("click ID_CLOSE");
		assertTrue(GameRun.Screen(), GameRun.Screen().startsWith("MainMenu"));
		assertNull(GameType.GetInstance());
	}
}
