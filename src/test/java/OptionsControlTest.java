import static org.junit.Assert.*;

import org.junit.Test;

/** Controls: a key redefined for an action is held by SpeedwayGame.m_oInput, saved, and loaded at the next start. */
public class OptionsControlTest
{
	@Test
	public void RedefinedKeyIsSavedAndLoaded() throws Exception
	{
		GameRun.Clean();
		GameRun.Process("text ID_EDIT Tom", "click ID_OK", "click ID_ACCEPT", "click ID_OPTIONS", "click ID_PANEL_3",
			"click ID_KEY_0", "key 30", "click ID_ACCEPT", "quit");
		GameRun.Start("click ID_PROFILE_0", "click ID_ACCEPT");
		assertEquals(30, SpeedwayGame.m_oInput.GetKeybActionKey(0));

		GameRun.Type("click ID_OPTIONS", "click ID_PANEL_3");
		String sKeyb = GameRun.Screen();
		GameRun.Type("click ID_CONTROL", "key 205");
		assertNotEquals("the device switch rewrites the rows", sKeyb, GameRun.Screen());
	}
}
