/*
 * Runs a speedway stadium scene that also serves as a garage view. OnCreate sets up physics, the
 * timer, a random track, the camera sets read from marker meshes and a bullet-time object.
 * OnPostCreate then adds the camera manager and commentator, skins or hides team objects, equips
 * the mechanics, builds helmets, preloads sounds and places the camera. After that, MoveTo and
 * LookAt set camera targets that UpdateCamera eases toward on each post-update, while SetPause
 * routes pausing through the race manager when one exists. MeasureCurrentStadium derives the track
 * geometry from named markers, and OnDestroy releases the objects the module owns.
 */
import java.util.ArrayList;

public class SpeedwayModule extends GUIModule implements ISuperModule
{
	boolean	m_bPause;

	CameraManager	m_oCameraManager;
	public	Commentator	m_oCommentator;
	/**
	 * Set to true only after MeasureCurrentStadium finishes every step, and set back to false when
	 * it fails on a missing IN_0 or IN_START marker.
	 */
	public boolean	m_bSM = false;
	/**
	 * X is taken from IN_START and Z from the last IN point, with Y held at 0.
	 */
	Vector	m_vSM_Center = new Vector();
	Vector	m_vSM_N = new Vector();				//  point the straight and curve radii are measured from
	Vector	m_vSM_S = new Vector();				// mirror position of N at the other side of center point
	Vector	m_vSM_Dir = new Vector();			//  direction in the center of straight
	Vector	m_vSM_Right = new Vector();			//  direction from left to right - for straight
	/**
	 * The stadium measurements below stay 0 until MeasureCurrentStadium succeeds.
	 */
	float	m_fSM_StraightLength = 0;
	float	m_fSM_StraightRadiusMax = 0;
	float	m_fSM_StraightRadiusMin = 0;
	float	m_fSM_StraightRadiusMean = 0;
	float	m_fSM_StraightWidth = 0;
	float	m_fSM_CurveRadiusMax = 0;
	float	m_fSM_CurveRadiusMin = 0;
	float	m_fSM_CurveRadiusMean = 0;
	float	m_fSM_CurveWidth = 0;
	float	m_fSM_TrackLength = 0;

	/**
	 * Filled once by InitCameraSets, with one entry per name in m_CamSetsNames, in the same order.
	 */
	ArrayList	m_lCameraSets = new ArrayList();		//  list of camera positions (GarageCameraSet)
	/**
	 * Set by LookAt to the set the camera is heading for.
	 */
	GarageCameraSet m_TargetCS = null;
	/**
	 * Twenty marker names: each of the first ten has an _AWAY twin ten places later. Marker meshes
	 * with these names, and with a "_T" suffix for the look-at point, give each set's position and
	 * target.
	 */
	static final String[] m_CamSetsNames = 
	{ 
		"ID_TUNING",
		"ID_ENGINE",
		"ID_FRAME",
		"ID_WHEEL_F",
		"ID_WHEEL_R",
		"ID_CAM",
		"ID_CLUTCH",
		"ID_OIL",
		"ID_RACK",
		"ID_TRANSMISSION_MODE",
				"ID_TUNING_AWAY",
				"ID_ENGINE_AWAY",
				"ID_FRAME_AWAY",
				"ID_WHEEL_F_AWAY",
				"ID_WHEEL_R_AWAY",
				"ID_CAM_AWAY",
				"ID_CLUTCH_AWAY",
				"ID_OIL_AWAY",
				"ID_RACK_AWAY",
				"ID_TRANSMISSION_MODE_AWAY"
	};
	/**
	 * Parallel to m_CamSetsNames by index. LookAt finds a name's index and uses the FOV at the
	 * same index, so both arrays must keep the same length and order.
	 */
	static final float[] m_fCamFOVs =  { 100.0f, 21.0f, 25.0f, 23.0f, 23.0f, 19.0f, 23.0f, 23.0f, 21.0f, 25.0f,
			100.0f, 21.0f, 25.0f, 23.0f, 23.0f, 19.0f, 23.0f, 23.0f, 21.0f, 25.0f };
	/**
	 * Only the first ten names get constants. Away variants are built by adding "_AWAY", as
	 * CameraOnInitialPos does.
	 */
	static final String CS_TUNING = m_CamSetsNames[0];
	static final String CS_ENGINE = m_CamSetsNames[1];
	static final String CS_FRAME = m_CamSetsNames[2];
	static final String CS_WHEEL_F = m_CamSetsNames[3];
	static final String CS_WHEEL_R = m_CamSetsNames[4];
	static final String CS_CAM = m_CamSetsNames[5];
	static final String CS_CLUTCH = m_CamSetsNames[6];
	static final String CS_OIL = m_CamSetsNames[7];
	static final String CS_RACK = m_CamSetsNames[8];
	static final String CS_TRANSMISSION_MODE = m_CamSetsNames[9];

	boolean		m_bRotating = false;
	/**
	 * Look-at point of the current turn, which UpdateCamera compares with the camera's forward
	 * vector.
	 */
	Vector	m_vTarget = new Vector();
	/**
	 * Scratch vectors reused on every frame, so UpdateCamera allocates nothing per update.
	 */
	Vector	m_vTempRel = new Vector();
	Vector	m_vTempPerp =  new Vector();

	/**
	 * Example: with the maximum at 1.5 s, after 0.75 s the ratio is 0.5, so the camera moves at
	 * half of m_fCamSpeed.
	 */
	float	m_fSpeedDelayTimer = 0;			//  grows up to m_fSpeedDelayTimerMax, scales the camera speed
	float	m_fSpeedDelayTimerMax = 0;

	float	m_fCamFOV = 100.0f;
	/**
	 * FOV held while the camera is still turning; m_fCamFOV takes over once the turn ends.
	 */
	float	m_fBaseFOV = 100.0f;
	float	m_fCamSpeed = 2;
	/**
	 * Ramp-up time that LookAt passes to SetSpeedDelay, so every new look-at target starts from
	 * zero speed.
	 */
	float	m_fCamSpeedDelay = 1.5f;

	BulletTime	m_cBulletTime = null;


	GridGirls	m_GridGirls = null;


	SpeedwayModule() 
	{
	}

	public void OnCreate()
	{
		// Physics and the timer start before the random track is chosen, and InitCameraSets has to
		// run before any MoveTo or LookAt call in OnPostCreate.
		super.OnCreate();
		InitODE();
		ODEEnable(true);
		TimerStart();

		RandomTrackPlayer.GetSingleton().NextRandomTrack(this);

		m_bODEClutchingEnabled = false;
		EnableDefaultLight(false);

		InitCameraSets();

		m_cBulletTime = (BulletTime)  CreateObject("BulletTime");
	}
	public void OnDestroy()
	{
		// The module is deactivated first, and only then are the owned objects deleted in turn;
		// each reference is nulled so no later call reaches a deleted object.
		Deactivate();
		DeactivateOnModuleAlways();

				if (m_oCameraManager != null)
				{
					m_oCameraManager.DeactivateOnModule();
					m_oCameraManager.delete(); m_oCameraManager = null;
				}

		if (m_oCommentator != null)
		{
			m_oCommentator.delete(); m_oCommentator = null;
		}

		if (m_cBulletTime != null)
		{
			m_cBulletTime.delete(); m_cBulletTime = null;
		}

		if (m_GridGirls != null)
		{
			m_GridGirls.DeactivateOnModule(); m_GridGirls.delete();
			m_GridGirls = null;
		}

		// Two slots: 0 for the home mechanic's items and 1 for the away mechanic's, as
		// EquipGreaseMonkey fills them.
		for (int i=0; i<2; i++)
		{
			if (m_Pencil[i] != null) { m_Pencil[i].delete(); m_Pencil[i] = null; }
			if (m_Notepad[i] != null) { m_Notepad[i].delete(); m_Notepad[i] = null; }
		}

		// The four helmet pairs made by CreateTheHelmets are indexed directly here.
		for (int i=0; i<4; i++)
		{
			meshHelmets[i].delete(); meshHelmets[i] = null;
			meshHelmetsFullAnim[i].delete(); meshHelmetsFullAnim[i] = null;
		}

		super.OnDestroy();
	}
	public void	OnPostCreate()
	{
		// The camera manager has to exist here, because CameraOnInitialPos and the Actualize call
		// at the end of this method use its camera.
		m_oCameraManager = CameraManager.New(this); m_oCameraManager.ActivateOnModule();
		m_oCommentator = Commentator.New(this); m_oCommentator.ActivateOnModule();

				//  wyrzuæ collision fence w tym miejscu
				ShowCollisionFence(false);

		SetName("SGP3Module");

		// ensure skin of players' teams
		MeshObject m;
		// Numbering starts at 1 and stops at the first missing name, so with HOME_MOTOR_1, _2 and
		// _4 present only the first two are handled. The other three loops follow the same rule.
		m = (MeshObject) GetObjectByName("HOME_MOTOR_1");
		for (int k=1; m != null; k++, m = (MeshObject) GetObjectByName("HOME_MOTOR_"+k))
		{
			// With no home team, the objects stay in the scene but are not rendered; with a team,
			// they take the team's skin.
			if (League.m_TeamHome != null)
			{
				m.SetSkin(League.m_TeamHome.GetSkinName());
				m.EnableRendering(true);
			}
			else
			{
				m.EnableRendering(false);
			}
		}
		m = (MeshObject) GetObjectByName("HOME_OBJECT_1");
		for (int k=1; m != null; k++, m = (MeshObject) GetObjectByName("HOME_OBJECT_"+k))
		{
			if (League.m_TeamHome != null)
			{
				m.SetSkin(League.m_TeamHome.GetSkinName());
				m.EnableRendering(true);
			}
			else
			{
				m.EnableRendering(false);
			}
		}
				m = (MeshObject) GetObjectByName("AWAY_MOTOR_1");
		for (int k=1; m != null; k++, m = (MeshObject) GetObjectByName("AWAY_MOTOR_"+k))
		{
			if (League.m_TeamVisitor != null)
			{
				m.SetSkin(League.m_TeamVisitor.GetSkinName());
				m.EnableRendering(true);
			}
			else
			{
				m.EnableRendering(false);
			}
		}
				m = (MeshObject) GetObjectByName("AWAY_OBJECT_1");
		for (int k=1; m != null; k++, m = (MeshObject) GetObjectByName("AWAY_OBJECT_"+k))
		{
			if (League.m_TeamVisitor != null)
			{
				m.SetSkin(League.m_TeamVisitor.GetSkinName());
				m.EnableRendering(true);
			}
			else
			{
				m.EnableRendering(false);
			}
		}

		// The TEN/ONE objects are kept only for GT_LEAGUE and GT_TOURNAMENT.
		if (GameType.ms_GameType != GameType.GT_LEAGUE && GameType.ms_GameType != GameType.GT_TOURNAMENT)
		{
			m = (MeshObject) Module.GetObjectByName("HOME_TEN");
			if (m != null)
				m.EnableRendering(false);
			m = (MeshObject) Module.GetObjectByName("HOME_ONE");
			if (m != null)
				m.EnableRendering(false);
			m = (MeshObject) Module.GetObjectByName("AWAY_TEN");
			if (m != null)
				m.EnableRendering(false);
			m = (MeshObject) Module.GetObjectByName("AWAY_ONE");
			if (m != null)
				m.EnableRendering(false);
		}

		m_GridGirls = (GridGirls) CreateObject("GridGirls");

		// give StarterMan a random skin
		StarterMan sm = (StarterMan) GetObjectByName("STARTER_MAN");
		if (sm != null)
		{
			// The skin name is "StarterMan" followed by this number, so a matching skin has to
			// exist for each value RandomInt can return.
			int id = 1 + RandomInt(9);
			sm.SetSkin("StarterMan"+id);
		}

		StartMachine smach = (StartMachine)Game.GetObjectByName("START_MACHINE");
		if(smach != null)
			smach.TapeUp();

		// Slot 0 is stored even when null. Only the second mechanic gets the pencil and notepad,
		// and only when it exists, because EquipGreaseMonkey reads slot 1.
		m = (MeshObject) Module.GetObjectByName("MECH_HOME_1");
		m_GreaseMonkeyHome[0] = m;
		m = (MeshObject) Module.GetObjectByName("MECH_HOME_2");
		if (m != null)
		{
			m_GreaseMonkeyHome[1] = m;
			// Id 0 stands for the home side and id 1 for the away side. The id picks the m_Pencil
			// and m_Notepad slots.
			EquipGreaseMonkey(0, true);
			LogR("MECH_HOME found\n");
		}
		m = (MeshObject) Module.GetObjectByName("MECH_AWAY_1");
		m_GreaseMonkeyAway[0] = m;
		m = (MeshObject) Module.GetObjectByName("MECH_AWAY_2");
		if (m != null)
		{
			m_GreaseMonkeyAway[1] = m;
			EquipGreaseMonkey(1, false);
			LogR("MECH_AWAY found\n");
		}


		// Runs after the mechanics are equipped, so they and their items start hidden.
		ShowGarageSmallObjects(false);
		CameraOnInitialPos();
		// Snaps the camera straight to its initial target rather than easing toward it.
		m_oCameraManager.m_Camera.Actualize(true);


		CreateTheHelmets();
		LogR("## SpeedwayModule LOADED");
	}		//  OnPostCreate()

	static int	profMH;
	MeshObject []meshHelmets;
	MeshObject []meshHelmetsFullAnim;

	void	CreateTheHelmets()
	{
		// The helmet build and the sound preloading are timed as one profile section, and the time
		// is written to the crash log.
		profMH = GameObject.ProfileAdd("BeingPerformanceH1","SetHelmetColor");
		GameObject.ProfileBegin(profMH);

		float	fTime = 0.0f;

		meshHelmets = new MeshObject[4];
		meshHelmetsFullAnim = new MeshObject[4];

		// Both arrays get four helmets set up the same way. The index picks the skin: 0 red, 1
		// blue, 2 white, 3 yellow.
		for( int i = 0; i < 4; ++i )
		{
			meshHelmets[i] = (MeshObject) CreateObjectNoInit( "MeshObject" );
			meshHelmets[i].LoadMesh("helm.msh");
			meshHelmets[i].InitObject();
			meshHelmets[i].SetPhysicsType(0);
			meshHelmets[i].SetFlag(0x00400000);
			meshHelmets[i].SetFlag(256);
			meshHelmets[i].EnableRenderingShadows(true);
			meshHelmets[i].SetDir(Vector.Forward);
			meshHelmets[i].SetPosition(-0.35f,0.0f,0.0f);
			meshHelmets[i].ActivateOnModule();

			if( i == 0 )
				meshHelmets[i].SetSkin("HelmetRed");
			else if( i == 3 )
			    meshHelmets[i].SetSkin("HelmetYellow");
			else if( i == 2 )
				meshHelmets[i].SetSkin("HelmetWhite");
			else if( i == 1 )
				meshHelmets[i].SetSkin("HelmetBlue");
		}
		
		for( int i = 0; i < 4; ++i )
		{
			meshHelmetsFullAnim[i] = (MeshObject) CreateObjectNoInit( "MeshObject" );
			meshHelmetsFullAnim[i].LoadMesh("helm.msh");
			meshHelmetsFullAnim[i].InitObject();
			meshHelmetsFullAnim[i].SetPhysicsType(0);
			meshHelmetsFullAnim[i].SetFlag(0x00400000);
			meshHelmetsFullAnim[i].SetFlag(256);
			meshHelmetsFullAnim[i].EnableRenderingShadows(true);
			meshHelmetsFullAnim[i].SetDir(Vector.Forward);
			meshHelmetsFullAnim[i].SetPosition(-0.35f,0.0f,0.0f);
			meshHelmetsFullAnim[i].ActivateOnModule();

			if( i == 0 )
				meshHelmetsFullAnim[i].SetSkin("HelmetRed");
			else if( i == 3 )
			    meshHelmetsFullAnim[i].SetSkin("HelmetYellow");
			else if( i == 2 )
				meshHelmetsFullAnim[i].SetSkin("HelmetWhite");
			else if( i == 1 )
				meshHelmetsFullAnim[i].SetSkin("HelmetBlue");
		}
		
		StarterMan	sm = (StarterMan) GetObjectByName("STARTER_MAN");
		if (sm != null)
		{
			Vector	v = new Vector();
			// Each engine sound is attached at zero volume, stopped and detached right away, so
			// the file is loaded without being heard; the log line that follows calls this
			// preloading.
			int	iSound = sm.AttachSound("data/Sounds/Engine/bmx/Bmx_idle.wav",v,10000);
			GameObject.SetSoundVolume(iSound,0);
			sm.StopSound(iSound);
			sm.DetachSound(iSound);

			iSound = sm.AttachSound("data/Sounds/Engine/bmx/Bmx_offhigh.wav",v,10000);
			GameObject.SetSoundVolume(iSound,0);
			sm.StopSound(iSound);
			sm.DetachSound(iSound);

			iSound = sm.AttachSound("data/Sounds/Engine/bmx/Bmx_offlow.wav",v,10000);
			GameObject.SetSoundVolume(iSound,0);
			sm.StopSound(iSound);
			sm.DetachSound(iSound);

			iSound = sm.AttachSound("data/Sounds/Engine/bmx/Bmx_onhigh.wav",v,10000);
			GameObject.SetSoundVolume(iSound,0);
			sm.StopSound(iSound);
			sm.DetachSound(iSound);

			iSound = sm.AttachSound("data/Sounds/Engine/bmx/Bmx_onlow.wav",v,10000);
			GameObject.SetSoundVolume(iSound,0);
			sm.StopSound(iSound);
			sm.DetachSound(iSound);

			LogR("Sounds preloaded\n");
		}

	fTime = GameObject.ProfileEnd(profMH);

		GameObject.CrashLogInfo("SpeedwayModule helmet prof1 - "+fTime+"\n");
	}

	MeshObject[] m_Pencil = new MeshObject[2];
	MeshObject[] m_Notepad = new MeshObject[2];
	MeshObject[] m_GreaseMonkeyHome = new MeshObject[2];
	MeshObject[] m_GreaseMonkeyAway = new MeshObject[2];


	void OnActivate()
	{
		// Bullet time is created in OnCreate, but it is checked here because activation can happen
		// at times this method does not control.
		if (m_cBulletTime != null)
		{
			m_cBulletTime.UpdateOnActivateModule();
		}

	}

	void OnDeactivate()
	{
		if (m_cBulletTime != null)
		{
			m_cBulletTime.UpdateOnDeactivateModule();
		}

	}


	public void OnEscape()
	{
		LogR("SpeedwayModule: ESCAPE "+GetName());


		// GUI_REPLAY_SAVE, GUI_TOURNAMENT_NEWSPAPER and open dialogs keep the default escape
		// handling. Everywhere else, escape toggles pause.
		if (m_nCurGUI == GUI_REPLAY_SAVE || m_nCurGUI == GUI_TOURNAMENT_NEWSPAPER  || m_oDialog != null)
		{
			super.OnEscape();
		}
		else
		{
			Pause();
		}
	}



	public void OnPostUpdate()
	{
		super.OnPostUpdate();
		UpdateCamera(GetTimeDelta());
	} 



	/**
	 * Ignored while GUI_RACE_REPLAY, GUI_TOURNAMENT_PAUSE, GUI_REPLAY_SAVE or GUI_OPTIONS..
	 * GUI_OPTIONS_CONTROL is visible in this module or in the GUI module instance.
	 */
	public void OnActionPause()
	{
		//  if any dialog is showing, then do nothing
		if (IsGUIVisible(GUI_RACE_REPLAY) || GUIModule.GetInstance().IsGUIVisible(GUI_RACE_REPLAY) )  return;
		if (IsGUIVisible(GUI_TOURNAMENT_PAUSE) || GUIModule.GetInstance().IsGUIVisible(GUI_TOURNAMENT_PAUSE) )  return;
		if (IsGUIVisible(GUI_REPLAY_SAVE) || GUIModule.GetInstance().IsGUIVisible(GUI_REPLAY_SAVE) )  return;
		for (int i=0; i<5; i++)
	  {
		   // Five consecutive GUI ids starting at GUI_OPTIONS are checked, in this module and in
		   // the shared GUI module.
		   if (IsGUIVisible(GUI_OPTIONS+i) || GUIModule.GetInstance().IsGUIVisible(GUI_OPTIONS+i) )  return;
	  }


		// let the race manager handle the pause
		GameType.GetInstance().GetRaceManager().Pause();
	}

	/**
	 * Only counts the AudienceGroupHelper objects and logs that number; no audience is built here.
	 */
	public void CreateAudience()
	{
		Vector v1 = new Vector();
		Vector v2 = new Vector();
		GameObject[] h = GetObjectsOfClass("AudienceGroupHelper");
		int		N = h.length;
		LogR("PUBLIC N = "+N);
	}



	void Pause()
	{
		// Flips the current state. SetPause returns early when the state does not change.
		SetPause(!m_bPause);
	}
	void SetPause(boolean bPause_)
	{
		CrashLogInfo("SpeedwayModule. SetPause()\n");
		// Asking for the current state again does nothing, so GUIs are not shown or hidden twice.
		if (bPause_ == m_bPause)
		{
			return;
		}
		if (bPause_)
		{
			// With a race manager, the manager owns the pause and GUI_TOURNAMENT_PAUSE is shown for
			// it. Otherwise the module pauses itself and shows GUI_TOURNAMENT_PAUSE for this
			// module.
			if ( GameType.GetInstance() != null  &&  GameType.GetInstance().m_oRaceMgr != null )
			{
				GameType.GetInstance().m_oRaceMgr.SetPause(bPause_);
				// While paused, ProcessAllGUIs gets false. On resume it gets true.
				ProcessAllGUIs(!bPause_);
				GetGUI(GUI_TOURNAMENT_PAUSE).Show(GameType.GetInstance().m_oRaceMgr);
			}
			else
			{
				HideAllGUIs();
				ProcessAllGUIs(!bPause_);
				ShowGUI(GUI_TOURNAMENT_PAUSE,this);
			}
		}
		else  // odpauzowanie
		{
LogR("@@@ SPEEDWAY_MODULE SET PAUSE FALSE");
			if ( GameType.GetInstance() != null  &&  GameType.GetInstance().m_oRaceMgr != null )
			{
LogR("@@@ SPEEDWAY_MODULE RACEMANAGER TRUE "+(m_oDialog != null) );
				// An open dialog takes this escape instead. The method returns before m_bPause
				// changes, so the module stays paused until a later call.
				if (m_oDialog != null)
				{
LogR("GUI.m_oDialog "+m_oDialog.m_nID);
					m_oDialog.OnEscape();
					return;
				}

				GameType.GetInstance().m_oRaceMgr.SetPause(bPause_);
				GetGUI(GUI_TOURNAMENT_PAUSE).Hide();
				ProcessAllGUIs(!bPause_);
			}
			else
			{
LogR("@@@ SPEEDWAY_MODULE RACEMANAGER FALSE "+(m_oDialog != null) );
				if (m_oDialog != null)
				{
LogR("GUI.m_oDialog "+m_oDialog.m_nID);
					m_oDialog.OnEscape();
					return;
				}

				// Without a race manager, resuming brings back the GUI that was shown before the
				// pause screen.
				ProcessAllGUIs(!bPause_);
				HideAllGUIs();
				ShowPrevGUI();
			}
		}
		// The commentator follows the same pause state, and m_bPause is set last so every early
		// return above leaves it as it was.
		if (m_oCommentator != null)
		m_oCommentator.SetPause(bPause_);
		m_bPause = bPause_;
	}
	void OnPrecache()
	{
		LogR(" ^^^ OnPrecache()");
	}

			/**
			 * Each of the three fence meshes is optional, and a missing one is skipped.
			 */
			void ShowCollisionFence(boolean set)
			{
				MeshObject m = (MeshObject) Module.GetObjectByName("COL_FENCE_1");
				if (m != null)
				m.EnableRendering(set);
				m = (MeshObject) Module.GetObjectByName("COL_FENCE_2");
				if (m != null)
				m.EnableRendering(set);
				m = (MeshObject) Module.GetObjectByName("COL_FENCE");
				if (m != null)
				m.EnableRendering(set);

			}

	Vector GetSMPoint_In(int id)
	{
		// m_SMPointList holds IN/OUT pairs: index 2*id is IN_id and 2*id+1 is OUT_id. With three
		// pairs, indexes 0 to 5 hold them and index 6 holds IN_START.
		return (Vector) m_SMPointList.get(id*2);
	}

	Vector GetSMPoint_Out(int id)
	{
		return (Vector) m_SMPointList.get(id*2+1);
	}

	Vector GetSMPoint_Start()
	{
		// Same entry as GetSMPoint_In(m_iSMPointCount), which is why that call logs IN_START.
		return (Vector) m_SMPointList.get(m_iSMPointCount*2);
	}

	int	m_iSMPointCount = 0;
	ArrayList m_SMPointList = null;

	public boolean MeasureCurrentStadium()
	{
		m_iSMPointCount = 0;
		MeshObject o = (MeshObject) GetObjectByName("IN_0");
		if (o == null)
		{
			LogR("$$!$$ - No IN_0 point!!!\n");
			m_bSM = false;
			return false;
		}
		m_iSMPointCount = 1;
		// Counts IN_k markers from 0 upward until the first gap. Each counted index also needs an
		// OUT_ marker with the same number, because the loop below reads it with no null check.
		for (int k=1; o != null; k++)
		{
			o = (MeshObject) GetObjectByName("IN_"+k);
			if (o != null)
			{
				m_iSMPointCount++;
			}
		}

		m_SMPointList = new ArrayList();
		Vector	vPos = new Vector();

		for (int i=0; i<m_iSMPointCount; i++)
		{

			o = (MeshObject) GetObjectByName("IN_"+i);
			o.GetPosition(vPos);
			o.EnableRendering(false);
			m_SMPointList.add(new Vector(vPos));
			LogR("$$!$$ - SM IN_"+i+": "+vPos+"\n");

			o = (MeshObject) GetObjectByName("OUT_"+i);
			o.GetPosition(vPos);
			o.EnableRendering(false);
			m_SMPointList.add(new Vector(vPos));
			LogR("$$!$$ - SM OUT_"+i+": "+vPos+"\n");
		}

		o = (MeshObject) GetObjectByName("IN_START");
		if (o == null)
		{
			// This failure comes after the IN/OUT pairs have already been added to the new list,
			// but m_bSM is false so the measurements are not marked valid.
			LogR("$$!$$ - No IN_START point!!!\n");
			m_bSM = false;
			return false;
		}
		o.GetPosition(vPos);
		o.EnableRendering(false);
		m_SMPointList.add(new Vector(vPos));
		LogR("$$!$$ - SM IN_START: "+vPos+"\n");

		for (int i=0; i<m_iSMPointCount; i++)
		{
			LogR("$$!$$ - IN_"+i+": "+GetSMPoint_In(i)+"\n");
			LogR("$$!$$ - OUT_"+i+": "+GetSMPoint_Out(i)+"\n");
		}
		LogR("$$!$$ - IN_START: "+GetSMPoint_In(m_iSMPointCount)+"\n");


		// Center and N share the Z of the last IN point. N sits on the straight's end at IN_0's X,
		// and Center sits at IN_START's X.
		m_vSM_Center.Set(  GetSMPoint_Start().fX, 0, GetSMPoint_In(m_iSMPointCount-1).fZ  );
		m_vSM_N.Set( GetSMPoint_In(0).fX, 0, GetSMPoint_In(m_iSMPointCount-1).fZ  );

		// Example: IN_0 at X 40 and IN_START at X 0 give a half straight of 40, a straight length
		// of 80 and S at N's X minus 80. That places S at X -40, the mirror of N across the
		// center.
		float	fHalfStraight = GetSMPoint_In(0).fX - GetSMPoint_Start().fX;
		m_fSM_StraightLength = 2 * fHalfStraight;
		m_vSM_S.Set( m_vSM_N);
		m_vSM_S.fX -= m_fSM_StraightLength;
		m_vSM_Dir.Set( GetSMPoint_In(0) );
		m_vSM_Dir.Sub( GetSMPoint_Start() );
		m_vSM_Dir.Normalize();
		m_vSM_Right.Set( GetSMPoint_Out(0) );
		m_vSM_Right.Sub( GetSMPoint_In(0) );
		m_vSM_Right.Normalize();
		// OUT_0 minus IN_0 points toward the outside edge, and negating it gives the Right
		// direction.
		m_vSM_Right.Negate();

		Vector vTemp = new Vector();

		//  STRAIGHT INFO
		vTemp.Set(GetSMPoint_Out(0));
		vTemp.Sub(m_vSM_N);
		// Radii are plain distances from N. Because N has Y 0, any height of the markers adds to
		// these lengths.
		m_fSM_StraightRadiusMax = vTemp.Len();
		vTemp.Set(GetSMPoint_In(0));
		vTemp.Sub(m_vSM_N);
		m_fSM_StraightRadiusMin = vTemp.Len();
		m_fSM_StraightWidth = m_fSM_StraightRadiusMax - m_fSM_StraightRadiusMin;
		m_fSM_StraightRadiusMean = 0.5f * (m_fSM_StraightRadiusMax + m_fSM_StraightRadiusMin);

		//  CURVE INFO
		vTemp.Set(GetSMPoint_Out(m_iSMPointCount-1));
		vTemp.Sub(m_vSM_N);
		m_fSM_CurveRadiusMax = vTemp.Len();
		vTemp.Set(GetSMPoint_In(m_iSMPointCount-1));
		vTemp.Sub(m_vSM_N);
		m_fSM_CurveRadiusMin = vTemp.Len();
		m_fSM_CurveRadiusMean = 0.5f * (m_fSM_CurveRadiusMax + m_fSM_CurveRadiusMin);
		m_fSM_CurveWidth = m_fSM_CurveRadiusMax - m_fSM_CurveRadiusMin;

		// Two straights plus one full circle of the mean curve radius, using 6.283 for two pi.
		// Example: a straight of 80 and a mean curve radius of 30 give 160 + 188.49 = 348.49.
		m_fSM_TrackLength = 2 * m_fSM_StraightLength + 6.283f * m_fSM_CurveRadiusMean;


		LogR("\n\nSTADIUM MEASUREMENTS:\nCenter: "+m_vSM_Center+"\nN: "+m_vSM_N+"\nS: "+m_vSM_S+"\nDirection: "+m_vSM_Dir+"\nRight: "+m_vSM_Right
		+"\nStraightLength: "+m_fSM_StraightLength+"\nStraightRadMin: "+m_fSM_StraightRadiusMin+"\nStraightRadMax: "+m_fSM_StraightRadiusMax
		+"\nStraightRadMean: "+m_fSM_StraightRadiusMean+"\nStraightWidth: "+m_fSM_StraightWidth
		+"\nCurveRadMin: "+m_fSM_CurveRadiusMin+"\nCurveRadMax: "+m_fSM_CurveRadiusMax
		+"\nCurveRadMean: "+m_fSM_CurveRadiusMean+"\nCurveWidth: "+m_fSM_CurveWidth
		+"\nTrackLength: "+m_fSM_TrackLength
		+"\n");


		m_bSM = true;
		return true;
	} // MeasureCurrentStadium()


	//  ---  G A R A G E   V I E W   -------------------------------------------------

	void InitCameraSets()
	{
		Vector vTempPos = new Vector();
		Vector	vTempLookAt = new Vector();

		for (int i=0; i<m_CamSetsNames.length; i++)
		{
			// If several objects share the name, the last MeshObject found sets the position.
			// Every marker found is hidden.
			GameObject[] o = GameObject.GetObjectsByName(m_CamSetsNames[i]);
			for (int k=0; k<o.length; k++)
			{
				if (o[k] instanceof MeshObject)
				{
					MeshObject m = (MeshObject) o[k];
					m.GetPosition(vTempPos);
					m.EnableRendering(false);
				}
			}

			o = GameObject.GetObjectsByName(m_CamSetsNames[i]+"_T");
			for (int k=0; k<o.length; k++)
			{
				if (o[k] instanceof MeshObject)
				{
					MeshObject m = (MeshObject) o[k];
					m.GetPosition(vTempLookAt);
					m.EnableRendering(false);
				}
			}


			// The vectors are reused across iterations, so a set whose markers are not found is
			// built from whatever values the earlier iterations left in them.
			GarageCameraSet cs = new GarageCameraSet(m_CamSetsNames[i], vTempPos, vTempLookAt);
			m_lCameraSets.add(cs);
		} // for
	} // InitCameraSets()

	GarageCameraSet GetCameraSet(String sName)
	{
		// Linear search that returns the first set with a matching name, or null when no set has
		// that name.
		for (int i=0; i<m_lCameraSets.size(); i++)
		{
			GarageCameraSet cs = (GarageCameraSet) m_lCameraSets.get(i);
			if (cs.GetName().equals(sName))
			{
				return cs;
			}
		}
		return null;
	} // GetCameraSet()


	public void MoveTo(String sSetName)
	{
		GarageCameraSet cs_target = GetCameraSet(sSetName);
		if (cs_target == null)
		{
			LogR("GarageModule - trying to set not existing cam set: "+sSetName+"\n");
			return;
		}
		// Moves only the position; the look-at point and FOV stay as they are until LookAt is
		// called.
		m_oCameraManager.m_Camera.SetTargetPos(cs_target.GetPos());
	} // MoveTo()

	public void LookAt(String sSetName)
	{
		GarageCameraSet cs_target = GetCameraSet(sSetName);
		if (cs_target == null)
		{
			LogR("GarageModule - trying to set not existing cam set: "+sSetName+"\n");
			return;
		}

		// 100 is the fallback when the name is not in m_CamSetsNames. Names coming from
		// InitCameraSets are always in that array.
		float fTargetFOV = 100.0f;
		for (int i=0; i<m_CamSetsNames.length; i++)
		{
			if (m_CamSetsNames[i].equals(sSetName))
			{
				fTargetFOV = m_fCamFOVs[i];
				break;
			}
		}
		SetSpeedDelay(m_fCamSpeedDelay);

		m_vTarget.Set( cs_target.GetLookAt() );
		// Starts the turning phase in UpdateCamera, which holds the base FOV until the camera
		// faces m_vTarget.
		m_bRotating = true;
		m_oCameraManager.m_Camera.SetTargetLookAt(cs_target.GetLookAt());
		m_fCamFOV = fTargetFOV;

		m_TargetCS = cs_target;
	} // LookAt()


	/**
	 * Runs only while the camera manager is in mode CM_GARAGE_SLAVE. During a turn the FOV is held
	 * at m_fBaseFOV. The turn ends once the forward vector and the unit vector from the camera to
	 * the target have a dot product above 0.8, which is under about 37 degrees. After that the FOV
	 * eases to the set's own value.
	 */
	void UpdateCamera(float fTime)
	{
		// In any other camera mode the ramp timer does not advance either.
		if (m_oCameraManager.GetMode() != CameraManager.CM_GARAGE_SLAVE)    return;

	if (m_fSpeedDelayTimer < m_fSpeedDelayTimerMax)
	{
		// The timer can pass the maximum by one frame. For example, 1.49 plus 0.033 gives 1.523, a
		// speed factor just above 1.
		m_fSpeedDelayTimer += fTime;
	}

		if (m_bRotating)
		{
			m_vTempRel.Set(m_vTarget);
			m_vTempRel.Sub(m_oCameraManager.m_Camera.GetPositionVolatile());
			m_vTempRel.Normalize();
			m_vTempPerp.Set( m_oCameraManager.m_Camera.GetForwardVectorVolatile() );
			float fDot = m_vTempPerp.Dot(m_vTempRel);

			if (fDot > 0.8f)
			{
				m_bRotating = false;
			}
			else
			{
				m_oCameraManager.m_Camera.SetTargetFOV(m_fBaseFOV);
			}
		}
		else
		{
			// Once the turn is over, the horizontal lock is released and the FOV eases to the
			// set's own value from m_fCamFOV.
			m_oCameraManager.m_Camera.ForceHorizontal(false);
			m_oCameraManager.m_Camera.SetTargetFOV(m_fCamFOV);
		}

		// The speed scales with the ramp ratio. With m_fCamSpeed at 2, the camera starts at 0
		// speed after each LookAt and reaches 2 once the delay has passed.
		m_oCameraManager.m_Camera.SetSpeed(m_fCamSpeed*GetSpeedDelay());
		m_oCameraManager.m_Camera.UpdateMe();
	} // UpdateCamera()


	void CameraOnInitialPos()
	{
		//  in a league, place the camera on the player's team side
		if (League.IsInstance())
		{
			//  player on home side, ai on visitor side
			if (League.m_TeamHome.IsPlayerTeam())
			{
				MoveTo(CS_TUNING);
				LookAt(CS_TUNING);
			}
			else	//  vice versa
			{
				MoveTo(CS_TUNING+"_AWAY");
				LookAt(CS_TUNING+"_AWAY");
			}
		}
		else
		{
			MeshObject m = (MeshObject) GetObjectByName("CAMPOINT_WALK_1");
			Vector vTemp = new Vector();
			// Outside a league, the walk markers are optional. The snap to the target happens only
			// when the look-at marker exists.
			if (m != null)
			{
				m.GetPosition(vTemp);
				m_oCameraManager.m_Camera.SetTargetPos(vTemp);
			}
			m = (MeshObject) GetObjectByName("CAMPOINT_WALK_1_T");
			if (m != null)
			{
				m.GetPosition(vTemp);
				m_oCameraManager.m_Camera.SetTargetLookAt(vTemp);
				m_oCameraManager.m_Camera.Actualize(true);
			}

		}
	} // CameraOnInitialPos()


	public void SetSpeedDelay(float fTimeToReachFullSpeed)
	{
		// Restarts the ramp from zero speed. A time of zero or less makes GetSpeedDelay return 1,
		// so the camera moves at full speed at once.
		m_fSpeedDelayTimer = 0;
		m_fSpeedDelayTimerMax = fTimeToReachFullSpeed;
	}

	float GetSpeedDelay()
	{
		if (m_fSpeedDelayTimerMax > 0)
		{
			return m_fSpeedDelayTimer / m_fSpeedDelayTimerMax;
		}
		return 1.0f;
	} // GetSpeedDelay()




	void	ShowGarageSmallObjects(boolean show)
	{
		// Every mesh whose name starts with "PM_" is shown or hidden as a group.
		GameObject[] o = GetObjectsOfClass("MeshObject");
		for (int i=0; i<o.length; i++)
		{
			MeshObject m = (MeshObject) o[i];
			if (m.GetName().startsWith("PM_"))
			{
				m.EnableRendering(show);
			}
		}

		//   mechanicy z mechanic zones
		for (int i=0; i<2; i++)
		{
			if (m_GreaseMonkeyHome[i] != null)
			{
				// Mechanics are shown only on the side of the player's team. On the other side
				// they stay hidden whatever the value of show.
				if (League.m_TeamHome != null && League.m_TeamHome.IsPlayerTeam())
				{
					m_GreaseMonkeyHome[i].EnableRendering(show);
					if (show)
					{
						// The first mechanic plays talk_A and the second talk_B, so the pair do
						// not move in step.
						if (i==0)    m_GreaseMonkeyHome[i].PlayAnim("dummy01", "talk_A", -1);
						else    m_GreaseMonkeyHome[i].PlayAnim("dummy01", "talk_B", -1);
					}
				}
				else		//   jeli to team przeciwnika, wyrzu
				{
					m_GreaseMonkeyHome[i].EnableRendering(false);
				}
			}

			if (m_GreaseMonkeyAway[i] != null)
			{
				if (League.m_TeamVisitor != null && League.m_TeamVisitor.IsPlayerTeam())
				{
					m_GreaseMonkeyAway[i].EnableRendering(show);
					if (show)
					{
						if (i==0)    m_GreaseMonkeyAway[i].PlayAnim("dummy01", "talk_A", -1);
						else    m_GreaseMonkeyAway[i].PlayAnim("dummy01", "talk_B", -1);
					}
				}
				else		//   jeli to team przeciwnika, wyrzu
				{
					m_GreaseMonkeyAway[i].EnableRendering(false);
				}
			}

			// Pencil and notepad follow show on both sides; on the opponent's side they are still
			// hidden along with the hidden mechanic they are attached to.
			if (m_Pencil[i] != null)    m_Pencil[i].EnableRendering(show);
			if (m_Notepad[i] != null)    m_Notepad[i].EnableRendering(show);
		}
	} // ShowGarageSmallObjects()

	void	EquipGreaseMonkey(int id, boolean bHome)
	{
		MeshObject mech = null;
			if (bHome)
			mech = m_GreaseMonkeyHome[1];
			else
			mech = m_GreaseMonkeyAway[1];
		// Nothing is created when the second mechanic is missing, which leaves the pencil and
		// notepad slots null.
		if (mech == null)    return;

		m_Pencil[id] = (MeshObject) CreateObjectNoInit( "MeshObject" );
		m_Pencil[id].LoadMesh("olowek.MSH");
		m_Pencil[id].InitObject();
		m_Pencil[id].SetPhysicsType(0);
		m_Pencil[id].SetFlag(256);
		m_Pencil[id].ActivateOnModule();
		m_Pencil[id].SetScale(0.85f, 0.85f, 0.85f);
		m_Pencil[id].SetPosition( 8, 5, -2 );
		int iElemID = mech.GetElementID("r hand");
		// The pencil is attached to the mechanic's "r hand" element and the notepad to "l hand".
		mech.AttachChild( m_Pencil[id] , iElemID );

		m_Notepad[id] = (MeshObject) CreateObjectNoInit( "MeshObject" );
		m_Notepad[id].LoadMesh("notatnik.MSH");
		m_Notepad[id].InitObject();
		m_Notepad[id].SetPhysicsType(0);
		m_Notepad[id].SetFlag(256);
		m_Notepad[id].ActivateOnModule();
		m_Notepad[id].SetPosition( 7, 0, -3.5f );
		iElemID = mech.GetElementID("l hand");
		mech.AttachChild( m_Notepad[id] , iElemID );
		// The turn about the forward axis is applied after attaching, so it acts on the notepad as
		// it sits in the hand.
		m_Notepad[id].RotateLocal(Vector.Forward, 90);
	}

	//  ---  G E N E R A L   G A M E P L A Y   S E T T I N G S   ---

	private Rider GetPlayerRider()
	{
		// Relies on a league instance existing.
		return League.GetInstance().GetPlayerRider();
	}

	public BulletTime GetBulletTime()
	{
		return m_cBulletTime;
	}

	public boolean	IsBulletTime()
	{
		// False when no bullet-time object exists, as well as when one exists but is not running.
		if (m_cBulletTime != null && m_cBulletTime.IsRunning())
		{
			return true;
		}
		return false;
	} // IsBulletTime()

	/**
	 * The current slow-motion factor, or 0 when there is no bullet-time object.
	 */
	public float	GetBulletTimeCurrentSlomo()
	{
		if (m_cBulletTime != null)
		{
			return m_cBulletTime.GetCurrentSlomo();
		}
		return 0.0f;
	} // GetBulletTimeCurrentSlomo()
	public float	GetBulletTimeSlomo()
	{
		if (m_cBulletTime != null)
		{
			// Returns the fixed _SLOMO value rather than the current one that
			// GetBulletTimeCurrentSlomo gives.
			return m_cBulletTime._SLOMO;
		}
		return 0.0f;
	} // GetBulletTimeSlomo()


	public void	InitBulletTime()
	{
		if (m_cBulletTime != null)
		{
			m_cBulletTime.InitBulletTime();
		}
	} // InitBulletTime()

	public void	StopBulletTime()
	{
		if (m_cBulletTime != null)
		{
			m_cBulletTime.StopBulletTime();
		}
	} // StopBulletTime()

	public void	BreakBulletTime()
	{
		if (m_cBulletTime != null)
		{
			m_cBulletTime.BreakBulletTime();
		}
	} // BreakBulletTime()

	/**
	 * 0 when there is no bullet-time object.
	 */
	public float GetNextBulletTime()
	{
		if (m_cBulletTime != null)
		{
			return m_cBulletTime.GetNextBulletTime();
		}
		return 0.0f;
	} // GetNextBulletTime()

	/**
	 * Always returns true, whatever the timer does with the speed-up value.
	 */
	boolean	SetBulletTimeTimerSpeedUp(float fSpeedUp)
	{
		TimerSetSpeedUp(fSpeedUp);
		return true;
	} // SetBulletTimeTimerSpeedUp()

} // SpeedwayModule
