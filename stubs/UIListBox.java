// Stand-in for the engine's UI: a list box. Its items are its child elements (from the layout,
// or added as text lines) in order; it neither scrolls nor draws.
public class UIListBox extends UIControlObject
{
	UIWindow AddItem(String sText_, Object oData_)
	{
		UIButton oItem = (UIButton)CreateObject("UIButton");
		oItem.m_sId = "ID_ITEM_" + m_cChildren.size();
		oItem.SetText(sText_);
		oItem.m_cData = oData_;
		oItem.m_cSupervisor = m_cSupervisor;
		AddChild(oItem);
		oItem.OnInit();
		return oItem;
	}

	UIWindow GetItem(int nIdx_)
	{
		return (nIdx_ >= 0 && nIdx_ < m_cChildren.size()) ? (UIWindow)m_cChildren.get(nIdx_) : null;
	}

	int GetItemCount()
	{
		return m_cChildren.size();
	}

	int GetIndexOf(UIWindow oItem_)
	{
		return m_cChildren.indexOf(oItem_);
	}

	void RemoveItem(int nIdx_)
	{
		UIWindow oItem = GetItem(nIdx_);
		if(oItem != null)
		{
			oItem.Remove();
			oItem.delete();
		}
	}

	void UpdateList()
	{
	}
}
