/**
 * The table of a league (the player's at first, others with the side selector): place, team,
 * matches, match points and run points, sorted by League's rules. In the regular season the
 * tables are sorted before they are shown.
 */
public class LeagueTable extends GUI
{
	static final int MAX_ROWS = 8;

	GUISideSelector m_cSelectedLeague = null;
	GUILeagueTableVerse m_cResultsLabels = null;
	GUILeagueTableVerse[] m_cResults = new GUILeagueTableVerse[ MAX_ROWS ];
	/**
	 * Index into League.m_TableLists and into the side selector's options; OnInit adds one option
	 * per league profile, in order, with its index as the data, so Show can select the option by
	 * the league ID.
	 */
	int m_iSelectedLeagueID = 0;

	LeagueTable()
	{
		m_sFileName = "data\\menu\\scr\\LeagueTable.scr";
	}

	public void OnInit()
	{
		super.OnInit();

		m_cSelectedLeague = (GUISideSelector)GetElem( "ID_SELECTED_LEAGUE" );
		m_cSelectedLeague.SetLabel( "" );
		for( int i = 0; i < SpeedwayGame.GetLeagueProfilesNum(); i++ )
			m_cSelectedLeague.AddOption( SpeedwayGame.GetLeagueProfile( i ).m_sName, new Integer( i ) );

		m_cResultsLabels = (GUILeagueTableVerse)GetElem( "ID_RESULT_LABELS" );
		m_cResultsLabels.SetText( Text.Get( "&LeagueTable_Pos&" ), Text.Get( "&LeagueTable_TeamName&" ),
			Text.Get( "&LeagueTable_Matches&" ), Text.Get( "&LeagueTable_Points&" ), Text.Get( "&LeagueTable_MatchPoints&" ) );

		for( int i = 0; i < MAX_ROWS; i++ )
			m_cResults[i] = (GUILeagueTableVerse)GetElem( "ID_RESULT_" + i );
	}

	public void Show()
	{
		// Every time the screen opens, it goes back to the player's own league, whatever was
		// selected before.
		m_iSelectedLeagueID = League.GetInstance().m_PlayerTeam.GetLeagueID();
		m_cSelectedLeague.SetSelection( m_iSelectedLeagueID );
		Update();
		super.Show();
	}

	void Update()
	{
		League league = League.GetInstance();
		// During a cup stage the lists are shown in their stored order, unsorted.
		if( !league.IsCupStage() )
			league.SortTables();

		for( int i = 0; i < MAX_ROWS; i++ )
		{
			// Rows past the end of the list get no team and are hidden, e.g. a six-team list hides
			// rows 6 and 7; lists longer than MAX_ROWS show only their first eight teams.
			Team team = i < league.m_TableLists[ m_iSelectedLeagueID ].size()
				? (Team)league.m_TableLists[ m_iSelectedLeagueID ].get( i ) : null;

			m_cResults[i].SetVisible( team != null );
			if( team == null )
				continue;

			// Only positive run points get a "+"; e.g. 12 shows as "+12", 0 as "0" and -5 as "-5".
			m_cResults[i].SetText( "" + ( i + 1 ), team.GetName(), "" + team.GetMatchCount(), "" + team.GetMatchPoints(),
				( team.GetRunPoints() > 0 ? "+" : "" ) + team.GetRunPoints() );
			m_cResults[i].SetTextColor( team.IsPlayerTeam() ? GUI.COLOR_WHITE : GUI.COLOR_NORMAL );
		}
	}

	void OnUICommand( UIWindow oSender_, int nCommand_ )
	{
		super.OnUICommand( oSender_, nCommand_ );

		if( nCommand_ != 0 )
			return;

		// The selector and both arrow buttons lead to OnChangeLeague, which reads the selector's
		// current selection rather than the sender.
		if( oSender_.m_sId.equals( "ID_SELECTED_LEAGUE" ) || oSender_.m_sId.equals( "ID_BTN_LEFT" ) || oSender_.m_sId.equals( "ID_BTN_RIGHT" ) )
			CallOnFrameEnd( "OnChangeLeague" );
		else if( oSender_.m_sId.equals( "ID_BACK" ) )
			CallOnFrameEnd( "OnEscape" );
	}

	void OnChangeLeague()
	{
		// Reads back the Integer index that OnInit stored with the option.
		m_iSelectedLeagueID = ((Integer)m_cSelectedLeague.GetSelected().m_cData).intValue();
		Update();
	}
}
