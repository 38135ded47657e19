/*
 * Opens the sound panel and moves both sliders. The engine volumes and the SpeedwaySettings fields
 * must follow at once, and Cancel must put back the engine volumes read before. The sound file
 * appears only after a second visit ends with Accept, and it must carry the current 3D quality.
 */
import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

/** Sound options: the sliders change the volumes at once, Cancel restores them, Accept writes the sound file. */
public class OptionsSoundTest
{
	@Test
	public void SlidersCancelAndAccept() throws Exception
	{
		GameRun.Clean();
		GameRun.Start("text ID_EDIT Tom", "click ID_OK", "click ID_ACCEPT", "click ID_OPTIONS", "click ID_PANEL_1");
		int nMusic = GameObject.GetAudioWaveVolume(), nSfx = GameObject.GetAudioFXVolume();
		GameRun.Type("slide ID_SLIDER_MUSIC 8", "slide ID_SLIDER_SFX 2");
		assertEquals(8, GameObject.GetAudioWaveVolume());
		assertEquals(8, SpeedwaySettings.m_iMusicVolume);
		assertEquals(2, GameObject.GetAudioFXVolume());
		assertEquals(2, SpeedwaySettings.m_iSFXVolume);
		GameRun.Type("click ID_CANCEL");
		assertEquals(nMusic, GameObject.GetAudioWaveVolume());
		assertEquals(nSfx, GameObject.GetAudioFXVolume());

		File f = new File("out/Profiles/Tom/sound.scr");
		// The file is still absent after the Cancel, so Cancel writes nothing.
		assertFalse(f.exists());
		GameRun.Type("click ID_OPTIONS", "click ID_PANEL_1", "click ID_AUDIO_QUALITY", "key 205", "click ID_ACCEPT");
		assertTrue(f.isFile());
		// The expected value comes from the engine rather than a fixed number, so any quality the
		// key moves to passes.
		assertTrue(Files.readString(f.toPath()).contains("3DQuality(" + GameObject.GetAudio3DQuality() + ")"));
	}
}
