// Stand-in for the engine's UI: an options line with a label, an option text and left/right
// buttons (ID_BTN_LEFT, ID_BTN_RIGHT, ID_OPTION: taken from the layout's children, or made here
// when the layout gives none). Keeps state; draws nothing.
public class UIOptionsControlSelect extends UIControlObject
{
	String		m_sLabel	= null;
	UIButton	m_oLeft		= null;
	UIButton	m_oRight	= null;
	UIButton	m_oOption	= null;

	public void OnInit()
	{
		super.OnInit();
		m_oLeft = Part("ID_BTN_LEFT", "<");
		m_oRight = Part("ID_BTN_RIGHT", ">");
		m_oOption = Part("ID_OPTION", "");
	}

	UIButton Part(String sId_, String sText_)
	{
		UIButton oBtn = (UIButton)GetElem(sId_);
		if(oBtn == null)
		{
			oBtn = (UIButton)CreateObject("UIButton");
			oBtn.m_sId = sId_;
			oBtn.SetText(sText_);
			oBtn.m_cSupervisor = m_cSupervisor;
			AddChild(oBtn);
			oBtn.OnInit();
		}
		// The parts are clicked, the focus stays on the whole line.
		oBtn.m_bCanFocus = false;
		return oBtn;
	}

	void SetLabel(String sLabel_)
	{
		m_sLabel = sLabel_;
		m_sText = sLabel_;
	}
}
