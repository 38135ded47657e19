/**
 * The cup phase of a league: the stage being played with its pairings and results, and the
 * places decided by the finals (master, vice master, third, fourth).
 */
public class CupTree extends GUI
{
	/**
	 * Its options are added in league order with the index as data, so the option position equals
	 * the league ID that SetSelection in Show uses.
	 */
	GUISideSelector m_cSelectedLeague = null;
	/**
	 * The league whose cup is listed. Show resets it to the player's team league, and
	 * OnChangeLeague sets it from the selector.
	 */
	int m_iSelectedLeagueID = 0;

	CupTree()
	{
		m_sFileName = "data\\menu\\scr\\CupTree.scr";
	}

	public void OnInit()
	{
		super.OnInit();

		m_cSelectedLeague = (GUISideSelector)GetElem( "ID_SELECTED_LEAGUE" );
		m_cSelectedLeague.SetLabel( "" );
		for( int i = 0; i < SpeedwayGame.GetLeagueProfilesNum(); i++ )
			m_cSelectedLeague.AddOption( SpeedwayGame.GetLeagueProfile( i ).m_sName, new Integer( i ) );
	}

	public void Show()
	{
		// Each showing starts again at the player's own league, whatever was chosen last time.
		m_iSelectedLeagueID = League.GetInstance().m_PlayerTeam.GetLeagueID();
		m_cSelectedLeague.SetSelection( m_iSelectedLeagueID );
		Update();
		super.Show();
	}

	void Update()
	{
		League league = League.GetInstance();
		int id = m_iSelectedLeagueID;

		((UIStatic)GetElem( "ID_STAGE" )).SetText( Text.Get( "&CupStage_" + League.m_iCupStage + "&" ) );

		String str = "";
		// Each event of the league gets one line, with the revenge mark appended when the pairing
		// is a revenge match.
		for( int i = 0; i < league.GetEventNum( id ); i++ )
			str += league.GetEventInfo( id, i ) + ( league.GetEventByID( id, i ).IsRevenge() ? " " + Text.Get( "&RevengeMark&" ) : "" ) + "\n";
		((UIStatic)GetElem( "ID_EVENTS" )).SetText( str );

		// The places are decided once the finals are over.
		((UIStatic)GetElem( "ID_PLACES" )).SetText( League.m_iCupStage < League.CUP_STAGE_BARRAGE ? "" :
			"1. " + TeamName( league.GetTeamFinalWinner( id ) ) + "\n"
			+ "2. " + TeamName( league.GetTeamFinalLooser( id ) ) + "\n"
			+ "3. " + TeamName( league.GetTeamSubFinalWinner( id ) ) + "\n"
			+ "4. " + TeamName( league.GetTeamSubFinalLooser( id ) ) );
	}

	/**
	 * A place whose team is not yet known (null) shows "-".
	 */
	String TeamName( Team t_ )
	{
		return t_ != null ? t_.GetName() : "-";
	}

	void OnUICommand( UIWindow oSender_, int nCommand_ )
	{
		super.OnUICommand( oSender_, nCommand_ );

		if( nCommand_ != 0 )
			return;

		// The selector and both arrow buttons lead to OnChangeLeague, which runs at the frame's
		// end and reads the selector's new choice.
		if( oSender_.m_sId.equals( "ID_SELECTED_LEAGUE" ) || oSender_.m_sId.equals( "ID_BTN_LEFT" ) || oSender_.m_sId.equals( "ID_BTN_RIGHT" ) )
			CallOnFrameEnd( "OnChangeLeague" );
		else if( oSender_.m_sId.equals( "ID_BACK" ) )
			CallOnFrameEnd( "OnEscape" );
	}

	void OnChangeLeague()
	{
		m_iSelectedLeagueID = ((Integer)m_cSelectedLeague.GetSelected().m_cData).intValue();
		Update();
	}
}
