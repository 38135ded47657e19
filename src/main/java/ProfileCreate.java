/**
 * New profile (2). The nick is typed in the new-profile-name dialog, whose OK stays disabled
 * while the line is empty; a nick that already names a profile is refused with the bad-name
 * dialog. The official forename and surname are typed on the screen (the forename is the nick
 * when left empty). Accept creates the profile, makes it the player profile with default
 * controls, saves both and leads to the main menu.
 */
public class ProfileCreate extends GUI
{
	UIButton	m_oNick;
	UIEdit		m_oForename;
	UIEdit		m_oSurname;
	String		m_sNick = "";

	ProfileCreate()
	{
		m_sFileName = "data\\menu\\scr\\GUI_ProfileCreate.scr";
	}

	public void OnInit()
	{
		super.OnInit();
		m_oNick		= (UIButton)GetElem("ID_NICK");
		m_oForename	= (UIEdit)GetElem("ID_FORENAME");
		m_oSurname	= (UIEdit)GetElem("ID_SURNAME");
	}

	public void Show()
	{
		super.Show();
		SetNick("");
		m_oForename.ClearTexts();
		m_oSurname.ClearTexts();
	}

	// A new screen asks for the nick at once.
	void OnShown()
	{
		super.OnShown();
		if(m_sNick.length() == 0)
			AskNick();
	}

	void SetNick(String sNick_)
	{
		m_sNick = sNick_;
		m_oNick.SetText(sNick_);
	}

	void AskNick()
	{
		EditDialog(DIALOG_NEW_PROFILE_NAME, Text.Get("&Dialog_NewProfileName&"), DialogueOK.RESTRICT_NAME);
	}

	void OnUICommand(UIWindow oSender_, int nCommand_)
	{
		super.OnUICommand(oSender_, nCommand_);
		if(nCommand_ != 0)
			return;

		if(oSender_.m_sId.equals("ID_NICK"))
			AskNick();
		else if(oSender_.m_sId.equals("ID_ACCEPT"))
			OnAccept();
		else if(oSender_.m_sId.equals("ID_BACK"))
			OnEscape();
	}

	void OnOkDlg(int nID_)
	{
		super.OnOkDlg(nID_);
		if(nID_ == DIALOG_NEW_PROFILE_NAME)
		{
			// an empty line (the dialog left by escape) keeps the nick as it was
			String sNick = ((DialogueOK)m_oGUIModule.GetGUI(GUIModule.GUI_DIALOGUE_OK)).m_oEdit.m_sEditText;
			if(sNick.length() == 0)
				return;
			if(Saver.IsProfile(sNick))
				OkDialog(DIALOG_BAD_PROFILE_NAME, Text.Get("&Dialog_BadProfileName&"));
			else
				SetNick(sNick);
		}
		else if(nID_ == DIALOG_BAD_PROFILE_NAME)
		{
			AskNick();
		}
	}

	void OnAccept()
	{
		if(m_sNick.length() == 0)
		{
			AskNick();
			return;
		}

		PlayerProfile pp = new PlayerProfile(m_sNick, null);
		if(m_oForename.m_sEditText.length() > 0)
			pp.m_sOfficialForename = m_oForename.m_sEditText;
		pp.m_sOfficialSurname = m_oSurname.m_sEditText;

		Saver.SetProfile(pp);
		Saver.SaveProfile(m_sNick);
		SpeedwayGame.m_oInput.Save();

		m_oGUIModule.ShowGUI(GUIModule.GUI_MAIN);
		Hide();
	}

	// With no profile saved there is no screen to go back to: escape asks to quit.
	void OnEscape()
	{
		if(Saver.GetProfiles().length == 0)
			OnQuit();
		else
			super.OnEscape();
	}
}
