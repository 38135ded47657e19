import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The game's screens load from their layouts and take clicks, typed text and keys: a new player is
 * created in the nick dialog, the main menu is reached, and the keyboard opens the career screen,
 * where the difficulty select steps with the arrow keys.
 */
public class ScreenInputTest
{
	@Test
	public void KeysAndClicksReachTheScreens()
	{
		GameRun.Clean();
		GameRun.Start("text ID_EDIT Tom", "click ID_OK", "click ID_ACCEPT");

		UserInterface ui = UserInterface.GetTopUI();
		assertTrue(ui instanceof MainMenu);
		assertTrue(GameRun.Screen().contains("ID_CAREER"));

		// The first key only places the focus on the first item; the second moves it on; Enter presses.
		GameRun.Type("key 208", "key 208", "key 28");
		assertTrue(UserInterface.GetTopUI() instanceof CareerMode);

		GUIOptionsControlSelect cDifficulty = (GUIOptionsControlSelect)UserInterface.GetTopUI().GetElem("ID_DIFFICULTY");
		int nBefore = cDifficulty.m_vOptions.indexOf(cDifficulty.GetSelected());
		GameRun.Type("key 208", "key 205");
		assertEquals(nBefore + 1, cDifficulty.m_vOptions.indexOf(cDifficulty.GetSelected()));
		EngineHost.Stop();
	}
}
