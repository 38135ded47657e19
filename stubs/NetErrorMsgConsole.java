// Stand-in for the base-game framework: the on-screen line that shows net error messages. It keeps the
// current text (null hides it) and writes it to the log; it draws nothing.
public class NetErrorMsgConsole extends GameObject
{
	String m_sText = null;

	void AddText(String sText)
	{
		m_sText = sText;
		if(sText != null)
			LogR("NetErrorMsgConsole: " + sText + "\n");
	}
}
