/**
 * A menu screen for editing network server settings, with its layout loaded from a script file and
 * its controls looked up by id in OnInit. Show loads the saved settings into m_cSettings, locks
 * the port field unless the game is an internet one, and copies the values into the controls.
 * OnAccept copies control values back into m_cSettings and saves them, while OnDefault only pushes
 * defaults into the controls. Command 3 clamps the port and max-player edits to their ranges, and
 * after every command UpdateLZ picks one of two backgrounds from the wheelie and analog-device
 * selections.
 */
public class NetServerOptions extends GUI
{
//--------------------------------------------------------------------------------------------------

	GUIOptionsControlEdit			m_cName = null;
	GUIOptionsControlEdit			m_cPort = null;
	GUIOptionsControlEdit			m_cMaxPlayers = null;
	GUIOptionsControlEdit			m_cPassword = null;
	GUIOptionsControlEdit			m_cAwayFromKeyboard = null;
	GUIOptionsControlEdit			m_cTeamKillAutoKickBan = null;
	GUIOptionsControlSelect			m_cLoopLevels = null;
	GUIOptionsControlSelect			m_cDedicated = null;
	GUIOptionsControlSelect			m_cSimulation = null;
	GUIOptionsControlSelect			m_cWheelieAllowed = null;
	GUIOptionsControlSelect			m_cAnalogDevicesAllowed = null;
	GUIOptionsControlSelect			m_cShowDamageMessages = null;
	GUIOptionsControlSelect			m_cFriendlyFire = null;

	/**
	 * Values being edited: loaded in Show, filled from the controls and saved in OnAccept.
	 */
	NetServerSettings				m_cSettings = new NetServerSettings();
	/**
	 * Supplies fallback port and max-player values when the edit text cannot be parsed in
	 * CopySettingsFromControls.
	 */
	NetServerSettings				m_cDefaultSettings = new NetServerSettings();

	UIStatic						m_oBackground = null;
	/**
	 * Alternate background, shown by UpdateLZ only when both wheelies and analog devices are set
	 * to not allowed.
	 */
	UIStatic						m_oBackgroundLZ = null;
	
//--------------------------------------------------------------------------------------------------

	NetServerOptions()
	{
		m_sFileName = "data\\menu\\scr\\GUI_NetServer.scr";
	}

//--------------------------------------------------------------------------------------------------

	public void OnInit()
	{
		super.OnInit();

		m_cName = (GUIOptionsControlEdit)GetElem("ID_SERVER_NAME");
		if(m_cName != null)
			m_cName.SetLabel("&MenuNetSrvSets_ServerName&");

		m_cPort = (GUIOptionsControlEdit)GetElem("ID_GAME_PORT");
		if(m_cPort != null)
			m_cPort.SetLabel("&MenuNetSrvSets_GamePort&");

		m_cMaxPlayers = (GUIOptionsControlEdit)GetElem("ID_MAX_PLAYERS");
		if(m_cMaxPlayers != null)
			m_cMaxPlayers.SetLabel("&MenuNetSrvSets_MaxPlayers&");

		m_cPassword = (GUIOptionsControlEdit)GetElem("ID_PASSWORD");
		if(m_cPassword != null)
		{
			m_cPassword.SetLabel("&MenuNetSrvSets_Password&");
			// The password edit may be left empty; CopySettingsToControls also shows an empty edit
			// when the settings have no password.
			m_cPassword.SetAllowEmpty(true);
		}


		// Each on/off select carries integer data 1 for the first label and 0 for the second,
		// which is how both copy methods map it to true and false.
		m_cLoopLevels = GUIOptionsControlSelect.InitOnOffOption(
			this, "ID_LOOP_MAPS", "&MenuNetSrvSets_LoopMaps&", "&BtnYes&", "&BtnNo&" );

		m_cDedicated = GUIOptionsControlSelect.InitOnOffOption(
			this, "ID_DEDICATED", "&MenuNetSrvSets_Dedicated&", "&BtnYes&", "&BtnNo&" );

		m_cSimulation = GUIOptionsControlSelect.InitOnOffOption(
			this, "ID_SIMULATION", "&MenuNetSrvSets_Simulation&", "&BtnYes&", "&BtnNo&" );

		m_cWheelieAllowed = GUIOptionsControlSelect.InitOnOffOption(
			this, "ID_WHEELIE_ALLOWED", "&MenuNetSrvSets_WheelieAllowed&", "&BtnAllowed&", "&BtnNotAllowed&" );

		m_cAnalogDevicesAllowed = GUIOptionsControlSelect.InitOnOffOption(
			this, "ID_ANALOG_DEVICES_BLOCKED", "&MenuNetSrvSets_AnalogDevicesAllowed&", "&BtnAllowed&", "&BtnNotAllowed&" );

		m_oBackground = (UIStatic)GetElem("ID_BACKGROUND");
		m_oBackgroundLZ = (UIStatic)GetElem("ID_BACKGROUND_LZ");
		// The alternate background starts hidden, and UpdateLZ decides visibility from then on.
		m_oBackgroundLZ.SetVisible(false);
	}

//--------------------------------------------------------------------------------------------------

	void OnUICommand(UIWindow cSender, int nCommand)
	{
		super.OnUICommand(cSender, nCommand);
		
		if(nCommand == 0)
		{
			// Button handlers are queued with CallOnFrameEnd, so they run at the end of the frame
			// rather than inside this event.
			if(cSender.m_sId.equals("ID_ACCEPT"))		CallOnFrameEnd("OnAccept");
			else if(cSender.m_sId.equals("ID_BACK"))	CallOnFrameEnd("OnBack");
			else if(cSender.m_sId.equals("ID_DEFAULT")) CallOnFrameEnd("OnDefault");
		}

		// Command 3 from an edit makes CheckValue normalise its text.
		if(nCommand == 3)
			CheckValue(cSender);

		// Runs after every command so the background keeps up with the current selections.
		UpdateLZ();
	}

//--------------------------------------------------------------------------------------------------

	void OnAccept()
	{
		// Control values must be copied into m_cSettings before Save, otherwise the values saved
		// would be the ones loaded in Show.
		CopySettingsFromControls();
		m_cSettings.Save();
		OnBack();
	}

//--------------------------------------------------------------------------------------------------

	void OnBack()
	{
		OnEscape();
	}

//--------------------------------------------------------------------------------------------------

	void OnDefault()
	{
		// Defaults only reach the controls here; nothing is saved until OnAccept.
		m_cSettings.LoadDefault();
		CopySettingsToControls();
	}

//--------------------------------------------------------------------------------------------------

	// Clamps the numeric text of the port or max players edit to its allowed range
	void CheckValue(UIWindow cSender)
	{
		UIEdit cEdit = null;
		int nMinValue = -1;
		int nMaxValue = -1;
		int nDefaultValue = -1;
		
		// The sender may be the option control itself or the edit inside it, so both are matched.
		if(cSender == m_cPort || cSender == m_cPort.m_cEdit)
		{
			cEdit = m_cPort.m_cEdit;
			nMinValue = NetServerInfo._PORT_MIN;
			nMaxValue = NetServerInfo._PORT_MAX;
			nDefaultValue = NetServerInfo._DEFAULT_GAME_PORT;
		}
		else if(cSender == m_cMaxPlayers || cSender == m_cMaxPlayers.m_cEdit)
		{
			cEdit = m_cMaxPlayers.m_cEdit;
			nMinValue = NetServerInfo._MAX_PLAYERS_MIN;
			nMaxValue = NetServerSettingsBase._MAX_MAXPLAYERS;
			nDefaultValue = NetServerSettingsBase._DEF_MAXPLAYERS;
		}

		if(cEdit != null)
		{
			int nIntValue = 0;
			// Text that is not a number, such as "" or "abc", falls back to the field's default
			// value before clamping.
			try		{ nIntValue = Integer.parseInt(cEdit.m_sEditText); }
			catch (NumberFormatException e)	{ nIntValue = nDefaultValue; }

			// Out-of-range values snap to the nearest bound, so a max-player value above
			// _MAX_MAXPLAYERS becomes _MAX_MAXPLAYERS.
			if(nIntValue < nMinValue)
				nIntValue = nMinValue;
			else if(nIntValue > nMaxValue)
				nIntValue = nMaxValue;

			// The edit gets the normalised text back, so "007" is shown as "7".
			cEdit.SetText(String.valueOf(nIntValue));
		}
	}

//--------------------------------------------------------------------------------------------------

	void CopySettingsToControls()
	{
		if(m_cName != null)
		{
			String sName = m_cSettings.GetServerName();
			// In the demo build, CopySettingsFromControls appends " DEMO" on save, so the suffix
			// is removed here to keep the user from seeing it and to stop it being appended twice:
			// "My Server DEMO" is shown as "My Server".
			if(GameVersion.GetCurrent() == GameVersion._MP_DEMO)
			{
				if(sName.endsWith(" DEMO"))
					sName = sName.substring(0,sName.lastIndexOf(" DEMO"));
			}
			m_cName.SetEditValue(sName);
		}

		if(m_cMaxPlayers != null)
			m_cMaxPlayers.SetEditValue( "" + m_cSettings.GetMaxPlayers() );

		if(m_cPort != null)
		{
			// A disabled port edit (non-internet game) shows the default port instead of the saved
			// one.
			if(m_cPort.m_bDisabled)
				m_cPort.SetEditValue( "" + NetServerInfo._DEFAULT_GAME_PORT );
			else
				m_cPort.SetEditValue( "" + m_cSettings.GetGamePort() );
		}

		if(m_cPassword != null)
			m_cPassword.SetEditValue(m_cSettings.IsPassword() ? m_cSettings.GetPassword() : "");

		if(m_cDedicated != null)
			m_cDedicated.SetSelectionByIntegerData(m_cSettings.GetDedicated() ? 1 : 0);

		if(m_cSimulation != null)
			m_cSimulation.SetSelectionByIntegerData(m_cSettings.GetSimulation() ? 1 : 0);

		if(m_cWheelieAllowed != null)
			m_cWheelieAllowed.SetSelectionByIntegerData(m_cSettings.GetWheelieAllowed() ? 1 : 0);

		if(m_cAnalogDevicesAllowed != null)
			m_cAnalogDevicesAllowed.SetSelectionByIntegerData(m_cSettings.GetAnalogDevicesAllowed() ? 1 : 0);

		if(m_cLoopLevels != null)
			m_cLoopLevels.SetSelectionByIntegerData(m_cSettings.GetLoopLevels() ? 1 : 0);
	}

//--------------------------------------------------------------------------------------------------

	void CopySettingsFromControls()
	{
		if(m_cName != null)
		{
			String sName = m_cName.GetEditValue();
			// The demo build saves the name with a " DEMO" suffix: "My Server" is stored as "My
			// Server DEMO".
			if(GameVersion.GetCurrent() == GameVersion._MP_DEMO)
				sName = sName + " DEMO";

			m_cSettings.SetServerName(sName);
		}

		if(m_cMaxPlayers != null)
		{
			// If the text is not a valid integer, the parse exception is ignored and the default
			// max-player count is kept.
			int nMaxPlayers = m_cDefaultSettings.GetMaxPlayers();
				
			try		{ nMaxPlayers = Integer.parseInt(m_cMaxPlayers.GetEditValue()); }
			catch(Exception e) {}

			m_cSettings.SetMaxPlayers(nMaxPlayers);
		}

		// A disabled port is skipped, so the saved port keeps the value loaded in Show.
		if(m_cPort != null && !m_cPort.m_bDisabled)
		{
			int nGamePort = m_cDefaultSettings.GetGamePort();

			try		{ nGamePort = Integer.parseInt(m_cPort.GetEditValue()); }
			catch(Exception e) {}

			m_cSettings.SetGamePort(nGamePort);
		}

		if(m_cPassword != null)
			m_cSettings.SetPassword(m_cPassword.GetEditValue());

		if(m_cDedicated != null)
			m_cSettings.SetDedicated(m_cDedicated.GetSelected().intValue() == 1);

		if(m_cSimulation != null)
			m_cSettings.SetSimulation(m_cSimulation.GetSelected().intValue() == 1);

		if(m_cWheelieAllowed != null)
			m_cSettings.SetWheelieAllowed(m_cWheelieAllowed.GetSelected().intValue() == 1);

		if(m_cAnalogDevicesAllowed != null)
			m_cSettings.SetAnalogDevicesAllowed(m_cAnalogDevicesAllowed.GetSelected().intValue() == 1);

		if(m_cLoopLevels != null)
			m_cSettings.SetLoopLevels(m_cLoopLevels.GetSelected().intValue() == 1);
	}

//--------------------------------------------------------------------------------------------------

	public void Hide()
	{
		super.Hide();

		// Closing the screen hands input back from the GUI module to the menu module.
		GUIModule.GetInstance().Deactivate();

		LawmanGame.sm_cMenuModule.Activate();
		LawmanGame.sm_cMenuModule.Activate();
	}

// -------------------------------------------------------------------------------------------------------------

	boolean m_bInternetGame = false;
	
	public void Show(Object cObj)
	{
		// Only a Boolean argument changes the internet flag; any other object keeps the previous
		// value.
		if(cObj instanceof Boolean)
			m_bInternetGame = ((Boolean)cObj).booleanValue();

		super.Show(cObj);

		UpdateLZ();
	}

//--------------------------------------------------------------------------------------------------

	public void Show()
	{
		super.Show();

		// The settings file name is prepared before Load reads it, and the internet flag is
		// applied after loading so that it replaces the loaded value.
		m_cSettings.InitScriptFileName();
		m_cSettings.Load();
		m_cSettings.SetInternetGame(m_bInternetGame);

		if(m_cPort != null)
			m_cPort.SetDisabled(m_bInternetGame == false);

		CopySettingsToControls();

		// Defaults are loaded after the controls are filled and are used only as parse fallbacks
		// when accepting.
		m_cDefaultSettings.LoadDefault();

		UpdateLZ();
	}

//--------------------------------------------------------------------------------------------------
	
	void UpdateLZ()
	{
		// Does nothing until both selects exist.
		if(m_cWheelieAllowed == null || m_cAnalogDevicesAllowed == null)
			return;

		// Both selections at 0 (not allowed) switch to the alternate background; any other
		// combination shows the normal one.
		if(m_cWheelieAllowed.GetSelected().intValue() == 0 && m_cAnalogDevicesAllowed.GetSelected().intValue() == 0 )
		{
			m_oBackground.SetVisible(false);
			m_oBackgroundLZ.SetVisible(true);
		}
		else
		{
			m_oBackground.SetVisible(true);
			m_oBackgroundLZ.SetVisible(false);
		}
	}

//--------------------------------------------------------------------------------------------------

}
