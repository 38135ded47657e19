/**
 * First screen (1): the saved profiles, one button each (ID_PROFILE_0, 1, ... as many as the
 * layout holds). Picking one makes it the player profile, with its options and controls, and
 * shows its statistics; accept leads to the main menu. With no profile saved the screen leads
 * straight to ProfileCreate.
 */
public class ProfileSelect extends GUI
{
	UIButton[]	m_tProfiles;
	UIStatic	m_oInfo;
	UIStatic	m_oInfoValues;
	String[]	m_aNicks = new String[0];

	ProfileSelect()
	{
		m_sFileName = "data\\menu\\scr\\GUI_ProfileSelect.scr";
	}

	public void OnInit()
	{
		super.OnInit();
		int n = 0;
		while(GetElem("ID_PROFILE_" + n) != null)
			n++;
		m_tProfiles = new UIButton[n];
		for(int i = 0; i < n; i++)
			m_tProfiles[i] = (UIButton)GetElem("ID_PROFILE_" + i);
		m_oInfo = (UIStatic)GetElem("ID_INFO");
		m_oInfoValues = (UIStatic)GetElem("ID_INFO_VALUES");
	}

	public void Show()
	{
		super.Show();
		Refresh();
		if(m_aNicks.length == 0)
			CallOnFrameEnd("OnNoProfiles");
	}

	void OnNoProfiles()
	{
		m_oGUIModule.ShowGUI(GUIModule.GUI_PROFILE_CREATE);
		Hide();
	}

	// the list, the player profile checked, and its statistics
	void Refresh()
	{
		m_aNicks = Saver.GetProfiles();
		PlayerProfile pp = SpeedwayGame.ms_oPlayerProfile;
		for(int i = 0; i < m_tProfiles.length; i++)
		{
			m_tProfiles[i].SetVisible(i < m_aNicks.length);
			m_tProfiles[i].SetText(i < m_aNicks.length ? m_aNicks[i] : "");
			m_tProfiles[i].SetCheck(pp != null && i < m_aNicks.length && m_aNicks[i].equalsIgnoreCase(pp.m_sNick));
		}
		m_oInfo.SetText(pp != null ? pp.GetInfo() : "");
		m_oInfoValues.SetText(pp != null ? pp.GetInfoValues() : "");
		((UIButton)GetElem("ID_ACCEPT")).SetDisabled(pp == null);
	}

	void OnUICommand(UIWindow oSender_, int nCommand_)
	{
		super.OnUICommand(oSender_, nCommand_);
		if(nCommand_ != 0)
			return;

		for(int i = 0; i < m_tProfiles.length && i < m_aNicks.length; i++)
		{
			if(oSender_ == m_tProfiles[i])
			{
				Saver.LoadProfile(m_aNicks[i]);
				Refresh();
				return;
			}
		}

		if(oSender_.m_sId.equals("ID_ACCEPT"))
		{
			if(SpeedwayGame.ms_oPlayerProfile != null)
			{
				m_oGUIModule.ShowGUI(GUIModule.GUI_MAIN);
				Hide();
			}
		}
		else if(oSender_.m_sId.equals("ID_NEW"))
		{
			m_oGUIModule.ShowGUI(GUIModule.GUI_PROFILE_CREATE);
			Hide();
		}
		else if(oSender_.m_sId.equals("ID_QUIT"))
		{
			OnQuit();
		}
	}

	/**
	 * GUIModule hands escape to this screen also when a dialog took it, so it only takes the input
	 * back here; leaving the game goes through ID_QUIT and its dialog.
	 */
	void OnEscape()
	{
		ProcessMouse(true);
		ProcessKb(true);
		ProcessJoy(true);
	}
}
