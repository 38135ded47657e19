import static org.junit.Assert.*;

import java.io.File;

import org.junit.Test;

/** Saving the instant replay under a typed name: an empty name is refused, a name gives the file in out/Replays. */
public class ReplaySaveTest
{
	@Test
	public void ReplayIsSavedUnderAName()
	{
		RaceReplay g = ReplayWatchTest.ToReplay();
		GameRun.Type("click ID_SAVE");
		assertTrue(GameRun.Screen(), GameRun.Screen().startsWith("SaveReplay"));
		assertTrue(g.m_oReplayManager.IsPaused());

		GameRun.Type("click ID_SAVE");
		String s = GameRun.Screen();
		assertTrue(s, s.startsWith("DialogueOK") && s.contains(Text.Get("&SaveReplay_NoName&")));
		File dir = new File("out/Replays");
		assertTrue(dir.list() == null || dir.list().length == 0);

		GameRun.Type("click ID_OK", "text ID_NAME myrace", "click ID_SAVE");
		assertTrue(new File(dir, "myrace.rpl").length() > 0);
		assertTrue(g.m_bVisible);
		assertFalse(GameRun.Screen().startsWith("SaveReplay"));
	}
}
