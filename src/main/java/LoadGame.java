/**
 * Loads a career from one of the player's slots (0 is the autosave written before each match)
 * and opens its garage. Empty slots are shown but do nothing.
 */
public class LoadGame extends GUI
{
	static final int SLOTS_NUM = 6;

	UIButton[] m_oSlots = new UIButton[ SLOTS_NUM ];
	int m_iSlot = -1;

	LoadGame()
	{
		m_sFileName = "data\\menu\\scr\\LoadGame.scr";
	}

	public void OnInit()
	{
		super.OnInit();
		for( int i = 0; i < SLOTS_NUM; i++ )
			m_oSlots[i] = (UIButton)GetElem( "ID_SLOT_" + i );
	}

	public void Show()
	{
		for( int i = 0; i < SLOTS_NUM; i++ )
		{
			String sInfo = Saver.GetGameInfo( i );
			m_oSlots[i].SetText( ( i == Saver.AUTO_SAVE ? Text.Get( "&AutoSave&" ) : "" + i ) + ": "
				+ ( sInfo != null ? sInfo : Text.Get( "&EmptySlot&" ) ) );
		}
		super.Show();
	}

	void OnUICommand( UIWindow oSender_, int nCommand_ )
	{
		super.OnUICommand( oSender_, nCommand_ );

		if( nCommand_ != 0 )
			return;

		if( oSender_.m_sId.equals( "ID_BACK" ) )
			CallOnFrameEnd( "OnEscape" );

		for( int i = 0; i < SLOTS_NUM; i++ )
		{
			if( oSender_.m_sId.equals( "ID_SLOT_" + i ) && Saver.GetGameInfo( i ) != null )
			{
				m_iSlot = i;
				CallOnFrameEnd( "OnLoad" );
			}
		}
	}

	/**
	 * A garage open now is closed and the league of the game in progress dropped before the slot
	 * is read, as the tournament rollback does.
	 */
	void OnLoad()
	{
		Hide();

		if( GetModule() instanceof GarageModule )
			SpeedwayGame.GetSingleton().ExitLeagueGarage( false );

		if( League.IsInstance() )
			League.DestroyInstance();

		if( Saver.LoadGame( m_iSlot ) )
			SpeedwayGame.GetSingleton().EnterLeagueGarage();
		else
			GUIModule.GetInstance().ShowGUI( GUIModule.GUI_MAIN );
	}
}
