public class MotorBase extends MotorObject 
{
    boolean bUseNewPhysics = false;
	
	public float m_fPM = 1.0f;
	public Rider m_Rider = null;
	public boolean m_bIsPlayer = false;
	
	public float fThrottle = 0.0f;

    public Vector vInitialPos = new Vector();
	float m_fMassFrame = 70.0f;
	float m_fMassWheel = 40.0f;	
	
	/**
	 * Body and joint handles stay -1 until PreparePhysics fills them.
	 */
	int bodyFrame = -1;	
	int bodyWheelF = -1;	
	int bodyWheelR = -1;
	int jointWheelF = -1;
	int jointWheelR = -1;
    int geomHelper = -1;

	MotorObject actorWheelF = null;	
	MotorObject actorWheelR = null;		
	
	MeshObject meshFakeWheelF = null;
	MeshObject meshFakeWheelR = null;
	MeshObject meshFakeSteerAd = null;
		
	MeshObject meshWheelF = null;	
	MeshObject meshWheelR = null;
	MeshObject meshSteer = null;
	MeshObject meshHelmet = null;
    MeshObject meshFPP = null;
	MeshObject meshSteerAd = null;		
				
	AnimableObject actorRider = null;
	AnimableObject actorMotor = null;	
	
	boolean m_bHardTurnExitAnimPlayed = false;
	float m_fHardTurnExitTimer = 0.0f;
	
	boolean m_bIsDefected = false;
	
	void Defect()
	{
        // This guard makes Defect act once per motor. The defect count, the engine zeroing and the
        // message happen only on the first call.
        if(m_bIsDefected)
            return;
            
		LogR("$$!$$ - DEFECT !!!!!!!!!!!!!!!\n");		
		m_bIsDefected = true;
		m_Rider.m_iDefectCount += 1;
        m_Rider.m_bHasJustDefected = true;
		Part engine;
		engine = null;
		// Slot 0 of the selected parts is treated as the engine. If nothing is there, the rest of
		// the defect still applies.
		engine = m_Rider.m_oParts.GetSelected(0);
		if(engine != null)
		{			
			engine.SetCondition(0.0f);			
		}		
		SetExcluded(32);		
		if(m_bIsPlayer)
		{
			m_Rider.m_RaceManager.m_oRaceStats.SetDefectMsg();			
		}				
		SetAutoControl(true, 6);
	}
	
	/**
	 * Requires both wheel actors, so call it only after PreparePhysics. The frame gets surfaces 2
	 * and 0; the wheels get 2, 0 and 3.
	 */
	public void SetGlobalFriction(float fMul)
	{		
		ODE_SetContactParamsMu(2, 0, fMul);
		ODE_SetContactParamsMu(0, 0, fMul);		
							
		actorWheelF.ODE_SetContactParamsMu(2, actorWheelF.ODE_GetGeom(0), fMul);			
		actorWheelF.ODE_SetContactParamsMu(0, actorWheelF.ODE_GetGeom(0), fMul);
		
		actorWheelR.ODE_SetContactParamsMu(2, actorWheelR.ODE_GetGeom(0), fMul);			
		actorWheelR.ODE_SetContactParamsMu(0, actorWheelR.ODE_GetGeom(0), fMul);
				
		actorWheelR.ODE_SetContactParamsMu(3, actorWheelR.ODE_GetGeom(0), fMul);
		actorWheelF.ODE_SetContactParamsMu(3, actorWheelF.ODE_GetGeom(0), fMul);
        
        // -1 means there is no helper geom, and then it is skipped.
        if (geomHelper != -1)
        {
            ODE_SetContactParamsMu(2, geomHelper, fMul);
            ODE_SetContactParamsMu(3, geomHelper, fMul);
            ODE_SetContactParamsMu(0, geomHelper, fMul);
        }
	}
	
	/**
	 * Requires both wheel actors, as SetGlobalFriction does. On each surface the mode is set
	 * before the bounce value. The frame and both wheels get the same bounce for surfaces 2 and 3.
	 */
	void SetBounciness(float fVal)
	{
		ODE_SetContactParamsMode(2, ODE_GetGeom(0), 4);
        ODE_SetContactParamsBounce(2, ODE_GetGeom(0), fVal);			
        ODE_SetContactParamsMode(3, ODE_GetGeom(0), 4);    
        ODE_SetContactParamsBounce(3, ODE_GetGeom(0), fVal);
	
		actorWheelF.ODE_SetContactParamsMode(2, actorWheelF.ODE_GetGeom(0), 4);
        actorWheelF.ODE_SetContactParamsBounce(2, actorWheelF.ODE_GetGeom(0), fVal);
        actorWheelR.ODE_SetContactParamsMode(2, actorWheelR.ODE_GetGeom(0), 4);
        actorWheelR.ODE_SetContactParamsBounce(2, actorWheelR.ODE_GetGeom(0), fVal);
		
		actorWheelF.ODE_SetContactParamsMode(3, actorWheelF.ODE_GetGeom(0), 4);
        actorWheelF.ODE_SetContactParamsBounce(3, actorWheelF.ODE_GetGeom(0), fVal);
        actorWheelR.ODE_SetContactParamsMode(3, actorWheelR.ODE_GetGeom(0), 4);
        actorWheelR.ODE_SetContactParamsBounce(3, actorWheelR.ODE_GetGeom(0), fVal);
	}
	
	boolean m_bIsWheelieNow = false;
	float m_fWheelieTimer = 0.0f;	
	/**
	 * Both multipliers are copied from SpeedwaySettings once, when the motor is constructed. Later
	 * settings changes do not reach an existing motor.
	 */
	float m_fWheelieBoostMul = SpeedwaySettings.m_fWheelieBoostMul;
	float m_fWheelieTurnMul = SpeedwaySettings.m_fWheelieTurnMul;
    
    public boolean IsWheelieNow()
    {
        return m_bIsWheelieNow;
    }
	
	public void Wheelie()
	{
        // In net games the game type can forbid wheelies. Offline games always pass this check.
        if(IsNetGame())
        {
            if(!GameType.IsWheelieAllowed())
                return;
        }
        
		if(IsWheelieNow())
			return;
			
		// A wheelie needs at least half throttle and 40 km/h of frame speed. Below either, the
		// call does nothing.
		if((fThrottle < 0.5f) || (GetFrameLinearVelKMH() < 40.0f))
			return;
        
		RaceAnim(36, 1);
		m_bIsWheelieNow = true;
		m_fWheelieTimer = SpeedwaySettings.m_fWheelieTime;		
		// Starting a wheelie clears the hard-turn exit flag, so UpdateHardTurnExit stops counting
		// down.
		m_bHardTurnExitAnimPlayed = false;
	}
	
	/**
	 * Counts the wheelie down and boosts on each call that leaves time remaining. With a wheelie
	 * time of 2.0 and steps of 0.5, boosts happen at 1.5, 1.0 and 0.5 left. The fourth call
	 * reaches 0 and ends the wheelie without a boost.
	 */
	public void UpdateWheelie(float fTime)
	{
		if(!IsWheelieNow())
			return;
			
		m_fWheelieTimer -= fTime;
		if(m_fWheelieTimer<=0.0f)
			m_bIsWheelieNow = false;
		else
			Boost(m_fWheelieBoostMul);
	}
	
	/**
	 * The timer runs only while the exit flag is set. Once it reaches zero the flag is cleared and
	 * the timer keeps its last value.
	 */
	void UpdateHardTurnExit(float fTime)
	{
		if(m_bHardTurnExitAnimPlayed == false)
			return;
		m_fHardTurnExitTimer -= fTime;
		if(m_fHardTurnExitTimer<=0.0f)
			m_bHardTurnExitAnimPlayed = false;
	}
	
    static int prof2 = 0;
    
	void PreparePhysics()
	{
		Game.LogR("^^^ PreparePhysics");
        float fTime = 0;
                
        // prof2 is static and registered again on every call. Each ProfileEnd/ProfileBegin pair
        // below times one stage and logs it.
        prof2 = ProfileAdd("BeingPerformance2", "RacePrepare");
        ProfileBegin(prof2);
            
        if(IsNetGame())
        {
            // The new physics path is used only in net games, and never for MotorAI. AI motors and
            // all offline motors keep the existing frame body.
            if(this instanceof MotorAI)
                bUseNewPhysics = false;
            else
                bUseNewPhysics = true;
        }
        else
            bUseNewPhysics = false;
			
		if(bUseNewPhysics)
        {
    		m_Owner = this;      
            m_bEnableOnStart = true;    	
    		ODESingle_SetMass(m_fMassFrame * m_fPM);
    		ODESingle_SetVolumeType(EASPVolumeType.BOX);
            LoadMesh ("ode_frame2.msh");
            
            SetSkin(m_Rider.m_Profile.m_TeamProfile.m_sSkin);	
            
            SetDir(Vector.Left);							
    		
    		bodyFrame = ODE_GetBody(0);		
            
            ODE_EnableNoCollisionsMode(false);
            ODEWalk_ForceNoGravity(false);
            
            SetPhysicsType(4, null, true);
            
            fTime = ProfileEnd(prof2);
            CrashLogInfo("MotorBase2 prof1 - " + fTime + "\n");
            ProfileBegin(prof2);    		
        }
        else
        {
            bodyFrame = ODE_GetBody(0);		
        
    		ODESingle_SetMass(m_fMassFrame * m_fPM);
    		ODESingle_SetVolumeType(EASPVolumeType.BOX);
    		m_Owner = this;
        }
		
		actorWheelF = (MotorObject)CreateObjectNoInit("MotorObject");	
		actorWheelF.m_bEnableOnStart = true;
		// Wheel mass scales with m_fPM like the frame. At m_fPM 1.0 each wheel weighs 40 and the
		// frame 70; at 1.5 they become 60 and 105.
		actorWheelF.m_fMass = m_fMassWheel * m_fPM;
		actorWheelF.m_eVolumeType = new EASPVolumeType(EASPVolumeType.SPHERE);				
		actorWheelF.LoadMesh("ode_wheelf.msh");        		
		
		actorWheelF.SetSkin(m_Rider.m_Profile.m_TeamProfile.m_sSkin);		
        actorWheelF.InitObject();
        
	    // With zero thresholds the wheel's velocities can never fall below them, so the wheel body
	    // is not put to sleep while it stands still.
	    actorWheelF.ODE_SetAutoDisableVels(0.0f, 0.0f, 0.0f);					
	    // The front wheel spawns 80 units along x from vInitialPos and the rear one at -30. That
	    // gives a 110-unit spacing before the joints are attached.
	    actorWheelF.SetPositionWorld(vInitialPos.AddStatic(Vector.GiveTemp(80.0f, 0.0f, 0.0f)));	
		actorWheelF.SetDir(Vector.Left);
		// The physics wheel itself is not drawn.
		actorWheelF.HideElement(0);			
		
		actorWheelF.EnableRendering(false);
		
		actorWheelF.m_Owner = this;
		
        if(IsNetGame())
        {
            actorWheelF.ODE_EnableNoCollisionsMode(false);
            actorWheelF.ODEWalk_ForceNoGravity(false);
        }            
        
        fTime = ProfileEnd(prof2);
        CrashLogInfo("MotorBase2 prof2 - " + fTime + "\n");
        ProfileBegin(prof2);    
		
		actorWheelR = (MotorObject)CreateObjectNoInit("MotorObject");
		actorWheelR.m_bEnableOnStart = true;
		actorWheelR.m_fMass = m_fMassWheel * m_fPM;
		actorWheelR.m_eVolumeType = new EASPVolumeType(EASPVolumeType.SPHERE);				
		actorWheelR.LoadMesh("ode_wheelr.msh");			
		
		actorWheelR.SetSkin(m_Rider.m_Profile.m_TeamProfile.m_sSkin);		
        actorWheelR.InitObject();
	    
        actorWheelR.ODE_SetAutoDisableVels(0.0f, 0.0f, 0.0f);		
    	actorWheelR.SetPositionWorld(vInitialPos.AddStatic(Vector.GiveTemp(-30.0f, 0.0f, 0.0f)));		
		actorWheelR.SetDir(Vector.Left);
		actorWheelR.HideElement(0);			
		
		actorWheelR.EnableRendering(false);
		
		actorWheelR.m_Owner = this;
		
        if(IsNetGame())
        {
            actorWheelR.ODE_EnableNoCollisionsMode(false);
            actorWheelR.ODEWalk_ForceNoGravity(false);
        }            
        
		// Turns off interaction between the rear and front wheel bodies.
		actorWheelR.ModifyInteraction(actorWheelF, false);   		
		
		meshFakeWheelF = (MeshObject)CreateObjectNoInit("MeshObject");		
			
		meshFakeWheelF.LoadMesh("ode_wheelf.msh");        	
		
		meshFakeWheelF.SetSkin(m_Rider.m_Profile.m_TeamProfile.m_sSkin);		
        meshFakeWheelF.InitObject();			
        meshFakeWheelF.SetPosition(0.0f, 0.0f, 0.0f);	
		meshFakeWheelF.SetDir(Vector.Forward);	
		meshFakeWheelF.SetPhysicsType(0);
		meshFakeWheelF.ClearFlag(32);			
		meshFakeWheelF.ClearFlag(1);			
		actorWheelF.AttachChild(meshFakeWheelF);				
			
		meshFakeWheelR = (MeshObject)CreateObjectNoInit("MeshObject");		
			
		meshFakeWheelR.LoadMesh("ode_wheelr.msh");        
		
		meshFakeWheelR.SetSkin(m_Rider.m_Profile.m_TeamProfile.m_sSkin);		
        meshFakeWheelR.InitObject();			
        meshFakeWheelR.SetPosition(0.0f, 0.0f, -10.0f);		
		meshFakeWheelR.SetDir(Vector.Forward);			
		meshFakeWheelR.SetPhysicsType(0);
		meshFakeWheelR.ClearFlag(32);			
		meshFakeWheelR.ClearFlag(1);						
		actorWheelR.AttachChild(meshFakeWheelR);

		
		meshWheelR = (MeshObject)CreateObjectNoInit("MeshObject");		
			
		meshWheelR.LoadMesh("ode_wheelr.msh");        
		
		meshWheelR.SetSkin(m_Rider.m_Profile.m_TeamProfile.m_sSkin);		
        meshWheelR.InitObject();			
        meshWheelR.SetPosition(0.0f, 0.0f, 0.0f);		
		meshWheelR.SetDir(Vector.Forward);	
        meshWheelR.SetPhysicsType(0);				
        meshWheelR.SetName("TEST_WHEEL_R");
		meshWheelR.SetFlag(256);
		meshWheelR.EnableRenderingShadows(true);
		meshWheelR.ClearFlag(32);			
		meshWheelR.ClearFlag(1);	
        meshWheelR.ActivateOnModule();		
			
		meshWheelF = (MeshObject)CreateObjectNoInit("MeshObject");		
			
		meshWheelF.LoadMesh("ode_wheelF.msh");        
		
		meshWheelF.SetSkin(m_Rider.m_Profile.m_TeamProfile.m_sSkin);		
        meshWheelF.InitObject();			
        meshWheelF.SetPosition(0.0f, 0.0f, 0.0f);		
		meshWheelF.SetDir(Vector.Forward);	
        meshWheelF.SetPhysicsType(0);	
		meshWheelF.SetFlag(256);
		meshWheelF.EnableRenderingShadows(true);			
		meshWheelF.ClearFlag(32);			
		meshWheelF.ClearFlag(1);	  
        meshWheelF.ActivateOnModule();	

		
        fTime = ProfileEnd(prof2);
        CrashLogInfo("MotorBase2 prof3 - " + fTime + "\n");
        ProfileBegin(prof2);    
            
		
		meshSteer = (MeshObject)CreateObjectNoInit("MeshObject");		
		meshSteer.LoadMesh("ode_steer.msh");        
		meshSteer.SetSkin(m_Rider.m_Profile.m_TeamProfile.m_sSkin);		
        meshSteer.InitObject();			
        meshSteer.SetPosition(0.0f, 80.0f, 60.0f);		
		meshSteer.SetDir(Vector.Forward);	
        meshSteer.SetPhysicsType(0);	
		meshSteer.SetFlag(256);
		meshSteer.EnableRenderingShadows(true);		
		meshSteer.ClearFlag(32);			
		meshSteer.ClearFlag(1);	
        meshSteer.ActivateOnModule();
		AttachChild(meshSteer);
		meshSteer.SetFlag(256);
		meshSteer.EnableRenderingShadows(true);
		
		meshFakeSteerAd = (MeshObject)CreateObjectNoInit("MeshObject");			
		meshFakeSteerAd.LoadMesh("ode_steer_ad.msh");        
        meshFakeSteerAd.InitObject();			
        meshFakeSteerAd.SetPosition(0.0f, -19.5f, 6.0f);		
		meshFakeSteerAd.SetDir(Vector.Forward);	
        meshFakeSteerAd.SetPhysicsType(0);		
		meshFakeSteerAd.SetFlag(256);
		meshFakeSteerAd.EnableRenderingShadows(true);			
		meshFakeSteerAd.ClearFlag(32);			
		meshFakeSteerAd.ClearFlag(1);	  
        meshFakeSteerAd.ActivateOnModule();
		// The fake steer ad hangs on meshSteer, which is a child of this frame. It therefore
		// follows the physics body, not the animated motor.
		meshSteer.AttachChild(meshFakeSteerAd);
		meshFakeSteerAd.SetFlag(256);
		meshFakeSteerAd.EnableRenderingShadows(true);
		
		meshSteerAd = (MeshObject)CreateObjectNoInit("MeshObject");			
		meshSteerAd.LoadMesh("ode_steer_ad.msh");        
        meshSteerAd.InitObject();			
        meshSteerAd.SetPosition(0.0f, -23.0f, 1.0f);		
		meshSteerAd.SetDir(Vector.Forward);	
        meshSteerAd.SetPhysicsType(0);	
		meshSteerAd.SetFlag(256);
		meshSteerAd.EnableRenderingShadows(true);			
		meshSteerAd.ClearFlag(32);			
		meshSteerAd.ClearFlag(1);	  
        meshSteerAd.ActivateOnModule();
	
        fTime = ProfileEnd(prof2);
        CrashLogInfo("MotorBase2 prof4 - " + fTime + "\n");
        ProfileBegin(prof2);    	
	
		actorRider = (AnimableObject)CreateObjectNoInit("AnimableObject");		
        actorRider.LoadMesh("run_Rider_00.MSH");        
        actorRider.InitObject();			
        actorRider.SetPosition(0.0f, 0.0f, 0.0f);		
		actorRider.SetDir(Vector.Forward);	
        actorRider.SetPhysicsType(0);		
		actorRider.SetFlag(256);
		actorRider.EnableRenderingShadows(true);			
		actorRider.ClearFlag(4);			
        actorRider.ActivateOnModule();
		
		actorRider.SetAnimMorphTime(0.35f);
        
		fTime = ProfileEnd(prof2);
		CrashLogInfo("MotorBase2 prof5 - " + fTime + "\n");
        ProfileBegin(prof2);    
                
		actorMotor = (AnimableObject)CreateObjectNoInit("AnimableObject");		
        actorMotor.LoadMesh("run_Motor_00.MSH");        
        actorMotor.InitObject();			
        actorMotor.SetPosition(0.0f, 0.0f, 0.0f);		
		actorMotor.SetDir(Vector.Forward);	
        actorMotor.SetPhysicsType(0);	
		actorMotor.SetFlag(256);
		actorMotor.EnableRenderingShadows(true);			
		actorMotor.ClearFlag(1);	
		actorMotor.ClearFlag(4);			
		actorMotor.ClearFlag(32);			
        // The animated motor mesh is display only. Its physics is switched off, and motion comes
        // from the frame body and the two wheel actors.
        actorMotor.ODE_EnablePhysics(false);
        actorMotor.ActivateOnModule();
        
        fTime = ProfileEnd(prof2);
        CrashLogInfo("MotorBase2 prof6 - " + fTime + "\n");
        ProfileBegin(prof2);    
            
		// The visible wheels and the steer ad follow bones of the motor mesh. If a bone is
		// missing, the mesh is left unattached and only a log line marks it.
		int id = actorMotor.GetElementID("dummywheelr");
		if(id != -1)
		{
			actorMotor.AttachChild(meshWheelR, id);		
			meshWheelR.ClearFlag(32);
			meshWheelR.ODE_EnablePhysics(false);
			meshWheelR.SetFlag(256);			
			meshWheelR.EnableRenderingShadows(true);
		}
		else
		{
			LogR("########### R");
		}
		
		id = actorMotor.GetElementID("dummywheelf");
		if(id != -1)
		{
			actorMotor.AttachChild(meshWheelF, id);				
			meshWheelF.ClearFlag(32);
			meshWheelF.ODE_EnablePhysics(false);
			meshWheelF.SetFlag(256);			
			meshWheelF.EnableRenderingShadows(true);
		}
		else
		{
			LogR("########### F");
		}
		
		id = actorMotor.GetElementID("steer");
		if(id != -1)
		{
			actorMotor.AttachChild(meshSteerAd, id);				
			meshSteerAd.ClearFlag(32);
			meshSteerAd.ODE_EnablePhysics(false);
			// The rotation is applied after attaching, so it is relative to the steer bone.
			meshSteerAd.RotateLocal(Vector.Left, 14.3f);
			meshSteerAd.SetFlag(256);
			meshSteerAd.EnableRenderingShadows(true);			
		}
		else
		{
			LogR("########### S");
		}
		
        fTime = ProfileEnd(prof2);
        CrashLogInfo("MotorBase2 prof7 - " + fTime + "\n");
        ProfileBegin(prof2);    
            
		actorMotor.SetFlag(256);
		actorMotor.EnableRenderingShadows(true);		
		actorMotor.SetAnimMorphTime(0.35f);
		
        fTime = ProfileEnd(prof2);
        CrashLogInfo("MotorBase2 prof7A - " + fTime + "\n");
        ProfileBegin(prof2);
        
		meshHelmet = (MeshObject)CreateObjectNoInit("MeshObject");
		meshHelmet.LoadMesh("helm.msh");
        
        fTime = ProfileEnd(prof2);
        CrashLogInfo("MotorBase2 prof7AA - " + fTime + "\n");
        ProfileBegin(prof2);
        
		meshHelmet.InitObject();
        
        fTime = ProfileEnd(prof2);
        CrashLogInfo("MotorBase2 prof7AB - " + fTime + "\n");
        ProfileBegin(prof2);
        
		meshHelmet.SetPhysicsType(0);		
		meshHelmet.SetFlag(4194304);
		meshHelmet.SetFlag(256);			
		meshHelmet.EnableRenderingShadows(true);
		meshHelmet.SetDir(Vector.Forward);		
		meshHelmet.SetPosition(-0.35f, 0.0f, 0.0f);
        
        meshHelmet.ActivateOnModule();
        
        fTime = ProfileEnd(prof2);
        CrashLogInfo("MotorBase2 prof7B - " + fTime + "\n");
        ProfileBegin(prof2);
        
		// The helmet and the FPP mesh both attach to this head bone ID.
		int boneID = actorRider.GetElementID("head");				
		actorRider.AttachChild(meshHelmet, boneID);		
		meshHelmet.SetDir(Vector.Forward);		
		meshHelmet.SetFlag(256);			
		meshHelmet.EnableRenderingShadows(true);
		
		SetFlag(256);
        
        fTime = ProfileEnd(prof2);
        CrashLogInfo("MotorBase2 prof7C - " + fTime + "\n");
        ProfileBegin(prof2);    
            
        meshFPP = (MeshObject)CreateObjectNoInit("MeshObject");
        meshFPP.LoadMesh("glow.3da");
        meshFPP.InitObject();		    
        meshFPP.SetPhysicsType(0);
		meshFPP.SetDir(Vector.Forward);
    	// The FPP mesh is attached to the head but not rendered.
    	meshFPP.EnableRendering(false);
        actorRider.AttachChild(meshFPP, boneID);
        meshFPP.SetDir(Vector.Forward);
        
        
        fTime = ProfileEnd(prof2);
        CrashLogInfo("MotorBase2 prof8 - " + fTime + "\n");
        ProfileBegin(prof2);    
		
        // Read again after all setup so that both physics paths hand the joints the frame body as
        // it is now.
        bodyFrame = ODE_GetBody(0);	
        bodyWheelF = actorWheelF.ODE_GetBody(0);	
		bodyWheelR = actorWheelR.ODE_GetBody(0);	
		
		// Wheels hang on the frame through vertical slider joints
		jointWheelF = ODE_JointCreateSlider(0);
		ODE_JointAttach(jointWheelF, bodyFrame, bodyWheelF);		
		ODE_JointSetSliderAxis(jointWheelF, Vector.GiveTemp(0.0f, 1.0f, 0.0f));
		ODE_JointSetSliderParam(jointWheelF, 0, -0.30f);
        ODE_JointSetSliderParam(jointWheelF, 1, -0.1f);
		
		jointWheelR = ODE_JointCreateSlider(0);
		// Both joints attach the frame first, then the wheel, on the same vertical axis with the
		// same parameter values, so front and rear suspension match.
		ODE_JointAttach(jointWheelR, bodyFrame, bodyWheelR);		
		ODE_JointSetSliderAxis(jointWheelR, Vector.GiveTemp(0.0f, 1.0f, 0.0f));
		ODE_JointSetSliderParam(jointWheelR, 0, -0.30f);
        ODE_JointSetSliderParam(jointWheelR, 1, -0.1f);
		
        LogR("bW " + bodyFrame + " bWF " + bodyWheelF + " bWR " + bodyWheelR);
        LogR("jWF " + jointWheelF + " jWR " + jointWheelR);
        
        // Runs last because it dereferences both wheel actors. Every contact surface it touches
        // starts at a zero friction multiplier until a caller raises it.
        SetGlobalFriction(0.0f);
        
        SetFlag(256);
        
        fTime = ProfileEnd(prof2);
        CrashLogInfo("MotorBase2 prof9 - " + fTime + "\n");
        ProfileBegin(prof2);    
	}
}
