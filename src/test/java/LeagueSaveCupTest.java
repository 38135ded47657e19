/*
 * Checks that saving and loading a career in the cup phase brings back the whole League state.
 * Dump flattens the season statics, the player's cash and parts, and every league's teams, events,
 * bracket slots and final table into one string. Id names each team by its league and position, so
 * the two dumps can be compared as text. The test skips phases up to the barrage and sets cash and
 * a part's condition to marked values. It then saves in slot 2, dumps, loads, dumps again and
 * compares.
 */
import static org.junit.Assert.*;

import java.util.List;

import org.junit.Test;

/** Save round trip in the cup phase: teams, events, bracket slots (the same Team objects as the leagues') and cash come back as saved. */
public class LeagueSaveCupTest
{
	// Teams as their places in the leagues' team lists: a copy of a team would show as "?".
	static String Id(League l, Team... a)
	{
		String s = "";
		for (Team t : a)
		{
			int i = 0;
			// Searches leagues 0 to 2; i stops at 3 when no list holds t.
			while (i < 3 && !l.m_Teams[i].contains(t))
				i++;
			// The null check comes before the "?" case. For example, the third team of league 1
			// prints " 1:2".
			s += " " + (t == null ? "-" : i == 3 ? "?" : i + ":" + l.m_Teams[i].indexOf(t));
		}
		return s;
	}

	static String Dump(League l)
	{
		Rider r = l.GetPlayerRider();
		// The cup stage and season count are static, so the comparison also covers statics that
		// the load must restore.
		String s = League.m_iCupStage + " " + League.m_iSeasonCount + " " + l.GetCurrentEventID() + " " + r.m_fCash + Id(l, l.m_PlayerTeam);
		// Each part's name, condition, tuning and selected flag are joined without separators.
		for (Part p : (List<Part>)r.m_oParts.m_cParts)
			s += " " + p.GetName() + p.m_fCondition + p.m_iTuning + r.m_oParts.IsSelected(p);
		for (int i = 0; i < 3; i++)
		{
			for (Team t : (List<Team>)l.m_Teams[i])
				s += "\n" + t.GetName() + " " + t.GetFullPointInfo() + " " + t.GetMatchCount() + " " + t.GetMainPhaseTablePos() + " " + t.GetRank();
			for (LeagueEvent e : (List<LeagueEvent>)l.m_EventList[i])
				s += "\n" + Id(l, e.GetHomeTeam(), e.GetVisitorTeam()) + e.GetResultInfo() + e.GetType() + e.IsRevenge() + e.IsCompleted();
			// The bracket slots come in a fixed order, then the final table as a list of Ids.
			s += "\n" + Id(l, l.GetTeamBiMatchWinner(i, 0), l.GetTeamBiMatchWinner(i, 1), l.GetTeamBiMatchWinner(i, 2), l.GetTeamBiMatchLooser(i, 0),
				l.GetTeamBiMatchLooser(i, 1), l.GetTeamBiMatchLooser(i, 2), l.GetTeamSemiFinalWinner(i, 0), l.GetTeamSemiFinalWinner(i, 1),
				l.GetTeamSemiFinalLooser(i, 0), l.GetTeamSemiFinalLooser(i, 1), l.GetTeamLastWinner(i), l.GetTeamLastLooser(i), l.GetTeamSubFinalWinner(i),
				l.GetTeamSubFinalLooser(i), l.GetTeamFinalWinner(i), l.GetTeamFinalLooser(i), l.GetTeamBarrageWinner(i), l.GetTeamBarrageLooser(i))
				+ Id(l, (Team[])l.m_FinalTableLists[i].toArray(new Team[0]));
		}
		return s;
	}

	@Test
	public void CupPhaseRoundTrip()
	{
		GameRun.Clean();
		GameRun.Start(LeagueStartTest.CAREER);
		League l = League.GetInstance();
		// The first skip ends the regular season and ID_NEXT leaves its after-phase screen. Three
		// more skips then run the cup stages, after which ID_NEXT leads to the barrage.
		l._SkipPhase();
		GameRun.Type("wait 1", "click ID_NEXT");
		for (int k = 0; k < 3; k++)
			l._SkipPhase();
		GameRun.Type("wait 1", "click ID_NEXT");
		assertEquals(League.CUP_STAGE_BARRAGE, League.m_iCupStage);
		// These marked values differ from what a new career would hold, so the dump shows they
		// were saved rather than rebuilt.
		l.GetPlayerRider().m_fCash = 1234;
		((Part)l.GetPlayerRider().m_oParts.m_cParts.get(0)).m_fCondition = 0.5f;

		GameRun.Type("click ID_OPTIONS", "click ID_SAVE", "click ID_SLOT_2", "click ID_BACK", "click ID_BACK");
		String sSaved = Dump(l);
		GameRun.Type("click ID_OPTIONS", "click ID_LOAD", "click ID_SLOT_2");
		League l2 = League.GetInstance();
		// Proves the load built a new League instead of keeping the one that was saved.
		assertNotSame(l, l2);
		assertEquals(sSaved, Dump(l2));
		// The dumps are equal, so neither has a "?": every loaded slot points at a Team from the
		// loaded leagues.
		assertFalse(sSaved, sSaved.contains("?"));

		// The loaded career plays on to the next season.
		l2._SkipPhase();
		GameRun.Type("wait 1", "click ID_NEXT");
		assertEquals(2, League.m_iSeasonCount);
	}
}
