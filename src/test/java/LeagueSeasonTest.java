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
	static HashMap<Team, Integer> cPoints = new HashMap<>(), cLeague = new HashMap<>();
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
					{
						cPoints.putIfAbsent(t, t.GetMatchPoints());
						cLeague.put(t, i);
					}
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
		// Regular season over, barrage next, season over; then MoneyInfo with the title money, and the new season.
		assertEquals(Arrays.asList(-1, 3, 4), cAfterPhases);
		assertEquals(new HashSet<>(Arrays.asList(0, 1, 2, 3)), cStages.keySet());
		assertEquals(2, League.m_iSeasonCount);
		Team p = l.m_PlayerTeam;
		int lg = cLeague.get(p);
		float fReward = p == l.GetTeamFinalWinner(lg) ? RewardList.GetRewardForMaster(lg) : p == l.GetTeamFinalLooser(lg) ? RewardList.GetRewardForViceMaster(lg) : 0;
		assertEquals(fReward > 0, bMoneyInfo);
		assertEquals(fReward, l.GetPlayerRider().m_fCash, 0.01f);
		if (bMoneyInfo)
			GameRun.Type("click ID_NEXT");
		GameRun.Type("click ID_TOURNAMENT");
		assertTrue(GameRun.Screen(), GameRun.Screen().startsWith("LeagueGarage"));
		assertTrue(l.IsPlayerEventNext() && League.m_iCupStage == -1);
		for (int i = 0; i < 3; i++)
			assertEquals(56, l.GetEventNum(i));
	}

	// Match points and run points the team scored in these events.
	static int[] Tally(List<LeagueEvent> evs, Team t)
	{
		int[] a = new int[2];
		for (LeagueEvent ev : evs)
			if (ev.GetHomeTeam() == t || ev.GetVisitorTeam() == t)
			{
				a[0] += ev.GetHomeTeam() == t ? ev.GetHomeMatchPoints() : ev.GetVisitorMatchPoints();
				a[1] += ev.GetHomeTeam() == t ? ev.GetHomePoints() : ev.GetVisitorPoints();
			}
		return a;
	}

	// a is placed before b: more match points, or as many and at least as many run points.
	static void AssertBetter(List<LeagueEvent> evs, Team a, Team b)
	{
		int[] ta = Tally(evs, a), tb = Tally(evs, b);
		assertTrue(a.GetName() + " before " + b.GetName(), ta[0] > tb[0] || ta[0] == tb[0] && ta[1] >= tb[1]);
	}

	// The stage's events are these pairings (home, visitor), the second half their return legs, of this type.
	static void AssertPairs(List<LeagueEvent> evs, int[] aTypes, Team... t)
	{
		assertEquals(t.length / 2, evs.size());
		for (int k = 0; k < evs.size(); k++)
		{
			LeagueEvent ev = evs.get(k);
			assertTrue(ev.GetInfo(), t[2 * k] == ev.GetHomeTeam() && t[2 * k + 1] == ev.GetVisitorTeam() && aTypes[k % aTypes.length] == ev.GetType());
			assertEquals(k >= evs.size() / 2, ev.IsRevenge());
		}
	}

	@Test
	public void CupPairings()
	{
		for (int i = 0; i < 3; i++)
		{
			List<Team> m = cMain[i];
			for (int k = 1; k < 8; k++)
				assertTrue(cPoints.get(m.get(k - 1)) >= cPoints.get(m.get(k)));
			// Stage 1: the regular table's places 6-1, 5-2, 4-3.
			List<LeagueEvent> s1 = cStages.get(0)[i], s2 = cStages.get(1)[i], s3 = cStages.get(2)[i];
			AssertPairs(s1, new int[] { 1 }, m.get(5), m.get(0), m.get(4), m.get(1), m.get(3), m.get(2), m.get(0), m.get(5), m.get(1), m.get(4), m.get(2), m.get(3));
			Team[] w = new Team[3], lo = new Team[3];
			for (int k = 0; k < 3; k++)
			{
				w[k] = l.GetTeamBiMatchWinner(i, k);
				lo[k] = l.GetTeamBiMatchLooser(i, k);
				LeagueEvent ev = s1.get(k);
				boolean bHomeWon = Arrays.asList(w).contains(ev.GetHomeTeam());
				assertTrue(Arrays.asList(lo).contains(bHomeWon ? ev.GetVisitorTeam() : ev.GetHomeTeam()));
				AssertBetter(s1, bHomeWon ? ev.GetHomeTeam() : ev.GetVisitorTeam(), bHomeWon ? ev.GetVisitorTeam() : ev.GetHomeTeam());
			}
			for (int k = 1; k < 3; k++)
			{
				AssertBetter(s1, w[k - 1], w[k]);
				AssertBetter(s1, lo[k - 1], lo[k]);
			}
			// Stage 2: best loser against best winner, winners 2 and 3, places 7 and 8.
			AssertPairs(s2, new int[] { 2, 2, 5 }, lo[0], w[0], w[2], w[1], m.get(7), m.get(6), w[0], lo[0], w[1], w[2], m.get(6), m.get(7));
			Team[] sw = { l.GetTeamSemiFinalWinner(i, 0), l.GetTeamSemiFinalWinner(i, 1) };
			Team[] sl = { l.GetTeamSemiFinalLooser(i, 0), l.GetTeamSemiFinalLooser(i, 1) };
			AssertBetter(s2, sw[0], sw[1]);
			AssertBetter(s2, sl[0], sl[1]);
			AssertBetter(s2, l.GetTeamLastWinner(i), l.GetTeamLastLooser(i));
			// Stage 3: the final (type 3) and the match for third place (type 4); then the final table.
			AssertPairs(s3, new int[] { 3, 4 }, sw[1], sw[0], sl[1], sl[0], sw[0], sw[1], sl[0], sl[1]);
			AssertBetter(s3, l.GetTeamFinalWinner(i), l.GetTeamFinalLooser(i));
			AssertBetter(s3, l.GetTeamSubFinalWinner(i), l.GetTeamSubFinalLooser(i));
			assertEquals(Arrays.asList(l.GetTeamFinalWinner(i), l.GetTeamFinalLooser(i), l.GetTeamSubFinalWinner(i), l.GetTeamSubFinalLooser(i),
				lo[1], lo[2], l.GetTeamLastWinner(i), l.GetTeamLastLooser(i)), cFinal[i]);
		}
		// Barrage: the 7th of the upper league against the final's loser of the league below.
		for (int i = 0; i < 2; i++)
			AssertPairs(cStages.get(3)[i], new int[] { 6 }, cMain[i].get(6), l.GetTeamFinalLooser(i + 1), l.GetTeamFinalLooser(i + 1), cMain[i].get(6));
		assertEquals(0, cStages.get(3)[2].size());
	}

	@Test
	public void PromotionAndRelegation()
	{
		HashMap<Team, Integer> expect = new HashMap<>(cLeague);
		for (int i = 0; i < 2; i++)
		{
			Team bw = l.GetTeamBarrageWinner(i), bl = l.GetTeamBarrageLooser(i);
			// Level on match points, the barrage goes to the team with more run points.
			assertSame(i == 0 ? l.GetTeamFinalLooser(1) : cMain[1].get(6), bw);
			expect.put(cMain[i].get(7), i + 1);
			expect.put(cFinal[i + 1].get(0), i);
			expect.put(bw, i);
			expect.put(bl, i + 1);
		}
		for (int i = 0; i < 3; i++)
		{
			assertEquals(8, l.GetTeamNum(i));
			for (Team t : (List<Team>)l.m_Teams[i])
				assertEquals(t.GetName(), (Integer)i, expect.get(t));
		}
	}
}
