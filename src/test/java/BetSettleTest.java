import static org.junit.Assert.*;

import org.junit.Test;

/** A card on two matches of the other leagues: advancing the calendar settles it, BetInfo shows the hits and pays a winning card. */
public class BetSettleTest
{
	@Test
	public void AdvanceSettlesAndPays()
	{
		GameRun.Clean();
		GameRun.Start(LeagueStartTest.CAREER);
		for (int k = 0; k < 30 && League.GetInstance().GetNextPlayerEventID() == 0; k++)
			GameRun.Type("click ID_EXIT", "click ID_YES", "click ID_CAREER", "click ID_NEW", "click ID_TEAM_0", "click ID_RIDER_0");
		League l = League.GetInstance();
		l.GetPlayerRider().m_fCash = 1000;
		// The lines run league by league over the rounds up to the player's match: home wins on the first line of leagues 1 and 2.
		int n = l.GetNextPlayerEventID() + 1;
		GameRun.Type("click ID_BETTING", "click ID_RESULT_0", "key 28");
		for (int b = 0; b < 2; b++)
		{
			for (int k = 0; k < 3 * n; k++)
				GameRun.Type("key 208");
			GameRun.Type("key 28");
		}
		GameRun.Type("click ID_ACCEPT");
		assertEquals(500, l.GetPlayerRider().m_fCash, 0.01f);
		BetCard card = l.m_BetCard;
		Bet b1 = card.GetBetByID(n), b2 = card.GetBetByID(2 * n);
		assertEquals(2, card.GetBetCount());
		assertTrue(b1.m_iSet == 0 && b2.m_iSet == 0);
		assertSame(l.GetEventByID(1, 0), b1.m_Event);
		assertSame(l.GetEventByID(2, 0), b2.m_Event);

		GameRun.Type("click ID_TOURNAMENT");
		assertTrue(GameRun.Screen(), GameRun.Screen().startsWith("BetInfo"));
		assertTrue(b1.IsClosed() && b2.IsClosed());
		boolean bHit1 = b1.m_Event.GetResultID() == 0, bHit2 = b2.m_Event.GetResultID() == 0;
		assertTrue(GameRun.Screen(), GameRun.Screen().contains("ID_HITS  \"" + (bHit1 ? "+" : "-") + "\n" + (bHit2 ? "+" : "-") + "\n\""));
		int iWin = bHit1 && bHit2 ? (int)card.m_fStoredWin : 0;
		assertTrue(GameRun.Screen(), GameRun.Screen().contains("ID_WIN  \"" + iWin + "\""));
		assertEquals(500 + (bHit1 && bHit2 ? card.m_fStoredWin : 0), l.GetPlayerRider().m_fCash, 0.01f);
		assertNull(l.m_BetCard);
		GameRun.Type("click ID_CLOSE");
		assertTrue(GameRun.Screen(), GameRun.Screen().startsWith("LeagueGarage"));
	}
}
