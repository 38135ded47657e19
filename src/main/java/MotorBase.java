/*
 * Simulates and draws one speedway bike with its rider: a frame body and two wheel bodies on
 * slider joints, driven each fixed tick by OnODEPostUpdate, which dispatches throttle and steering
 * states and then calls Update for clutch, friction, slide and drift forces. OnPostCreate must run
 * first: after ApplySettings it builds physics, meshes and animations, then effects, engine sound
 * and the SpeedwayModule that all track queries read. CalculateTrackPosition maps positions to
 * eight track parts, giving width and progress for friction, boosts, animations and auto-control.
 * Every fall variant marks frame and wheels fallen and switches to AM_CRASH; Reset reverses this.
 */
import java.util.ArrayList;

public class MotorBase extends MotorObject
{
	static final boolean ms_bLogAnims = false;
	/**
	 * Scales the two edge-avoidance steering terms that AC_FINISHED_RACE adds when the width
	 * position is above 0.8 or between 0 and 0.3.
	 */
	float m_fMul = 1.f;
	boolean m_bShowDebugOutput = false;
	/**
	 * Chosen twice, in OnPostCreate and again in PreparePhysics, by the same rule: true only for
	 * non-AI bikes in a net game.
	 */
	boolean bUseNewPhysics = false;

	// Physics & handling tweaking parameters
	public float m_fPM = 1.f;
	/**
	 * 0.02 is one fiftieth.
	 */
	// constant timestep size, 20ms per tick
	// (50 ticks per second)
	public float m_fStep = 0.02f;
		
	// rider having him controls
	// identifier and rider model
	public Rider m_Rider = null;
	
	/**
	 * Last start position passed to SetHelmetColor; 0 to 3 select a helmet skin.
	 */
	int m_iStartPosition = 0;
	
	/**
	 * Player bikes get extra handling rules: slower throttle loss and speed-limited steering on
	 * curves, slide-boost bookkeeping, crazy-360 checks, fall counting and camera-dependent
	 * animation filtering.
	 */
	public boolean m_bIsPlayer = false; //if player is riding this bike
	// is in physics reality or dummy ?
	public boolean m_bIsPhysical = true;
	public boolean m_bIsLookingBack = false;
	/**
	 * CONTROLS *
	 */
	// true until the first track part is reached
	public boolean m_bIsStarting = true;

	/**
	 * Throttle states read by the dispatch in OnODEPostUpdate: UP runs Accelerate, DOWN runs
	 * Brake, IDLE runs Idle; any other value applies no throttle logic that tick.
	 */
	static final int THROTTLE_UP = 0;
	static final int THROTTLE_DOWN = 1;
	static final int THROTTLE_IDLE = 2;
	// 0 = acceleration _ 1 = braking _ 2 = nothing
	/* States */
	public int iThrottleState = THROTTLE_IDLE;
	/**
	 * Digital input ramps it up at 1 per second in Accelerate and down in Brake and Idle, each
	 * clamped at its own end; analog input copies the negated throttle axis, so an axis of -1
	 * means full throttle.
	 */
	public float fThrottle = 0;//range from 0 to 1
	/**
	 * Seconds since the throttle was last applied: Idle adds the step each tick and Accelerate
	 * zeroes it at its end, so Accelerate sees the release length only on the first tick of a
	 * re-press.
	 */
	public float m_fThrottleOffTimer = 0;
	
	/**
	 * Extra drive fraction earned by re-pressing the throttle while sliding; it decays by
	 * m_fThrottleDifferentialUsageMul per second, Brake and Idle zero it, and Update also raises
	 * side friction by a quarter of it (bonus 2 gives 1.5 times friction).
	 */
	public float m_fThrottleDifferentialBonus = 0.f;
	public float m_fThrottleDifferentialBonusMax = 2.f;
	public float m_fThrottleDifferentialUsageMul = 0.5f;

	/**
	 * While pressed, Accelerate applies no drive, anti-roll or boost forces and the start-boost
	 * timer stops, and the throttle ramps use the keyboard clutch multipliers instead.
	 */
	public boolean bClutchIsPressed = false;
	/**
	 * Engaged fraction, moved by Update toward 1 while pressed and toward 0 otherwise at 4 per
	 * second, so a full swing takes 0.25 s; drive force is scaled by 1 minus it.
	 */
	public float fClutch = 0;
	/**
	 * Only read here, by GetStartTime.
	 */
	public float m_fInitialStartDelay = 0.f;

	/**
	 * Positive values steer left and negative right; OnODEPostUpdate multiplies it by 45 for the
	 * visual rotation of the bars and fake front wheel.
	 */
	public float fSteerAngle = 0; //range from -1 to 1
	/**
	 * Overwritten by ApplySettings; every steering ratio in Update and the Steer methods divides
	 * by it, so it must not be zero.
	 */
	public float fMaxSteerAngle = 0.4f;
	/**
	 * Digital steering rate per second, multiplied by m_fSteeringSensitivity; overwritten by
	 * ApplySettings.
	 */
	public float fSteerSpeed = 2.0f;
	// steer return speed
	public float m_fSteerIdleBack = 8.f;
	/**
	 * Final multiplier on the front-wheel steering torque in Update.
	 */
	public float m_fSteerMul = 1.f;
	/**
	 * In Update the front friction and steering torque use km/h divided by this, clamped to 0..1:
	 * at the default 100, 50 km/h gives 0.5 and anything above 100 km/h gives 1; auto-controlled
	 * bikes always use 1.
	 */
	public float m_fSteerSpeedDiv = 100.f;	// divisor of steering speed by distance from the centrum of the segment but WILL NOT multiply steering from this segment
	public float m_fIdleSteerMul = 0.5f; //steer multiplicator when THROTTLE_IDLE is on
	
	/**
	 * Steering states dispatched once the start tape is up: IDLE centres the bars, LEFT and RIGHT
	 * call SteerLeft and SteerRight.
	 */
	static final int STEER_IDLE = 0;
	static final int STEER_LEFT = 1;
	static final int STEER_RIGHT = 2;
	// 0 = idle _ 1 = left _ 2 = right
	public int iSteerState = STEER_IDLE;
	// keep the initial position
	public Vector vInitialPos = new Vector();
	/**
	 * Direction restored by ZeroPhysics, Reset and AutoHide after every teleport or physics reset.
	 */
	public Vector vInitialDir = new Vector();
	
	// motor channels for FX control
	int m_iGravelFXNum = 3;
	/**
	 * Filled by PrepareFX: slot 0 gravel, slot 1 gravel smoke, slot 2 a third gravel emitter; the
	 * Set*FX helpers scale only slots 0 and 1, and OnDestroy deletes all three.
	 */
	public int[] nFXEmiterIds = new int[m_iGravelFXNum];
	public int[] nFXParticleIds = new int[m_iGravelFXNum];
	/**
	 * Element of the motor model named e_gravel that PrepareFX attaches all three emitters to.
	 */
	public int m_iGravelFXEmitterID = -1;
	
	/**
	 * Current effect multipliers computed by UpdateFX each frame and pushed to the emitters; they
	 * fade at the FadeOut rates below and are clamped at 0.
	 */
	public float m_fGravelFXRateMul = 0.f;
	public float m_fSmokeFXRateMul = 0.f;
	public float m_fSmokeFXSizeMul = 0.f;
	public float m_fGravelFXVelMul = 0.f;
	/**
	 * Rate fade per second: at 30, a rate of 1 is gone after about 0.033 s of frame time.
	 */
	public float m_fGravelFXRateFadeOutMul = 30.f;
	public float m_fGravelFXVelFadeOutMul = 0.1f;
	public float m_fSmokeFXSizeFadeOutMul = 1.f;
	/**
	 * UpdateFX starts the smoke size from the min value at the ends of a curve and clips it to the
	 * max value.
	 */
	float m_fSmokeFXMinSizeMul = 0.25f;
	float m_fSmokeFXMaxSizeMul = 1.f;
	float m_fSmokeFXSizeMulRate = 5.f;
		
	/**
	 * Position handed to the smoke emitter (slot 1) on every UpdateFX and UpdateFXNet call.
	 */
	Vector m_vFXPos = new Vector(0, 200.0f, -500.0f);
	
	/**
	 * Must be assigned before SD is called, since SD dereferences it without a check.
	 */
	public UIStatic m_cDebugLabel = null; 
	public float m_fCheck = 0.f;
	public String m_chCheck = "";
	// steering, physics bodies and helpers
	float m_fSteeringSensitivity = 1.f;	// 0 for extremly low; 1 for normal; 10 for extreme high
	
	/**
	 * Frame and wheel masses, overwritten by ApplySettings and multiplied by m_fPM when
	 * PreparePhysics gives them to the physics objects.
	 */
	float m_fMassFrame	= 70.f;
	float m_fMassWheel	= 40.f;
	
	/*
	 * WE STORE VARIOUS ODE OBJECTS
	 */	
	int bodyFrame = -1;	//bodys
	/**
	 * Physics body handles; -1 until PreparePhysics fetches them, and GetFrameLinearVel returns
	 * zero while the frame handle is still -1.
	 */
	int bodyWheelF = -1;
	int bodyWheelR = -1;
	
	/**
	 * Slider joints created by PreparePhysics between the frame and each wheel; the spring and
	 * damper forces in OnODEPostUpdate read their position, rate and axis.
	 */
	int jointWheelF = -1;	//joints
	int jointWheelR = -1;
	/**
	 * Receives the current slider axis each tick before the spring force is applied along it.
	 */
	Vector jointWheelFAxis = new Vector();
	Vector jointWheelRAxis = new Vector();
	
	/**
	 * Recomputed by Update: true while the wheel's m_fLastContactTime is under 0.1;
	 * OnODEPostUpdate adds the 0.02 step to that timer each tick, so five ticks after it was last
	 * zero the wheel no longer counts. Drive, boost and side friction run only with contact.
	 */
	boolean bContactWheelF = false;
	boolean bContactWheelR = false;
	float fLastContactTimeWheelF = 0.f;
	float fLastContactTimeWheelR = 0.f;
	
	/**
	 * Scratch vectors shared by many methods; CalculateTrackPosition, GetTrackPerpVector and the
	 * friction code overwrite them, so a value placed in one must not be expected to survive a
	 * call into another method.
	 */
	Vector vTemporary = new Vector();
	Vector vTemporary2 = new Vector();
	Vector vTemporary3 = new Vector();
	Vector vTemporarySpd = new Vector();
	/**
	 * Negative of the visual steer rotation applied last tick; rotating by it first undoes that
	 * rotation before the new one is applied.
	 */
	float fSteerAngleStore = 0.f;
	/**
	 * Axis for those steer rotations, set to Vector.Up in OnPostCreate.
	 */
	Vector vSteerAxisStore = new Vector();
	/**
	 * Wheel rim speeds: contact-point horizontal speed divided by 30, the rear one then multiplied
	 * by the cosine between wheel forward and that speed's direction. The rear value lowers
	 * Accelerate's drive as it nears m_fMaxRPM and feeds the engine RPM sound.
	 */
	float fRPMWheelF = 0.f;
	float fRPMWheelR = 0.f;
	/**
	 * Only used when not -1: SetGlobalFriction then also sets its friction, and
	 * UpdateTransformGeom moves the geom inside it.
	 */
	int geomHelper = -1;
	/**
	 * Cosine between horizontal heading and horizontal velocity, set each Update: 1 when riding
	 * straight, near 0 when sideways, negative when moving backward. Slides, friction, boosts, FX
	 * and sounds key off it.
	 */
	float fDirVelocityDot = 0.f;
	/**
	 * SetDirVelDotToFall and ApplySettings set the first value; Update's lie-down test reads the
	 * second.
	 */
	float m_fDirVelocityDotToFall = 0.25f;
	float m_fDirVelocityDotToFall2 = 0.1f;
	/**
	 * Separate physics objects for the wheels, created by PreparePhysics; their fallen flags,
	 * collision-anim requests, pushers and hitter times are merged with this frame's own in the
	 * getters below.
	 */
	MotorObject actorWheelF = null;
	MotorObject actorWheelR = null;
	
	/**
	 * The fake wheels ride on the wheel physics objects and meshSteer on the frame, and
	 * SetAnimationMode shows them in AM_CRASH; meshWheelF and meshWheelR hang on the motor model
	 * and show in AM_RACE.
	 */
	MeshObject meshFakeWheelF = null;
	MeshObject meshFakeWheelR = null;
	MeshObject meshFakeSteerAd = null;
	MeshObject meshWheelF = null;
	MeshObject meshWheelR = null;
	MeshObject meshSteer = null;
	MeshObject meshHelmet = null;
	/**
	 * Hidden glow mesh on the rider's head bone; ResetFPP re-aims it forward one second after each
	 * Reset.
	 */
	MeshObject meshFPP = null;
	MeshObject meshSteerAd = null;
	/**
	 * Animated rider and motor models used in AM_RACE; UpdateModelPosition places both at the
	 * physics frame each tick while upright.
	 */
	AnimableObject actorRider = null;
	AnimableObject actorMotor = null;
	
	boolean m_bAutobalance = true;

	float m_fBalanceFactor = 0.f;
	float m_fCounterBalance = 0.f;
	float m_fOldRoll = 0.f;
	float m_fRoll = 0.f;
	
	float fCheck = 4.0f;
	float fCheck1 = 0.f;
	float fCheck2 = 0.f;
	float fHitSpeed = 0.f;

	boolean bAnalogSteer = false;
	boolean m_bReturnToDigitalSteer = false;
	
	public float m_fAxisSteer = 0.f;
	public float m_fAxisThrottle = 0.f;
	
	public boolean bMassTranslated = false;
	public Vector m_vCurrentMassTranslation = new Vector();
	
	public float fDeltaTime = 0.f;
	
	
	// ARCADE EASYRIDER PARAMS
	
	// physics main params
	public float m_fPower = 90000.0f;
	public float m_fMaxRPM = 140.f;
	public float m_fSpringFactor = 10000.0f;
	public float m_fDamperFactor = 600.0f;
	
	public float m_fAutobalanceTorque = 8e7f;
	public float m_fCounterBalanceTorque = 3e8f;

	public float m_fPFrictionWheelR = 5.5e6f;
	public float m_fPFrictionWheelF = 1.35e6f;
		
	public float m_fCounterSlideTorque = 1.2e8f;
	public float m_fFrictionMul = 1.f;
	public float m_fFrictionThrottleMul = 1.f;
	public float m_fFrictionWheelRPMMul = 1.f;
	public float m_fThrottleFrictionInfluence = 0.35f; // 0=no influence on slip counter force
													  // 1=throttle 0.5 = 50% power needed to slide
	public float m_fThrottleIdleMul = 1.f;
	// counter torque multiplier for the differential bonus
	float m_fCounterBoostMul = 0.f;
	float m_fCounterTrackBoostMul = 4.f;
	
	// boosting against movement direction when touching the fence
	float m_fSlowOnFenceForceMul = 0.7f;
	
	
	public boolean m_bCollisionStabilizationNeeded = false;
	public float m_fCollisionSpeed = 0.f;
	public float m_fCollisionSpeedMul = 0.4f;
	
	//	acceleration boost power while the throttle is released
	public float m_fThrottleOffBoostMul = 1.f;
	
	boolean m_bFrictionStatic = true;
	float m_fFrictionCurrent = 3.f;
	//Static friction
	float m_fFrictionStatic = 3.f;
	//Dynamic friction - for sliding bike
	float m_fFrictionDynamic = 1.f;
	//Change of friction value from dynamic to static and vice versa
	float m_fFrictionChangeRate = 5.f;	//5.f means that friction will change to 'static' in 1/5 sec time
	
	
	float m_fTrackFrictionInsideMul = 1.f;
	float m_fTrackFrictionOutsideMul = 1.3f;
	float m_fTrackFrictionWidthStart = 0.5f;
	float m_fTrackFrictionStadium = 1.f;
	float m_fTrackFrictionBoost = 25.f;
	
	float m_fMaxSteerTime = 0.f;
	
	// current CWP
	float m_fCurrentTrackWidthPos = 0.f; // bot state
	float m_fRiderTrackWidthPos = 0.f;
	float m_fCurrentTrackWidthPosChange = 0.f; // The change of track half width pos on one metter of current track progress
	float m_fCurrentTrackProgress = 0.f; // in what distance we are on the current trajectory segment
	float m_fCurrentSegmentProgress = 0.f;
	// which part of the track we're currently on
	int m_iCurrentTrackPart = 0;
	int m_iLastTrackPart = 0;
	public int m_iTrackPartSum = 0;
	float m_fCurvePartProgress = 0.f;
	
	float m_fControlPointForward = 200.f;
	
	SpeedwayModule m_SM = null;
	
	public static final int AC_STOP = 1;
	public static final int AC_OUT_OF_TRACK = 2;
	public static final int AC_FINISHED_RACE = 3;
	public static final int AC_FALSTART = 4;
	public static final int AC_FORCED_FINISHED_RACE = 5;
	public static final int AC_DEFECTED = 6;
	
	public Vector m_vFallLaunch = new Vector();
	float m_fLieDownTorqueMul = 10.f;
	float m_fLieDownLaunchMul = 15.f;
	
	public boolean m_bPhysicsLocked = false;
	
	public boolean m_bIAmFinished = false;
	public boolean m_bAutoControl = false;
	public boolean m_bAutoHidden = false; // Auto controlled object could be hidden - no render and no sound
	public int m_iAutoControlMode = 0;
	float m_fAutoControlTimer = 0.f;
	static final float MAX_AUTORACE_TIME = 15.f;
	public int m_iExcluded = 0;
	public boolean m_bIsReplayed = false;
	public ArrayList m_Opponents;
	
	public boolean m_bLyingDownPossible = false;
	public boolean m_bLieDownRecover = false;
	public float m_fAutoRecoveryThreshold = 0.25f;
	public float m_fAutoRecoveryPower = 1.6f;
	
	public String m_chExtraData;
	
	
	public float m_fSteerTimer = 0.f;
	// start boost
	public float m_fStartBoostTime = 0.f;
	public float m_fStartBoostMaxTime = 1.f;
	public float m_fStartBoostMul = 0.f;
	public float m_fPartUsageEveryRun = 0.0033f;
	public float m_fPartDamageOnCrash = 0.04f;
	
	String m_sEngineHighWavName = "Data/Sounds/motor/motor_high.wav";
	String m_sEngineLowWavName = "Data/Sounds/motor/motor_low.wav";
	int m_iEngineSound = -1;
	Vector vTempSound = new Vector(0.f, 0.f, 0.f);
	float m_fEngineSoundVolume = 1.f;
	int m_iEngineSoundLow = -1;
	int m_iSurfaceSound = -1;
	float m_fSurfaceSoundVolume = 1.f;
	int m_iSlideSound = -1;
	float m_fSlideSoundVolume = 1.f;
	float m_fVolume = 1.f;
	float m_fFreq = 1.f;
	
	EngineSounds m_cEngineSounds = null;
	
	boolean m_bNoSoundEffect = false;
	boolean m_bNoEngineSound = false;
	
	float fEngineTransY = 100.f;
	float fEngineTransZ = 260.f;
	
	public static int CAR_SOUND_MODE_OFF = 0;
	public static int CAR_SOUND_MODE_LOW = 1;
	public static int CAR_SOUND_MODE_FULL = 2;
	
	int m_nCarSoundsMode = CAR_SOUND_MODE_FULL;
	
	float m_fMaxRPM_XR = 8000.f;
	float m_fMaxHUDRPM = 8000.f;
	
	float m_fCurrentRPMSmooth = 0.0f;
	float m_fPreviousRPMSmooth = 0.0f;
	float _RPM_INTERP_COEFF = 0.2f;
	
	// if true - no distortion
	boolean m_bTractionControllSystem = true;
	float m_fTractionControlThrottleCoeff = 1.0f;
	float m_fAvgRPMToHoldCoeff = 0.75f;
	float m_fMaxRPMDev = 1000.f;
	float m_fMaxSlip = 1000.f;
	float _BASE_DISTORTION_SPEED = 70.f;
	float m_fCutRPMDev = 10.f;
	// abs
	float m_fMinDistortionRPMDev = 400.f;
	// abs
	float m_fCurrDistortionRPMDev = 200.f;
	float m_fLastDistortedRPM = 0.f;
	float m_fLastDistortionDir = -1.f;
	float _MIN_TIME_TO_DISTORTION = 0.4f;
	float m_fLastHiRPM = 0.f;
	boolean m_bHiRPM = false;
	
	//slide status detection vars
	protected int m_iFwdSlide = 0; //0 - fwd, 1 - side
	protected int m_iRide = 0; // 1 - on ground, -1 - jumping back, 0 nothing up/down
	int m_iSlideSurface = -1;
	protected float m_VGlobal = 1.f;
	
	float m_fSlideBoostCumulative = 1.f; // final boost multiply factor , showed on speedometer
	float m_fSlideBoostLooseMul = 1.2f; // while sliding loose 20% of accumulated boost every second
	float m_fSlideBoostGainMul = 2.f; // while sliding accumute boost by formula boost*boost*(lenghthInSecond * m_fSlideBoostGainMul) * m_fSlideBoostThreshold
	float m_fSlideBoostThreshold = 0.85f; // while relative sliding speed over this threshold the boost accumulation is possible otherwize there is loose multiply per second
	float m_fSlideBoostEffect = 0.f; // used to apply zoom and blur while sliding
	float m_fSlideBoostEffectMul = 0.25f; // current boost value to effect
	float m_fSlideBoostEffectTimeMul = 1.f; // speed of decay of currentEffect multiply factor
	float m_fSlideBoostEffectLooseMul = 0.4f; // factor to decay of currentEffect multiply factor
	
	float m_fStartThrottleTop = 0.7f; //When have to be so high rpm to start the boost
	float m_fStartThrottleBottom = 0.3f; //When to start boosted while braking
	
	//----
	//Animation variables
	//Animation modes
	static final int AM_FULL = 0;	// full animation between all motorbike components
	static final int AM_RACE = 1;	// standard animation for player ride (slides, turns)
	static final int AM_CRASH = 2;	// collision animation
	int m_iAnimMode = AM_FULL;
	
	MeshObject meshFullAnimation = null;
	MeshObject meshFullAnimationHelmet = null;
	MeshObject meshFullAnimationSteerAd = null;
	
	int m_iFARiderLastAnimID = -1;
	int m_iFAMotorLastAnimID = -1;
	// test animations based on state changes
	int m_iLastRequestedId = -1;
	
	float m_fDirVelDotForEnterSlideAnim = 0.85f;
	float m_fDirVelDotForExitSlideAnim = 0.95f;
	float m_fMaxSteerTimeForEnterSlide = 0.3f;
	
	float m_fModelForwardOffset = -35.0f;
	float m_fModelUpwardOffset = -45.0f;
	float m_fModelUpwardOffsetAutoControl = -48.0f;
	
	
	static final int ANIM_START_STIFF = 0;
	static final int ANIM_START_1 = 1;
	static final int ANIM_START_2 = 2;
	static final int ANIM_STRAIGHT_1 = 3;
	static final int ANIM_STRAIGHT_2 = 4;
	static final int ANIM_STRAIGHT_3 = 5;
	static final int ANIM_STRAIGHT_4 = 6;
	static final int ANIM_STRAIGHT_5 = 7;
	static final int ANIM_ENTER_SLIDE_1 = 8;
	static final int ANIM_ENTER_SLIDE_2 = 9;
	static final int ANIM_ENTER_SLIDE_3 = 10;
	static final int ANIM_ENTER_SLIDE_4 = 11;
	static final int ANIM_EXIT_SLIDE_1 = 12;
	static final int ANIM_EXIT_SLIDE_2 = 13;
	static final int ANIM_EXIT_SLIDE_3 = 14;
	static final int ANIM_EXIT_SLIDE_4 = 15;
	static final int ANIM_SLIDE_1 = 16;
	static final int ANIM_SLIDE_2 = 17;
	static final int ANIM_SLIDE_3 = 18;
	static final int ANIM_SLIDE_4 = 19;
	static final int ANIM_COL = 20;
	static final int ANIM_COL_FENCE_1 = 21;
	static final int ANIM_COL_FENCE_2 = 22;
	static final int ANIM_WINNER_1 = 23;
	static final int ANIM_WINNER_2 = 24;
	static final int ANIM_WINNER_3 = 25;
	static final int ANIM_WINNER_4 = 26;
	static final int ANIM_LOOSER_1 = 27;
	static final int ANIM_LOOSER_2 = 28;
	static final int ANIM_TURN_RIGHT = 29;
	static final int ANIM_TURN_LEFT = 30;
	static final int ANIM_COL_LEFT = 31;
	static final int ANIM_COL_RIGHT = 32;
	static final int ANIM_EXIT_HARD = 33;
	static final int ANIM_360 = 34;
	static final int ANIM_ROCKET = 35;
	static final int ANIM_WHEELIE = 36;
	
	
	static final int ANIM_MAX = 37;

	
	
	String[] m_sAnimNames = new String[ANIM_MAX];
	float[] m_fAnimLengths = new float[ANIM_MAX];
	int[] m_iAnimIDs = new int[ANIM_MAX];
	
	boolean m_bBoostAnimPlayed = false;
	boolean m_bHardTurnExitAnimPlayed = false;
	float m_fHardTurnExitTimer = 0.f;
	int m_iPlayingSlideAnimID = -1;
	int m_iPlayingStraightAnimID = -1;
	int m_iRiderLastAnimID = -1;
	int m_iMotorLastAnimID = -1;
	int m_iRiderAnimElemID = -1;
	int m_iMotorAnimElemID = -1;
	float m_fCollisionAnimTime = 0.f;
	boolean m_bTurnLeftAnimPlayed = false;
	boolean m_bTurnRightAnimPlayed = false;
	
	int m_iSlideAnimType = 0; //0 - random, rare; 1 - common, 2 - hard
	int m_iSlideAnimVariant = 0;
	
	float m_fSteerTimerSpeed = 2.f;
	float m_fSteerTimerMax = 2.3f;
	float m_fSteerTorqueMul = 0.8f;
	
	float m_fShakeAmpMin = 1.f;
	float m_fShakeAmpMax = 3.f;
	float m_fShakeTimer = 0.f;
	float m_fShakeIntervalMin = 0.01f;
	float m_fShakeIntervalMax = 0.05f;
	float m_fShakeSoften = 0.5f;
	float m_fShakeCurrent = 0.f;
	float m_fShakeTarget = 0.f;
	float m_fShakeSpeedDiv = 120.f;
	
	boolean m_bClientCollisions = false;
	
	float m_fClutchThrottleUpMulKeyboard = 1.f;
	float m_fClutchThrottleDownMulKeyboard = 1.f;
	
	boolean m_bWillDefect = false;
	boolean m_bIsDefected = false;
	float m_fTimeToDefect = 0.f;

	float fFFrictionR = 0.f;
	float fFFrictionF = 0.f;
	
	float fTFrictionF = 0.f;
	
	// last acceleration force scaled by frame time
	float fFAccelerate = 0.f;
	
	float fFSpringF = 0.f;
	float fFSpringR = 0.f;
	
	float fFDamperF = 0.f;
	float fFDamperR = 0.f;
	
	float fTAutobalance = 0.f;
	float fTCounterBalance = 0.f;
	
	// anti roll component
	float fTAntiAccelerate = 0.f;
	
	float fTCounterSlide = 0.f;
	
	float fFSemiBrake = 0.f;
	
	float m_fODETimer = 0.f;
	float m_fMaxForceR = 0.f;
	float m_fMaxForceF = 0.f;
	
	//profiler vars
	static int prof;
	static int prof2;

	public void DisableODE()
	{
		ODE_EnablePhysics(false);
		actorWheelF.ODE_EnablePhysics(false);
		actorWheelR.ODE_EnablePhysics(false);
	}
	
	public void EnableODE()
	{
		ODE_EnablePhysics(true);
		actorWheelF.ODE_EnablePhysics(true);
		actorWheelR.ODE_EnablePhysics(true);
	}

	
		
	public void SD(boolean set)
	{
		m_bShowDebugOutput = set;
		if (set)
			m_cDebugLabel.Show();
		else
			m_cDebugLabel.Hide();
	}

	int									m_iKillFPSLevel			= 0;

	public void OnPostCreate() {
		CrashLogInfo("MotorBase.OnPostCreate()\n");

		prof = ProfileAdd("BeingPerformance2", "RacePrepare");
		ProfileBegin(prof);

		float fTime;

		// check if new physics can be used
		if (IsNetGame())
		{
			if(this instanceof MotorAI)
			{
				bUseNewPhysics = false;
			}
			else
			{
				bUseNewPhysics = true;
			}

			m_bClientCollisions = false;
		}
		else
		{
			bUseNewPhysics = false;
		}


		if(bUseNewPhysics)
		{
			super.OnPostCreate();
			ApplySettings();
			GetPosition(vInitialPos);

			vSteerAxisStore = Vector.Up;
			SetDir(Vector.Left); // correct rotdir of model

			fTime = ProfileEnd( prof );
			CrashLogInfo( "MotorBase prof1A - " + fTime + "\n" );
			ProfileBegin( prof );

			if(this instanceof MotorDummy)
			{
				// dummy motor, load frame mesh
				LoadMesh("ode_frame2.msh");

				fTime = ProfileEnd( prof );
				CrashLogInfo( "MotorBase prof1B - " + fTime + "\n" );
				ProfileBegin( prof );

				SetSkin(m_Rider.m_Profile.m_TeamProfile.m_sSkin);

				fTime = ProfileEnd( prof );
				CrashLogInfo( "MotorBase prof1C - " + fTime + "\n" );
				ProfileBegin( prof );

				SetPhysicsType(0, null, true);

				if (!m_bClientCollisions)
					ClearFlag(32);

				PreparePhysicsClient();
			}
			else
			{
				PreparePhysics();
			}

			fTime = ProfileEnd( prof );
			CrashLogInfo( "MotorBase prof1D - " + fTime + "\n" );
			ProfileBegin( prof );

			PrepareAnimations();

			fTime = ProfileEnd( prof );
			CrashLogInfo( "MotorBase prof2 - " + fTime + "\n" );
			ProfileBegin( prof );

			SetHitSpeedToFall(SpeedwaySettings.m_fHitSpeedToFall);

			if (IsNetGame())
			{
				m_fMaxRPM *= SpeedwaySettings.m_fNetSlowdownMul;
				m_fPower *= SpeedwaySettings.m_fNetSlowdownMul;
			}
		}
		else
		{
			super.OnPostCreate();

			ApplySettings();

			fTime = ProfileEnd( prof );
			CrashLogInfo( "MotorBase prof1A - " + fTime + "\n" );
			ProfileBegin( prof );

			LoadMesh("ode_frame2.msh");

			fTime = ProfileEnd( prof );
			CrashLogInfo( "MotorBase prof1B - " + fTime + "\n" );
			ProfileBegin( prof );

			SetSkin(m_Rider.m_Profile.m_TeamProfile.m_sSkin);

			GetPosition(vInitialPos);

			vSteerAxisStore = Vector.Up;
			SetDir(Vector.Left); // correct rotdir of model


			fTime = ProfileEnd( prof );
			CrashLogInfo( "MotorBase prof1C - " + fTime + "\n" );
			ProfileBegin( prof );

			SetPhysicsType(4, null, true);
			PreparePhysics();

			fTime = ProfileEnd( prof );
			CrashLogInfo( "MotorBase prof1D - " + fTime + "\n" );
			ProfileBegin( prof );

			PrepareAnimations();

			SetHitSpeedToFall(SpeedwaySettings.m_fHitSpeedToFall);

			fTime = ProfileEnd( prof );
			CrashLogInfo( "MotorBase prof2 - " + fTime + "\n" );
			ProfileBegin( prof );

		}


		String strSteer = GameType.GetInstance().m_oStadium.m_sSteerSkin;


		fTime = ProfileEnd( prof );
		CrashLogInfo( "MotorBase prof3A - " + fTime + "\n" );
		ProfileBegin( prof );

		PrepareFX(strSteer);

		fTime = ProfileEnd( prof );
		CrashLogInfo( "MotorBase prof3B - " + fTime + "\n" );
		ProfileBegin( prof );

		SetEngineSound(true);
		bSG = true;

		fTime = ProfileEnd( prof );
		CrashLogInfo( "MotorBase prof3 - " + fTime + "\n" );
		ProfileBegin( prof );

		GetStadiumData();

		fTime = ProfileEnd( prof );
		CrashLogInfo( "MotorBase prof4 - " + fTime + "\n" );
		ProfileBegin( prof );

	}

	public void OnCreate() {

		super.OnCreate();

		m_cEngineSounds = (EngineSounds)CreateObject("EngineSounds");

	}


	public void OnDestroy() {

		SetEngineSound(false);

		if(m_cEngineSounds != null)
		{
			m_cEngineSounds.delete();
			m_cEngineSounds = null;
		}

		if(actorWheelF != null)
		{
			actorWheelF.DetachChild( meshFakeWheelF );
			actorWheelF.delete();
			actorWheelF = null;
		}
		if(actorWheelR != null)
		{
			actorWheelR.DetachChild( meshFakeWheelR );
			actorWheelR.delete();
			actorWheelR = null;
		}

		if(meshFakeWheelF != null)
		{
			meshFakeWheelF.delete();
			meshFakeWheelF = null;
		}
		if(meshFakeWheelR != null)
		{
			meshFakeWheelR.delete();
			meshFakeWheelR = null;
		}

		if(actorRider != null && meshHelmet != null)
		{
			actorRider.DetachChild( meshHelmet );

			meshHelmet.delete();
			meshHelmet = null;
		}
		if(actorRider != null && meshFPP != null)
		{
			actorRider.DetachChild( meshFPP );

			meshFPP.delete();
			meshFPP = null;
		}
		if(meshFakeSteerAd != null)
		{
			meshSteer.DetachChild( meshFakeSteerAd );

			meshFakeSteerAd.delete();
			meshFakeSteerAd = null;
		}

		if(meshSteer != null)
		{
			DetachChild( meshSteer );

			meshSteer.delete();
			meshSteer = null;
		}

		if(meshSteerAd != null)
		{
			actorMotor.DetachChild( meshSteerAd );

			meshSteerAd.delete();
			meshSteerAd = null;
		}

		if(actorRider != null && meshWheelF != null)
		{
			actorMotor.DetachChild( meshWheelF );

			meshWheelF.delete();
			meshWheelF = null;
		}
		if(actorRider != null && meshWheelR != null)
		{
			actorMotor.DetachChild( meshWheelR );

			meshWheelR.delete();
			meshWheelR = null;
		}

		if(actorRider != null)
		{
			DetachChild( actorRider );

			actorRider.DeactivateOnModule();
			actorRider.delete();
			actorRider = null;
		}
		if(actorMotor != null)
		{
			DetachChild( actorMotor );

			actorMotor.DeactivateOnModule();
			actorMotor.delete();
			actorMotor = null;
		}

		// full animation meshes
		if(meshFullAnimation != null && meshFullAnimationHelmet != null)
		{
			meshFullAnimation.DetachChild( meshFullAnimationHelmet );

			meshFullAnimationHelmet.delete();
			meshFullAnimationHelmet = null;
		}
		if(meshFullAnimation != null && meshFullAnimationSteerAd != null)
		{
			meshFullAnimation.DetachChild( meshFullAnimationSteerAd );

			meshFullAnimationSteerAd.delete();
			meshFullAnimationSteerAd = null;
		}


		if(meshFullAnimation != null)
		{
			DetachChild( meshFullAnimation );

			meshFullAnimation.DeactivateOnModule();
			meshFullAnimation.delete();
			meshFullAnimation = null;
		}

		FXDelete(nFXEmiterIds[0]);
		FXDelete(nFXEmiterIds[1]);
		FXDelete(nFXEmiterIds[2]);

		LogR("MotorBase::OnDestroy()");
	}

	void OnODEPreStep( float fStepSize )
	{
		super.OnODEPreStep(fStepSize) ;

		m_fPreviousRPMSmooth = m_fCurrentRPMSmooth;

		m_fCurrentRPMSmooth = m_fPreviousRPMSmooth + ( GetSmoothRPMValue() - m_fPreviousRPMSmooth ) * _RPM_INTERP_COEFF;

	}


	public void OnODEPostUpdate() {

		// artificial load, scaled by m_iKillFPSLevel
		for (int i = 0; i < m_iKillFPSLevel * 1000; i++) {

			String str = "BLABLABLABLABLABLABLABLABLABLABLABLABLABLABLABLABLABLA";
			str += "BLABLABLABLABLABLABLABLABLABLABLABLABLABLABLABLABLABLABLA";
		}


		if(!m_bIsReplayed)
		{
			super.OnODEPostUpdate();

			UpdateModelPosition();


			float fTime = m_fStep;

			// start phase ends on the first track part
			if( m_iCurrentTrackPart == 1 )
			{
				m_bIsStarting = false;
			}

			if( bMassTranslated == false )
			{
				bMassTranslated = true;
				ODE_BodyMassTranslate( bodyFrame, Vector.GiveTemp(2.8f, 0.0f, 0.0f) );
				m_vCurrentMassTranslation.Add( Vector.GiveTemp(2.8f, 0.0f, 0.0f) );
			}

			if( bAnalogSteer )
			{
				if( Math.abs(m_fAxisSteer) <= 0.15f)
					m_fAxisSteer -= m_fAxisSteer * fTime * m_fSteerIdleBack;
			}


			if( actorWheelF.bFallen || actorWheelR.bFallen )
			{
				if( !bFallen)
				{
					LogR("FALLEN BY WHEEL");
					Fall();
				}
			}

			if( m_bCollisionStabilizationNeeded )
			{
				m_bCollisionStabilizationNeeded = false;
				ODE_BodyAddTorque(bodyWheelR, Vector.GiveTemp( 0.0f, -m_fCollisionSpeed * m_fCollisionSpeedMul * 20000.0f, 0.0f) );
			}

			if( m_bRequestCollisionAnim || actorWheelF.m_bRequestCollisionAnim || actorWheelR.m_bRequestCollisionAnim )
			{

				if(m_bFrictionStatic && m_fCollisionAnimTime <= 0.0f )
				{
					m_fCollisionAnimTime = 1.0f;

					RaceAnim(ANIM_COL, 1);
				}

				m_bRequestCollisionAnim = false;
				actorWheelF.m_bRequestCollisionAnim = false;
				actorWheelR.m_bRequestCollisionAnim = false;
			}

			if( m_fCollisionAnimTime > 0.0f )
				m_fCollisionAnimTime -= fTime;

			if( m_bAutoControl && !m_bAutoHidden )
				UpdateAutoControl( fTime );

			UpdateAutoHide();

			fDeltaTime = fTime;



			if( !bFallen )
			{
				////// THROTTLE ////////

				switch( iThrottleState )
				{
				case THROTTLE_UP:
					Accelerate(fTime);
					break;
				case THROTTLE_DOWN:
					Brake(fTime);
					break;
				case THROTTLE_IDLE:
					Idle(fTime);
					break;

				default:
					break;
				}

				////// STEERING ////////
				if(GameType.GetInstance() != null && GameType.GetInstance().GetRaceManager() != null
						&& GameType.GetInstance().GetRaceManager().m_oStartMachine != null)
				{
					if(GameType.GetInstance().GetRaceManager().m_oStartMachine.IsTapeUp() == false)
					{
						SteerIdle(fTime);
					}
					else
					{
						switch( iSteerState )
						{
						case STEER_IDLE:
							SteerIdle(fTime);
							break;
						case STEER_LEFT:
							SteerLeft(fTime);
							break;
						case STEER_RIGHT:
							SteerRight(fTime);
							break;

						default:
							break;
						}
					}
				}
			}


			UpdateSounds_XR( false );


			if(m_bPhysicsLocked)
			{
				ZeroPhysics();
				return;
			}

			if(!m_bAutoControl && m_bWillDefect)
			{
				m_fTimeToDefect -= fDeltaTime;
				if(m_fTimeToDefect <= 0)
					Defect();
			}

			if(bFallen && m_Rider.IsInjured())
			{
				actorRider.GetPosition(m_Rider.m_vInjuryFall);
				m_Rider.m_vInjuryFall.fY = m_SM.GetSMPoint_Start().fY; // keep the injury position at start point height
			}

			if(IsWheelieNow())
				UpdateWheelie(fTime);

			if(m_bHardTurnExitAnimPlayed)
				UpdateHardTurnExit(fTime);

			Update(fTime);


			if(!bFallen)
			{
				meshWheelF.RotateElement(0, Vector.Left, fRPMWheelF * 0.5f);
				meshWheelR.RotateElement(0, Vector.Left, fRPMWheelR * 0.5f);
			}

			actorWheelF.m_fLastContactTime += fTime;
			actorWheelR.m_fLastContactTime += fTime;

			// Calculate each step steer angle, and rotate steering wheel

			meshFakeWheelF.RotateLocal(vSteerAxisStore, fSteerAngleStore);
			meshSteer.RotateLocal(vSteerAxisStore, fSteerAngleStore);

			fSteerAngleStore = -fSteerAngle * 45.0f;

			meshFakeWheelF.RotateLocal(vSteerAxisStore, fSteerAngle * 45.0f);
			meshSteer.RotateLocal(vSteerAxisStore, fSteerAngle * 45.0f);


			float fLinearVel = ODE_BodyGetLinearVel(bodyFrame);

			if(fLinearVel > 300)
			{
				float offset = 0.0f;
				float rate   = 0.0f;
				if(jointWheelF != 0)
				{
					offset = ODE_JointGetSliderPosition(jointWheelF);
					rate   = ODE_JointGetSliderPositionRate(jointWheelF);
					ODE_JointGetSliderAxis(jointWheelF, jointWheelFAxis);
					ODE_BodyAddForce(bodyWheelF, jointWheelFAxis.MulStatic(-(-15.0f - offset) * m_fSpringFactor * m_fStep));
					ODE_BodyAddForce(bodyWheelF, jointWheelFAxis.MulStatic(rate * m_fDamperFactor * m_fStep));

					fFSpringF = -(-15.0f - offset) * m_fSpringFactor * m_fStep;
					fFDamperF = rate * m_fDamperFactor * fTime * m_fPM;
				}
				if(jointWheelR != 0)
				{
					offset = ODE_JointGetSliderPosition(jointWheelR);
					rate   = ODE_JointGetSliderPositionRate(jointWheelR);
					ODE_JointGetSliderAxis(jointWheelR, jointWheelRAxis);
					ODE_BodyAddForce(bodyWheelR, jointWheelRAxis.MulStatic(-(-15.0f - offset) * m_fSpringFactor * m_fStep));
					ODE_BodyAddForce(bodyWheelR, jointWheelRAxis.MulStatic(rate * m_fDamperFactor * m_fStep));

					fFSpringR = -(-15.0f - offset) * m_fSpringFactor * m_fStep;
					fFDamperR = rate * m_fDamperFactor * fTime * m_fPM;
				}
			}

			if (m_bAutobalance && !bFallen)
			{
				Vector vLeft = new Vector();
				Vector vUp = new Vector();

				ODE_BodyGetLeftVector(bodyFrame, vLeft);
				ODE_BodyGetUpVector(bodyFrame, vUp);

				vLeft.fY = 0.0f;
				vLeft.Normalize();

				m_fOldRoll      = m_fRoll;
				float fDot      = vLeft.Dot(vUp);
				m_fRoll         = fDot;
				m_fCounterBalance = (m_fRoll - m_fOldRoll)*12.0f* 0.6f;

				m_fBalanceFactor = fDot;

				ODE_BodyAddRelTorque(bodyWheelR, Vector.GiveTemp(0.0f, 0.0f, m_fAutobalanceTorque * fDot * m_fStep * 4.0f));

				if(ODE_BodyGetLinearVel(bodyFrame) > 300)
				{
					ODE_BodyAddRelTorque(bodyWheelR, Vector.GiveTemp(0.0f, 0.0f, m_fCounterBalanceTorque * m_fCounterBalance * m_fStep * 4.0f));
				}

				fTAutobalance = m_fAutobalanceTorque * fDot * m_fStep * 4.0f;
				fTCounterBalance = m_fCounterBalanceTorque * m_fCounterBalance * m_fStep * 4.0f;

				if(!bFallen)
				{
					if(Math.abs(m_fRoll) > 0.85f)
					{
						LogR("FALL becasuse of m_fRoll");
						Fall();
					}

					if(vUp.fY < 0.3f)
					{
						LogR("FALL becasuse of vUp.fY");
						Fall();
					}
				}
			}

			UpdateFX();

		}

	}

	public void UpdateModelPosition()
	{
		// UPDATE MODEL POSITION
		if(!bFallen)
		{
			UpdateShake();

			if( m_bIsPhysical )
				ODE_BodyGetPosition(bodyFrame, vTemporary);
			else
				GetPosition(vTemporary);


			////// POSITION CORRECTION ///////

			vTemporary.Add( Vector.GiveTemp(0.0f, m_fShakeCurrent, 0.0f) );

			meshWheelR.GetPosition( vTemp1 );
			actorMotor.GetPosition( vTemp2 );

			vTemp1.Sub( vTemp2 );
			vTemp1.fY = 0.5f;

			vTemporary.Sub( vTemp1 );


			ODE_BodyGetForwardVector(bodyFrame, vTemporarySpd);
			vTemporary.Add( vTemporarySpd.MulStatic( m_fModelForwardOffset ) );

			if( !m_bAutoControl )
				vTemporary.fY += m_fModelUpwardOffset;
			else
			{
				if( m_fCurrentTrackWidthPos > 0.0f )
				{
					vTemporary.fY += m_fModelUpwardOffset;
				}
				else
				{
					vTemporary.fY += m_fModelUpwardOffsetAutoControl;
				}
			}

			////// POSITION CORRECTION END ///////

			if (actorRider != null)
				actorRider.FromUpForwardPos(Vector.Up, vTemporarySpd, vTemporary);
			if (actorMotor != null)
				actorMotor.FromUpForwardPos(Vector.Up, vTemporarySpd, vTemporary);

			if( m_iCurrentTrackPart == 1 )
				m_iTrackPartSum = 1;

			if( m_iCurrentTrackPart != m_iLastTrackPart )
			{
				m_iTrackPartSum += m_iCurrentTrackPart;
				m_iLastTrackPart = m_iCurrentTrackPart;
			}

			CalculateTrackPosition( m_fStep, false );
		}
	}

	void Init(Rider Rider1) {
		m_Rider = Rider1;
		m_iSlideAnimType = m_Rider.m_Profile.m_iSlideAnimVariant;
	}

	public void Pause(boolean set) {
		m_bPhysicsLocked = set;
	}

	public float GetFrameLinearVel() {
		if (bodyFrame != -1) {
			return ODE_BodyGetLinearVel(bodyFrame);
		}
		return 0f;
	}

	public void GetFrameLinearVel(Vector vVel) {
		if (bodyFrame != -1) {
			ODE_BodyGetLinearVel(bodyFrame, vVel);
		} else {
			vVel.Set(0f, 0f, 0f);
		}
	}

	public float GetFrameLinearVelKMH() {
		return GetFrameLinearVel() * 0.036f;
	}

	public void GetTrackAlongVector(Vector vVec) {
		GetTrackPerpVector(vTemp1);
		vTemp2.Set(0f, 1f, 0f);
		vVec.Set(vTemp1.CrossStatic(vTemp2));
	}

	public void GetTrackPerpVector(Vector vVec) {
		if (m_iCurrentTrackPart == 0 || m_iCurrentTrackPart == 7) {
			vVec.Set(m_SM.m_vSM_Right.NegateStatic());
		} else if (m_iCurrentTrackPart == 3 || m_iCurrentTrackPart == 4) {
			vVec.Set(m_SM.m_vSM_Right);
		} else if (m_iCurrentTrackPart == 1) // 1-Q 12
		{
			vVec.Set((float) Math.sin(Math.PI / 2
					* m_fCurrentSegmentProgress), 0f, (float) Math
					.cos(Math.PI / 2 * m_fCurrentSegmentProgress));
		} else if (m_iCurrentTrackPart == 2) // 2-Q 14
		{
			vVec.Set((float) Math.cos(Math.PI / 2
					* m_fCurrentSegmentProgress), 0f, -(float) Math
					.sin(Math.PI / 2 * m_fCurrentSegmentProgress));
		} else if (m_iCurrentTrackPart == 5) // 5-Q 13
		{
			vVec.Set(-(float) Math.sin(Math.PI / 2
					* m_fCurrentSegmentProgress), 0f, -(float) Math
					.cos(Math.PI / 2 * m_fCurrentSegmentProgress));
		} else if (m_iCurrentTrackPart == 6) // 6-Q 23
		{
			vVec.Set(-(float) Math.cos(Math.PI / 2
					* m_fCurrentSegmentProgress), 0f, (float) Math
					.sin(Math.PI / 2 * m_fCurrentSegmentProgress));
		}
	}

	float GetTrackForwardDot() {
		GetForwardVector(vTemporary);
		vTemporary.fY = 0f;
		vTemporary.Normalize();
		GetTrackPerpVector(vTemporarySpd);
		return vTemporary.Dot(vTemporarySpd);
	}

	float GetTrackVelocityDot() {
		GetFrameLinearVel(vTemporary);
		vTemporary.fY = 0f;
		vTemporary.Normalize();
		GetTrackPerpVector(vTemporarySpd);
		return vTemporary.Dot(vTemporarySpd);
	}

	void OnODECollision(Vector vPos, Vector vNormal, float fSpeed,
			int iCollObject, int iElemID, int iMyGeom, int iSurfaceId,
			int iSurfaceFlags) {
		fHitSpeed = fSpeed;

		super.OnODECollision(vPos, vNormal, fSpeed, iCollObject, iElemID,
				iMyGeom, iSurfaceId, iSurfaceFlags);
	}

	MotorBase GetLastHitter() {
		if (m_fCurrentTrackWidthPos > 0.85f) {
			return GetLastPusherOnFence();
		} else if (m_fCurrentTrackWidthPos > 0.15f) {
			if (GetLastPusherOnFence() != null) {
				return GetLastPusherOnFence();
			}

			else if (GetLastPusherOffTrack() != null) {
				return GetLastPusherOffTrack();
			}

			else {
				return null;
			}
		} else {
			return GetLastPusherOffTrack();
		}
	}

	MotorBase GetLastPusherOffTrack() {

		if (m_LastPusherOffTrack != null) {
			return m_LastPusherOffTrack;
		}

		else if ((actorWheelF != null)
				&& (actorWheelF.m_LastPusherOffTrack != null)) {
			return actorWheelF.m_LastPusherOffTrack;
		}

		else if ((actorWheelR != null)
				&& (actorWheelR.m_LastPusherOffTrack != null)) {
			return actorWheelR.m_LastPusherOffTrack;
		}

		else
			return null;
	}

	MotorBase GetLastPusherOnFence() {

		if (m_LastPusherOnFence != null) {
			return m_LastPusherOnFence;
		}

		else if ((actorWheelF != null)
				&& (actorWheelF.m_LastPusherOnFence != null)) {
			return actorWheelF.m_LastPusherOnFence;
		}

		else if ((actorWheelR != null)
				&& (actorWheelR.m_LastPusherOnFence != null)) {
			return actorWheelR.m_LastPusherOnFence;
		}

		else
			return null;
	}

	int GetFallenByRider() {
		if (m_iFallenBy != 0) {
			return m_iFallenBy;
		}

		else if ((actorWheelF != null)
				&& (actorWheelF.m_iFallenBy != 0)) {
			return actorWheelF.m_iFallenBy;
		}

		else if ((actorWheelR != null)
				&& (actorWheelR.m_iFallenBy != 0)) {
			return actorWheelR.m_iFallenBy;
		}

		else
			return 0;
	}

	float GetLastHitTime() {
		float fRet = 0f;

		if (m_fHitterTime > fRet) {
			fRet = m_fHitterTime;
		}

		if ((actorWheelF != null) && (actorWheelF.m_fHitterTime > fRet)) {
			fRet = actorWheelF.m_fHitterTime;
		}

		if ((actorWheelR != null) && (actorWheelR.m_fHitterTime > fRet)) {
			fRet = actorWheelR.m_fHitterTime;
		}

		return fRet;
	}

	void CalculateTrackPosition(float fTime, boolean bForceActualPos) {

		if (m_bIsPhysical) {
			ODE_BodyGetPosition(bodyFrame, vTemp1);
		} else {
			GetPosition(vTemp1);
		}

		if (!bForceActualPos) {
			float fOldTrackWidthPos = m_fCurrentTrackWidthPos;

			m_fCurrentTrackWidthPos = CalculateTrackPosition(vTemp1,
					m_fControlPointForward);
			m_fCurrentTrackWidthPosChange = (m_fCurrentTrackWidthPos - fOldTrackWidthPos)
					* fTime * 100.0f;

			if (bFallen == true) {
				actorRider.GetElementPos(0, vTemp2);
				m_fRiderTrackWidthPos = CalculateTrackPosition(vTemp2, 0f);
			}

			else {
				m_fRiderTrackWidthPos = m_fCurrentTrackWidthPos;
			}
		}

		else {
			CalculateTrackPosition(vTemp1, 0f);
		}
	}

	// determines the track part and progress for a position and returns its
	// width position (0 inside - 1 outside)
	float CalculateTrackPosition(Vector vPos, float fOffsetForward) {

		if (!m_SM.m_bSM)
			return 0f;

		float fResult = 0f;

		// offset forward

		GetForwardVector(vTemporarySpd);
		vTemporarySpd.Mul(fOffsetForward);
		vTemporary.Set(vPos);
		vTemporary.Add(vTemporarySpd);

		// first check for being on a curve

		if (vTemporary.fX <= m_SM.m_vSM_N.fX
				&& vTemporary.fX >= m_SM.m_vSM_S.fX) {
			// straight: handled below
		} else {
			float fAngle = 0f;

			// 1, 2

			if (vTemporary.fX > m_SM.m_vSM_N.fX) {
				if (vTemporary.fZ >= m_SM.m_vSM_Center.fZ) {
					m_iCurrentTrackPart = 1;
				} else {
					m_iCurrentTrackPart = 2;
				}
			}

			// 5, 6

			else {
				if (vTemporary.fZ >= m_SM.m_vSM_Center.fZ) {
					m_iCurrentTrackPart = 6;
				} else {
					m_iCurrentTrackPart = 5;
				}
			}

			m_iCurrentCurveSegment = -1;

			// offset forward

			GetForwardVector(vTemporarySpd);
			vTemporarySpd.Mul(fOffsetForward);
			vTemporary.Set(vPos);
			vTemporary.Add(vTemporarySpd);
			vTemporary3.Set(vTemporary);

			// mirror the point into the quadrant of part 1

			if (m_iCurrentTrackPart == 2) {
				vTemporary.fZ -= 2f * (vTemporary.fZ - m_SM.m_vSM_N.fZ);
			} else if (m_iCurrentTrackPart == 5) {
				vTemporary.fZ -= 2f * (vTemporary.fZ - m_SM.m_vSM_N.fZ);
				vTemporary.fX -= 2f * (vTemporary.fX - m_SM.m_vSM_Center.fX);
			} else if (m_iCurrentTrackPart == 6) {
				vTemporary.fX -= 2f * (vTemporary.fX - m_SM.m_vSM_Center.fX);
			}

			fResult = 1.0f;

			for (int i = 0; i < m_SM.m_iSMPointCount - 1; i++) {
				m_vTemp[0] = m_SM.GetSMPoint_In(i);
				m_vTemp[1] = m_SM.GetSMPoint_Out(i);
				m_vTemp[2] = m_SM.GetSMPoint_Out(i + 1);
				m_vTemp[3] = m_SM.GetSMPoint_In(i + 1);

				if (IsOnQuad(vTemporary, m_vTemp)) {
					m_iCurrentCurveSegment = i;
					fResult = m_fCurrentTrackWidthPos;
				}
			}

			// direction from the curve's centre point

			if (m_iCurrentTrackPart == 1 || m_iCurrentTrackPart == 2) {
				vTemporary3.Sub(m_SM.m_vSM_N);
			} else {
				vTemporary3.Sub(m_SM.m_vSM_S);
			}

			vTemporary3.Normalize();

			if (m_iCurrentTrackPart == 1) {
				fAngle = 1.57075f
						- (float) Math.acos(vTemporary3.Dot(Vector.GiveTemp(
								1f, 0f, 0f)));
			} else if (m_iCurrentTrackPart == 2) {
				fAngle = (float) Math.acos(vTemporary3.Dot(Vector.GiveTemp(1f,
						0f, 0f)));
			} else if (m_iCurrentTrackPart == 5) {
				fAngle = 1.57075f
						- (float) Math.acos(vTemporary3.Dot(Vector.GiveTemp(
								-1f, 0f, 0f)));
			} else if (m_iCurrentTrackPart == 6) {
				fAngle = (float) Math.acos(vTemporary3.Dot(Vector.GiveTemp(-1f,
						0f, 0f)));
			}

			fAngle *= m_SM.m_fSM_CurveRadiusMean;
			CalculateTrackProgress(m_iCurrentTrackPart, 0f, fAngle);

			return fResult;
		}

		// then check for being on a straight

		fResult = (Math.abs(vTemporary.fZ - m_SM.m_vSM_Center.fZ) - m_SM.m_fSM_StraightRadiusMin)
				/ m_SM.m_fSM_StraightWidth;

		if (vTemporary.fX >= m_SM.m_vSM_Center.fX) {

			if (vTemporary.fZ >= m_SM.m_vSM_Center.fZ) {
				m_iCurrentTrackPart = 0;
			} else {
				m_iCurrentTrackPart = 3;
			}
		}

		else {
			if (vTemporary.fZ >= m_SM.m_vSM_Center.fZ) {
				m_iCurrentTrackPart = 7;
			} else {
				m_iCurrentTrackPart = 4;
			}
		}

		float fStraight = 0f;

		if (m_iCurrentTrackPart == 0 || m_iCurrentTrackPart == 4) {
			fStraight = Math.abs(vTemporary.fX - m_SM.m_vSM_Center.fX);
		} else {
			fStraight = 0.5f * m_SM.m_fSM_StraightLength
					- Math.abs(vTemporary.fX - m_SM.m_vSM_Center.fX);
		}

		CalculateTrackProgress(m_iCurrentTrackPart, fStraight, 0f);

		m_iCurrentCurveSegment = -1;

		return fResult;
	}

	// returns whether the point is on the quad and sets the width position
	// (0-1 from inner to outer)
	boolean IsOnQuad(Vector pos, Vector[] v) {
		int A = 0;
		int B = 1;
		int iCount = 0;

		float fRel = 0f;
		float fAB = 0f;
		float fDotAlong = 0f;
		float fDotPerp = 0f;

		float fCTWP = 0f;
		float fWidthStart = 0; // width at start edge
		float fWidthEnd = 0; // width at end edge

		float fAlongInner = 0; // relative position along inner edge
		float fTempWidth = 0; // current width of quad at along position

		float fDistFromStart = 0;
		float fDistFromEnd = 0;

		for (int k = 0; k < 4; k++) {
			vTemp1.Set(pos);
			vTemp1.Sub(v[A]);
			fRel = vTemp1.Len();
			vTemp1.Normalize();

			vTemp2.Set(v[B]);
			vTemp2.Sub(v[A]);
			fAB = vTemp2.Len();
			vTemp2.Normalize();

			fDotAlong = vTemp1.Dot(vTemp2);

			m_vTempBA.Set(vTemp2.CrossStatic(Vector.Up));

			fDotPerp = vTemp1.Dot(m_vTempBA);

			if (fDotPerp <= 0 && k != 3) {
				iCount++;
			}

			if (k == 0) {
				fWidthStart = fAB;
				fDistFromStart = fDotPerp * fRel;
			} else if (k == 2) {
				fWidthEnd = fAB;
				fDistFromEnd = fDotPerp * fRel;
			}
			// edge 3 is the inner side of the quad
			else if (k == 3) {
				fAlongInner = fDotAlong * fRel / fAB;

				if (fAlongInner < 0)
					fAlongInner = 0f;

				else if (fAlongInner > 1f)
					fAlongInner = 1f;

				fTempWidth = (1f - fAlongInner) * fWidthEnd + fAlongInner
						* fWidthStart;
				fCTWP = (-fDotPerp * fRel) / fTempWidth;
			}

			A++;

			if (++B == 4)
				B = 0;
		}

		if (iCount == 3) {
			m_fCurrentTrackWidthPos = fCTWP;
			return true;
		} else
			return false;
	}

	// current quad index
	int m_iCurrentCurveSegment = -1;

	// quad vertex array
	Vector[] m_vTemp = new Vector[4];

	// edge normal used in quad checks
	Vector m_vTempBA = new Vector();

	// CURVES: fAngle is the arc length into the curve
	// STRAIGHTS: fStraight is length from the segment start
	void CalculateTrackProgress(int iTrackPart, float fStraight, float fAngle) {
		float fCumulative = 0f;

		// segment progress

		if (iTrackPart == 0 || iTrackPart == 3 || iTrackPart == 7
				|| iTrackPart == 4) {
			fCumulative += fStraight;
		} else {
			fCumulative += fAngle;
		}

		if (iTrackPart == 0 || iTrackPart == 3 || iTrackPart == 4
				|| iTrackPart == 7) {
			m_fCurrentSegmentProgress = fCumulative
					/ (0.5f * m_SM.m_fSM_StraightLength);
		} else {
			m_fCurrentSegmentProgress = fCumulative
					/ (1.57075f * m_SM.m_fSM_CurveRadiusMean);
		}

		// track progress

		for (int i = 0; i < iTrackPart; i++) {
			if (i == 0) {
				fCumulative += m_SM.m_fSM_StraightLength * 0.5f;
			} else if (i == 3) {
				fCumulative += m_SM.m_fSM_StraightLength * 0.5f;
			} else if (i == 4) {
				fCumulative += m_SM.m_fSM_StraightLength * 0.5f;
			} else if (i == 7) {
				fCumulative += m_SM.m_fSM_StraightLength * 0.5f;
			} else if (i == 1) {
				fCumulative += 1.57075f
						* m_SM.m_fSM_CurveRadiusMean;
			} else if (i == 2) {
				fCumulative += 1.57075f
						* m_SM.m_fSM_CurveRadiusMean;
			} else if (i == 5) {
				fCumulative += 1.57075f
						* m_SM.m_fSM_CurveRadiusMean;
			} else if (i == 6) {
				fCumulative += 1.57075f
						* m_SM.m_fSM_CurveRadiusMean;
			}
		}

		m_fCurrentTrackProgress = fCumulative / m_SM.m_fSM_TrackLength;
	}

	// returns whether it's near the middle of a curve
	public boolean IsOnCurve() {
		float fRange = 0.1f;

		if (m_iCurrentTrackPart == 1 || m_iCurrentTrackPart == 5) {
			if (m_fCurrentSegmentProgress >= 1f - fRange)
				return true;
		}

		else if ((m_iCurrentTrackPart == 2 || m_iCurrentTrackPart == 6)) {
			if (m_fCurrentSegmentProgress <= fRange)
				return true;
		}

		return false;
	}

	public boolean IsOnCurveAllRange() {
		if (m_iCurrentTrackPart == 1 || m_iCurrentTrackPart == 2
				|| m_iCurrentTrackPart == 5 || m_iCurrentTrackPart == 6)
			return true;

		return false;
	}

	public boolean IsOnStraight(float fRange) {
		if (m_iCurrentTrackPart == 0 || m_iCurrentTrackPart == 4) {
			if (m_fCurrentSegmentProgress <= 1f - fRange)
				return true;
		}

		else if ((m_iCurrentTrackPart == 7 || m_iCurrentTrackPart == 3)) {
			if (m_fCurrentSegmentProgress >= fRange)
				return true;
		}

		return false;
	}

	public float GetTrackProgress() {
		return m_fCurrentTrackProgress;
	}

	public float GetDistanceFromInner() {
		return m_fCurrentTrackWidthPos;
	}

	static int profH;
	boolean m_bDown;

	public float GetCurveAdjustment(float prog) {
		if (prog < 0.5f) {
			prog = prog * 2f;
		} else {
			prog = 2f - prog * 2f;
		}
		return (1f - prog)
				* GameType.m_oStadium.m_fCurveAdjustmentStart
				+ prog
				* GameType.m_oStadium.m_fCurveAdjustmentEnd;
	}

	public void OnInputMouseButton(int nButton, int nState) {

	}

	public void OnInputKey(int nKeyCode, boolean bKeyState, char nKeyAscii) {

	}

	public void SetThrottle(int State) {
		iThrottleState = State;
	}

	public void SetSteer(int State) {
		iSteerState = State;
	}

	// ***************************************
	float m_fWheelieTurnMul = SpeedwaySettings.m_fWheelieTurnMul;					// wheelie turn multiplier, taken from settings

	// *******************************************
	public void Accelerate(float fDeltaTime)
	{
		if(m_bIsDefected) return;

		if(!bAnalogSteer)
		{
			if(!bClutchIsPressed) fThrottle += fDeltaTime;
			else fThrottle += fDeltaTime*m_fClutchThrottleUpMulKeyboard;
		}
		else fThrottle = -m_fAxisThrottle;

		if(fThrottle > 1.0f) fThrottle = 1.0f;

		float boostPower = 0.0f;
		float boostPowerAdditional = 0.0f;
		float boostPowerTrack = 0.0f;
		if(bContactWheelR)
		{
			boostPower = fThrottle*(1.0f - fClutch)*m_fPower*(m_fMaxRPM - fRPMWheelR)/m_fMaxRPM * m_fStep*100;

			// differential bonus
			if(!m_bFrictionStatic)
			{
				// The bonus is only set when the throttle was released before this call (Idle
				// grows the timer, the end of Accelerate zeroes it) and speed exceeds 80 km/h. So
				// it is set on the first frame of a re-press. Example: released for 0.5 s gives a
				// bonus of 2*0.5 = 1.0, doubling boostPower; the clamp caps it at 2, tripling it.
				if(m_fThrottleOffTimer > 0.0f && GetFrameLinearVelKMH() > 80.0f)
				{
					if(m_fThrottleOffTimer > 1.0f) m_fThrottleOffTimer = 1.0f;
					m_fThrottleDifferentialBonus = m_fThrottleDifferentialBonusMax*m_fThrottleOffTimer;
				}
				else
				{
					// decrease
					m_fThrottleDifferentialBonus -= fDeltaTime*m_fThrottleDifferentialUsageMul;

					if(m_fThrottleDifferentialBonus < 0.0f) m_fThrottleDifferentialBonus = 0.0f;
				}
				boostPowerAdditional = boostPower*m_fThrottleDifferentialBonus;
				boostPower += boostPowerAdditional;
			}
			else
			{
				m_fThrottleDifferentialBonus -= fDeltaTime;

			}

			if(m_fThrottleDifferentialBonus < 0.0f) m_fThrottleDifferentialBonus = 0.0f;

			// final velocity boost at slide
			float fDirVelDifference = 1.0f - fDirVelocityDot;
			float fBoostSlide = 0.7f * fDirVelDifference;

			// track friction boost
			boostPowerTrack = boostPower*fBoostSlide*GetTrackFrictionBoost();

			boostPower += boostPowerTrack;
		}

		if(!bClutchIsPressed)
		{
	    		ODE_BodyAddRelForce(bodyWheelR, Vector.GiveTemp(0, 0, boostPower*1.8f));
			fFAccelerate = boostPower * fDeltaTime;
		}

		// anti roll
		if(!bClutchIsPressed)
		{
		    	ODE_BodyAddRelTorque(bodyWheelR, Vector.GiveTemp(0.0f, boostPower*1.8f, 0.0f));
			fTAntiAccelerate = boostPower * 1.2f;
		}

		// counter boost
		if(!bClutchIsPressed)
		{
			ODE_BodyAddRelTorque(bodyWheelR, Vector.GiveTemp(0.0f, -boostPowerAdditional*m_fCounterBoostMul, 0.0f));
		}
		if(!bClutchIsPressed)
		{
			ODE_BodyAddRelTorque(bodyWheelR, Vector.GiveTemp(0.0f, -boostPowerTrack*m_fCounterTrackBoostMul, 0.0f));
		}

		// start boost
		if(!bClutchIsPressed)
		{
			if(m_fStartBoostTime < m_fStartBoostMaxTime)
			{
				m_fStartBoostTime += fDeltaTime;
				Boost(m_fStartBoostMul);
			}

			if(!m_bBoostAnimPlayed && m_Rider.m_bIsStarted)
			{
				if(SpeedwayGame.IsAraceMode())
				{
					if(m_fStartBoostMul >= 0.5f)	RaceAnim(ANIM_START_2, 1);
					else if(m_fStartBoostMul > 0.1f)	RaceAnim(ANIM_START_1, 1);
				}
				else if(fThrottle < m_Rider.GetOverThrottleValue())
				{
					if(m_fStartBoostMul >= 0.5f)	RaceAnim(ANIM_START_2, 1);
					else if(m_fStartBoostMul > 0.1f)	RaceAnim(ANIM_START_1, 1);
				}
				m_bBoostAnimPlayed = true;
			}
		}

		m_fThrottleOffTimer = 0.0f;
	}

	// *********************************************
	public void Boost(float fMul)
	{
		if(bContactWheelR)
		{
			float boostPower = fMul*m_fPM*100000.0f*m_fStep*100;
			ODE_BodyAddRelForce(bodyWheelR, Vector.GiveTemp(0, 0, boostPower));
			ODE_BodyAddRelTorque(bodyWheelR, Vector.GiveTemp(0.0f, boostPower, 0.0f));
		}
	}


	// ********************************************
	public void Brake(float fDeltaTime)
	{
		// brake factor
		fThrottle -= fDeltaTime*0.9f;

		if(fThrottle < 0.0f) fThrottle = 0.0f;

		m_fThrottleDifferentialBonus = 0.0f;

		GetForwardVector(vTemporary);
		ODE_BodyGetLinearVel(bodyWheelR, vTemporarySpd);
		vTemporary.fY = 0.0f;
		vTemporary.Normalize();
		vTemporarySpd.Normalize();

		float dotSpdAndDir = vTemporary.Dot(vTemporarySpd);

		float fBoostMul = 1.0f;
		if(m_bAutoControl)
		{
			if(m_iAutoControlMode == AC_OUT_OF_TRACK)
			{
				if(this instanceof MotorPlayer)
				{
					fBoostMul = 6.0f;
				}
				else
				{
					fBoostMul = 2.0f;
				}
			}
		}

		float boostForce = (1.0f - fThrottle)*80000.0f;
		ODE_BodyAddForce(bodyWheelR, vTemporary.MulStatic(-dotSpdAndDir*boostForce*fBoostMul*1.8f));

		if(GetFrameLinearVel() < 50.0f)
		{
			ODE_BodySetLinearVel(bodyFrame, Vector.GiveTemp(0, 0, 0));
			ODE_BodySetAngularVel(bodyFrame, Vector.GiveTemp(0, 0, 0));
			ODE_BodySetForce(bodyFrame, Vector.Zero);

			ODE_BodySetLinearVel(bodyWheelF, Vector.GiveTemp(0, 0, 0));
			ODE_BodySetAngularVel(bodyWheelF, Vector.GiveTemp(0, 0, 0));
			ODE_BodySetForce(bodyWheelF, Vector.Zero);

			ODE_BodySetLinearVel(bodyWheelR, Vector.GiveTemp(0, 0, 0));
			ODE_BodySetAngularVel(bodyWheelR, Vector.GiveTemp(0, 0, 0));
			ODE_BodySetForce(bodyWheelR, Vector.Zero);
		}
	}

	// ***********************************************
	public void Idle(float fDeltaTime)
	{
		float fThrottleIdleMul = 1.0f;
		if(m_bIsPlayer && !m_bAutoControl)
		{
			if(IsOnCurveAllRange()) fThrottleIdleMul = 0.2f;
		}
		if(!bClutchIsPressed) fThrottle -= fDeltaTime*m_fThrottleIdleMul*fThrottleIdleMul;
		else fThrottle -= fDeltaTime*m_fClutchThrottleDownMulKeyboard;
		if(fThrottle < 0.0f) fThrottle = 0.0f;
		m_fThrottleOffTimer += fDeltaTime;

		m_fThrottleDifferentialBonus = 0.0f;

		float boostPower = 0.0f;
		if(!m_bAutoControl)
		if(m_bIsPlayer)
		{
			{
				// effects of throttle, clutch and RPM
				boostPower = fThrottle*(1.0f - fClutch)*m_fPower*(m_fMaxRPM - fRPMWheelR)/m_fMaxRPM * m_fStep*100;
				boostPower *= m_fThrottleOffBoostMul;
	    			    	ODE_BodyAddRelForce(bodyWheelR, Vector.GiveTemp(0, 0, boostPower*1.8f));
					ODE_BodyAddRelTorque(bodyWheelR, Vector.GiveTemp(0.0f, boostPower*1.8f, 0.0f));

			}
		}

		if(GetFrameLinearVel() < 50.0f)
		{
			ODE_BodySetLinearVel(bodyFrame, Vector.GiveTemp(0, 0, 0));
			ODE_BodySetAngularVel(bodyFrame, Vector.GiveTemp(0, 0, 0));
			ODE_BodySetForce(bodyFrame, Vector.Zero);

			ODE_BodySetLinearVel(bodyWheelF, Vector.GiveTemp(0, 0, 0));
			ODE_BodySetAngularVel(bodyWheelF, Vector.GiveTemp(0, 0, 0));
			ODE_BodySetForce(bodyWheelF, Vector.Zero);

			ODE_BodySetLinearVel(bodyWheelR, Vector.GiveTemp(0, 0, 0));
			ODE_BodySetAngularVel(bodyWheelR, Vector.GiveTemp(0, 0, 0));
			ODE_BodySetForce(bodyWheelR, Vector.Zero);
		}
	}

	// ***********************************
	public void SlowOnFence()
	{
		float fVel = GetFrameLinearVelKMH();
		if(fVel > 50.0f)
		{
			GetForwardVector(vTemporary);
			vTemporary.fY = 0.0f;
			vTemporary.Normalize();
		    	ODE_BodyAddForce(bodyWheelR, vTemporary.MulStatic(-m_fSlowOnFenceForceMul*100000.0f));
		}
	}

	public void SteerRight(float fDeltaTime)
	{
		float fKoef = 1.0f;
		if(m_bFrictionStatic) fKoef = 0.35f;

		// try use wheelie
		if(IsWheelieNow())
		{
			fKoef *= m_fWheelieTurnMul;
		}

		float fDecreaseByVel = 1.0f;
		if(!m_bAutoControl)
		if(m_bIsPlayer)
		if(IsOnCurveAllRange())
		{
			fDecreaseByVel = (150.0f - GetFrameLinearVel()*0.036f)/150.0f;
			if(fDecreaseByVel < 0.0f) fDecreaseByVel = 0.0f;
		}

		fKoef *= fDecreaseByVel;

		if(!bAnalogSteer)
		{
			fSteerAngle -= fSteerSpeed*m_fSteeringSensitivity*fDeltaTime*fDecreaseByVel;
			if(m_fSteerTimer > 0.0f) m_fSteerTimer = 0.0f; // fast change
			m_fSteerTimer -= fDeltaTime*m_fSteerTimerSpeed;
			if(m_fSteerTimer < -m_fSteerTimerMax) m_fSteerTimer = -m_fSteerTimerMax;
		}
		else
		{
			fSteerAngle = -fMaxSteerAngle*m_fAxisSteer*fKoef;
			m_fSteerTimer -= fDeltaTime*m_fSteerTimerSpeed;
			if(m_fSteerTimer < -m_fSteerTimerMax) m_fSteerTimer = -m_fSteerTimerMax;
		}

		if(!IsOnCurveAllRange())
		{
			if(!m_bTurnRightAnimPlayed && fSteerAngle/fMaxSteerAngle < -0.14f)
			{
				if(m_iLastRequestedId != ANIM_TURN_RIGHT)
				{
					m_bTurnRightAnimPlayed = true;
					RaceAnim(ANIM_TURN_RIGHT, 1);
				}
			}
		}
		else
		{
			{
				m_bTurnRightAnimPlayed = false;
				if(m_iLastRequestedId == ANIM_TURN_RIGHT)
				{
					RaceAnim(ANIM_STRAIGHT_1, 1);
				}
			}
		}

		if(fSteerAngle < -fMaxSteerAngle*0.45f*fKoef) fSteerAngle = -fMaxSteerAngle*0.45f*fKoef;

		if(m_bIsPlayer && !SpeedwayGame.IsAraceMode())
		{
			if(!bAnalogSteer)
			{
				m_fSlideBoostCumulative -= fDeltaTime*m_fSlideBoostLooseMul;
			}
			else m_fSlideBoostCumulative -= fDeltaTime*m_fSlideBoostLooseMul*Math.abs(fMaxSteerAngle);
			if(m_fSlideBoostCumulative < 0.0f) m_fSlideBoostCumulative = 0.0f;

		}
	}

	public void SteerLeft(float fDeltaTime)
	{
		if(m_bLieDownRecover)
		{
			return;
		}

		float fKoef = 1.0f;
		if(m_bFrictionStatic) fKoef = 0.35f;

		// try use wheelie
		if(IsWheelieNow())
		{
			fKoef *= m_fWheelieTurnMul;
		}

		if(!bAnalogSteer)
		{
			fSteerAngle += fSteerSpeed*m_fSteeringSensitivity*fDeltaTime;
			if(m_fSteerTimer < 0.0f) m_fSteerTimer = 0.0f; // fast change
			m_fSteerTimer += fDeltaTime*m_fSteerTimerSpeed;
			if(m_fSteerTimer > m_fSteerTimerMax) m_fSteerTimer = m_fSteerTimerMax;
		}
		else
		{
			fSteerAngle = -fMaxSteerAngle*m_fAxisSteer*fKoef;
			m_fSteerTimer += fDeltaTime*m_fSteerTimerSpeed;
			if(m_fSteerTimer > m_fSteerTimerMax) m_fSteerTimer = m_fSteerTimerMax;
		}

		if(!IsOnCurveAllRange())
		{
			if(!m_bTurnLeftAnimPlayed && fSteerAngle/fMaxSteerAngle > 0.24f)
			{
				if(m_iLastRequestedId != ANIM_TURN_LEFT)
				{
					m_bTurnLeftAnimPlayed = true;
					RaceAnim(ANIM_TURN_LEFT, 1);
				}
			}
		}
		else
		{
			{
				m_bTurnLeftAnimPlayed = false;
				if(m_iLastRequestedId == ANIM_TURN_LEFT)
				{
					RaceAnim(ANIM_STRAIGHT_1, 1);
				}
			}
		}

		if(fSteerAngle > fMaxSteerAngle) fSteerAngle = fMaxSteerAngle;
		// The left cap is 0.8 of max times the factor. It is tighter than the fMaxSteerAngle cap
		// above unless the wheelie multiplier pushes the factor above 1.25.
		if(fSteerAngle > fMaxSteerAngle*0.8f*fKoef) fSteerAngle = fMaxSteerAngle*0.8f*fKoef;

		if(m_bIsPlayer)
		{
			if(!bAnalogSteer)
			{
				m_fSlideBoostCumulative -= fDeltaTime*m_fSlideBoostLooseMul;
			}
			else m_fSlideBoostCumulative -= fDeltaTime*m_fSlideBoostLooseMul*Math.abs(fMaxSteerAngle);
			if(m_fSlideBoostCumulative < 0.0f) m_fSlideBoostCumulative = 0.0f;
		}
	}

	public void SteerIdle(float fDeltaTime)
	{
		float fIdle = m_fSteerIdleBack;
		if(GetCurveProgress() > 0.0f) fIdle = m_fSteerIdleBack*0.25f;

		if(!bAnalogSteer)
		{
			fSteerAngle -= fSteerAngle*fDeltaTime*fIdle;
		}
		else fSteerAngle = -fMaxSteerAngle*m_fAxisSteer;

		if(m_fSteerTimer > 0.0f) m_fSteerTimer -= fDeltaTime*m_fSteerTimerSpeed;
		else m_fSteerTimer += fDeltaTime*m_fSteerTimerSpeed;

		if(m_bFrictionStatic)
		{
			if(m_bTurnLeftAnimPlayed || m_bTurnRightAnimPlayed)
			{
				m_bTurnLeftAnimPlayed = false;
				m_bTurnRightAnimPlayed = false;
				RaceAnim(ANIM_STRAIGHT_1, 1);
			}
		}

		if(m_bIsPlayer)
		{
			m_fSlideBoostCumulative += fDeltaTime*m_fSlideBoostGainMul;
			if(m_fSlideBoostCumulative > 1.0f) m_fSlideBoostCumulative = 1.0f;
		}
	}

	// ********************************************
	void UpdateTransformGeom()
	{
		meshWheelF.GetPosition(vTemporary);

		vTemporary2.Add(Vector.GiveTemp(0,30,0));
		ODE_BodyGetPosition(bodyWheelF, vTemporary2);

		vTemporary.Sub(vTemporary2);

		ODE_BodyVectorFromWorld(bodyWheelF, vTemporary, vTemp1);
		int iInsideGeom = ODE_GeomTransformGetGeom(geomHelper);
		ODE_GeomSetPosition(iInsideGeom, vTemp1);

		ODE_RenderGeom(geomHelper);
	}

	// ********************************************
	void EnableFX(boolean bEnable)
	{
		for(int i=0;i<m_iGravelFXNum;i++)
		{
			actorMotor.FXEnable(nFXEmiterIds[i], bEnable);
			actorMotor.FXEnableGeneration(nFXEmiterIds[i], bEnable);
		}
	}

	// ********************************************
	void PrepareFX(String strSteer)
	{
		boolean bEnableNow = false;

		m_iGravelFXEmitterID = actorMotor.GetElementID("e_gravel");
		LogR("---------FX ID = "+m_iGravelFXEmitterID);

		nFXEmiterIds[0] =  actorMotor.FXCreateParticleEmiter(FXLoadEmiterDef("gravel01_"+strSteer+"_emiter.fx"), FXLoadParticleDef("gravel01_"+strSteer+"_particle.fx"), null, Vector.Up, actorMotor, m_iGravelFXEmitterID);
		actorMotor.FXEnable(nFXEmiterIds[0], bEnableNow);
		actorMotor.FXEnableGeneration(nFXEmiterIds[0], bEnableNow);

		nFXEmiterIds[1] =  actorMotor.FXCreateParticleEmiter(FXLoadEmiterDef("GravelSmoke01_"+strSteer+"_emiter.fx"), FXLoadParticleDef("GravelSmoke01_"+strSteer+"_particle.fx"), null, Vector.Up, actorMotor, m_iGravelFXEmitterID);
		actorMotor.FXEnable(nFXEmiterIds[1], bEnableNow);
		actorMotor.FXEnableGeneration(nFXEmiterIds[1], bEnableNow);

		nFXEmiterIds[2] =  actorMotor.FXCreateParticleEmiter(FXLoadEmiterDef("gravel03_emiter.fx"), FXLoadParticleDef("gravel03_particle.fx"), null, Vector.Up, actorMotor, m_iGravelFXEmitterID);
		actorMotor.FXEnable(nFXEmiterIds[2], bEnableNow);
		actorMotor.FXEnableGeneration(nFXEmiterIds[2], bEnableNow);

		SetGravelFXMultiplier(0.0f);
		SetSmokeFXMultiplier(0.0f);
	}
    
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
        		m_fGravelFXRateMul = (fSpeed-200) / 240.0f;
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
        	m_fGravelFXVelMul -= fTime*m_fGravelFXRateFadeOutMul;
        }
        
        if (m_fGravelFXRateMul<0)
        	m_fGravelFXRateMul=0;
        
        if (m_fSmokeFXRateMul<0)
        	m_fSmokeFXRateMul=0;
        
        if (m_fSmokeFXSizeMul<0)
        	m_fSmokeFXSizeMul=0;
        
        if (m_fGravelFXVelMul<0)
        	m_fGravelFXVelMul=0;
        
        FXSetPosition(nFXEmiterIds[1],m_vFXPos);

        SetGravelFXMultiplier(m_fGravelFXRateMul);
        SetGravelFXVelMul(m_fGravelFXVelMul);
        
        SetSmokeFXMultiplier(m_fSmokeFXRateMul);
        SetSmokeFXSizeMultiplier(m_fSmokeFXSizeMul);
    }   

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
    
    public void Update(float fDeltaTime)
    {
        if (bFallen)
            return;
        
        // Update clutch
        if( bClutchIsPressed )
        {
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
        
                
        GetForwardVector(vTemporary);   
        ODE_BodyGetLinearVel(bodyFrame,vTemporarySpd);
        vTemporary.fY   = 0;
        vTemporarySpd.fY = 0;
        vTemporary.Normalize();
        vTemporarySpd.Normalize();
        fDirVelocityDot = vTemporary.Dot(vTemporarySpd);
        
        float fLinearVel = ODE_BodyGetLinearVel(bodyFrame); 
        if (m_bLyingDownPossible && fLinearVel >1000 && Math.abs(fDirVelocityDot) < m_fDirVelocityDotToFall2)        
        {
        	LieDown();
        }
                
        m_fFrictionMul = 1;
        
        if (fDirVelocityDot>0.87f)
        {
        	float fMulACoef = 8.0f;
        	m_fFrictionMul = 1.0f + (fDirVelocityDot-0.87f)*fMulACoef;
        }
        
        
        m_fFrictionThrottleMul = 1.0f;
        if (!m_bAutoControl && m_bIsPlayer && iThrottleState == THROTTLE_IDLE && !m_bFrictionStatic)
        	m_fFrictionThrottleMul = 0.8f*(1.0f-m_fThrottleFrictionInfluence) + m_fThrottleFrictionInfluence * fThrottle;
        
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
    		// steering near centre and throttle state not THROTTLE_IDLE.
    		if ( GetFrameLinearVelKMH()<=50 || IsOnStraight(0.2f) || (fDirVelocityDot>m_fDirVelDotForExitSlideAnim && iThrottleState!=THROTTLE_IDLE && Math.abs(fSteerAngle)/fMaxSteerAngle<0.06f)  )
        	{       			
        		m_bFrictionStatic = true;  
        		m_fMaxSteerTime = 0;        		
        	}
    		else if (GetFrameLinearVelKMH()>80 && (Math.abs(fSteerAngle)/fMaxSteerAngle >=0.3f && fSteerAngle > 0.0f || fDirVelocityDot < m_fDirVelDotForEnterSlideAnim ))
    		{    			
    			if (m_iPlayingSlideAnimID == -1)
    			{    				
    				if ( IsOnCurveAllRange()) 
    				if ( 
    					GetCurveProgress()<0.65f && GetCurveProgress()>0.0f && m_bAutoControl == false)
    				{
    					m_iSlideAnimVariant = ChooseSlideVariant();
    					RaceAnim(ANIM_ENTER_SLIDE_1+m_iSlideAnimVariant,1);    					
    					m_iPlayingSlideAnimID = ANIM_ENTER_SLIDE_1+m_iSlideAnimVariant;
    				}
    			}
    		}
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
    		// With no slide animation recorded it waits on ANIM_ENTER_SLIDE_1; otherwise it waits
    		// on the recorded one, then loops with ANIM_SLIDE_1 plus the variant.
    		if (((m_iPlayingSlideAnimID==-1 && IsRaceAnimOver(ANIM_ENTER_SLIDE_1)) || (m_iPlayingSlideAnimID!=-1 && IsRaceAnimOver(m_iPlayingSlideAnimID))) && GetFrameLinearVelKMH()>80)
    		{
    			if ( GetCurveProgress() < 0.65f)
    			{
    				m_iPlayingSlideAnimID = ANIM_SLIDE_1+m_iSlideAnimVariant;
    				RaceAnim(m_iPlayingSlideAnimID,1);
    			}    			
    		}
    		}
    	}
		if (m_bAutoControl == false)
		{
			if (m_iPlayingSlideAnimID!=-1 && IsOnCurveAllRange() && GetCurveProgress() >= 0.7f)
			{
				RaceAnim(ANIM_EXIT_SLIDE_1+m_iSlideAnimVariant,1);        			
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
    						RaceAnim(ANIM_EXIT_HARD,1);
    						m_fSlideBoostEffect = ((m_fSlideBoostCumulative-m_fSlideBoostThreshold)/(1-m_fSlideBoostThreshold))*m_fSlideBoostEffectTimeMul;
    						m_bHardTurnExitAnimPlayed = true;
    						m_fHardTurnExitTimer = 2.0f; 
    					}
    				}    				
    				m_iPlayingStraightAnimID = -1;
    			}
    		}	
    		
    		m_fSlideBoostEffect -= fDeltaTime*m_fSlideBoostEffectLooseMul;
    		if (m_fSlideBoostEffect < 0)
    			m_fSlideBoostEffect = 0;
    		if (m_fSlideBoostEffect > 1)
    			m_fSlideBoostEffect = 1;    		

    		Boost(m_fSlideBoostEffect*m_fSlideBoostEffectMul);
    	}
    	if (m_fHardTurnExitTimer <= 0)
    		m_bHardTurnExitAnimPlayed = false; 
    	
    	if (m_bAutoControl == false)
    	if (m_iPlayingSlideAnimID!=-1 && GetFrameLinearVelKMH()< 60)
    	{
    		RaceAnim(ANIM_EXIT_SLIDE_1,1);        			
			m_iPlayingSlideAnimID = -1;
    	}
    	
    	if (m_bAutoControl == false)
    		if (m_bFrictionStatic && m_Rider.m_bIsStarted && !m_bIsStarting)
		        if ((GetFrameLinearVelKMH()>50))        	
		          	if (m_iPlayingSlideAnimID == -1)
		          		if (!m_bHardTurnExitAnimPlayed && m_iPlayingStraightAnimID==-1)
		          			if ( IsOnStraight(0.1f) )
		          			{
		          				int StraightAnimID = ANIM_STRAIGHT_1 + RandomInt(5);
		          				m_iPlayingStraightAnimID = StraightAnimID;
		          				RaceAnim(StraightAnimID,1);
		          			}	          	  
    
        
        if (m_bFrictionStatic)
        {        	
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
                 
                if ( fSpd<600)
                	fDot *= (0.005f*fSpd/5.0f);
                 
             // counter over-spin value
             float fCounterOverSpinValue=0;
            
             if( fDirVelocityDot < 0.4f )
              {
            	  fCounterOverSpinValue = (0.4f - fDirVelocityDot)*2.5f;
              }
             
                m_fPFrictionWheelR = 42000.0f;  
                if( fSteerAngle<0 )                 
                	m_fPFrictionWheelR -= fSteerAngle/fMaxSteerAngle*7000.0f;
                
				vTemporary.fY=0;
				vTemporary.Normalize();
                ODE_BodyAddForce(bodyWheelR,
                vTemporary.MulStatic(-fDot*m_fPFrictionWheelR*m_fStep*100*2.3f*m_fFrictionMul*m_fFrictionThrottleMul*1.1f*m_fFrictionCurrent*fMul2*GetTrackFrictionMul()));
                 
                fFFrictionR = -fDot*m_fPFrictionWheelR*m_fStep*100*2.3f*m_fFrictionMul*m_fFrictionThrottleMul*1.1f*m_fFrictionCurrent*fMul2*GetTrackFrictionMul();
                if (Math.abs(fFFrictionR) > m_fMaxForceR)
                	m_fMaxForceR = Math.abs(fFFrictionR);
                
                actorWheelR.ODE_BodyGetForwardVector(bodyWheelR,vTemporary);
                fDot = vTemporary.Dot(vTemporarySpd);
                
                fRPMWheelR *= fDot;
            }
			
            // front wheel
            if(bContactWheelF )
            {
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
                
                m_fPFrictionWheelF = 12000 + (1-Math.abs(fSteerAngle)/fMaxSteerAngle)*2500;
                float fMulSpeed = 1;
                if (!m_bAutoControl)
                	fMulSpeed =GetFrameLinearVel() * 0.036f/m_fSteerSpeedDiv;            
	            if (fMulSpeed<0) 
	            	fMulSpeed = 0;
	            if(fMulSpeed>1)
	            	fMulSpeed = 1; 

                if (!m_bAutoControl && m_bIsPlayer && iThrottleState == THROTTLE_IDLE && !m_bFrictionStatic)
                	m_fFrictionThrottleMul = 0.9f*(1.0f-m_fThrottleFrictionInfluence) + m_fThrottleFrictionInfluence * fThrottle;
                 ODE_BodyAddForce(bodyWheelF,
                 vTemporary.MulStatic(-fDot*m_fPFrictionWheelF*m_fStep*100*2.8f*fMulSpeed*m_fFrictionMul*m_fFrictionThrottleMul*1.1f*m_fFrictionCurrent*fMul2*GetTrackFrictionMul()));

                float fModFactor = 2 - fDirVelocityDot;
                if (fModFactor < 0)
                	fModFactor = 0; 
                
                
                // steering torque
                ODE_BodyAddTorque(bodyWheelR,Vector.GiveTemp(0,fSteerAngle/fMaxSteerAngle*8.0f*m_fSteerTorqueMul*Math.abs(m_fSteerTimer)*fMulSpeed*fModFactor*m_fPFrictionWheelF*m_fStep*500*m_fSteerMul*m_fFrictionMul*m_fFrictionThrottleMul*GetTrackFrictionMul(),0 ));
               
                fFFrictionF = -fDot*m_fPFrictionWheelF*m_fStep*100*2.8f*fMulSpeed*m_fFrictionMul*m_fFrictionThrottleMul*1.1f*m_fFrictionCurrent*fMul2*GetTrackFrictionMul();
                if (Math.abs(fFFrictionF) > m_fMaxForceF)
                	m_fMaxForceF = Math.abs(fFFrictionF);
                fTFrictionF=fSteerAngle/fMaxSteerAngle * fModFactor*m_fPFrictionWheelF*5 *m_fPM*m_fFrictionMul*m_fFrictionThrottleMul*GetTrackFrictionMul();
            }             
             
            // drift stabilisation helper
            if (m_bAutobalance)
            {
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
    public void Init(ArrayList opponents)
    {
        m_Opponents = opponents;
    }

  public void Reset(boolean Reposition){
    if (m_bIsPhysical) {
      SetGlobalFriction(0.0f);
    }
    RaceAnim(ANIM_STRAIGHT_1, 1);
		DisableCallMethods();
    if (bFallen && m_bIsPhysical){
      // undo the mass translation applied on falling
      ODE_BodyMassTranslate(bodyFrame, m_vCurrentMassTranslation.NegateStatic());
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
    
    if (m_bIsPhysical){
      ODE_EnablePhysics(false);
      actorWheelF.ODE_EnablePhysics(false);
      actorWheelR.ODE_EnablePhysics(false);
    }

    FromUpForwardPos(Vector.Up, Vector.Forward,
          vTemp.AddStatic(Vector.GiveTemp(0,0,0)));
    this.SetDir(vInitialDir);
    if (m_bIsPhysical){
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

    iThrottleState = THROTTLE_IDLE;
    fThrottle = 0.0f;
    
    fRPMWheelR = 0.0f;
    fRPMWheelF = 0.0f;
    
    fSteerAngle = 0.0f;
    iSteerState = STEER_IDLE;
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
    SetAnimationMode(AM_RACE);
    
    if (m_Rider!=null){
      m_Rider.m_fTopSpeed = 0.0f;
      m_Rider.m_fCurveTopSpeed = 0.0f;
    }
  }

  public void ResetFPP() {
    if (meshFPP != null) {
      meshFPP.SetDir(Vector.Forward);
    }
  }
  
  public boolean SuperSetSkin(String sSkinName){
    return super.SetSkin(sSkinName);
  }
  

  public boolean SetSkin(String sSkinName){
    boolean bResult = super.SetSkin(sSkinName);
    
    if (actorRider != null) bResult = actorRider.SetSkin(sSkinName);
    if (actorMotor != null) bResult = actorMotor.SetSkin(sSkinName);

    if (meshFullAnimation != null)
      bResult = meshFullAnimation.SetSkin(sSkinName);

    // team skin (plastron)
    if (m_Rider != null) {
      int id = m_Rider.m_iStartIndex;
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
  public void SetHelmetColor(int StartPosition){
    m_iStartPosition = StartPosition;
    profH = GameObject.ProfileAdd("BeingPerformanceH1", "SetHelmetColor");
	GameObject.ProfileBegin(profH);
	float fTime=0.0f;
	if (meshHelmet != null) {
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
  	m_fHitSpeedToFall = spd;
    if (actorWheelF != null )
    	actorWheelF.m_fHitSpeedToFall = spd;
    if (actorWheelR != null )
      actorWheelR.m_fHitSpeedToFall = spd;
  }
  
  void SetDown(){
    if (!bFallen) return;
    m_bDown = true;
    DisableCallMethod("SetDown");
  }

  public void Fall(){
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
    // speed in displayed units, and never in training or single-race game types.
    if (SpeedwayGame.IsInjuryOn() && (League.IsInstance() && m_bIsPlayer && !IsNetGame() && 
         GetFrameLinearVelKMH()*SpeedwaySettings.m_fDisplaySpeedMul >= SpeedwaySettings.m_fSpeedToInjure)
        && GameType.ms_GameType!=GameType.GT_SINGLE_RACE && GameType.ms_GameType!=GameType.GT_TRAINING){
      m_Rider.Injure();
    }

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
      
    
    SetAnimationMode(AM_CRASH);
  }

  public void RLaunch(){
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
    
    SetAnimationMode(AM_CRASH);

	GetFrameLinearVel(vTemporary);
    m_vFallLaunch.Set(vTemporary);
    m_vFallLaunch.fY = 0;
    m_vFallLaunch.Mul(m_fLieDownLaunchMul);
    CallMethodIn("RLaunch", 0.06f);
    CrashLogInfo("Lying down with DirVelDot = "+ fDirVelocityDot + " (" + m_fDirVelocityDotToFall2 + ") performed by " + m_Rider.m_Profile.GetNames() + "\n");
  }


  boolean m_bRocket = false;
  float m_fRocketLaunchMul = 1.0f;

  public void Rocket() {
    if (m_bRocket) return;
    LogR("!! ROCKET !! - "+m_Rider.m_Profile.GetNames());
    RaceAnim(ANIM_ROCKET, 1);
    CallMethodIn("RocketFall", 1.3f);
    m_bRocket = true;
  }

  public void CheckIfRocket() {
  	if (SpeedwayGame.IsAraceMode()) return;
    if (actorWheelF.m_bTapeTouched)
      return;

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
    
    SetAnimationMode(AM_CRASH);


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
    if (m_bCrazy360) return;
    LogR("!! CRAZY 360 !! - "+m_Rider.m_Profile.GetNames());
    RaceAnim(ANIM_360, 1);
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
    
    SetAnimationMode(AM_CRASH);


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
      float fChange = time * (1 - Math.abs(fDirVelocityDot)) * (fThrottle-m_fCrazy360ThrottleThreshold) * (1-GetCurveProgress());
      if (fChange > 0)
        m_fCrazy360Cumulative += fChange * m_fCrazy360UpMul * GameType.ms_Stadium.m_fSim_OversteerMul;
      else
        m_fCrazy360Cumulative += fChange * m_fCrazy360DownMul;
    } else {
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
	
	void Defect()
	{
        if(m_bIsDefected)
            return;
            
		LogR("$$!$$ - DEFECT !!!!!!!!!!!!!!!\n");		
		m_bIsDefected = true;
		m_Rider.m_iDefectCount += 1;
        m_Rider.m_bHasJustDefected = true;
		Part engine;
		engine = null;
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
		SetAutoControl(true, AC_DEFECTED);
	}
	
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
        
        if (geomHelper != -1)
        {
            ODE_SetContactParamsMu(2, geomHelper, fMul);
            ODE_SetContactParamsMu(3, geomHelper, fMul);
            ODE_SetContactParamsMu(0, geomHelper, fMul);
        }
	}
	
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
    
    public boolean IsWheelieNow()
    {
        return m_bIsWheelieNow;
    }
	
	public void Wheelie()
	{
        if(IsNetGame())
        {
            if(!GameType.IsWheelieAllowed())
                return;
        }
        
		if(IsWheelieNow())
			return;
			
		if((fThrottle < 0.5f) || (GetFrameLinearVelKMH() < 40.0f))
			return;
        
		RaceAnim(ANIM_WHEELIE, 1);
		m_bIsWheelieNow = true;
		m_fWheelieTimer = SpeedwaySettings.m_fWheelieTime;		
		m_bHardTurnExitAnimPlayed = false;
	}
	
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
	
	void UpdateHardTurnExit(float fTime)
	{
		if(m_bHardTurnExitAnimPlayed == false)
			return;
		m_fHardTurnExitTimer -= fTime;
		if(m_fHardTurnExitTimer<=0.0f)
			m_bHardTurnExitAnimPlayed = false;
	}
    
	void PreparePhysics()
	{
		Game.LogR("^^^ PreparePhysics");
        float fTime = 0;
                
        prof2 = ProfileAdd("BeingPerformance2", "RacePrepare");
        ProfileBegin(prof2);
            
        if(IsNetGame())
        {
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
		actorWheelF.m_fMass = m_fMassWheel * m_fPM;
		actorWheelF.m_eVolumeType = new EASPVolumeType(EASPVolumeType.SPHERE);				
		actorWheelF.LoadMesh("ode_wheelf.msh");        		
		
		actorWheelF.SetSkin(m_Rider.m_Profile.m_TeamProfile.m_sSkin);		
        actorWheelF.InitObject();
        
	    actorWheelF.ODE_SetAutoDisableVels(0.0f, 0.0f, 0.0f);					
	    actorWheelF.SetPositionWorld(vInitialPos.AddStatic(Vector.GiveTemp(80.0f, 0.0f, 0.0f)));	
		actorWheelF.SetDir(Vector.Left);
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
        actorMotor.ODE_EnablePhysics(false);
        actorMotor.ActivateOnModule();
        
        fTime = ProfileEnd(prof2);
        CrashLogInfo("MotorBase2 prof6 - " + fTime + "\n");
        ProfileBegin(prof2);    
            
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
    	meshFPP.EnableRendering(false);
        actorRider.AttachChild(meshFPP, boneID);
        meshFPP.SetDir(Vector.Forward);
        
        
        fTime = ProfileEnd(prof2);
        CrashLogInfo("MotorBase2 prof8 - " + fTime + "\n");
        ProfileBegin(prof2);    
		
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
		ODE_JointAttach(jointWheelR, bodyFrame, bodyWheelR);		
		ODE_JointSetSliderAxis(jointWheelR, Vector.GiveTemp(0.0f, 1.0f, 0.0f));
		ODE_JointSetSliderParam(jointWheelR, 0, -0.30f);
        ODE_JointSetSliderParam(jointWheelR, 1, -0.1f);
		
        LogR("bW " + bodyFrame + " bWF " + bodyWheelF + " bWR " + bodyWheelR);
        LogR("jWF " + jointWheelF + " jWR " + jointWheelR);
        
        SetGlobalFriction(0.0f);
        
        SetFlag(256);
        
        fTime = ProfileEnd(prof2);
        CrashLogInfo("MotorBase2 prof9 - " + fTime + "\n");
        ProfileBegin(prof2);    
	}
	
	public void PreparePhysicsClient()
	{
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
		
		int boneID = actorRider.GetElementID("head");
		actorRider.AttachChild(meshHelmet, boneID);
		meshHelmet.SetDir(Vector.Forward);
		
		m_iRiderAnimElemID = actorRider.GetElementID("dummy_przechyl");
		m_iMotorAnimElemID = actorMotor.GetElementID("dummy01");
		
		//prepare rendering on module
		actorRider.EnableRendering(true);
		actorMotor.EnableRendering(true);
		meshWheelF.EnableRendering(true);
		meshWheelR.EnableRendering(true);
		meshHelmet.EnableRendering(true);
		
		meshSteer.EnableRendering(false);
		meshFakeSteerAd.EnableRendering(false);
		
		//FINALLY DISABLE
		EnableRendering(false);
		return;
	}
	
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
		for(int i = 0; i < ANIM_MAX; i++)
		{
			m_iAnimIDs[i] = actorRider.GetAnimID(m_iRiderAnimElemID, m_sAnimNames[i]);
			
		    m_fAnimLengths[i] = actorRider.GetAnimLength(m_sAnimNames[i]) * actorRider.GetAnimFreq(m_sAnimNames[i]);
		}
		
		if(GameType.GetInstance() != null && GameType.GetInstance().m_oRaceMgr != null
				&& GameType.GetInstance().m_oRaceMgr.m_bRestart)
			    SetAnimationMode(AM_RACE);
		else
		  SetAnimationMode(AM_FULL);
		
		RaceAnim(ANIM_STRAIGHT_1, 1);
	}
	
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
		ODE_JointSetSliderParam(jointWheelF, 6, cfm);
		ODE_JointSetSliderParam(jointWheelR, 6, cfm);
		
		ODE_JointSetSliderParam(jointWheelF, 8, stop_cfm );
		ODE_JointSetSliderParam(jointWheelR, 8, stop_cfm );
	}
	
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
  
  public boolean GetStadiumData()
	{
  	SpeedwayModule gt = (SpeedwayModule)GetModule();
  	if(gt == null)
  		return false;
  	
    m_SM = gt;
  	return true;
	}
  
  public void SetTrackFriction(float Inside, float Outside, float Start)
  {
    m_fTrackFrictionInsideMul = Inside;
    m_fTrackFrictionOutsideMul = Outside;
    m_fTrackFrictionWidthStart = Start;
  }
  
  public float GetTrackFrictionMul()
  {
	  float fRaceNumMul = 1.0f;
	  
	  // In GT_GP_RACE the outer friction gradient grows with the race number: race 1 gives 1.0,
	  // race 24 gives 1 + 0.6 * 23 / 23 = 1.6.
	  if( m_Rider != null && m_Rider.m_RaceManager != null && m_Rider.m_RaceManager.GetRaceType() == RaceManager.GT_GP_RACE)
      fRaceNumMul = 1.0f + 0.6f * (m_Rider.m_RaceManager.GetRaceNum() - 1) / 23.0f;
	  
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
	  
	  if(m_Rider.m_RaceManager.GetRaceType() == RaceManager.GT_GP_RACE)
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
	  
	  // The mode check runs before AC_FORCED_FINISHED_RACE is rewritten, so it is stored as
	  // AC_FINISHED_RACE without playing the race result animation.
	  if( mode == AC_FINISHED_RACE)
	  {
		  RaceResultAnim(m_Rider.GetRacePos());
	  }
	  else if(mode == AC_FORCED_FINISHED_RACE) //hardfix
		  m_iAutoControlMode = AC_FINISHED_RACE;
	  
	  // A running slide animation is ended with RaceAnim(ANIM_EXIT_SLIDE_1, 1) and its ID is
	  // cleared, so it is not ended twice.
	  if(m_iPlayingSlideAnimID != -1)
    {
    	RaceAnim(ANIM_EXIT_SLIDE_1, 1);
    	m_iPlayingSlideAnimID = -1;
    }
	  
	  if(!m_bIsPlayer)
	  {
		  m_fControlPointForward = 300.0f;
	  }
  }
	
	void UpdateAutoControl(float fTime) {
		m_fAutoControlTimer += fTime;
		Vector vTmp;
		
		switch (m_iAutoControlMode) {
		case AC_OUT_OF_TRACK: {
			float fParkingLine;			
			
			fParkingLine = -0.1f;			
			
			if(m_fCurrentTrackWidthPos > fParkingLine) {
				if(fThrottle < 0.6f) {
					SetThrottle(THROTTLE_UP);
				} else {
					SetThrottle(THROTTLE_DOWN);
				}
				m_fAxisThrottle = -0.6f;				
			} else {
				SetThrottle(THROTTLE_DOWN);
				m_fAxisThrottle = 1.0f;
			}
						
			GetForwardVector(vTemporary);
			vTmp = m_SM.m_vSM_Dir;
			float fDot = 0.0f;
			
			if(m_iCurrentTrackPart != 0 && m_iCurrentTrackPart != 3 && m_iCurrentTrackPart != 4 && m_iCurrentTrackPart != 7) {
				vTmp = m_SM.m_vSM_Right;
				fDot = vTemporary.Dot(vTmp);
				
				if(m_iCurrentTrackPart ==5 || m_iCurrentTrackPart == 6) {
					fDot = -fDot;
				}
			} else {
				fDot = vTemporary.Dot(vTmp);
				if(m_iCurrentTrackPart == 3 || m_iCurrentTrackPart == 4) {
					fDot = -fDot;
				}
			}					
			
			if(m_fCurrentTrackWidthPos < fParkingLine) {
				fDot = -fDot;
			}
			
			if(fDot > 0.1f) {
				SetSteer(STEER_LEFT);
				m_fAxisSteer = -1.0f;
			} else if(fDot < -0.1f) {
				SetSteer(STEER_RIGHT);
				m_fAxisSteer = 1.0f;
			} else {
				SetSteer(STEER_IDLE);
				m_fAxisSteer = 0.0f;
			}
			
			if(GetFrameLinearVelKMH() < 20.0f) {
				SetSteer(STEER_IDLE);
				m_fAxisSteer = 0.0f;
				SetThrottle(THROTTLE_DOWN);
				m_fAxisThrottle = 1.0f;
			}
			break;
		}
		case AC_FINISHED_RACE:
			float Mul;
			int pos;
						
			if(bAnalogSteer == false) {
				bAnalogSteer = true;
				m_bReturnToDigitalSteer = true;
			}
			
			pos = m_Rider.GetRacePos();
			if(GetFrameLinearVel() > 2000.0f / pos) {
				SetThrottle(THROTTLE_DOWN);
				m_fAxisThrottle = 0.5f;
			} else {
				SetThrottle(THROTTLE_IDLE);
				m_fAxisThrottle = 0.0f;
			}					
						
			Mul = -10.0f * GetTrackForwardDot();
			if(Mul > 0.0f) {
				Mul = 0.0f;
			}
			
			float Mul2;
			Mul2 = -(m_fCurrentTrackWidthPos - 0.5f) / (0.5f);
			if(Mul2 > 0.6f) {
				Mul2 = 0.6f;
			}			
			if(Mul2 < -0.6f) {
				Mul2 = -0.6f;
			}
			
			m_fAxisSteer = (0.7f * Mul + 0.3f * Mul2);
			
			if(m_fCurrentTrackWidthPos > 0.8f) {
				m_fAxisSteer -= 5.0f * (m_fCurrentTrackWidthPos - 0.8f) * m_fMul;				
			} else if (m_fCurrentTrackWidthPos < 0.3 && m_fCurrentTrackWidthPos > 0.0f) {
				m_fAxisSteer += 3.0f * (m_fCurrentTrackWidthPos) * m_fMul;				
			}
			
			// In this mode a positive axis maps to STEER_LEFT, while AC_OUT_OF_TRACK and
			// AC_DEFECTED pair STEER_LEFT with an axis of -1.
			if(m_fAxisSteer > 0.06f) {
				SetSteer(STEER_LEFT);
			} else if(m_fAxisSteer < -0.06f) {
				SetSteer(STEER_RIGHT);
			} else {
				SetSteer(STEER_IDLE);
			}
			
			// Because && binds tighter than ||, this reads as (progress past the threshold and lap
			// 4 or later) or timer above MAX_AUTORACE_TIME. The progress threshold drops 0.1 per
			// place: position 1 needs 0.85, position 3 needs 0.65.
			if(GetTrackProgress() > 0.85f - 0.1f * (pos - 1) && m_Rider.m_iLapNum >= 4 || m_fAutoControlTimer > MAX_AUTORACE_TIME) {
				SetThrottle(THROTTLE_DOWN);
				m_fAxisThrottle = 1.0f;
				SetSteer(STEER_IDLE);
				m_fAxisSteer = 0.0f;
			}
			
			if(GetFrameLinearVelKMH() < 20.0f) {
				SetSteer(STEER_IDLE);
				m_fAxisSteer = 0.0f;
				SetThrottle(THROTTLE_DOWN);
				m_fAxisThrottle = 1.0f;
			}
			
			break;
		case AC_FALSTART:
			SetSteer(STEER_IDLE);
			m_fAxisSteer = 0.0f;
			SetThrottle(THROTTLE_DOWN);
			m_fAxisThrottle = 1.0f;
			break;
		case AC_DEFECTED: {
			float fParkingLine;
			
			fParkingLine = -0.1f;
			// past the parking line: switch over to parking mode
			if(!(m_fCurrentTrackWidthPos > fParkingLine)) {
				SetThrottle(THROTTLE_DOWN);
				m_fAxisThrottle = 1.0f;
				
				SetAutoControl(true, AC_OUT_OF_TRACK);
			}
			
			// This steering still runs in the same frame after the switch to AC_OUT_OF_TRACK above.
			GetForwardVector(vTemporary);
			vTmp = m_SM.m_vSM_Dir;
			float fDot = 0.0f;
			
			if(m_iCurrentTrackPart != 0 && m_iCurrentTrackPart != 3 && m_iCurrentTrackPart != 4 && m_iCurrentTrackPart != 7) {
				vTmp = m_SM.m_vSM_Right;
				fDot = vTemporary.Dot(vTmp);
				
				if(m_iCurrentTrackPart ==5 || m_iCurrentTrackPart == 6) {
					fDot = -fDot;
				}
			} else {
				fDot = vTemporary.Dot(vTmp);
				if(m_iCurrentTrackPart == 3 || m_iCurrentTrackPart == 4) {
					fDot = -fDot;
				}
			}					
			
			if(m_fCurrentTrackWidthPos < fParkingLine) {
				fDot = -fDot;
			}
			
			if(fDot > 0.1f) {
				SetSteer(STEER_LEFT);
				m_fAxisSteer = -1.0f;
			} else if(fDot < -0.1f) {
				SetSteer(STEER_RIGHT);
				m_fAxisSteer = 1.0f;
			} else {
				SetSteer(STEER_IDLE);
				m_fAxisSteer = 0.0f;
			}
			
			if(GetFrameLinearVelKMH() < 20.0f) {
				SetSteer(STEER_IDLE);
				m_fAxisSteer = 0.0f;
				SetThrottle(THROTTLE_DOWN);
				m_fAxisThrottle = 1.0f;
			}
			break;
		}
		default:
			break;
		}
	}

	
	/**
	*
	* 	If the motor fell or is auto-controlled, is slow and outside the camera frustum, then hide it.
	*
	*/
	public void UpdateAutoHide() {
		if(m_bAutoHidden || m_bIsPlayer || bFallen == false && m_bAutoControl == false) return;
		
		if(IsInFrustum() == true || actorRider.IsInFrustum() == true) return;
		if(bFallen == false && GetFrameLinearVelKMH() < 10.0f) 
			AutoHide();
		else if(bFallen && GetFrameLinearVelKMH() < 10.0f && actorRider.ODE_BodyGetLinearVel(actorRider.ODE_GetBody(0)) < 10.0f)
			AutoHide();
	}
	
	void AutoHide() {
		m_bAutoHidden = true;
		GetPosition(vTemporary);
		GetTrackPerpVector(vTemporary2);
		vTemporary2.Mul(-1.2f * Math.abs(m_fCurrentTrackWidthPos) * m_SM.m_fSM_CurveWidth);
		vTemporary.Add(vTemporary2);
		if(m_bIsPhysical) {
			ODE_EnablePhysics(false);
			actorWheelF.ODE_EnablePhysics(false);
			actorWheelR.ODE_EnablePhysics(false);
			if(bFallen) {				
				actorRider.ODE_EnablePhysics(false);
			}
		}
		
		FromUpForwardPos(Vector.Up, 
			Vector.Forward, 
			vTemporary.AddStatic(Vector.GiveTemp(0.0f, 0.0f, 0.0f)));
		SetDir(vInitialDir);
		if(m_bIsPhysical) {
			actorWheelF.FromUpForwardPos(Vector.Up, 
				Vector.Forward, 
				vTemporary.AddStatic(Vector.GiveTemp(80.0f, 0.0f, 0.0f)));
			actorWheelF.SetDir(Vector.Left);
			actorWheelR.FromUpForwardPos(Vector.Up, 
				Vector.Forward, 
				vTemporary.AddStatic(Vector.GiveTemp(-30.0f, 0.0f, 0.0f)));			
			actorWheelR.SetDir(Vector.Left);
			
			if(bFallen) {
				GetTrackPerpVector(vTemporary2);
				vTemporary2.Mul(-200.0f);
				vTemporary.Add(vTemporary2);
				actorRider.FromUpForwardPos(Vector.Up, 
					Vector.Forward, 
					vTemporary.AddStatic(Vector.GiveTemp(0.0f, 0.0f, 0.0f)));
				actorRider.ODE_EnablePhysics(true);			
			}
			ODE_EnablePhysics(true);
			actorWheelF.ODE_EnablePhysics(true);
			actorWheelR.ODE_EnablePhysics(true);
			actorWheelF.Reset();
			actorWheelR.Reset();
			ZeroPhysics();
		}
		SetVisibleAll(false);
	}
	
	public void SetReplayed(boolean Replayed) {
		m_bIsReplayed = Replayed;
	}
	
	public void SetExcluded(int reason) {
		GameObject.CrashLogInfo(new StringBuffer().append("MotorBase.SetExcluded(").append(reason).append(")\n").toString());
		m_iExcluded = reason;
		m_Rider.SetExcluded(reason);
	}
	
	/**
	* 
	* Save this object to chunk.
	* 
	*/
	public void SGSaveChunk(FileChunk cParent) {
		FileChunk.Log("[MotorBase.SGSaveChunk]\n");
		FileChunk cFC = NewChunk(121, cParent);
		// first parent's data...
		super.SGSaveChunk(cFC);
		// our new data
		cFC.SaveVector(GetPositionVectorVolatile());
		
		// cleanup and return
		cFC.delete();
	}	
	
	/**
	* 
	* Load this object from chunk.
	* 
	*/
	public void SGLoadChunk(FileChunk cParent) {
		FileChunk.Log("[MotorBase.SGLoadChunk]\n");
		FileChunk cFC = LoadChunk(cParent);
		// first parent's data...
		super.SGLoadChunk(cFC);
		// our new data
		SetPosition(cFC.LoadVector());
		
		// cleanup and return
		cFC.delete();
	}
	
	public void SetGravelFXMultiplier(float fMul){
		FXSetParticleRateMul(nFXEmiterIds[0], fMul);
	}
	
	public void SetSmokeFXMultiplier(float fMul) {
		FXSetParticleRateMul(nFXEmiterIds[1], fMul);
	}
	
	public void SetSmokeFXSizeMultiplier(float fMul) {
		FXSetParticleSizeMul(nFXEmiterIds[1], fMul);
	}
	
	public void SetGravelFXVelMul(float fMul) {
		FXSetStartVelocityMul(nFXEmiterIds[0], fMul);
	}
	
	public void ApplySettings() {
		m_fMassFrame = SpeedwaySettings.m_fMassFrame;
		m_fMassWheel = SpeedwaySettings.m_fMassWheel;
		
		m_fThrottleDifferentialBonusMax = SpeedwaySettings.m_fThrottleDifferentialBonusMax;
		fMaxSteerAngle = SpeedwaySettings.fMaxSteerAngle;
		fSteerSpeed = SpeedwaySettings.fSteerSpeed;
		m_fSteerIdleBack = SpeedwaySettings.m_fSteerIdleBack;
		m_fSteerMul = SpeedwaySettings.m_fSteerMul;
		m_fSteeringSensitivity = SpeedwaySettings.m_fSteeringSensitivity;
		m_fDirVelocityDotToFall = SpeedwaySettings.m_fDirVelocityDotToFall;
		m_fDirVelocityDotToFall2 = SpeedwaySettings.m_fDirVelocityDotToFall2;
		m_fPower = SpeedwaySettings.m_fPower;
		m_fMaxRPM = SpeedwaySettings.m_fMaxRPM;
		m_fSpringFactor = SpeedwaySettings.m_fSpringFactor;
		m_fDamperFactor = SpeedwaySettings.m_fDamperFactor;
		m_fAutobalanceTorque = SpeedwaySettings.m_fAutobalanceTorque;
		m_fCounterBalanceTorque = SpeedwaySettings.m_fCounterBalanceTorque;
		m_fPFrictionWheelR = SpeedwaySettings.m_fPFrictionWheelR;
		m_fPFrictionWheelF = SpeedwaySettings.m_fPFrictionWheelF;
		m_fCounterSlideTorque = SpeedwaySettings.m_fCounterSlideTorque;
		m_fFrictionMul = SpeedwaySettings.m_fFrictionMul;
		m_fFrictionThrottleMul = SpeedwaySettings.m_fFrictionThrottleMul;
		m_fFrictionWheelRPMMul = SpeedwaySettings.m_fFrictionWheelRPMMul;
		m_fFrictionStatic = SpeedwaySettings.m_fFrictionStatic;
		m_fFrictionDynamic = SpeedwaySettings.m_fFrictionDynamic;
		m_fFrictionChangeRate = SpeedwaySettings.m_fFrictionChangeRate;
		m_fTrackFrictionInsideMul = SpeedwaySettings.m_fTrackFrictionInsideMul;
		m_fTrackFrictionOutsideMul = SpeedwaySettings.m_fTrackFrictionOutsideMul;
		m_fTrackFrictionWidthStart = SpeedwaySettings.m_fTrackFrictionWidthStart;
		m_fTrackFrictionStadium = SpeedwaySettings.m_fTrackFrictionStadium;
		m_fTrackFrictionBoost = SpeedwaySettings.m_fTrackFrictionBoost;
		m_fControlPointForward = SpeedwaySettings.m_fControlPointForward;
		m_fAutoRecoveryThreshold = SpeedwaySettings.m_fAutoRecoveryThreshold;
		m_fAutoRecoveryPower = SpeedwaySettings.m_fAutoRecoveryPower;
		m_fSteerTimerSpeed = SpeedwaySettings.m_fSteerTimerSpeed;
		m_fSteerTimerMax = SpeedwaySettings.m_fSteerTimerMax;
		m_fSteerTorqueMul = SpeedwaySettings.m_fSteerTorqueMul;
		m_fPartUsageEveryRun = SpeedwaySettings.m_fPartUsageEveryRun;
		m_fPartDamageOnCrash = SpeedwaySettings.m_fPartDamageOnCrash;		
		m_fSlideBoostLooseMul = SpeedwaySettings.m_fSlideBoostLooseMul;
		m_fSlideBoostGainMul = SpeedwaySettings.m_fSlideBoostGainMul;
		m_fSlideBoostThreshold = SpeedwaySettings.m_fSlideBoostThreshold;		
		m_fSlideBoostEffectMul = SpeedwaySettings.m_fSlideBoostEffectMul;
		m_fSlideBoostEffectTimeMul = SpeedwaySettings.m_fSlideBoostEffectTimeMul;
		m_fSlideBoostEffectLooseMul = SpeedwaySettings.m_fSlideBoostEffectLooseMul;
		m_fClutchThrottleUpMulKeyboard = SpeedwaySettings.m_fClutchThrottleUpMulKeyboard;
		m_fClutchThrottleDownMulKeyboard = SpeedwaySettings.m_fClutchThrottleDownMulKeyboard;		
	}

	void ReinitSounds() {
		if(bFallen == true) return;
		if(m_cEngineSounds != null) m_cEngineSounds.Reinitialize();
	}
	
	void MuteSounds() {
		TurnSoundsOff();
	}			

	void SetEngineSound(boolean set) {
		if(set == true) {
			SetEngineSound("bmx", !GetNetIsOwner());
		} else if (m_cEngineSounds != null) {
			m_cEngineSounds.DetachEngineSounds();
		}
	}
	
	void SetSurfaceSounds(boolean set) {
		if(set == true) {
			if(m_iSurfaceSound == -1) {
				m_iSurfaceSound = AttachSound("Data/Sounds/motor/road_gravel.wav", vTempSound, 1000.0f);			
				SetSoundVolume(m_iSurfaceSound, m_fSurfaceSoundVolume);
			}
			if(m_iSlideSound == -1) {
				m_iSlideSound = AttachSound("Data/Sounds/motor/slide_gravel_00.wav", vTempSound, 1000.0f);			
				SetSoundVolume(m_iSlideSound, m_fSlideSoundVolume);
			}
		} else {
			DetachSound(m_iSurfaceSound);
			StopSound(m_iSurfaceSound);
			m_iSurfaceSound = -1;
			
			DetachSound(m_iSlideSound);
			StopSound(m_iSlideSound);
			m_iSlideSound = -1;
		}
	}
	
	void PlayFallSound() {
		int nNum = RandomInt(5);
		AttachOneShotSoundMinMax("Data/Sounds/Collision/Fall_0" + nNum + ".wav", 1000.0f);
	}
	
	float m_fLastFrameTime = -1;
	
	void OnFrame() {
		float fNow = ODE_GetCurrentTime();
		if (m_fLastFrameTime == -1)
			m_fLastFrameTime = fNow;
		float fInterval = fNow - m_fLastFrameTime;
		m_fLastFrameTime = fNow;
		
		m_cEngineSounds.Update(fInterval);	
	}
	
	public String m_sEngineSoundSet = null;
	
	public void SetEngineSound(String sEngine, boolean bSimple) {
		if(m_cEngineSounds == null) return;
	 
		m_sEngineSoundSet = new String(sEngine);
		m_cEngineSounds.SetCar(m_sEngineSoundSet, this);
 	}
	
	boolean IsCarSoundOff() {
		if(m_nCarSoundsMode == CAR_SOUND_MODE_OFF) return true;
		return false;
	}
	
	boolean IsCarSoundFull() {
		if(m_nCarSoundsMode == CAR_SOUND_MODE_FULL) return true;
		return false;
	}
	
 	public void SetCarSoundMode(int nMode) {
 		m_nCarSoundsMode = nMode;
 		ODE_CollisionSoundsEnable(m_nCarSoundsMode != CAR_SOUND_MODE_OFF);
 	}
 	
 	private float GetSmoothRPMValue() {
 		if(bClutchIsPressed == false) return 1200.0f + fRPMWheelR/m_fMaxRPM * 7000.0f;
 		return 1200.0f + fThrottle * 7000.0f;
	}
 	
 	void SetMaxRPM(float fRPM) {
 		m_fMaxRPM_XR = fRPM;
 	}
 	
 	float GetMaxRPM() {
 		return m_fMaxRPM_XR;
 	}
 	
 	void SetMaxHUDRPM(float fHUDRPM) {
 		m_fMaxHUDRPM = fHUDRPM;
 	}
 	
 	float GetMaxHUDRPM() {
 		return m_fMaxHUDRPM;
 	}
 	
 	float GetCurrentRevolutionSmoothRealRPM() {
 		return m_fCurrentRPMSmooth;
 	}

	
	float GetCurrentRevolutionSmoothRealRPMDistorted(){
		float fRPM = GetCurrentRevolutionSmoothRealRPM();
		boolean bDistortedSound = false;
		float fMaxRPM = GetMaxRPM();
		
		if( m_bTractionControllSystem == false ){
			float fTime = ODE_GetCurrentTime();
			if( Math.abs( fRPM - fMaxRPM) < m_fCutRPMDev ){
				if( !m_bHiRPM )m_fLastHiRPM = fTime;
				m_bHiRPM = true;
			}else{
				m_bHiRPM = false;
			}

			if( m_bHiRPM && (fTime-m_fLastHiRPM) > _MIN_TIME_TO_DISTORTION )bDistortedSound = true;
		}
	
		
		if( bDistortedSound && Math.abs( fRPM - fMaxRPM) < m_fCutRPMDev ){
			if( m_fLastDistortionDir < 0 ){
				m_fLastDistortedRPM -= _BASE_DISTORTION_SPEED ;
				
				if( m_fLastDistortedRPM < (fMaxRPM-m_fCurrDistortionRPMDev) ){
					m_fLastDistortedRPM = fMaxRPM-m_fCurrDistortionRPMDev;
					m_fLastDistortionDir = +1;
				}
				
			}else{
				m_fLastDistortedRPM += _BASE_DISTORTION_SPEED ;
				
				if( m_fLastDistortedRPM > fMaxRPM ){
					m_fLastDistortedRPM = fMaxRPM;
					m_fCurrDistortionRPMDev = GameObject.RandomFloat(m_fMinDistortionRPMDev , m_fMinDistortionRPMDev*2  );
					m_fLastDistortionDir = -1;
				}
			}
			
			return m_fLastDistortedRPM;
		}
		
		
		
		return fRPM;
	}
	
	
	float GetCurrentRevolutionSmoothRealRPMDistortedHUD(){
		float fRPMReal = GetCurrentRevolutionSmoothRealRPMDistorted();
		float fMultiplier = Tools.InterpLinear( 1000, GetMaxRPM()  , fRPMReal ) ;
		fMultiplier = 1 + (GetMaxHUDRPM()/GetMaxRPM()-1)*fMultiplier ;
		return fRPMReal * fMultiplier;
	}
	
	
	static float _MIN_TIME_BTW_SOUND_UPDATE = 0.1f;
	static float _SLIDE_SOUND_OUTSIDE_VOLUME_MUL = 0.8f;
	protected float m_fLastUpdateTime = 0;
    float m_fMinSoundSlideVolume = 0.3f;
    
    
	void TurnSoundsOff(){
		Sound_Ride( 0, true, 0, false );
		Sound_FwdSlide( 0, true, -1 );
	}
	
	void UpdateSounds_XR( boolean bReplayMode  ){
		float fTime = ODE_GetCurrentTime();
		if( !bReplayMode && (fTime - m_fLastUpdateTime) < _MIN_TIME_BTW_SOUND_UPDATE )return;
		m_fLastUpdateTime = fTime;
        
        if( IsCarSoundOff() ){
			TurnSoundsOff();
            return;
        }

        int iSurfaceWheel = 0;
		boolean bIsSpikedTyreOnHardSurface = false;
		
		int iSurface = 0;
        if( m_fCurrentTrackWidthPos < 0 )iSurface = 1;
        
        
        float fRideVMin = 0.0f;
        float fRideVMaxOutside = 6000;
		if ( IsCarSoundFull() ){ 
            float fVolume = Tools.InterpLinear( fRideVMin, fRideVMaxOutside, GetFrameLinearVel() );
			
			Sound_Ride( fVolume,false, iSurface, bIsSpikedTyreOnHardSurface );
        }else{
			Sound_Ride( 0,true, 0, false  );
		}
		// slide
		float fSlideVolume = m_fSlideSoundVolume * GetFrameLinearVelKMH() / 110.0f * (1.f-fDirVelocityDot) * 3.f;
		fSlideVolume *=_SLIDE_SOUND_OUTSIDE_VOLUME_MUL;
        if( fSlideVolume < m_fMinSoundSlideVolume )fSlideVolume = m_fMinSoundSlideVolume;
		boolean bSliding = false;
		if( m_bFrictionStatic == false ){
            {
                bSliding = true;
            }
        }
		if( bSliding == false || GetModule().IsTimerFreezed() )Sound_FwdSlide( 0,true, -1  );
		else Sound_FwdSlide( fSlideVolume,false, iSurface );
	}

	void Sound_FwdSlide( float fVolume, boolean bDisable, int iSurface ){
		if( (bDisable || m_iSlideSurface != iSurface ) && m_iFwdSlide != 0 ) {
			DetachSound( m_iFwdSlide );
			m_iFwdSlide = 0;
		}

		if( m_iFwdSlide == 0 && fVolume >0 &&bDisable == false){
			String st=null;
			st = GameType.ms_Stadium.GetSlideSurfaceWav( iSurface );
			
			
			if (st != null )m_iFwdSlide = AttachSound(st);
			m_iSlideSurface = iSurface;
		}
		if (m_iFwdSlide != 0) GameObject.SetSoundVolume(m_iFwdSlide,fVolume*m_VGlobal);
	}

	int m_iRideSurface = -1;

	void Sound_Ride( float fVolume, boolean bDisable, int iSurface, boolean bIsSpikedTyreOnHardSurface ){
		if( (bDisable || m_iRideSurface != iSurface ) && m_iRide != 0 ) {
			DetachSound( m_iRide );
			m_iRide = 0;
		}

		if( m_iRide == 0 && fVolume > 0 && bDisable == false){
			String st=null;
			st = GameType.ms_Stadium.GetRideSurfaceWav( iSurface );
				
				if (st != null )m_iRide = AttachSound(st);
			m_iRideSurface = iSurface;
		}
		if (m_iRide != 0)GameObject.SetSoundVolume(m_iRide,fVolume*m_VGlobal);
	}

	
	void SetVisibleAll( boolean set ){
		if( actorRider != null) actorRider.EnableRendering( set );
		if( actorMotor != null) actorMotor.EnableRendering( set );

		if( meshFakeWheelF != null )meshFakeWheelF.EnableRendering( set );
		if( meshFakeWheelR != null )meshFakeWheelR.EnableRendering( set );

		if( meshWheelF != null )meshWheelF.EnableRendering( set );
		if( meshWheelR != null ) meshWheelR.EnableRendering( set );
		if( meshSteer != null ) meshSteer.EnableRendering( set );
		if( meshSteerAd != null ) meshSteerAd.EnableRendering( set );
		if( meshFakeSteerAd != null ) meshFakeSteerAd.EnableRendering( set );
		if( meshHelmet != null ) meshHelmet.EnableRendering( set );
		EnableRendering( set );

		if( meshFullAnimation != null ) meshFullAnimation.EnableRendering( set );
		if( meshFullAnimationHelmet != null ) meshFullAnimationHelmet.EnableRendering( set );
		if( meshFullAnimationSteerAd != null ) meshFullAnimationSteerAd.EnableRendering( set );
	}

	void SetAnimationMode( int mode ){ 
		m_iAnimMode = mode;
		switch( mode ){
			case AM_FULL:{
				if( actorRider != null) actorRider.EnableRendering( false );
				if( actorMotor != null) actorMotor.EnableRendering( false );
				if( meshFakeWheelF != null ) meshFakeWheelF.EnableRendering( false );
				if( meshFakeWheelR != null ) meshFakeWheelR.EnableRendering( false );
				if( meshWheelF != null )meshWheelF.EnableRendering( false );
				if( meshWheelR != null )meshWheelR.EnableRendering( false );
				if( meshSteer != null ) meshSteer.EnableRendering( false );
				if( meshSteerAd != null ) meshSteerAd.EnableRendering( false );
				if( meshFakeSteerAd != null ) meshFakeSteerAd.EnableRendering( false );
				if( meshHelmet != null ) meshHelmet.EnableRendering( false );
				EnableRendering( false );
			
				if( meshFullAnimation != null ) meshFullAnimation.EnableRendering( true );
				if( meshFullAnimationHelmet != null ) meshFullAnimationHelmet.EnableRendering( true );
				if( meshFullAnimationSteerAd != null ) meshFullAnimationSteerAd.EnableRendering( true );
				
				if( meshFullAnimation != null )meshFullAnimation.StopAnimSeq("dummy01",m_iFARiderLastAnimID,true);
				if( meshFullAnimation != null )meshFullAnimation.StopAnimSeq("bip01",m_iFAMotorLastAnimID,true);
				if( meshFullAnimation != null ){
					float fTime  = RandomFloat( 60 );
					int iSeq = RandomInt( 5 )+1;
					m_iFARiderLastAnimID = meshFullAnimation.PlayAnim("dummy01", "Start"+iSeq, 1, true, fTime );
					m_iFAMotorLastAnimID = meshFullAnimation.PlayAnim("bip01", "Start"+iSeq, 1, true, fTime );
				}

			}break;
			case AM_RACE:{
				EnableFX( true );
				if( actorRider != null) actorRider.EnableRendering( true );
				if( actorMotor != null) actorMotor.EnableRendering( true );
				if( meshWheelF != null )meshWheelF.EnableRendering( true );
				if( meshWheelR != null )meshWheelR.EnableRendering( true );
				if( meshHelmet != null ) meshHelmet.EnableRendering( true );

				if( meshFakeWheelF != null )meshFakeWheelF.EnableRendering( false );
				if( meshFakeWheelR != null ) meshFakeWheelR.EnableRendering( false );
				if( meshSteer != null ) meshSteer.EnableRendering( false );
				if( meshFakeSteerAd != null ) meshFakeSteerAd.EnableRendering( false );
				if( meshSteerAd != null ) meshSteerAd.EnableRendering( false );	
				EnableRendering( false );
				
				if( actorRider != null ){
					int id = actorRider.GetElementID("helm");
					actorRider.HideElement(id);
				}
				
				RaceAnim( ANIM_STRAIGHT_1, 1 );

                // The idle race anim is seeded at a random time, except for the camera rider while
                // CM_FPP_PLAYER is active.
                if( m_Rider!=null && m_Rider.m_RaceManager != null ){
					if( m_Rider.m_RaceManager.GetCameraRider() != m_Rider ){
                       RaceAnim( ANIM_START_STIFF, 1, RandomFloat(1.f) );
                    }else if( SpeedwayGame.ms_nCameraMode!= CameraManager.CM_FPP_PLAYER && GameType.m_iLastCameraMode != CameraManager.CM_FPP_PLAYER){
                       RaceAnim( ANIM_START_STIFF, 1, RandomFloat(1.f) );
                    }
                }
				
				
				if( meshFullAnimationHelmet != null ) meshFullAnimationHelmet.EnableRendering( false );
				if( meshFullAnimationSteerAd != null ) meshFullAnimationSteerAd.EnableRendering( false );
				if( meshFullAnimation != null )meshFullAnimation.EnableRendering( false );

				if( meshFullAnimation != null )meshFullAnimation.StopAnimSeq("dummy01",m_iFARiderLastAnimID,true);
				if( meshFullAnimation != null )meshFullAnimation.StopAnimSeq("bip01",m_iFAMotorLastAnimID,true);
				
			}break;
			case AM_CRASH:{
				if( meshFullAnimation != null )meshFullAnimation.EnableRendering( false );
				if( meshFullAnimation != null )meshFullAnimation.StopAnimSeq("dummy01",m_iFARiderLastAnimID,true);
				if( meshFullAnimation != null )meshFullAnimation.StopAnimSeq("bip01",m_iFAMotorLastAnimID,true);
				if( meshFullAnimationHelmet != null ) meshFullAnimationHelmet.EnableRendering( false );
				if( meshFullAnimationSteerAd != null ) meshFullAnimationSteerAd.EnableRendering( false );
				if( actorMotor != null) actorMotor.EnableRendering( false );
				if( meshWheelF != null )meshWheelF.EnableRendering( false );
				if( meshWheelR != null )meshWheelR.EnableRendering( false );				
				if( meshSteerAd != null ) meshSteerAd.EnableRendering( false );	

				if( actorRider != null) actorRider.EnableRendering( true );
				if( meshFakeWheelF != null )meshFakeWheelF.EnableRendering( true );
				if( meshFakeWheelR != null ) meshFakeWheelR.EnableRendering( true );
				if( meshSteer != null ) meshSteer.EnableRendering( true );
				if( meshFakeSteerAd != null ) meshFakeSteerAd.EnableRendering( true );
				if( meshHelmet != null ) meshHelmet.EnableRendering( true );
				EnableRendering( true );

			}break;
		}
	}
	
	
	public void RaceAnim( int id, int count, float time ){
		// AM_CRASH blocks every timed race anim.
		if( m_iAnimMode == AM_CRASH)return;
		
		m_iLastRequestedId = id;
		
		if( m_bIsPlayer  ){
			
            if( GameType.GetInstance().GetRaceManager().m_CameraManager.GetMode() == CameraManager.CM_FPP_PLAYER )return;
		}
		
		m_iRiderLastAnimID = actorRider.PlayAnimAtTime("dummy_przechyl", m_sAnimNames[id], time, count, true );
		m_iMotorLastAnimID = actorMotor.PlayAnimAtTime("dummy01", m_sAnimNames[id], time, count, true );
	}
	int m_iAnimCount = 0;
	public void RaceAnim( int id, int count ){
  
        if( m_bCrazy360 )return;
		if( m_bRocket )return;

		// These filters apply only before the finish. After it, any id plays. In AM_CRASH only the
		// turn anims pass, and after the hard-turn exit anim or during a wheelie only slide anims
		// (and ANIM_WHEELIE after the exit) pass.
		if( m_Rider.m_bIsFinished == false ){
			if( m_iAnimMode == AM_CRASH && id != ANIM_TURN_LEFT && id != ANIM_TURN_RIGHT)return;
			if( m_bHardTurnExitAnimPlayed && (id != ANIM_WHEELIE) && !IsSlideAnim(id)  )return;
			if( IsWheelieNow() && !IsSlideAnim(id) ) return;	
  
		}
		m_iLastRequestedId = id;
		
		++m_iAnimCount;
		
		if( m_bIsPlayer  ){
			
            // In CM_FPP_PLAYER the player's bike plays only ANIM_360, ANIM_ROCKET, ANIM_WHEELIE
            // until finished.
            if( GameType.GetInstance().GetRaceManager().m_CameraManager.GetMode() == CameraManager.CM_FPP_PLAYER && id != ANIM_360 && id != ANIM_ROCKET && id != ANIM_WHEELIE && !m_bIAmFinished ){
				
				return;
			}
		}
   
		m_iRiderLastAnimID = actorRider.PlayAnim("dummy_przechyl", m_sAnimNames[id], count );
		m_iMotorLastAnimID = actorMotor.PlayAnim("dummy01", m_sAnimNames[id], count );
	}
	
	public boolean IsRaceAnimOver( int id ){
		if( id != m_iLastRequestedId )return false;
		
		if( GetRaceAnimFrame(id) >= m_fAnimLengths[ id ] ) return true;	
		return false;
	}
	

	// slide animations occupy ids 8..19
	public boolean IsSlideAnim( int id ){
		if( id >= ANIM_ENTER_SLIDE_1 && id <= ANIM_SLIDE_4 )return true;
		return false;
	}
	
	public void KillRaceAnims(){
		actorRider.StopAnimSeq( m_iRiderAnimElemID, m_iRiderLastAnimID, true );
		actorMotor.StopAnimSeq( m_iMotorAnimElemID, m_iMotorLastAnimID, true);
		
		CrashLogInfo("KillAnims \n");
	}
	public float GetRaceAnimFrame( int id ){
		return actorRider.GetAnimFrame( m_iAnimIDs[ id ] );
	}


	public void RaceResultAnim( int place ){
        // Set first so the CM_FPP_PLAYER filter in RaceAnim lets the result anims through.
        m_bIAmFinished = true;
        int iSeq = ANIM_WINNER_1;
		
		// For GT_GP_TRAINING a qualifying run plays ANIM_WINNER_1 only when the total time beats
		// the bonus item's lap time, and never a placement anim. A fallen or broken run falls
		// through to the placement anims below.
		if( m_Rider.m_RaceManager.GetRaceType()  == RaceManager.GT_GP_TRAINING ){
			if( bFallen == false && m_Rider.m_RaceManager.m_bRaceBreaked == false && League.IsInstance() ){

				Item it =  Items.ms_oItems.GetBonusItem(League.GetInstance().GetTournamentNumber() );
				if( it != null ) {
					if( m_Rider.m_fTotalTime < it.GetLapTime() ){
						RaceAnim( ANIM_WINNER_1, 1 );
					}
				}
				return;
			}
		}else if( m_Rider.m_RaceManager.GetRaceType()  == RaceManager.GT_TRAINING ){
			return;// no anims
		}
		
		if( place ==1 ){
			iSeq += RandomInt( 4 );
			RaceAnim( iSeq, 1 );

			CrashLogInfo("RaceResultAnim: "+iSeq+" ,place: "+place+ "\n" );
		}else if( place ==2 ){
			if( RandomInt( 100 ) < 60 ){
				iSeq = ANIM_WINNER_1;
				if( RandomInt( 100 ) < 50 )iSeq+=3;
				
				RaceAnim( iSeq, 1 );
				CrashLogInfo("RaceResultAnim: "+iSeq+" ,place: "+place+ "\n" );
			}else{
				CrashLogInfo("RaceResultAnim: NONE ,place: "+place+ "\n" );
			}

		}else if( place ==3 ){
			if( RandomInt( 100 ) < 30 ){
				iSeq = ANIM_LOOSER_1;
				iSeq += RandomInt( 2 );
				RaceAnim( iSeq, 1 );
				CrashLogInfo("RaceResultAnim: "+iSeq+" ,place: "+place+ "\n" );
			}else{
				CrashLogInfo("RaceResultAnim: NONE ,place: "+place+ "\n" );
			}

		}else if( place ==4 ){
			iSeq =  ANIM_LOOSER_1;
			iSeq+= RandomInt( 2 );
			RaceAnim( iSeq, 1 );
		}
	}

	void UpdateShake(){
		m_fShakeTimer-= GetTimeDelta();
		if( m_fShakeTimer <= 0 ){
			float fSpeedMul =  GetFrameLinearVelKMH() / m_fShakeSpeedDiv;
			m_fShakeTimer = RandomFloat(m_fShakeIntervalMin,m_fShakeIntervalMax );
			m_fShakeTarget = RandomFloat( m_fShakeAmpMin, m_fShakeAmpMax ) * fSpeedMul;
		}
		m_fShakeCurrent+= (m_fShakeTarget-m_fShakeCurrent)*m_fShakeSoften;

	}

	public float GetStartTime(){
		return m_fInitialStartDelay;
	}
	
	public float GetStartBoost(){
		return m_fStartBoostMul * m_fStartBoostMaxTime;
	}

	public int ChooseSlideVariant( ){
		int iStartVar = 0;
		if( m_fCurrentTrackWidthPos >= 0.75f )	iStartVar = 3;
			else
		if( m_fCurrentTrackWidthPos >= 0.5f )	iStartVar = 2;
			else
		if( m_fCurrentTrackWidthPos >= 0.25f )	iStartVar = 1;
			else
													iStartVar = 0;
		return iStartVar;
	}

	
	public void OnTapeTouched(){
if( m_bTapeTouched )return;
			m_bTapeTouched = true;
			
			m_bRocket = false;
			actorRider.StopAnim(actorRider.GetElementID("dummy_przechyl"));
			actorMotor.StopAnim(actorMotor.GetElementID("dummy01"));	
			RaceAnim( ANIM_LOOSER_1+ RandomInt(2), 1 );
			
			DisableCallMethod("RocketFall");
	}
	void KillFPS( int level ){
		m_iKillFPSLevel = level;
	}
	
	void RA_EnterSlide( int id ) {
			RaceAnim( ANIM_ENTER_SLIDE_1+id,  1);
	}
	void RA_SlideLoop( int id) {
		RaceAnim( ANIM_SLIDE_1+id, -1 );
	}
	
	void SetSteerAd( int id, boolean set){
		if( id==0 ){
			meshFullAnimationSteerAd.EnableRendering(set);
		}else if( id==1 ){
			meshFakeSteerAd.EnableRendering(set);
		}else if( id==2 ){
			meshSteerAd.EnableRendering(set);
		}
	}
}
