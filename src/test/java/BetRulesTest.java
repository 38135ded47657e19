import static org.junit.Assert.*;

import org.junit.Test;

/** The odds of a bet from the match's balance, and the settlement: a card pays stake times its multipliers only when every bet hits. */
public class BetRulesTest
{
	static void AssertMuls(Bet b, float fHome, float fDraw, float fAway)
	{
		assertArrayEquals(new float[] { fHome, fDraw, fAway }, b.m_fMul, 0.001f);
		// The bookmaker keeps a tenth.
		assertEquals(1 / 0.9f, 1 / b.GetMul(0) + 1 / b.GetMul(1) + 1 / b.GetMul(2), 0.001f);
	}

	@Test
	public void OddsAndSettlement()
	{
		GameRun.Clean();
		GameRun.Start(LeagueStartTest.CAREER);
		League l = League.GetInstance();
		Rider r = l.GetPlayerRider();
		r.m_fCash = 1000;

		// Ranks 4.5 and 4.4, 5th and 6th of the table: balance 0.2 x 0.1 + 0.15 at home = 0.17.
		Team t4 = l.GetTeam(0, 4), t5 = l.GetTeam(0, 5);
		BetCard card = new BetCard();
		AssertMuls(card.AddBet(new LeagueEvent(t4, t5), true, false, false), 0.9f / 0.57f, 4.5f, 0.9f / 0.23f);
		AssertMuls(card.AddBet(new LeagueEvent(t5, t4), true, false, false), 0.9f / 0.53f, 4.5f, 0.9f / 0.27f);
		// A probability never falls below 0.1.
		Bet b = new Bet();
		b.CalcMuls(0.5f);
		AssertMuls(b, 1.2f, 5.4f, 10.8f);

		// Home, draw and away all hit: the card pays 100 x the three multipliers; a line left empty does not count.
		LeagueEvent e1 = l.GetEventByID(1, 0), e2 = l.GetEventByID(1, 1), e3 = l.GetEventByID(2, 0);
		l.m_BetCard = card = new BetCard();
		Bet b1 = card.AddBet(e1, true, false, false), b2 = card.AddBet(e2, false, true, false), b3 = card.AddBet(e3, false, false, true);
		card.AddBet(l.GetEventByID(2, 1), false, false, false);
		float fWin = card.CalculateWin(100);
		assertEquals(100 * b1.GetMul() * b2.GetMul() * b3.GetMul(), fWin, 0.01f);
		e1.SetResult(2, 0, 50, 40, 0, 0, false);
		assertFalse("settled only when finished", b1.IsClosed());
		e1.SetResult(2, 0, 50, 40, 0, 0, true);
		e2.SetResult(1, 1, 45, 45, 0, 0, true);
		assertFalse(BetInfo.IsCardFinished(card));
		e3.SetResult(0, 2, 30, 60, 0, 0, true);
		l.m_GarageModule.UpdateUI();
		GameRun.Type("wait 1");
		assertTrue(GameRun.Screen(), GameRun.Screen().contains("ID_HITS  \"+\n+\n+\n\""));
		assertEquals(1000 + fWin, r.m_fCash, 0.01f);

		// One miss of two: nothing is paid.
		GameRun.Type("click ID_CLOSE");
		l.m_BetCard = card = new BetCard();
		card.AddBet(e1 = l.GetEventByID(1, 2), true, false, false);
		card.AddBet(e2 = l.GetEventByID(2, 2), true, false, false);
		card.CalculateWin(100);
		e1.SetResult(2, 0, 50, 40, 0, 0, true);
		e2.SetResult(1, 1, 45, 45, 0, 0, true);
		l.m_GarageModule.UpdateUI();
		GameRun.Type("wait 1");
		assertTrue(GameRun.Screen(), GameRun.Screen().contains("ID_HITS  \"+\n-\n\"") && GameRun.Screen().contains("ID_WIN  \"0\""));
		assertEquals(1000 + fWin, r.m_fCash, 0.01f);
	}
}
