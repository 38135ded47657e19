/*
 * Drives the options screen twice through GameRun. The first pass changes four settings and
 * cancels, and the SpeedwayGame statics must keep the values read before it. The second pass makes
 * the same changes and accepts, and the statics must differ. After EngineHost.Stop the two numeric
 * statics are put back by hand, so only Saver.LoadProfile can bring the accepted values again.
 */
import static org.junit.Assert.*;

import org.junit.Test;

/** Game options: Accept changes SpeedwayGame's statics and they are saved with the profile; Cancel changes nothing. */
public class OptionsGameTest
{
	/**
	 * Each setting is clicked and then gets one key 205, so Cancel and Accept are tested against
	 * identical edits.
	 */
	static final String[] CHANGE = { "click ID_SIM_MODE", "key 205", "click ID_INJURIES", "key 205",
		"click ID_CAMERA", "key 205", "click ID_PRESENTATION", "key 205" };

	@Test
	public void AcceptChangesAndSavesCancelKeeps()
	{
		GameRun.Clean();
		GameRun.Start("text ID_EDIT Tom", "click ID_OK", "click ID_ACCEPT", "click ID_OPTIONS");
		// These are read before any edit, and both passes compare with them.
		int nSim = SpeedwayGame.ms_nSimMode, nCam = SpeedwayGame.ms_nCameraMode;
		boolean bInj = SpeedwayGame.ms_bInjuries, bPres = SpeedwayGame.ms_bShowPresentation;
		GameRun.Type(CHANGE);
		GameRun.Type("click ID_CANCEL");
		assertEquals(nSim, SpeedwayGame.ms_nSimMode);
		assertEquals(nCam, SpeedwayGame.ms_nCameraMode);
		assertEquals(bInj, SpeedwayGame.ms_bInjuries);
		assertEquals(bPres, SpeedwayGame.ms_bShowPresentation);

		GameRun.Type("click ID_OPTIONS");
		GameRun.Type(CHANGE);
		GameRun.Type("click ID_ACCEPT");
		assertNotEquals(nSim, SpeedwayGame.ms_nSimMode);
		assertNotEquals(nCam, SpeedwayGame.ms_nCameraMode);
		assertNotEquals(bInj, SpeedwayGame.ms_bInjuries);
		assertNotEquals(bPres, SpeedwayGame.ms_bShowPresentation);
		// The accepted values are kept before Stop because the profile load below must reproduce
		// them.
		int nSimSet = SpeedwayGame.ms_nSimMode, nCamSet = SpeedwayGame.ms_nCameraMode;
		EngineHost.Stop();

		// Saved with the profile at exit: loading it sets them again.
		SpeedwayGame.ms_nSimMode = nSim;
		SpeedwayGame.ms_nCameraMode = nCam;
		assertTrue(Saver.LoadProfile("Tom"));
		assertEquals(nSimSet, SpeedwayGame.ms_nSimMode);
		assertEquals(nCamSet, SpeedwayGame.ms_nCameraMode);
	}
}
