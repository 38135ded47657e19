/**
 * Message with an OK button (dialog 35). In edit mode it also holds a line to type in, which
 * the parent reads from m_oEdit when OK comes back. A new profile name keeps OK disabled while
 * the line is empty. Escape closes it as OK does.
 */
public class DialogueOK extends GUIDialog
{
	// modes of Init: a message, a message with a line to type in, an information
	static final int MODE_OK	= 0;
	static final int MODE_EDIT	= 1;
	static final int MODE_INFO	= 2;

	// restrictions of the typed line: none, or only letters, digits, space, '_' and '-' (a name
	// that is also a folder name)
	static final int RESTRICT_NONE	= 0;
	static final int RESTRICT_NAME	= 1;

	UIEdit		m_oEdit			= null;
	UIButton	m_oOK			= null;
	int			m_iRestrictionMode = RESTRICT_NONE;
	boolean		m_bOKDisabled	= false;

	DialogueOK()
	{
		m_sFileName = "data\\menu\\scr\\GUI_DialogueOK.scr";
	}

	public void OnInit()
	{
		super.OnInit();
		m_oEdit = (UIEdit)GetElem("ID_EDIT");
		m_oOK = (UIButton)GetElem("ID_OK");
	}

	void Init(int nID_, String sText_, GUI oParent_)
	{
		Init(nID_, sText_, oParent_, MODE_OK, RESTRICT_NONE);
	}

	void Init(int nID_, String sText_, GUI oParent_, int nMode_, int iRestrictionMode_)
	{
		super.Init(nID_, sText_, oParent_);
		m_iRestrictionMode = iRestrictionMode_;
		m_oEdit.SetVisible(nMode_ == MODE_EDIT);
		ForceDisableOK(false);
		if(nMode_ != MODE_EDIT)
			m_oOK.SetFocus(true);
	}

	void ForceDisableOK(boolean bDisable_)
	{
		m_bOKDisabled = bDisable_;
		m_oOK.SetDisabled(bDisable_);
	}

	void OnUICommand(UIWindow oSender_, int nCommand_)
	{
		super.OnUICommand(oSender_, nCommand_);
		if(oSender_ == m_oEdit && nCommand_ == 3)
		{
			if(m_iRestrictionMode == RESTRICT_NAME)
				m_oEdit.SetText(m_oEdit.m_sEditText.replaceAll("[^A-Za-z0-9 _-]", "").trim());
			if(m_nID == DIALOG_NEW_PROFILE_NAME)
				ForceDisableOK(m_oEdit.m_sEditText.length() == 0);
		}
		else if(oSender_ == m_oOK && nCommand_ == 0 && !m_bOKDisabled)
		{
			OnOK();
		}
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
