public class MotorBase extends MotorObject{

  public Rider m_Rider = null;
  public boolean m_bIsPlayer = false;
  public boolean m_bIsPhysical = true;
  public boolean m_bIsLookingBack = false;
  public boolean m_bIsStarting = true;
  public int iThrottleState = 2;
  public float fThrottle = 0.0f;
  public boolean bClutchIsPressed = false;
  public float fSteerAngle = 0.0f;
  public int iSteerState = 0;
  public Vector vInitialPos = new Vector();
  public Vector vInitialDir = new Vector();
  public float m_fGravelFXRateMul = 0.0f;
  public float m_fSmokeFXRateMul = 0.0f;
  public float m_fGravelFXVelMul = 0.0f;
  int bodyFrame = -1;
  int bodyWheelR = -1;
  Vector vTemporary = new Vector();
  Vector vTemporary2 = new Vector();
  float fRPMWheelF = 0.0f;
  float fRPMWheelR = 0.0f;
  float fDirVelocityDot = 0.0f;
  float m_fDirVelocityDotToFall2 = 0.1f;
  MotorObject actorWheelF = null;
  MotorObject actorWheelR = null;
  MeshObject meshHelmet = null;
  MeshObject meshFPP = null;
  AnimableObject actorRider = null;
  AnimableObject actorMotor = null;
  float fHitSpeed = 0.0f;
  boolean bAnalogSteer = false;
  boolean m_bReturnToDigitalSteer = false;
  public float m_fAxisSteer = 0.0f;
  public float m_fAxisThrottle = 0.0f;
  public boolean bMassTranslated = false;
  public Vector m_vCurrentMassTranslation = new Vector();
  float m_fCurrentTrackWidthPos = 0.0f;
  public Vector m_vFallLaunch = new Vector();
  float m_fLieDownTorqueMul = 10.0f;
  float m_fLieDownLaunchMul = 15.0f;
  public boolean m_bIAmFinished = false;
  public boolean m_bAutoControl = false;
  public boolean m_bAutoHidden = false;
  public int m_iAutoControlMode = 0;
  float m_fAutoControlTimer = 0.0f;
  public int m_iExcluded = 0;
  public boolean m_bIsReplayed = false;
  public String m_chExtraData;
  public float m_fSteerTimer = 0.0f;
  public float m_fStartBoostTime = 0.0f;
  MeshObject meshFullAnimation = null;
  MeshObject meshFullAnimationHelmet = null;
  boolean m_bBoostAnimPlayed = false;
  boolean m_bHardTurnExitAnimPlayed = false;
  int m_iPlayingSlideAnimID = -1;
  int m_iPlayingStraightAnimID = -1;
  int m_iRiderLastAnimID = -1;
  int m_iMotorLastAnimID = -1;
  float m_fCollisionAnimTime = 0.0f;
  boolean m_bWillDefect = false;
  boolean m_bIsDefected = false;
  float m_fTimeToDefect = 0.0f;

  public void Reset(boolean Reposition){
    if (m_bIsPhysical) {
      SetGlobalFriction(0.0f);
    }
    RaceAnim(3, 1);
		// Scheduled calls are disabled before ResetFPP is scheduled further down. Moving that
		// scheduling above this line would cancel it.
		DisableCallMethods();
    // A mass translation exists only after a fall path has run, and those always set bFallen. So
    // the undo is keyed on bFallen.
    if (bFallen && m_bIsPhysical){
      // undo the mass translation applied on falling
      ODE_BodyMassTranslate(bodyFrame, m_vCurrentMassTranslation.NegateStatic());
      // Adding the negation zeroes the running total, so it again matches what is applied to the
      // frame body. Each fall path adds (0,6,0) to both, so after one fall this undoes exactly
      // (0,-6,0).
      m_vCurrentMassTranslation.Add(m_vCurrentMassTranslation.NegateStatic());
      bMassTranslated = false;
    }
		super.Reset();

    if (actorRider.IsActiveOnModule()) {
      actorRider.SetPhysicsType(0);
      actorRider.SetPosition(0.0f,10.0f,0.0f);
      actorRider.SetDir(Vector.Forward);
      actorRider.ClearFlag(4);
    }
    
    m_bIAmFinished = false;
    m_bAutoControl = false;
    m_iAutoControlMode = 0;
    m_fAutoControlTimer = 0.0f;
    m_bAutoHidden = false;

    m_bIsWheelieNow = false;
    
    bFallen = false;

    m_bCrazy360 = false;
    m_bRocket = false;
    
    if (m_Rider!=null) {
      m_Rider.m_bIsFinished = false;
    }

    m_LastPusherOffTrack = null;
    m_LastPusherOnFence = null;
    
    m_bIsReplayed = false;
    m_iExcluded = 0;
    m_bIsLookingBack = false;
    m_bIsStarting = true;
    m_fCrazy360Cumulative = 0.0f;
    if (m_bWillDefect){
      m_fTimeToDefect = SpeedwaySettings.m_fDefectTimeMin + RandomFloat(SpeedwaySettings.m_fDefectTimeMaxRandom);
    }
    m_bIsDefected = false;
    m_fSteerTimer = 0.0f;
    
    Vector vTemp  = new Vector();
    if (!Reposition)
       GetPosition(vTemp);
    else
       vTemp = vInitialPos;
    
    // Frame and wheels are placed with physics off and re-enabled only after all three sit at
    // their new positions.
    if (m_bIsPhysical){
      ODE_EnablePhysics(false);
      actorWheelF.ODE_EnablePhysics(false);
      actorWheelR.ODE_EnablePhysics(false);
    }

    FromUpForwardPos(Vector.Up, Vector.Forward,
          vTemp.AddStatic(Vector.GiveTemp(0,0,0)));
    this.SetDir(vInitialDir);
    if (m_bIsPhysical){
      // Front wheel goes 80 units ahead on X and rear wheel 30 behind, a 110 unit spacing around
      // the frame origin.
      actorWheelF.FromUpForwardPos(Vector.Up, Vector.Forward,
           vTemp.AddStatic(Vector.GiveTemp(80,0,0)));
      actorWheelF.SetDir(Vector.Left);
      actorWheelR.FromUpForwardPos(Vector.Up, Vector.Forward,
          vTemp.AddStatic(Vector.GiveTemp(-30,0,0)));
      actorWheelR.SetDir(Vector.Left);
  
      ODE_EnablePhysics(true);
      actorWheelF.ODE_EnablePhysics(true);
      actorWheelR.ODE_EnablePhysics(true);
  
      actorWheelF.Reset();
      actorWheelR.Reset();
      ZeroPhysics();
    }

    iThrottleState = 2;
    fThrottle = 0.0f;
    
    fRPMWheelR = 0.0f;
    fRPMWheelF = 0.0f;
    
    fSteerAngle = 0.0f;
    iSteerState = 0;
    m_fAxisSteer = 0.0f;
    m_fAxisThrottle = 0.0f;
    
    CalculateTrackPosition(0.0f, false);
    m_fCurrentTrackWidthPos = 0.1f;

    m_chExtraData = "-";
    
    m_fStartBoostTime = 0.0f;
    
    SetGravelFXMultiplier(0.0f);
    SetSmokeFXMultiplier(0.0f);
    SetGravelFXVelMul(0.0f);

    m_fGravelFXRateMul = 0.0f;
    m_fSmokeFXRateMul = 0.0f;
    m_fGravelFXVelMul = 0.0f;
    
  	SetEngineSound(true);

    if (m_bReturnToDigitalSteer)
    {
      bAnalogSteer = false;
      m_bReturnToDigitalSteer = false;
    }

    m_bBoostAnimPlayed = false;
    m_bHardTurnExitAnimPlayed = false;
    m_iPlayingSlideAnimID = -1;
    m_iPlayingStraightAnimID = -1;
    m_iRiderLastAnimID = -1;
    m_iMotorLastAnimID = -1;

    m_fCollisionAnimTime = 0.0f;

    CallMethodIn("ResetFPP", 1.0f);
    SetAnimationMode(1);
    
    if (m_Rider!=null){
      m_Rider.m_fTopSpeed = 0.0f;
      m_Rider.m_fCurveTopSpeed = 0.0f;
    }
  }

  public void ResetFPP() {
    // Runs one second after Reset, scheduled there. A missing first person mesh is ignored.
    if (meshFPP != null) {
      meshFPP.SetDir(Vector.Forward);
    }
  }
  
  public boolean SuperSetSkin(String sSkinName){
    return super.SetSkin(sSkinName);
  }
  

  public boolean SetSkin(String sSkinName){
    // Each later SetSkin overwrites bResult, so the failure log reflects only the last skin
    // applied. Callers always get true.
    boolean bResult = super.SetSkin(sSkinName);
    
    if (actorRider != null) bResult = actorRider.SetSkin(sSkinName);
    if (actorMotor != null) bResult = actorMotor.SetSkin(sSkinName);

    if (meshFullAnimation != null)
      bResult = meshFullAnimation.SetSkin(sSkinName);

    // team skin (plastron)
    if (m_Rider != null) {
      int id = m_Rider.m_iStartIndex;
      // A start index of 0 falls back to the profile's local index. The team skin name ends in "_"
      // plus that number, e.g. "_3".
      if (id == 0)
        id = m_Rider.m_Profile.m_iLocalIndex;
      
      if (actorRider != null)
        actorRider.SetSkinLeavePrevious("PLASTRON" + m_Rider.m_Profile.m_TeamProfile.m_sPlastronSuffix + "_" + id);
      if (meshFullAnimation != null)
        meshFullAnimation.SetSkinLeavePrevious("PLASTRON" + m_Rider.m_Profile.m_TeamProfile.m_sPlastronSuffix + "_" + id);
    }
    
    if (!bResult) {
      CrashLogError("MotorBase::SetSkin - FAILED TO LOAD SKIN: " + sSkinName);
    }
    return true;
  }

  
  public boolean SetSteerAdSkin(String sSkinName){
    return true;
  }

  int m_iStartPosition=0;  
  static int profH;
  public void SetHelmetColor(int StartPosition){
    m_iStartPosition = StartPosition;
    profH = GameObject.ProfileAdd("BeingPerformanceH1", "SetHelmetColor");
	GameObject.ProfileBegin(profH);
	float fTime=0.0f;
	if (meshHelmet != null) {
      // Only positions 0 to 3 pick a helmet skin. Any other value leaves both helmets unchanged.
      if (StartPosition == 0) {// red
        meshHelmet.SetSkin("HelmetRed");
      	fTime = GameObject.ProfileEnd(profH);
      	GameObject.CrashLogInfo("SetHelmetColor prof1 - "+fTime + "\n");
        meshFullAnimationHelmet.SetSkin("HelmetRed");
      	fTime = GameObject.ProfileEnd(profH);
      	GameObject.CrashLogInfo("SetHelmetColor prof2 - "+fTime + "\n");
      } else if (StartPosition == 1) {// blue
        meshHelmet.SetSkin("HelmetBlue");
      	fTime = GameObject.ProfileEnd(profH);
      	GameObject.CrashLogInfo("SetHelmetColor prof1 - "+fTime + "\n");
        meshFullAnimationHelmet.SetSkin("HelmetBlue");
      	fTime = GameObject.ProfileEnd(profH);
      	GameObject.CrashLogInfo("SetHelmetColor prof2 - "+fTime + "\n");
      } else if (StartPosition == 2) {// white
        meshHelmet.SetSkin("HelmetWhite");
      	fTime = GameObject.ProfileEnd(profH);
      	GameObject.CrashLogInfo("SetHelmetColor prof1 - "+fTime + "\n");
        meshFullAnimationHelmet.SetSkin("HelmetWhite");
      	fTime = GameObject.ProfileEnd(profH);
      	GameObject.CrashLogInfo("SetHelmetColor prof2 - "+fTime + "\n");
      } else if (StartPosition == 3) {// yellow
        meshHelmet.SetSkin("HelmetYellow");
      	fTime = GameObject.ProfileEnd(profH);
      	GameObject.CrashLogInfo("SetHelmetColor prof1 - "+fTime + "\n");
        meshFullAnimationHelmet.SetSkin("HelmetYellow");
      	fTime = GameObject.ProfileEnd(profH);
      	GameObject.CrashLogInfo("SetHelmetColor prof2 - "+fTime + "\n");
      }
    } else {
      CrashLogError("Player on pos. " + StartPosition + " has no helmet!");
    }
	
  }
  
  public void SetHitSpeedToFall(float spd){
  	// The wheels get the same fall speed threshold as the frame, so a hit on any of the three
  	// bodies is judged alike. Missing wheels are skipped.
  	m_fHitSpeedToFall = spd;
    if (actorWheelF != null )
    	actorWheelF.m_fHitSpeedToFall = spd;
    if (actorWheelR != null )
      actorWheelR.m_fHitSpeedToFall = spd;
  }
  
  /**
   * Scheduled every update by the fall paths. It latches m_bDown once bFallen is set, then cancels
   * its own repeating call.
   */
  void SetDown(){
    if (!bFallen) return;
    m_bDown = true;
    DisableCallMethod("SetDown");
  }
  
  boolean m_bDown;

  public void Fall(){
    // The bFallen guard makes every fall path run once per race, so m_iFalls counts one per fall
    // until Reset clears bFallen.
    if (bFallen) return;
  	CallMethodEvery("SetDown",0);

    if (m_bIsPlayer)
      SpeedwayGame.ms_oPlayerProfile.m_iFalls++;

    LogR("!! FALLING DOWN !! - "+m_Rider.m_Profile.GetNames());

    bFallen = true;
    actorWheelF.bFallen = true;
    actorWheelR.bFallen = true;
    SetGlobalFriction(3.0f);

    // Force moto down!
    ODE_BodyAddRelForce(bodyWheelR, Vector.GiveTemp(0,0,-100000));
    
    ODE_BodyMassTranslate(bodyFrame, Vector.GiveTemp(0,6,0));
    m_vCurrentMassTranslation.Add(Vector.GiveTemp(0,6,0));

    actorRider.ODE_EnableWakeUp(true);
    actorRider.SetPhysicsType(2, "Human.scr", true);
    actorRider.ODE_EnableNoCollisionsModeBlocker(false);
    actorRider.ODE_EnableNoCollisionsMode(false);
    actorRider.ODEWalk_ForceNoGravity(false);
    actorRider.ClearCollFlags(268435456);

    // Injury applies only to the player in a league, outside net games, at or above the injure
    // speed in displayed units, and never in game types 1 or 2.
    if (SpeedwayGame.IsInjuryOn() && (League.IsInstance() && m_bIsPlayer && !IsNetGame() && 
         GetFrameLinearVelKMH()*SpeedwaySettings.m_fDisplaySpeedMul >= SpeedwaySettings.m_fSpeedToInjure)
        && GameType.ms_GameType!=2 && GameType.ms_GameType!=1){
      m_Rider.Injure();
    }

	// Launch points backwards along the track and is scaled by the frame speed. RLaunch applies it
	// 0.06 later, after the rider has been switched to physics type 2 above.
	float fLen = -GetFrameLinearVel();
    GetTrackAlongVector(vTemporary2);
    vTemporary2.Mul(fLen);
    m_vFallLaunch.Set(vTemporary2);

    actorMotor.EnableRendering(false);
    EnableRendering(true);

    SetGravelFXMultiplier(0.0f);
    SetSmokeFXMultiplier(0.0f);

  	SetEngineSound(false);
    PlayFallSound();

    CallMethodIn("RLaunch", 0.06f);
    if (this instanceof MotorPlayer)
       ((MotorPlayer)this).DamageParts(fHitSpeed);
      
    
    SetAnimationMode(2);
  }

  public void RLaunch(){
    // Every rider body gets the same linear velocity, so the whole body leaves the bike at one
    // speed.
    int N = actorRider.ODE_GetBodyNum();
    for (int i=0; i<N; i++)
      actorRider.ODE_BodySetLinearVel(actorRider.ODE_GetBody(i), m_vFallLaunch);
  }

  public void LieDown(){
	if (bFallen) return;
	CallMethodEvery("SetDown",0);

    if (m_bIsPlayer)
      SpeedwayGame.ms_oPlayerProfile.m_iFalls++;
    bFallen = true;
    actorWheelF.bFallen = true;
    actorWheelR.bFallen = true;
    SetGlobalFriction(2.0f);
    ODE_BodyAddRelTorque(bodyWheelR, Vector.GiveTemp(0,0,-1000000*m_fLieDownTorqueMul));
    ODE_BodyMassTranslate(bodyFrame, Vector.GiveTemp(0,6,0));
    m_vCurrentMassTranslation.Add(Vector.GiveTemp(0,6,0));
    
    actorRider.ODE_EnableWakeUp(true);
    actorRider.SetPhysicsType(2, "Human.scr", true);
    actorRider.ODE_EnableNoCollisionsModeBlocker(false);
    actorRider.ODE_EnableNoCollisionsMode(false);
    actorRider.ODEWalk_ForceNoGravity(false);
    actorRider.ClearCollFlags(268435456);

    actorMotor.EnableRendering(false);
    EnableRendering(true);

    SetGravelFXMultiplier(0.0f);
    SetSmokeFXMultiplier(0.0f);

  	SetEngineSound(false);
    PlayFallSound();
    
    SetAnimationMode(2);

	// Launch is the frame velocity flattened to the ground and scaled by 15. Worked: (10,3,4)
	// becomes (150,0,60).
	GetFrameLinearVel(vTemporary);
    m_vFallLaunch.Set(vTemporary);
    m_vFallLaunch.fY = 0;
    m_vFallLaunch.Mul(m_fLieDownLaunchMul);
    CallMethodIn("RLaunch", 0.06f);
    // m_fDirVelocityDotToFall2 is only reported here, next to the current dot value.
    CrashLogInfo("Lying down with DirVelDot = "+ fDirVelocityDot + " (" + m_fDirVelocityDotToFall2 + ") performed by " + m_Rider.m_Profile.GetNames() + "\n");
  }


  boolean m_bRocket = false;
  float m_fRocketLaunchMul = 1.0f;

  public void Rocket() {
    // The flag makes repeated triggers schedule RocketFall only once. Reset clears it.
    if (m_bRocket) return;
    LogR("!! ROCKET !! - "+m_Rider.m_Profile.GetNames());
    RaceAnim(35, 1);
    CallMethodIn("RocketFall", 1.3f);
    m_bRocket = true;
  }

  public void CheckIfRocket() {
  	if (SpeedwayGame.IsAraceMode()) return;
    if (actorWheelF.m_bTapeTouched)
      return;

    // A rocket needs the clutch released, throttle above the rider's limit and speed under 60
    // km/h. Once the front wheel has touched the tape it can no longer happen.
    if (!bClutchIsPressed && fThrottle>m_Rider.GetOverThrottleValue() && GetFrameLinearVelKMH() < 60.0f) {
      Rocket();
    }
  }

  public void RocketFall(){
    if (bFallen) return;
    CallMethodEvery("SetDown",0);

    if (m_bIsPlayer)
      SpeedwayGame.ms_oPlayerProfile.m_iFalls++;

    bFallen = true;
    actorWheelF.bFallen = true;
    actorWheelR.bFallen = true;
    SetGlobalFriction(2.0f);
    ODE_BodyAddRelTorque(bodyWheelR, Vector.GiveTemp(0,0,-1000000*m_fCrazy360TorqueMul));
    ODE_BodyMassTranslate(bodyFrame, Vector.GiveTemp(0,6,0));
    m_vCurrentMassTranslation.Add(Vector.GiveTemp(0,6,0));
    
    actorRider.ODE_EnableWakeUp(true);
    actorRider.SetPhysicsType(2, "Human.scr", true);
    actorRider.ODE_EnableNoCollisionsModeBlocker(false);
    actorRider.ODE_EnableNoCollisionsMode(false);
    actorRider.ODEWalk_ForceNoGravity(false);
    actorRider.ClearCollFlags(268435456);

    actorMotor.EnableRendering(false);
    EnableRendering(true);

    SetGravelFXMultiplier(0.0f);
    SetSmokeFXMultiplier(0.0f);

  	SetEngineSound(false);
    PlayFallSound();
    
    SetAnimationMode(2);


    // Launch is 500 units straight back along the bike's forward vector, times m_fRocketLaunchMul.
    // This path shares the Crazy360 torque multiplier, giving -2,000,000 at the default 2.0.
    GetForwardVector(vTemporary);
    vTemporary.Mul(-500);
    m_vFallLaunch.Set(vTemporary);
    m_vFallLaunch.Mul(m_fRocketLaunchMul);
    CallMethodIn("RLaunch", 0.06f);
  }

  boolean m_bCrazy360 = false;
  float m_fCrazy360TorqueMul = 2.0f;
  float m_fCrazy360LaunchMul = 2.0f;

  public void Crazy360() {
    // The flag makes repeated triggers schedule Crazy360Fall only once. Reset clears it.
    if (m_bCrazy360) return;
    LogR("!! CRAZY 360 !! - "+m_Rider.m_Profile.GetNames());
    RaceAnim(34, 1);
    CallMethodIn("Crazy360Fall", 1.3f);
    m_bCrazy360 = true;
  }

  public void Crazy360Fall(){
    if (bFallen) return;
		CallMethodEvery("SetDown",0);

    if (m_bIsPlayer)
      SpeedwayGame.ms_oPlayerProfile.m_iFalls++;

    bFallen = true;
    actorWheelF.bFallen = true;
    actorWheelR.bFallen = true;
    SetGlobalFriction(10.0f);
    ODE_BodyAddRelForce(bodyWheelR, Vector.GiveTemp(0,0,-100000));
    ODE_BodyAddRelTorque(bodyWheelR, Vector.GiveTemp(0,0,-1000000*m_fCrazy360TorqueMul));
    ODE_BodyMassTranslate(bodyFrame, Vector.GiveTemp(0,6,0));
    m_vCurrentMassTranslation.Add(Vector.GiveTemp(0,6,0));
    
    actorRider.ODE_EnableWakeUp(true);
    actorRider.SetPhysicsType(2, "Human.scr", true);
    actorRider.ODE_EnableNoCollisionsModeBlocker(false);
    actorRider.ODE_EnableNoCollisionsMode(false);
    actorRider.ODEWalk_ForceNoGravity(false);
    actorRider.ClearCollFlags(268435456);

    actorMotor.EnableRendering(false);
    EnableRendering(true);

    SetGravelFXMultiplier(0.0f);
    SetSmokeFXMultiplier(0.0f);

    SetEngineSound(false);
    PlayFallSound();
    
    SetAnimationMode(2);


	GetFrameLinearVel(vTemporary);
    m_vFallLaunch.Set(vTemporary);
    m_vFallLaunch.fY = 0;
    m_vFallLaunch.Mul(m_fCrazy360LaunchMul);
    CallMethodIn("RLaunch", 0.06f);

  }


  float m_fCrazy360Cumulative = 0.0f;
  float m_fCrazy360UpMul = 2.5f;
  float m_fCrazy360DownMul = 5.0f;
  float m_fCrazy360Threshold = 0.1f;
  float m_fCrazy360ThrottleThreshold = 0.9f;

  public void CheckIfCrazy360() {
  	if (SpeedwayGame.IsAraceMode()) return;
  	if (!m_bIsPlayer)
  	  return;

    // fixed time step
    float time = 0.02f;

    // builds up while sliding through a curve with throttle above the threshold
    if (IsOnCurveAllRange()){
      // Each term must be positive for growth. Worked: dot 0.5, throttle 1.0, curve progress 0.2
      // gives 0.02*0.5*0.1*0.8 = 0.0008. Times 2.5 and a stadium multiplier of 1 that is 0.002 per
      // step, reaching the 0.1 threshold after 50 steps.
      float fChange = time * (1 - Math.abs(fDirVelocityDot)) * (fThrottle-m_fCrazy360ThrottleThreshold) * (1-GetCurveProgress());
      if (fChange > 0)
        m_fCrazy360Cumulative += fChange * m_fCrazy360UpMul * GameType.ms_Stadium.m_fSim_OversteerMul;
      else
        m_fCrazy360Cumulative += fChange * m_fCrazy360DownMul;
    } else {
      // Leaving the curve range discards all build-up, so a Crazy360 needs one continuous slide.
      m_fCrazy360Cumulative = 0.0f;
    }
    if (m_fCrazy360Cumulative < 0) m_fCrazy360Cumulative = 0;
    
    if (m_fCrazy360Cumulative >= m_fCrazy360Threshold) {
      Crazy360();
    }
  }

  boolean m_bIsWheelieNow = false;
  float m_fWheelieTimer = 0.0f;
  float m_fWheelieBoostMul = SpeedwaySettings.m_fWheelieBoostMul;

}
