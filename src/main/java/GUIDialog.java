/**
 * Base of the modal dialogs. A dialog shows a text, answers the screen that opened it through
 * OnOkDlg, OnYesDlg or OnNoDlg with the id it was opened with, and is the module's open dialog
 * (GUIModule.m_oDialog) until it closes.
 */
public class GUIDialog extends GUI
{
	/**
	 * The dialog id passed back in the reply. It hides GUI.m_nID, the screen slot, which keeps
	 * its own value.
	 */
	int			m_nID		= -1;
	GUI			m_oParent	= null;
	UIStatic	m_oDialogue	= null;

	public void OnInit()
	{
		super.OnInit();
		m_oDialogue = (UIStatic)GetElem("ID_TEXT");
	}

	void Init(int nID_, String sText_, GUI oParent_)
	{
		m_nID = nID_;
		m_oParent = oParent_;
		m_oDialogue.SetText(sText_);
	}

	// Takes the dialog off the screen before its reply goes out, so the reply may open another.
	void Close()
	{
		ForceHide();
		if(m_oGUIModule.m_oDialog == this)
			m_oGUIModule.m_oDialog = null;
	}
}
