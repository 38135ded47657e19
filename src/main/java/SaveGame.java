/**
 * Saves the career into one of the player's slots 1 to 5 (slot 0 is the autosave); a used slot
 * is overwritten. The slots show what they hold.
 */
public class SaveGame extends GUI
{
	static final int SLOTS_NUM = 6;

	UIButton[] m_oSlots = new UIButton[ SLOTS_NUM ];

	SaveGame()
	{
		m_sFileName = "data\\menu\\scr\\SaveGame.scr";
	}

	public void OnInit()
	{
		super.OnInit();
		for( int i = 1; i < SLOTS_NUM; i++ )
			m_oSlots[i] = (UIButton)GetElem( "ID_SLOT_" + i );
	}

	public void Show()
	{
		Update();
		super.Show();
	}

	void Update()
	{
		for( int i = 1; i < SLOTS_NUM; i++ )
		{
			String sInfo = Saver.GetGameInfo( i );
			m_oSlots[i].SetText( i + ": " + ( sInfo != null ? sInfo : Text.Get( "&EmptySlot&" ) ) );
		}
	}

	void OnUICommand( UIWindow oSender_, int nCommand_ )
	{
		super.OnUICommand( oSender_, nCommand_ );

		if( nCommand_ != 0 )
			return;

		if( oSender_.m_sId.equals( "ID_BACK" ) )
			CallOnFrameEnd( "OnEscape" );

		for( int i = 1; i < SLOTS_NUM; i++ )
		{
			if( oSender_.m_sId.equals( "ID_SLOT_" + i ) )
			{
				if( Saver.SaveGame( i ) )
					Update();
				else
					OkDialog( 0, Text.Get( "&Dialog_SaveFailed&" ) );
			}
		}
	}
}
