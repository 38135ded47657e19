// Stand-in for the engine's UI: a slider. Keeps its range and position; draws nothing.
public class UISlider extends UIControlObject
{
	float	m_fMin	= 0.0f;
	float	m_fMax	= 1.0f;
	float	m_fPos	= 0.0f;

	void SetRange(float fMin_, float fMax_)
	{
		m_fMin = fMin_;
		m_fMax = fMax_;
		SetSliderPos(m_fPos);
	}

	void SetSliderPos(float fPos_)
	{
		m_fPos = Math.max(m_fMin, Math.min(m_fMax, fPos_));
	}

	float GetSliderPos()
	{
		return m_fPos;
	}

	String ToTextLine()
	{
		return super.ToTextLine() + "  " + m_fPos + " [" + m_fMin + ".." + m_fMax + "]";
	}
}
