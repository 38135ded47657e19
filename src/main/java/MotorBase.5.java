import java.util.ArrayList;

public class MotorBase extends MotorObject
{
    public float m_fPM = 1.0f;
    public float m_fStep = 0.02f;
    public Rider m_Rider = null;
    public boolean m_bIsPlayer = false;
    public boolean m_bIsStarting = true;
    public int iThrottleState = 2;
    public float fThrottle = 0.0f;
    public float m_fThrottleDifferentialBonus = 0.0f;
    public boolean bClutchIsPressed = false;
    public float fClutch = 0.0f;
    public float fSteerAngle = 0.0f;
    public float fMaxSteerAngle = 0.4f;
    public float m_fSteerMul = 1.0f;
    public float m_fSteerSpeedDiv = 100.0f;
    /**
     * Sized from m_iGravelFXNum, which must be set before this field initialises.
     */
    public int[] nFXEmiterIds = new int[m_iGravelFXNum];

    public float m_fGravelFXRateMul = 0;
    public float m_fSmokeFXRateMul = 0;
    public float m_fSmokeFXSizeMul = 0;
    public float m_fGravelFXVelMul = 0;
    public float m_fGravelFXRateFadeOutMul = 30;
    public float m_fGravelFXVelFadeOutMul = 0.1f;
    public float m_fSmokeFXSizeFadeOutMul = 1;
    float m_fSmokeFXMinSizeMul = 0.25f;
    float m_fSmokeFXMaxSizeMul = 1.0f;
    Vector m_vFXPos = new Vector(0,200,-500);

    int bodyFrame = -1;
    int bodyWheelF = -1;
    int bodyWheelR = -1;
    boolean bContactWheelF = false;
    boolean bContactWheelR = false;
    Vector vTemporary = new Vector();
    Vector vTemporarySpd = new Vector();
    
    float fRPMWheelF = 0;
    float fRPMWheelR = 0;
    float fDirVelocityDot = 0.0f;
    float m_fDirVelocityDotToFall2 = 0.1f;	
    
    MotorObject actorWheelF = null;
    MotorObject actorWheelR = null;
    MeshObject meshFakeWheelF = null;

    boolean m_bAutobalance = true;
    
    boolean m_bFrictionStatic = true;
    float m_fFrictionCurrent = 3.0f;
    float m_fFrictionStatic = 3.0f;
    float m_fFrictionDynamic=1;
    float m_fFrictionChangeRate = 5.0f;
        
    
    float m_fCurrentTrackWidthPos = 0;

    public boolean m_bAutoControl = false;
    
    void UpdateFX()
    {
    	if (bFallen)
    		return;

    	float fTime = GetTimeDelta(); 
    	 
        if(bContactWheelR == true && m_fCurrentTrackWidthPos > 0)
        {
        	float fSpeed = GetFrameLinearVel();
        	if ((!m_bFrictionStatic || m_fStartBoostTime<m_fStartBoostMaxTime) && fThrottle>0.5f)
        	{
        		m_fGravelFXVelMul = (1.0f-fDirVelocityDot)*2.5f;
        		if (m_fGravelFXVelMul<0)
        			m_fGravelFXVelMul = 0;	
        		// Speed 440 gives 1.0; below 200 this is negative until clamped further down.
        		m_fGravelFXRateMul = (fSpeed-200) / 240.0f;
        		// Once the start boost period is over, gravel only spawns in proportion to
        		// sideways sliding.
        		if (m_fStartBoostTime>m_fStartBoostMaxTime)
        			m_fGravelFXRateMul = m_fGravelFXRateMul * m_fGravelFXVelMul;
        	}
            else
            {
            	m_fGravelFXRateMul -= fTime*m_fGravelFXRateFadeOutMul;
            	m_fGravelFXVelMul  -= fTime*m_fGravelFXVelFadeOutMul;            	
            }
            if (fSpeed > 200)
            {
            	m_fSmokeFXRateMul = (fSpeed-200) / 240.0f;
            	if( IsOnCurveAllRange() )
            	{
            		float fP = GetCurveProgress();
            		// Smoke size peaks mid-curve; 0.25 + 2*fP reaches the 1.0 cap at fP 0.375.
            		if (fP<0.5f)
            			m_fSmokeFXSizeMul = m_fSmokeFXMinSizeMul + fP*2;
            		else 
            			m_fSmokeFXSizeMul = m_fSmokeFXMinSizeMul + 2 - 2*fP;
            	}
            	else
            		m_fSmokeFXSizeMul = m_fSmokeFXMinSizeMul;
            	
            	if(m_fSmokeFXSizeMul > m_fSmokeFXMaxSizeMul )
            		m_fSmokeFXSizeMul = m_fSmokeFXMaxSizeMul;            	
            }
            else
            {
            	m_fSmokeFXRateMul -= fTime*m_fGravelFXRateFadeOutMul;
            	m_fSmokeFXSizeMul -= fTime * m_fSmokeFXSizeFadeOutMul;            	
            }
        }
        else
        {
        	m_fGravelFXRateMul -= fTime*m_fGravelFXRateFadeOutMul;
        	m_fSmokeFXRateMul -= fTime*m_fGravelFXRateFadeOutMul;	
        	m_fSmokeFXSizeMul -= fTime * m_fSmokeFXSizeFadeOutMul;
        	// Off the track the velocity multiplier fades at the rate fade-out speed, not the
        	// slower velocity one.
        	m_fGravelFXVelMul -= fTime*m_fGravelFXRateFadeOutMul;
        }
        
        // Fade-outs and the speed formula can go negative; all multipliers are floored at zero
        // before use.
        if (m_fGravelFXRateMul<0)
        	m_fGravelFXRateMul=0;
        
        if (m_fSmokeFXRateMul<0)
        	m_fSmokeFXRateMul=0;
        
        if (m_fSmokeFXSizeMul<0)
        	m_fSmokeFXSizeMul=0;
        
        if (m_fGravelFXVelMul<0)
        	m_fGravelFXVelMul=0;
        
        // Emitter index 1 is used, so nFXEmiterIds needs at least two entries.
        FXSetPosition(nFXEmiterIds[1],m_vFXPos);

        SetGravelFXMultiplier(m_fGravelFXRateMul);
        SetGravelFXVelMul(m_fGravelFXVelMul);
        
        SetSmokeFXMultiplier(m_fSmokeFXRateMul);
        SetSmokeFXSizeMultiplier(m_fSmokeFXSizeMul);
    }   

    /**
     * Re-applies the stored multipliers without recomputing them.
     */
    void UpdateFXNet()
    {
    	if (bFallen)
    		return;    	
    	FXSetPosition(nFXEmiterIds[1],m_vFXPos);

        SetGravelFXMultiplier(m_fGravelFXRateMul);
        SetGravelFXVelMul(m_fGravelFXVelMul);
        
        SetSmokeFXMultiplier(m_fSmokeFXRateMul);
        SetSmokeFXSizeMultiplier(m_fSmokeFXSizeMul);    	
    }

    
    float fFFrictionR = 0;
    float fFFrictionF = 0;
    float fTFrictionF = 0;
    float fTCounterSlide = 0;
    float fFSemiBrake = 0;
    
    float m_fMaxForceR = 0;
    float m_fMaxForceF = 0;
    
    public float m_fPFrictionWheelR = 5500000;
    public float m_fPFrictionWheelF = 1350000;
    
                  
    public float m_fCounterSlideTorque = 120000000;

    public float m_fFrictionMul = 1.0f;
    public float m_fFrictionThrottleMul = 1.0f; 
    public float m_fThrottleFrictionInfluence = 0.35f;

    float m_fMaxSteerTime = 0.0f;

    float m_fSlideBoostCumulative = 1.0f;    
    float m_fSlideBoostThreshold = 0.85f;
    float m_fSlideBoostEffect = 0.0f;
    float m_fSlideBoostEffectMul = 0.25f;
    float m_fSlideBoostEffectTimeMul = 1.0f;
    float m_fSlideBoostEffectLooseMul = 0.4f;
    float m_fDirVelDotForEnterSlideAnim = 0.85f;
    float m_fDirVelDotForExitSlideAnim = 0.95f;
    float m_fMaxSteerTimeForEnterSlide = 0.3f;
    boolean m_bHardTurnExitAnimPlayed = false;
    float m_fHardTurnExitTimer = 0.0f;
    
    int m_iPlayingSlideAnimID = -1;
    int m_iPlayingStraightAnimID = -1;
    int m_iSlideAnimVariant = 0;

    float m_fSteerTorqueMul = 0.8f;
    
    public void Update(float fDeltaTime)
    {
        if (bFallen)
            return;
        
        // Update clutch
        if( bClutchIsPressed )
        {
            // The clutch moves at 4 per second, so a full press or release takes 0.25 s.
            fClutch += fDeltaTime*4;
            if(  fClutch > 1.0f )
                 fClutch = 1.0f;
        }
        else
        {
            fClutch -= fDeltaTime*4;
            if(  fClutch < 0.0f )
                fClutch = 0.0f;
        }
          
        // A wheel counts as touching for 0.1 s after its last contact; both wheel actors must be
        // set before Update runs.
        if( actorWheelF.m_fLastContactTime < 0.1f)
            bContactWheelF = true;
        else
            bContactWheelF = false;

        if( actorWheelR.m_fLastContactTime < 0.1f)
            bContactWheelR = true;
        else
            bContactWheelR = false;
        
        if( m_bAutoControl == false )
        	CheckIfCrazy360();
        
                
        // Only the horizontal heading and velocity are compared: 1 means moving straight ahead, 0
        // sideways, negative backwards.
        GetForwardVector(vTemporary);   
        ODE_BodyGetLinearVel(bodyFrame,vTemporarySpd);
        vTemporary.fY   = 0;
        vTemporarySpd.fY = 0;
        vTemporary.Normalize();
        vTemporarySpd.Normalize();
        fDirVelocityDot = vTemporary.Dot(vTemporarySpd);
        
        float fLinearVel = ODE_BodyGetLinearVel(bodyFrame); 
        // Lies down when fast and almost fully sideways, with |dot| below 0.1.
        if (m_bLyingDownPossible && fLinearVel >1000 && Math.abs(fDirVelocityDot) < m_fDirVelocityDotToFall2)        
        {
        	LieDown();
        }
                
        m_fFrictionMul = 1;
        
        // Grip rises only when nearly aligned; at a dot of 1 the multiplier is 1 + 0.13*8 = 2.04.
        if (fDirVelocityDot>0.87f)
        {
        	float fMulACoef = 8.0f;
        	m_fFrictionMul = 1.0f + (fDirVelocityDot-0.87f)*fMulACoef;
        }
        
        
        m_fFrictionThrottleMul = 1.0f;
        // With influence 0.35 this runs from 0.52 at zero throttle to 0.87 at full throttle.
        if (!m_bAutoControl && m_bIsPlayer && iThrottleState == 2 && !m_bFrictionStatic)
        	m_fFrictionThrottleMul = 0.8f*(1.0f-m_fThrottleFrictionInfluence) + m_fThrottleFrictionInfluence * fThrottle;
        
		// Switches to sliding friction after steering hard or sliding above 80 km/h for more than
		// 0.3 s; the timer resets otherwise.
		if (m_bFrictionStatic)
    	{            		
            if (m_iPlayingSlideAnimID == -1)
            {           		
        		if (GetFrameLinearVelKMH()>80 && ( Math.abs(fSteerAngle)/fMaxSteerAngle >=0.145f || fDirVelocityDot < m_fDirVelDotForEnterSlideAnim))
        		{            			
        			m_fMaxSteerTime+=fDeltaTime;
        			if( m_fMaxSteerTime > m_fMaxSteerTimeForEnterSlide )
        			{
        				m_bFrictionStatic = false;
        			}
        		}
        		else
        			m_fMaxSteerTime = 0;
            }
    	}
    	else
    	{				
    		// Returns to static friction at 50 km/h or below, on a straight, or when aligned with
    		// steering near centre and throttle state not 2.
    		if ( GetFrameLinearVelKMH()<=50 || IsOnStraight(0.2f) || (fDirVelocityDot>m_fDirVelDotForExitSlideAnim && iThrottleState!=2 && Math.abs(fSteerAngle)/fMaxSteerAngle<0.06f)  )
        	{       			
        		m_bFrictionStatic = true;  
        		m_fMaxSteerTime = 0;        		
        		if (m_iPlayingSlideAnimID != -1)
        		{
        			m_bFrictionStatic = true;
        			m_fMaxSteerTime = 0;
        		}
        	}
    		else if (GetFrameLinearVelKMH()>80 && (Math.abs(fSteerAngle)/fMaxSteerAngle >=0.3f && fSteerAngle > 0.0f || fDirVelocityDot < m_fDirVelDotForEnterSlideAnim ))
    		{    			
    			// && binds tighter than ||, so fSteerAngle > 0 restricts only the steering test
    			// and not the fDirVelocityDot test.
    			if (m_iPlayingSlideAnimID == -1)
    			{    				
    				if ( IsOnCurveAllRange()) 
    				if ( 
    					GetCurveProgress()<0.65f && GetCurveProgress()>0.0f && m_bAutoControl == false)
    				{
    					m_iSlideAnimVariant = ChooseSlideVariant();
    					RaceAnim(8+m_iSlideAnimVariant,1);    					
    					m_iPlayingSlideAnimID = 8+m_iSlideAnimVariant;
    				}
    			}
    		}
    		// Auto control forces static friction and clears the slide id without playing an exit
    		// animation.
    		if (m_bAutoControl)
    		{
    			m_bFrictionStatic = true;
        		m_fMaxSteerTime = 0;        			
        		if (m_iPlayingSlideAnimID != -1)
        		{
        			m_iPlayingSlideAnimID = -1;
        		}
    		}
    		
    		if (m_bAutoControl == false)
    		{
    		// With no slide animation recorded it waits on animation 8; otherwise it waits on the
    		// recorded one, then loops with 16 plus the variant.
    		if (((m_iPlayingSlideAnimID==-1 && IsRaceAnimOver(8)) || (m_iPlayingSlideAnimID!=-1 && IsRaceAnimOver(m_iPlayingSlideAnimID))) && GetFrameLinearVelKMH()>80)
    		{
    			if ( GetCurveProgress() < 0.65f)
    			{
    				m_iPlayingSlideAnimID = 16+m_iSlideAnimVariant;
    				RaceAnim(m_iPlayingSlideAnimID,1);
    			}    			
    		}
    		}
    	}
		if (m_bAutoControl == false)
		{
			if (m_iPlayingSlideAnimID!=-1 && IsOnCurveAllRange() && GetCurveProgress() >= 0.7f)
			{
				RaceAnim(12+m_iSlideAnimVariant,1);        			
    			m_iSlideAnimVariant = 0;
    			m_iPlayingSlideAnimID = -1;
    		}
    		
    		if (!SpeedwayGame.IsAraceMode())
    		{    			
    			if(GetCurveProgress() >= 0.9f && GetFrameLinearVelKMH()>60 && fThrottle>0.82f)
    			{
    				{
    					if (m_bHardTurnExitAnimPlayed == false && m_fSlideBoostCumulative>m_fSlideBoostThreshold && m_bIsPlayer == true)    				
    					{
    						RaceAnim(33,1);
    						// With the defaults, a cumulative value of 1.0 gives (0.15/0.15)*1 =
    						// 1, and 0.925 gives 0.5.
    						m_fSlideBoostEffect = ((m_fSlideBoostCumulative-m_fSlideBoostThreshold)/(1-m_fSlideBoostThreshold))*m_fSlideBoostEffectTimeMul;
    						m_bHardTurnExitAnimPlayed = true;
    						m_fHardTurnExitTimer = 2.0f; 
    					}
    				}    				
    				m_iPlayingStraightAnimID = -1;
    			}
    		}	
    		
    		// Decays by 0.4 per second and is clamped to 0..1, so Boost receives at most 0.25.
    		m_fSlideBoostEffect -= fDeltaTime*m_fSlideBoostEffectLooseMul;
    		if (m_fSlideBoostEffect < 0)
    			m_fSlideBoostEffect = 0;
    		if (m_fSlideBoostEffect > 1)
    			m_fSlideBoostEffect = 1;    		

    		Boost(m_fSlideBoostEffect*m_fSlideBoostEffectMul);
    	}
    	// The exit animation can be played again only once this timer is at or below zero.
    	if (m_fHardTurnExitTimer <= 0)
    		m_bHardTurnExitAnimPlayed = false; 
    	
    	if (m_bAutoControl == false)
    	if (m_iPlayingSlideAnimID!=-1 && GetFrameLinearVelKMH()< 60)
    	{
    		RaceAnim(12,1);        			
			m_iPlayingSlideAnimID = -1;
    	}
    	
    	if (m_bAutoControl == false)
    		if (m_bFrictionStatic && m_Rider.m_bIsStarted && !m_bIsStarting)
		        if ((GetFrameLinearVelKMH()>50))        	
		          	if (m_iPlayingSlideAnimID == -1)
		          		if (!m_bHardTurnExitAnimPlayed && m_iPlayingStraightAnimID==-1)
		          			if ( IsOnStraight(0.1f) )
		          			{
		          				// A straight animation starts only when no slide, exit or straight
		          				// animation is playing.
		          				int StraightAnimID = 3 + RandomInt(5);
		          				m_iPlayingStraightAnimID = StraightAnimID;
		          				RaceAnim(StraightAnimID,1);
		          			}	          	  
    
        
        if (m_bFrictionStatic)
        {        	
        	// Grip moves at 5 per second between 1 and 3, so a full change takes 0.4 s.
        	m_fFrictionCurrent+= m_fFrictionChangeRate*fDeltaTime;
        	if (m_fFrictionCurrent> m_fFrictionStatic)
        	    m_fFrictionCurrent = m_fFrictionStatic;
        } 
        else 
        {        	
        	m_fFrictionCurrent-= m_fFrictionChangeRate*(fDeltaTime) ;
        	if (m_fFrictionCurrent< m_fFrictionDynamic)
        	    m_fFrictionCurrent = m_fFrictionDynamic;
        }
        
        // A bonus of 1 scales every wheel force by 1.25.
        float fMul2 = 1 + m_fThrottleDifferentialBonus*0.25f;
        
        //rear wheel
            if(bContactWheelR )
            {   
                actorWheelR.ODE_BodyGetLeftVector(bodyWheelR,vTemporary);
                actorWheelR.ODE_BodyGetRelPointVel(bodyWheelR,Vector.GiveTemp(0,-30,0),vTemporarySpd);
                
                vTemporarySpd.fY = 0;
                float fSpd = vTemporarySpd.Len(); 
                fRPMWheelR = fSpd  / 30.0f;
                
                vTemporary.fY = 0;
                vTemporary.Normalize();
                vTemporarySpd.Normalize();
                float fDot = 0;
                 fDot = vTemporary.Dot(vTemporarySpd);
                 
                // Below 600 the lateral term is scaled by 0.001*fSpd, so at 300 it is 0.3; from
                // 600 up it is unscaled.
                if ( fSpd<600)
                	fDot *= (0.005f*fSpd/5.0f);
                 
             // counter over-spin value
             float fCounterOverSpinValue=0;
            
             if( fDirVelocityDot < 0.4f )
              {
            	  fCounterOverSpinValue = (0.4f - fDirVelocityDot)*2.5f;
              }
             
                // Reset every frame, which overwrites the field's initial value; full negative
                // steer raises it to 49000.
                m_fPFrictionWheelR = 42000.0f;  
                if( fSteerAngle<0 )                 
                	m_fPFrictionWheelR -= fSteerAngle/fMaxSteerAngle*7000.0f;
                
				vTemporary.fY=0;
				vTemporary.Normalize();
                // The same product is recomputed into fFFrictionR below, so any change to this
                // force must be made in both places.
                ODE_BodyAddForce(bodyWheelR,
                vTemporary.MulStatic(-fDot*m_fPFrictionWheelR*m_fStep*100*2.3f*m_fFrictionMul*m_fFrictionThrottleMul*1.1f*m_fFrictionCurrent*fMul2*GetTrackFrictionMul()));
                 
                fFFrictionR = -fDot*m_fPFrictionWheelR*m_fStep*100*2.3f*m_fFrictionMul*m_fFrictionThrottleMul*1.1f*m_fFrictionCurrent*fMul2*GetTrackFrictionMul();
                if (Math.abs(fFFrictionR) > m_fMaxForceR)
                	m_fMaxForceR = fFFrictionR;
                
                // vTemporarySpd is still normalised here, so fRPMWheelR takes the sign of forward
                // versus backward rolling.
                actorWheelR.ODE_BodyGetForwardVector(bodyWheelR,vTemporary);
                fDot = vTemporary.Dot(vTemporarySpd);
                
                fRPMWheelR *= fDot;
            }
			
            // front wheel
            if(bContactWheelF )
            {
                // The lateral direction comes from meshFakeWheelF, not from the front physics
                // body.
                meshFakeWheelF.GetLeftVector(vTemporary);
                actorWheelF.ODE_BodyGetRelPointVel(bodyWheelF,Vector.GiveTemp(0,-30,0),vTemporarySpd);
                
                vTemporarySpd.fY = 0;
                float fSpd = vTemporarySpd.Len();  
                fRPMWheelF = fSpd  / 30.0f;
                
                vTemporary.fY = 0;
                vTemporary.Normalize();
                vTemporarySpd.Normalize();
                float fDot = 0;
                 fDot = vTemporary.Dot(vTemporarySpd);
                 
                if ( fSpd<600)
                	fDot *= (0.005f*fSpd/5.0f);
                
                // 14500 with the bars centred, falling to 12000 at full lock.
                m_fPFrictionWheelF = 12000 + (1-Math.abs(fSteerAngle)/fMaxSteerAngle)*2500;
                float fMulSpeed = 1;
                // With speed 2000 this gives 72/100 = 0.72, reaching 1 at about 2778; under auto
                // control it stays 1.
                if (!m_bAutoControl)
                	fMulSpeed =GetFrameLinearVel() * 0.036f/m_fSteerSpeedDiv;            
	            if (fMulSpeed<0) 
	            	fMulSpeed = 0;
	            if(fMulSpeed>1)
	            	fMulSpeed = 1; 

                // Overrides the rear-wheel value with a 0.9 base, so the steering torque and
                // fTFrictionF below also use it; the field is reset again at the start of the next
                // Update.
                if (!m_bAutoControl && m_bIsPlayer && iThrottleState == 2 && !m_bFrictionStatic)
                	m_fFrictionThrottleMul = 0.9f*(1.0f-m_fThrottleFrictionInfluence) + m_fThrottleFrictionInfluence * fThrottle;
                 // This force expression is repeated in fFFrictionF below; keep the two identical.
                 ODE_BodyAddForce(bodyWheelF,
                 vTemporary.MulStatic(-fDot*m_fPFrictionWheelF*m_fStep*100*2.8f*fMulSpeed*m_fFrictionMul*m_fFrictionThrottleMul*1.1f*m_fFrictionCurrent*fMul2*GetTrackFrictionMul()));

                // Ranges from 1 when heading along the velocity to 3 when moving backwards, so
                // steering torque grows while sliding.
                float fModFactor = 2 - fDirVelocityDot;
                if (fModFactor < 0)
                	fModFactor = 0; 
                
                
                float fFrictionThrottleMul = 1;
                
                // steering torque
                ODE_BodyAddTorque(bodyWheelR,Vector.GiveTemp(0,fSteerAngle/fMaxSteerAngle*8.0f*m_fSteerTorqueMul*Math.abs(m_fSteerTimer)*fMulSpeed*fModFactor*m_fPFrictionWheelF*m_fStep*500*m_fSteerMul*m_fFrictionMul*m_fFrictionThrottleMul*GetTrackFrictionMul(),0 ));
               
                fFFrictionF = -fDot*m_fPFrictionWheelF*m_fStep*100*2.8f*fMulSpeed*m_fFrictionMul*m_fFrictionThrottleMul*1.1f*m_fFrictionCurrent*fMul2*GetTrackFrictionMul();
                if (Math.abs(fFFrictionF) > m_fMaxForceF)
                	m_fMaxForceF = fFFrictionF;
                fTFrictionF=fSteerAngle/fMaxSteerAngle * fModFactor*m_fPFrictionWheelF*5 *m_fPM*m_fFrictionMul*m_fFrictionThrottleMul*GetTrackFrictionMul();
            }             
             
            // drift stabilisation helper
            if (m_bAutobalance)
            {
                // Above 300, sideways velocity adds a roll torque and a yaw torque of 0.12 of it,
                // weaker by 0.75 in static friction.
                GetLeftVector(vTemporary);
                ODE_BodyGetLinearVel(bodyFrame,vTemporarySpd);
                  
                if( fLinearVel > 300)
                {
                    vTemporary.Normalize();
                    vTemporarySpd.Normalize();
                    float fDot = vTemporary.Dot(vTemporarySpd)*0.8f;
                    
                    if (m_bFrictionStatic)
                    	fDot *= 0.75f;
                    
                    fDot *= m_fFrictionCurrent;
                     
				     ODE_BodyAddRelTorque(bodyWheelR,Vector.GiveTemp(0,0,fDot*m_fCounterSlideTorque*m_fStep*4));
				     ODE_BodyAddRelTorque(bodyWheelR,Vector.GiveTemp(0,0.12f*fDot*m_fCounterSlideTorque*m_fStep*4,0));
                       
                    fTCounterSlide = fDot * m_fCounterSlideTorque;
                } 
            }
            
              // Above 100 this pushes against forward motion: 5000 at zero throttle, none at full
              // throttle.
              if(ODE_BodyGetLinearVel(bodyFrame) > 100)
               {
               GetForwardVector(vTemporary);   
               ODE_BodyGetLinearVel(bodyWheelR,vTemporarySpd);
               vTemporary.fY = 0;
               vTemporary.Normalize();
               vTemporarySpd.Normalize();
               float fDot = vTemporary.Dot(vTemporarySpd);
               float fValue = 5000*(1-fThrottle);
               ODE_BodyAddForce(bodyWheelR,vTemporary.MulStatic(-fDot*fValue*m_fPM));
                fFSemiBrake = -fDot*fValue;
               }
    }	

   public ArrayList m_Opponents;

    public boolean m_bLyingDownPossible = false;
    /**
     * Keeps the caller's list itself, so later changes to it are seen here.
     */
    public void Init(ArrayList opponents)
    {
        m_Opponents = opponents;
    }
    
    /**
     * Steering torque is scaled by its absolute value; at zero the wheel adds no steering torque.
     */
    public float m_fSteerTimer = 0;    
    /**
     * While this is below the max time, gravel spawns at full throttle even with static friction.
     */
    public float m_fStartBoostTime = 0;
    public float m_fStartBoostMaxTime = 1.0f;
}
