import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;

/**
 * Server settings (41) from the main menu's network menu: edited values are saved to the profile's
 * settings file, out-of-range numbers are clamped, and the next visit shows the saved values.
 */
public class NetSettingsTest
{
	@Test
	public void SettingsAreSavedClampedAndShownAgain() throws Exception
	{
		GameRun.Clean();
		GameRun.Start("text ID_EDIT Tom", "click ID_OK", "click ID_ACCEPT", "click ID_NETWORK", "click ID_INTERNET_SETTINGS",
			"text ID_SERVER_NAME Friday race", "text ID_MAX_PLAYERS 9", "text ID_GAME_PORT 70000", "text ID_PASSWORD pw",
			"click ID_ACCEPT");

		String sFile = new String(Files.readAllBytes(Paths.get(NetPlayerProfile.GetCurrentServerSettingsFile())), "UTF-8");
		assertTrue(sFile.contains("ServerName(\"Friday race\")"));
		assertTrue(sFile.contains("MaxPlayers(4)"));
		assertTrue(sFile.contains("GamePort(" + NetServerInfo._PORT_MAX + ")"));
		assertTrue(sFile.contains("Password(\"pw\")"));

		GameRun.Type("click ID_SERVER_SETTINGS");
		NetServerOptions ui = (NetServerOptions)UserInterface.GetTopUI();
		assertEquals("Friday race", ui.m_cName.GetEditValue());
		assertEquals("4", ui.m_cMaxPlayers.GetEditValue());
		assertEquals("pw", ui.m_cPassword.GetEditValue());
		EngineHost.Stop();
	}
}
