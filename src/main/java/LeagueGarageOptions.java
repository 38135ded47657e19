/**
 * The garage's options: save or load the career, and the game options.
 */
public class LeagueGarageOptions extends GUI
{
	LeagueGarageOptions()
	{
		m_sFileName = "data\\menu\\scr\\LeagueGarageOptions.scr";
	}

	void OnUICommand( UIWindow oSender_, int nCommand_ )
	{
		super.OnUICommand( oSender_, nCommand_ );

		if( nCommand_ != 0 )
			return;

		if( oSender_.m_sId.equals( "ID_SAVE" ) )
			Open( GUIModule.GUI_GAME_SAVE );
		else if( oSender_.m_sId.equals( "ID_LOAD" ) )
			Open( GUIModule.GUI_GAME_LOAD );
		else if( oSender_.m_sId.equals( "ID_OPTIONS" ) )
			Open( GUIModule.GUI_OPTIONS_GAME );
		else if( oSender_.m_sId.equals( "ID_BACK" ) )
			CallOnFrameEnd( "OnEscape" );
	}

	void Open( int nGUI_ )
	{
		m_oGUIModule.ShowGUI( nGUI_ );
		Hide();
	}

	/**
	 * Back to the hub, with the camera at the start place.
	 */
	void OnEscape()
	{
		super.OnEscape();
		((GarageModule)GetModule()).LookAt( GarageModule.CS_START );
	}
}
