import static org.junit.Assert.*;

import org.junit.Test;

/** Play the player's match: heats through RaceManager, ended from the pause screen, then the newspaper, the result, the pay and the next match. */
public class LeagueMatchTest
{
	@Test
	public void MatchRunsHeatByHeatToResult()
	{
		GameRun.Clean();
		GameRun.Start(LeagueStartTest.CAREER);
		League l = League.GetInstance();
		if (!l.IsPlayerEventNext())
			GameRun.Type("click ID_TOURNAMENT");
		int iEvent = l.GetCurrentEventID();
		LeagueEvent ev = l.GetCurrentEvent(0);
		GameRun.Type("click ID_TOURNAMENT", "click ID_YES");

		GameTournament tour = (GameTournament)GameType.GetInstance();
		assertEquals(1, tour.GetHeat());
		Team home = ev.GetHomeTeam(), away = ev.GetVisitorTeam();
		assertSame(home, tour.m_TeamHome);
		assertEquals(java.util.Arrays.asList(home.GetRider(0), home.GetRider(1), away.GetRider(0), away.GetRider(1)),
			tour.m_oRaceMgr.m_oRiders.GetRaceRiders());
		assertNotNull(home.GetRider(0).m_Motor);

		for (int h = 1; h <= GameTournament.HEAT_NUM; h++)
		{
			if (GameRun.Screen().startsWith("ReserveSelect"))
				GameRun.Type("click ID_NO_CHANGE");
			assertEquals(h, tour.GetHeat());
			GameRun.Type("wait 2", "key 1", "click ID_END_RACE", "wait 3");
			assertTrue(GameRun.Screen(), GameRun.Screen().startsWith("RaceResults"));
			GameRun.Type("click ID_CONTINUE");
		}
		assertTrue(GameRun.Screen(), GameRun.Screen().startsWith("TournamentNewspaper"));
		// Each heat gives 3-2-1-0: the match is 90 points, stored in the event with its match points.
		assertTrue(ev.IsCompleted());
		assertTrue(home.GetPoints() == ev.GetHomePoints() && away.GetPoints() == ev.GetVisitorPoints() && ev.GetHomePoints() + ev.GetVisitorPoints() == 90);
		int mpHome = Integer.compare(ev.GetHomePoints(), ev.GetVisitorPoints()) + 1;
		assertTrue(mpHome == ev.GetHomeMatchPoints() && 2 - mpHome == ev.GetVisitorMatchPoints() && mpHome == home.GetMatchPoints());

		GameRun.Type("click ID_CLOSE");
		assertTrue(GameRun.Screen(), GameRun.Screen().startsWith("MoneyInfo"));
		float fPay = League.m_fMoneyBase + Math.max(0, League.m_fMoneyMatchWon) + Math.max(0, League.m_fMoneyBestRider);
		assertTrue(League.m_fMoneyBase > 0 && l.GetPlayerRider().m_Team.IsMatchWon() == League.m_fMoneyMatchWon > 0);
		assertEquals(fPay, l.GetPlayerRider().m_fCash, 0.01f);

		// The calendar moved on: the other leagues' matches of that round are simulated.
		GameRun.Type("click ID_NEXT");
		assertEquals(iEvent + 1, l.GetCurrentEventID());
		assertTrue(l.GetEventByID(1, iEvent).IsCompleted() && l.GetEventByID(2, iEvent).IsCompleted());
		assertTrue(GameRun.Screen(), GameRun.Screen().contains("Next match: " + LeagueStartTest.NextMatch(l) + "\""));
	}
}
