// Stand-in for the engine's UI: a control that takes focus. It keeps focus, edit state and tool
// tip; keys reach it from its screen and go to its "Idle" state object (the most derived inner
// class named Idle, as UIButton.Idle). Plays no sound, draws nothing.
public class UIControlObject extends UIWindow
{
	boolean				m_bPlayFocusSound	= false;
	boolean				m_bEditState		= false;
	String				m_sToolTip			= "";
	UIButton.Idle		m_oIdle				= null;

	// Focus is one control per screen: taking it drops it elsewhere, and tells the owner (command 12).
	void SetFocus(boolean bFocus_)
	{
		boolean bHad = m_bFocus;
		if(bFocus_ && !bHad)
		{
			UIWindow oRoot = this;
			while(oRoot.m_wndParent != null)
				oRoot = oRoot.m_wndParent;
			java.util.Vector cAll = oRoot.GetAllChildren();
			for(int i = 0; i < cAll.size(); i++)
			{
				if(cAll.get(i) != this && cAll.get(i) instanceof UIControlObject)
					((UIWindow)cAll.get(i)).m_bFocus = false;
			}
		}
		super.SetFocus(bFocus_);
		if(bFocus_ && !bHad)
			Command(this, 12);
	}

	void SetFocusByKB(boolean bFocus_)
	{
		SetFocus(bFocus_);
	}

	void SetToolTip(String sToolTip_)
	{
		m_sToolTip = sToolTip_;
	}

	void SetEditState()
	{
		m_bEditState = true;
	}

	void ExitEditState()
	{
		m_bEditState = false;
	}

	void OnKeyPressed(int nKey_, char nASCII_)
	{
		UIButton.Idle oIdle = GetIdle();
		if(oIdle != null)
			oIdle.OnKeyPressed(nKey_, nASCII_);
	}

	void OnKeyReleased(int nKey_, char nASCII_)
	{
		UIButton.Idle oIdle = GetIdle();
		if(oIdle != null)
			oIdle.OnKeyReleased(nKey_, nASCII_);
	}

	// The state object: the Idle class declared nearest to this object's class.
	UIButton.Idle GetIdle()
	{
		if(m_oIdle != null)
			return m_oIdle;
		for(Class c = getClass(); c != null && m_oIdle == null; c = c.getSuperclass())
		{
			Class[] aInner = c.getDeclaredClasses();
			for(int i = 0; i < aInner.length && m_oIdle == null; i++)
			{
				if(!aInner[i].getSimpleName().equals("Idle") || !UIButton.Idle.class.isAssignableFrom(aInner[i]))
					continue;
				try
				{
					java.lang.reflect.Constructor k = aInner[i].getDeclaredConstructors()[0];
					k.setAccessible(true);
					m_oIdle = (UIButton.Idle)(k.getParameterCount() == 1 ? k.newInstance(this) : k.newInstance());
				}
				catch(Exception e)
				{
					CrashLogError("[UI] state Idle of " + getClass().getName() + ": " + e);
				}
			}
		}
		if(m_oIdle != null)
			m_oIdle.m_oControl = this;
		return m_oIdle;
	}
}
