/**
 * Shows a read-only, four-page view of one network server's details. Show(Object) stores the
 * NetServerFullInfo it is given. Show() then fills the server settings, map list, current game
 * mode settings and player list, drops or disables the setting controls, and opens the server
 * settings page. OnInit must run first: it finds the list boxes and collects each list's numbered
 * setting controls into the arrays that the fill methods write into by index. Page buttons are
 * routed through OnUICommand to deferred handlers that call SwitchMode, and OK or Escape returns
 * to the previous menu.
 */
public class  MenuNetServerFullInfo extends GameUserInterface
{
    //--Data----------------------------------------------------

		
	//--Methods-------------------------------------------------

	//----------------------------------------------------------
	MenuNetServerFullInfo(){m_sFileName = "data\\menu\\scr\\NetServerFullInfo.scr";m_bReloadOnEveryShow = true; }
	UIStatic									m_cTitle				= null;
	UIListBox									m_cServerSettings		= null;
	UIOptionsControlEdit[]						m_aServerSettings		= null;
	UIListBox									m_cMaps					= null;
	UIListBox									m_cGameModeSettings		= null;
	UIOptionsControlEdit[]						m_aGameModeSettings		= null;
	UIListBox									m_cPlayers				= null;

	//----------------------------------------------------------
	public void OnInit()
	{
		super.OnInit();

		m_cTitle				= (UIStatic) GetElem( "ID_TITLE");
		m_cServerSettings		= (UIListBox) GetElem( "ID_SERVER_SETTINGS" );
		if( m_cServerSettings != null )
		{
			// The array is built only when the script has this list box; otherwise it stays null.
			m_aServerSettings		= InitList( m_cServerSettings );
		}
		m_cMaps					= (UIListBox) GetElem( "ID_MAPS" );
		m_cGameModeSettings		= (UIListBox) GetElem( "ID_GAME_MODE_SETTINGS" );
		if( m_cGameModeSettings != null )
		{
			m_aGameModeSettings		= InitList( m_cGameModeSettings );
		}
		m_cPlayers				= (UIListBox) GetElem( "ID_PLAYERS" );
	}
	
	//----------------------------------------------------------
	UIOptionsControlEdit[] InitList( UIListBox cListBox )
	{
		if( cListBox == null )
			return null;

		// count the consecutive ID_SETTING_n controls in the list
		int nSettings = -1;
		// The do-while tests names from ID_SETTING_0 upward and stops at the first one that is
		// missing. If _0 to _2 exist but _3 does not, nSettings ends at 3. If _0 is missing, it
		// ends at 0.
		do
		{
			++nSettings;
		}
		while( (cListBox.GetElem( new StringBuffer("ID_SETTING_").append(nSettings).toString() )) != null );

		// A list with no ID_SETTING_0 gets a null array, so any gap in the numbering cuts the
		// array off at that point.
		if( nSettings <= 0 )
			return null;

		UIOptionsControlEdit[] aSettings = new UIOptionsControlEdit[nSettings];

		for( int i = 0; i < nSettings; ++i )
		{
			aSettings[i] = (UIOptionsControlEdit)cListBox.GetElem( new StringBuffer("ID_SETTING_").append(i).toString() );
			// Each control found is initialised here, once, as it is collected.
			aSettings[i].OnInit();
		}

		return aSettings;
	}
	
	//----------------------------------------------------------
	void RemoveAllUnusedControls( UIListBox cList, UIOptionsControlEdit[] aSettings )
	{
		if( cList == null || aSettings == null )
			return;

		for( int i = 0; i < aSettings.length; ++i )
		{
			
			// A control with no label was not filled, so it is taken out of the list box. A
			// labelled control stays but is disabled, so its value can only be viewed.
			if( aSettings[i].m_sLabel == null ||
				aSettings[i].m_sLabel.length() < 1 )
			{
				int nIndex = cList.GetIndexOf( aSettings[i] );
				// Removal is skipped if the list box no longer holds this control.
				if( nIndex != -1 )
					cList.RemoveItem( nIndex );
			}
			else
			{
				aSettings[i].SetDisabled(true);
			}
		}
	}
	
	//----------------------------------------------------------

	NetServerFullInfo		m_cServerFullInfo		= null;

	static final int		_MODE_SERVER_SETTINGS   = 0;
	static final int		_MODE_MAPS              = 1;
	static final int		_MODE_GAME_MODE_SETTINGS=2;
	static final int		_MODE_PLAYERS           = 3;

	//----------------------------------------------------------
	public void Show( Object cData )
	{
		// Only a NetServerFullInfo replaces the stored info. Any other data, or null, leaves the
		// previous server in place for the next fill.
		if( cData instanceof NetServerFullInfo )
			m_cServerFullInfo = (NetServerFullInfo)cData;

		super.Show( cData );
	}
	
	//----------------------------------------------------------
	public void Show()
	{
		super.Show();

		// The settings must be filled before unused controls are removed, because removal is
		// decided by whether a label was set.
		FillData();

		RemoveAllUnusedControls();

		SwitchMode( _MODE_SERVER_SETTINGS );
	}
	
	//----------------------------------------------------------
	void SwitchMode( int nMode )
	{
		// Every page is hidden and made unfocusable first, so only the chosen page ends up visible
		// and focusable. A mode outside the four constants leaves all four hidden and the title
		// empty.
		m_cServerSettings.SetVisible(false);
		m_cMaps.SetVisible(false);
		m_cGameModeSettings.SetVisible(false);
		m_cPlayers.SetVisible(false);

		m_cServerSettings.m_bCanFocus = false;
		m_cMaps.m_bCanFocus = false;
		m_cGameModeSettings.m_bCanFocus = false;
		m_cPlayers.m_bCanFocus = false;

		String sTitle = "";
		switch( nMode )
		{
			case _MODE_SERVER_SETTINGS:
				sTitle = Text.Get("&MenuNetSrvInfo_ServerSets&");
				m_cServerSettings.SetVisible(true);
				m_cServerSettings.m_bCanFocus = true;
				m_cServerSettings.UpdateList();
			break;

			case _MODE_MAPS:
				sTitle = Text.Get("&MenuNetSrvInfo_Maps&");
				m_cMaps.SetVisible(true);
				m_cMaps.m_bCanFocus = true;
				m_cMaps.UpdateList();
			break;

			case _MODE_GAME_MODE_SETTINGS:
				sTitle = Text.Get("&MenuNetSrvInfo_CurrMapSets&");
				m_cGameModeSettings.SetVisible(true);
				m_cGameModeSettings.m_bCanFocus = true;
				m_cGameModeSettings.UpdateList();
			break;

			case _MODE_PLAYERS:
				sTitle = Text.Get("&MenuNetSrvInfo_Players&");
				m_cPlayers.SetVisible(true);
				m_cPlayers.m_bCanFocus = true;
				m_cPlayers.UpdateList();
			break;
		}

		if( m_cTitle != null )
			m_cTitle.SetText( sTitle );
	}

	//----------------------------------------------------------
	void OnServerSettings()
	{
		SwitchMode( _MODE_SERVER_SETTINGS );
	}

	//----------------------------------------------------------
	void OnMaps()
	{
		SwitchMode( _MODE_MAPS );
	}

	//----------------------------------------------------------
	void OnGameModeSettings()
	{
		SwitchMode( _MODE_GAME_MODE_SETTINGS );
	}

	//----------------------------------------------------------
	void OnPlayers()
	{
		SwitchMode( _MODE_PLAYERS );
	}

	//----------------------------------------------------------
	void FillData()
	{
		FillServerSettings( m_cServerFullInfo );
		FillMaps();
		// The game mode page shows the settings of the server's current game.
		FillGameModeSettings( m_cServerFullInfo.GetCurrentGameSettings() );
		FillPlayers();
	}
	
	//----------------------------------------------------------
	void FillServerSettings( NetServerFullInfo cServerFullInfo )
	{
		int nSetting = 0;
		UIOptionsControlEdit[] aSettings = m_aServerSettings;

		// Twelve controls are filled in a fixed order through nSetting, so m_aServerSettings must
		// hold at least twelve entries or the array index goes out of range.
		FillSetting( aSettings[nSetting++], "&MenuNetSrvSets_ServerName&", cServerFullInfo.GetServerName() );
		FillSetting( aSettings[nSetting++], "&MenuNetSrvSets_Address&", m_cServerFullInfo.GetAddress() );
		FillSetting( aSettings[nSetting++], "&MenuNetSrvSets_GameVersion&", m_cServerFullInfo.GetGameVersionName() );
		FillSetting( aSettings[nSetting++], "&MenuNetSrvSets_LoopMaps&", NetTools.Bool2SmallOnOff( m_cServerFullInfo.GetLoopLevels() ) );
		FillSetting( aSettings[nSetting++], "&MenuNetSrvSets_Dedicated&", NetTools.Bool2SmallOnOff( m_cServerFullInfo.GetDedicated() ) );
		FillSetting( aSettings[nSetting++], "&MenuNetSrvSets_Simulation&", NetTools.Bool2SmallOnOff( m_cServerFullInfo.GetSimulation() ) );
		FillSetting( aSettings[nSetting++], "&MenuNetSrvSets_WheelieAllowed&", NetTools.Bool2SmallOnOff_A( m_cServerFullInfo.GetWheelieAllowed() ) );
		FillSetting( aSettings[nSetting++], "&MenuNetSrvSets_AnalogDevicesAllowed&", NetTools.Bool2SmallOnOff_A( m_cServerFullInfo.GetAnalogDevicesAllowed() ) );
		FillSetting( aSettings[nSetting++], "&MenuNetSrvSets_PasswordRequired&", NetTools.Bool2SmallOnOff(m_cServerFullInfo.IsPassword()) );
		// Numbers are turned into strings by concatenation with an empty string.
		FillSetting( aSettings[nSetting++], "&MenuNetSrvSets_MaxPlayers&", ""+m_cServerFullInfo.GetMaxPlayers() );
		FillSetting( aSettings[nSetting++], "&NetServer_MaxRaceTime&", m_cServerFullInfo.GetMaxRaceTime()+"" );
		FillSetting( aSettings[nSetting++], "&NetServer_MaxRaceNum&", m_cServerFullInfo.GetMaxRaceNum()+"" );
	}
	
	//----------------------------------------------------------
	void FillMaps()
	{
		UIListBox cList = m_cMaps;

		if( m_cServerFullInfo.GetMapsCnt() > 0 )
		{
			for( int i = 0; i < m_cServerFullInfo.GetMapsCnt(); ++i )
			{
				String sText = m_cServerFullInfo.GetMap(i);
				// The entry at the server's current game index gets a suffix. For example, with
				// maps A and B and current game 1, the list reads A, then B followed by the
				// suffix.
				if( i == m_cServerFullInfo.GetCurrentGame() )
				{
					// String.valueOf turns a null map name into the text "null" before the suffix
					// is appended.
					sText = new StringBuffer( String.valueOf( sText ) ).append( " (&MenuNetSrvInfo_CurrentMap&)" ).toString();
				}

				cList.AddItem( sText, null );
			}
		}
	}
	
	//----------------------------------------------------------
	void FillGameModeSettings( GameModeSettingsValueInfo cGameSettings )
	{
		UIOptionsControlEdit[] aSettings = m_aGameModeSettings;

		if( cGameSettings != null )
		{
			for( int i = 0; i < cGameSettings.GetSettingsCnt(); ++i )
			{
				GameModeSettingValueInfo cGameSetting = cGameSettings.GetSetting(i);

				if( cGameSetting != null )
				{
					// Setting i goes into control i, so the server must report no more settings
					// than the list has controls. A null setting leaves its control unlabelled,
					// and the control is later removed.
					FillSetting( aSettings[i], cGameSetting.m_sName, cGameSetting.m_sValue );
				}
			}
		}
	}
	
	//----------------------------------------------------------
	void FillPlayers()
	{
		UIListBox cList = m_cPlayers;

		if( m_cServerFullInfo.GetPlayersCnt() > 0 )
		{
			for( int i = 0; i < m_cServerFullInfo.GetPlayersCnt(); ++i )
			{
				cList.AddItem( m_cServerFullInfo.GetPlayer(i), null );
			}
		}
		else
		{
			// An empty server still gets a single placeholder entry in the player list.
			cList.AddItem( "&NetMsg_ConCmd_NoPlayersInGame&", null );
		}
	}
	
	//----------------------------------------------------------
	void FillSetting( UIOptionsControlEdit cUIControl, String sName, String sValue )
	{
		// Clearing the allowed-character filter lets any value text be shown. The tooltip is reset
		// and the control made visible for each filled entry.
		cUIControl.GetEditBox().m_sAllowedChars = null;
		cUIControl.SetLabel( sName );
		cUIControl.SetEditValue( sValue );
		cUIControl.SetToolTip( "" );
		cUIControl.SetVisible( true );
	}

	//----------------------------------------------------------
	void RemoveAllUnusedControls()
	{
		// The game mode settings are pruned before the server settings. Either call returns at
		// once if its list or array is null.
		RemoveAllUnusedControls( m_cGameModeSettings, m_aGameModeSettings );
		RemoveAllUnusedControls( m_cServerSettings, m_aServerSettings );
	}
	
	//----------------------------------------------------------
	void OnUICommand( UIWindow  cSender, int  nCommand )
	{
		super.OnUICommand( cSender, nCommand );

		switch( nCommand )
		{
		  // Commands 0 and 1 are handled alike, and each page change is deferred to the end of the
		  // frame by handler name.
		  case 0:
		  case 1:
			{
				if( cSender.m_sId.equals( "ID_OK" ))
				{
					CallOnFrameEnd( "OnOk" );
				}
				else if( cSender.m_sId.equals( "ID_SERVER_SETTINGS_BTN" ))
				{
					CallOnFrameEnd( "OnServerSettings" );
				}
				else if( cSender.m_sId.equals( "ID_MAPS_BTN" ))
				{
					CallOnFrameEnd( "OnMaps" );
				}
				else if( cSender.m_sId.equals( "ID_GAME_MODE_SETTINGS_BTN" ))
				{
					CallOnFrameEnd( "OnGameModeSettings" );
				}
				else if( cSender.m_sId.equals( "ID_PLAYERS_BTN" ))
				{
					CallOnFrameEnd( "OnPlayers" );
				}
			}
		}
	}
	
	//----------------------------------------------------------
	void OnKeyEscape()
	{
		// Escape works the same as OK: both return to the previous menu.
		OnOk();
	}
	//----------------------------------------------------------
	void OnOk()
	{
		LawmanGame.sm_cMenuModule.ShowPrevUI();
	}
}
