/**
 * Question with yes and no (dialog 34). Escape answers no.
 */
public class DialogueYesNo extends GUIDialog
{
	DialogueYesNo()
	{
		m_sFileName = "data\\menu\\scr\\GUI_DialogueYesNo.scr";
	}

	/**
	 * The No button gets the focus, so the dialog opens on the answer that changes nothing.
	 */
	void Init(int nID_, String sText_, GUI oParent_)
	{
		super.Init(nID_, sText_, oParent_);
		((UIButton)GetElem("ID_NO")).SetFocus(true);
	}

	void OnUICommand(UIWindow oSender_, int nCommand_)
	{
		super.OnUICommand(oSender_, nCommand_);
		if(nCommand_ != 0)
			return;
		if(oSender_.m_sId.equals("ID_YES"))
			OnYes();
		else if(oSender_.m_sId.equals("ID_NO"))
			OnNo();
	}

	/**
	 * The dialog closes before the parent hears the answer, so the parent may open the next dialog
	 * at once.
	 */
	void OnYes()
	{
		Close();
		m_oParent.OnYesDlg(m_nID);
	}

	void OnNo()
	{
		Close();
		m_oParent.OnNoDlg(m_nID);
	}

	void OnEscape()
	{
		OnNo();
	}
}
