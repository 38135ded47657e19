// Stand-in for the engine's UI: a button with a check state. Enter on a focused button presses
// it (command 0 to its owner). Keeps state, plays no sound, draws nothing.
public class UIButton extends UIControlObject
{
	boolean		m_bChecked			= false;
	boolean		m_bPlayCheckSound	= false;

	void SetCheck(boolean bCheck_)
	{
		m_bChecked = bCheck_;
	}

	void OnCheckSound()
	{
		m_bPlayCheckSound = false;
	}

	String ToTextLine()
	{
		return super.ToTextLine() + (m_bChecked ? "  [checked]" : "");
	}

	// The control's idle state: key handling while the control waits for input.
	public static class Idle
	{
		UIControlObject		m_oControl;

		void OnKeyPressed(int nKey_, char nASCII_)
		{
			if(nKey_ == 28 && m_oControl != null && !m_oControl.m_bDisabled)
				m_oControl.Command(m_oControl, 0);
		}

		void OnKeyReleased(int nKey_, char nASCII_)
		{
		}
	}
}
