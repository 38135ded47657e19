/**
 * The player chooses a league, then one of its teams (ID_TEAM_0 to ID_TEAM_7); the team's riders
 * are offered next.
 */
public class SelectLeague extends GUI
{
	/**
	 * Only eight team buttons exist, so a league with more teams shows just its first eight in
	 * profile order.
	 */
	static final int MAX_TEAMS = 8;

	GUISideSelector m_cSelectedLeague = null;
	UIButton[] m_oTeams = new UIButton[ MAX_TEAMS ];
	/**
	 * Parallel to m_oTeams; a null slot marks a hidden button, and clicks on it are ignored.
	 */
	TeamProfile[] m_tTeams = new TeamProfile[ MAX_TEAMS ];

	SelectLeague()
	{
		m_sFileName = "data\\menu\\scr\\SelectLeague.scr";
	}

	public void OnInit()
	{
		super.OnInit();

		m_cSelectedLeague = (GUISideSelector)GetElem( "ID_SELECTED_LEAGUE" );
		m_cSelectedLeague.SetLabel( "" );
		// Each option carries the league profile index as an Integer, which Update compares with
		// m_iStartLeague.
		for( int i = 0; i < SpeedwayGame.GetLeagueProfilesNum(); i++ )
			m_cSelectedLeague.AddOption( SpeedwayGame.GetLeagueProfile( i ).m_sName, new Integer( i ) );

		for( int i = 0; i < MAX_TEAMS; i++ )
			m_oTeams[i] = (UIButton)GetElem( "ID_TEAM_" + i );
	}

	public void Show()
	{
		Update();
		super.Show();
	}

	/**
	 * The teams whose league is the selected one, in profile order.
	 */
	void Update()
	{
		// Relies on the selector having a selected option, so at least one league profile must
		// exist.
		int league = ((Integer)m_cSelectedLeague.GetSelected().m_cData).intValue();
		int k = 0;

		for( int i = 0; i < SpeedwayGame.GetTeamProfilesNum() && k < MAX_TEAMS; i++ )
		{
			TeamProfile tp = SpeedwayGame.GetTeamProfile( i );
			if( tp.m_iStartLeague == league )
			{
				m_tTeams[k] = tp;
				m_oTeams[k].SetText( tp.m_sName );
				m_oTeams[k].SetVisible( true );
				k++;
			}
		}
		// Clears the leftover slots, so a switch from a league with more teams leaves no stale,
		// clickable team behind.
		for( ; k < MAX_TEAMS; k++ )
		{
			m_tTeams[k] = null;
			m_oTeams[k].SetVisible( false );
		}
	}

	void OnUICommand( UIWindow oSender_, int nCommand_ )
	{
		super.OnUICommand( oSender_, nCommand_ );

		if( nCommand_ != 0 )
			return;

		if( oSender_.m_sId.equals( "ID_SELECTED_LEAGUE" ) || oSender_.m_sId.equals( "ID_BTN_LEFT" ) || oSender_.m_sId.equals( "ID_BTN_RIGHT" ) )
			CallOnFrameEnd( "Update" );
		else if( oSender_.m_sId.equals( "ID_BACK" ) )
			CallOnFrameEnd( "OnEscape" );
		else
		{
			for( int i = 0; i < MAX_TEAMS; i++ )
			{
				if( oSender_.m_sId.equals( "ID_TEAM_" + i ) && m_tTeams[i] != null )
				{
					// Must be set before ShowGUI, because the rider screen's Show reads the
					// selected team profile.
					SpeedwayGame.ms_oSelectedTeamProfile = m_tTeams[i];
					m_oGUIModule.ShowGUI( GUIModule.GUI_LEAGUE_SELECT_RIDER );
					Hide();
				}
			}
		}
	}
}
