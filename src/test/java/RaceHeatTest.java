import static org.junit.Assert.*;

import java.util.ArrayList;

import org.junit.Test;

/**
 * A heat of the player and three CPU riders: motors by type in their start boxes, the start
 * states in order, the commentator's lines. Holds the helpers of the Race*Test classes.
 */
public class RaceHeatTest
{
	// A single race from the first start, up to the heat's presentation; with bScene first the start
	// gate, boxes and grid girls of a stadium (the game takes them by name).
	static RaceManager StartHeat(boolean bScene) throws Exception
	{
		GameRun.Clean();
		EngineHost.Start(new String[0]);
		if (bScene)
			Make("StartMachine", "START_MACHINE", 0, 0);
		for (int i = 0; bScene && i < 4; i++)
		{
			Make("MeshObject", "START_BOX_" + i, 100 * i, -50);
			Make("AnimableObject", "GRID_GIRL_" + i, 100 * i, 50);
		}
		GameRun.Type("text ID_EDIT Tester", "click ID_OK", "click ID_ACCEPT", "click ID_GAME", "click ID_SINGLE_RACE",
			"click ID_ACCEPT", "click ID_NEXT_1", "click ID_NEXT_2", "click ID_NEXT_2", "click ID_NEXT_3", "click ID_NEXT_3",
			"click ID_NEXT_3", "click ID_ACCEPT");
		RaceManager rm = GameType.GetInstance().m_oRaceMgr;
		for (int i = 0; i < 150 && State(rm).isEmpty(); i++)
			EngineHost.Frames(0.02f);
		return rm;
	}

	static void Make(String sClass, String sName, float x, float z)
	{
		MeshObject o = (MeshObject)Game.sm_cSingleton.CreateObject(sClass);
		o.SetName(sName);
		o.SetPosition(x, 0, z);
		o.SetDir(Vector.Forward);
	}

	static String State(RaceManager rm) throws Exception
	{
		java.lang.reflect.Field f = RaceManager.class.getDeclaredField("m_RaceState");
		f.setAccessible(true);
		Object o = f.get(rm);
		return o == null ? "" : o.getClass().getSimpleName();
	}

	// Runs frame by frame for the time given: the states entered and the lines said, in order.
	static ArrayList Follow(RaceManager rm, float fSeconds) throws Exception
	{
		ArrayList a = new ArrayList();
		String sLast = "";
		for (int i = 0; i < fSeconds * 50; i++)
		{
			EngineHost.Frames(0.02f);
			String s = State(rm);
			String sLine = rm.m_Commentator.m_sCurrentText;
			if (!s.equals(sLast))
				a.add(sLast = s);
			if (sLine.length() > 0 && !a.contains(sLine))
				a.add(sLine);
		}
		return a;
	}

	// Follows the heat to the tape, types space and follows the start to the race.
	static ArrayList ToRace(RaceManager rm) throws Exception
	{
		ArrayList a = Follow(rm, 14);
		GameRun.Type("key 57");
		a.addAll(Follow(rm, 8));
		return a;
	}

	@Test
	public void HeatIsSetUpAndStarts() throws Exception
	{
		RaceManager rm = StartHeat(true);
		assertEquals("StatePrePresentation", State(rm));
		assertEquals(4, rm.m_oRiders.number);
		int nBoxes = 0;
		for (int i = 0; i < 4; i++)
		{
			Rider r = rm.m_oRiders.GetRider(i);
			assertEquals(r.IsHuman() ? MotorPlayer.class : MotorAI.class, r.m_Motor.getClass());
			Vector v = r.m_Motor.GetPositionVectorVolatile();
			assertEquals(100 * r.GetStartBoxIndex(), v.fX, 0.01f);
			assertEquals(-50, v.fZ, 0.01f);
			nBoxes |= 1 << r.GetStartBoxIndex();
		}
		assertEquals("one rider a box", 15, nBoxes);

		ArrayList a = ToRace(rm);
		String sTape = Text.Get("&Comment_129&"), sOff = Text.Get("&Comment_131&");
		assertFalse(sTape.startsWith("&"));
		assertEquals(java.util.Arrays.asList("StatePrePresentation", "StateBeforeStart", sTape, "StateWaitForStart",
			"StateMoveTapeUp", "StateRace", sOff), a);
		assertTrue(rm.m_oStartMachine.IsTapeUp());
		assertEquals(1, rm.m_oStartMachine.m_fProgress, 0);
		for (int i = 0; i < 4; i++)
			assertTrue(rm.m_oRiders.GetRider(i).m_bIsStarted);
	}
}
