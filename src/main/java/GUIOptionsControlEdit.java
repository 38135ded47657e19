/**
 * An options line with a label and an edit box (the engine's UIOptionsControlEdit); m_cEdit is
 * the edit box, as the screens that check the sender of an edit command read it. An empty text
 * is refused (the old value stays) unless SetAllowEmpty(true).
 */
public class GUIOptionsControlEdit extends UIOptionsControlEdit
{
	UIEdit m_cEdit = null;
	boolean m_bAllowEmpty = false;

	public void OnInit()
	{
		super.OnInit();
		m_cEdit = GetEditBox();
	}

	void SetLabel(String sLabel_)
	{
		super.SetLabel(Text.Get(sLabel_));
	}

	void SetAllowEmpty(boolean bAllow_)
	{
		m_bAllowEmpty = bAllow_;
	}

	void EnterText(String sText_)
	{
		if (!m_bAllowEmpty && (sText_ == null || sText_.length() == 0))
			sText_ = GetEditValue();
		super.EnterText(sText_);
	}
}
