// Stand-in for the engine's UI: a menu, a group of controls that the focus moves through.
// Keeps which control has focus; draws nothing.
public class UIMenu extends UIWindow
{
	java.util.Vector GetControls()
	{
		java.util.Vector cAll = GetAllChildren();
		java.util.Vector cCtl = new java.util.Vector();
		for(int i = 0; i < cAll.size(); i++)
		{
			UIWindow oWnd = (UIWindow)cAll.get(i);
			if(oWnd instanceof UIControlObject && oWnd.m_bCanFocus && !oWnd.m_bDisabled && oWnd.IsActuallyVisible())
				cCtl.add(oWnd);
		}
		return cCtl;
	}

	// The control n places before the focused one (wrapping); with no focus in the menu, the first.
	UIControlObject GetPrev(int n_)
	{
		java.util.Vector cCtl = GetControls();
		if(cCtl.isEmpty())
			return null;
		int nIdx = -1;
		for(int i = 0; i < cCtl.size(); i++)
			if(((UIWindow)cCtl.get(i)).m_bFocus) nIdx = i;
		if(nIdx < 0)
			return (UIControlObject)cCtl.get(0);
		int nSize = cCtl.size();
		return (UIControlObject)cCtl.get(((nIdx - n_) % nSize + nSize) % nSize);
	}

	// A menu taking focus gives it to its first control unless one of its controls has it.
	void SetFocus(boolean bFocus_)
	{
		super.SetFocus(bFocus_);
		if(bFocus_)
		{
			java.util.Vector cCtl = GetControls();
			for(int i = 0; i < cCtl.size(); i++)
				if(((UIWindow)cCtl.get(i)).m_bFocus) return;
			if(!cCtl.isEmpty())
				((UIControlObject)cCtl.get(0)).SetFocus(true);
		}
	}
}
