import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;

/**
 * The start command runs the game up to its first screen, takes typed commands, and the end of input
 * ends the game as the engine's exit does: SpeedwayGame.OnDestroy saves the config and the new
 * player's profile.
 */
public class HostStartTest
{
	@Test
	public void EndOfInputEndsTheGame() throws Exception
	{
		GameRun.Clean();
		String sOut = GameRun.Process("text ID_EDIT Tom", "click ID_OK", "click ID_ACCEPT");

		assertTrue(sOut.startsWith("CommonBackground") || sOut.contains("ProfileCreate"));
		assertTrue(sOut.contains("MainMenu"));
		assertTrue(!sOut.contains("[host]"));
		assertTrue(new File("Config.scr").isFile());
		assertTrue(new File("out/Profiles/Tom").isDirectory());
	}
}
