// Stand-in for the engine's UI: an options line with a label and an edit box (ID_EDIT: the
// layout's child UIEdit, or made here when the layout gives none). Keeps state; draws nothing.
public class UIOptionsControlEdit extends UIControlObject
{
	String		m_sLabel	= null;
	UIEdit		m_oEdit		= null;

	public void OnInit()
	{
		super.OnInit();
		if(m_oEdit != null)
			return;
		java.util.Vector cAll = GetAllChildren();
		for(int i = 0; i < cAll.size() && m_oEdit == null; i++)
			if(cAll.get(i) instanceof UIEdit) m_oEdit = (UIEdit)cAll.get(i);
		if(m_oEdit == null)
		{
			m_oEdit = (UIEdit)CreateObject("UIEdit");
			m_oEdit.m_sId = "ID_EDIT";
			m_oEdit.m_cSupervisor = m_cSupervisor;
			AddChild(m_oEdit);
			m_oEdit.OnInit();
		}
		// The focus stays on the whole line.
		m_oEdit.m_bCanFocus = false;
	}

	UIEdit GetEditBox()
	{
		return m_oEdit;
	}

	void SetLabel(String sLabel_)
	{
		m_sLabel = sLabel_;
		m_sText = sLabel_;
	}

	void SetEditValue(String sValue_)
	{
		m_oEdit.SetText(sValue_);
	}

	String GetEditValue()
	{
		return m_oEdit.GetText();
	}

	void SetDisabled(boolean bDisabled_)
	{
		super.SetDisabled(bDisabled_);
		if(m_oEdit != null)
			m_oEdit.SetDisabled(bDisabled_);
	}

	// Typed text goes into the edit box.
	void EnterText(String sText_)
	{
		SetEditValue(sText_);
		Command(this, 3);
	}
}
