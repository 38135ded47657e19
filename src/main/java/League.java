/*
 * Runs a three-tier speedway league career as one shared instance: teams are built per league from
 * team profiles, a home-and-away schedule is generated, and events are simulated or played one
 * index at a time, with m_iCurrentEvent shared by all leagues. When every event in every league is
 * complete, NextEvent either signals the end of the main phase or moves m_iCupStage on, and
 * SetupCupStage rebuilds each league's event list for the next knockout round from the winner and
 * loser lists. EndSeason then applies drops and promotions, and NextSeason regroups the teams and
 * builds a fresh schedule. Several fields are static and are also written by simulation code. The
 * whole state is saved and restored through writeExternal and readExternal, which must write and
 * read the same fields in the same order.
 */
import Util.Timer;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Per-league arrays are all sized by LEAGUE_NUM and indexed by league id, where 0 is the top
 * league; GetInfo supplies the text summary for the Info side.
 */
public class League implements Externalizable, Info
{
	
	static final boolean ms_bLog = false;
	
	/**
	 * Orders teams for the main-phase table, best first: more match points, then more run points
	 * scored against each other over their two meetings, then more run points overall, then the
	 * lower profile index. A negative result means the first team ranks higher. For example, two
	 * teams on 20 match points whose meetings gave them 95 and 85 run points are ordered by that
	 * 95 to 85 before their total run points are looked at.
	 */
	public static class CompareLeaguePoints implements Comparator
	{
		public int compare( Object ob1, Object ob2 )
		{	
			final Team t1 = (Team)ob1;
			final Team t2 = (Team)ob2;

			if( t1.GetMatchPoints() > t2.GetMatchPoints() 	)
				return -1;
			
			if( t1.GetMatchPoints() < t2.GetMatchPoints() 	)
				return 1;
				
			// sprawdz punkty bezpośrednie między nimi
			
			final int Team1RunPoints = League.GetInstance().GetRunPointsBetween( t1, t2 );
			// Head-to-head totals come from the singleton's schedule, so this comparator calls
			// GetInstance and would create an empty League if none existed; a missing meeting
			// makes GetRunPointsBetween give 0.
			final int Team2RunPoints = League.GetInstance().GetRunPointsBetween( t2, t1 );
			
			if( Team1RunPoints > Team2RunPoints )
				return -1;
			
			if( Team1RunPoints  < Team2RunPoints )
				return 1;
				
			// sprawdz sume wywalczonych punktów
				
			if( t1.GetRunPoints() > t2.GetRunPoints()	)
				return -1;
				
			if( t1.GetRunPoints() < t2.GetRunPoints()	)
				return 1;
				
			// Falling back to the profile index means two different teams compare equal only if
			// their profile indexes match.
			if( t1.m_Profile.m_iIndex < t2.m_Profile.m_iIndex )
				return -1;
			
			if( t1.m_Profile.m_iIndex > t2.m_Profile.m_iIndex )
				return 1;
				
			
			return 0;
			
		}	
	}
	
	
	/**
	 * Decides cup ties between two teams: more match points, then more run points, then the better
	 * (lower) main-phase table position. SetupCupStage zeroes these counters when a stage begins,
	 * so the first two keys compare what each team earned in the current stage, and a dead-level
	 * tie goes to the higher seed.
	 */
	public static class CompareCupPoints implements Comparator
	{
		public int compare( Object ob1, Object ob2 )
		{	
			final Team t1 = (Team)ob1;
			final Team t2 = (Team)ob2;

			if( t1.GetMatchPoints() > t2.GetMatchPoints() 	)
				return -1;
			
			if( t1.GetMatchPoints() < t2.GetMatchPoints() 	)
				return 1;

			if( t1.GetRunPoints() > t2.GetRunPoints()		)
				return -1;
				
			if( t1.GetRunPoints() < t2.GetRunPoints()		)
				return 1;
			
			if( t1.GetMainPhaseTablePos() < t2.GetMainPhaseTablePos() )
				return -1;
			if( t1.GetMainPhaseTablePos() > t2.GetMainPhaseTablePos() )
				return 1;
			
			return 0;
			
		}	
	}
	
	/**
	 * Shared comparator instances, used by the table sorts and by every cup-tie decision in
	 * NextEvent and SetupCupStage.
	 */
	static CompareLeaguePoints m_oComparator = new CompareLeaguePoints();
	static CompareCupPoints m_oComparatorCup = new CompareCupPoints();
	
	private ArrayList m_cRiders			= new ArrayList();
	/**
	 * Rider order handed out by GetSortedRiders; Results numbers GP positions by this order, and
	 * readExternal re-sorts it.
	 */
	private ArrayList m_cRidersSort 	= new ArrayList();
	
	/**
	 * Per-league standings read by GetTeamTablePos and GetTeamFromTable. In the main phase it
	 * holds every team and SortTables orders it; after the third cup stage MakeTablesFinal
	 * replaces it with eight final placings that may include null slots.
	 */
	public ArrayList[] m_TableLists 				= new ArrayList[LEAGUE_NUM];
	
	/**
	 * The same final placings with the null slots removed. EndSeason reads the champion at index 0
	 * and the runner-up at index 1, and only this list, not m_TableLists, is saved.
	 */
	public ArrayList[] m_FinalTableLists 		= new ArrayList[LEAGUE_NUM];
	
	/**
	 * Stage-one tie results per league, one entry per decided tie, kept in the order NextEvent
	 * decides them until SetupCupStage sorts them for stage two.
	 */
	private ArrayList[] m_BiMatchWinners 		= new ArrayList[LEAGUE_NUM];
	private ArrayList[] m_BiMatchLoosers 		= new ArrayList[LEAGUE_NUM];
	
	/**
	 * Stage-two semi-final results per league, cleared when stage two is set up and sorted when
	 * stage three is built.
	 */
	private ArrayList[] m_SemiFinalWinners	 	= new ArrayList[LEAGUE_NUM];
	private ArrayList[] m_SemiFinalLoosers	 	= new ArrayList[LEAGUE_NUM];
	
	/**
	 * Winner and loser of the type 5 tie between main-phase positions 6 and 7 (seventh and
	 * eighth), which SetupCupStage builds only for leagues of eight or more teams; MakeTablesFinal
	 * ranks them last.
	 */
	private Team[] m_LastWinner					= new Team[LEAGUE_NUM];
	private Team[] m_LastLooser					= new Team[LEAGUE_NUM];
	private Team[] m_SubFinalWinner				= new Team[LEAGUE_NUM];// III miejsce
	private Team[] m_SubFinalLooser				= new Team[LEAGUE_NUM];//	IV miejsce
	/**
	 * Barrage results are stored under the higher league's index: entry 0 is the tie between
	 * league 0's seventh team and league 1's runner-up, and entry 1 the tie between league 1's
	 * seventh and league 2's runner-up. No barrage event is built for league 2.
	 */
	private Team[] m_BarrageWinner				= new Team[LEAGUE_NUM];
	private Team[] m_BarrageLooser				= new Team[LEAGUE_NUM];
	private Team[] m_FinalWinner				= new Team[LEAGUE_NUM];//	I miejsce
	private Team[] m_FinalLooser				= new Team[LEAGUE_NUM];// II miejsce
	
	/**
	 * Receives notifications and GUI refreshes from NextEvent and EndTournament, which call it
	 * without a null check, so SetGarageModule must run before the calendar is advanced.
	 */
	GarageModule m_GarageModule = null;
	
	/**
	 * Counts tournaments started through NextTournament; Results uses the count minus one as the
	 * slot for the tournament just played.
	 */
	private byte m_iTournamentNum;
	
	GameTournament m_oTournament;
	
	/**
	 * Static state for the match in hand. SingleTournament keeps the two legs' teams here between
	 * calls, but SimulateEvent and PredictEventBalance overwrite both team fields with whatever
	 * event they last looked at. SingleTournament takes its return-leg path when m_bRevenge is
	 * true, and Destroy clears all three.
	 */
	static boolean m_bRevenge 				= false;
	static Team m_TeamHome 					= null;
	static Team m_TeamVisitor				= null;
	
	/**
	 * Cup stages run in this order because NextEvent moves to the next one by incrementing
	 * m_iCupStage; CUP_STAGE_NONE marks the main round-robin phase.
	 */
	final static int CUP_STAGE_NONE			= -1;
	final static int CUP_STAGE_1 			= 0;
	final static int CUP_STAGE_2 			= 1;
	final static int CUP_STAGE_3 			= 2;
	final static int CUP_STAGE_BARRAGE 		= 3;
	final static int CUP_STAGE_END			= 4;
	
	/**
	 * Static, so it outlives Destroy; InitNewSeason, NextSeason, SetupCupStage and readExternal
	 * set it.
	 */
	static int m_iCupStage					= -1;
	
	/**
	 * Starts at 1 in InitNewSeason and grows by one in NextSeason; GetInfo shows it minus one as
	 * the count of completed seasons.
	 */
	static int m_iSeasonCount				= 0;
	
	/**
	 * End-of-season prize bookkeeping: NextEvent sets the flag and the master or vice-master
	 * amount when the cup ends, -1 meaning no amount, and Destroy puts them all back.
	 */
	static boolean	m_bMoneyNotification	= false;
	static float	m_fMoneyBase			= -1;
	static float	m_fMoneyMatchWon		= -1;
	static float	m_fMoneyBestRider		= -1;
	static float	m_fMoneyMaster			= -1;
	static float	m_fMoneyViceMaster 		= -1;
	
	
	static boolean m_bAfterPhaseNotification = false;
	
	BetCard m_BetCard = null;
	
	/**
	 * Backing field for GetInstance; readExternal replaces it with the instance being loaded.
	 */
	private static League ms_oSingleton = null;
	
	/**
	 * League ids double as array indexes, 0 being the top league. Cup ids follow league times two,
	 * plus one for the vice-master cup; for example, CUP_FIRST_LEAGUE_VICE is 1 * 2 + 1 = 3.
	 */
	static final int EXTRA_LEAGUE = 0;
	static final int FIRST_LEAGUE = 1;
	static final int SECOND_LEAGUE = 2;
	static final int LEAGUE_NUM = 3;
	static final int CUP_EXTRA_LEAGUE_MASTER = 0;
	static final int CUP_EXTRA_LEAGUE_VICE = 1;
	static final int CUP_FIRST_LEAGUE_MASTER = 2;
	static final int CUP_FIRST_LEAGUE_VICE = 3;
	static final int CUP_SECOND_LEAGUE_MASTER = 4;
	static final int CUP_SECOND_LEAGUE_VICE = 5;
	static final int CUP_NUM = 6;
	
	/**
	 * Creates the instance on first use, which can happen from the comparator as well as from game
	 * code.
	 */
	public static League GetInstance()
	{
		return( ms_oSingleton == null ?
			ms_oSingleton = new League() :
			ms_oSingleton );
	}
	
	/**
	 * Tears down the instance if there is one, then resets the player, rider and team profiles in
	 * every case, so a new career starts from fresh profiles.
	 */
	public static void DestroyInstance()
	{
		Game.LogR( "$$!$$ - League.DestroyInstance()\n" );
		
		if (ms_oSingleton != null)
		{
			ms_oSingleton.Destroy();
			ms_oSingleton = null;
		}
		
		SpeedwayGame.ResetPlayerProfile();
		SpeedwayGame.ResetAllRiderProfiles();
		SpeedwayGame.ResetAllTeamProfiles();
	}
	
	public static boolean IsInstance()
	{
		if(ms_oSingleton != null)
			return true;
		else
			return false;
	}
	
	/**
	 * Destroys any running tournament, detaches the singleton and clears the static match and
	 * prize fields. m_iCupStage and m_iSeasonCount are left for the next setup to overwrite.
	 */
	public void Destroy( )
	{
		if(m_oTournament != null)
		{
			m_oTournament.Destroy();
		}
		
		ms_oSingleton = null;
		
		m_bRevenge 			= false;
		m_TeamHome 			= null;
		m_TeamVisitor		= null;
		
		m_bMoneyNotification	= false;
		m_fMoneyBase			= -1;
		m_fMoneyMatchWon		= -1;
		m_fMoneyBestRider		= -1;
		m_fMoneyMaster			= -1;
		m_fMoneyViceMaster 		= -1;
			
		GameObject.LogR( " ## GP.Destroy() OK\n" );
	}
	
	
	/**
	 * Builds the GameTournament for the player's next match at the home team's stadium. Outside
	 * the barrage the current event of the player's own league is used; in the barrage the
	 * player's tie may sit in league 0 or league 1, so both are searched. A null event here
	 * throws, so the current index must lie inside the schedule and, in the barrage, hold a player
	 * event.
	 */
	void NextTournament()
	{
		LeagueEvent event = null;
		
		if( m_iCupStage != CUP_STAGE_BARRAGE )
			event = GetCurrentEvent( m_PlayerTeam.GetLeagueID() );
		else
			event = GetCurrentPlayerBarrageEvent();
		
		m_TeamHome = event.GetHomeTeam();
		m_TeamVisitor = event.GetVisitorTeam();
		
		Stadium stadium = SpeedwayGame.GetStadiumByPath( m_TeamHome.GetStadiumPath() );
		m_oTournament = new GameTournament( this, stadium, m_TeamHome, m_TeamVisitor, event.IsRevenge() ) ;
		
		m_iTournamentNum++;
	}
	
	 /**
	  * Indexed by the CUP_* ids; set by PlayerWinsCup and not reset by NextSeason.
	  */
	 boolean m_bCupsWon[] = new boolean[CUP_NUM];
	
	 /**
	  * Teams per league in profile order; this is the membership list that NextSeason regroups by
	  * start league and that writeExternal saves.
	  */
	 ArrayList[] m_Teams = new ArrayList[LEAGUE_NUM];
	
	 /**
	  * One index shared by all leagues: each league's event list is walked in step, so simulation
	  * and cup decisions look at the same position in every list.
	  */
	 int m_iCurrentEvent = 0;
	 ArrayList[] m_EventList = new ArrayList[LEAGUE_NUM];
	/**
	 * Sentinel returned by GetNextPlayerEventID when no unplayed player event remains or the index
	 * is -1.
	 */
	static final int NO_MORE_EVENTS = 666;
	
	Team m_PlayerTeam = null;
	
	static final long serialVersionUID = 0;
	
	/**
	 * Written first by writeExternal and selects the read branch in readExternal; version 0 is the
	 * only format with fields.
	 */
	final static int ms_lVersion = 0;
	
	/**
	 * Allocates every per-league list so later code can clear and fill them without null checks.
	 */
	public League( )
	{
		for( int i = 0; i < LEAGUE_NUM; i++ )
		{
			m_TableLists[ i ] 			= new ArrayList();
			m_FinalTableLists[ i ] 		= new ArrayList();
			
			m_BiMatchWinners[ i ] 		= new ArrayList();
			m_BiMatchLoosers[ i ] 		= new ArrayList();
			
			m_SemiFinalWinners[ i ] 	= new ArrayList();
			m_SemiFinalLoosers[ i ] 	= new ArrayList();
			
			m_Teams[ i ] 				= new ArrayList();
			m_EventList[ i ] 			= new ArrayList();
		}
		
		for( int i = 0; i < CUP_NUM; i ++ )
			m_bCupsWon[ i ] = false;
	}
	
	/**
	 * Builds each league's double round-robin. Every ordered pair of different teams becomes an
	 * event, n*(n-1) in all. The shuffled pool is split into a first half that holds each pairing
	 * once, arranged in rounds, followed by the reversed fixtures. For 8 teams that is 56 events:
	 * 28 first legs in rounds of 4, then 28 return legs.
	 */
	void SetupAllMatches()
	{	
		for( int i = 0; i < LEAGUE_NUM; i++ )
		{
			// create all possible result lists	
			m_EventList[ i ].clear();
			
			// Pool of candidate fixtures; events move out of it into the first half, and the ones
			// left over are the return legs.
			ArrayList TempList = new ArrayList();
			
			for( int j = 0; j < m_Teams[ i ].size(); j++ )
			{
				for( int k = 0; k < m_Teams[ i ].size(); k++ )
				{
					if( j == k )
						continue;
						
					LeagueEvent event = new LeagueEvent( GetTeam( i, j ), GetTeam( i, k ) );
					
					TempList.add( event );
				}
			}
			
			// shuffle
			Collections.shuffle( TempList );
			
			// order events without repetitions of teams
			
				ArrayList TempSorted = new ArrayList();
				
				// Temp is the round being filled and TempLast the previous completed round;
				// together they keep a team from appearing twice in a round or from keeping the
				// same home or away role two rounds running.
				ArrayList Temp 		= new ArrayList();
				ArrayList TempLast 	= new ArrayList();
				
				// Counts passes over the pool so a stuck arrangement can be abandoned.
				int iCycle = 0;
				
				// Each pairing exists twice in the pool, so the loop ends once one of each has
				// been chosen; for 56 events it stops with 28 left.
				int iTargetSize = TempList.size() / 2;
				
				while( TempList.size() > iTargetSize )
				{
					// Removing an event shifts the next one into position l, so that event is
					// skipped on this pass and tried again on a later one.
					for( int l = 0; l < TempList.size(); l++ )
					{
						LeagueEvent ev = (LeagueEvent)TempList.get(l);
						
						// Rejects the event if either team already plays in the round being built,
						// in either role.
						if( _HasTeams( Temp, ev.GetHomeTeam(), ev.GetVisitorTeam() ) == true )
							continue;
							
						// Rejects a team that was home last round being home again, or away last
						// round being away again.
						if( _HasAnyTeamAsTheSame( TempLast, ev ) == true )
							continue;
							
						// Rejects the return leg of a pairing already placed, keeping the first
						// half to one meeting per pair.
						if( _HasSuchEventInverted( TempSorted, ev ) == true )
							continue;
						
						Temp.add( ev );
						TempSorted.add( ev );
						
						// A round is complete at half the team count, 4 matches for 8 teams; with
						// an odd count, integer division leaves one team out of each round.
						if( Temp.size() == GetTeamNum( i ) / 2 )
						{
							TempLast.clear();
							TempLast.addAll( Temp );
							
							Temp.clear();
						}
						
						TempList.remove( ev );
					}
					
					// After 16 passes the partial round and the memory of the last round are
					// dropped so the constraints loosen; events already placed stay in TempSorted.
					if( ++iCycle > 15 )
					{
						TempLast.clear();
						
						Temp.clear();
						iCycle = 0;
					}
				}
				
				// find revenges and add them as second part of table
				int iN = TempSorted.size();
				
				ArrayList TempSortedRev = new ArrayList();
				
				// Walking the first half backwards makes the return legs mirror it: the last first
				// leg gets the first return leg. A pairing with no reverse left in the pool is
				// only logged and gets no return leg.
				for( int l = iN - 1; l >= 0; l-- )
				{
					LeagueEvent ev = (LeagueEvent)TempSorted.get(l);
					
					LeagueEvent rev = _GetRevengeTo( TempList, ev );
					
					if( rev != null )
						TempSortedRev.add( rev );
					else
					{
						Game.LogR( "$$!$$    no revenge for " + ev.GetInfo() + "\n" );
					}
				}
				
				// The final list is first legs then return legs; SetupRevenges then flags each
				// second meeting as a revenge.
				m_EventList[ i ].clear();
				m_EventList[ i ].addAll( TempSorted );
				m_EventList[ i ].addAll( TempSortedRev );
			
			// SetupRevenges walks all leagues, so each pass of the outer loop also re-marks
			// leagues already built; marking only ever sets the flag, so repeating it changes
			// nothing.
			SetupRevenges();
		}
	}
	
	/**
	 * Starts a career: resets the cup stage and season count, optionally moves the player's team
	 * into the last team profile's place, then creates a Team for each profile in the league its
	 * m_iStartLeague names and builds the schedule.
	 */
	void InitNewSeason()
	{
		m_iCupStage = -1;
		m_iSeasonCount = 1;
		
		// For a career from zero, the player's team swaps rank, start league, skill and league
		// profile with the last team profile, so it begins with that team's standing and the other
		// team takes over the player team's former one.
		if( SpeedwayGame.ms_bCareerFromZero )
		{
			TeamProfile PlayerTeam = SpeedwayGame.ms_oPlayerProfile.m_oProfile.m_TeamProfile;
			TeamProfile LastTeam = SpeedwayGame.GetTeamProfile( SpeedwayGame.GetTeamProfilesNum() - 1 );
			
			float fTempRank = PlayerTeam.m_fRank;
				PlayerTeam.m_fRank = LastTeam.m_fRank;
				LastTeam.m_fRank = fTempRank;
				
			int iTempLeague = PlayerTeam.m_iStartLeague;
				PlayerTeam.m_iStartLeague = LastTeam.m_iStartLeague;
				LastTeam.m_iStartLeague = iTempLeague;
				
			float fTempSkill = PlayerTeam.m_fSkill;
				PlayerTeam.m_fSkill = LastTeam.m_fSkill;
				LastTeam.m_fSkill = fTempSkill;
				
			LeagueProfile TempProfile = PlayerTeam.m_LeagueProfile;
				PlayerTeam.m_LeagueProfile = LastTeam.m_LeagueProfile;
				LastTeam.m_LeagueProfile = TempProfile;
		}
		
		
		for( int i = 0; i < LEAGUE_NUM; i++ )
		{
			m_Teams[ i ].clear();
			
			for( int j = 0; j < SpeedwayGame.GetTeamProfilesNum(); j++ )
			{
				TeamProfile tp = SpeedwayGame.GetTeamProfile( j );
				
				if( tp.m_iStartLeague == i )
				{
					Team t = new Team( tp );
					
					m_Teams[ i ].add( t );
					
					// Teams are appended to the standings in profile order; the lists are empty on
					// a new instance, and SortTables gives them a real order later.
					m_TableLists[ i ].add( t );
					
					// The player's team is found by comparing profile objects, not names.
					if( SpeedwayGame.ms_oPlayerProfile.m_oProfile.m_TeamProfile == tp )
						m_PlayerTeam = t;
				}
			}
		}
		
		SetupAllMatches();
	}
	
	
	/**
	 * Removes and returns the first event matching all three flags, or null when none matches.
	 */
	LeagueEvent _PopEvent( ArrayList list, boolean bPlayer, boolean bHome, boolean bRevenge )
	{
		for( int i = 0; i < list.size(); i++ )
		{
			LeagueEvent ev = (LeagueEvent)list.get(i);
			
			if( ev.IsPlayer()	== bPlayer 
			&&	ev.GetHomeTeam().IsPlayerTeam() == bHome 
			&&	ev.IsRevenge()	== bRevenge )
			{
				list.remove( ev );
				return ev;
			}
		}
		
		return null;
	}
	
	boolean _HasTeam( ArrayList list, Team team )
	{
		for( int i = 0; i < list.size(); i++ )
		{
			LeagueEvent ev = (LeagueEvent)list.get(i);
			
			if( ev.GetHomeTeam() == team || ev.GetVisitorTeam() == team )
				return true;
		}
		
		return false;
	}
	
	/**
	 * True if either team appears in any event of the list, as home or visitor; this keeps a team
	 * to one match per round.
	 */
	boolean _HasTeams( ArrayList list, Team team1, Team team2 )
	{
		for( int i = 0; i < list.size(); i++ )
		{
			LeagueEvent ev = (LeagueEvent)list.get(i);
			
			if( ev.GetHomeTeam() == team1 ||
				ev.GetVisitorTeam() == team2 ||
				ev.GetHomeTeam() == team2 ||
				ev.GetVisitorTeam() == team1 )
				return true;
		}
		
		return false;
	}
	
	/**
	 * True if the event's home team is already home, or its visitor already a visitor, somewhere
	 * in the list; a team switching from away to home still passes.
	 */
	boolean _HasAnyTeamAsTheSame( ArrayList list, LeagueEvent evin )
	{
		for( int i = 0; i < list.size(); i++ )
		{
			LeagueEvent ev = (LeagueEvent)list.get(i);
			
			if( ev.GetHomeTeam() == evin.GetHomeTeam() )
				return true;
				
			if( ev.GetVisitorTeam() == evin.GetVisitorTeam() )
				return true;
		}
		
		return false;
	}
	
	/**
	 * Returns the first event that reverses the given fixture, leaving it in the list.
	 */
	LeagueEvent _GetRevengeTo( ArrayList list, LeagueEvent ev )
	{
		for( int i = 0; i < list.size(); i++ )
		{
			LeagueEvent rev = (LeagueEvent)list.get(i);
			
			if( rev.GetHomeTeam() == ev.GetVisitorTeam()
			&&	rev.GetVisitorTeam() == ev.GetHomeTeam() )
				return rev;
		}
		
		return null;
	}
	
	/**
	 * True if the list already holds the reversed fixture of the given event.
	 */
	boolean _HasSuchEventInverted( ArrayList list, LeagueEvent evin )
	{
		for( int i = 0; i < list.size(); i++ )
		{
			LeagueEvent ev = (LeagueEvent)list.get(i);
			
			if( ev.GetHomeTeam() == evin.GetVisitorTeam() &&
				ev.GetVisitorTeam() == evin.GetHomeTeam() )
				return true;
		}
		
		return false;
	}
	
	
	
	/**
	 * Applies season-end movement before NextSeason regroups teams by their profile's
	 * m_iStartLeague. Main-phase position 7, the eighth team, drops from leagues 0 and 1; league
	 * champions get Master and runners-up ViceMaster. Champions of leagues 1 and 2 advance through
	 * Advance(false) and barrage winners through Advance(true). Each barrage moves teams only when
	 * the lower-league side won.
	 */
	void EndSeason()
	{
		Game.LogR( "########### END SEASON #########\n" );
		
		// RELEGATIONS
		
		GetTeamByMainTablePos( 0, 7 ).Drop();
		GetTeamByMainTablePos( 1, 7 ).Drop();
		
		Team BarrageLooser0 = GetTeamBarrageLooser( 0 );
		
		// A barrage loser drops only if it came from the upper league of its tie; if the upper
		// team won, the loser is the lower-league side and nobody moves. For example, league 0's
		// seventh losing to league 1's runner-up drops here, and the runner-up advances below.
		if( BarrageLooser0.m_Profile.m_iStartLeague == 0 )
			BarrageLooser0.Drop();
		
		Team BarrageLooser1 = GetTeamBarrageLooser( 1 );
		
		if( BarrageLooser1.m_Profile.m_iStartLeague == 1 )
			BarrageLooser1.Drop();
		
		// PROMOTIONS
		
		GetTeamFinalWinner( 0 ).Master();
		GetTeamFinalWinner( 1 ).Master();
		GetTeamFinalWinner( 2 ).Master();
		
		// Final-table index 1 is the runner-up; index 0 is the champion.
		GetTeamFromFinalTable( 0, 1 ).ViceMaster();
		GetTeamFromFinalTable( 1, 1 ).ViceMaster();
		GetTeamFromFinalTable( 2, 1 ).ViceMaster();
		
		GetTeamFromFinalTable( 1, 0 ).Advance( false );
		GetTeamFromFinalTable( 2, 0 ).Advance( false );
		
		Team BarrageWinner0 = GetTeamBarrageWinner( 0 ); 
		
		// The mirror of the drop rule: only a winner that started in the lower league advances.
		if( BarrageWinner0.m_Profile.m_iStartLeague == 1 )
			BarrageWinner0.Advance( true );
		
		Team BarrageWinner1 = GetTeamBarrageWinner( 1 ); 
		
		if( BarrageWinner1.m_Profile.m_iStartLeague == 2 )
			BarrageWinner1.Advance( true );
		
		
		NextSeason();
	}
	
	
	/**
	 * Rolls the career into a new season: counts it, returns to the main phase, resets every team
	 * with ResetFull, rebuilds league membership and standings from each profile's m_iStartLeague,
	 * and makes a new schedule.
	 */
	void NextSeason()
	{
		m_iSeasonCount++;
		SpeedwayGame.ms_oPlayerProfile.m_iSeasonsCompleted++;
		m_iCupStage = -1;
		
		// FLUSH TEAMS
		ArrayList TeamList = new ArrayList();
		
		for( int i = 0; i < LEAGUE_NUM; i++ )
		{
			for( int j = 0; j < m_Teams[ i ].size(); j++ )
			{
				// Teams are gathered before the lists are cleared, because the regrouping below
				// reads from this copy while rebuilding m_Teams.
				if( m_Teams[ i ].get(j) != null )
					TeamList.add( (Team)m_Teams[ i ].get(j) );
			}
		}
		
		for( int i = 0; i < LEAGUE_NUM; i++ )
		{
			m_Teams[ i ].clear();
			m_TableLists[ i ].clear();
			m_FinalTableLists[ i ].clear();
			
			for( int j = 0; j < TeamList.size(); j++ )
			{ 
				Team t = (Team)TeamList.get(j);
				t.ResetFull();
				
				TeamProfile tp = t.m_Profile;
				
				if( tp.m_iStartLeague == i )
				{
					
					m_Teams[ i ].add( t );
					
					m_TableLists[ i ].add( t );
					
					if( SpeedwayGame.ms_oPlayerProfile.m_oProfile.m_TeamProfile == tp )
						m_PlayerTeam = t;
				}
			}
		}
		
		SetupAllMatches();
		
		// -1 makes GetNextPlayerEventID report no events until NextEvent's increment brings the
		// index to 0, the first fixture.
		m_iCurrentEvent = -1;
	}
	
	/**
	 * Finishes the event at the current index and moves on. In a cup stage it first settles every
	 * tie whose return leg sits at this index, sorting the two teams with CompareCupPoints so that
	 * index 0 is the winner. It then advances the index. When no league has an unplayed event
	 * left, the main phase ends with a player notification, or else the next cup stage is built
	 * and the player is notified or the garage is refreshed.
	 */
	void NextEvent()
	{
		Game.LogR( "\nNextEvent()\n" );
		Game.LogR( "$$!$$ - stage: " + m_iCupStage + "\n" );
				
		// SETUP PREVIOUS TOURNAMENT DATA
		switch( m_iCupStage )
		{
			default: break;
			
			case CUP_STAGE_1:
			{
				// make lists of bi-match teams
				
				for( int i = 0; i < LEAGUE_NUM; i++ )
				{
					Game.LogR( "$$!$$ - league: " + i + "\n" );
					
					LeagueEvent event = GetCurrentEvent(i);
					
					// Only return legs settle a tie, since both legs' points are needed; first
					// legs pass through untouched.
					if( event != null && event.IsRevenge() )
					{
						ArrayList temp = new ArrayList();
						temp.add( event.GetHomeTeam() );
						temp.add( event.GetVisitorTeam() );
						
						// CompareCupPoints ranks the pair by what each gained in this stage, with
						// the higher seed taking a dead-level tie, so index 0 is the tie winner.
						Collections.sort( temp, m_oComparatorCup );
						
						m_BiMatchWinners[i].add( (Team)temp.get(0) );
						
						Game.LogR( "$$!$$ - Added to bi_winners: " + ((Team)temp.get(0)).GetName() + "\n" );
						
						m_BiMatchLoosers[i].add( (Team)temp.get(1) );
						
						Game.LogR( "$$!$$ - Added to bi_loosers: " + ((Team)temp.get(1)).GetName() + "\n" );
					}
				}
				
			}
			break;
			
			case CUP_STAGE_2:
			{
				// make lists of semi-final teams
				
				for( int i = 0; i < LEAGUE_NUM; i++ )
				{
					Game.LogR( "$$!$$ - league: " + i + "\n" );
					
					LeagueEvent event = GetCurrentEvent(i);
					
					if( event != null && event.IsRevenge() )
					{
						Team t1 = event.GetHomeTeam();
						Team t2 = event.GetVisitorTeam();
						
						// Type 5 is the seventh-against-eighth tie, which decides the last two
						// places instead of feeding the semi-finals.
						if( !event.IsType( 5 ) )
						{
							ArrayList temp = new ArrayList();
							temp.add( t1 );
							temp.add( t2 );
							
							Collections.sort( temp, m_oComparatorCup );
							
							m_SemiFinalWinners[i].add( (Team)temp.get(0) );
							
							Game.LogR( "$$!$$ - Added to semi_final_winners: " + ((Team)temp.get(0)).GetName() + "\n" );
							
							m_SemiFinalLoosers[i].add( (Team)temp.get(1) );
							
							Game.LogR( "$$!$$ - Added to semi_final_loosers: " + ((Team)temp.get(1)).GetName()+ "\n" );
						}
						else //LAST FOR FINAL - to end it
						{
							ArrayList temp = new ArrayList();
							temp.add( t1 );
							temp.add( t2 );
							
							Collections.sort( temp, m_oComparatorCup );
							
							m_LastWinner[i] = (Team)temp.get(0);
							
							Game.LogR( "$$!$$ - Last_winner: " + ((Team)temp.get(0)).GetName() + "\n" );
							
							m_LastLooser[i] = (Team)temp.get(1);
							
							Game.LogR( "$$!$$ - Lase_looser: " + ((Team)temp.get(1)).GetName()+ "\n" );
						}
					}
				}
				
			}
			break;
			
			case CUP_STAGE_3:
			{
				// make lists of final-table teams
				
				for( int i = 0; i < LEAGUE_NUM; i++ )
				{
					Game.LogR( "$$!$$ - league: " + i + "\n" );
					
					LeagueEvent event = GetCurrentEvent(i);
					
					if( event != null && event.IsRevenge() )
					{
						Team t1 = event.GetHomeTeam();
						Team t2 = event.GetVisitorTeam();
						
						ArrayList temp = new ArrayList();
						temp.add( t1 );
						temp.add( t2 );
						
						Collections.sort( temp, m_oComparatorCup );
						
						// Type 3 is the final and type 4 the third-place tie, matching the place
						// comments on the fields they fill.
						if( event.IsType( 3 ) )
						{
							m_FinalWinner [i] = (Team)temp.get(0);
							
							Game.LogR( "$$!$$ - Final_winner: " + ((Team)temp.get(0)).GetName() + "\n" );
							
							m_FinalLooser[i] = (Team)temp.get(1);
							
							Game.LogR( "$$!$$ - Final_loosers: " + ((Team)temp.get(1)).GetName()+ "\n" );
						}
						
						else if( event.IsType( 4 ) )
						{
							m_SubFinalWinner [i] = (Team)temp.get(0);
							
							Game.LogR( "$$!$$ - Sub_Final_winner: " + ((Team)temp.get(0)).GetName() + "\n" );
							
							m_SubFinalLooser[i] = (Team)temp.get(1);
							
							Game.LogR( "$$!$$ - Sub_Final_loosers: " + ((Team)temp.get(1)).GetName()+ "\n" );
						}
					}
				}
				
				
				// With all finals settled, the tables are rebuilt in final order, which also
				// changes what GetTeamTablePos returns from here on.
				MakeTablesFinal();
				
			}
			break;
			
			case CUP_STAGE_BARRAGE:
			{
				for( int i = 0; i < LEAGUE_NUM; i++ )
				{
					Game.LogR( "$$!$$ - league: " + i + "\n" );
					
					LeagueEvent event = GetCurrentEvent(i);
					
					if( event != null && event.IsRevenge() )
					{
						Team t1 = event.GetHomeTeam();
						Team t2 = event.GetVisitorTeam();
						
						ArrayList temp = new ArrayList();
						temp.add( t1 );
						temp.add( t2 );
						
						Collections.sort( temp, m_oComparatorCup );
						
						// Type 6 marks the barrage ties built by SetupCupStage.
						if( event.IsType( 6 ) )
						{
							m_BarrageWinner[i] = (Team)temp.get(0);
							
							Game.LogR( "$$!$$ - " + i + ". Barrage_winner: " + ((Team)temp.get(0)).GetName() + "\n" );
							
							m_BarrageLooser[i] = (Team)temp.get(1);
							
							Game.LogR( "$$!$$ - " + i + ". Barrage_looser: " + ((Team)temp.get(1)).GetName()+ "\n" );
						}
					}
				}
			}
			break;
			
			case CUP_STAGE_END:
			{
				
			}
			break;
			
		}
		
		// NEXT EVENT
		m_iCurrentEvent++;
		
		// All leagues must be finished, not only the player's; an empty league counts as finished.
		if( WasThatLastTournament() )
		{	
			if( IsCupStage() )
			{
				// Stages advance by one, so the cup runs stage 1, 2, 3, barrage, end;
				// SetupCupStage has nothing to build for the end stage.
				m_iCupStage++;
				m_iCurrentEvent = 0;
				
				SetupCupStage( m_iCupStage );
				
				if( m_iCupStage == CUP_STAGE_BARRAGE ) 
				{
					m_GarageModule.NotifyPlayer( 2 );
				}
				else if( m_iCupStage == CUP_STAGE_END ) 
				{
					m_GarageModule.NotifyPlayer( 3 ); // END
					
					Rider r = GetPlayerRider();
					
					if( r != null )
					{
						Team t = r.m_Team;
						int league = t.GetLeagueID();
							
						if( GetTeamFinalWinner(league) == t )
						{
							// The player's rider is paid when the end stage is reached: the master
							// prize if its team won its league's final, or the vice-master prize
							// if it lost it. The amount is also stored for the notification.
							r.m_fCash += RewardList.GetRewardForMaster( league );
								
							m_bMoneyNotification = true;
								m_fMoneyMaster = RewardList.GetRewardForMaster( league );
									
							Game.LogR( "$$!$$ - MONEY: +" + RewardList.GetRewardForMaster( league ) + " for MASTER\n" );
						}
						else if( GetTeamFinalLooser(league) == t )
						{
							r.m_fCash += RewardList.GetRewardForViceMaster( league );
								
							m_bMoneyNotification = true;
								m_fMoneyViceMaster= RewardList.GetRewardForViceMaster( league );
									
							Game.LogR( "$$!$$ - MONEY: +" + RewardList.GetRewardForViceMaster( league ) + " for VICEMASTER\n" );
						}
					}
						
				}
				else
				{
					m_GarageModule.ShowGUI( GUIModule.GUI_LEAGUE_GARAGE );
					m_GarageModule.m_oGUI = (LeagueGarage)m_GarageModule.GetGUI( GUIModule.GUI_LEAGUE_GARAGE );
					m_GarageModule.UpdateUI();
				}
			}
			else
			{
				// Still in the main phase with every event played: the player is told the phase is
				// over, and EnterCupPhase is what starts stage one.
				Game.LogR( "$$!$$ - NOTIFY PLAYER: CUP_STAGE_1\n" );
				
				m_GarageModule.NotifyPlayer( 1 ); // PHASE 1 NOTIFICATOR
			}
			
			m_GarageModule.UpdateUI();
		}
		else
		{
			// Mid-stage, the garage screen is shown again and its GUI reference refreshed before
			// updating.
			m_GarageModule.ShowGUI( GUIModule.GUI_LEAGUE_GARAGE );
			m_GarageModule.m_oGUI = (LeagueGarage)m_GarageModule.GetGUI( GUIModule.GUI_LEAGUE_GARAGE );
			
			m_GarageModule.UpdateUI();
		}
	}
	
	/**
	 * Seeds the cup: sorts the standings, records each team's 0-based position as its main-phase
	 * position, then builds stage one. The order matters because StoreTeamTablePositions reads the
	 * sorted tables, and later stages and EndSeason look teams up by those stored positions.
	 */
	void EnterCupPhase()
	{
		m_iCupStage = CUP_STAGE_1;
		
		SortTables(); // for final phase
		
		StoreTeamTablePositions();
		
		SetupCupStage( m_iCupStage );
	}
	
	// SETUP NEXT TOURNAMENT DATA
	void SetupCupStage( int stage )
	{
		// Rebuilds every league's event list for the given stage and resets the index to 0. Each
		// stage lists first legs before return legs and lets SetupRevenges flag the second
		// meetings. Team match points, run points and match counts are zeroed, so the next tie
		// decisions count this stage alone.
		Game.LogR( "\n$$!$$ - SETUP CUP STAGE: " + stage + "\n\n" );
		
		m_iCupStage = stage;
		
		switch( m_iCupStage )
		{
			default: break;
			
			case CUP_STAGE_1:
			{
				Game.LogR( "$$!$$ - STAGE: " + stage + "\n" );
				
				// make teams fresh
				for( int i = 0; i < LEAGUE_NUM; i++ )
				{
					// clear lists
					m_BiMatchWinners[i].clear();
					m_BiMatchLoosers[i].clear();
					
					// Points are zeroed before the ties are built; the standings order used below
					// was already fixed by EnterCupPhase.
					for( int k = 0; k < GetTeamNum(i); k++ )
					{
						Team t = GetTeam(i,k);
						
						t.m_iMatchPoints = 0;
						t.m_iRunPoints = 0;
						t.m_iMatchCount = 0;
					}
					
					m_EventList[i].clear();
					
					LeagueEvent event = null;
					
					// fill it again
					event = new LeagueEvent( GetTeamFromTable( i, 5 ), GetTeamFromTable( i, 0 ) );
					event.SetType( 1 );
					m_EventList[i].add( event );
					
					event = new LeagueEvent( GetTeamFromTable( i, 4 ), GetTeamFromTable( i, 1 ) );
					event.SetType( 1 );
					m_EventList[i].add( event );
					
					event = new LeagueEvent( GetTeamFromTable( i, 3 ), GetTeamFromTable( i, 2 ) );
					event.SetType( 1 );
					m_EventList[i].add( event );
					
					
					// The return legs follow at indices 3 to 5, where NextEvent settles the ties.
					event = new LeagueEvent( GetTeamFromTable( i, 0 ), GetTeamFromTable( i, 5 ) );
					event.SetType( 1 );
					m_EventList[i].add( event );
					
					event = new LeagueEvent( GetTeamFromTable( i, 1 ), GetTeamFromTable( i, 4 ) );
					event.SetType( 1 );
					m_EventList[i].add( event );
					
					event = new LeagueEvent( GetTeamFromTable( i, 2 ), GetTeamFromTable( i, 3 ) );
					event.SetType( 1 );
					m_EventList[i].add( event );
					
					// Set inside the league loop; the value is the same for every league.
					m_iCurrentEvent = 0;
					
					SetupRevenges();
				}
			}
			break;
			
			case CUP_STAGE_2:
			{
				Game.LogR( "$$!$$ - STAGE: " + stage + "\n" );
				
				for( int i = 0; i < LEAGUE_NUM; i++ )
				{
					// clear lists
					m_SemiFinalWinners[i].clear();
					m_SemiFinalLoosers[i].clear();
					
					// Sorted before the points are zeroed below, so winners and losers are ranked
					// by their stage-one results, then by seeding.
					Collections.sort( m_BiMatchWinners[i], m_oComparatorCup );
					Collections.sort( m_BiMatchLoosers[i], m_oComparatorCup );
					
					m_EventList[i].clear();
					
					LeagueEvent event = null;
					
					// fill it again
					event = new LeagueEvent( GetTeamBiMatchLooser( i, 0 ), GetTeamBiMatchWinner( i, 0 ) );
					event.SetType( 2 );
					m_EventList[i].add( event );
					
					event = new LeagueEvent( GetTeamBiMatchWinner( i, 2 ), GetTeamBiMatchWinner( i, 1 ) );
					event.SetType( 2 );
					m_EventList[i].add( event );
					
					// The seventh-eighth tie is only played by leagues with at least eight teams,
					// which moves the return legs to start at index 3 instead of 2.
					if( GetTeamNum( i ) >= 8 )
					{
						event = new LeagueEvent( GetTeamByMainTablePos( i, 7 ), GetTeamByMainTablePos( i, 6 ) );
						event.SetType( 5 );
						m_EventList[i].add( event );
					}
					
					event = new LeagueEvent( GetTeamBiMatchWinner( i, 0 ), GetTeamBiMatchLooser( i, 0 ) );
					event.SetType( 2 );
					m_EventList[i].add( event );
					
					
					event = new LeagueEvent( GetTeamBiMatchWinner( i, 1 ), GetTeamBiMatchWinner( i, 2 ) );
					event.SetType( 2 );
					m_EventList[i].add( event );

					if( GetTeamNum( i ) >= 8 )
					{
						event = new LeagueEvent( GetTeamByMainTablePos( i, 6 ), GetTeamByMainTablePos( i, 7 ) );
						event.SetType( 5 );
						m_EventList[i].add( event );
					}
					
					m_iCurrentEvent = 0;
					
					SetupRevenges();
					
					for( int k = 0; k < GetTeamNum(i); k++ )
					{
						Team t = GetTeam(i,k);
						
						t.m_iMatchPoints = 0;
						t.m_iRunPoints = 0;
						t.m_iMatchCount = 0;
					}
				}
			}
			break;
			
			case CUP_STAGE_3:
			{
				Game.LogR( "$$!$$ - STAGE: " + stage + "\n" );
				
				for( int i = 0; i < LEAGUE_NUM; i++ )
				{
					Game.LogR( "$$!$$ -    league: " + i + "\n" );
					
					// Ranked by stage-two results before this stage's reset.
					Collections.sort( m_SemiFinalWinners[i], m_oComparatorCup );
					Collections.sort( m_SemiFinalLoosers[i], m_oComparatorCup );
					
					m_EventList[i].clear();
					
					LeagueEvent event = null;
					
					Game.LogR( "$$!$$ -    A: " + i + "\n" );
					
					// fill it again
					Game.LogR( "$$!$$ - SFW1: " + GetTeamSemiFinalWinner( i, 1 ).GetName() + ", SFW0: " + GetTeamSemiFinalWinner( i, 0 ).GetName() + "\n" );
						
					// Final: the two semi-final winners, the lower-ranked one at home first; the
					// third-place tie pairs the two semi-final losers the same way.
					event = new LeagueEvent( GetTeamSemiFinalWinner( i, 1 ), GetTeamSemiFinalWinner( i, 0 ) );
					event.SetType( 3 );
					m_EventList[i].add( event );
					
					Game.LogR( "$$!$$ - SFL1: " + GetTeamSemiFinalLooser( i, 1 ).GetName() + ", SFL0: " + GetTeamSemiFinalLooser( i, 0 ).GetName() + "\n" );
						
					event = new LeagueEvent( GetTeamSemiFinalLooser( i, 1 ), GetTeamSemiFinalLooser( i, 0 ) );
					event.SetType( 4 );
					m_EventList[i].add( event );
					
					Game.LogR( "$$!$$ - X1\n" );
					
					event = new LeagueEvent( GetTeamSemiFinalWinner( i, 0 ), GetTeamSemiFinalWinner( i, 1 ) );
					event.SetType( 3 );
					m_EventList[i].add( event );
					
					Game.LogR( "$$!$$ - X2\n" );
					
					event = new LeagueEvent( GetTeamSemiFinalLooser( i, 0 ), GetTeamSemiFinalLooser( i, 1 ) );
					event.SetType( 4 );
					m_EventList[i].add( event );
					
					m_iCurrentEvent = 0;
					
					SetupRevenges();
					
					Game.LogR( "$$!$$ - X3\n" );
					
					for( int k = 0; k < GetTeamNum(i); k++ )
					{
						Team t = GetTeam(i,k);
						
						t.m_iMatchPoints = 0;
						t.m_iRunPoints = 0;
						t.m_iMatchCount = 0;
					}
				}
				
			}
			break;
			
			case CUP_STAGE_BARRAGE:
			{	
				// The barrage clears every list but fills only leagues 0 and 1, leaving league 2
				// with no events.
				Game.LogR( "$$!$$ - STAGE: " + stage + "\n" );
				
				for( int i = 0; i < LEAGUE_NUM; i++ )
				{
					// clear lists
					m_EventList[i].clear();
				}
					
					LeagueEvent event = null;
					
					// League 0's seventh-placed team meets league 1's runner-up, and league 1's
					// seventh meets league 2's runner-up; the upper-league team is at home first.
					event = new LeagueEvent( GetTeamByMainTablePos( 0, 6 ), GetTeamFinalLooser( 1 ) );
					event.SetType( 6 );
					m_EventList[0].add( event );
					
					event = new LeagueEvent( GetTeamByMainTablePos( 1, 6 ), GetTeamFinalLooser( 2 ) );
					event.SetType( 6 );
					m_EventList[1].add( event );
					
					event = new LeagueEvent( GetTeamFinalLooser( 1 ), GetTeamByMainTablePos( 0, 6 ) );
					event.SetType( 6 );
					m_EventList[0].add( event );
					
					event = new LeagueEvent( GetTeamFinalLooser( 2 ), GetTeamByMainTablePos( 1, 6 ) );
					event.SetType( 6 );
					m_EventList[1].add( event );
					
					m_iCurrentEvent = 0;
					
					SetupRevenges();
					
					for( int i = 0; i < LEAGUE_NUM; i++ )
					{
					for( int k = 0; k < GetTeamNum(i); k++ )
					{
						Team t = GetTeam(i,k);
						
						t.m_iMatchPoints = 0;
						t.m_iRunPoints = 0;
						t.m_iMatchCount = 0;
					}
					}
			}
			break;
			
		}
	}
	
	/**
	 * Flags an event as a revenge when any earlier event in its league list involves the same two
	 * teams, as judged by LeagueEvent.HasTeams. The flag is only ever set to true here, and each
	 * event is compared with every earlier one.
	 */
	void SetupRevenges()
	{
		for( int i = 0; i < LEAGUE_NUM; i++ )
		{
			for( int k = 0; k < m_EventList[i].size(); k++ )
			{
				LeagueEvent Event = GetEventByID( i, k );
				
				for( int j = k - 1; j >= 0; j-- )
				{
					LeagueEvent OtherEvent = GetEventByID( i, j );
					
					if( OtherEvent.HasTeams( Event.GetHomeTeam(), Event.GetVisitorTeam() ) == true )
						Event.SetRevenge( true );
				}
			}
		}
	}
	
	void SetGarageModule( GarageModule module )
	{
		m_GarageModule = module;
	}
	
	
	/**
	 * Runs a two-leg match against the selected opponent outside the league schedule. On the first
	 * leg, fresh teams are built for the player and the opponent, both legs go into league 0's
	 * list, and the player is at home. On the return leg the teams kept in the static fields swap,
	 * so the player visits.
	 */
	void SingleTournament()
	{
		if( m_bRevenge == false )
		{
			// CREATE TOURNAMENT
			m_TeamHome = new Team( SpeedwayGame.ms_oPlayerProfile.m_oProfile.m_TeamProfile );
			m_TeamVisitor = new Team( SpeedwayGame.ms_oSelectedOpponentTeamProfile );
			
			m_PlayerTeam = m_TeamHome;
			
			// League 0's list is reused; GetEventByTeams looks in list 0 when the game type is
			// GT_TOURNAMENT, so both legs can be found by team pair.
			m_EventList[0].clear();
			
			LeagueEvent event = new LeagueEvent( m_TeamHome, m_TeamVisitor );
			m_EventList[0].add( event );
			
			event = new LeagueEvent( m_TeamVisitor, m_TeamHome );
			event.SetRevenge( true );
			m_EventList[0].add( event );
			
			Stadium stadium = SpeedwayGame.GetStadiumByPath( m_TeamHome.GetStadiumPath() );
			m_oTournament = new GameTournament( this, stadium, m_TeamHome, m_TeamVisitor, false ) ;
		}
		else
		{
			Team temp = m_TeamHome;
			m_TeamHome = m_TeamVisitor;
			m_TeamVisitor = temp;
			
			m_PlayerTeam = m_TeamVisitor;
			
			Stadium stadium = SpeedwayGame.GetStadiumByPath( m_TeamHome.GetStadiumPath() );
			m_oTournament = new GameTournament( this, stadium, m_TeamHome, m_TeamVisitor, true ) ;
		}
	}
	
	/**
	 * Simulates every non-player event at the current index in all leagues and advances, until the
	 * current index holds the player's unplayed event or nothing is left to play. Because
	 * NextEvent builds the next cup stage when one finishes, the loop can continue into a new
	 * stage.
	 */
	void JumpToNextPlayerEvent()
	{
		if( IsPlayerEventNext() )
			return;
		
		while( !IsPlayerEventNext() &&
		 	   !WasThatLastTournament() )
		{
			for( int i = 0; i < LEAGUE_NUM; i++ )
				SimulateEvent( i, m_iCurrentEvent, false );
			
			NextEvent();
		}
	}
	
	/**
	 * Simulates everything at the current index, the player's own events and completed ones
	 * included, until the cup stage changes or all events are done. In the main phase the stage
	 * does not change here, so it runs to the end of the phase.
	 */
	void _SkipPhase()
	{
		int iTempPhase = m_iCupStage;
		
		while( m_iCupStage == iTempPhase &&
		 	   !WasThatLastTournament() )
		{
			for( int i = 0; i < LEAGUE_NUM; i++ )
				SimulateEvent( i, m_iCurrentEvent, true );
			
			NextEvent();
		}
	}
	
	/**
	 * Like JumpToNextPlayerEvent, but always advances at least once; a player event at the current
	 * index is skipped by the simulation and left unplayed when the index moves past it.
	 */
	void _ForceJumpToNextPlayerEvent()
	{
		for( int i = 0; i < LEAGUE_NUM; i++ )
			SimulateEvent( i, m_iCurrentEvent, false );
		
		NextEvent();
		
		while( !IsPlayerEventNext() &&
		 	   !WasThatLastTournament() )
		{
			for( int i = 0; i < LEAGUE_NUM; i++ )
				SimulateEvent( i, m_iCurrentEvent, false );
			
			NextEvent();
		}
	}
	
	//// ########################## ///////////
	
	float PredictEventBalance( LeagueEvent event )
	{
		// Estimates a home-side margin without randomness: 0.2 per rank point of difference, 0.15
		// for playing at home, plus table terms. For a 0-based position p up to 3 the home side
		// gains 0.05 * (p - 1), from -0.05 at p = 0 to 0.1 at p = 3, and from 7 upward it gains
		// 0.05 * (p - 6); the visitor's terms are subtracted. It also leaves the event's teams in
		// the static home and visitor fields.
		m_TeamHome 		= event.GetHomeTeam();
		m_TeamVisitor	= event.GetVisitorTeam();
		
		float fBalance	= 0.0f;
		
		// calculated values
		
		float fRankDiffWeight = 0.2f;
		float fVisitorWeight = 0.15f;
		float fTableWeight = 0.1f;
		
		final float fRankDiff = (m_TeamHome.m_Profile.GetRank() - m_TeamVisitor.m_Profile.GetRank());
		fBalance += fRankDiff * fRankDiffWeight;
		
		fBalance += fVisitorWeight;
		
		// A team missing from its table gets position -1, which counts as -0.1.
		int iTablePos = GetTeamTablePos( m_TeamHome );
		
		if( iTablePos <= 3 )
				fBalance +=	( 0.5f * (float)( iTablePos - 1 ) * fTableWeight );
		
		if( iTablePos >= 7 )
			fBalance += ( 0.5f * (float)( iTablePos - 6 ) * fTableWeight );
		
		iTablePos = GetTeamTablePos( m_TeamVisitor );
		
		if( iTablePos <= 3 )
			fBalance -=	( 0.5f * (float)( iTablePos - 1 ) * fTableWeight );
		
		if( iTablePos >= 7 )
			fBalance -= ( 0.5f * (float)( iTablePos - 6 ) * fTableWeight );
		
		return fBalance;
	}
	
	/**
	 * Plays an event without the player. Unless forced, completed and player events are left
	 * alone. The balance adds a fifth of each side's rank weighted by 0.3, home positive and
	 * visitor negative, 0.15 for home, the same table terms as PredictEventBalance, and a random
	 * part scaled by 0.45. It then turns the balance into a 90-point score and records the result,
	 * adding bonus points on return legs.
	 */
	void SimulateEvent( int LeagueID, int EventID, boolean bForcePlayerEventsToo )
	{
		LeagueEvent event = GetEventByID( LeagueID, EventID );
		
		if( event == null )
			return;
		
		if( !bForcePlayerEventsToo )
		{
			if( event.IsCompleted() )
				return;
			
			if( event.IsPlayer() )
				return;
		}
		
		League league = GetInstance();
		
		m_TeamHome 		= event.GetHomeTeam();
		m_TeamVisitor	= event.GetVisitorTeam();
		
		///// PREDICT
		float fBalance	= 0.0f;
		
		// calculated values
		
		float fRankWeight 		= 0.30f;
		float fVisitorWeight 	= 0.15f;
		float fTableWeight 		= 0.10f;
		float fRandomWeight 	= 0.45f;
		
		// Example: ranks 4 and 3 give (0.8 - 0.6) * 0.3 = 0.06 before the home term.
		float fRank = (m_TeamHome.m_Profile.GetRank() / 5.0f);
		fBalance += fRank * fRankWeight;
		
		fRank = (m_TeamVisitor.m_Profile.GetRank() / 5.0f);
		fBalance -= fRank * fRankWeight;
		
		fBalance += fVisitorWeight;
		
		int iTablePos = league.GetTeamTablePos( m_TeamHome );
		
		if( iTablePos <= 3 )
				fBalance +=	( (0.5f * (float)( iTablePos - 1 )) * fTableWeight );
		
		if( iTablePos >= 7 )
			fBalance += ( (0.5f * (float)( iTablePos - 6 )) * fTableWeight );
		
		iTablePos = league.GetTeamTablePos( m_TeamVisitor );
		
		if( iTablePos <= 3 )
			fBalance -=	( (0.5f * (float)( iTablePos - 1 )) * fTableWeight );
		
		if( iTablePos >= 7 )
			fBalance -= ( (0.5f * (float)( iTablePos - 6 )) * fTableWeight );
		
		fBalance += GameObject.RandomFloat( -1.0f, 1.0f ) * fRandomWeight;
		
		int iHomePoints = 0;
		int iVisitorPoints = 0;
		int iHomeMatchPoints = 0;
		int iVisitorMatchPoints = 0;
		
		// A balance within 0.1 either way is a 45:45 draw worth one match point each.
		if( Math.abs( fBalance ) <= 0.1f )
		{
			iHomePoints = 45;
			iVisitorPoints = 45;
			iHomeMatchPoints = 1;
			iVisitorMatchPoints = 1;
		}
		else if( fBalance > 0.1 )
		{
			// The winner's score grows by one run point per 1/35 of balance above 0.1, and the two
			// scores always add to 90; a balance of 0.3 gives 45 + 7 = 52 against 38.
			iHomePoints = 45 + (int)( (fBalance - 0.1f) * 35.0f );
			iVisitorPoints = 90 - iHomePoints;
			
			// Just above 0.1 the formula still gives 45:45, so one point moves to the home side to
			// keep a win a win, making 46:44.
			if( iHomePoints == iVisitorPoints )
			{
				iHomePoints++;
				iVisitorPoints--;
			}
			
			iHomeMatchPoints = 2;
			iVisitorMatchPoints = 0;
		}
		else
		{
			// Example: a balance of -0.5 gives the visitor 45 + 14 = 59 against 31.
			iVisitorPoints = 45 + (int)( (-fBalance - 0.1f) * 35.0f );
			iHomePoints = 90 - iVisitorPoints;
			
			if( iHomePoints == iVisitorPoints )
			{
				iHomePoints--;
				iVisitorPoints++;
			}
			
			iHomeMatchPoints = 0;
			iVisitorMatchPoints = 2;
		}
		// The result is stored first as not completed, so DeserveBonus, which reads both legs'
		// points through GetEventByTeams, can see this leg's score.
		event.SetResult( iHomeMatchPoints, iVisitorMatchPoints, iHomePoints, iVisitorPoints, 0, 0, false );
		
		int iHomeBonus = 0;
		int iVisitorBonus = 0;
		
		// Bonus match points come only on a return leg and, through DeserveBonus, only in the main
		// phase; two teams cannot both win the aggregate, so at most one bonus is given.
		if( event.IsRevenge() )
		{
			if( league.DeserveBonus( m_TeamHome, m_TeamVisitor ) )
			{
				iHomeMatchPoints++;
				iHomeBonus = 1;
			}
			
			if( league.DeserveBonus( m_TeamVisitor, m_TeamHome ) )
			{
				iVisitorMatchPoints++;
				iVisitorBonus = 1;
			}
		}
		
		Game.LogR( "$$!$$ EventSim: " + event.GetHomeTeam().GetName() + " - " + event.GetVisitorTeam().GetName() + "\n" );
		Game.LogR( "$$!$$ fBalance: " + fBalance + ",H: " + iHomePoints + " : " + iVisitorPoints + "\n");
		
		// The final call repeats the scores with the bonuses and marks the event completed.
		event.SetResult( iHomeMatchPoints, iVisitorMatchPoints, iHomePoints, iVisitorPoints, iHomeBonus, iVisitorBonus, true );
	}
	
	// ##############################################################
	
	void Results( )
	{
		// Copies the finished tournament into each rider's GP record: the classification order
		// gives the 1-based place, and the tournament points go to slot m_iTournamentNum - 1, the
		// one NextTournament just counted. Positions in the overall standing then come from the
		// m_cRidersSort order before the table screen is shown.
		GameObject.LogR( "\n\nGP classification:\n" );
		
		ArrayList gp_riders = m_oTournament.GetRidersClassification();
		
		// ADD RESULTS TO GP DATA RESULTS
		
		for( int i = 0; i < gp_riders.size(); i++ )
		{
			Rider rider = (Rider)gp_riders.get( i );
			rider.m_GP.AddPoints( (byte)(m_iTournamentNum-1), (byte)( i + 1 ), rider.m_Tournament.m_iPoints );
		}
		
		for( byte i = 0; i < m_cRidersSort.size(); i++ )
		{
			Rider rider = (Rider)m_cRidersSort.get( i );
			rider.m_GP.SetPosition( (byte)(i+1) );
		}
		
		GameType.m_oSpeedwayModule.ShowGUI( GUIModule.GUI_TABLE, this );
	}
	
	/**
	 * Decides the bonus for winning a two-leg pairing: more match points over both legs, or equal
	 * match points and more run points. For example, 50:40 at home and 42:48 away give 2 match
	 * points each, then 92 against 88 run points, so the tested team earns the bonus. It is never
	 * given in a cup stage or when either leg is missing.
	 */
	boolean DeserveBonus( Team TestedTeam, Team OtherTeam )
	{
		Game.LogR( "$$!$$ DeservesBonus(" + TestedTeam.GetName() + "," + OtherTeam.GetName() + ")\n" );
		
		if( m_iCupStage != CUP_STAGE_NONE )
			return false;
		
		LeagueEvent event1 = GetEventByTeams( TestedTeam, OtherTeam, false );
		LeagueEvent event2 = GetEventByTeams( TestedTeam, OtherTeam, true );
		
		if( event1 != null && event2 != null )
		{
			// make event1 the one played at home by the tested team
			if( event1.GetHomeTeam() != TestedTeam )
			{
				LeagueEvent temp = event1;
				event1 = event2;
				event2 = temp;
			}
			
			int TestedSum = 0;
			TestedSum += event1.GetHomeMatchPoints();
			TestedSum += event2.GetVisitorMatchPoints();
			
			int OtherSum = 0;
			OtherSum += event1.GetVisitorMatchPoints();
			OtherSum += event2.GetHomeMatchPoints();
			
			Game.LogR( "$$!$$ - TestedSum: " + TestedSum + ", OtherSum: " + OtherSum + "\n" );
			
			if( TestedSum > OtherSum )
				return true;
			
			if( TestedSum == OtherSum )
			{
				int TestedRunSum = 0;
				TestedRunSum += event1.GetHomePoints();
				TestedRunSum += event2.GetVisitorPoints();
				
				int OtherRunSum = 0;
				OtherRunSum += event1.GetVisitorPoints();
				OtherRunSum += event2.GetHomePoints();
				
				Game.LogR( "$$!$$ - TestedRunSum: " + TestedRunSum + ", OtherRunSum: " + OtherRunSum + "\n" );
				
				if( TestedRunSum > OtherRunSum )
					return true;
			}
			
			return false;
		}
		
		if( event1 == null )
			Game.LogR( "$$!$$ event1 = null " + TestedTeam.GetName() + " and " + OtherTeam.GetName() + "\n" );
		
		if( event2 == null )
			Game.LogR( "$$!$$ event2 = null " + OtherTeam.GetName() + " and " + TestedTeam.GetName() + "\n" );
		
		return false;
	}
	
	/**
	 * Orders every league's standings with CompareLeaguePoints.
	 */
	void SortTables()
	{
		for( int i = 0; i < LEAGUE_NUM; i++ )
		{
			Collections.sort( m_TableLists[i], m_oComparator );
		}
	}
	
	/**
	 * Rewrites each league table in final placing order: final winner and loser, third-place
	 * winner and loser, the second and third stage-one losers, then the seventh-eighth winner and
	 * loser. Missing places stay as nulls in m_TableLists but are dropped from m_FinalTableLists.
	 * The second and third stage-one losers must exist, or the list lookup throws.
	 */
	void MakeTablesFinal()
	{
		Game.LogR( "$$!$$ - MakeTablesFinal()\n" );
		
		for( int i = 0; i < LEAGUE_NUM; i++ )
		{
			m_TableLists[i].clear();
			
			m_TableLists[i].add( GetTeamFinalWinner(i) );
			m_TableLists[i].add( GetTeamFinalLooser(i) );
			m_TableLists[i].add( GetTeamSubFinalWinner(i) );
			m_TableLists[i].add( GetTeamSubFinalLooser(i) );
			// Stage-one loser 0 went on to the semi-finals, so fifth and sixth come from indices 1
			// and 2.
			m_TableLists[i].add( GetTeamBiMatchLooser(i, 1) );
			m_TableLists[i].add( GetTeamBiMatchLooser(i, 2) );
			m_TableLists[i].add( GetTeamLastWinner(i) );
			m_TableLists[i].add( GetTeamLastLooser(i) );
			
			m_FinalTableLists[i].clear();
			
			for( int j = 0; j < m_TableLists[i].size(); j++ )
			{
				if( m_TableLists[i].get(j) != null )
					m_FinalTableLists[i].add( m_TableLists[i].get(j) );
			}
		}
	}
	
	/**
	 * Records each team's 0-based position in the current standings; EnterCupPhase calls this
	 * right after sorting.
	 */
	void StoreTeamTablePositions()
	{
		for( int i = 0; i < LEAGUE_NUM; i++ )
		{
			for( int j = 0; j < GetTeamNum(i); j++ )
			{
				Team t = GetTeam(i,j);
				
				t.m_iMainPhaseTablePos = GetTeamTablePos(t);
			}
		}
	}
	
	/**
	 * True when no league has an unplayed event; an empty list counts as finished.
	 */
	boolean WasThatLastTournament()
	{
		for( int i = 0; i < LEAGUE_NUM; i++ )
		{
			if( GetIncompleteEventNum( i ) > 0 )
				return false;
		}
		
		return true;
	}
	
	boolean IsCupStage()
	{
		if( m_iCupStage != CUP_STAGE_NONE )
			return true;
		
		return false;
	}
	
	/**
	 * After the player's match, the other leagues' events at the same index are simulated before
	 * returning to the garage. The player's own event is skipped as a player event. Then the
	 * calendar moves on past the played index.
	 */
	void EndTournament()
	{
		if(m_oTournament != null)
		{
			m_oTournament.Destroy();
			m_oTournament = null;
		}
		
		for( int i = 0; i < LEAGUE_NUM; i++ )
			SimulateEvent( i, m_iCurrentEvent, false );
		
		SpeedwayGame.GetSingleton().EnterLeagueGarage();
		NextEvent();
		m_GarageModule.UpdateUI();
	}

	/**
	 * Returns the first rider in m_cRiders whose IsHuman is true, or null.
	 */
	Rider GetHumanRider( )
	{
		for( int i = 0; i < m_cRiders.size(); i++ )
		{
			Rider rider = (Rider)m_cRiders.get( i );
			if( rider.IsHuman() )
				return rider;
		}
		
		return null;
	}

	/**
	 * Null until a player team has been set, as InitNewSeason, NextSeason, readExternal and
	 * SingleTournament do.
	 */
	Rider GetPlayerRider( )
	{
		if( m_PlayerTeam == null )
			return null;
		
		return m_PlayerTeam.GetPlayerRider();
	}
	
	ArrayList GetSortedRiders( )
	{
		return m_cRidersSort;
	}

	public int GetTournamentNumber( ){ return m_iTournamentNum; }
	
	
	
	
	/**
	 * True only if the instance exists and the game type has the GT_LEAGUE bit set.
	 */
	static public boolean IsLeague( )
	{
		if(	IsInstance() &&
			( GameType.ms_GameType & GameType.GT_LEAGUE ) > 0 )
			return true;
		else
			return false;
	}
	
	/**
	 * Loads a version-0 save written by writeExternal, reading fields in exactly the same order.
	 * The existing singleton is destroyed and this object takes its place, so an instance must
	 * already exist. Teams and events are read as objects; the knockout lists and result slots
	 * arrive as profile indexes resolved through GetTeamByProfileIndex, which is why teams are
	 * read first. Any other version reads nothing more but still switches the game type to league.
	 */
	public void readExternal( ObjectInput in )
		throws IOException, ClassNotFoundException
	{
		int iVersion = in.readInt();
		
		ms_oSingleton.Destroy();
		ms_oSingleton = this;
		
		switch( iVersion )
		{
			// DATA
			case 0 :
			 	// CAREER DATA
				
				SpeedwayGame.m_nDifficulty = in.readInt();

				m_iCupStage = in.readInt();
				
				m_iSeasonCount = in.readInt();
				
				// PLAYER PROFILE
				SpeedwayGame.ResetAllRiderProfiles();
				
				// The saved value is the rider profile's m_iRankIndex, which is looked up one
				// position lower in the rider-profile list.
				SpeedwayGame.ms_oPlayerProfile.m_oProfile = 
					SpeedwayGame.GetRiderProfile( in.readInt() - 1 );
				SpeedwayGame.ms_oPlayerProfile.m_oProfile.m_TeamProfile = 
					SpeedwayGame.GetTeamProfile( in.readInt() );
					
				SpeedwayGame.ms_oPlayerProfile.m_sOfficialForename	= in.readUTF();
				SpeedwayGame.ms_oPlayerProfile.m_sOfficialSurname	= in.readUTF();
					
				SpeedwayGame.ms_oPlayerProfile.m_oProfile.m_bIsHuman = true;
				
				// TEAMS
				for( int i = 0; i < LEAGUE_NUM; i++ )
				{
					final int size = in.readInt();
					m_Teams[ i ] = new ArrayList();
						
					for( int j = 0; j < size; j++ )
					{
						// TEAM
						Team t = (Team)in.readObject();
						m_Teams[ i ].add( t );
						
						// Standings start in the saved m_Teams order, since the table order itself
						// is not stored.
						m_TableLists[i].add(t);
						
						// The player team is found through the loaded team's own flag rather than
						// by profile comparison.
						if( t.IsPlayerTeam() )
							m_PlayerTeam = t;
					}
				}
				
				// SCHEDULES
				
				for( int i = 0; i < LEAGUE_NUM; i++ )
				{
					final int size = in.readInt();
					m_EventList[ i ] = new ArrayList();
						
					for( int j = 0; j < size; j++ )
					{
						// EVENT
						LeagueEvent ev = (LeagueEvent)in.readObject();
						m_EventList[ i ].add( ev );
					}
				}
				
				m_iCurrentEvent = in.readInt();
				
				// SUBLISTS
				int iSize = 0;
				int iId = -1;
				Team team = null;
				
				for( int i = 0; i < LEAGUE_NUM; i++ )
				{	
					iSize = in.readInt();
						
					for( int j = 0; j < iSize; j++ )
					{
						iId = in.readInt();
						m_BiMatchWinners[ i ].add( GetTeamByProfileIndex( iId ) );
					}
					
					iSize = in.readInt();
						
					for( int j = 0; j < iSize; j++ )
					{
						iId = in.readInt();
						m_BiMatchLoosers[ i ].add( GetTeamByProfileIndex( iId ) );
					}
						
					iSize = in.readInt();
						
					for( int j = 0; j < iSize; j++ )
					{
						iId = in.readInt();
						m_SemiFinalWinners[ i ].add( GetTeamByProfileIndex( iId ) );
					}
						
					iSize = in.readInt();
						
					for( int j = 0; j < iSize; j++ )
					{
						iId = in.readInt();
						m_SemiFinalLoosers[ i ].add( GetTeamByProfileIndex( iId ) );
					}
					
					iSize = in.readInt();
						
					for( int j = 0; j < iSize; j++ )
					{
						iId = in.readInt();
						m_FinalTableLists[ i ].add( GetTeamByProfileIndex( iId ) );
					}
					
					// -1 marks an empty result slot, matching what writeExternal writes for null.
					iId = in.readInt();
						
					if( iId != -1 )
						m_LastWinner[ i ] = GetTeamByProfileIndex( iId );
					else
						m_LastWinner[ i ] = null;
					
					iId = in.readInt();
						
					if( iId != -1 )
						m_LastLooser[ i ] = GetTeamByProfileIndex( iId );
					else
						m_LastLooser[ i ] = null;
					
					iId = in.readInt();
						
					if( iId != -1 )
						m_SubFinalWinner[ i ] = GetTeamByProfileIndex( iId );
					else
						m_SubFinalWinner[ i ] = null;
					
					iId = in.readInt();
						
					if( iId != -1 )
						m_SubFinalLooser[ i ] = GetTeamByProfileIndex( iId );
					else
						m_SubFinalLooser[ i ] = null;
					
					iId = in.readInt();
						
					if( iId != -1 )
						m_BarrageWinner[ i ] = GetTeamByProfileIndex( iId );
					else
						m_BarrageWinner[ i ] = null;
					
					iId = in.readInt();
						
					if( iId != -1 )
						m_BarrageLooser[ i ] = GetTeamByProfileIndex( iId );
					else
						m_BarrageLooser[ i ] = null;
					
					iId = in.readInt();
						
					if( iId != -1 )
						m_FinalWinner[ i ] = GetTeamByProfileIndex( iId );
					else
						m_FinalWinner[ i ] = null;
					
					iId = in.readInt();
						
					if( iId != -1 )
						m_FinalLooser[ i ] = GetTeamByProfileIndex( iId );
					else
						m_FinalLooser[ i ] = null;
				}
				
				// CUPS WON
				for( int i = 0; i < CUP_NUM; i++ )
					m_bCupsWon[ i ] = in.readBoolean();
				
				
				// BET CARD
				
				boolean bBetCard = in.readBoolean();
				
				if( bBetCard )
				{
					m_BetCard = (BetCard)in.readObject();
				}
				
			break;
			
			default :
			break;
		}
		
		
		GameType.ms_GameType = GameType.GT_LEAGUE;
		
		Collections.sort( m_cRidersSort, m_oComparator );
	}
	
	/**
	 * Saves the career in the version-0 layout: difficulty, cup stage, season count, player
	 * profile indexes and names, teams and events per league, the shared event index, then per
	 * league the knockout lists and eight result slots by profile index (-1 for none), the cup
	 * flags and an optional bet card.
	 */
	public void writeExternal( ObjectOutput out )
		throws IOException
 	{
		out.writeInt( ms_lVersion );

		switch( ms_lVersion )
		{
			case 0 :
				// CAREER DATA
				
				out.writeInt( SpeedwayGame.m_nDifficulty );

				out.writeInt( m_iCupStage );
				
				out.writeInt( m_iSeasonCount );
				
				// PLAYER PROFILE
				out.writeInt( SpeedwayGame.ms_oPlayerProfile.m_oProfile.m_iRankIndex );
				out.writeInt( SpeedwayGame.ms_oPlayerProfile.m_oProfile.m_TeamProfile.m_iIndex );
				
				out.writeUTF( SpeedwayGame.ms_oPlayerProfile.m_sOfficialForename );
				out.writeUTF( SpeedwayGame.ms_oPlayerProfile.m_sOfficialSurname );
				
				for( int i = 0; i < LEAGUE_NUM; i++ )
				{
					out.writeInt( m_Teams[i].size() );
							
					for( int j = 0; j < m_Teams[i].size(); j++ )
					{
						// TEAM
						out.writeObject( (Team)m_Teams[i].get(j) );
					}
				}
				
				for( int i = 0; i < LEAGUE_NUM; i++ )
				{
					out.writeInt( m_EventList[i].size() );
							
					for( int j = 0; j < m_EventList[i].size(); j++ )
					{
						// EVENT
						out.writeObject( (LeagueEvent)m_EventList[i].get(j) );
					}
				}
				
				out.writeInt( m_iCurrentEvent );
				
				for( int i = 0; i < LEAGUE_NUM; i++ )
				{
					// SUBLISTS
					
					out.writeInt( m_BiMatchWinners[i].size() );
						
					for( int k = 0; k < m_BiMatchWinners[i].size(); k++ )
						out.writeInt( ((Team)m_BiMatchWinners[i].get(k)).m_Profile.m_iIndex );
					
					out.writeInt( m_BiMatchLoosers[i].size() );
						
					for( int k = 0; k < m_BiMatchLoosers[i].size(); k++ )
						out.writeInt( ((Team)m_BiMatchLoosers[i].get(k)).m_Profile.m_iIndex );
					
					out.writeInt( m_SemiFinalWinners[i].size() );
						
					for( int k = 0; k < m_SemiFinalWinners[i].size(); k++ )
						out.writeInt( ((Team)m_SemiFinalWinners[i].get(k)).m_Profile.m_iIndex );
					
					out.writeInt( m_SemiFinalLoosers[i].size() );
						
					for( int k = 0; k < m_SemiFinalLoosers[i].size(); k++ )
						out.writeInt( ((Team)m_SemiFinalLoosers[i].get(k)).m_Profile.m_iIndex );
					
					out.writeInt( m_FinalTableLists[i].size() );
						
					for( int k = 0; k < m_FinalTableLists[i].size(); k++ )
						out.writeInt( ((Team)m_FinalTableLists[i].get(k)).m_Profile.m_iIndex );
					
					if( m_LastWinner[i] != null )
						out.writeInt( m_LastWinner[i].m_Profile.m_iIndex );
					else
						out.writeInt( -1 );
					
					if( m_LastLooser[i] != null )
						out.writeInt( m_LastLooser[i].m_Profile.m_iIndex );
					else
						out.writeInt( -1 );
					
					if( m_SubFinalWinner[i] != null )
						out.writeInt( m_SubFinalWinner[i].m_Profile.m_iIndex );
					else
						out.writeInt( -1 );
					
					if( m_SubFinalLooser[i] != null )
						out.writeInt( m_SubFinalLooser[i].m_Profile.m_iIndex );
					else
						out.writeInt( -1 );
					
					if( m_BarrageWinner[i] != null )
						out.writeInt( m_BarrageWinner[i].m_Profile.m_iIndex );
					else
						out.writeInt( -1 );
					
					if( m_BarrageLooser[i] != null )
						out.writeInt( m_BarrageLooser[i].m_Profile.m_iIndex );
					else
						out.writeInt( -1 );
					
					if( m_FinalWinner[i] != null )
						out.writeInt( m_FinalWinner[i].m_Profile.m_iIndex );
					else
						out.writeInt( -1 );
					
					if( m_FinalLooser[i] != null )
						out.writeInt( m_FinalLooser[i].m_Profile.m_iIndex );
					else
						out.writeInt( -1 );
				}
				
				// CUPS WON
				for( int i = 0; i < CUP_NUM; i++ )
					out.writeBoolean( m_bCupsWon[i] );
				
				// A presence flag comes before the bet card so readExternal knows whether an
				// object follows.
				out.writeBoolean( m_BetCard != null );
				
				if( m_BetCard != null )
					out.writeObject( m_BetCard );
			break;
			
			default :
			break;
		}
	}
	
	/**
	 * Builds a multi-line summary of the career for display, with each label passed through
	 * Text.Get. The league comes from the player rider's team profile start league, the table
	 * position is shown 1-based, and the season count minus one. It needs a player rider, since
	 * GetPlayerRider is dereferenced directly.
	 */
	public String GetInfo()
	{
		String str = "";
		
		int LeagueID = GetPlayerRider().m_Profile.m_TeamProfile.m_iStartLeague;
		
		LeagueProfile league = SpeedwayGame.GetLeagueProfile( LeagueID );
		Team team = GetPlayerRider().m_Team;
		TeamProfile team_prof = team.m_Profile;
		
		str += Text.Get( "&Info_Date&:  " ) + Timer.GetDate() + "\n\n";
		
		str += Text.Get( "&Info_Difficulty&:  " ) + Text.Get( "&DifficultLevel_" + SpeedwayGame.m_nDifficulty + "&" ) + "\n\n";
		
		str += Text.Get( "&League&:  " ) + league.m_sName + "\n";
		str += Text.Get( "&Team&:  " ) + team_prof.m_sName + "\n";
		
		str += Text.Get( "&LeagueGarage_PlayingAs&:  " ) + SpeedwayGame.ms_oPlayerProfile.m_sOfficialForename + " " + SpeedwayGame.ms_oPlayerProfile.m_sOfficialSurname + "\n\n";
		
		str += Text.Get( "&CurrentTablePos&:  " ) + (GetTeamTablePos(team)+1) + "\n";
		
		str += Text.Get( "&SeasonCount&:  " ) + (m_iSeasonCount-1) + "\n";
		
		str += Text.Get( "&Info_Cash&:  " ) + (int)(GetPlayerRider().m_fCash) + "\n";
		
		return str;
	}
	
	// UTILITY

	public int GetEventNum( int LeagueID ){ return m_EventList[ LeagueID ].size(); }
	
	/**
	 * Returns null for an index outside the league's list, which lets SimulateEvent be called past
	 * the end of a shorter list.
	 */
	public LeagueEvent GetEventByID( int LeagueID, int EventID )
	{
		if( EventID >= 0 && EventID < m_EventList[ LeagueID ].size() )
			return (LeagueEvent)m_EventList[ LeagueID ].get( EventID );
		else 
			return null;
	}
	
	public int GetCurrentEventID( ){ return m_iCurrentEvent; }
	
	/**
	 * Counts the events not yet completed; WasThatLastTournament relies on this being zero in
	 * every league.
	 */
	public int GetIncompleteEventNum( int LeagueID )
	{
		int count = 0;
		
		for( int i = 0; i < GetEventNum( LeagueID ); i++ )
		{
			LeagueEvent event = (LeagueEvent)m_EventList[ LeagueID ].get( i );
			
			if( !event.IsCompleted() )
				count++;
		}
		
		return count;
	}
	
	/**
	 * Returns null once the shared index passes this league's list. The index must not be
	 * negative: at -1, right after NextSeason, the list lookup throws.
	 */
	public LeagueEvent GetCurrentEvent( int LeagueID )
	{
		if( m_iCurrentEvent < m_EventList[ LeagueID ].size() )
			return (LeagueEvent)m_EventList[ LeagueID ].get( m_iCurrentEvent );
		else
			return null;
	}
	
	/**
	 * In the barrage the player's tie may sit in league 0's or league 1's list whatever the
	 * player's league, so both are checked at the current index; league 2 has no barrage events.
	 */
	public LeagueEvent GetCurrentPlayerBarrageEvent()
	{
		// BARRAGE (no use of LeagueID - only looped)
		
		if( m_iCurrentEvent < m_EventList[ 0 ].size() )
		{
			LeagueEvent ev = (LeagueEvent)m_EventList[ 0 ].get( m_iCurrentEvent );
			
			if( ev.IsPlayer() )
				return ev;
		}
		
		if( m_iCurrentEvent < m_EventList[ 1 ].size() )
		{
			LeagueEvent ev = (LeagueEvent)m_EventList[ 1 ].get( m_iCurrentEvent );
			
			if( ev.IsPlayer() )
				return ev;
		}
		
		return null;
	}
	
	/**
	 * Returns the first index at or after the current one with a player event not yet played,
	 * searching league 0 first. The league itself is not returned.
	 */
	public int GetNextPlayerEventID()
	{
		// Right after NextSeason the index is -1, so no event is reported until NextEvent moves it
		// to 0.
		if( m_iCurrentEvent == -1 )
			return NO_MORE_EVENTS;
	
		for( int j = 0; j < LEAGUE_NUM; j++ )
		{
			for( int i = m_iCurrentEvent; i < GetEventNum( j ); i++ )
			{	
				LeagueEvent event = (LeagueEvent)m_EventList[ j ].get( i );
				
				// An event counts for the player by comparing both teams with m_PlayerTeam, and
				// only while it is not completed.
				if( ( event.GetHomeTeam() == m_PlayerTeam
				|| event.GetVisitorTeam() == m_PlayerTeam ) && !event.IsCompleted() )
				{
					return i;
				}
			}
		}
		
		return NO_MORE_EVENTS;
	}
	
	/**
	 * Finds the meeting of two teams, in either home/away order, in Team1's league list, or in
	 * list 0 for a GT_TOURNAMENT game. The revenge flag picks the first meeting (false) or the
	 * return leg (true); the first match in list order is returned.
	 */
	public LeagueEvent GetEventByTeams( Team Team1, Team Team2, boolean bRevenge )
	{
		int LeagueID = Team1.GetLeagueID();
		
		if( GameType.ms_GameType == GameType.GT_TOURNAMENT )	LeagueID = 0;
		
		for( int i = 0; i < GetEventNum( LeagueID ); i++ )
		{
			final LeagueEvent event = (LeagueEvent)m_EventList[ LeagueID ].get( i );
			
			if( event.IsRevenge() != bRevenge ) 
				continue;
				
			if( event.GetHomeTeam() == Team1 
			&&  event.GetVisitorTeam() == Team2 )
				return event;
				
			if( event.GetHomeTeam() == Team2 
			&&  event.GetVisitorTeam() == Team1 ) 
				return event;
		}
		
		return null;
	}
	
	/**
	 * Expects a valid league and event id; an out-of-range event gives null, and the call on it
	 * throws.
	 */
	public String GetEventInfo( int LeagueID, int EventID )
	{
		LeagueEvent event = GetEventByID( LeagueID, EventID );
		return event.GetInfo();
	}
	
	/**
	 * Describes the player's next opponent: its name, marked as away when the player visits, plus
	 * a revenge mark on return legs; otherwise the no-more-events text. Outside the barrage the
	 * event comes from the player's league list at the next player index. In the barrage list 0 is
	 * tried first, and list 1 is used when list 0 has no player event there.
	 */
	public String GetNextPlayerEventInfo()
	{
		final int id = GetNextPlayerEventID();
		
		int LeagueID = m_PlayerTeam.GetLeagueID();
		
		String str = "";
		
		if( id != NO_MORE_EVENTS
		&& 	m_iCupStage != CUP_STAGE_END )
		{
			LeagueEvent event = null;
			
			if( m_iCupStage != CUP_STAGE_BARRAGE )
				event = (LeagueEvent)m_EventList[ LeagueID ].get( id );
			else
			{
				if( m_EventList[ 0 ].size() > id )
				{
					event = (LeagueEvent)m_EventList[ 0 ].get( id );
					
					if( !event.IsPlayer() )
						event = null;
				}
				
				if( event == null )
					event = (LeagueEvent)m_EventList[ 1 ].get( id );
			}
			
			if( event.GetHomeTeam() == m_PlayerTeam )
				str = event.GetVisitorTeam().GetName();
			else
				str = event.GetHomeTeam().GetName() + " (&Away&)";
			
			if( event.IsRevenge() )
			{
				str += " " + Text.Get( "&RevengeMark&" );
			}
		}
		else
			str = Text.Get("&NoMorePlayerEvents&");
		
		return str;
	}
	
	/**
	 * True if the player's team is home or visitor in that event; the event must exist.
	 */
	public boolean IsPlayerEvent( int LeagueID, int EventID )
	{
		LeagueEvent event = (LeagueEvent)m_EventList[ LeagueID ].get( EventID );
		
		Team team1 = event.GetHomeTeam();
		
		if( team1 == m_PlayerTeam )
			return true;
			
		Team team2 = event.GetVisitorTeam();
		
		if( team2 == m_PlayerTeam )
			return true;
		
		return false;
	}
	
	/**
	 * True when the current index is the next unplayed player event; false while the index is -1,
	 * since the sentinel is returned then.
	 */
	public boolean IsPlayerEventNext()
	{
		if( m_iCurrentEvent == GetNextPlayerEventID() )
			return true;
		else
			return false;
	}
	
	
	// TEAMS
	int GetTeamNum( int LeagueID ){ return m_Teams[ LeagueID ].size(); }
	
	/**
	 * Returns the team's index inside its own league list, so equal ids occur in different
	 * leagues; -1 if the team is in none.
	 */
	int GetTeamID( Team team )
	{
		for( int i = 0; i < LEAGUE_NUM; i++ )
			for( int j = 0; j < m_Teams[i].size(); j++ )
				if( team == GetTeam( i, j ) )
					return j;
		
		return -1;
	}
	
	Team GetTeam( int LeagueID, int TeamID )
	{
		return (Team)m_Teams[ LeagueID ].get( TeamID );
	}
	
	/**
	 * Looks up a team by profile index across all leagues, returning null for an unknown index;
	 * readExternal uses it to resolve saved references.
	 */
	Team GetTeamByProfileIndex( int iIndex )
	{
		for( int i = 0; i < LEAGUE_NUM; i++ )
		{
			for( int j = 0; j < GetTeamNum(i); j++ )
			{
				final Team t = GetTeam( i, j );
				
				if( t != null && t.m_Profile.m_iIndex == iIndex )
					return t;
			}
		}
		
		return null;
	}
	
	/**
	 * Finds the team whose stored main-phase position (0-based, set by StoreTeamTablePositions) is
	 * iPos, or null if there is none.
	 */
	Team GetTeamByMainTablePos( int LeagueId, int iPos )
	{
		for( int j = 0; j < GetTeamNum( LeagueId ); j++ )
		{
			final Team t = GetTeam( LeagueId, j );
			
			if( t != null && t.GetMainPhaseTablePos() == iPos )
				return t;
		}
		
		return null;
	}
	
	/**
	 * List-backed lookups such as this one throw for a position the list does not hold, while the
	 * result-slot getters below return null.
	 */
	Team GetTeamFromTable( int LeagueID, int pos )
	{
		return (Team)m_TableLists[ LeagueID ].get( pos );
	}
	
	Team GetTeamFromFinalTable( int LeagueID, int pos )
	{
		return (Team)m_FinalTableLists[ LeagueID ].get( pos );
	}
	
	Team GetTeamBiMatchWinner( int LeagueID, int pos )
	{
		return (Team)m_BiMatchWinners[ LeagueID ].get( pos );
	}
	
	Team GetTeamBiMatchLooser( int LeagueID, int pos )
	{
		return (Team)m_BiMatchLoosers[ LeagueID ].get( pos );
	}
	
	Team GetTeamSemiFinalWinner( int LeagueID, int pos )
	{
		return (Team)m_SemiFinalWinners[ LeagueID ].get( pos );
	}
	
	Team GetTeamSemiFinalLooser( int LeagueID, int pos )
	{
		return (Team)m_SemiFinalLoosers[ LeagueID ].get( pos );
	}
	
	Team GetTeamLastWinner( int LeagueID )
	{
		return m_LastWinner[ LeagueID ];
	}
	
	Team GetTeamLastLooser( int LeagueID )
	{
		return m_LastLooser[ LeagueID ];
	}
	
	Team GetTeamSubFinalWinner( int LeagueID )
	{
		return m_SubFinalWinner[ LeagueID ];
	}
	
	Team GetTeamSubFinalLooser( int LeagueID )
	{
		return m_SubFinalLooser[ LeagueID ];
	}
	
	Team GetTeamFinalWinner( int LeagueID )
	{
		 return m_FinalWinner[ LeagueID ];
	}
	
	Team GetTeamFinalLooser( int LeagueID )
	{
		return m_FinalLooser[ LeagueID ];
	}
	
	Team GetTeamBarrageWinner( int LeagueID )
	{
		return m_BarrageWinner[ LeagueID ];
	}
	
	Team GetTeamBarrageLooser( int LeagueID )
	{
		return m_BarrageLooser[ LeagueID ];
	}
	
	/**
	 * Sums the run points the tested team scored against the opponent over both meetings, counting
	 * only completed legs; 52 at home and 41 away give 93. If either meeting is not found, the
	 * result is 0.
	 */
	int GetRunPointsBetween( Team Tested, Team Opponent )
	{
		int count = 0;
		
		LeagueEvent event = null;
				
		event = GetEventByTeams( Tested, Opponent, false );
		
		if( event == null )
			return 0;
		
		if( event.IsCompleted() )
		{
			if( event.GetHomeTeam() == Tested )
			{
				count += event.GetHomePoints();
			}
			else
			{
				count += event.GetVisitorPoints();
			}
		}
		
		event = GetEventByTeams( Tested, Opponent, true );
		
		if( event == null )
			return 0;
		
		if( event.IsCompleted() )
		{
			if( event.GetHomeTeam() == Tested )
			{
				count += event.GetHomePoints();
			}
			else
			{
				count += event.GetVisitorPoints();
			}
		}
		
		return count;
	}
	
	
	/**
	 * Returns the team's 0-based index in its league's current table, or -1 if absent; after
	 * MakeTablesFinal this is its final placing.
	 */
	int GetTeamTablePos( Team team )
	{
		int LeagueID = team.GetLeagueID();
		
		for( int i = 0; i < m_TableLists[ LeagueID ].size(); i++ )
		{
			Team t = (Team)m_TableLists[ LeagueID ].get( i );
			
			if( t == team )
				return i;
		}
		
		return -1;
	}
	
	
	/**
	 * Out-of-range cup ids read as not won, and PlayerWinsCup ignores them.
	 */
	boolean WasCupWonByPlayer( int CupId )
	{
		if( CupId >= 0 && CupId < CUP_NUM )
			return m_bCupsWon[ CupId ];
		else
			return false;
	}
	
	void PlayerWinsCup( int CupId )
	{
		Game.LogR( "PLAYER WINS CUP: " + CupId + "\n" );
		
		if( CupId >= 0 && CupId < CUP_NUM )
			m_bCupsWon[ CupId ] = true;
	}
	
	
	/**
	 * Forwards a finished event to the bet card, if one exists.
	 */
	void OnEventFinished( LeagueEvent ev )
	{
		if( m_BetCard != null )
			m_BetCard.OnEventFinished( ev );
	}
}
