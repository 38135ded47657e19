/**
 * A hint with an OK button (dialog 49). Escape closes it as OK does.
 */
public class DialogueHint extends GUIDialog
{
	DialogueHint()
	{
		m_sFileName = "data\\menu\\scr\\GUI_DialogueHint.scr";
	}

	void Init(int nID_, String sText_, GUI oParent_)
	{
		super.Init(nID_, sText_, oParent_);
		((UIButton)GetElem("ID_OK")).SetFocus(true);
	}

	void OnUICommand(UIWindow oSender_, int nCommand_)
	{
		super.OnUICommand(oSender_, nCommand_);
		if(nCommand_ == 0 && oSender_.m_sId.equals("ID_OK"))
			OnOK();
	}

	void OnOK()
	{
		Close();
		m_oParent.OnOkDlg(m_nID);
	}

	void OnEscape()
	{
		OnOK();
	}
}
