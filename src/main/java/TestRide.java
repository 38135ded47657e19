/**
 * A test ride from the garage on the team's home stadium: alone (a training) or against sparring
 * riders of the team, who are chosen on the next screen. The race ends back in the garage.
 */
public class TestRide extends GUI
{
	TestRide()
	{
		m_sFileName = "data\\menu\\scr\\TestRide.scr";
	}

	void OnUICommand( UIWindow oSender_, int nCommand_ )
	{
		super.OnUICommand( oSender_, nCommand_ );

		if( nCommand_ != 0 )
			return;

		if( oSender_.m_sId.equals( "ID_TRAINING" ) )
			CallOnFrameEnd( "OnTraining" );
		else if( oSender_.m_sId.equals( "ID_SPARING" ) )
		{
			m_oGUIModule.ShowGUI( GUIModule.GUI_SELECT_SPARING_RIDERS );
			Hide();
		}
		else if( oSender_.m_sId.equals( "ID_BACK" ) )
			CallOnFrameEnd( "OnEscape" );
	}

	void OnTraining()
	{
		StartRide( GameType.GT_TRAINING, null );
	}

	/**
	 * Leaves the garage and starts the race of the given type on the home stadium of the
	 * player's team, which is the home team of the ride.
	 */
	static void StartRide( int iGameType_, java.util.ArrayList cProfiles_ )
	{
		Team team = League.GetInstance().m_PlayerTeam;
		League.m_TeamHome = team;
		League.m_TeamVisitor = null;

		GameType.ms_GameType = iGameType_;
		GameType.ms_Stadium = SpeedwayGame.GetStadiumByPath( team.GetStadiumPath() );
		GameType.ms_Profiles = cProfiles_;

		SpeedwayGame.GetSingleton().ExitLeagueGarage( false );
		GameType.CreateNewGame();
	}

	void OnEscape()
	{
		super.OnEscape();
		((GarageModule)GetModule()).LookAt( GarageModule.CS_START );
	}
}
