import static org.junit.Assert.*;

import java.io.File;

import org.junit.Test;

/** Video options: a new resolution asks for confirmation, No or the timeout reverts it, a preset is applied and written. */
public class OptionsVideoTest
{
	@Test
	public void ResolutionRevertsAndPresetIsWritten()
	{
		GameRun.Clean();
		GameRun.Start("text ID_EDIT Tom", "click ID_OK", "click ID_ACCEPT", "click ID_OPTIONS", "click ID_PANEL_2");
		int nMode = GameObject.GetResolutionMode();
		GameRun.Type("click ID_RESOLUTION", "key 205", "click ID_ACCEPT");
		assertNotEquals(nMode, GameObject.GetResolutionMode());
		assertTrue(GameRun.Screen(), GameRun.Screen().contains("ID_NO"));
		GameRun.Type("click ID_NO");
		assertEquals(nMode, GameObject.GetResolutionMode());

		GameRun.Type("click ID_RESOLUTION", "key 205", "click ID_ACCEPT", "wait 15");
		assertEquals("the countdown ran out", nMode, GameObject.GetResolutionMode());

		GameRun.Type("click ID_RIGHT", "click ID_ACCEPT");
		assertTrue(new File("out/video.scr").isFile());
	}
}
