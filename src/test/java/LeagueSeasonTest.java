import static org.junit.Assert.*;

import java.util.*;

import org.junit.BeforeClass;
import org.junit.Test;

/** A season through the garage, phases simulated by League._SkipPhase: the phases, the cup pairings, promotion and relegation. */
public class LeagueSeasonTest
{
	static League l;
	static ArrayList<Integer> cAfterPhases = new ArrayList<>();
	static HashMap<Integer, List<LeagueEvent>[]> cStages = new HashMap<>(); // event lists of cup stages 0..3
	static List<Team>[] cMain = new List[3], cFinal = new List[3];
	static HashMap<Team, Integer> cLeague = new HashMap<>();
	static boolean bMoneyInfo;

	@BeforeClass
	public static void PlaySeason()
	{
		GameRun.Clean();
		GameRun.Start(LeagueStartTest.CAREER);
		l = League.GetInstance();
		for (int step = 0; step < 20 && League.m_iSeasonCount == 1; step++)
		{
			if (GameRun.Screen().startsWith("AfterPhase"))
			{
				cAfterPhases.add(League.m_iCupStage);
				for (int i = 0; i < 3; i++)
				{
					for (Team t : (List<Team>)l.m_Teams[i])
						cLeague.put(t, i);
					cFinal[i] = new ArrayList<>(l.m_FinalTableLists[i]);
				}
				GameRun.Type("click ID_NEXT");
				for (int i = 0; i < 3 && League.m_iCupStage == 0; i++)
					cMain[i] = new ArrayList<>(l.m_TableLists[i]);
			}
			else if (League.m_iCupStage == League.CUP_STAGE_BARRAGE)
				for (int e = 0; e < 2; e++)
				{
					// Each team wins its home leg: in barrage 0 the lower league's team by more points, in barrage 1 the upper's.
					for (int i = 0; i < 2; i++)
						l.GetCurrentEvent(i).SetResult(2, 0, i == e ? 46 : 60, i == e ? 44 : 30, 0, 0, true);
					l.NextEvent();
				}
			else
				l._SkipPhase();
			GameRun.Type("wait 1");
			if (League.m_iCupStage >= 0 && League.m_iCupStage <= 3)
				cStages.putIfAbsent(League.m_iCupStage, new List[] { new ArrayList<>(l.m_EventList[0]), new ArrayList<>(l.m_EventList[1]), new ArrayList<>(l.m_EventList[2]) });
		}
		bMoneyInfo = GameRun.Screen().startsWith("MoneyInfo");
	}

	@Test
	public void PhasesLeadToNextSeason()
	{
		// Regular season over, barrage next, season over; MoneyInfo with the title money; the new season.
		assertEquals(Arrays.asList(-1, 3, 4), cAfterPhases);
		assertEquals(new HashSet<>(Arrays.asList(0, 1, 2, 3)), cStages.keySet());
		Team p = l.m_PlayerTeam;
		int lg = cLeague.get(p);
		float fReward = p == l.GetTeamFinalWinner(lg) ? RewardList.GetRewardForMaster(lg) : p == l.GetTeamFinalLooser(lg) ? RewardList.GetRewardForViceMaster(lg) : 0;
		assertEquals(fReward > 0, bMoneyInfo);
		assertEquals(fReward, l.GetPlayerRider().m_fCash, 0.01f);
		GameRun.Type(bMoneyInfo ? "click ID_NEXT" : "screen", "click ID_TOURNAMENT");
		assertTrue(GameRun.Screen(), GameRun.Screen().startsWith("LeagueGarage"));
		assertTrue(League.m_iSeasonCount == 2 && League.m_iCupStage == -1 && l.IsPlayerEventNext() && l.GetEventNum(2) == 56);
	}

	// a is placed before b in these events: more match points, or as many and at least as many run points.
	static void AssertBetter(List<LeagueEvent> evs, Team a, Team b)
	{
		int[] n = new int[4];
		for (LeagueEvent ev : evs)
			for (int k = 0; k < 2; k++)
			{
				Team t = k == 0 ? a : b;
				n[2 * k] += ev.GetHomeTeam() == t ? ev.GetHomeMatchPoints() : ev.GetVisitorTeam() == t ? ev.GetVisitorMatchPoints() : 0;
				n[2 * k + 1] += ev.GetHomeTeam() == t ? ev.GetHomePoints() : ev.GetVisitorTeam() == t ? ev.GetVisitorPoints() : 0;
			}
		assertTrue(a.GetName() + " before " + b.GetName(), n[0] > n[2] || n[0] == n[2] && n[1] >= n[3]);
	}

	// The stage's first legs are these pairings (home, visitor) of these types, then the return legs in the same order.
	static void AssertPairs(List<LeagueEvent> evs, int[] aTypes, Team... t)
	{
		assertEquals(t.length, evs.size());
		for (int k = 0; k < t.length; k++)
		{
			LeagueEvent ev = evs.get(k);
			int j = 2 * (k % (t.length / 2)) + (k < t.length / 2 ? 0 : 1);
			assertTrue(ev.GetInfo(), t[j] == ev.GetHomeTeam() && t[j ^ 1] == ev.GetVisitorTeam() && aTypes[k % aTypes.length] == ev.GetType()
				&& ev.IsRevenge() == k >= t.length / 2);
		}
	}

	@Test
	public void CupPairings()
	{
		for (int i = 0; i < 3; i++)
		{
			// Stage 1: the regular table's places 6-1, 5-2, 4-3.
			List<Team> m = cMain[i];
			List<LeagueEvent> s1 = cStages.get(0)[i], s2 = cStages.get(1)[i], s3 = cStages.get(2)[i];
			AssertPairs(s1, new int[] { 1 }, m.get(5), m.get(0), m.get(4), m.get(1), m.get(3), m.get(2));
			Team[] w = new Team[3], lo = new Team[3];
			for (int k = 0; k < 3; k++)
			{
				w[k] = l.GetTeamBiMatchWinner(i, k);
				lo[k] = l.GetTeamBiMatchLooser(i, k);
			}
			for (int k = 0; k < 3; k++)
			{
				LeagueEvent ev = s1.get(k);
				boolean bHomeWon = Arrays.asList(w).contains(ev.GetHomeTeam());
				assertTrue(Arrays.asList(lo).contains(bHomeWon ? ev.GetVisitorTeam() : ev.GetHomeTeam()));
				AssertBetter(s1, bHomeWon ? ev.GetHomeTeam() : ev.GetVisitorTeam(), bHomeWon ? ev.GetVisitorTeam() : ev.GetHomeTeam());
				if (k > 0)
				{
					AssertBetter(s1, w[k - 1], w[k]);
					AssertBetter(s1, lo[k - 1], lo[k]);
				}
			}
			// Stage 2: best loser against best winner, winners 2 and 3, places 7 and 8 (type 5).
			AssertPairs(s2, new int[] { 2, 2, 5 }, lo[0], w[0], w[2], w[1], m.get(7), m.get(6));
			Team[] sw = { l.GetTeamSemiFinalWinner(i, 0), l.GetTeamSemiFinalWinner(i, 1) };
			Team[] sl = { l.GetTeamSemiFinalLooser(i, 0), l.GetTeamSemiFinalLooser(i, 1) };
			AssertBetter(s2, sw[0], sw[1]);
			AssertBetter(s2, sl[0], sl[1]);
			AssertBetter(s2, l.GetTeamLastWinner(i), l.GetTeamLastLooser(i));
			// Stage 3: the final (type 3) and the match for third place (type 4); then the final table.
			AssertPairs(s3, new int[] { 3, 4 }, sw[1], sw[0], sl[1], sl[0]);
			AssertBetter(s3, l.GetTeamFinalWinner(i), l.GetTeamFinalLooser(i));
			AssertBetter(s3, l.GetTeamSubFinalWinner(i), l.GetTeamSubFinalLooser(i));
			assertEquals(Arrays.asList(l.GetTeamFinalWinner(i), l.GetTeamFinalLooser(i), l.GetTeamSubFinalWinner(i), l.GetTeamSubFinalLooser(i),
				lo[1], lo[2], l.GetTeamLastWinner(i), l.GetTeamLastLooser(i)), cFinal[i]);
		}
		// Barrage: the 7th of the upper league against the final's loser of the league below.
		for (int i = 0; i < 2; i++)
			AssertPairs(cStages.get(3)[i], new int[] { 6 }, cMain[i].get(6), l.GetTeamFinalLooser(i + 1));
		assertEquals(0, cStages.get(3)[2].size());
	}

	@Test
	public void PromotionAndRelegation()
	{
		HashMap<Team, Integer> expect = new HashMap<>(cLeague);
		for (int i = 0; i < 2; i++)
		{
			Team bw = l.GetTeamBarrageWinner(i);
			// Level on match points, the barrage goes to the team with more run points.
			assertSame("barrage " + i + " won by " + bw.GetName(), i == 0 ? l.GetTeamFinalLooser(1) : cMain[1].get(6), bw);
			expect.put(cMain[i].get(7), i + 1);
			expect.put(cFinal[i + 1].get(0), i);
			expect.put(bw, i);
			expect.put(l.GetTeamBarrageLooser(i), i + 1);
		}
		for (int i = 0; i < 3; i++)
		{
			assertEquals(8, l.GetTeamNum(i));
			for (Team t : (List<Team>)l.m_Teams[i])
				assertEquals(t.GetName(), (Integer)i, expect.get(t));
		}
	}
}
