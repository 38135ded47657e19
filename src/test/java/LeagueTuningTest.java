/*
 * Buys the first shop item of part type 0 with ample cash and checks the purchase. Cash drops by
 * its price, the part joins the list as a second part, and the slot keeps its old part until
 * ID_PART_1 fits the new one and ID_PART_0 puts the old one back. A test ride then starts a
 * training race whose first rider has the player's profile.
 */
import static org.junit.Assert.*;

import org.junit.Test;

/** Tuning: a part bought in the shop is fitted in place of the old one; a test ride starts a training race from the garage. */
public class LeagueTuningTest
{
	@Test
	public void BuyFitSwapAndTestRide()
	{
		GameRun.Clean();
		GameRun.Start(LeagueStartTest.CAREER);
		Rider r = League.GetInstance().GetPlayerRider();
		// A large sum keeps the price from blocking the purchase, so the deduction equals the
		// price exactly.
		r.m_fCash = 100000;
		Parts parts = r.m_oParts;
		Part old = parts.GetSelected(0);
		Item item = (Item)Items.ms_oItems.GetShopItems(0).get(0);

		GameRun.Type("click ID_SHOP", "wait 2", "click ID_ITEM_0", "click ID_BACK", "click ID_TUNING");
		assertEquals(100000 - item.GetPrice(), r.m_fCash, 0.01f);
		// Two parts of type 0: the starting one, and the bought one at index 1.
		assertEquals(2, parts.GetPartsOfType(0).size());
		Part bought = (Part)parts.GetPartsOfType(0).get(1);
		assertSame(item, bought.m_oItem);
		assertSame("the slot keeps its part", old, parts.GetSelected(0));

		GameRun.Type("click ID_PART_1");
		assertSame(bought, parts.GetSelected(0));
		// A newly fitted part shows the item's name and 100% condition on slot 0.
		assertTrue(GameRun.Screen(), GameRun.Screen().contains("ID_SLOT_0  \"Engine: " + item.m_sName + " (100%)\""));
		GameRun.Type("click ID_PART_0");
		assertSame(old, parts.GetSelected(0));

		GameRun.Type("click ID_BACK", "click ID_TEST_RIDE", "click ID_TRAINING", "wait 2");
		assertEquals(GameType.GT_TRAINING, GameType.ms_GameType);
		assertSame(r.m_Profile, GameType.GetInstance().m_oRaceMgr.m_oRiders.GetRider(0).m_Profile);
	}
}
