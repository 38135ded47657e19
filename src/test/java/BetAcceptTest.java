import static org.junit.Assert.*;

import org.junit.Test;

/** Betting from the garage: Accept is refused with a stake above the cash or no bet; an accepted card costs the stake and is saved with the career. */
public class BetAcceptTest
{
	static boolean AcceptOn()
	{
		return GameRun.Screen().contains("ID_ACCEPT  \"Accept\"\n");
	}

	@Test
	public void AcceptTakesStakeAndCardIsSaved()
	{
		GameRun.Clean();
		GameRun.Start(LeagueStartTest.CAREER);
		League l = League.GetInstance();
		Rider r = l.GetPlayerRider();
		r.m_fCash = 300;
		// The first stake, 500, is above the cash.
		GameRun.Type("click ID_BETTING", "click ID_RESULT_0");
		assertFalse(GameRun.Screen(), AcceptOn());
		GameRun.Type("click ID_ACCEPT");
		assertTrue(GameRun.Screen().startsWith("Betting"));
		GameRun.Type("click ID_BTN_RIGHT");
		assertTrue(GameRun.Screen(), AcceptOn());
		GameRun.Type("click ID_RESULT_0");
		assertFalse("no bet", AcceptOn());
		// Home wins on the first two lines, stake 250.
		GameRun.Type("click ID_RESULT_0", "click ID_EVENT_1/ID_RESULT_0", "click ID_ACCEPT");
		assertTrue(GameRun.Screen(), GameRun.Screen().startsWith("LeagueGarage"));
		assertEquals(50, r.m_fCash, 0.01f);
		BetCard card = l.m_BetCard;
		assertEquals(2, card.GetBetCount());
		String sCard = card.GetBetHomeInfo() + card.GetBetAwayInfo() + card.GetBetsInfo() + card.m_fStoredWin;
		Bet b0 = card.GetBetByID(0), b1 = card.GetBetByID(1);
		assertTrue(b0.m_iSet == 0 && b1.m_iSet == 0);
		assertSame(l.GetEventByID(0, l.GetCurrentEventID()), b0.m_Event);
		assertEquals(250 * b0.GetMul() * b1.GetMul(), card.m_fStoredWin, 0.01f);

		GameRun.Type("click ID_OPTIONS", "click ID_SAVE", "click ID_SLOT_1", "click ID_BACK", "click ID_BACK",
			"click ID_OPTIONS", "click ID_LOAD", "click ID_SLOT_1");
		League l2 = League.GetInstance();
		assertNotSame(l, l2);
		BetCard card2 = l2.m_BetCard;
		assertEquals(sCard, card2.GetBetHomeInfo() + card2.GetBetAwayInfo() + card2.GetBetsInfo() + card2.m_fStoredWin);
		assertEquals(50, l2.GetPlayerRider().m_fCash, 0.01f);
		// The bets point at the loaded league's own events.
		assertSame(l2.GetEventByID(0, l2.GetCurrentEventID()), card2.GetBetByID(0).m_Event);
		assertTrue(l2.m_EventList[1].contains(card2.GetBetByID(1).m_Event) || l2.m_EventList[0].contains(card2.GetBetByID(1).m_Event));
	}
}
