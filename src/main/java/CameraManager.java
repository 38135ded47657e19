/*
 * Steers one SpeedwayCamera through a set of integer camera modes by giving it a target position,
 * look direction or point, up vector, FOV, speed and depth of field. Each physics step,
 * OnODEPostUpdate counts down the shared timers, updates networked dummy motors, plays or saves
 * the replay, calls the CM_* method for m_iMode, and then updates the camera. Pre-presentation is
 * the exception: it runs from OnPostUpdate with frame time. Init binds the RaceManager and gathers
 * the positions of the scene's CAMPOINT_* meshes into m_FP, which the CP_* indices point into.
 * SetMode switches modes and runs each mode's setup, and the mode methods share the scratch
 * vectors below.
 */
import java.util.ArrayList;

public class CameraManager extends ActorSinglePhysics
{
	
	/**
	 * Mode ids held in m_iMode. No mode uses 12, and CM_NUM is one more than the highest id, 19.
	 */
	static final int CM_DEFAULT								= 0;
	static final int CM_STADIUM_WALK					= 1;
	static final int CM_FOLLOW_PLAYER					= 2;
	static final int CM_FOLLOW_PLAYER_NEW				= 3;
	static final int CM_FPP_PLAYER						= 4;
	static final int CM_REPLAY							= 5;
	static final int CM_PRESTART							= 6;
	static final int CM_PRESENTATION					= 7;
	static final int CM_DRIVE_TO_TAPE					= 8;
	static final int CM_CRASH							= 9;
	static final int CM_OVERHEAD						= 10;
	static final int CM_CRASH_NEW						= 11;
	static final int CM_PRE_PRESENTATION				= 13;
	static final int CM_PLAYER_FINISH					= 14;
	static final int CM_RACE_ENDED						= 15;
	static final int CM_GARAGE_SLAVE					= 16;
	static final int CM_RESCUE_STAGE_1				= 17;
	static final int CM_RESCUE_STAGE_2					= 18;
	static final int CM_RESCUE_STAGE_3					= 19;
	static final int CM_NUM								= 20;
	
	/**
	 * Orders in which SetNextMode cycles. The replay list adds CM_REPLAY after the three race
	 * modes.
	 */
	static final int[] CAMERA_MODES_RACE				= { CM_FOLLOW_PLAYER, CM_FOLLOW_PLAYER_NEW, CM_FPP_PLAYER };
	static final int[] CAMERA_MODES_REPLAY				= { CM_FOLLOW_PLAYER, CM_FOLLOW_PLAYER_NEW, CM_FPP_PLAYER, CM_REPLAY };
	
	
	/** Camera point constants (CP_* = Camera Point) */
	static final int CP_APPROACH						= 0;
	static final int CP_RANDOM_SHOTS					= 1;
	static final int CP_FINAL_ORBIT						= 2;
	
	
	/**
	 * Indices into m_FP that Init fills in, where -1 means no such point was found. GetPoint turns
	 * -1 into the origin.
	 */
	int CP_START										= -1;
	int CP_OVERHEAD										= -1;
	
	/**
	 * Inclusive index range of the CAMPOINT_n fixed points. GetClosestFixedPoint searches only
	 * this range.
	 */
	int CP_FIXED_FIRST									= -1;
	int CP_FIXED_LAST									= -1;
	
	/**
	 * Walk points are stored as pairs: the position of walk i sits at CP_WALK_FIRST+2*i and its
	 * look-at target at the next index. CP_WALK_LAST is the position index of the last pair.
	 */
	int CP_WALK_FIRST									= -1;
	int CP_WALK_LAST									= -1;
		
	/**
	 * Change this only through SetMode, so that the timers, indices and per-mode setup are reset
	 * with it.
	 */
	public	int 			m_iMode						= CM_DEFAULT;
	SpeedwayCamera			m_Camera					= null;
	
	public UIStatic			m_cDebugLabel				= null;	
	public boolean			m_bLockStadiumWalk			= false;
	
	
	/**
	 * Ramp that GetSpeedDelay reports as a fraction. SetSpeedDelay restarts it, and both update
	 * methods advance it until it reaches the maximum.
	 */
	float	m_fSpeedDelayTimer							= 0.0f;
	float	m_fSpeedDelayTimerMax						= 0.0f;
	
	/**
	 * Limits for the distance-based FOV in CM_Replay and CM_Crash, where FOV = max - range/factor,
	 * clamped to [min, max]. For example, a range of 2000 gives 65 - 25 = 40, and a range of 5000
	 * gives 2.5, which is clamped up to 8.
	 */
	public float			m_fMinFOV					= 8.0f;
	public float			m_fMaxFOV					= 65.0f;
	public float			m_fFOVRangeFactor			= 80.0f;
	public float			m_fMinFOV_PF				= 6.0f;
	public float			m_fMaxFOV_PF				= 25.0f;
	public float			m_fFOVRangeFactor_PF		= 150.0f;
	public int				m_iCamPoint_PF				= 0;
	/**
	 * Same formula as above, but for CM_Rescue.
	 */
	public float			m_fRescueMinFOV				= 12.0f;
	public float			m_fRescueMaxFOV				= 65.0f;
	public float			m_fRescueFOVRangeFactor		= 80.0f;
	
	public int				m_iRaceType					= 0;
	RaceManager				m_oRaceManager				= null;
	
	/**
	 * Shot timer in seconds. OnODEPostUpdate lowers it by 0.02 each step, and a mode changes shot
	 * once it reaches zero or below.
	 */
	float					m_fTimer					= 0.0f;
	/**
	 * While this is positive, CM_PrePresentation snaps the camera every step. OnODEPostUpdate
	 * lowers it by 0.02 each step.
	 */
	float					m_fForcedActulizeTime		= 0.0f;
	
	/**
	 * Request to snap the camera once, at the end of the next physics step, after its update.
	 */
	boolean					m_bActualizeNow				= false;
	
	float					m_fTransitionProgress		= 0.0f;
	float					m_fTransitionDelay			= 0.002f;

	/**
	 * Tuning for CM_FollowPlayerNew and CM_CrashNew. Init overwrites the first five of these with
	 * the values in SpeedwaySettings.
	 */
	float	m_fMinMotorSpeed 				= 0.0f;
	float	m_fMaxMotorSpeed 				= 200.0f;
	float	m_fMotorSpeedDistanceChange 	= -800.0f;
	float 	m_fMotorSpeedHeightChange 		= 40.0f;
	float 	m_fMotorSpeedFOVChange 			= 40.0f;
	float 	m_fFollowNewSpeed 				= 10.0f;
	float	m_fCamFactorThreshold			= 500;
	float 	m_fCamFactorMul 				= 0.5f;
	float	m_fLookBackTimer				= 0.0f;
	
	/**
	 * Tuning set used only by CM_FollowPlayer. Init leaves these values as they are.
	 */
	float	m_fMinMotorSpeed2 				= 0.0f;
	float	m_fMaxMotorSpeed2 				= 200.0f;
	float	m_fMotorSpeedDistanceChange2	= -500.0f;
	float 	m_fMotorSpeedHeightChange2		= -30.0f;
	float 	m_fMotorSpeedFOVChange2 		= 40.0f;
	float 	m_fFollowNewSpeed2 				= 10.0f;
	float	m_fCamFactorThreshold2			= 500;
	float 	m_fCamFactorMul2 				= 0.5f;
	/**
	 * Base back distance, height and FOV for CM_FollowPlayer, before the speed-based change is
	 * added.
	 */
	float	m_fFollow2Dist					= 150.0f;
	float	m_fFollow2Up					= 120.0f;
	float	m_fFollow2FOVStart				= 70.0f;
	
	float	m_fFollowCrashNewSpeed			= 4.0f;
	
	/**
	 * Index of the current shot. CM_Prestart uses it to index m_vPSP and m_vPSL, and
	 * CM_Presentation uses it as the rider box number. SetMode resets it to -1, so the first
	 * increment gives 0.
	 */
	int		m_iCurrentPSP					= 0;
	int		m_iPSPNum						= 4;
	/**
	 * Prestart camera positions and look-at points, relative to the camera rider's motor. The
	 * arrays are sized from m_iPSPNum when the object is built and are filled in OnPostCreate.
	 */
	Vector	m_vPSP[]						= new Vector[m_iPSPNum];
	Vector	m_vPSL[]						= new Vector[m_iPSPNum];
	float	m_fPSPChangeInterval			= 2.0f;
	
	
	
	
	/**
	 * Set once Init has scanned the scene, so that later Init calls do not add the points to m_FP
	 * a second time.
	 */
	public boolean			m_bCamPointsFound			= false;
	public int				m_iStadiumWalkPoint			= 0;
	public int				m_iWalkPointCount			= 0;
	public float			m_fStadiumWalkDistanceSwitch= 4.0f;
	/**
	 * Vector positions of every camera point found, in scan order: the overhead point, then the
	 * fixed points, then the walk position/target pairs.
	 */
	public ArrayList		m_FP						= new ArrayList();
	/**
	 * Index of the fixed point chosen last, written by GetClosestFixedPoint. CM_Replay compares it
	 * with the previous value to detect a cut.
	 */
	public int				m_iCurrentFP				= 0;
	
	
	/**
	 * First-person eye offsets. The Replay values apply during replay playback or for networked
	 * dummy motors, and the others apply to live physics motors.
	 */
	float 			m_fFPPCameraOffsetUpward			= 130.0f;
	float 			m_fFPPCameraOffsetForward			= -5.0f;
	float 			m_fFPPCameraLookDown				= -0.4f;
	float 			m_fFPPCameraOffsetUpwardReplay		= 180.0f;
	float 			m_fFPPCameraOffsetForwardReplay		= 25.0f;
	float 			m_fFPPCameraLookDownReplay			= -0.4f;
	float 			m_fFPPCameraFOV = 100.0f;
	
	float			m_fFPPCameraYaw						= 0.0f;
	float			m_fFPPCameraPitch					= 0.0f;
	float			m_fFPPCameraMouseLookMul			= 0.5f;
	
	float	m_fOverheadFOV								= 60.0f;
	/**
	 * Index of the grid girl the pre-presentation shot uses. A value of -1 means a visible girl is
	 * chosen on the next update.
	 */
	int 	m_iPPGirlID									= 1;
	float	m_fPPCamSpeed								= 3.0f;
	
	float	m_fPresentationDistance						= 300.0f;
	float	m_fPresentationLookAtHeight					= 100.0f;
	
	/**
	 * Shared scratch vectors. Prestart, presentation and FPP write into m_vTemp, and the end of
	 * OnODEPostUpdate overwrites the first three with the camera's up, position and forward
	 * vectors. None of them keeps a value from one step to the next.
	 */
	Vector		m_vTemp 								= new Vector();
	Vector		m_vTemp2								= new Vector();
	Vector		m_vTemp3								= new Vector();
	
	/**
	 * Reassigned each step to the objects returned by the camera's volatile getters.
	 */
	Vector		m_vTempV								= new Vector();
	Vector		m_vTemp2V								= new Vector();
	Vector		m_vTemp3V								= new Vector();
	
	
	/**
	 * Scratch vectors for the mode methods. GetClosestFixedPoint overwrites vTemporary. Only
	 * CM_Rescue relies on vTemporary2 keeping its value across steps.
	 */
	Vector 	vTemporary									= new Vector();
	Vector 	vTemporary2									= new Vector();
	Vector 	vTemporary3									= new Vector();
	Vector 	vTemporarySpd								= new Vector();
	
	
	float	m_fLastSplashTime							= 0.0f;
	float	m_fSplashingRange							= 400.0f;
	float	m_fSplashingDot								= 0.8f;
	float	m_fSplashingInterval						= 0.5f;
	float	m_fSplashingOffset							= 200.0f;
	
	
	
	
	/**
	 * When true, CM_Replay snaps the camera every step while a replay is playing.
	 */
	boolean	m_bReplayForceActualize						= true;
	float	m_fReplayCamSpeed							= 30.0f;
	
	float	m_fDot										= 0.0f;
	float	m_fRange									= 0.0f;
	float	m_fCheck									= 0.1f;
	
	/**
	 * A Game passed as parent only causes a log line; the object is still created through
	 * obj_.CreateObject.
	 */
	static CameraManager New( GameObject obj_ )
	{
		if( obj_ instanceof Game )
			GameObject.LogR( "CameraManager can not be created by Game" );

		return (CameraManager)obj_.CreateObject( "CameraManager" );
	}

	/**
	 * Creates the camera and puts it in a view at the top of the stack, fills the prestart shot
	 * table, and builds a hidden debug label. It also moves this actor to the overhead point when
	 * the scene has one.
	 */
	public void OnPostCreate()
	{
		// create camera
		//
		m_Camera = SpeedwayCamera.New( this );
		// The manager alone drives this camera, so its key and mouse input requests are removed.
		m_Camera.UnregisterKeyRequest();
		m_Camera.UnregisterMouseButtonRequest();
		m_Camera.UnregisterMouseAxisRequest();

		int nTPPViewId = GetModule().AddView( "TPPView", m_Camera, 0.7f, 0.7f, 0.3f, 0.3f );
		GetModule().ForceClearView(nTPPViewId, true);
		GetModule().SetViewCamera( nTPPViewId, m_Camera );
		GetModule().ActivateView( nTPPViewId );
		//set view on top
		GetModule().MoveViewToTop( nTPPViewId );
		GetModule().ListenerOnViewActive( nTPPViewId, true );
		
		
		// The four prestart shots, used in order 0 to 3. Each camera offset pairs with the look-at
		// offset at the same index, and both are added to the motor position.
		m_vPSP[0]				= new Vector( 120, 100, 120);
		m_vPSP[1]				= new Vector(-140, 140, 140);
	    m_vPSP[2]				= new Vector(-70, 70, -70);
		m_vPSP[3]				= new Vector(70,	70, -70);
		
		m_vPSL[0]				= new Vector( 0, 100, 0);
		m_vPSL[1]				= new Vector( 30, 100, 0);
	    m_vPSL[2]				= new Vector( 0, 20, 0);
		m_vPSL[3]				= new Vector( 0, 20, 0);
		
		// Multiline text label that stays hidden until SD(true) is called.
		m_cDebugLabel = (UIStatic)CreateObject( "UIStatic" );
		m_cDebugLabel.SetPos( Vector.GiveTemp( 300.0f, 30.0f, 0 ) );
		m_cDebugLabel.SetSize( Vector.GiveTemp( 800.0f, 1000.0f, 0 ) );
		m_cDebugLabel.OnInit();
		m_cDebugLabel.SetTextPosFlags( ESpriteText.MULTILINE );
		AddSprite( m_cDebugLabel );
		m_cDebugLabel.Hide();
		
		
		// Places the manager itself at the overhead point. Init records the same point separately
		// in m_FP.
		MeshObject m = (MeshObject)GetObjectByName("CAMPOINT_OVERHEAD");
		if(m != null)
		{
			Vector vTemp = new Vector();
			m.GetPosition(vTemp);
			SetPosition(vTemp);
		}
		
		SetPhysicsType(4, null, true);		
	    ODE_SetAutoDisableVels(0, 0, (float)1e011);
		
		EnableRendering( false );
	}
	
	
	
	/** Travel stadium mode **/
	void CM_StadiumWalk()
	{
		// A scene without walk points has no walk.
		if (m_bLockStadiumWalk || !(m_fTimer <= 0.0f) || CP_WALK_FIRST == -1)
			return;
			
		// Each walk shot lasts 3 seconds plus a random 0 to 3 seconds, counted down by m_fTimer.
		m_fTimer = 3.0f+RandomFloat(0,3);
		
		m_Camera.SetTargetFOV(60.0f);
		
		// The camera snaps to the stored position/target pair. Then, at speed 0.1, it drifts for
		// the rest of the shot toward a look-at point moved up to 400 units in X and Z and a FOV
		// of 60±20.
		m_Camera.SetTargetPos(GetPoint(CP_WALK_FIRST+m_iStadiumWalkPoint*2));
		m_Camera.SetTargetUp(Vector.GiveTemp(0,1,0));
		m_Camera.SetTargetLookAt(GetPoint(CP_WALK_FIRST+m_iStadiumWalkPoint*2+1));
		m_Camera.SetTargetDOFPower(0);
		m_Camera.ClearDoF();
		m_Camera.Actualize(true);
		
		m_Camera.SetSpeed(0.1f);
					
		vTemporary.Set(GetPoint(CP_WALK_FIRST+m_iStadiumWalkPoint*2+1));
		vTemporary.fX+=RandomFloat(-400,400);
		vTemporary.fZ+=RandomFloat(-400,400);
		m_Camera.SetTargetLookAt(vTemporary);	
		m_Camera.SetTargetFOV(60.0f+RandomFloat(-20,20));
		
		
		// Draws until the index differs from the current walk point. In training and single race a
		// draw of the last walk point is turned back into the current one, so the last point is
		// never picked next there. The loop ends once another eligible point is drawn; with no
		// other eligible point it is not entered, and the drawn point stays.
		int iWP = RandomInt(m_iWalkPointCount);
		while(iWP == m_iStadiumWalkPoint && m_iWalkPointCount > ((GameType.ms_GameType == GameType.GT_TRAINING || GameType.ms_GameType == GameType.GT_SINGLE_RACE) ? 2 : 1))
		{
			iWP = RandomInt(m_iWalkPointCount);
			
			if((GameType.ms_GameType == GameType.GT_TRAINING || GameType.ms_GameType == GameType.GT_SINGLE_RACE) && iWP == m_iWalkPointCount-1)
				iWP = m_iStadiumWalkPoint;
		}

		
		
		// The walk point used by the next shot, once the timer runs out.
		m_iStadiumWalkPoint = iWP;
	}
	

	/** End Race cam mode **/
	void CM_RaceEnded()
	{		
		// Nothing is set when there is no start machine, and the camera keeps its previous
		// targets.
		if (m_oRaceManager.m_oStartMachine == null)
			return;
		// The camera goes 1600 units along the start machine's left vector, 1000 along its forward
		// vector and 300 up, and it looks at a point 1200 units above the machine.
		m_oRaceManager.m_oStartMachine.GetPosition(vTemporary);
		m_oRaceManager.m_oStartMachine.GetLeftVector(vTemporary2);
		m_oRaceManager.m_oStartMachine.GetForwardVector(vTemporarySpd);
		
		vTemporary3.Set(vTemporary);		
		vTemporary2.Mul(1600.0f);
		vTemporary3.Add(vTemporary2);	
		
		vTemporarySpd.Mul(1000.0f);
		vTemporary3.Add(vTemporarySpd);	
		
		vTemporary3.Add(Vector.GiveTemp(0,300.0f,0));
				
		m_Camera.SetTargetPos(vTemporary3);
		m_Camera.SetTargetUp(Vector.GiveTemp(0,1,0));
		
		vTemporary3.Set(vTemporary);
		vTemporary3.Add(Vector.GiveTemp(0, 1200.0f, 0));
		m_Camera.SetTargetLookAt(vTemporary3);

		m_Camera.SetSpeed(1.0f);
		
		m_Camera.SetTargetFOV(60.0f);
		m_Camera.SetTargetDOFPower(0);
		m_Camera.ClearDoF();
	}
	
	
	/** Overhead cam mode **/
	void CM_Overhead()
	{
		// Logs and returns without moving the camera if there is no rider or motor.
		Rider CurrentRider = m_oRaceManager.GetCameraRider();
		if (CurrentRider==null) {LogR("CamMgr(OVERHEAD) - no current rider"); return;}
		
		MotorBase Motor = CurrentRider.GetMotor();
		if (Motor==null) {LogR("CamMgr(OVERHEAD) - no current motor"); return;}
		
		// Physical motors are read from their ODE frame body, and the others from their actor
		// position.
		if(Motor.m_bIsPhysical)
			Motor.ODE_BodyGetPosition(Motor.bodyFrame, vTemporary3);
		else
			Motor.GetPosition(vTemporary3);
		
		m_Camera.SetSpeed(5.0f);
		m_Camera.SetTargetFOV(m_fOverheadFOV);
		// Without an overhead point, CP_OVERHEAD is -1 and GetPoint returns the origin. The camera
		// snaps every step while keeping its look on the motor.
		m_Camera.SetTargetPos(GetPoint(this.CP_OVERHEAD));
		m_Camera.SetTargetUp(Vector.GiveTemp(0,1,0));
		m_Camera.SetTargetLookAt(vTemporary3);
		m_Camera.Actualize(true);
		
		m_Camera.SetTargetDOFPower(0);
		m_Camera.ClearDoF();		
	}
	
	
	/** Follow player cam mode **/
	void CM_FollowPlayer()
	{
		// Chase camera using the tuning set that ends in 2. It flattens the travel direction onto
		// the ground, leans it toward the velocity at high speed, and places the camera along it
		// from the motor.
		Rider CurrentRider = m_oRaceManager.GetCameraRider();
		if (CurrentRider==null) return;
		
		MotorBase Motor = CurrentRider.GetMotor();
		if (Motor==null) return;
		
		// get vector of movement		
		if(ReplayManager.IsPlayReplay() || (Motor instanceof MotorDummy))
		{
			// During replay only the rider's scalar speed is known, so it is stored on X; this
			// affects only the length test below. A networked dummy uses the relayed direction
			// times the relayed speed.
			if(ReplayManager.IsPlayReplay())
				vTemporarySpd.Set(CurrentRider.GetSpeed(), 0, 0);
			else if(Motor instanceof MotorDummy)
			{
				if(CurrentRider.m_oNetRelay!=null)
				{
					vTemporarySpd.Set(CurrentRider.m_oNetRelay.m_vNetVelocityDir);
					vTemporarySpd.Mul(CurrentRider.m_oNetRelay.m_fNetVelocity);
				}
			}
			else
				vTemporarySpd.Set(0, 0, 0);
		}
		else
			Motor.ODE_BodyGetLinearVel(Motor.bodyFrame, vTemporarySpd);
		
		// Only horizontal motion counts toward the blend factor.
		vTemporarySpd.fY = 0;

		
		// f grows linearly above the threshold. A horizontal speed of 750 with a threshold of 500
		// gives f = 0.5, which adds 0.5 × 0.5 = 0.25 of the velocity direction to the forward
		// direction.
		float f = 0;
		if (vTemporarySpd.Len() > m_fCamFactorThreshold2)
			f = (vTemporarySpd.Len()-m_fCamFactorThreshold2) / m_fCamFactorThreshold2;
		else
			f = 0;
			
		// The frame speed is scaled by 0.036 into the value named KMH and mapped from [min, max]
		// to a multiplier. With min 0 and max 200, 72 gives 0.36. Only negative values are
		// clamped, so speeds above max give a multiplier above 1.
		float fMotorSpeedKMH = Motor.GetFrameLinearVel() * 0.036f;
		float fMotorSpeedMul = (fMotorSpeedKMH - m_fMinMotorSpeed2) / (m_fMaxMotorSpeed2-m_fMinMotorSpeed2);
		if (fMotorSpeedMul < 0) fMotorSpeedMul = 0;

		if(ReplayManager.IsPlayReplay() || (Motor instanceof MotorDummy))
			Motor.GetForwardVector(vTemporary);
		else
			Motor.ODE_BodyGetForwardVector(Motor.bodyFrame, vTemporary);
		
		// The forward vector is flattened before blending, so the camera never tilts with the
		// bike.
		vTemporary.fY = 0.0f;
		vTemporary.Normalize();
		vTemporarySpd.Normalize();
		
		vTemporarySpd.Mul(f*m_fCamFactorMul2);
		vTemporary.Add(vTemporarySpd);
		vTemporary.Normalize();
		
		// Flipping the vector puts the camera on the side opposite the motor's forward direction.
		// During look-back, unless the starter is shown, the vector is not flipped. The same
		// vector is also passed as the target direction.
		if (!Motor.m_bIsLookingBack || (m_oRaceManager.m_StarterMan != null && m_oRaceManager.m_StarterMan.m_bShow))
			vTemporary.Negate();
		
		// motor position
		Motor.actorMotor.GetPosition(vTemporary2);
		
		// calculate motor offset from cog
		vTemporary3.Set(vTemporary);
		// With the defaults and a multiplier of 0.2, the distance is 150 + (-500 × 0.2) = 50 and
		// the height is 120 - (-30 × 0.2) = 126. The FOV below becomes 70 + 0.2 × 40 = 78.
		vTemporary3.Mul(m_fFollow2Dist + m_fMotorSpeedDistanceChange2 * fMotorSpeedMul);
		vTemporary3.Add(Vector.Up.MulStatic(m_fFollow2Up - m_fMotorSpeedHeightChange2 * fMotorSpeedMul));
		// cog pos + motor offset from cog
		vTemporary2.Add(vTemporary3);
		
		m_Camera.SetSpeed(m_fFollowNewSpeed2);
		m_Camera.SetTargetDir(vTemporary);
		m_Camera.SetTargetUp(Vector.GiveTemp(0,1,0));
		m_Camera.SetTargetPos(vTemporary2);
		m_Camera.SetTargetFOV(m_fFollow2FOVStart + fMotorSpeedMul * m_fMotorSpeedFOVChange2);

		// Actualize(false) is called on every look-back step and keeps being called for 0.1 s of
		// frame time after look-back ends.
		if(Motor.m_bIsLookingBack && (m_oRaceManager.m_StarterMan == null || !m_oRaceManager.m_StarterMan.m_bShow))
		{
			m_Camera.Actualize(false);
			m_fLookBackTimer = 0.1f;
		}
		else if(m_fLookBackTimer > 0)
		{
			m_Camera.Actualize(false);
			m_fLookBackTimer -= GetTimeDelta();
		}
		
		m_Camera.SetTargetDOFPower(0);
		m_Camera.ClearDoF();
		
		// A fallen motor hands the camera to CM_CrashNew, whose setup in SetMode may schedule a
		// switch to another rider in net games.
		if(Motor.bFallen)
			SetMode(CM_CRASH_NEW);
	}	
	
	
	void CM_FollowPlayerNew()
	{
		// Same chase logic as CM_FollowPlayer, but with the first tuning set and fixed bases of
		// 580 back and 175 up. It measures from the body position (centre of gravity) instead of
		// the motor actor.
		Rider CurrentRider = m_oRaceManager.GetCameraRider();
		if (CurrentRider==null) return;
		
		MotorBase Motor = CurrentRider.GetMotor();
		if (Motor==null) return;
		
		// get vector of movement		
		if(ReplayManager.IsPlayReplay() || (Motor instanceof MotorDummy))
		{
			if(ReplayManager.IsPlayReplay())
				vTemporarySpd.Set(CurrentRider.GetSpeed(), 0, 0);
			else if(Motor instanceof MotorDummy)
			{
				if(CurrentRider.m_oNetRelay!=null)
				{
					vTemporarySpd.Set(CurrentRider.m_oNetRelay.m_vNetVelocityDir);
					vTemporarySpd.Mul(CurrentRider.m_oNetRelay.m_fNetVelocity);
				}
			}
			else
				vTemporarySpd.Set(0, 0, 0);
		}
		else
			Motor.ODE_BodyGetLinearVel(Motor.bodyFrame, vTemporarySpd);
		
		vTemporarySpd.fY = 0;

		
		float f = 0;
		if (vTemporarySpd.Len() > m_fCamFactorThreshold)
			f = (vTemporarySpd.Len()-m_fCamFactorThreshold) / m_fCamFactorThreshold;
		else
			f = 0;
			
		float fMotorSpeedKMH = Motor.GetFrameLinearVel() * 0.036f;
		float fMotorSpeedMul = (fMotorSpeedKMH - m_fMinMotorSpeed) / (m_fMaxMotorSpeed-m_fMinMotorSpeed);
		if (fMotorSpeedMul < 0) fMotorSpeedMul = 0;

		if(ReplayManager.IsPlayReplay() || (Motor instanceof MotorDummy))
			Motor.GetForwardVector(vTemporary);
		else
			Motor.ODE_BodyGetForwardVector(Motor.bodyFrame, vTemporary);
		
		vTemporary.fY = 0.0f;
		vTemporary.Normalize();
		vTemporarySpd.Normalize();
		
		vTemporarySpd.Mul(f*m_fCamFactorMul);
		vTemporary.Add(vTemporarySpd);
		vTemporary.Normalize();
		
		if (!Motor.m_bIsLookingBack || (m_oRaceManager.m_StarterMan != null && m_oRaceManager.m_StarterMan.m_bShow))
			vTemporary.Negate();
		
		// get cog position
		if(ReplayManager.IsPlayReplay() || (Motor instanceof MotorDummy))
			Motor.GetPosition(vTemporary2);
		else
			Motor.ODE_BodyGetPosition(Motor.bodyFrame, vTemporary2);
		
		
		// calculate motor offset from cog
		vTemporary3.Set(vTemporary);
		// With the field defaults and a multiplier of 0.3, the distance is 580 - 240 = 340, the
		// height is 175 - 12 = 163, and the FOV below is 60 + 12 = 72. Init may replace these
		// defaults with the values from SpeedwaySettings.
		vTemporary3.Mul(580.0f + m_fMotorSpeedDistanceChange * fMotorSpeedMul);
		vTemporary3.Add(Vector.Up.MulStatic(175.0f - m_fMotorSpeedHeightChange * fMotorSpeedMul));
		// cog pos + motor offset from cog
		vTemporary2.Add(vTemporary3);
		
		m_Camera.SetSpeed(m_fFollowNewSpeed);
		m_Camera.SetTargetDir(vTemporary);
		m_Camera.SetTargetUp(Vector.GiveTemp(0,1,0));
		m_Camera.SetTargetPos(vTemporary2);
		m_Camera.SetTargetFOV(60.0f + fMotorSpeedMul * m_fMotorSpeedFOVChange);

		if(Motor.m_bIsLookingBack && (m_oRaceManager.m_StarterMan == null || !m_oRaceManager.m_StarterMan.m_bShow))
		{
			m_Camera.Actualize(false);
			m_fLookBackTimer = 0.1f;
		}
		else if(m_fLookBackTimer > 0)
		{
			m_Camera.Actualize(false);
			m_fLookBackTimer -= GetTimeDelta();
		}
		
		m_Camera.SetTargetDOFPower(0);
		m_Camera.ClearDoF();
		
		if(Motor.bFallen)
			SetMode(CM_CRASH_NEW);
	}

	
	/**
	 * Extra eye height at the peak of a wheelie in first-person view.
	 */
	float		m_fWheelieOffsetY	=	60.0f;
	
	
	
	/** First person player camera mode **/
	void CM_FPP_Player()
	{
		// First-person eye on the camera rider. It is built from the body position plus fixed
		// forward and up offsets and the model offsets, tilted by the look-down value, and snapped
		// every step.
		Rider CurrentRider = m_oRaceManager.GetCameraRider();
		if (CurrentRider==null) return;
		
		MotorBase Motor = CurrentRider.GetMotor();
		if (Motor==null) return;
		
		// get vector of movement
		if(ReplayManager.IsPlayReplay() || (Motor instanceof MotorDummy))
			vTemporarySpd.Set(0, 0, 0);
		else
			Motor.ODE_BodyGetLinearVel(Motor.bodyFrame, vTemporarySpd);		
		
		
		vTemporarySpd.fY = 0;
		
		float f = 0;
		// The blend starts above a speed of 1000 at half strength, so a speed of 1600 gives
		// (600/1000) × 0.5 = 0.3.
		if (vTemporarySpd.Len() > 1000.0f)
			f = (vTemporarySpd.Len()-1000.0f) / 1000.0f * 0.5f;
		else
			f = 0;
		
		if(ReplayManager.IsPlayReplay() || (Motor instanceof MotorDummy))
			Motor.GetForwardVector(vTemporary);
		else
			Motor.ODE_BodyGetForwardVector(Motor.bodyFrame, vTemporary);
		
		vTemporary.fY = 0.0f;
		vTemporary.Normalize();
		vTemporarySpd.Normalize();

		
		vTemporarySpd.Mul(f);
		vTemporary.Add(vTemporarySpd);
		vTemporary.Normalize();		
		
		if(!Motor.m_bIsLookingBack || (m_oRaceManager.m_StarterMan != null && m_oRaceManager.m_StarterMan.m_bShow))
			vTemporary.Negate();
		
		if(ReplayManager.IsPlayReplay() || (Motor instanceof MotorDummy))
			Motor.GetPosition(vTemporary2);
		else
			Motor.ODE_BodyGetPosition(Motor.bodyFrame, vTemporary2);
		
		// position offset			
		
		
		if(ReplayManager.IsPlayReplay() || (Motor instanceof MotorDummy))
			vTemporary2.Add(vTemporary.MulStatic(m_fFPPCameraOffsetForwardReplay));
		else
			vTemporary2.Add(vTemporary.MulStatic(m_fFPPCameraOffsetForward));
		
		if(ReplayManager.IsPlayReplay() || (Motor instanceof MotorDummy))
			vTemporary2.Add(Vector.GiveTemp(0,m_fFPPCameraOffsetUpwardReplay,0));
		else
			vTemporary2.Add(Vector.GiveTemp(0,m_fFPPCameraOffsetUpward,0));
		
		// look dir offset
		if(ReplayManager.IsPlayReplay() || (Motor instanceof MotorDummy))
			vTemporary.fY -= m_fFPPCameraLookDownReplay;
		else
			vTemporary.fY -= m_fFPPCameraLookDown;
		
		vTemporary.Normalize();
		
		m_Camera.SetTargetDir(vTemporary);
		if(ReplayManager.IsPlayReplay() || (Motor instanceof MotorDummy))
			Motor.GetUpVector(m_vTemp);
		else
			Motor.ODE_BodyGetUpVector(Motor.bodyFrame, m_vTemp);
		
		m_Camera.SetTargetUp(m_vTemp);
		
		if(ReplayManager.IsPlayReplay() || (Motor instanceof MotorDummy))
			Motor.GetForwardVector(vTemporarySpd);
		else
			Motor.ODE_BodyGetForwardVector(Motor.bodyFrame, vTemporarySpd);
		
		// Moves the eye from the body position to where the model is drawn.
		vTemporary2.Add(vTemporarySpd.MulStatic(-Motor.m_fModelForwardOffset));
		vTemporary2.fY += Motor.m_fModelUpwardOffset;

		// The lift rises linearly to m_fWheelieOffsetY at the middle of the wheelie and falls back
		// to 0 at both ends. With a wheelie time of 1, a timer of 0.75 gives 60 × 0.25 / 0.5 = 30.
		if(Motor.IsWheelieNow())
		{
			if(Motor.m_fWheelieTimer > 0.5f*SpeedwaySettings.m_fWheelieTime)
				vTemporary2.fY += (m_fWheelieOffsetY * (SpeedwaySettings.m_fWheelieTime-Motor.m_fWheelieTimer)) / (0.5f*SpeedwaySettings.m_fWheelieTime);
			else
				vTemporary2.fY += (m_fWheelieOffsetY * Motor.m_fWheelieTimer) / (0.5f*SpeedwaySettings.m_fWheelieTime);
		}
		
		m_Camera.SetTargetPos(vTemporary2);
		// The eye is snapped every step so it never lags behind the head. FOV, speed and DOF are
		// set afterwards.
		m_Camera.Actualize(true);
		m_Camera.SetTargetFOV(m_fFPPCameraFOV);
		m_Camera.SetSpeed(20);
		m_Camera.SetTargetDOFPower(0);
		m_Camera.ClearDoF();
		
		Motor.actorRider.AdjustExtentsToAllElements(false,false);
		
		if(Motor.bFallen)
			SetMode(CM_CRASH_NEW);
	}
	
	
	
	/** Replay camera mode **/
	void CM_Replay()
	{
		// TV-style replay camera. It moves to the fixed point nearest the rider, looks 120 units
		// above the rider, and zooms according to distance.
		if(m_oRaceManager == null)
			return;
		
		Rider CurrentRider = m_oRaceManager.GetCameraRider();
		if (CurrentRider==null) 
		{
			LogR("CamMgr(REPLAY) - no current rider"); 
			// With no rider or motor, the camera falls back to the garage view.
			SetMode(CM_GARAGE_SLAVE);
			return;
		}
		
		MotorBase Motor = CurrentRider.GetMotor();
		if (Motor==null) 
		{
			LogR("CamMgr(REPLAY) - no current motor"); 
			SetMode(CM_GARAGE_SLAVE);
			return;
		}
		
		// The previous nearest point is kept so that a change of point can be detected and
		// Actualize(false) called at the cut.
		int iFP = m_iCurrentFP;
		
		Motor.actorRider.GetPosition(vTemporary3);
		// calculate closest FP
		vTemporary2.Set(GetClosestFixedPoint(vTemporary3));
		
		
		m_Camera.SetSpeed(m_fReplayCamSpeed);
		m_Camera.SetTargetPos(vTemporary2);
		m_Camera.SetTargetUp(Vector.GiveTemp(0,1,0));
		m_Camera.SetTargetLookAt(vTemporary3.AddStatic(Vector.GiveTemp(0,120,0)));
		
		if(iFP != m_iCurrentFP)
			m_Camera.Actualize(false);	
		
		vTemporary3.Sub(vTemporary2);
		
		float fRange = vTemporary3.Len();
		// With the defaults, a rider 1600 away gives 65 - 20 = 45, and anything closer than 0 or
		// farther than 4560 is clamped to the range 8 to 65.
		float fFOV = m_fMaxFOV-(fRange/m_fFOVRangeFactor);
		
		if(fFOV < m_fMinFOV)
			fFOV = m_fMinFOV;
	
		if(fFOV > m_fMaxFOV)
			fFOV = m_fMaxFOV;
		
		m_Camera.SetTargetFOV(fFOV);
		
		m_Camera.SetTargetDOFPower(0);
		m_Camera.ClearDoF();		
		
		if(m_bReplayForceActualize && ReplayManager.IsPlayReplay() )
			m_Camera.Actualize(true);
	}
	
	
	
	/**
	 * Finish shot settings: the camera sits 150 units ahead of the motor and 60 up, looks 50 above
	 * it, and holds this shot for at most 6 seconds.
	 */
	float 		m_fPlayerFinishOffsetX					= 150.0f;
	float 		m_fPlayerFinishOffsetY					= 60.0f;
	float 		m_fPlayerFinishLookAtOffsetY			= 50.0f;
	float 		m_fPlayerFinishFOV						= 100.0f;
	float		m_fPlayerFinishSpeed					= 50.0f;
	boolean		m_bPlayerFinishActualize				= false;
	float		m_fPlayerFinishSwitchTime				= 6.0f;
	
	
	/** Player finish cam mode **/
	void CM_PlayerFinish()
	{
		// The log text says REPLAY, but these messages come from the finish mode.
		Rider CurrentRider = m_oRaceManager.GetCameraRider();
		if (CurrentRider==null)
			LogR("CamMgr(REPLAY) - no current rider");
		else
		{
			MotorBase Motor = CurrentRider.GetMotor();
			if (Motor==null)
				LogR("CamMgr(REPLAY) - no current motor");
			else
			{
				if(Motor.m_bIsPhysical)
					Motor.ODE_BodyGetPosition(Motor.bodyFrame, vTemporary3);
				else
					Motor.actorMotor.GetPosition(vTemporary3);
				
				// The camera looks back at the motor from a point along its forward vector. The
				// depth of field is focused at that same forward offset.
				m_Camera.SetTargetLookAt(vTemporary3.AddStatic(Vector.GiveTemp(0,m_fPlayerFinishLookAtOffsetY,0)));
				
				Motor.GetForwardVector(vTemporary2);
				vTemporary3.Add(vTemporary2.MulStatic(m_fPlayerFinishOffsetX));
				vTemporary3.Add(Vector.GiveTemp(0, m_fPlayerFinishOffsetY, 0));
						
				m_Camera.SetSpeed(m_fPlayerFinishSpeed);
				m_Camera.SetTargetPos(vTemporary3);
				m_Camera.SetTargetUp(Vector.GiveTemp(0,1,0));
				
				
				if(m_bPlayerFinishActualize)
					m_Camera.Actualize(true);	
				
				m_Camera.SetTargetFOV(m_fPlayerFinishFOV);
				m_Camera.SetTargetDOFPower(1.0f);
				m_Camera.SetTargetDOFDistance(m_fPlayerFinishOffsetX);
				
				// Once the motor is below 5 (by GetFrameLinearVelKMH), the replay camera takes
				// over.
				if(Motor.GetFrameLinearVelKMH() < 5.0f)
					SetMode(CM_REPLAY);
			}
		}
		
		// The timer fallback runs only if the speed check has not already left this mode. SetMode
		// starts the timer at m_fPlayerFinishSwitchTime.
		if(m_fTimer <= 0.0f && m_iMode == CM_PLAYER_FINISH)
			SetMode(CM_REPLAY);
	}
	
	
	float m_fPPFOV = 60.0f;
	
	/** Pre-presentation (grid girl) camera mode **/
	void CM_PrePresentation()
	{		
		// Does nothing until the grid girls exist and at least one is visible.
		if (m_oRaceManager.m_GridGirls == null || m_oRaceManager.m_GridGirls.GetRandomVisible() == -1)
			return;
		
		boolean bActualize = false;
		
		// One girl is chosen for each entry into this mode, and the first frame with her snaps the
		// camera.
		if(m_iPPGirlID == -1)
		{
			m_iPPGirlID = m_oRaceManager.m_GridGirls.GetRandomVisible();
			bActualize = true;
		}
		
		// The girl's "dcamera" and "dtarget" elements give the camera position and its look-at
		// point.
		int id = m_oRaceManager.m_GridGirls.m_Girls[m_iPPGirlID].GetElementID("dcamera");
		m_oRaceManager.m_GridGirls.m_Girls[m_iPPGirlID].GetElementPos(id, vTemporary2);
		
		id = m_oRaceManager.m_GridGirls.m_Girls[m_iPPGirlID].GetElementID("dtarget");
		m_oRaceManager.m_GridGirls.m_Girls[m_iPPGirlID].GetElementPos(id, vTemporary3);
		
		m_Camera.SetSpeed(m_fPPCamSpeed);
		m_Camera.SetTargetPos(vTemporary2);
		m_Camera.SetTargetUp(Vector.GiveTemp(0,1,0));
		m_Camera.SetTargetLookAt(vTemporary3);
		
		m_Camera.SetTargetFOV(m_fPPFOV);
		
		m_Camera.SetTargetDOFPower(0);
		m_Camera.ClearDoF();
		

		// SetMode sets m_fForcedActulizeTime to 1, so the camera also snaps on every update until
		// OnODEPostUpdate has counted that down.
		if(bActualize || m_fForcedActulizeTime > 0)
			m_Camera.Actualize(true);
	}
	
	
	/** Presentation camera mode **/
	void CM_Presentation()
	{
		// Every 2 seconds the shot moves to the next of four rider boxes and skips empty boxes.
		// After box 3 it switches to prestart.
		if(m_fTimer <= 0.0f)
		{
			m_iCurrentPSP++;
			
			if(m_iCurrentPSP < 4)
			{
				Rider CurrentRider = m_oRaceManager.m_oRiders.GetRiderFromBox(m_iCurrentPSP);
						
				// If every remaining box is empty, SetMode(CM_PRESTART) runs inside the loop and
				// the null rider then reaches the log line below.
				while(CurrentRider == null)
				{
					m_iCurrentPSP++;
					
					if(m_iCurrentPSP >= 4)
					{
						SetMode(CM_PRESTART);
						break;
					}	
					
					CurrentRider = m_oRaceManager.m_oRiders.GetRiderFromBox(m_iCurrentPSP);	
				}
					
				// there is someone still driving
				if (CurrentRider!=null)
				{			
					if(CurrentRider.m_Motor.m_bIsPhysical)
						CurrentRider.m_Motor.ODE_BodyGetPosition( CurrentRider.m_Motor.bodyFrame, m_vTemp);
					else
						CurrentRider.m_Motor.GetPosition(m_vTemp);

					m_Camera.SetSpeed(2.0f);
					// The camera is offset 300 units on world X and 160 up, plus the model offset,
					// and looks at the bike at presentation height.
					m_Camera.SetTargetPos(m_vTemp.AddStatic(Vector.GiveTemp(m_fPresentationDistance, 160+CurrentRider.m_Motor.m_fModelUpwardOffset, 0)));
					m_Camera.SetTargetUp(Vector.GiveTemp(0,1,0));
					m_Camera.SetTargetLookAt(m_vTemp.AddStatic(Vector.GiveTemp(0,m_fPresentationLookAtHeight+CurrentRider.m_Motor.m_fModelUpwardOffset,0)));
					
					m_Camera.SetTargetDOFPower(1.0f);			
					
					// Focus distance is the distance from the camera's target position to the
					// motor.
					vTemporary2.Set(m_Camera.m_vTargetPos);
					m_vTemp.Sub(vTemporary2);
					m_Camera.SetTargetDOFDistance(m_vTemp.Len());						
					
					m_fTimer = 2.0f;
					// The rider's presentation is set to end 0.5 s before the shot changes.
					m_oRaceManager.SetPresentationRider(CurrentRider,	m_fTimer-0.5f);
				}
				else
					LogR("CamMgr(PRESENTATION) - no rider found");
			}
			else
				SetMode(CM_PRESTART);
		}
		
		m_Camera.SetTargetFOV(60.0f);
	}
	
	/** Prestart camera mode **/
	void CM_Prestart()
	{
		// Steps through the four m_vPSP/m_vPSL shots every m_fPSPChangeInterval. On entry the
		// index is -1 and the timer 0, so shot 0 starts at once.
		if(m_fTimer <= 0.0f)
		{
			m_fTimer = m_fPSPChangeInterval;
			m_iCurrentPSP++;
				
			if(m_iCurrentPSP >= m_iPSPNum)
			{
				// After the last shot the race chase camera starts, and every rider's motor is
				// switched to the race animation.
				SetMode(CM_FOLLOW_PLAYER_NEW);
				
				ArrayList rl = m_oRaceManager.GetRiders ();
				for ( int i=0; i<rl.size(); i++ )
				{
					Rider r = (Rider)rl.get( i );
					r.m_Motor.SetAnimationMode( MotorBase.AM_RACE );
				}
			}
			else
			{
				Rider CurrentRider = m_oRaceManager.GetCameraRider();

				if (CurrentRider!=null)
				{
					if(CurrentRider.m_Motor.m_bIsPhysical)
						CurrentRider.m_Motor.ODE_BodyGetPosition(CurrentRider.m_Motor.bodyFrame, m_vTemp);
					else
						CurrentRider.m_Motor.GetPosition(m_vTemp);
					
					m_Camera.SetSpeed(4.0f);
					
					// Both the camera point and the look-at point are raised by the model's upward
					// offset, so the shot follows the drawn bike.
					m_vTemp2.Set(m_vPSP[m_iCurrentPSP].AddStatic(m_vTemp));
					m_vTemp2.fY += CurrentRider.m_Motor.m_fModelUpwardOffset;
					m_Camera.SetTargetPos(m_vTemp2);
					
					m_vTemp2.Set(m_vPSL[m_iCurrentPSP].AddStatic(m_vTemp));
					m_vTemp2.fY += CurrentRider.m_Motor.m_fModelUpwardOffset;
					m_Camera.SetTargetLookAt(m_vTemp2);	
					
					m_Camera.SetTargetDOFPower(1.0f);
					
					// The focus distance is the length of the look-at offset minus the camera
					// offset, since the motor position cancels out. For shot 0 that is |(-120, 0,
					// -120)| ≈ 169.7.
					vTemporary.Set(m_vPSL[m_iCurrentPSP].AddStatic(m_vTemp));
					vTemporary2.Set(m_vPSP[m_iCurrentPSP].AddStatic(m_vTemp));
					vTemporary.Sub(vTemporary2);
					
					m_Camera.SetTargetDOFDistance(vTemporary.Len());
				}
			}
		}
		
		m_Camera.SetTargetFOV(60.0f);	
	}
	
	
	/** Crash cam mode **/
	void CM_Crash()
	{		
		// Crash view from the fixed point nearest the rider. It calls Actualize(false) every step,
		// uses the same distance-based FOV as replay, and focuses at the rider's range.
		Rider CurrentRider = m_oRaceManager.GetCameraRider();
		if (CurrentRider == null)
			return;
		
		MotorBase Motor = CurrentRider.GetMotor();
		if (Motor == null)
			return;
		
		Motor.actorRider.GetPosition(vTemporary3);
		vTemporary2.Set(GetClosestFixedPoint(vTemporary3));			
		
		m_Camera.SetSpeed(2.0f);
		m_Camera.SetTargetPos(vTemporary2);
		m_Camera.SetTargetUp(Vector.GiveTemp(0,1,0));
		m_Camera.SetTargetLookAt(vTemporary3);
		
		m_Camera.Actualize(false);
		
		vTemporary3.Sub(vTemporary2);
		
		float fRange = vTemporary3.Len();
		float fFOV = m_fMaxFOV-(fRange/m_fFOVRangeFactor);
		
		if(fFOV < m_fMinFOV)
			fFOV = m_fMinFOV;
		
		if(fFOV > m_fMaxFOV)
			fFOV = m_fMaxFOV;
		
		m_Camera.SetTargetFOV(fFOV);
		
		m_Camera.SetTargetDOFPower(1.0f);
		m_Camera.SetTargetDOFDistance(fRange);	
	}

	

	
	
	void CM_CrashNew()
	{
		// Crash chase: follows the rider's body along the track direction, with speed taken from
		// the rider's own body rather than the motor.
		Rider CurrentRider = m_oRaceManager.GetCameraRider();
		if (CurrentRider==null) 
			return;
		
		MotorBase Motor = CurrentRider.GetMotor();
		if (Motor==null) 
			return;
		
		// get vector of movement		
		if(ReplayManager.IsPlayReplay() || (Motor instanceof MotorDummy))
		{
			if(ReplayManager.IsPlayReplay())
				vTemporarySpd.Set(CurrentRider.GetSpeed(), 0, 0);
			else if(Motor instanceof MotorDummy)
			{
				if(CurrentRider.m_oNetRelay!=null)
				{
					vTemporarySpd.Set(CurrentRider.m_oNetRelay.m_vNetVelocityDir);
					vTemporarySpd.Mul(CurrentRider.m_oNetRelay.m_fNetVelocity);
				}
			}
			else
				vTemporarySpd.Set(0, 0, 0);
		}
		else
		{
			// The rider's first ODE body is used because the rider may be separated from the bike.
			// Near-zero speed is replaced by a unit X vector, so the Normalize below has a nonzero
			// vector.
			Motor.actorRider.ODE_BodyGetLinearVel(Motor.actorRider.ODE_GetBody(0), vTemporarySpd);
			
			if(vTemporarySpd.Len() < 1)
				vTemporarySpd.Set(1,0,0);
		}
		
		
		vTemporarySpd.fY = 0;

		
		float f = 0;
		if (vTemporarySpd.Len() > m_fCamFactorThreshold)
			f = (vTemporarySpd.Len()-m_fCamFactorThreshold) / m_fCamFactorThreshold;
		else
			f = 0;
			
		// Speed here comes from the rider's horizontal velocity, not from the motor's frame speed.
		float fMotorSpeedKMH = vTemporarySpd.Len() * 0.036f;
		float fMotorSpeedMul = (fMotorSpeedKMH - m_fMinMotorSpeed) / (m_fMaxMotorSpeed-m_fMinMotorSpeed);
		if (fMotorSpeedMul < 0) fMotorSpeedMul = 0;

		// The track direction is tilted up by setting Y to 0.2 before normalizing. It is not
		// flipped, so the camera sits along the track direction from the rider.
		Motor.GetTrackAlongVector(vTemporary);
		
		vTemporary.fY = 0.2f;
		vTemporary.Normalize();
		vTemporarySpd.Normalize();
		
		vTemporarySpd.Mul(f*m_fCamFactorMul);
		vTemporary.Add(vTemporarySpd);
		vTemporary.Normalize();
		
		// get cog position
		Motor.actorRider.GetPosition(vTemporary2);
		
		// calculate motor offset from cog
		vTemporary3.Set(vTemporary);
		vTemporary3.Mul(580.0f + m_fMotorSpeedDistanceChange * fMotorSpeedMul);
		vTemporary3.Add(Vector.Up.MulStatic(175 - m_fMotorSpeedHeightChange * fMotorSpeedMul));
		// cog pos + motor offset from cog
		vTemporary2.Add(vTemporary3);
		
		// The look direction is tilted a further 0.2 upward after the position has been computed
		// from it.
		vTemporary.fY += 0.2f;
		vTemporary.Normalize();
		
		m_Camera.SetSpeed(m_fFollowCrashNewSpeed);
		m_Camera.SetTargetDir(vTemporary);
		m_Camera.SetTargetUp(Vector.GiveTemp(0,1,0));
		m_Camera.SetTargetPos(vTemporary2);
		m_Camera.SetTargetFOV(60.0f + fMotorSpeedMul * m_fMotorSpeedFOVChange);
		
		m_Camera.SetTargetDOFPower(0);
		m_Camera.ClearDoF();
	}
	
	
	/**
	 * State for the rescue shots. m_iRescueStage holds the last stage set up, and the shake timer
	 * counts down by 0.02 per step.
	 */
	float	m_fRescueSpeed				= 1.0f;
	int		m_iRescueStage				= -1;
	float	m_fRescueShake				= 10.0f;
	float	m_fRescueShakeTimer			= 0.0f;
	
	/**
	 * Handles rescue stages 0 to 2 (modes 17 to 19). On entering a stage it picks a camera spot
	 * relative to the injured rider's track axes, then keeps looking at the injured actor with a
	 * random jitter.
	 */
	void CM_Rescue(int stage)
	{
		AnimableObject Injured = m_oRaceManager.m_InjuredActor;
		
		if (Injured==null)
			return;
		
		Injured.GetPosition(vTemporary3);
		
		// The spot is computed only when the stage changes. On later steps vTemporary2 still holds
		// it, because no other code in the step writes that vector.
		if(m_iRescueStage != stage)
		{
			Rider r = m_oRaceManager.m_InjuredRider;
			vTemporary2.Set(vTemporary3);
			
			if(stage == 0)
			{
				// Stage 0 sits 1000 units back across the track and 1000 along it. Stage 1 sits
				// 2000 across and 500 along. Stage 2 sits 1500 across and 2000 along. Each is 150
				// to 300 units up.
				vTemporary2.Add(r.m_vInjuryPerpToTrack.MulStatic(-1000));
				vTemporary2.Add(r.m_vInjuryAlongTrack.MulStatic(1000));
				vTemporary2.Add(new Vector(0, 150+RandomFloat(0,150), 0));
			}
			else if(stage == 1)
			{
				vTemporary2.Add(r.m_vInjuryPerpToTrack.MulStatic(-2000));
				vTemporary2.Add(r.m_vInjuryAlongTrack.MulStatic(500));
				vTemporary2.Add(new Vector(0, 150+RandomFloat(0,150), 0));
			}
			else if(stage == 2)
			{
				vTemporary2.Add(r.m_vInjuryPerpToTrack.MulStatic(-1500));
				vTemporary2.Add(r.m_vInjuryAlongTrack.MulStatic(2000));
				vTemporary2.Add(new Vector(0, 150+RandomFloat(0,150), 0));
			}
		}
		
		m_Camera.SetTargetPos(vTemporary2);
		m_Camera.SetTargetUp(Vector.GiveTemp(0,1,0));
		m_Camera.SetSpeed(m_fRescueSpeed);
		
		
		// The look-at point jumps by up to ±m_fRescueShake on each axis. The next jump comes after
		// a random 0.1 to 1.0 s, and entering a stage also forces a jump.
		if(m_fRescueShakeTimer <= 0 || m_iRescueStage != stage)
		{
			m_Camera.SetTargetLookAt(vTemporary3.AddStatic(Vector.GiveTemp(Game.RandomFloat(-m_fRescueShake, m_fRescueShake), 
																   Game.RandomFloat(-m_fRescueShake, m_fRescueShake),
																   Game.RandomFloat(-m_fRescueShake, m_fRescueShake))));
			
			m_fRescueShakeTimer = RandomFloat(0.1f, 1.0f);
		}
		else
			m_fRescueShakeTimer -= 0.02f;
		
		vTemporary3.Sub(vTemporary2);
		float fRange = vTemporary3.Len();
		
		// For example, a range of 3000 gives 65 - 37.5 = 27.5, clamped to the range 12 to 65.
		float fFOV = m_fRescueMaxFOV-(fRange/m_fRescueFOVRangeFactor);
		
		if(fFOV < m_fRescueMinFOV)
			fFOV = m_fRescueMinFOV;
		
		if(fFOV > m_fRescueMaxFOV)
			fFOV = m_fRescueMaxFOV;
		
		m_Camera.SetTargetFOV(fFOV);
		
		m_Camera.SetTargetDOFPower(0);
		m_Camera.ClearDoF();
		
		// The stage is recorded last, so the checks above still see the stage change in this same
		// step. The camera snaps to the new spot.
		if(m_iRescueStage != stage)
		{
			m_iRescueStage = stage;
			m_Camera.Actualize(true);
		}		
	}
	
	
	float							m_fPrePresentationDelay = 0.0f;
	static final int GG_ANIM_0		= 0;
	static final int GG_ANIM_1		= 1;
	static final int GG_ANIM_NUM	= 2;

	/**
	 * Frame-rate update that serves only the pre-presentation mode. After a 0.5 s delay it runs
	 * the shot, animates the grid girls and updates the camera with frame time.
	 */
	public void OnPostUpdate()
	{
		if (m_Camera==null)
			return;
		
		if (m_iMode != CM_PRE_PRESENTATION)
			return;
			
		if(m_fPrePresentationDelay > 0)
		{
			m_fPrePresentationDelay -= GetTimeDelta();
			return;
		}
		
		// m_fTimer is lowered here and also by OnODEPostUpdate, so in this mode it drops faster
		// than real time.
		float fTime = GetTimeDelta();
		m_fTimer -= fTime;
		if (m_fSpeedDelayTimer < m_fSpeedDelayTimerMax)
			m_fSpeedDelayTimer += fTime;
		
		CM_PrePresentation();
		
		if (m_oRaceManager.m_GridGirls != null)
			m_oRaceManager.m_GridGirls.UpdateMe(fTime);
		m_Camera.UpdateMe( fTime );
	}
	
	
	/**
	 * Fixed-step update that assumes 0.02 s per step; replay saving uses the same 1/50 s step.
	 */
	public void OnODEPostUpdate()
	{
		if (m_Camera==null)
			return;
			
		
		// Networked dummy motors are updated before the mode methods read their positions.
		if(IsNetGame() && m_oRaceManager != null && m_oRaceManager.m_oAllRiders != null)
		{
			for(int i=0; i<m_oRaceManager.m_oAllRiders.number;i++)
			{
				Rider r = m_oRaceManager.m_oAllRiders.GetRider(i);
				if(r != null && r.m_Motor instanceof MotorDummy)
					((MotorDummy)r.m_Motor).UpdateMe();
			}
		}
		
		UpdateCameraSplashing();	
		
		m_fTimer -= 0.02f;
		m_fForcedActulizeTime -= 0.02;
		
		if (m_fSpeedDelayTimer < m_fSpeedDelayTimerMax)
			m_fSpeedDelayTimer += 0.02f;
		
		RaceManager RaceMgr = null;
		
		if ( GameType.GetInstance()!=null )
			RaceMgr = GameType.GetInstance().m_oRaceMgr;
		if ( RaceMgr!=null && RaceMgr.m_ReplayMgr!=null )
		{
			if ( ReplayManager.IsPlayReplay() )
			{
				RaceMgr.FrameReplay();
			}
			else if ( RaceMgr.m_bSaveReplay )
			{
				RaceMgr.m_ReplayMgr.OnSave( 1.0f / 50.0f );
			}
		}
		
		
		// Modes with no case here, such as default, pre-presentation and garage slave, leave the
		// camera targets as they were.
		switch(m_iMode)
		{
			case CM_STADIUM_WALK:
				CM_StadiumWalk();
				break;
				
			case CM_FOLLOW_PLAYER:
				CM_FollowPlayer();
				break;
				
			case CM_FOLLOW_PLAYER_NEW:
				CM_FollowPlayerNew();
				break;
	
			case CM_FPP_PLAYER:
				CM_FPP_Player();
				break;
				
			case CM_REPLAY:
				CM_Replay();
				break;	
				
			case CM_PRESTART:
				CM_Prestart();
				break;	
            				
			case CM_PRESENTATION:
				CM_Presentation();
				break;
				
			case CM_CRASH:
				CM_Crash();
				break;	
	
			case CM_OVERHEAD:
				CM_Overhead();
				break;
				
			case CM_CRASH_NEW:
				CM_CrashNew();
				break;
				
			case CM_PLAYER_FINISH:
				CM_PlayerFinish();
				break;				
				
			case CM_RACE_ENDED:
				CM_RaceEnded();
				break;
			case CM_RESCUE_STAGE_1:
			case CM_RESCUE_STAGE_2:
			case CM_RESCUE_STAGE_3:
				CM_Rescue(m_iMode-CM_RESCUE_STAGE_1);
				break;
				
		}
		
		
		// Pre-presentation updates the camera in OnPostUpdate, so it is not updated twice.
		if(m_iMode != CM_PRE_PRESENTATION)
			m_Camera.UpdateMe();
		
		// The snap requested by SetMode runs after the update, so the camera jumps to the targets
		// just set.
		if(m_bActualizeNow)
		{
			m_bActualizeNow = false;
			m_Camera.Actualize(true);
		}
		
		// Copies the camera's final up, position and forward vectors into the shared temps.
		m_Camera.GetUpVector(m_vTemp);
		m_Camera.GetPosition(m_vTemp2);
		m_Camera.GetForwardVector(m_vTemp3);
		
		m_vTempV = m_Camera.GetUpVectorVolatile();
		m_vTemp2V = m_Camera.GetPositionVolatile();
		m_vTemp3V = m_Camera.GetForwardVectorVolatile();
	}
	
	public void OnDestroy()
	{
		RemoveSprite(m_cDebugLabel);
		m_cDebugLabel.delete();
	}
	
	public void OnInputKey( int nKeyCode, boolean bKeyState, char nKeyAscii )
	{
		
	}
	
	/**
	 * Must run before the modes that use m_oRaceManager. On the first call it scans the scene for
	 * named camera points and hides their meshes. On every call it reloads the follow tuning from
	 * SpeedwaySettings.
	 */
	public void Init(RaceManager mgr_)
	{
		m_oRaceManager = mgr_;      
		
		m_Camera.SetFOV(60.0f);
		
		if (!m_bCamPointsFound)
		{
			MeshObject temp = null;
			
			temp = (MeshObject)GetObjectByName("CAMPOINT_OVERHEAD");			
			if (temp!=null)
			{
				Vector vNew = new Vector();
				temp.GetPosition(vNew);
				m_FP.add(vNew);				
				temp.HideElement(0);	
				
				CP_OVERHEAD = m_FP.size()-1;
			}
			else
				CrashLogError("MeshObject named: CAMPOINT_OVERHEAD not found! Create one!");
			
			
			String szTemp;
			
			boolean bDone = false;
			int k=0;
			// Fixed points must be numbered CAMPOINT_0, CAMPOINT_1 and so on without gaps, because
			// the scan stops at the first missing name. If CAMPOINT_0 is missing, there are no
			// fixed points at all.
			while(!bDone)
			{
				szTemp = "CAMPOINT_";
				szTemp+=k;
				
				temp = (MeshObject)GetObjectByName(szTemp);
				if(temp!=null)
				{
					Vector vNew = new Vector();
					temp.GetPosition(vNew);
					m_FP.add(vNew);					
					
					if(CP_FIXED_FIRST == -1)
						CP_FIXED_FIRST = m_FP.size()-1;
						
					temp.HideElement(0);	
				}
				else
				{
					if(CP_FIXED_FIRST != -1)
						CP_FIXED_LAST = m_FP.size()-1;
					
					bDone = true;
				}
				
				// search for next point
				k++;
			}
			
			/////////////////////////////////////////
			// Walk points
			/////////////////////////////////////////
			
			bDone = false;
			// Walk numbering starts at 1, and every CAMPOINT_WALK_k position is followed by its
			// CAMPOINT_WALK_k_T target, which keeps the pairs that CM_StadiumWalk indexes in step.
			k=1;
			m_iWalkPointCount = 0;
			while(!bDone)
			{
				szTemp = "CAMPOINT_WALK_";
				szTemp += k ;
				
				temp = (MeshObject)GetObjectByName(szTemp);
				if(temp!=null)
				{
					m_iWalkPointCount++;
					
					Vector vNew = new Vector();
					temp.GetPosition(vNew);
					m_FP.add(vNew);		
					
					if(CP_WALK_FIRST == -1)
						CP_WALK_FIRST = m_FP.size()-1;
					
					temp.HideElement(0);		
					
			
					szTemp = "CAMPOINT_WALK_";
					szTemp += k ;
					szTemp += "_T";
					
					temp = (MeshObject)GetObjectByName(szTemp);
					if(temp!=null)
					{
						vNew = new Vector();
						temp.GetPosition(vNew);
						m_FP.add(vNew);
						
						temp.HideElement(0);
					}
					else
						CrashLogError("CM - CAMPOINT_WALK_"+k+"_T not found!");
				}
				else
				{
					if(CP_WALK_FIRST != -1)
						CP_WALK_LAST = CP_WALK_FIRST+(k-2)*2;
					
					bDone = true;
				}
				
				// search for next point
				k++;
			}
			
			
			m_bCamPointsFound = true;
		}
		
		
		// Each Init replaces the field defaults of the follow-new tuning with the current
		// settings.
		m_fMinMotorSpeed 				= SpeedwaySettings.m_fMinMotorSpeed;
		m_fMaxMotorSpeed 				= SpeedwaySettings.m_fMaxMotorSpeed;
		m_fMotorSpeedDistanceChange 	= SpeedwaySettings.m_fMotorSpeedDistanceChange;
		m_fMotorSpeedHeightChange 		= SpeedwaySettings.m_fMotorSpeedHeightChange;
		m_fMotorSpeedFOVChange 			= SpeedwaySettings.m_fMotorSpeedFOVChange;
		
		
		m_bLockStadiumWalk =  SpeedwaySettings.m_bLockStadiumWalk;
	}
	
	
	ArrayList m_PPTimings[] 		= new ArrayList[2];	
	ArrayList m_PPViewpointIDs[] 	= new ArrayList[2];
	
	// USE CONSTANTS FROM CAM MGR
	public int GetMode()
	{
		return m_iMode;
	}
	
	/**
	 * True only for the three modes in CAMERA_MODES_RACE.
	 */
	public boolean IsRaceMode()
	{
		if(m_iMode == CM_FOLLOW_PLAYER || m_iMode == CM_FOLLOW_PLAYER_NEW || m_iMode == CM_FPP_PLAYER)
			return true;
		else
			return false;
	}
	
	/**
	 * Finds the current mode in the chosen list and moves to the next entry, wrapping round. For a
	 * race, FPP (index 2) wraps to FOLLOW_PLAYER. A mode not in the list, such as CM_REPLAY in a
	 * race, starts at index 0.
	 */
	public void SetNextMode(boolean bReplay_)
	{		
		int nMode = -1;
		if(bReplay_)
		{
			for(int l=0; l<CAMERA_MODES_REPLAY.length;l++)
			{
				if(m_iMode == CAMERA_MODES_REPLAY[l])
				{
					nMode = l;
					break;
				}
			}
		}
		else
		{
			for(int l=0; l<CAMERA_MODES_RACE.length;l++)
			{
				if(m_iMode == CAMERA_MODES_RACE[l])
				{
					nMode = l;
					break;
				}
			}
		}
		
		
		if(bReplay_)
		{
			if(nMode < 0)
				nMode = 0;
			else
				nMode++;
			if(nMode >= CAMERA_MODES_REPLAY.length)
				nMode = 0;
				
			SetMode(CAMERA_MODES_REPLAY[nMode]);
		}
		else
		{
			if(nMode < 0)
				nMode = 0;
			else
				nMode++;
			if(nMode >= CAMERA_MODES_RACE.length)
				nMode = 0;
				
			SetMode(CAMERA_MODES_RACE[nMode]);
		}

	}
	
	/**
	 * Runs the per-mode setup even when the mode is unchanged, but resets the timer and shot index
	 * only on a real change. It then refreshes the camera name on the replay and results screens.
	 */
	public void SetMode(int mode)
	{
		if(m_oRaceManager!=null)
		{		
			// if player is in race or has finished the race, set its helmet mode
			if(mode == CM_FPP_PLAYER)
			{			
				Rider r = m_oRaceManager.GetCameraRider();			
				if(r!=null && r.m_Motor != null)
				{
					r.m_Motor.RaceAnim(3, 1);
					r.m_Motor.meshHelmet.SetSkin( "HelmetMatte" );
			LogR("Helmet -> matte\n");
				}
			}
			else
			{
				if(m_oRaceManager.m_oAllRiders != null)		
				{
					for(int i=0; i<m_oRaceManager.m_oAllRiders.number; i++)
					{	
						Rider r = m_oRaceManager.m_oAllRiders.GetRider(i);
						if (r.m_Motor != null)
							if(r.m_Motor.m_iAnimMode != MotorBase.AM_FULL || r.m_Motor.m_bIsReplayed)
							{
								r.m_Motor.SetHelmetColor(r.GetHelmetColorIndex());
					LogR("Helmet -> color\n");
							}
					}
				}
				
				
			}
		}
		// Resetting m_fTimer to 0 and m_iCurrentPSP to -1 makes timed modes start their first shot
		// on the next step.
		if(mode != m_iMode)
		{
			LogR("CM - New mode = "+mode+" (previous was "+m_iMode+")");
			m_iMode = mode;		
			m_fTimer = 0.0f;
			m_iCurrentPSP = -1;
		}
	
		// Presentation and overhead snap at the end of the next step instead of gliding in.
		if(mode == CM_PRESENTATION || mode == CM_OVERHEAD)
			m_bActualizeNow = true;
		else if(mode == CM_STADIUM_WALK)
		{
			// Training and single race start at walk point 0, others at the last one. Setting
			// m_fTimer to 0 makes the next step pick the first shot at once.
			if( GameType.ms_GameType == GameType.GT_TRAINING || GameType.ms_GameType == GameType.GT_SINGLE_RACE )
				m_iStadiumWalkPoint = 0;			
			else
				m_iStadiumWalkPoint = m_iWalkPointCount-1;
	
			m_fTimer = 0.0f;
		}
		else if(mode == CM_PRE_PRESENTATION)
		{
			m_iPPGirlID = -1;
			
			m_bActualizeNow = true;
			m_fForcedActulizeTime = 1.0f;	
			
			m_fPrePresentationDelay = 0.5f;
		}
		else if(mode == CM_PLAYER_FINISH)
		{
			// The finish shot is computed and snapped at once. Because CM_PlayerFinish may call
			// SetMode(CM_REPLAY) from here, that switch can happen inside this call.
			m_fTimer = m_fPlayerFinishSwitchTime;
			CM_PlayerFinish();
			m_Camera.Actualize(true);
		}
		else if(mode == CM_REPLAY)
		{
			// Runs a full step right away, including timers and replay handling, so the replay
			// camera has targets without waiting for the next step.
			OnODEPostUpdate();
		}
		else if(mode == CM_PRESTART)
		{
			// The grid girls are hidden once prestart begins.
			if (m_oRaceManager.m_GridGirls!=null)
			{
				m_oRaceManager.m_GridGirls.Show( false );
			}
		}
		else if(mode == CM_CRASH_NEW)
		{
			// In net games, ShowAnyOtherRider is called by name after 2.8 s, but only when there
			// is at least one legal rider.
			if(IsNetGame())
			{
				RaceManager rm = GameType.GetInstance().m_oRaceMgr;
				if(rm.GetLegalRiderNum() > 0)		
					CallMethodIn( "ShowAnyOtherRider", 2.8f );		
			}
		}
		else if ( mode==CM_GARAGE_SLAVE )
		{
			// In league play, the garage view uses the home or away tuning spot according to the
			// player rider's team, then snaps.
			if ( League.IsInstance() )
			{
				if ( League.GetInstance().GetPlayerRider().m_Team == League.m_TeamHome )
				{
					GameType.m_oSpeedwayModule.LookAt( "ID_TUNING" );
					GameType.m_oSpeedwayModule.MoveTo( "ID_TUNING" );
					m_Camera.Actualize(true);	
				}
				else
				{
					GameType.m_oSpeedwayModule.LookAt( "ID_TUNING_AWAY" );
					GameType.m_oSpeedwayModule.MoveTo( "ID_TUNING_AWAY" );
					m_Camera.Actualize(true);	
				}
			}

		}
		
		m_fTransitionProgress = 0.0f;		
		
		//----------------------------------------
		// if replay gui is on refresh camera name
		if( GameType.m_oSpeedwayModule.IsGUIVisible(GUIModule.GUI_RACE_REPLAY) )
		{
			GUI gui = GameType.m_oSpeedwayModule.GetGUI(GUIModule.GUI_RACE_REPLAY);
			if ( gui!=null )
				((RaceReplay)gui).RefreshCameraName();
		}
		
		if( GameType.m_oSpeedwayModule.IsGUIVisible(GUIModule.GUI_RACE_SHOW_RESULTS) )
		{
			GUI gui = GameType.m_oSpeedwayModule.GetGUI(GUIModule.GUI_RACE_SHOW_RESULTS);
			if ( gui!=null )
				((RaceShowResults)gui).RefreshCameraName();
		}
	}
	
	/**
	 * The factor from GetSpeedDelay rises from 0 to 1 over the given number of seconds.
	 */
	public void SetSpeedDelay(float fTimeToReachFullSpeed)
	{
		m_fSpeedDelayTimer = 0.0f;
		m_fSpeedDelayTimerMax = fTimeToReachFullSpeed;
	}
	
	/**
	 * For example, 0.5 s into a 2 s delay gives 0.25. With no delay it is 1. The value can go
	 * slightly above 1 because the timer steps by whole increments.
	 */
	float GetSpeedDelay()
	{
		if(m_fSpeedDelayTimerMax > 0.0f)
			return (m_fSpeedDelayTimer / m_fSpeedDelayTimerMax);
		else
			return 1.0f;
	}
	
	/**
	 * An index of -1 gives a fresh temporary origin. Any other index must be valid in m_FP, or
	 * ArrayList.get throws IndexOutOfBoundsException.
	 */
	Vector GetPoint(int id)
	{
		if(id == -1)
			return Vector.GiveTemp(0,0,0);
		else
			return (Vector)m_FP.get(id);
	}
	
	/**
	 * Nearest point among the fixed points CP_FIXED_FIRST..CP_FIXED_LAST, inclusive, and its index
	 * is stored in m_iCurrentFP. With no fixed points CP_FIXED_LAST is -1, so the loop does not
	 * run and index 0 is returned. That is the overhead point when one was found; with no points at
	 * all, pos itself is returned. Uses vTemporary
	 * as scratch, so callers must not keep data in it across the call.
	 */
	Vector GetClosestFixedPoint(Vector pos)
	{
		int		iClosest	= 0;
		float	fRange		= 0;
		// Starts far above any real distance so the first point always wins. On ties the earlier
		// index is kept.
		float	fMinRange	= 100000000000.0f;
		
		// CP_FIXED_LAST is the index of the last fixed point, so it is included
		for(int i=Math.max(CP_FIXED_FIRST, 0); i<=CP_FIXED_LAST; i++)
		{
			vTemporary.Set((Vector)m_FP.get((i)));
			vTemporary.Sub(pos);
			
			fRange = vTemporary.Len();
			
	
			if(fRange < fMinRange)
			{
				iClosest = i;
				fMinRange = fRange;
			}	
		}
		
		m_iCurrentFP = iClosest;
		
		// A scene without camera points leaves the camera at the position asked about.
		if (m_FP.isEmpty())
			return pos;
		return (Vector)m_FP.get(iClosest);
	}	
	
	void UpdateCameraSplashing()
	{
	}
	
	/**
	 * Mouse deltas are scaled by m_fFPPCameraMouseLookMul and subtracted, so with 0.5 a delta of
	 * 10 lowers the yaw by 5. Pitch below works the same way.
	 */
	void FPPCameraYaw(float fDelta)
	{
		m_fFPPCameraYaw -= fDelta * m_fFPPCameraMouseLookMul;
	}
	
	void FPPCameraPitch(float fDelta)
	{
		m_fFPPCameraPitch -= fDelta * m_fFPPCameraMouseLookMul;
	}
	
	
	/**
	 * Sets the blend strength that CM_FollowPlayerNew and CM_CrashNew give to the velocity
	 * direction.
	 */
	void CFM(float mul)
	{
		m_fCamFactorMul = mul;
	}
	
	/**
	 * Shows or hides the debug label created in OnPostCreate.
	 */
	void SD(boolean set)
	{
		if(set)
			m_cDebugLabel.Show();
		else
			m_cDebugLabel.Hide();
	}
	
	/**
	 * Calls SD(false) on every rider's motor, then SD(set) on rider id's motor. The cast throws
	 * ClassCastException unless that motor is a MotorAI.
	 */
	void SDAI(boolean set, int id)
	{
		ArrayList rl = m_oRaceManager.GetRiders ();
		Rider r = null;
		for ( int i=0; i<rl.size(); i++ )
		{
			r = (Rider)rl.get( i );
			r.m_Motor.SD(false);
		}
		
		r = (Rider)rl.get(id);
		MotorAI ai = (MotorAI )r.m_Motor;
		
		ai.SD(set);
	}
	
	boolean HasRaceManager()
	{
		return m_oRaceManager != null;
	}
	
	/**
	 * Target of the named, delayed call that SetMode makes in net-game crashes.
	 */
	public void ShowAnyOtherRider()
	{
		RaceManager rm = GameType.GetInstance().m_oRaceMgr;
		rm.ShowAnyOtherRider();
	}
	
    /**
     * Localised name of the current mode. During replay the two follow modes swap the Follow and
     * FollowClose labels, and any mode without a case returns "???".
     */
    String GetCurrentCameraModeName()
	{
		switch ( GetMode() )
		{
			case CM_STADIUM_WALK:				return Text.Get("&CameraName_StadiumWalk&");
			case CM_FOLLOW_PLAYER:				return !ReplayManager.IsPlayReplay()?Text.Get("&CameraName_Follow&"):Text.Get("&CameraName_FollowClose&");
			case CM_FOLLOW_PLAYER_NEW:			return !ReplayManager.IsPlayReplay()?Text.Get("&CameraName_FollowClose&"):Text.Get("&CameraName_Follow&");
			case CM_FPP_PLAYER:					return Text.Get("&CameraName_FPP&");
			case CM_REPLAY:						return Text.Get("&CameraName_Replay&");
			case CM_PRESTART:					return Text.Get("&CameraName_Prestart&");
			case CM_PRESENTATION:				return Text.Get("&CameraName_Presentation&");
			case CM_OVERHEAD:					return Text.Get("&CameraName_Overhead&");
			case CM_CRASH_NEW:					return Text.Get("&CameraName_Crash&");
			case CM_PRE_PRESENTATION:			return Text.Get("&CameraName_PrePresentation&");
			case CM_PLAYER_FINISH:				return Text.Get("&CameraName_Finish&");
			default:
					return "???";
		}
	}
	
}
