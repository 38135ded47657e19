/*
 * Runs one race session and estimates results for riders who have not finished. The constructor
 * that takes a module path loads the stadium module, then builds the race manager and audience on
 * it, and registers the new object as the static instance that GetInstance returns. Destroy undoes
 * this. It deletes the race manager and the stadium module, resets profiles when no league exists,
 * reactivates the GUI, clears the instance and restores the sim mode that SetSimulation saved.
 * CalcResults rereads its weights from a script on every call, adds an estimated time for each
 * unfinished rider and then re-sorts the riders.
 */
import java.util.ArrayList;

//-------------------------------------------------------------------------------
// Bazowa klasa obs³uguj¹ca ModuleRace (inicjalizacja/deinicjalizacja, itp.).
//-------------------------------------------------------------------------------
public abstract class GameType
{
	/**
	 * Created and set up only by the module-path constructor; it stays null when the no-argument
	 * constructor is used.
	 */
	public AudienceManager	m_AudienceManager=null;

    /**
     * The game-type values are distinct bits, but ms_GameType is compared against them with ==,
     * never masked, so it must hold exactly one of them.
     */
    public final static int GT_TRAINING = 0x0001;
    public final static int GT_SINGLE_RACE = 0x0002;
    public final static int GT_TOURNAMENT = 0x0004;
	public final static int GT_REPLAY = 0x0008;
    public final static int GT_LEAGUE = 0x0010;

	/**
	 * Only stored and read through the two accessors below.
	 */
	boolean m_bDedicated=false;

	public boolean IsGameDedicated() { return m_bDedicated; }
	public void SetGameDedicated(boolean	bDedicated)
	{
		m_bDedicated=bDedicated;
	}
	
	//*******************<STATIC>********************************
	
    static int ms_GameType;
    /**
     * A raw list handed unchanged to GameSingleRace when a single race is created.
     */
    static ArrayList ms_Profiles;
    static Stadium ms_Stadium;
    
	/**
	 * Both constructors reset this to -1, so each new game starts with no remembered camera mode.
	 */
	public static int m_iLastCameraMode=-1;
    
    /**
     * Returns the most recently constructed game. It is null before any game is built and after
     * Destroy.
     */
    public static GameType GetInstance()
	{
		return ms_Game;
	}

	/**
	 * Builds the game chosen in the menus for ms_GameType: the stadium in ms_Stadium and, for a
	 * single race, the riders in ms_Profiles. A tournament is built by the league from the teams
	 * selected in SpeedwayGame.
	 */
	static void CreateNewGame()
	{
		// GT_REPLAY, GT_LEAGUE and any other value match no branch, so nothing is created for
		// them.
		if (ms_GameType == GT_TRAINING)
			new GameTraining(ms_Stadium, SpeedwayGame.ms_oPlayerProfile.m_oProfile);
		else if (ms_GameType == GT_SINGLE_RACE)
			new GameSingleRace(ms_Stadium, ms_Profiles);
		else if (ms_GameType == GT_TOURNAMENT)
			League.GetInstance().SingleTournament();
	}
	//*******************</STATIC>*******************************
	
	//*******************<CONFIG>********************************
	//--------------------Setup results

	static 	final String 		m_RandomResultsSCR="RandomResults.scr";

	//multiplers
	static		float	m_fMul_TeamRank=0.35f				;
	/**
	 * Default weights of each factor in CalcResults. ParseRandomResultsFile overwrites them on
	 * every call with any values found in the script.
	 */
	static		float	m_fMul_StadiumLike=0.15f			;
	static		float	m_fMul_Morale=0.20f					;
	static		float	m_fMul_Diff=0.20f					;
	static		float	m_fMul_Random=0.20f					;

	//time multiplers
	static		float	m_fTimeMul_TeamRank_Low=2.0f		;
	/**
	 * Time multipliers turn each weighted factor into a change added to the stadium's best AI
	 * time. The team-rank term uses the High value in both the league branch and the single-race
	 * branch.
	 */
	static		float	m_fTimeMul_TeamRank_High=6.0f		;
	static		float	m_fTimeMul_StadiumLike=3.0f			;
	static		float	m_fTimeMul_Morale=1.0f				;
	/**
	 * Picked by SpeedwayGame.m_nDifficulty values 0 to 3. Any other difficulty leaves the
	 * multiplier at 0.
	 */
	static		float	m_fTimeMul_Diff_Easy=-1.0f			;
	static		float	m_fTimeMul_Diff_Normal=-0.2f		;
	static		float	m_fTimeMul_Diff_Hard=1.0f			;
	static		float	m_fTimeMul_Diff_Ultra=1.3f			;
	static		float	m_fTimeMul_Random=2.0f				;

	/**
	 * The tweaker acts only when the league point gap is at least the minimum difference and a
	 * draw from RandomInt(100) is at or below the act probability.
	 */
	static boolean m_bTweaker_Enabled=true;
	static int m_iTweaker_MinPointDifferenceToAct=8;
	static int m_iTweaker_ActProbability=100;


	//*************************</CONFIG>**************************


	//********************************<LEVEL>****************************//

	//**************************<Managers>***********************//
	protected GUIModule m_oGuiModule = GUIModule.GetInstance();
    /**
     * Null until the module-path constructor builds it, and set back to null by Destroy, which is
     * why the accessors below check for null.
     */
    protected RaceManager m_oRaceMgr;

    protected RaceRiders m_oRiders;
    /**
     * Static and shared by all games; CalcResults reads m_fBestTimeAI from it as the base time.
     */
    protected static Stadium m_oStadium;
    /**
     * Static so that DestroyStadium can release it without an instance, and so that LoadStadium
     * can delete a module left by an earlier game.
     */
    static SpeedwayModule m_oSpeedwayModule;
    protected SpeedwayGame m_oGame;



	//****************************<\Managers>********************//

	static 	GameType ms_Game=null;
    /**
     * Registers this object as the current game without loading a stadium or creating a race
     * manager.
     */
    protected GameType()
	{

		m_oGame=SpeedwayGame.GetSingleton();
        ms_Game=this;
		m_iLastCameraMode=-1;

	}


    /**
     * LoadStadium must run first because RaceManager.New is given the module it stores in
     * m_oSpeedwayModule.
     */
    protected GameType(String module_path ,String ScreenTex,String BlurredScreenTex )
	{
		m_oGame=SpeedwayGame.GetSingleton();
        ms_Game=this;
    	LoadStadium(module_path,ScreenTex,BlurredScreenTex);

		m_oRaceMgr = RaceManager.New(m_oSpeedwayModule,this);

		m_AudienceManager=new AudienceManager();
		m_AudienceManager.SetupAudience(-1);
		m_AudienceManager.SetAudienceMood(0.f);

		// The starter figure is found by name and hidden if it exists; a missing object is
		// tolerated.
		StarterMan sm = (StarterMan)SpeedwayModule.GetObjectByName("STARTER_MAN");
		if(sm!=null)sm.Show(false);
		m_iLastCameraMode=-1;
	}
	//------------------------------------
	// Dekonstruckja
	//------------------------------------
	void Destroy()
   	{
		// The race manager is deleted only while the stadium module still exists. It is nulled so
		// that later calls through the accessors return null.
		if((m_oSpeedwayModule!=null) && (m_oRaceMgr!=null))
			{
				m_oRaceMgr.delete();
	 		m_oRaceMgr=null;
			}



		// Outside a league the player, rider and team profiles are reset; inside a league they are
		// left untouched.
		if (League.IsInstance() == false)
		{
			SpeedwayGame.ResetPlayerProfile();

            SpeedwayGame.ResetAllRiderProfiles();
            SpeedwayGame.ResetAllTeamProfiles();
		}

		// Runs after the race manager is deleted, so the manager never outlives the module it was
		// built on.
		DestroyStadium();



		GameObject.LogR("GameType.Destroy() "+GameType.ms_GameType+";\n");
		GUIModule.GetInstance().Activate();
		// Zwolnienie Singletona do pustka
		ms_Game=null;
		// -1 means SetSimulation never ran, so there is no saved mode to put back.
		if(m_iPreNetSimulation!=-1)
		{
			Game.LogR("$$!$$ - restoring SimMode: "+m_iPreNetSimulation+"\n");
			SpeedwayGame.ms_nSimMode=m_iPreNetSimulation;
		}

		GameObject.LogR("GameType.Destroy()...OK;\n");

	}
	//------------------------------------
	static void DestroyStadium()
	{

		// The null check and the reset make repeated calls do nothing.
		if (m_oSpeedwayModule != null)
		{
			m_oSpeedwayModule.delete();
			m_oSpeedwayModule = null;
		}
	}
	//------------------------------------
	void RaceReplay()
	{

		// Does nothing when there is no race manager.
		if(m_oRaceMgr!=null)m_oRaceMgr.SetStateReplay();
	}
	//------------------------------------
	void RaceRestart()
	{
		// Does nothing when there is no race manager.
		if(m_oRaceMgr!=null)m_oRaceMgr.SetStateRestart();
	}
	//------------------------------------
	void RaceEnds()
	{
		// Tears down first, so the league garage or the main GUI opens with no race module loaded.
		Destroy();
		GUIModule.GetInstance().HideAllGUIs();

	    // ms_GameType is static and survives Destroy. A training or single race started while a
	    // league exists returns to the league garage, and every other case shows the main menu.
	    if (League.IsInstance() && (ms_GameType == GT_TRAINING || ms_GameType == GT_SINGLE_RACE))
		{
		    SpeedwayGame.GetSingleton().EnterLeagueGarage();
	    }
        else
        {
            GUIModule.GetInstance().ShowGUI(GUIModule.GUI_MAIN);
        }
    }
    //------------------------------------
    void EndRace(Rider riders_[])
	{
    }
    //------------------------------------
    // Ends a race left before its finish: CalcResults estimates the times of the riders still on
    // track and the results follow as after a broken race.
    void EndRace(RaceRiders riders_)
	{
		// Results are computed before RaceEnd so the race manager sees the final times and order.
		// m_oRaceMgr must not be null here.
		CalcResults(riders_);
		m_oRaceMgr.RaceEnd();
    }

    //------------------------------------
    public Rider GetHumanRider()
	{
        // m_oRiders is never assigned in this class, so this reads whatever the concrete game
        // stored in it.
        return m_oRiders.GetRiderHuman();
    }

    public RaceManager GetRaceManager() { return m_oRaceMgr; }

	/**
	 * Returns null when no race manager exists.
	 */
	public ReplayManager GetReplayManager() { return  m_oRaceMgr==null ? null : m_oRaceMgr.m_ReplayMgr; }
	public VirtualReferee GetVirtualReferee() { return  m_oRaceMgr==null ? null : m_oRaceMgr.m_VirtualReferee; }


    /**
     * Hides the menus, deletes any previous module and fills the loading bar. It then loads,
     * activates and measures the new module and hides the bar. Finally it deactivates the GUI
     * module for the race; Destroy reactivates it.
     */
    void LoadStadium(String stadium_path_ ,String ScreenTex,String BlurredScreenTex)
	{

	m_oGuiModule.HideAllGUIs();
	GUIModule.GetInstance().GetGUI(GUIModule.GUI_BACKGROUND).ForceHide();


	// The old module is deleted without being nulled; the field is overwritten by the load below.
	if(m_oSpeedwayModule!=null)  m_oSpeedwayModule.delete();


	GameObject.LogR("# LoadStadium - start: "+stadium_path_);


    GUIModule.ms_oLoadingBar.SetStadium(ScreenTex,BlurredScreenTex);

    // Any type other than training, single race or replay shows the team panel, which needs
    // League.m_TeamHome and League.m_TeamVisitor to be non-null.
    if (ms_GameType!=GT_TRAINING && ms_GameType != GT_SINGLE_RACE && ms_GameType != GT_REPLAY)
    {
        GUIModule.ms_oLoadingBar.ShowTeams(true);
        GUIModule.ms_oLoadingBar.SetHomeName(League.m_TeamHome.GetName());
        GUIModule.ms_oLoadingBar.SetVisitorName(League.m_TeamVisitor.GetName());
        GUIModule.ms_oLoadingBar.SetHomeLogo(League.m_TeamHome.m_Profile.m_sSkin);
        GUIModule.ms_oLoadingBar.SetVisitorLogo(League.m_TeamVisitor.m_Profile.m_sSkin);
        GUIModule.ms_oLoadingBar.SetHomeRank(League.m_TeamHome.m_Profile.m_fRank);
        GUIModule.ms_oLoadingBar.SetVisitorRank(League.m_TeamVisitor.m_Profile.m_fRank);
        GUIModule.ms_oLoadingBar.MarkPlayerTeam(League.m_TeamHome.IsPlayerTeam());
        // Looks up the earlier event between the same two teams; only a completed one supplies a
        // score.
        LeagueEvent LastEvent = League.GetInstance().GetEventByTeams(League.m_TeamHome,League.m_TeamVisitor,false);
        if (LastEvent != null && LastEvent.IsCompleted())
        {
            // The visitor's points are passed first, then the home team's points.
            GUIModule.ms_oLoadingBar.SetLastResult(LastEvent.GetVisitorPoints(), LastEvent.GetHomePoints());
        }
        else
        {
            // -1 for both scores when there is no completed earlier event.
            GUIModule.ms_oLoadingBar.SetLastResult(-1, -1);
        }

    }
    else GUIModule.ms_oLoadingBar.ShowTeams(false);
    GUIModule.ms_oLoadingBar.ForceShow();

	// The loaded module must be a SpeedwayModule or the cast fails.
	m_oSpeedwayModule = (SpeedwayModule) m_oGame.LoadModule(stadium_path_);

    m_oSpeedwayModule.Activate();
    m_oSpeedwayModule.MeasureCurrentStadium();
    GUIModule.ms_oLoadingBar.Hide();

	m_oGuiModule.Deactivate();


	GameObject.LogR("# LoadStadium - end: "+m_oSpeedwayModule.GetName());
    }



    /* losowanie wyników; Wplyw na wyniki ma:
    *  - ranking druzyny
    *  - stadion (gospodarze maja przewage)
    *  - morale
    *  - poziom trudnosci
    *  - losowosc
    *  - tweaker (przy duzej roznicy punktow)
   */
   	//-------------------------------------------------------------------------------
   	public static void CalcResults(RaceRiders oRiders_)
	{


		// The script is parsed on every call, so edits to it apply at the next estimate; keys
		// missing from it keep their current values.
		ParseRandomResultsFile();

		Game.LogR("$$!$$ #######################\n");


		// Tweak state shared across the loop: the two wait counters and the count of riders
		// already tweaked.
		boolean bTweak=false;

		int iWaitTweakDown=0;
		int iWaitTweakUp=0;
		int iRidersTweaked=0;

		boolean bHomeNeedsHelp=false;
		boolean bAwayNeedsHelp=false;

		// The tweaker needs a league instance with a visitor team.
		if(m_bTweaker_Enabled && League.IsInstance() && League.m_TeamVisitor!=null)
		{
			int iHomePoints=League.m_TeamHome.GetPoints();
			int iAwayPoints=League.m_TeamVisitor.GetPoints();

			//only tweak when the point difference is large enough

			int iDiff=iHomePoints-iAwayPoints;
			// For example, home 10 points and away 20 gives iDiff -10; |-10| is at least 8, so the
			// tweaker may act and the home side is treated as behind.
			if(Math.abs(iDiff) >= m_iTweaker_MinPointDifferenceToAct)
			{
				int iRandomValue=GameObject.RandomInt(100);
				if(iRandomValue <= m_iTweaker_ActProbability) //tweak
				{
					Game.LogR("$$!$$ TWEAKER ON\n");
					bTweak=true;

					// A negative gap means the home team is behind; otherwise the away team is.
					if (iDiff<0)
					{
						bHomeNeedsHelp=true;
						// Each counter is drawn from RandomInt(2) and gives how many eligible
						// riders are skipped before that kind of tweak is applied.
						iWaitTweakUp=GameObject.RandomInt(2);
						iWaitTweakDown=GameObject.RandomInt(2);
						Game.LogR("$$!$$ - oops, HOME needs help!!!\n");
					}
					else
					{
						bAwayNeedsHelp=true;
						iWaitTweakUp=GameObject.RandomInt(2);
						iWaitTweakDown=GameObject.RandomInt(2);

						Game.LogR("$$!$$ - oops, AWAY needs help!!!\n");
					}
				}
			}
		}

       	// Riders are visited by position 1 to number as ordered on entry. The QSort after the loop
       	// reorders them by their new total times.
       	for (int i = 0 ; i < oRiders_.number; i ++)//losuj wyniki
        {
			// Riders whose progress equals Rider.RACE_FINISHED are skipped, so times already
			// earned are not changed.
			Rider r=oRiders_.GetRiderOnPos(i+1);
            // Riders whose progress is exactly Rider.RACE_FINISHED keep their time untouched.
            if (r.GetRaceProgress() != Rider.RACE_FINISHED)//jest  od razu meta
            {
                Team OpponentTeam = null;
                // The opponent is the other of the league's home and visitor teams; it stays null
                // outside a league or for a rider with no team.
                if (League.IsInstance())
                {
                	if(r.m_Team!=null)
	                    if (r.m_Team.AmIVisitor())
	                    {
	                    	OpponentTeam = League.m_TeamHome;
	                    }
	                    else OpponentTeam = League.m_TeamVisitor;
                }


				//RANKING DRU¯YN
				//diff from our team to enemy, >0 - enemy better, <0 - we are better

				float fChange_TeamRank=0.f;
				// Opponent rank minus own rank: positive when the opponent ranks higher.
				float fTeamRankDiff=0.f;
				if(League.IsInstance() && OpponentTeam!=null)
				{
					// For example, opponent rank 3 and own rank 4 give -1, and -1 × 0.35 × 6 =
					// -2.1, a faster time. Reversed ranks give +2.1, which the clamp below resets
					// to 0.
					fTeamRankDiff=OpponentTeam.GetRank() - r.m_Team.GetRank();
					fChange_TeamRank=fTeamRankDiff * m_fMul_TeamRank * m_fTimeMul_TeamRank_High;

				}
				else
				{	//single race
					float fTeamRank=r.m_Profile.m_TeamProfile.GetRank() * r.GetLocalSkill();

					// For example, a product of 7.5 gives 0.35 × (5 - 7.5) / 5 × 6 = -1.05. A
					// product of 2.5 gives +1.05, which the clamp below resets to 0, so this term
					// can only lower the time.
					fChange_TeamRank=m_fMul_TeamRank * (5.f-fTeamRank)/5.f*m_fTimeMul_TeamRank_High;
				}

				//if our team stronger, do not change result
				if(fChange_TeamRank > 0.f)fChange_TeamRank=0.f;




				//-----------------------------------Stadium favours the home team
				float fChange_StadiumLike=0.f;
				// Only in a tournament. Visitor riders get 0.15 × 3 = 0.45 added with the
				// defaults, while home riders get nothing.
				if(GetInstance() instanceof GameTournament)
				{
					if(r.m_Team.AmIVisitor())
					{
						fChange_StadiumLike=m_fMul_StadiumLike * m_fTimeMul_StadiumLike;
					}
				}

				//-----------------------------------
				//higher morale gives a faster time
				float fChange_Morale=0.f;
				float fMorale=0.f;

				// Morale is negated so that higher morale lowers the time; for example, morale 2
				// gives 0.2 × 1 × -2 = -0.4.
				if(GetInstance() instanceof GameTournament)
				{
					fMorale=-r.m_Team.GetMorale();
					fChange_Morale=m_fMul_Morale * m_fTimeMul_Morale * fMorale;
				}

				//------------------------------------
				//dodaj nagrode za poziom trudnoœci

				float fChange_Diff=0.f;
				float fDiffMul=0.f;
				// Only in a tournament. The sign of the difficulty multiplier is flipped between
				// the player's team and the others.
				if(GetInstance() instanceof GameTournament)
				{
					if(SpeedwayGame.m_nDifficulty==0) fDiffMul=m_fTimeMul_Diff_Easy;
					else
					if(SpeedwayGame.m_nDifficulty==1) fDiffMul=m_fTimeMul_Diff_Normal;
					else
					if(SpeedwayGame.m_nDifficulty==2) fDiffMul=m_fTimeMul_Diff_Hard;
					else
					if(SpeedwayGame.m_nDifficulty==3) fDiffMul=m_fTimeMul_Diff_Ultra;

					// With Hard, the player's riders get 0.2 × 1.0 = +0.2 and the opposing riders
					// get -0.2. With Easy, the player's riders get -0.2 and the opponents get
					// +0.2.
					if(r.m_Team.IsPlayerTeam())
					{
						Game.LogR("$$!$$ - from player team\n");
						//if we're player team, give bonus for difficulty
						fChange_Diff=m_fMul_Diff * (fDiffMul);
					}
					else
					{
						Game.LogR("$$!$$ - from enemy team\n");
						//if not, NEGATIVE value
						fChange_Diff=m_fMul_Diff * (-fDiffMul);
					}
				}
				//-----------------------------------

				float fChange_Random=m_fMul_Random * GameObject.RandomFloat(-1.f,1.f) * m_fTimeMul_Random;
				// With the defaults the random term just above spans ±0.4. The tweak term stays 0
				// unless the tweaker acts on this rider.
				float fChange_Tweak=0.f;//if tweaker give a hand

				// The tweak limit counts riders from both teams together. The leading team's
				// riders get +2.0 after iWaitTweakDown skips, and the trailing team's riders get
				// -0.5 after iWaitTweakUp skips. Only one needs-help flag is ever set, so a rider
				// gets at most one tweak.
				if(bTweak && iRidersTweaked<2) //tweak at most two riders
				{
					if(r.m_Team.AmIVisitor())
					{
						if(bHomeNeedsHelp)
						{
							if(iWaitTweakDown==0)
							{
								// The visitor team is ahead here, so this rider is slowed.
								fChange_Tweak=+2.0f; //go slow
								iRidersTweaked++;


							}
							else iWaitTweakDown--;
						}
						if(bAwayNeedsHelp)
						{
							if(iWaitTweakUp==0)
							{
								// The visitor team is behind here, so this rider is sped up.
								fChange_Tweak-=0.5f; //go fast
								iRidersTweaked++;
							}
							else iWaitTweakUp--;
						}
					}
					else
					{
						//home team
						if(bAwayNeedsHelp && iWaitTweakDown==0)
						{
							// The home team is ahead here, so this rider is slowed.
							fChange_Tweak=+2.0f; //go slow
							iRidersTweaked++;
						}
						else if(bAwayNeedsHelp) iWaitTweakDown--;
						if(bHomeNeedsHelp)
						{
							if(iWaitTweakUp==0)
							{
								// The home team is behind here, so this rider is sped up.
								fChange_Tweak-=0.5f; //go fast
								iRidersTweaked++;
							}
							else iWaitTweakUp--;
						}
					}

				}

                //-----------------------------------

                float total=m_oStadium.m_fBestTimeAI
                		+fChange_TeamRank
                		+fChange_StadiumLike
						+fChange_Morale
						+fChange_Diff
						+fChange_Random
						+fChange_Tweak;

                // Only the unfinished share of the race is added. For example, a best AI time of
                // 60 and changes summing to -0.5 give a total of 59.5; a progress of 2 adds 59.5 ×
                // 2 / 4 = 29.75, and a progress of 4 would add nothing.
                r.m_fTotalTime += total *(4.f - r.GetRaceProgress())/4.f ;

				// The logged total is the sum of the changes, since the base time is subtracted
				// back out.
				String sLog=
				"$$!$$ RANDOM RESULT FOR "+i+" ("+r.m_Profile.m_iRankIndex+"-"+r.m_Profile.GetNamesShort()+" - "+r.GetTeamName()+")"+
				"\n$$!$$ Change_GP: "+fChange_TeamRank+" (rank_diff: "+fTeamRankDiff+")"+
				"\n$$!$$ Change_SL: "+fChange_StadiumLike+
				"\n$$!$$ Change_M : "+fChange_Morale+" ("+fMorale+")"+
				"\n$$!$$ Change_DF: "+fChange_Diff+" ("+fDiffMul+")"+
				"\n$$!$$ Change_R : "+fChange_Random+
				"\n$$!$$ Change_T : "+fChange_Tweak+(fChange_Tweak!=0.f ? " sponsored by Tweaker" : "")+
				"\n$$!$$ ----------------------"+
				"\n$$!$$ ## Total : "+(total - m_oStadium.m_fBestTimeAI)+
				"\n$$!$$ Result   : "+r.m_fTotalTime+" (was "+m_oStadium.m_fBestTimeAI+
				"\n$$!$$ --------------------------------)\n";

				GameObject.LogR(sLog);
            }
        }

		//sort riders again according to new times
        oRiders_.QSort(RaceRiders.CMP_TIME);
    }

	//-------------------------------------------------------------------------------
	static void ParseRandomResultsFile()
	{
  		// If ParseFile returns null the loop is skipped and every setting keeps its current value.
  		ParseKeyword key;

  		key = GameObject.ParseFile(m_RandomResultsSCR);
		while(key != null)
        {
			// Each known keyword sets one field from its first parameter, and unknown keywords are
			// ignored. Tweaker_Enabled becomes true only when its parameter equals 1.
			if (key.Equals("Weight_TeamRank"))m_fMul_TeamRank=key.GetFParam(0);
			else
			if (key.Equals( "Weight_StadiumLike"	)	)m_fMul_StadiumLike=key.GetFParam(0);
			else
			if (key.Equals( "Weight_Morale"			)	)m_fMul_Morale=key.GetFParam(0);
			else
			if (key.Equals( "Weight_Diff"			)	)m_fMul_Diff=key.GetFParam(0);
			else
			if (key.Equals( "Weight_Random"			)	)m_fMul_Random=key.GetFParam(0);

			else
			if (key.Equals( "Mul_TeamRank_Low"		)	)m_fTimeMul_TeamRank_Low=key.GetFParam(0);
			else
			if (key.Equals( "Mul_TeamRank_High"		)	)m_fTimeMul_TeamRank_High=key.GetFParam(0);
			else
			if (key.Equals( "Mul_StadiumLike"		)	)m_fTimeMul_StadiumLike=key.GetFParam(0);
			else
			if (key.Equals( "Mul_Morale"			)	)m_fTimeMul_Morale=key.GetFParam(0);

			else
			if (key.Equals( "Mul_Diff_Easy"			)	)m_fTimeMul_Diff_Easy=key.GetFParam(0);
			else
			if (key.Equals( "Mul_Diff_Normal"		)	)m_fTimeMul_Diff_Normal=key.GetFParam(0);
			else
			if (key.Equals( "Mul_Diff_Hard"			)	)m_fTimeMul_Diff_Hard=key.GetFParam(0);
			else
			if (key.Equals( "Mul_Diff_Ultra"		)	)m_fTimeMul_Diff_Ultra=key.GetFParam(0);
			else

			if (key.Equals( "Mul_Random"			)	)m_fTimeMul_Random=key.GetFParam(0);
			else
			if (key.Equals( "Tweaker_Enabled"		)	)m_bTweaker_Enabled=key.GetIParam(0)==1;
			else
			if (key.Equals( "Tweaker_MinPointDifferenceToAct")	)m_iTweaker_MinPointDifferenceToAct=key.GetIParam(0);
			else
			if (key.Equals( "Tweaker_ActProbability"		)	)m_iTweaker_ActProbability=key.GetIParam(0);


		// Moves to the next keyword; the loop ends when GetNext returns null.
		key=key.GetNext();
 		}


		Game.LogR("$$!$$ Random results script parsed\n");

	}

	/**
	 * -1 means no sim mode has been saved yet; Destroy restores the saved mode when this is not
	 * -1.
	 */
	int	m_iPreNetSimulation=-1;

    void SetSimulation(boolean set)
    {
		// Only the first call saves the mode, so repeated calls keep the mode that was active
		// before any of them for Destroy to restore.
		if(m_iPreNetSimulation==-1)
		{
			m_iPreNetSimulation=SpeedwayGame.ms_nSimMode;
			Game.LogR("$$!$$ - stored sim mode: "+m_iPreNetSimulation+"\n");
		}
    	// true selects SM_SIMULATION and false selects SM_ARCADE.
    	if(set)SpeedwayGame.ms_nSimMode=SpeedwayGame.SM_SIMULATION;
    	else SpeedwayGame.ms_nSimMode=SpeedwayGame.SM_ARCADE;
    }

    static void SetWheelieAllowed(boolean set)
    {
        ms_bWheelieAllowed=set;
    }

    /**
     * Static and not reset by Destroy, so the setting carries over to later games.
     */
    static boolean ms_bWheelieAllowed = true;
    static boolean IsWheelieAllowed()
    {
        return ms_bWheelieAllowed;
    }
}
