// Stand-in for the engine's UI: a text edit box. Keeps the edited text, allowed characters and
// length limit; text comes in whole (host "text" command), no caret is drawn.
public class UIEdit extends UIControlObject
{
	String		m_sEditText		= "";
	String		m_sAllowedChars	= null;
	int			m_nMaxChar		= 0;

	void SetText(String sText_)
	{
		if(sText_ == null)
			sText_ = "";
		if(m_nMaxChar > 0 && sText_.length() > m_nMaxChar)
			sText_ = sText_.substring(0, m_nMaxChar);
		m_sEditText = sText_;
		super.SetText(sText_);
	}

	String GetText()
	{
		return m_sEditText;
	}

	void SetMaxChar(int nMax_)
	{
		m_nMaxChar = nMax_;
	}

	void ClearTexts()
	{
		SetText("");
	}

	void UpdateTextCursorPos()
	{
	}
}
