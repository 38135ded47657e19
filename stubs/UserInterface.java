// Stand-in for the engine's UI: a screen or dialog. Load reads the layout file through ParseKeyword
// (one element a line, `Class("ID", "text", ...)`, children in braces, `//` comments), creates
// each element by class name (the game's own widget classes too), runs OnInit of the elements
// (children first) and then of the screen. It keeps the show order (GetTopUI), the input flags,
// the focus, and routes keys to the focused control and commands to their owner. It prints the
// screen as text (ToText) through the host when shown. It draws nothing.
public class UserInterface extends UIWindow
{
	String				m_sFileName			= null;
	UICursor			m_currCursor		= null;
	Module				m_oUIModule			= null;
	boolean				m_bProcessKb		= true;
	boolean				m_bProcessJoy		= true;
	private boolean		m_bShownPending		= false;

	// Visible screens and dialogs, bottom first.
	static java.util.ArrayList sm_cOrder = new java.util.ArrayList();

	public UserInterface()
	{
		m_bVisible = false;
	}

	/*---------------------------------------------------------------------------
	* layout
	---------------------------------------------------------------------------*/
	public boolean Load(Module module_, String sFileName_, boolean bShow_)
	{
		m_oUIModule = module_;
		if(sFileName_ != null)
			m_sFileName = sFileName_;
		if(m_sId == null || m_sId.length() == 0)
			m_sId = getClass().getName();

		java.io.File oFile = m_sFileName != null ? FSFile.Resolve(m_sFileName) : null;
		boolean bSuccess = oFile != null && oFile.isFile();
		if(bSuccess)
			LoadElems(this, ParseKeyword.FromFile(m_sFileName));
		else
			CrashLogError("[UserInterface] layout not found: " + m_sFileName);

		InitTree(this);
		OnInit();

		if(bShow_)
			Show();
		return bSuccess;
	}

	// OnInit of every element, children before their parent.
	private static void InitTree(UIWindow oWnd_)
	{
		for(int i = 0; i < oWnd_.m_cChildren.size(); i++)
		{
			UIWindow oChild = (UIWindow)oWnd_.m_cChildren.get(i);
			InitTree(oChild);
			oChild.OnInit();
		}
	}

	UIWindow CreateElem(String sClass_)
	{
		GameObject oObj = null;
		try
		{
			oObj = (m_oUIModule != null) ? m_oUIModule.CreateObject(sClass_) : CreateObject(sClass_);
		}
		catch(NoClassDefFoundError e)
		{
		}
		if(oObj instanceof UIWindow)
			return (UIWindow)oObj;
		CrashLogError("[UserInterface] " + m_sFileName + ": no UI class " + sClass_);
		return null;
	}

	// One element a keyword: Class("ID", "text", ...) { children }.
	void LoadElems(UIWindow oParent_, ParseKeyword oKey_)
	{
		for(; oKey_ != null; oKey_ = oKey_.GetNext())
		{
			UIWindow oElem = CreateElem(oKey_.GetName());
			if(oElem == null)
				continue;
			oElem.m_sId = oKey_.GetSParam(0);
			if(oKey_.GetSParam(1).length() > 0)
				oElem.SetText(oKey_.GetSParam(1));
			oParent_.AddChild(oElem);
			for(UIWindow oUp = oParent_; oUp != null; oUp = oUp.m_wndParent)
			{
				if(oUp instanceof UIMenu || oUp.m_wndParent == null)
				{
					oElem.m_cSupervisor = oUp;
					break;
				}
			}
			LoadElems(oElem, oKey_.GetChild());
		}
	}

	/*---------------------------------------------------------------------------
	* show order
	---------------------------------------------------------------------------*/
	public void Show()
	{
		boolean bWasVisible = m_bVisible;
		super.Show();
		sm_cOrder.remove(this);
		sm_cOrder.add(this);
		// Printed at the frame end, after the screen's own Show has filled its texts.
		if(!bWasVisible && !m_bShownPending)
		{
			m_bShownPending = true;
			CallOnFrameEnd("ReportShown");
		}
	}

	void ReportShown()
	{
		m_bShownPending = false;
		if(m_bVisible)
			EngineHost.OnScreenShown(this);
	}

	public void Hide()
	{
		super.Hide();
		sm_cOrder.remove(this);
	}

	void MoveTop()
	{
		if(sm_cOrder.remove(this))
			sm_cOrder.add(this);
	}

	void MoveBottom()
	{
		if(sm_cOrder.remove(this))
			sm_cOrder.add(0, this);
	}

	void Remove()
	{
		sm_cOrder.remove(this);
		m_bVisible = false;
		super.Remove();
	}

	static UserInterface GetTopUI()
	{
		for(int i = sm_cOrder.size() - 1; i >= 0; i--)
		{
			UserInterface oUI = (UserInterface)sm_cOrder.get(i);
			if(oUI.m_bVisible)
				return oUI;
		}
		return null;
	}

	String ToText()
	{
		StringBuffer sb = new StringBuffer();
		sb.append(getClass().getName()).append(' ').append(m_sId).append('\n');
		ToText(sb, "  ");
		return sb.toString();
	}

	/*---------------------------------------------------------------------------
	* input
	---------------------------------------------------------------------------*/
	public void ProcessKb(boolean bKb_)
	{
		m_bProcessKb = bKb_;
	}

	public void ProcessJoy(boolean bJoy_)
	{
		m_bProcessJoy = bJoy_;
	}

	// Controls that can take focus now, in layout order.
	java.util.Vector GetFocusable(UIWindow oIn_)
	{
		java.util.Vector cAll = oIn_.GetAllChildren();
		java.util.Vector cCtl = new java.util.Vector();
		for(int i = 0; i < cAll.size(); i++)
		{
			UIWindow oWnd = (UIWindow)cAll.get(i);
			if(oWnd instanceof UIControlObject && oWnd.m_bCanFocus && !oWnd.m_bDisabled && oWnd.IsActuallyVisible())
				cCtl.add(oWnd);
		}
		return cCtl;
	}

	UIControlObject GetFocused()
	{
		java.util.Vector cAll = GetAllChildren();
		for(int i = 0; i < cAll.size(); i++)
		{
			if(cAll.get(i) instanceof UIControlObject && ((UIWindow)cAll.get(i)).m_bFocus)
				return (UIControlObject)cAll.get(i);
		}
		return null;
	}

	// Index of the focused control among the focusable ones, -1 when nothing has focus.
	int FindFocus()
	{
		return GetFocusable(this).indexOf(GetFocused());
	}

	// The engine's key handling: the focused control gets the key, up/down move the focus.
	void OnKeyPressed(int nKey_, char nASCII_)
	{
		UIControlObject oFocus = GetFocused();
		if(oFocus != null)
			oFocus.OnKeyPressed(nKey_, nASCII_);
		if(nKey_ == 200 || nKey_ == 208)
		{
			UIWindow oIn = (oFocus != null && oFocus.m_cSupervisor instanceof UIMenu) ? oFocus.m_cSupervisor : this;
			java.util.Vector cCtl = GetFocusable(oIn);
			if(cCtl.isEmpty())
				return;
			int nIdx = cCtl.indexOf(oFocus);
			nIdx = nIdx < 0 ? 0 : (nIdx + (nKey_ == 200 ? cCtl.size() - 1 : 1)) % cCtl.size();
			((UIControlObject)cCtl.get(nIdx)).SetFocusByKB(true);
		}
	}

	void OnKeyReleased(int nKey_, char nASCII_)
	{
		UIControlObject oFocus = GetFocused();
		if(oFocus != null)
			oFocus.OnKeyReleased(nKey_, nASCII_);
	}

	/*--- host entries (typed commands) ---*/
	// A key press or release reaching this screen, when it takes keyboard input.
	void HandleKey(int nKey_, boolean bPressed_, char nASCII_)
	{
		if(!m_bProcessKb || !m_bVisible)
			return;
		if(bPressed_)
			OnKeyPressed(nKey_, nASCII_);
		else
			OnKeyReleased(nKey_, nASCII_);
	}

	// A mouse click on element sId: command 0 from it through its owners, as a press.
	boolean Click(String sId_)
	{
		UIWindow oElem = EngineHost.Find(this, sId_);
		String sWhy = oElem == null ? "no element" : !oElem.TakesMouse() ? "mouse input is off" :
			!oElem.IsActuallyVisible() ? "not visible" : oElem.m_bDisabled ? "disabled" : null;
		if(sWhy != null)
		{
			LogR("[UI] click " + sId_ + " on " + m_sId + " ignored: " + sWhy);
			return false;
		}
		if(oElem instanceof UIControlObject && oElem.m_bCanFocus)
			((UIControlObject)oElem).SetFocus(true);
		oElem.Command(oElem, 0);
		return true;
	}

	// Typed text into element sId, then its edit-finished command (3).
	boolean EnterText(String sId_, String sValue_)
	{
		UIWindow oElem = EngineHost.Find(this, sId_);
		if(oElem == null || !m_bProcessKb)
		{
			LogR("[UI] text " + sId_ + " on " + m_sId + " ignored: " + (oElem == null ? "no element" : "keyboard input is off"));
			return false;
		}
		oElem.EnterText(sValue_);
		return true;
	}

	// A slider moved to fValue, then its command (7).
	boolean Slide(String sId_, float fValue_)
	{
		UIWindow oElem = EngineHost.Find(this, sId_);
		if(!(oElem instanceof UISlider) || !oElem.TakesMouse())
		{
			LogR("[UI] slide " + sId_ + " on " + m_sId + " ignored: " + (oElem == null ? "no slider" : "mouse input is off"));
			return false;
		}
		((UISlider)oElem).SetSliderPos(fValue_);
		oElem.Command(oElem, 7);
		return true;
	}
}
