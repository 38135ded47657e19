public class MotorBase extends MotorObject
{
	public Rider m_Rider = null;

	public boolean m_bIsPlayer = false;

	public Vector vInitialDir = new Vector();
	
	int bodyFrame = -1;
	int bodyWheelF = -1;
	int bodyWheelR = -1;
	int jointWheelF = -1;
	int jointWheelR = -1;
	
	float m_fDirVelocityDotToFall = 0.25f;
	
	MotorObject actorWheelF = null;
	MotorObject actorWheelR = null;
	
	MeshObject meshFakeSteerAd = null;
	
	MeshObject meshWheelF = null;
	MeshObject meshWheelR = null;
	MeshObject meshSteer = null;
	MeshObject meshHelmet = null;
	
	AnimableObject actorRider = null;
	AnimableObject actorMotor = null;
	
	float m_fTrackFrictionInsideMul = 1.0f;
	float m_fTrackFrictionOutsideMul = 1.3f;
	float m_fTrackFrictionWidthStart = 0.5f;
	float m_fTrackFrictionStadium = 1.0f;
	float m_fTrackFrictionBoost = 25.0f;
	
	float m_fCurrentTrackWidthPos = 0.0f;
	float m_fCurrentSegmentProgress = 0.0f;
	int m_iCurrentTrackPart = 0;
	
	float m_fControlPointForward = 200.0f;
	
	SpeedwayModule m_SM = null;

  public boolean m_bAutoControl = false;
	public int m_iAutoControlMode = 0;
	
  MeshObject meshFullAnimation = null;
  MeshObject meshFullAnimationHelmet = null;
  MeshObject meshFullAnimationSteerAd = null;
	
	/**
	 * These are index-parallel arrays: slot i of names, lengths and IDs describes the same
	 * animation. PrepareAnimations fills every slot from 0 to 36.
	 */
	String  m_sAnimNames[] = new String[37];
	float m_fAnimLengths[] = new float[37];
	int m_iAnimIDs[] = new int[37];
	
	int m_iPlayingSlideAnimID = -1;
	  
	int m_iRiderAnimElemID = -1;
	int m_iMotorAnimElemID = -1;
	
	boolean m_bClientCollisions = false;
	
	/**
	 * m_Rider and its team profile must be set beforehand, because the wheel skins are read from
	 * them.
	 */
	public void PreparePhysicsClient()
	{
		boolean bNoCollisions = true;
		
		meshSteer = (MeshObject)CreateObjectNoInit("MeshObject");	
		meshSteer.LoadMesh("ode_steer.msh");
		meshSteer.InitObject();
		meshSteer.SetPosition(0.0f, 80.0f, 60.0f);
		meshSteer.SetDir(Vector.Forward);
		meshSteer.SetPhysicsType(0);
		if(!m_bClientCollisions)
			meshSteer.ClearFlag(32);
		
		meshFakeSteerAd = (MeshObject)CreateObjectNoInit("MeshObject");	
		meshFakeSteerAd.LoadMesh("ode_steer_ad.msh");
		meshFakeSteerAd.InitObject();
		meshFakeSteerAd.SetPosition(0.0f, 60.0f, 66.0f);
		meshFakeSteerAd.SetDir(Vector.Forward);
		meshFakeSteerAd.SetPhysicsType(0);
		if(!m_bClientCollisions)
			meshFakeSteerAd.ClearFlag(32);
		
    AttachChild(meshSteer);	
		AttachChild(meshFakeSteerAd);	
		
		meshWheelR = (MeshObject)CreateObjectNoInit("MeshObject");	
		meshWheelR.LoadMesh("ode_wheelr.msh");
		meshWheelR.InitObject();
		meshWheelR.SetPosition(0.0f, 0.0f, 0.0f);
		meshWheelR.SetDir(Vector.Forward);
		meshWheelR.SetPhysicsType(0);
		meshWheelR.SetSkin(m_Rider.m_Profile.m_TeamProfile.m_sSkin);
		meshWheelR.SetFlag(256);
		if(!m_bClientCollisions)
		  meshWheelR.ClearFlag(32);
		
		meshWheelF = (MeshObject)CreateObjectNoInit("MeshObject");	
		meshWheelF.LoadMesh("ode_wheelF.msh");
		meshWheelF.InitObject();
		meshWheelF.SetPosition(0.0f, 0.0f, 0.0f);
		meshWheelF.SetDir(Vector.Forward);
		meshWheelF.SetPhysicsType(0);
		meshWheelF.SetSkin(m_Rider.m_Profile.m_TeamProfile.m_sSkin);
		meshWheelF.SetFlag(256);
		if(!m_bClientCollisions)
		  meshWheelF.ClearFlag(32);
		
		actorMotor = (AnimableObject)CreateObjectNoInit("AnimableObject");
		actorMotor.LoadMesh("run_Motor_00.MSH");
		actorMotor.InitObject();
		actorMotor.SetPosition(0.0f, 0.0f, 0.0f);
		actorMotor.SetDir(Vector.Forward);
		actorMotor.SetPhysicsType(0);
		actorMotor.ClearFlag(4);
		actorMotor.ClearFlag(32);
		actorMotor.ODE_EnablePhysics(false);
		actorMotor.ActivateOnModule();
		
		// If the bone is missing, the wheel stays unattached and only a log line is written. Once
		// attached, the wheel has flag 32 cleared and physics disabled, whatever
		// m_bClientCollisions says.
		int id = actorMotor.GetElementID("dummywheelr");
		if( id != -1 )
		{
			actorMotor.AttachChild(meshWheelR, id);
			meshWheelR.ClearFlag(32);
			meshWheelR.ODE_EnablePhysics(false);
			meshWheelR.SetFlag(256);
			meshWheelR.SetSkin(m_Rider.m_Profile.m_TeamProfile.m_sSkin);
		}
		else
		{
		  LogR("########### R");
		}
		
		id = actorMotor.GetElementID("dummywheelf");
		if( id != -1 )
		{
			actorMotor.AttachChild(meshWheelF, id);
			meshWheelF.ClearFlag(32);
			meshWheelF.ODE_EnablePhysics(false);
			meshWheelF.SetFlag(256);
			meshWheelF.SetSkin(m_Rider.m_Profile.m_TeamProfile.m_sSkin);
		}
		else
		{
			LogR("########### F");
		}
		
		
		actorRider = (AnimableObject)CreateObjectNoInit("AnimableObject");
		actorRider.LoadMesh("run_Rider_00.MSH");
		actorRider.InitObject();
		actorRider.SetDir(Vector.Forward);
		actorRider.SetPhysicsType(0);
		if(!m_bClientCollisions)
		  actorRider.ClearFlag(32);
		actorRider.SetFlag(256);
		actorRider.EnableRenderingShadows(true);
		
		actorRider.ClearFlag(4);
		actorRider.ActivateOnModule();
		
		meshHelmet = (MeshObject)CreateObjectNoInit("MeshObject");	
		meshHelmet.LoadMesh("helm.msh");
		meshHelmet.InitObject();
		meshHelmet.SetPhysicsType(0);
		if(!m_bClientCollisions)
		  meshHelmet.ClearFlag(32);
		meshHelmet.SetFlag(4194304);
		meshHelmet.SetFlag(256);
		meshHelmet.EnableRenderingShadows(true);
		meshHelmet.SetDir(Vector.Forward);
		meshHelmet.ActivateOnModule();
		
		// The bone ID is used without a -1 check, unlike the wheel bones.
		int boneID = actorRider.GetElementID("head");
		actorRider.AttachChild(meshHelmet, boneID);
		meshHelmet.SetDir(Vector.Forward);
		
		// These element IDs are read again in PrepareAnimations before the animation IDs are
		// looked up.
		m_iRiderAnimElemID = actorRider.GetElementID("dummy_przechyl");
		m_iMotorAnimElemID = actorMotor.GetElementID("dummy01");
		
		//prepare rendering on module
		actorRider.EnableRendering(true);
		actorMotor.EnableRendering(true);
		meshWheelF.EnableRendering(true);
		meshWheelR.EnableRendering(true);
		meshHelmet.EnableRendering(true);
		
		// The steer meshes stay attached but hidden.
		meshSteer.EnableRendering(false);
		meshFakeSteerAd.EnableRendering(false);
		
		//FINALLY DISABLE
		EnableRendering(false);
		return;
	}
	
	/**
	 * Uses actorRider and actorMotor, so PreparePhysicsClient must run first.
	 */
	public void PrepareAnimations()
	{
		//create new object anim mesh
	  meshFullAnimation = (AnimableObject)CreateObjectNoInit("AnimableObject");
		meshFullAnimation.LoadMesh("prestart_RiderMotor_00.MSH");
		meshFullAnimation.InitObject();
		meshFullAnimation.SetPosition(0.0f, 0.0f, 0.0f);
		meshFullAnimation.SetDir(Vector.Forward);
		meshFullAnimation.SetPhysicsType(0);
		meshFullAnimation.SetFlag(256);
		meshFullAnimation.EnableRenderingShadows(true);
		meshFullAnimation.ClearFlag(4);
		meshFullAnimation.ActivateOnModule();
		AttachChild(meshFullAnimation);
		
		meshFullAnimationHelmet = (MeshObject)CreateObjectNoInit("MeshObject");	
		meshFullAnimationHelmet.LoadMesh("helm.msh");
		meshFullAnimationHelmet.InitObject();
		meshFullAnimationHelmet.SetPhysicsType(0);
		meshFullAnimationHelmet.SetFlag(4194304);
		meshFullAnimationHelmet.SetFlag(256);
		meshFullAnimationHelmet.SetDir(Vector.Forward);
		
		int boneID = meshFullAnimation.GetElementID("head");
		meshFullAnimation.AttachChild(meshFullAnimationHelmet, boneID);
		meshFullAnimationHelmet.SetDir(Vector.Left);
		meshFullAnimationHelmet.SetFlag(256);
		
		//sterowanie
		meshFullAnimationSteerAd = (MeshObject)CreateObjectNoInit("MeshObject");	
		meshFullAnimationSteerAd.LoadMesh("ode_steer_ad.msh");
		meshFullAnimationSteerAd.InitObject();
		meshFullAnimationSteerAd.SetPosition(0.0f, -23.0f, 1.0f);
		meshFullAnimationSteerAd.RotateLocal(Vector.Left, 14.3f);
		meshFullAnimationSteerAd.SetDir(Vector.Forward);
		meshFullAnimationSteerAd.SetPhysicsType(0);
		meshFullAnimationSteerAd.SetFlag(256);
		meshFullAnimationSteerAd.EnableRenderingShadows(true);
		
		int id = meshFullAnimation.GetElementID("steer");
    
		if( id != -1 )
		{
			meshFullAnimation.AttachChild(meshFullAnimationSteerAd, id);
			meshFullAnimationSteerAd.RotateLocal(Vector.Left, 14.3f);
		}
		
		m_sAnimNames[8]			  = "EnterSlide4"; 
		m_sAnimNames[9]			  = "EnterSlide3"; 
		m_sAnimNames[10]			  = "EnterSlide2"; 
		m_sAnimNames[11]			  = "EnterSlide1"; 
		m_sAnimNames[12]			  = "ExitSlide4";
		m_sAnimNames[13]			  = "ExitSlide3";
		m_sAnimNames[14]			  = "ExitSlide2";
		m_sAnimNames[15]			  = "ExitSlide1";
		m_sAnimNames[16]			  = "SlideLoop4";  
		m_sAnimNames[17]			  = "SlideLoop3";  
		m_sAnimNames[18]			  = "SlideLoop2";  
		m_sAnimNames[19]			  = "SlideLoop1";  
		
		m_sAnimNames[31]     = "CollisionLeft";
		m_sAnimNames[32]    = "CollisionRight";
		m_sAnimNames[20]         = "Collision";
		m_sAnimNames[21]		= "CollisionFence0";
		m_sAnimNames[22]		= "CollisionFence1";
		m_sAnimNames[23]						= "Winner0";
		m_sAnimNames[24]						= "Winner1";
		m_sAnimNames[25]						= "Winner2";
		m_sAnimNames[26]						= "Winner3";
		m_sAnimNames[27]           = "Looser0";
		m_sAnimNames[28]           = "Looser1";
		
		m_sAnimNames[0]         = "StartStiff";
		m_sAnimNames[1]         = "NewStart4";
		m_sAnimNames[2]         = "NewStart3";
		m_sAnimNames[36]        = "NewStart2";
		
		m_sAnimNames[3]					= "Straight1";
		m_sAnimNames[4]					= "Straight2";
		m_sAnimNames[5]					= "Straight3";
		m_sAnimNames[6]					= "Straight4";
		m_sAnimNames[7]					= "Straight5";
		m_sAnimNames[29]					= "TurnRight";
		m_sAnimNames[30]					= "TurnLeft";
		
		m_sAnimNames[33] 			= "ExitTurnHard";
		m_sAnimNames[34] 			    = "Crazy360";
		m_sAnimNames[35]            = "Rocket";
		
		m_iRiderAnimElemID = actorRider.GetElementID("dummy_przechyl");
		m_iMotorAnimElemID = actorMotor.GetElementID("dummy01");
		
		//cache anim IDs and lengths (length * frequency) for every animation
		for(int i = 0; i < 37; i++)
		{
			m_iAnimIDs[i] = actorRider.GetAnimID(m_iRiderAnimElemID, m_sAnimNames[i]);
			
		    m_fAnimLengths[i] = actorRider.GetAnimLength(m_sAnimNames[i]) * actorRider.GetAnimFreq(m_sAnimNames[i]);
		}
		
		// A restart flagged by the race manager selects animation mode 1; a missing game instance
		// or race manager falls back to mode 0.
		if(GameType.GetInstance() != null && GameType.GetInstance().m_oRaceMgr != null
				&& GameType.GetInstance().m_oRaceMgr.m_bRestart)
			    SetAnimationMode(1);
		else
		  SetAnimationMode(0);
		
		RaceAnim(3, 1);
	}
	
	/**
	 * Sets contact slots 0 and 2 on geom 0 of both wheels. actorWheelF and actorWheelR must be
	 * assigned before this is called.
	 */
	public void SetERP(float erp)
	{
		actorWheelR.ODE_SetContactParamsSoftERP(0, actorWheelR.ODE_GetGeom(0), erp);
		actorWheelF.ODE_SetContactParamsSoftERP(0, actorWheelF.ODE_GetGeom(0), erp);
		actorWheelR.ODE_SetContactParamsSoftERP(2, actorWheelR.ODE_GetGeom(0), erp);
		actorWheelF.ODE_SetContactParamsSoftERP(2, actorWheelF.ODE_GetGeom(0), erp);
	}
	
	public void SetCFM(float cfm)
	{
		actorWheelR.ODE_SetContactParamsSoftCFM(0, actorWheelR.ODE_GetGeom(0), cfm);
		actorWheelF.ODE_SetContactParamsSoftCFM(0, actorWheelF.ODE_GetGeom(0), cfm);
		actorWheelR.ODE_SetContactParamsSoftCFM(2, actorWheelR.ODE_GetGeom(0), cfm);
		actorWheelF.ODE_SetContactParamsSoftCFM(2, actorWheelF.ODE_GetGeom(0), cfm);
	}
	
	public void SetJointCFM(float cfm, float stop_cfm)
	{
		// The cfm and stop_cfm values go to ODE slider joint parameter indices 6 and 8.
		ODE_JointSetSliderParam(jointWheelF, 6, cfm);
		ODE_JointSetSliderParam(jointWheelR, 6, cfm);
		
		ODE_JointSetSliderParam(jointWheelF, 8, stop_cfm );
		ODE_JointSetSliderParam(jointWheelR, 8, stop_cfm );
	}
	
  /**
   * Velocities, forces and torques of all three bodies are cleared. The frame body is then
   * re-synced to the "frame" mesh element and the initial direction is restored.
   */
  public void ZeroPhysics()
  { 
    ODE_BodySetLinearVel(bodyFrame, Vector.GiveTemp(0.0f, 0.0f, 0.0f));
    ODE_BodySetAngularVel(bodyFrame, Vector.GiveTemp(0.0f, 0.0f, 0.0f));
    ODE_BodySetForce(bodyFrame, Vector.Zero);
    ODE_BodySetTorque(bodyFrame,Vector.Zero);
    
    ODE_BodySetLinearVel(bodyWheelF, Vector.GiveTemp(0.0f, 0.0f, 0.0f));
    ODE_BodySetAngularVel(bodyWheelF, Vector.GiveTemp(0.0f, 0.0f, 0.0f));
    ODE_BodySetForce(bodyWheelF, Vector.Zero);
    ODE_BodySetTorque(bodyWheelF,Vector.Zero);
    
    ODE_BodySetLinearVel(bodyWheelR, Vector.GiveTemp(0.0f, 0.0f, 0.0f));
    ODE_BodySetAngularVel(bodyWheelR, Vector.GiveTemp(0.0f, 0.0f, 0.0f));
    ODE_BodySetForce(bodyWheelR, Vector.Zero);
    ODE_BodySetTorque(bodyWheelR,Vector.Zero);
    
    ODE_BodySynchronizeWithMeshElement(bodyFrame, GetElementID("frame"));
    
    SetDir(vInitialDir);
  }
  
  public void SetDirVelDotToFall(float dot)
  {
  	m_fDirVelocityDotToFall = dot;
  }
  
  /**
   * Leaves m_SM unchanged and returns false when there is no module.
   */
  public boolean GetStadiumData()
	{
  	SpeedwayModule gt = (SpeedwayModule)GetModule();
  	if(gt == null)
  		return false;
  	
    m_SM = gt;
  	return true;
	}
  
  /**
   * Start should stay below 1.0, since both friction getters divide by (1 - Start).
   */
  public void SetTrackFriction(float Inside, float Outside, float Start)
  {
    m_fTrackFrictionInsideMul = Inside;
    m_fTrackFrictionOutsideMul = Outside;
    m_fTrackFrictionWidthStart = Start;
  }
  
  public float GetTrackFrictionMul()
  {
	  float fRaceNumMul = 1.0f;
	  
	  // In race type 3 the outer friction gradient grows with the race number: race 1 gives 1.0,
	  // race 24 gives 1 + 0.6 * 23 / 23 = 1.6.
	  if( m_Rider != null && m_Rider.m_RaceManager != null && m_Rider.m_RaceManager.GetRaceType() == 3)
      fRaceNumMul = 1.0f + 0.6f * (m_Rider.m_RaceManager.GetRaceNum() - 1) / 23.0f;
	  
    // Up to the start width only the inside multiplier applies. Beyond it, friction is
    // interpolated toward the outside multiplier. With the defaults at width 0.75: 1.0 * (1.0 +
    // (0.25 / 0.5) * 0.3 * 1) = 1.15.
    if( m_fCurrentTrackWidthPos <= m_fTrackFrictionWidthStart)
    {
    	return m_fTrackFrictionInsideMul * m_fTrackFrictionStadium;
  	}
    else
    {
    	return m_fTrackFrictionStadium * (m_fTrackFrictionInsideMul + ((m_fCurrentTrackWidthPos - m_fTrackFrictionWidthStart) / (1.0f - m_fTrackFrictionWidthStart)) * (m_fTrackFrictionOutsideMul - m_fTrackFrictionInsideMul) * fRaceNumMul);
    }    
  }
  
  public float GetTrackFrictionBoost()
  {
  	float fRaceNumMul = 1.0f;
	  
	  // Unlike GetTrackFrictionMul, this reads m_Rider.m_RaceManager without null checks, so both
	  // must be set. The race-count ramp divides by 15, not 23: race 16 gives 1 + 0.6 * 15 / 15 =
	  // 1.6. With the defaults at width 0.75: 1 + 25 * (0.25 / 0.5) * 0.3 * 1 = 4.75.
	  if(m_Rider.m_RaceManager.GetRaceType() == 3)
      fRaceNumMul = 1.0f + 0.6f * (m_Rider.m_RaceManager.GetRaceNum() - 1) / 15.0f;
	  
    if( m_fCurrentTrackWidthPos <= m_fTrackFrictionWidthStart)
    {
    	return 1.0f;
  	}
    else
    {
    	return 1.0f + m_fTrackFrictionBoost * (m_fCurrentTrackWidthPos - m_fTrackFrictionWidthStart) / (1.0f - m_fTrackFrictionWidthStart) * (m_fTrackFrictionOutsideMul - m_fTrackFrictionInsideMul) * fRaceNumMul;
    }    
  }
  
  /**
   * Parts 1 and 5 cover the first half of a curve and parts 2 and 6 the second half; every other
   * part reports 0. For example, part 2 at progress 0.4 gives 0.5 + 0.2 = 0.7.
   */
  public float GetCurveProgress()
  {
  	float dist = 0.0f;
  	if (m_iCurrentTrackPart == 1 || m_iCurrentTrackPart == 5)
  	{
  		dist = 0.5f * m_fCurrentSegmentProgress;
  	}else if(m_iCurrentTrackPart == 2 || m_iCurrentTrackPart == 6)
  	{
  		dist = 0.5f + 0.5f * m_fCurrentSegmentProgress;
  	}
  	
  	return dist;
  }
  
  public void SetAutoControl(boolean set, int mode)
  {
  	GameObject.CrashLogInfo(new StringBuffer("MotorBase.SetAutoControl(").append(set).append(",").append(mode).append(")\n").toString());
  	
  	m_bAutoControl = set;
	  m_iAutoControlMode = mode;
	  
	  // The mode check runs before mode 5 is rewritten, so mode 5 is stored as 3 without playing
	  // the race result animation.
	  if( mode == 3)
	  {
		  RaceResultAnim(m_Rider.GetRacePos());
	  }
	  else if(mode == 5) //hardfix
		  m_iAutoControlMode = 3;
	  
	  // A running slide animation is ended with RaceAnim(12, 1) and its ID is cleared, so it is
	  // not ended twice.
	  if(m_iPlayingSlideAnimID != -1)
    {
    	RaceAnim(12, 1);
    	m_iPlayingSlideAnimID = -1;
    }
	  
	  // Non-player motors switch to a control point of 300 instead of the default 200.
	  if(!m_bIsPlayer)
	  {
		  m_fControlPointForward = 300.0f;
	  }
  }
}
