/**
 * Menu screen for editing network server settings. OnInit looks up the controls by id and must run
 * before the other methods. Show() loads the saved settings into m_cSettings and copies them into
 * the controls. While the user edits, CheckValue clamps each finished numeric field to its range.
 * OK copies the controls back into m_cSettings and saves them; Cancel and Escape return to the
 * previous screen without saving. Default reloads the working copy with defaults. m_bInternetGame
 * is set by Show(Object) and read by Show() to decide whether the port can be edited.
 */
public class MenuNetServerSettings extends GameUserInterface {
	
	GUIOptionsControlEdit m_cName = null;
	GUIOptionsControlEdit m_cPort = null;
	GUIOptionsControlEdit m_cMaxPlayers = null;
	GUIOptionsControlEdit m_cMaxRaceNum = null;
	GUIOptionsControlEdit m_cMaxRaceTime = null;
	GUIOptionsControlEdit m_cPassword = null;
	GUIOptionsControlEdit m_cAwayFromKeyboard = null;
	GUIOptionsControlEdit m_cTeamKillAutoKickBan = null;
	
	GUIOptionsControlSelect m_cLoopLevels = null;
	GUIOptionsControlSelect m_cDedicated = null;
	GUIOptionsControlSelect m_cSimulation = null;
	GUIOptionsControlSelect m_cWheelieAllowed = null;
	GUIOptionsControlSelect m_cAnalogDevicesAllowed = null;
	GUIOptionsControlSelect m_cShowDamageMessages = null;
	GUIOptionsControlSelect m_cFriendlyFire = null;
	
	
	/**
	 * Working copy: loaded in Show(), overwritten by OnDefault, filled from the controls and saved
	 * only in OnOK.
	 */
	NetServerSettings m_cSettings = new NetServerSettings();
	/**
	 * Holds the defaults, loaded in Show(). Its numeric values are the fallback when a field's
	 * text fails to parse in CopySettingsFromControls.
	 */
	NetServerSettings m_cDefaultSettings = new NetServerSettings();
		
	MenuNetServerSettings() {
		super();
		m_sFileName = "data\\menu\\scr\\GUI_NetServer.scr";
	}

	
	// UI Command happened.
	void OnUICommand( UIWindow cSender,   int nCommand) {

		// The base class handles the command first; this method then adds the screen-specific
		// handling.
		super.OnUICommand(cSender, nCommand);

		// 0: button clicked
		if ( nCommand == 0 ) {
			
			// Handlers are named by string, so renaming OnOK, OnCancel or OnDefault means changing
			// these strings too.
			if ( cSender.m_sId.equals("ID_OK") == true ) CallOnFrameEnd("OnOK");
			else if ( cSender.m_sId.equals("ID_CANCEL") == true ) CallOnFrameEnd("OnCancel");
			else if ( cSender.m_sId.equals("ID_DEFAULT") == true ) CallOnFrameEnd("OnDefault");
		}
		
		// 3: edit finished
		if (nCommand == 3)
			CheckValue(cSender);
		
		// Runs after every command, so the background follows the current wheelie and
		// analog-device selections.
		UpdateLZ();
	}
	
	// Clamps the edited numeric value to its allowed range.
	void CheckValue(UIWindow cSender){
		// Stays null unless the sender is one of the four clamped fields, in which case nothing
		// below runs.
		UIEdit cEdit = null;	
		
		int nMinValue = -1;
		int	nMaxValue = -1;
		int	nDefaultValue = -1;
		
		// The sender may be the option control itself or its inner edit box, so both are matched.
		if (cSender == m_cPort || cSender == m_cPort.m_cEdit){
			cEdit = m_cPort.m_cEdit;
			nMinValue = NetServerInfo._PORT_MIN;
			nMaxValue = NetServerInfo._PORT_MAX;
			nDefaultValue = NetServerInfo._DEFAULT_GAME_PORT;
		}	
		else if (cSender == m_cMaxPlayers || cSender == m_cMaxPlayers.m_cEdit){
			cEdit = m_cMaxPlayers.m_cEdit;
			nMinValue = NetServerInfo._MAX_PLAYERS_MIN;
			nMaxValue = NetServerSettingsBase._MAX_MAXPLAYERS;
			nDefaultValue = NetServerSettingsBase._DEF_MAXPLAYERS;
		}	
		
		if (cSender == m_cMaxRaceTime || cSender == m_cMaxRaceTime.m_cEdit){
			cEdit = m_cMaxRaceTime.m_cEdit;
			nMinValue = NetServerInfo._MAX_RACETIME_MIN;
			nMaxValue = NetServerInfo._MAX_RACETIME_MAX;
			nDefaultValue = NetServerInfo._MAX_RACETIME_DEF;
		}	
		
		if (cSender == m_cMaxRaceNum || cSender == m_cMaxRaceNum.m_cEdit){
			cEdit = m_cMaxRaceNum.m_cEdit;
			nMinValue = NetServerInfo._MAX_RACENUM_MIN;
			nMaxValue = NetServerInfo._MAX_RACENUM_MAX;
			nDefaultValue = NetServerInfo._MAX_RACENUM_DEF;
		}
		
		if (cEdit != null){
			int nIntValue = 0;
			try{
				// Empty or non-numeric text such as "" or "abc" throws and is replaced by the
				// field's default before clamping.
				nIntValue = Integer.parseInt( cEdit.m_sEditText );
			} catch( NumberFormatException e) {
				nIntValue = nDefaultValue;
			}
			
			// Out-of-range values snap to the nearest bound. With a range of 2 to 16, typing 40
			// gives 16 and typing 0 gives 2.
			if (nIntValue < nMinValue)
				nIntValue = nMinValue;
			else if (nIntValue > nMaxValue)
				nIntValue = nMaxValue;
			
			// Writes the normalised number back, so "007" becomes "7".
			cEdit.SetText(String.valueOf(nIntValue));
		}
			
	}
	
	public void OnInit() {
		
		super.OnInit();
			
		//
		// Init controls...
		//
		
		m_cName = (GUIOptionsControlEdit)GetElem("ID_SERVER_NAME");
		// Each control is optional; a layout without an id leaves its field null, and later code
		// skips it.
		if(m_cName != null) m_cName.SetLabel("&NetServer_ServerName&");
		
		m_cPort = (GUIOptionsControlEdit)GetElem("ID_GAME_PORT");
		if(m_cPort != null) m_cPort.SetLabel("&NetServer_GamePort&");
		
		m_cMaxPlayers = (GUIOptionsControlEdit)GetElem("ID_MAX_PLAYERS");
		if(m_cMaxPlayers != null) m_cMaxPlayers.SetLabel("&NetServer_MaxPlayers&");
		
		m_cMaxRaceTime = (GUIOptionsControlEdit)GetElem("ID_MAX_RACETIME");
		if(m_cMaxRaceTime != null) m_cMaxRaceTime.SetLabel("&NetServer_MaxRaceTime&");
		
		m_cMaxRaceNum = (GUIOptionsControlEdit)GetElem("ID_MAX_RACENUM");
		if(m_cMaxRaceNum != null) m_cMaxRaceNum.SetLabel("&NetServer_MaxRaceNum&");
		
		m_cPassword = (GUIOptionsControlEdit)GetElem("ID_PASSWORD");
		if(m_cPassword != null){
			m_cPassword.SetLabel("&NetServer_Password&");
			// An empty password is accepted; CopySettingsToControls shows "" when no password is
			// set.
			m_cPassword.SetAllowEmpty(true);
		}

		m_cLoopLevels = GUIOptionsControlSelect.InitOnOffOption(this, "ID_LOOP_MAPS", "&NetServer_MapsLoop&", "&BtnYes&", "&BtnNo&");
		m_cDedicated = GUIOptionsControlSelect.InitOnOffOption(this, "ID_DEDICATED", "&NetServer_Dedicated&", "&BtnYes&", "&BtnNo&");
		m_cSimulation = GUIOptionsControlSelect.InitOnOffOption(this, "ID_SIMULATION", "&MenuNetSrvSets_Simulation&", "&BtnYes&", "&BtnNo&");
		m_cWheelieAllowed = GUIOptionsControlSelect.InitOnOffOption(this, "ID_WHEELIE_ALLOWED", "&MenuNetSrvSets_WheelieAllowed&", "&BtnAllowed&", "&BtnNotAllowed&");
		m_cAnalogDevicesAllowed = GUIOptionsControlSelect.InitOnOffOption(this, "ID_ANALOG_DEVICES_BLOCKED", "&MenuNetSrvSets_AnalogDevicesAllowed&", "&BtnAllowed&", "&BtnNotAllowed&");
		
		m_oBackground = (UIStatic)GetElem("ID_BACKGROUND");
		m_oBackgroundLZ = (UIStatic)GetElem("ID_BACKGROUND_LZ");
		// The alternate background starts hidden; UpdateLZ swaps it with the normal one.
		m_oBackgroundLZ.SetVisible(false);
	}
	
	boolean 	m_bInternetGame = false;
    public void Show( Object cObj ) 
    {
    	// Only a Boolean argument updates the flag; any other object keeps the previous value.
    	if ( cObj instanceof Boolean )
            m_bInternetGame = ((Boolean)cObj ).booleanValue();
    	       
        super.Show( cObj );
    }

	public void Show() {
		
		super.Show();
		
		//Load Settings
		m_cSettings.InitScriptFileName();
		// The script file name is set up first, and Load reads the stored settings.
		m_cSettings.Load();
		m_cSettings.SetInternetGame(m_bInternetGame);
		// The port is editable only for internet games. This must happen before
		// CopySettingsToControls, which reads m_bDisabled to choose which port to show.
		if (m_cPort != null) m_cPort.SetDisabled(!m_bInternetGame);
		CopySettingsToControls();
		
		//Load Default Settings
		m_cDefaultSettings.LoadDefault();
		
	}

	void CopySettingsToControls(){
		String sName;
		if( m_cName != null){
			sName = m_cSettings.GetServerName();
			
			// In the demo build a trailing " DEMO" is removed for editing, so "My Server DEMO"
			// shows as "My Server"; CopySettingsFromControls appends it again.
			if ( GameVersion.GetCurrent() == GameVersion._MP_DEMO ) 
				if ( sName.endsWith(" DEMO") ) sName = sName.substring(0, sName.lastIndexOf(" DEMO"));
			
			m_cName.SetEditValue(sName);
		}
		
		if( m_cMaxPlayers != null){
			m_cMaxPlayers.SetEditValue(""+m_cSettings.GetMaxPlayers());
		}
		
		if( m_cMaxRaceTime != null){
			m_cMaxRaceTime.SetEditValue(""+m_cSettings.GetMaxRaceTime());
		}
		
		if( m_cMaxRaceNum != null){
			m_cMaxRaceNum.SetEditValue(""+m_cSettings.GetMaxRaceNum());
		}
		
		if( m_cPort != null){
			// A disabled port field shows the default game port rather than the stored one.
			if (m_cPort.m_bDisabled)
				m_cPort.SetEditValue(""+NetServerInfo._DEFAULT_GAME_PORT);
			else
				m_cPort.SetEditValue(""+m_cSettings.GetGamePort());
		}
		
		if( m_cPassword != null){
			// Shows an empty field when no password is set.
			m_cPassword.SetEditValue(m_cSettings.IsPassword()? m_cSettings.GetPassword() : "");
		}
		
		// Boolean settings map to selection data 1 for true and 0 for false;
		// CopySettingsFromControls reverses this.
		if (m_cDedicated != null)
			m_cDedicated.SetSelectionByIntegerData(m_cSettings.GetDedicated()? 1 : 0);
		
		if (m_cSimulation != null)
			m_cSimulation.SetSelectionByIntegerData(m_cSettings.GetSimulation()? 1 : 0);
		
		if (m_cWheelieAllowed != null)
			m_cWheelieAllowed.SetSelectionByIntegerData(m_cSettings.GetWheelieAllowed()? 1:0);
		
		if (m_cAnalogDevicesAllowed != null)
			m_cAnalogDevicesAllowed.SetSelectionByIntegerData(m_cSettings.GetAnalogDevicesAllowed()? 1:0);
		
		if (m_cLoopLevels != null)
			m_cLoopLevels.SetSelectionByIntegerData(m_cSettings.GetLoopLevels()? 1 : 0);
		
		if (m_cShowDamageMessages != null)
			m_cShowDamageMessages.SetSelectionByIntegerData(m_cSettings.GetShowDamageMessages()? 1 : 0);
		
		if (m_cAwayFromKeyboard != null)
			m_cAwayFromKeyboard.SetEditValue(""+m_cSettings.GetAwayFromKeyboardTime());
		
		if (m_cTeamKillAutoKickBan != null)
			m_cTeamKillAutoKickBan.SetEditValue(""+m_cSettings.GetTeamKillAutoKickBan());
		
		if (m_cFriendlyFire != null)
			m_cFriendlyFire.SetSelectionByIntegerData(m_cSettings.GetFriendlyFire()? 1 : 0);
		
		UpdateLZ();
	}
	
	void CopySettingsFromControls(){
		String sName;
		if( m_cName != null){
			sName = m_cName.GetEditValue();
			// Restores the suffix stripped in CopySettingsToControls, so a demo name keeps " DEMO"
			// after each save.
			if ( GameVersion.GetCurrent() == GameVersion._MP_DEMO )
				sName += " DEMO";
			m_cSettings.SetServerName(sName);
		}
		
		if( m_cMaxPlayers != null){
			// Starts from the default so text that fails to parse, e.g. "", stores the default
			// maximum instead of failing.
			int nMaxPlayers = m_cDefaultSettings.GetMaxPlayers();
			try	{
				nMaxPlayers = Integer.parseInt(m_cMaxPlayers.GetEditValue());
			} catch( Exception cEx ) {}
			m_cSettings.SetMaxPlayers(nMaxPlayers);
		}
		
		if( m_cMaxRaceTime != null){
			int nMaxRaceTime = m_cDefaultSettings.GetMaxRaceTime();
			try	{
				nMaxRaceTime = Integer.parseInt(m_cMaxRaceTime.GetEditValue());
			} catch( Exception cEx ) {}
			m_cSettings.SetMaxRaceTime(nMaxRaceTime);
		}
		
		if( m_cMaxRaceNum != null){
			int nMaxRaceNum = m_cDefaultSettings.GetMaxRaceNum();
			try	{
				nMaxRaceNum = Integer.parseInt(m_cMaxRaceNum.GetEditValue());
			} catch( Exception cEx ) {}
			m_cSettings.SetMaxRaceNum(nMaxRaceNum);
		}
		
		// A disabled port is skipped, so the stored port keeps its loaded value.
		if ( m_cPort != null  && !m_cPort.m_bDisabled){
			int nGamePort = m_cDefaultSettings.GetGamePort();
			try	{
				nGamePort = Integer.parseInt(m_cPort.GetEditValue());
			} catch( Exception cEx ) {}
			m_cSettings.SetGamePort(nGamePort);
		}
			
		
		if( m_cPassword != null)
			m_cSettings.SetPassword(m_cPassword.GetEditValue());
		
		if (m_cDedicated != null)
			m_cSettings.SetDedicated((m_cDedicated.GetSelected()).intValue() == 1);
		
		if (m_cSimulation != null)
			m_cSettings.SetSimulation((m_cSimulation.GetSelected()).intValue() == 1);
		
		if (m_cWheelieAllowed != null)
			m_cSettings.SetWheelieAllowed((m_cWheelieAllowed.GetSelected()).intValue() == 1);
		
		if (m_cAnalogDevicesAllowed != null)
			m_cSettings.SetAnalogDevicesAllowed((m_cAnalogDevicesAllowed.GetSelected()).intValue() == 1);
		
		if (m_cLoopLevels != null)
			m_cSettings.SetLoopLevels((m_cLoopLevels.GetSelected()).intValue() == 1);
				
		if (m_cShowDamageMessages != null)
			m_cSettings.SetShowDamageMessages((m_cShowDamageMessages.GetSelected()).intValue() == 1);
		
		if (m_cFriendlyFire != null)
			m_cSettings.SetFriendlyFire((m_cFriendlyFire.GetSelected()).intValue() == 1);
		
		if (m_cTeamKillAutoKickBan != null){
			// Same parse-or-default pattern as the numeric fields above.
			int nVal = m_cDefaultSettings.GetTeamKillAutoKickBan();
			try	{
				nVal = Integer.parseInt(m_cTeamKillAutoKickBan.GetEditValue());
			} catch( Exception cEx ) {}
			m_cSettings.SetTeamKillAutoKickBan(nVal);
		}
		
		if (m_cAwayFromKeyboard != null){
			int nVal = m_cDefaultSettings.GetAwayFromKeyboardTime();
			try	{
				nVal = Integer.parseInt(m_cAwayFromKeyboard.GetEditValue());
			} catch( Exception cEx ) {}
			m_cSettings.SetAwayFromKeyboard(nVal);
		}
		
	}
	
	void OnDefault(){
		// Only the working copy is reset; nothing is written until OnOK saves it.
		m_cSettings.LoadDefault();
		CopySettingsToControls();
	}
	
	void OnOK() {
		// The controls must be copied into the settings before Save, or the edits would not be
		// stored.
		CopySettingsFromControls();
		m_cSettings.Save();
		Back();
	}
	
	void OnCancel(){
		Back();
	}

	void Back() {
		// Returns to whichever screen the menu module shows as previous.
		LawmanGame.sm_cMenuModule.ShowPrevUI();
	}

	void OnKeyEscape() {
		// Escape behaves like Cancel and discards unsaved edits.
		OnCancel();
	}
	
	UIStatic m_oBackground;
	UIStatic m_oBackgroundLZ;
	
	
	void UpdateLZ(){

		// Needs both selectors; if either is missing, the backgrounds keep their current
		// visibility.
		if (m_cWheelieAllowed != null && m_cAnalogDevicesAllowed != null){
			
				// Switch background when neither wheelie nor analog devices are allowed
				if (m_cWheelieAllowed.GetSelected().intValue() == 0 && m_cAnalogDevicesAllowed.GetSelected().intValue() == 0){
					m_oBackground.SetVisible(false);
					m_oBackgroundLZ.SetVisible(true);
				}
				else{
					m_oBackground.SetVisible(true);
					m_oBackgroundLZ.SetVisible(false);
				} 
					
		}
			
			
	}
}
