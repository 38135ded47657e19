/*
 * Loads tuning values from five script files into public static fields that other code reads
 * directly: physics, AI difficulty, cameras, track records and one misc value. Each parser asks
 * GameObject to parse its file into a chain of ParseKeyword entries and walks the chain with
 * GetNext. It matches each entry by name, copies a parameter into the matching field, then deletes
 * the chain. A field keeps its initializer, or its last loaded value, when its key is absent or
 * its file fails to parse; a failed parse is reported through GameObject.CrashLogError.
 * GetInstance builds the one object on first use, which runs Reload and copies the audio volumes;
 * Reload can be called again later to re-read every file.
 */
import java.util.ArrayList;

/**
 * Although an instance exists, all state is static. The object serves only as a first-use trigger
 * for loading the files and reading the volumes.
 */
public class SpeedwaySettings
{
    //Singleton
    static SpeedwaySettings m_sInstance = null;

    //Filenames
    static String _PHYSICS_SETTINGS_FILENAME = "data/SpeedwayPhysics.scr";
    /**
     * The paths are handed unchanged to GameObject.ParseFile. They are static but not final, so
     * code that reassigns one before Reload makes Reload read a different file.
     */
    static String _AI_SETTINGS_FILENAME = "data/SpeedwayAI.scr";
    static String _CAMERA_SETTINGS_FILENAME = "data/SpeedwayCameras.scr";
    static String _TRACK_RECORDS_FILENAME = "data/SpeedwayRecords.scr";
    static String _MISC_SETTINGS_FILENAME = "data/SpeedwayMisc.scr";

    //Physics
    public static float m_fMassFrame = 500.0f;
    /**
     * Unlike the scaled keys further down, mass keys are stored exactly as written in the file.
     */
    public static float m_fMassWheel = 40.0f;

    public static float m_fThrottleDifferentialBonusMax = 2.0f;

    /**
     * This field and fSteerSpeed lack the m_ prefix used by the other fields, but they are parsed
     * the same way from MaxSteerAngle and SteerSpeed.
     */
    public static float fMaxSteerAngle = 0.4f;
    public static float fSteerSpeed = 2.0f;
    public static float m_fSteerIdleBack = 8.0f;
    public static float m_fSteerMul = 1.0f;
    public static float m_fSteeringSensitivity = 1.0f;

    public static float m_fDirVelocityDotToFall = 0.25f;
    public static float m_fDirVelocityDotToFall2 = 0.2f;

    /**
     * This default is already in final units. The file gives Power in thousands, so a line "Power
     * 90" reproduces this 90000.
     */
    public static float m_fPower = 90000.0f;
    public static float m_fMaxRPM = 140.0f;
    /**
     * SpringFactor and DamperFactor are also read in thousands: a file value of 10 yields 10000
     * and 0.6 yields 600.
     */
    public static float m_fSpringFactor = 10000.0f;
    public static float m_fDamperFactor = 600.0f;

    /**
     * All five torque and wheel-friction values here are read in thousands, so a file value of
     * 80000 for AutobalanceTorque gives the 80000000 shown.
     */
    public static float m_fAutobalanceTorque = 80000000.0f;
    public static float m_fCounterBalanceTorque = 300000000.0f;
    public static float m_fPFrictionWheelR = 5500000.0f;
    public static float m_fPFrictionWheelF = 1350000.0f;
    public static float m_fCounterSlideTorque = 120000000.0f;

    /**
     * No key in the physics file assigns these three multipliers, so within this class they keep
     * their initializers across every Reload.
     */
    public static float m_fFrictionMul = 1.0f;
    public static float m_fFrictionThrottleMul = 1.0f;
    public static float m_fFrictionWheelRPMMul = 1.0f;
    public static float m_fFrictionStatic = 3.0f;
    public static float m_fFrictionDynamic = 1.0f;
    public static float m_fFrictionChangeRate = 5.0f;

    public static float m_fTrackFrictionInsideMul = 1.0f;
    public static float m_fTrackFrictionOutsideMul = 1.3f;
    public static float m_fTrackFrictionWidthStart = 0.5f;
    public static float m_fTrackFrictionStadium = 1.0f;
    public static float m_fTrackFrictionBoost = 15.0f;

    public static float m_fControlPointForward = 300.0f;

    /**
     * The file stores these flags as integers. Only a value of exactly 1 turns a flag on; 0, 2 or
     * -1 all turn it off.
     */
    public static boolean m_bLyingDownPossible = false;
    public static boolean m_bLieDownRecover = false;
    public static float m_fAutoRecoveryThreshold = 0.25f;
    public static float m_fAutoRecoveryPower = 1.6f;
    public static float m_fSteerTimerSpeed = 2.0f;
    public static float m_fSteerTimerMax = 2.3f;
    public static float m_fSteerTorqueMul = 0.8f;

    public static float m_fHitSpeedToFall = 1000.0f;

    public static float m_fPartUsageEveryRun = 0.01f;
    public static float m_fPartDamageOnCrash = 0.05f;
    public static float m_fPartGlobalMul = 1.0f;

    public static float m_fDisplaySpeedMul = 1.0f;

    public static float m_fSlideBoostLooseMul = 1.2f;
    public static float m_fSlideBoostGainMul = 2.0f;
    public static float m_fSlideBoostThreshold = 0.85f;
    public static float m_fSlideBoostEffectMul = 2.0f;
    public static float m_fSlideBoostEffectTimeMul = 1.0f;
    public static float m_fSlideBoostEffectLooseMul = 0.4f;

    public static float m_fStartThrottleMiddle = 0.6f;
    public static float m_fStartThrottleOverMul = 0.3f;

    public static float m_fClutchThrottleUpMulKeyboard = 1.0f;
    public static float m_fClutchThrottleDownMulKeyboard = 1.0f;

    public static float m_fDefectTimeMin = 10.0f;
    public static float m_fDefectTimeMaxRandom = 30.0f;

    public static float m_fPlayerMaxSpeedMul = 1.0f;

    public static float m_fWheelieBoostMul = 0.2f;
    public static float m_fWheelieTurnMul = 0.2f;
    public static float m_fWheelieTime = 2.0f;

    /**
     * No parser in this class reads this value, so Reload never changes it.
     */
    public static float m_fNetSlowdownMul = 0.89f;

    //AI
    public static float m_fDifficultyMul_Global = 1.0f;
    /**
     * These public multipliers are derived. ParseAISettingsFile rewrites each one as its base
     * value times m_fDifficultyMul_Global, so a direct assignment lasts only until the next
     * Reload.
     */
    public static float m_fDifficultyMul_Easy = 0.96f;
    public static float m_fDifficultyMul_Normal = 1.0f;
    public static float m_fDifficultyMul_Hard = 1.1f;
    public static float m_fDifficultyMul_Ultra = 1.13f;

    public static float m_fDifficultyMulFriction_Easy = 0.96f;
    public static float m_fDifficultyMulFriction_Normal = 1.0f;
    public static float m_fDifficultyMulFriction_Hard = 1.1f;
    public static float m_fDifficultyMulFriction_Ultra = 1.13f;

    // the per-difficulty values as read from the AI file, before the global factor
    private static float m_fBaseDifficultyMul_Easy = 0.96f;
    private static float m_fBaseDifficultyMul_Normal = 1.0f;
    private static float m_fBaseDifficultyMul_Hard = 1.1f;
    private static float m_fBaseDifficultyMul_Ultra = 1.13f;
    private static float m_fBaseDifficultyMulFriction_Easy = 0.96f;
    private static float m_fBaseDifficultyMulFriction_Normal = 1.0f;
    private static float m_fBaseDifficultyMulFriction_Hard = 1.1f;
    private static float m_fBaseDifficultyMulFriction_Ultra = 1.13f;

    /**
     * The start-delay multipliers are stored as read and are not scaled by the global difficulty
     * factor, unlike the multipliers above.
     */
    public static float m_fDifficultyMulStartDelay_Easy = 1.3f;
    public static float m_fDifficultyMulStartDelay_Normal = 1.1f;
    public static float m_fDifficultyMulStartDelay_Hard = 0.9f;
    public static float m_fDifficultyMulStartDelay_Ultra = 0.8f;

    public static float m_fVisitorMul = 1.0f;
    public static float m_fMoraleMul = 1.0f;

    /**
     * This is read with GetIParam, so the file value is taken as an integer.
     */
    public static int m_iAICrazy360Probability = 0;

    //Cameras
    public static float m_fMinMotorSpeed = 0.0f;
    /**
     * All six camera fields come from the camera file under key names that match the field names
     * without their m_ and type prefixes.
     */
    public static float m_fMaxMotorSpeed = 200.0f;
    public static float m_fMotorSpeedDistanceChange = -600.0f;
    public static float m_fMotorSpeedHeightChange = 40.0f;
    public static float m_fMotorSpeedFOVChange = 40.0f;
    public static boolean m_bLockStadiumWalk = false;

    //Sound
    public static int m_iSFXVolume = 5;
    /**
     * The three volumes are not read from any file. The constructor copies them once from
     * GameObject's audio settings, and Reload leaves them alone.
     */
    public static int m_iMusicVolume = 5;
    public static int m_iCommentVolume = 5;

    //Management
    public static float m_fPartSellRate = 1.0f;

    //Track
    public static ArrayList m_TotalRecords = new ArrayList();
    /**
     * Raw lists of boxed Float. ParseTrackRecordsFile fills both together, so position i in each
     * refers to the same Record line.
     */
    public static ArrayList m_LapRecords = new ArrayList();

    //Miscellaneous
    public static float m_fSpeedToInjure = 110.0f;

    /**
     * Private, so only GetInstance creates the object.
     */
    private SpeedwaySettings()
    {
        // The instance is stored before loading, so a GetInstance call that happens during Reload
        // finds this object instead of building a second one.
        m_sInstance = this;

        Reload();

        // The volumes are read after Reload, so they come from GameObject and not from any
        // settings file.
        m_iSFXVolume = GameObject.GetAudioFXVolume();
        m_iMusicVolume = GameObject.GetAudioWaveVolume();
        m_iCommentVolume = GameObject.GetAudioSpeechVolume();
    }

    /**
     * The first call builds and returns the object. Each later call returns that same stored
     * object.
     */
    public static SpeedwaySettings GetInstance()
    {
        if(m_sInstance == null)
        {
            // The new object is returned directly; its constructor has already stored it in
            // m_sInstance.
            return new SpeedwaySettings();
        }

        return m_sInstance;
    }

    /**
     * Reparses all five files in this fixed order. The physics, camera and misc fields are
     * overwritten. The record lists are rebuilt, and the AI multipliers are recomputed from their
     * unscaled values and the global factor. Reload does not need an instance, since every field is static.
     */
    public static void Reload()
    {
        // Each parser handles its own missing file by logging. This method checks no results, so a
        // failed file leaves its fields as they were, and the later files are still read.
        ParsePhysicsSettingsFile();
        ParseAISettingsFile();
        ParseCameraSettingsFile();
        ParseTrackRecordsFile();
        ParseMiscSettingsFile();
    }

    private static void ParsePhysicsSettingsFile()
    {
        // ParseFile returns the head of a keyword chain, or null when the file cannot be parsed.
        ParseKeyword root = GameObject.ParseFile(_PHYSICS_SETTINGS_FILENAME);
        ParseKeyword key = null;

        if(root != null)
        {
            key = root;

            // Keys may come in any order. A key that appears twice is applied twice, so its last
            // occurrence wins, and names that match no branch are skipped.
            while(key != null)
            {
                // The chain of else-ifs means each entry sets at most one field.
                if(key.Equals("MassFrame"))
                {
                    m_fMassFrame = key.GetFParam(0);
                }
                else if(key.Equals("MassWheel"))
                {
                    m_fMassWheel = key.GetFParam(0);
                }
                else if(key.Equals("ThrottleDifferentialBonusMax"))
                {
                    m_fThrottleDifferentialBonusMax = key.GetFParam(0);
                }
                else if(key.Equals("MaxSteerAngle"))
                {
                    fMaxSteerAngle = key.GetFParam(0);
                }
                else if(key.Equals("SteerSpeed"))
                {
                    fSteerSpeed = key.GetFParam(0);
                }
                else if(key.Equals("SteerIdleBack"))
                {
                    m_fSteerIdleBack = key.GetFParam(0);
                }
                else if(key.Equals("SteerMul"))
                {
                    m_fSteerMul = key.GetFParam(0);
                }
                else if(key.Equals("SteeringSensitivity"))
                {
                    m_fSteeringSensitivity = key.GetFParam(0);
                }
                else if(key.Equals("DirVelocityDotToFall"))
                {
                    m_fDirVelocityDotToFall = key.GetFParam(0);
                }
                else if(key.Equals("DirVelocityDotToFall2"))
                {
                    m_fDirVelocityDotToFall2 = key.GetFParam(0);
                }
                else if(key.Equals("Power"))
                {
                    // The file value is multiplied by 1000 here, so the file holds thousands. For
                    // example, 90 becomes 90000 and 0.5 becomes 500.
                    m_fPower = key.GetFParam(0) * 1000.0f;
                }
                else if(key.Equals("MaxRPM"))
                {
                    m_fMaxRPM = key.GetFParam(0);
                }
                else if(key.Equals("SpringFactor"))
                {
                    m_fSpringFactor = key.GetFParam(0) * 1000.0f;
                }
                else if(key.Equals("DamperFactor"))
                {
                    m_fDamperFactor = key.GetFParam(0) * 1000.0f;
                }
                else if(key.Equals("AutobalanceTorque"))
                {
                    // Same scaling: a file value of 300000 for CounterBalanceTorque stores
                    // 300000000.
                    m_fAutobalanceTorque = key.GetFParam(0) * 1000.0f;
                }
                else if(key.Equals("CounterBalanceTorque"))
                {
                    m_fCounterBalanceTorque = key.GetFParam(0) * 1000.0f;
                }
                else if(key.Equals("PFrictionWheelR"))
                {
                    m_fPFrictionWheelR = key.GetFParam(0) * 1000.0f;
                }
                else if(key.Equals("PFrictionWheelF"))
                {
                    m_fPFrictionWheelF = key.GetFParam(0) * 1000.0f;
                }
                else if(key.Equals("CounterSlideTorque"))
                {
                    m_fCounterSlideTorque = key.GetFParam(0) * 1000.0f;
                }
                else if(key.Equals("FrictionStatic"))
                {
                    m_fFrictionStatic = key.GetFParam(0);
                }
                else if(key.Equals("FrictionDynamic"))
                {
                    m_fFrictionDynamic = key.GetFParam(0);
                }
                else if(key.Equals("FrictionChangeRate"))
                {
                    m_fFrictionChangeRate = key.GetFParam(0);
                }
                else if(key.Equals("TrackFrictionInsideMul"))
                {
                    m_fTrackFrictionInsideMul = key.GetFParam(0);
                }
                else if(key.Equals("TrackFrictionOutsideMul"))
                {
                    m_fTrackFrictionOutsideMul = key.GetFParam(0);
                }
                else if(key.Equals("TrackFrictionWidthStart"))
                {
                    m_fTrackFrictionWidthStart = key.GetFParam(0);
                }
                else if(key.Equals("TrackFrictionStadium"))
                {
                    m_fTrackFrictionStadium = key.GetFParam(0);
                }
                else if(key.Equals("TrackFrictionBoost"))
                {
                    m_fTrackFrictionBoost = key.GetFParam(0);
                }
                else if(key.Equals("ControlPointForward"))
                {
                    m_fControlPointForward = key.GetFParam(0);
                }
                else if(key.Equals("LyingDownPossible"))
                {
                    // A value such as 2 clears the flag instead of leaving it unchanged.
                    if(key.GetIParam(0) == 1)
                    {
                        m_bLyingDownPossible = true;
                    }
                    else
                    {
                        m_bLyingDownPossible = false;
                    }
                }
                else if(key.Equals("LieDownRecover"))
                {
                    if(key.GetIParam(0) == 1)
                    {
                        m_bLieDownRecover = true;
                    }
                    else
                    {
                        m_bLieDownRecover = false;
                    }
                }
                else if(key.Equals("AutoRecoveryThreshold"))
                {
                    m_fAutoRecoveryThreshold = key.GetFParam(0);
                }
                else if(key.Equals("AutoRecoveryPower"))
                {
                    m_fAutoRecoveryPower = key.GetFParam(0);
                }
                else if(key.Equals("SteerTimerSpeed"))
                {
                    m_fSteerTimerSpeed = key.GetFParam(0);
                }
                else if(key.Equals("SteerTimerMax"))
                {
                    m_fSteerTimerMax = key.GetFParam(0);
                }
                else if(key.Equals("SteerTorqueMul"))
                {
                    m_fSteerTorqueMul = key.GetFParam(0);
                }
                else if(key.Equals("HitSpeedToFall"))
                {
                    m_fHitSpeedToFall = key.GetFParam(0);
                }
                else if(key.Equals("PartUsageEveryRun"))
                {
                    m_fPartUsageEveryRun = key.GetFParam(0);
                }
                else if(key.Equals("PartDamageOnCrash"))
                {
                    m_fPartDamageOnCrash = key.GetFParam(0);
                }
                else if(key.Equals("PartGlobalMul"))
                {
                    m_fPartGlobalMul = key.GetFParam(0);
                }
                else if(key.Equals("DisplaySpeedMul"))
                {
                    m_fDisplaySpeedMul = key.GetFParam(0);
                }
                else if(key.Equals("SlideBoostLooseMul"))
                {
                    m_fSlideBoostLooseMul = key.GetFParam(0);
                }
                else if(key.Equals("SlideBoostGainMul"))
                {
                    m_fSlideBoostGainMul = key.GetFParam(0);
                }
                else if(key.Equals("SlideBoostThreshold"))
                {
                    m_fSlideBoostThreshold = key.GetFParam(0);
                }
                else if(key.Equals("SlideBoostEffectMul"))
                {
                    m_fSlideBoostEffectMul = key.GetFParam(0);
                }
                else if(key.Equals("SlideBoostEffectTimeMul"))
                {
                    m_fSlideBoostEffectTimeMul = key.GetFParam(0);
                }
                else if(key.Equals("SlideBoostEffectLooseMul"))
                {
                    m_fSlideBoostEffectLooseMul = key.GetFParam(0);
                }
                else if(key.Equals("StartThrottleMiddle"))
                {
                    m_fStartThrottleMiddle = key.GetFParam(0);
                }
                else if(key.Equals("StartThrottleOverMul"))
                {
                    m_fStartThrottleOverMul = key.GetFParam(0);
                }
                else if(key.Equals("ClutchThrottleUpMulKeyboard"))
                {
                    m_fClutchThrottleUpMulKeyboard = key.GetFParam(0);
                }
                else if(key.Equals("ClutchThrottleDownMulKeyboard"))
                {
                    m_fClutchThrottleDownMulKeyboard = key.GetFParam(0);
                }
                else if(key.Equals("DefectTimeMin"))
                {
                    m_fDefectTimeMin = key.GetFParam(0);
                }
                else if(key.Equals("DefectTimeMaxRandom"))
                {
                    m_fDefectTimeMaxRandom = key.GetFParam(0);
                }
                else if(key.Equals("PlayerMaxSpeedMul"))
                {
                    m_fPlayerMaxSpeedMul = key.GetFParam(0);
                }
                else if(key.Equals("WheelieBoostMul"))
                {
                    m_fWheelieBoostMul = key.GetFParam(0);
                }
                else if(key.Equals("WheelieTurnMul"))
                {
                    m_fWheelieTurnMul = key.GetFParam(0);
                }
                else if(key.Equals("WheelieTime"))
                {
                    m_fWheelieTime = key.GetFParam(0);
                }

                // The next entry is fetched before the loop condition is checked, so the walk ends
                // when GetNext returns null after the last entry.
                key = key.GetNext();
            }

            // The whole chain is released through its head only after the walk is done. The loop
            // variable is null by then, and no parsed entry is used afterwards.
            root.delete();
        }
        else
        {
            // On failure nothing is assigned, so every physics field keeps its current value.
            GameObject.CrashLogError(new StringBuffer().append("Unable to parse ").append(_PHYSICS_SETTINGS_FILENAME).append("\n").toString());
        }
    }

    private static void ParseAISettingsFile()
    {
        // AI keys follow the same walk-and-match scheme as the physics file.
        ParseKeyword root = GameObject.ParseFile(_AI_SETTINGS_FILENAME);
        ParseKeyword key = null;

        if(root != null)
        {
            key = root;

            while(key != null)
            {
                // The global factor is stored as read. It is not multiplied into anything until
                // the walk finishes, so it may appear before or after the per-difficulty keys in
                // the file.
                if(key.Equals("DifficultyMul_Global"))
                {
                    m_fDifficultyMul_Global = key.GetFParam(0);
                }
                else if(key.Equals("DifficultyMul_Easy"))
                {
                    // The per-difficulty keys fill the private base fields, not the public ones.
                    // This keeps the unscaled value available for the multiplication below.
                    m_fBaseDifficultyMul_Easy = key.GetFParam(0);
                }
                else if(key.Equals("DifficultyMul_Normal"))
                {
                    m_fBaseDifficultyMul_Normal = key.GetFParam(0);
                }
                else if(key.Equals("DifficultyMul_Hard"))
                {
                    m_fBaseDifficultyMul_Hard = key.GetFParam(0);
                }
                else if(key.Equals("DifficultyMul_Ultra"))
                {
                    m_fBaseDifficultyMul_Ultra = key.GetFParam(0);
                }
                else if(key.Equals("DifficultyMulFriction_Easy"))
                {
                    m_fBaseDifficultyMulFriction_Easy = key.GetFParam(0);
                }
                else if(key.Equals("DifficultyMulFriction_Normal"))
                {
                    m_fBaseDifficultyMulFriction_Normal = key.GetFParam(0);
                }
                else if(key.Equals("DifficultyMulFriction_Hard"))
                {
                    m_fBaseDifficultyMulFriction_Hard = key.GetFParam(0);
                }
                else if(key.Equals("DifficultyMulFriction_Ultra"))
                {
                    m_fBaseDifficultyMulFriction_Ultra = key.GetFParam(0);
                }
                else if(key.Equals("DifficultyMulStartDelay_Easy"))
                {
                    m_fDifficultyMulStartDelay_Easy = key.GetFParam(0);
                }
                else if(key.Equals("DifficultyMulStartDelay_Normal"))
                {
                    m_fDifficultyMulStartDelay_Normal = key.GetFParam(0);
                }
                else if(key.Equals("DifficultyMulStartDelay_Hard"))
                {
                    m_fDifficultyMulStartDelay_Hard = key.GetFParam(0);
                }
                else if(key.Equals("DifficultyMulStartDelay_Ultra"))
                {
                    m_fDifficultyMulStartDelay_Ultra = key.GetFParam(0);
                }
                else if(key.Equals("VisitorMul"))
                {
                    m_fVisitorMul = key.GetFParam(0);
                }
                else if(key.Equals("MoraleMul"))
                {
                    m_fMoraleMul = key.GetFParam(0);
                }
                else if(key.Equals("AICrazy360Probability"))
                {
                    // This is an integer read through GetIParam; other code decides how to
                    // interpret the number.
                    m_iAICrazy360Probability = key.GetIParam(0);
                }

                key = key.GetNext();
            }

            root.delete();
        }
        else
        {
            // Even after this log, the base fields and global factor still hold their previous
            // values, and the scaling below reuses them.
            GameObject.CrashLogError(new StringBuffer().append("Unable to parse ").append(_AI_SETTINGS_FILENAME).append("\n").toString());
        }

        // This runs even when the AI file failed to parse, so the built-in defaults are scaled
        // too. It multiplies the unscaled values, so each call of this method applies the global
        // factor exactly once. For example, with DifficultyMul_Global 0.9, Easy 0.96
        // becomes 0.864.
        m_fDifficultyMul_Easy = m_fBaseDifficultyMul_Easy * m_fDifficultyMul_Global;
        m_fDifficultyMul_Normal = m_fBaseDifficultyMul_Normal * m_fDifficultyMul_Global;
        m_fDifficultyMul_Hard = m_fBaseDifficultyMul_Hard * m_fDifficultyMul_Global;
        m_fDifficultyMul_Ultra = m_fBaseDifficultyMul_Ultra * m_fDifficultyMul_Global;
        m_fDifficultyMulFriction_Easy = m_fBaseDifficultyMulFriction_Easy * m_fDifficultyMul_Global;
        m_fDifficultyMulFriction_Normal = m_fBaseDifficultyMulFriction_Normal * m_fDifficultyMul_Global;
        m_fDifficultyMulFriction_Hard = m_fBaseDifficultyMulFriction_Hard * m_fDifficultyMul_Global;
        m_fDifficultyMulFriction_Ultra = m_fBaseDifficultyMulFriction_Ultra * m_fDifficultyMul_Global;
    }

    private static void ParseCameraSettingsFile()
    {
        // A missing camera file leaves the camera fields at their initializers or last loaded
        // values.
        ParseKeyword root = GameObject.ParseFile(_CAMERA_SETTINGS_FILENAME);
        ParseKeyword key = null;

        if(root != null)
        {
            key = root;

            while(key != null)
            {
                if(key.Equals("MinMotorSpeed"))
                {
                    m_fMinMotorSpeed = key.GetFParam(0);
                }
                else if(key.Equals("MaxMotorSpeed"))
                {
                    m_fMaxMotorSpeed = key.GetFParam(0);
                }
                else if(key.Equals("MotorSpeedDistanceChange"))
                {
                    m_fMotorSpeedDistanceChange = key.GetFParam(0);
                }
                else if(key.Equals("MotorSpeedHeightChange"))
                {
                    m_fMotorSpeedHeightChange = key.GetFParam(0);
                }
                else if(key.Equals("MotorSpeedFOVChange"))
                {
                    m_fMotorSpeedFOVChange = key.GetFParam(0);
                }
                else if(key.Equals("LockStadiumWalk"))
                {
                    // Same rule as the physics flags, in one expression: only an integer 1 turns
                    // the lock on.
                    m_bLockStadiumWalk = key.GetIParam(0) == 1;
                }

                key = key.GetNext();
            }

            root.delete();
        }
        else
        {
            // On failure nothing is assigned here either.
            GameObject.CrashLogError(new StringBuffer().append("Unable to parse ").append(_CAMERA_SETTINGS_FILENAME).append("\n").toString());
        }
    }

    private static void ParseTrackRecordsFile()
    {
        // Each Record line carries two floats: parameter 0 is the total time and parameter 1 is
        // the lap time.
        ParseKeyword root = GameObject.ParseFile(_TRACK_RECORDS_FILENAME);
        ParseKeyword key = null;

        if(root != null)
        {
            key = root;
            // These locals only carry the two values from the current Record line into the lists.
            float fRecordTotal;
            float fRecordLap;

            // Clearing happens only after a successful parse. If the file fails, the records from
            // the previous load stay in place instead of being emptied.
            m_TotalRecords.clear();
            m_LapRecords.clear();

            while(key != null)
            {
                // Lines other than Record are skipped and do not shift the record indices.
                if(key.Equals("Record"))
                {
                    fRecordTotal = key.GetFParam(0);
                    fRecordLap = key.GetFParam(1);

                    // Both lists are appended together, so a total and a lap record always share
                    // an index. That index is the count of Record lines read before this one
                    // in the current file. The lists are emptied before the file is read.
                    m_TotalRecords.add(new Float(fRecordTotal));
                    m_LapRecords.add(new Float(fRecordLap));
                }

                key = key.GetNext();
            }

            // The chain is released after both lists have been filled.
            root.delete();
        }
        else
        {
            // Because the lists are cleared only inside the success branch, this path keeps the
            // earlier records readable through the two getters.
            GameObject.CrashLogError(new StringBuffer().append("Unable to parse ").append(_TRACK_RECORDS_FILENAME).append("\n").toString());
        }
    }

    private static void ParseMiscSettingsFile()
    {
        // This file supplies one key, SpeedToInjure. Any other names in it are skipped.
        ParseKeyword root = GameObject.ParseFile(_MISC_SETTINGS_FILENAME);
        ParseKeyword key = null;

        if(root != null)
        {
            key = root;

            while(key != null)
            {
                // A repeated SpeedToInjure line overrides earlier ones, as in the other files.
                if(key.Equals("SpeedToInjure"))
                {
                    m_fSpeedToInjure = key.GetFParam(0);
                }

                key = key.GetNext();
            }

            root.delete();
        }
        else
        {
            // On failure m_fSpeedToInjure keeps its initializer or last loaded value.
            GameObject.CrashLogError(new StringBuffer().append("Unable to parse ").append(_MISC_SETTINGS_FILENAME).append("\n").toString());
        }
    }

    /**
     * StadiumId is taken as the position of a Record line in the records file. For example, with
     * three Record lines, ids 0 to 2 return stored totals.
     */
    public static float GetTotalRecord(int StadiumId)
    {
        // Ids at or past the list size fall through to 0.0f. With three records, id 3 returns
        // 0.0f, as it does when the file had no Record lines.
        if(StadiumId < m_TotalRecords.size())
        {
            // The list is raw, so each element is cast back to Float and unboxed.
            return ((Float)m_TotalRecords.get(StadiumId)).floatValue();
        }

        // A result of 0.0f can mean either that no record exists for the id or that the file
        // itself stored a zero.
        return 0.0f;
    }

    /**
     * Mirrors GetTotalRecord for lap times, using the second parameter of the same Record line.
     */
    public static float GetLapRecord(int StadiumId)
    {
        // Both lists grow together, so this bound check gives the same result as the one in
        // GetTotalRecord.
        if(StadiumId < m_LapRecords.size())
        {
            return ((Float)m_LapRecords.get(StadiumId)).floatValue();
        }

        // As with the total record, a 0.0f result means no lap record was loaded for this id, or
        // the file stored zero.
        return 0.0f;
    }
}
