/**
 * An options line with a label and a slider of whole values MIN_VALUE..MAX_VALUE (volumes,
 * gamma). The slider part is the child ID_SLIDER (made when the layout gives none); the screens
 * take its command 7 as the move. A move reported by the line itself is passed on as a move of
 * its slider part.
 */
public class GUIOptionsControlSlider extends UISlider
{
	static final String ID_SLIDER = "ID_SLIDER";
	static final int MIN_VALUE = 0;
	static final int MAX_VALUE = 10;

	UISlider m_cSlider = null;

	public void OnInit()
	{
		super.OnInit();

		m_cSlider = (UISlider)GetElem(ID_SLIDER);
		if (m_cSlider == null)
		{
			m_cSlider = (UISlider)CreateObject("UISlider");
			m_cSlider.m_sId = ID_SLIDER;
			m_cSlider.m_bCanFocus = false;
			m_cSlider.m_cSupervisor = m_cSupervisor;
			AddChild(m_cSlider);
			m_cSlider.OnInit();
		}

		SetRange(MIN_VALUE, MAX_VALUE);
		m_cSlider.SetRange(MIN_VALUE, MAX_VALUE);
	}

	void SetLabel(String sLabel_)
	{
		SetText(Text.Get(sLabel_));
	}

	void SetValue(int nValue_)
	{
		SetSliderPos(nValue_);
	}

	int GetValue()
	{
		return Math.round(m_cSlider.GetSliderPos());
	}

	void SetSliderPos(float fPos_)
	{
		super.SetSliderPos(fPos_);
		if (m_cSlider != null)
			m_cSlider.SetSliderPos(fPos_);
	}

	void Command(UIWindow oSender_, int nCommand_)
	{
		if (oSender_ == this && m_cSlider != null)
			oSender_ = m_cSlider;
		super.Command(oSender_, nCommand_);
	}

	void SetDisabled(boolean bDisabled_)
	{
		super.SetDisabled(bDisabled_);
		if (m_cSlider != null)
			m_cSlider.SetDisabled(bDisabled_);
	}
}
