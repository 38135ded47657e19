/**
 * Start of the career: a new career from zero (the player's team takes the place of the weakest
 * team), a new career with the teams where the data puts them, or a saved career. The difficulty
 * is chosen here too.
 */
public class CareerMode extends GUI
{
	GUISideSelector m_cDifficulty = null;

	CareerMode()
	{
		m_sFileName = "data\\menu\\scr\\CareerMode.scr";
	}

	public void OnInit()
	{
		super.OnInit();

		m_cDifficulty = (GUISideSelector)GetElem( "ID_DIFFICULTY" );
		m_cDifficulty.SetLabel( Text.Get( "&Info_Difficulty&" ) );
		for( int i = 0; i < 4; i++ )
			m_cDifficulty.AddOption( Text.Get( "&DifficultLevel_" + i + "&" ), new Integer( i ) );
	}

	public void Show()
	{
		m_cDifficulty.SetSelectionByIntegerData( SpeedwayGame.m_nDifficulty );
		super.Show();
	}

	void OnUICommand( UIWindow oSender_, int nCommand_ )
	{
		super.OnUICommand( oSender_, nCommand_ );

		if( nCommand_ == 0 )
		{
			if( oSender_.m_sId.equals( "ID_NEW_ZERO" ) )
				CallOnFrameEnd( "OnNewFromZero" );
			else if( oSender_.m_sId.equals( "ID_NEW" ) )
				CallOnFrameEnd( "OnNew" );
			else if( oSender_.m_sId.equals( "ID_LOAD" ) )
				CallOnFrameEnd( "OnLoad" );
			else if( oSender_.m_sId.equals( "ID_BACK" ) )
				CallOnFrameEnd( "OnEscape" );
		}
	}

	void OnNewFromZero()
	{
		NewCareer( true );
	}

	void OnNew()
	{
		NewCareer( false );
	}

	/**
	 * A league left from an earlier game is dropped, so the teams start from their data.
	 */
	void NewCareer( boolean bFromZero_ )
	{
		SpeedwayGame.ms_bCareerFromZero = bFromZero_;
		SpeedwayGame.m_nDifficulty = ((Integer)m_cDifficulty.GetSelected().m_cData).intValue();

		if( League.IsInstance() )
			League.DestroyInstance();

		m_oGUIModule.ShowGUI( GUIModule.GUI_LEAGUE_SELECT );
		Hide();
	}

	void OnLoad()
	{
		m_oGUIModule.ShowGUI( GUIModule.GUI_GAME_LOAD );
		Hide();
	}
}
