import java.util.ArrayList;
import java.util.Collections;

//-------------------------------------------------------------------------------
// Team match of a league or of a single tournament: 15 heats, two riders of each team in a
// heat. The heat points (3-2-1-0) add up to the match result, which is stored in the league's
// event; then the newspaper tells the story.
//-------------------------------------------------------------------------------
public class GameTournament extends GameType
{
	static final int HEAT_NUM = 15;

	/**
	 * Riders of each heat as indexes into the teams' rider lists: two home riders, then two
	 * visitors. Riders 0-4 ride five heats, the juniors 5 and 6 two or three, rider 7 is the
	 * reserve.
	 */
	static final int[][] ms_tHeats =
	{
		{ 0, 1, 0, 1 },
		{ 5, 6, 5, 6 },
		{ 2, 3, 2, 3 },
		{ 4, 5, 4, 6 },
		{ 0, 1, 2, 3 },
		{ 2, 3, 4, 2 },
		{ 4, 6, 0, 1 },
		{ 0, 3, 1, 4 },
		{ 1, 4, 0, 3 },
		{ 2, 6, 2, 5 },
		{ 0, 4, 1, 3 },
		{ 1, 2, 0, 4 },
		{ 3, 4, 2, 6 },
		{ 0, 2, 1, 4 },
		{ 1, 3, 0, 3 },
	};

	/**
	 * A team this many points behind may bring in a tactical reserve once a match.
	 */
	static final int TACTICAL_RESERVE_DEFICIT = 6;

	/**
	 * Helmet colour (and so start box) by place in the heat: home first 0, second 1; visitors
	 * first 3, second 2. A team's two riders, a reserve included, never share a colour.
	 */
	static final int[] ms_tHelmets = { 0, 1, 3, 2 };

	League m_League;
	Team m_TeamHome;
	Team m_TeamVisitor;
	boolean m_bRevenge;

	/**
	 * 1-based number of the heat being ridden, 0 before the first.
	 */
	int m_iHeat = 0;
	ArrayList m_cHeatRiders = new ArrayList();

	GameTournament( League league_, Stadium stadium_, Team home_, Team visitor_, boolean bRevenge_ )
	{
		super( stadium_.m_sMapPath, stadium_.m_sScreenSharpPath, stadium_.m_sScreenBlurredPath );
		m_oStadium = stadium_;
		ms_Stadium = stadium_;

		m_League = league_;
		m_TeamHome = home_;
		m_TeamVisitor = visitor_;
		m_bRevenge = bRevenge_;

		// The race manager is created inside the base constructor, before these fields are set.
		m_oRaceMgr.m_TeamHome = m_TeamHome;
		m_oRaceMgr.m_TeamVisitor = m_TeamVisitor;

		Game.LogR( "@ GameTournament " + m_TeamHome.GetName() + " - " + m_TeamVisitor.GetName() + "\n" );

		m_TeamHome.SetupAsHome();
		m_TeamVisitor.SetupAsVisitor();

		for( int i = 0; i < m_TeamHome.GetRiderCount(); i++ )
			m_TeamHome.GetRider(i).m_Tournament.Reset();
		for( int i = 0; i < m_TeamVisitor.GetRiderCount(); i++ )
			m_TeamVisitor.GetRider(i).m_Tournament.Reset();

		m_AudienceManager.SetupAudience( 50 );
		m_AudienceManager.SetAudienceMood( 1.0f );

		NextHeat();
	}

	//------------------------------------
	/**
	 * Picks the riders of the next heat. A team far enough behind brings in a reserve: the
	 * computer's team at once, the player's team on the reserve screen, which then starts the
	 * heat.
	 */
	void NextHeat()
	{
		m_iHeat++;
		int[] heat = ms_tHeats[ m_iHeat - 1 ];

		m_cHeatRiders.clear();
		m_cHeatRiders.add( m_TeamHome.GetRider( heat[0] ) );
		m_cHeatRiders.add( m_TeamHome.GetRider( heat[1] ) );
		m_cHeatRiders.add( m_TeamVisitor.GetRider( heat[2] ) );
		m_cHeatRiders.add( m_TeamVisitor.GetRider( heat[3] ) );

		Team reserveTeam = CanUseReserve( m_TeamHome ) ? m_TeamHome : ( CanUseReserve( m_TeamVisitor ) ? m_TeamVisitor : null );

		if( reserveTeam != null && !reserveTeam.IsPlayerTeam() )
		{
			UseReserve( reserveTeam.GetAutoReserveRider(), GetReplacedRider( reserveTeam ) );
			reserveTeam = null;
		}

		if( reserveTeam != null )
		{
			m_oSpeedwayModule.HideAllGUIs();
			m_oSpeedwayModule.ShowGUI( GUIModule.GUI_RESERVE_SELECT, this );
		}
		else
			StartHeat();
	}

	boolean CanUseReserve( Team team_ )
	{
		Team other = team_ == m_TeamHome ? m_TeamVisitor : m_TeamHome;
		return !team_.WasTacticalReserveUsed()
			&& other.GetPoints() - team_.GetPoints() >= TACTICAL_RESERVE_DEFICIT
			&& m_iHeat < HEAT_NUM;
	}

	/**
	 * The team's first heat rider who is not the human.
	 */
	Rider GetReplacedRider( Team team_ )
	{
		for( int i = 0; i < m_cHeatRiders.size(); i++ )
		{
			Rider r = (Rider)m_cHeatRiders.get(i);
			if( r.m_Team == team_ && !r.IsHuman() )
				return r;
		}
		return null;
	}

	/**
	 * The reserve rides in place of the replaced rider. Nothing changes when either is missing
	 * or the reserve already rides in this heat.
	 */
	void UseReserve( Rider reserve_, Rider replaced_ )
	{
		if( reserve_ == null || replaced_ == null || m_cHeatRiders.contains( reserve_ ) )
			return;

		m_cHeatRiders.set( m_cHeatRiders.indexOf( replaced_ ), reserve_ );
		reserve_.m_bIsReserve = true;
		reserve_.m_bWasReserve = true;
		reserve_.m_Team.m_bTacticalReserveUsed = true;

		Game.LogR( "$$!$$ - RESERVE: " + reserve_.m_Profile.GetNames() + " for " + replaced_.m_Profile.GetNames() + "\n" );
	}

	void StartHeat()
	{
		Game.LogR( "$$!$$ - HEAT " + m_iHeat + "\n" );

		m_oRaceMgr.RaceDelete();
		for( int i = 0; i < m_cHeatRiders.size(); i++ )
			((Rider)m_cHeatRiders.get(i)).m_iHelmetColorIndex = ms_tHelmets[i];
		m_oRiders = new RaceRiders( m_cHeatRiders );
		m_oRaceMgr.InitGPRace( m_oRiders, m_iHeat );
	}

	//------------------------------------
	/**
	 * Called by the race manager when a heat's results are in: the heat points go to the teams
	 * and each rider's result to his tournament record.
	 */
	void PostEndRace( int iHomePoints, int iVisitorPoints )
	{
		m_TeamHome.AddPoints( iHomePoints );
		m_TeamVisitor.AddPoints( iVisitorPoints );

		for( int i = 0; i < m_cHeatRiders.size(); i++ )
		{
			Rider r = (Rider)m_cHeatRiders.get(i);
			r.m_Tournament.Results( r.m_Race.m_iPosition, r.m_Race.m_iPoints );
			if( r.IsHuman() )
				SpeedwayGame.ms_oPlayerProfile.m_iRacesTotal++;
		}

		m_TeamHome.PostEndRace();
		m_TeamVisitor.PostEndRace();

		Game.LogR( "$$!$$ - HEAT " + m_iHeat + ": " + iHomePoints + ":" + iVisitorPoints + ", MATCH "
			+ m_TeamHome.GetPoints() + ":" + m_TeamVisitor.GetPoints() + "\n" );
	}

	/**
	 * The results screen goes on: the next heat, or after the last one the end of the match.
	 */
	void RaceEnds()
	{
		if( m_iHeat < HEAT_NUM )
			NextHeat();
		else
			EndMatch();
	}

	//------------------------------------
	/**
	 * Stores the result in the event (2 match points for a win, 1 each for a draw, and in the
	 * second leg a bonus point to the team better over both legs, as League.SimulateEvent does),
	 * pays the player's rider, and opens the newspaper.
	 */
	void EndMatch()
	{
		m_oRaceMgr.RaceDelete();

		int iHomePoints = m_TeamHome.GetPoints();
		int iVisitorPoints = m_TeamVisitor.GetPoints();

		m_TeamHome.m_bMatchWon = iHomePoints > iVisitorPoints;
		m_TeamVisitor.m_bMatchWon = iVisitorPoints > iHomePoints;

		int iHomeMatchPoints = iHomePoints > iVisitorPoints ? 2 : ( iHomePoints == iVisitorPoints ? 1 : 0 );
		int iVisitorMatchPoints = 2 - iHomeMatchPoints;

		LeagueEvent event = GetEvent();
		if( event != null )
		{
			event.SetResult( iHomeMatchPoints, iVisitorMatchPoints, iHomePoints, iVisitorPoints, 0, 0, false );

			int iHomeBonus = 0;
			int iVisitorBonus = 0;
			if( event.IsRevenge() )
			{
				if( m_League.DeserveBonus( m_TeamHome, m_TeamVisitor ) )
					iHomeBonus = 1;
				if( m_League.DeserveBonus( m_TeamVisitor, m_TeamHome ) )
					iVisitorBonus = 1;
			}
			event.SetResult( iHomeMatchPoints + iHomeBonus, iVisitorMatchPoints + iVisitorBonus,
				iHomePoints, iVisitorPoints, iHomeBonus, iVisitorBonus, true );
		}

		if( ms_GameType == GT_LEAGUE )
			PayPlayer();

		m_oSpeedwayModule.HideAllGUIs();
		m_oSpeedwayModule.ShowGUI( GUIModule.GUI_TOURNAMENT_NEWSPAPER );
	}

	/**
	 * The league event being played: in a single tournament the leg between the two teams, in
	 * the barrage the player's event of list 0 or 1, otherwise the current event of the player's
	 * league.
	 */
	LeagueEvent GetEvent()
	{
		if( ms_GameType == GT_TOURNAMENT )
			return m_League.GetEventByTeams( m_TeamHome, m_TeamVisitor, m_bRevenge );

		if( League.m_iCupStage == League.CUP_STAGE_BARRAGE )
			return m_League.GetCurrentPlayerBarrageEvent();

		return m_League.GetCurrentEvent( m_League.m_PlayerTeam.GetLeagueID() );
	}

	/**
	 * Every match pays the league's base money; a won match and the best rider of the match pay
	 * more. MoneyInfo shows it in the garage.
	 */
	void PayPlayer()
	{
		Rider r = m_League.GetPlayerRider();
		if( r == null )
			return;

		int league = r.m_Team.GetLeagueID();

		League.m_bMoneyNotification = true;
		League.m_fMoneyBase = RewardList.GetRewardBase( league );
		League.m_fMoneyMatchWon = r.m_Team.IsMatchWon() ? RewardList.GetRewardForMatchWon( league ) : -1;
		League.m_fMoneyBestRider = GetRidersClassification().get( 0 ) == r ? RewardList.GetRewardForBestRider( league ) : -1;

		float fCash = League.m_fMoneyBase + Math.max( 0, League.m_fMoneyMatchWon ) + Math.max( 0, League.m_fMoneyBestRider );
		r.m_fCash += fCash;
		SpeedwayGame.ms_oPlayerProfile.m_iCashEarned += (int)fCash;

		Game.LogR( "$$!$$ - MONEY: +" + fCash + " for the match\n" );
	}

	//------------------------------------
	/**
	 * All riders of both teams, best first by match points; ties keep the home team first. Each
	 * rider's place is stored in his tournament record.
	 */
	ArrayList GetRidersClassification()
	{
		ArrayList list = new ArrayList();
		list.addAll( m_TeamHome.m_Riders );
		list.addAll( m_TeamVisitor.m_Riders );
		Collections.sort( list, Team.m_oComparator );

		for( int i = 0; i < list.size(); i++ )
			((Rider)list.get(i)).m_Tournament.m_nPosition = (byte)( i + 1 );

		return list;
	}

	/**
	 * The human rider of either team, whether he rides the current heat or not.
	 */
	public Rider GetHumanRider()
	{
		Rider r = m_TeamHome.GetPlayerRider();
		return r != null ? r : m_TeamVisitor.GetPlayerRider();
	}

	int GetHeat(){ return m_iHeat; }
}
