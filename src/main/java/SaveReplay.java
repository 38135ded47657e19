//==============================================================//
// SaveReplay - saves the replay under the name the player types
//==============================================================//
public class SaveReplay extends GUI
{
	private UIEdit m_oName;

	SaveReplay()
	{
		m_sFileName = "data\\menu\\scr\\GUI_SaveReplay.scr";
	}

	public void OnInit()
	{
		super.OnInit();
		m_oName = (UIEdit)GetElem("ID_NAME");
	}

	void OnUICommand(UIWindow oSender_, int nCommand_)
	{
		super.OnUICommand(oSender_, nCommand_);

		if (nCommand_ != 0)
			return;

		if (oSender_.m_sId.equals("ID_SAVE"))
			CallOnFrameEnd("OnSave");
		else if (oSender_.m_sId.equals("ID_BACK"))
			OnEscape();
	}

	// An empty name is refused; a saved replay goes back to the replay screen.
	void OnSave()
	{
		String sName = m_oName.m_sEditText == null ? "" : m_oName.m_sEditText.trim();
		if (sName.length() == 0)
		{
			OkDialog(0, Text.Get("&SaveReplay_NoName&"));
			return;
		}

		if (!GameType.GetInstance().GetReplayManager().Save(sName))
		{
			OkDialog(0, Text.Get("&SaveReplay_Failed&"));
			return;
		}
		OnEscape();
	}
}
