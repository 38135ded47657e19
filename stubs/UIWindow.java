// Stand-in for the engine's UI: the base UI element. It keeps its id, text, parent and children,
// visibility, alpha, focus, position, size and texture names, finds elements by id and passes
// commands (OnUICommand) up to the window that owns it. It draws nothing and loads no image.
public class UIWindow extends Sprite
{
	String					m_sId			= "";
	String					m_sText			= "";
	UIWindow				m_wndParent		= null;
	UIWindow				m_cSupervisor	= null;
	Object					m_cData			= null;
	boolean					m_bVisible		= true;
	boolean					m_bInited		= false;
	boolean					m_bActive		= true;
	boolean					m_bDisabled		= false;
	boolean					m_bFocus		= false;
	boolean					m_bCanFocus		= true;
	boolean					m_bProcessMouse	= true;
	float					m_fAlpha		= 1.0f;
	float					m_fTextAlpha	= 1.0f;
	float					m_fRotation		= 0.0f;
	int						m_nTextPosFlags	= 0;
	Vector					m_vPos			= new Vector(0.0f, 0.0f, 0.0f);
	Vector					m_vSize			= new Vector(0.0f, 0.0f, 0.0f);
	Vector					m_vTextColor	= new Vector(1.0f, 1.0f, 1.0f);
	java.util.Vector		m_cChildren		= new java.util.Vector();
	java.util.ArrayList		m_cTextures		= new java.util.ArrayList();
	String					m_sTexture		= null;

	public void OnInit()
	{
		m_bInited = true;
	}

	/*--- tree ---*/
	void AddChild(UIWindow oChild_)
	{
		oChild_.m_wndParent = this;
		m_cChildren.add(oChild_);
	}

	UIWindow GetElem(String sId_)
	{
		for(int i = 0; i < m_cChildren.size(); i++)
		{
			UIWindow oChild = (UIWindow)m_cChildren.get(i);
			if(oChild.m_sId.equals(sId_))
				return oChild;
			UIWindow oFound = oChild.GetElem(sId_);
			if(oFound != null)
				return oFound;
		}
		return null;
	}

	java.util.Vector GetAllChildren()
	{
		java.util.Vector cAll = new java.util.Vector();
		for(int i = 0; i < m_cChildren.size(); i++)
		{
			UIWindow oChild = (UIWindow)m_cChildren.get(i);
			cAll.add(oChild);
			cAll.addAll(oChild.GetAllChildren());
		}
		return cAll;
	}

	// Takes the element out of its parent; its children are removed and deleted with it.
	void Remove()
	{
		while(!m_cChildren.isEmpty())
		{
			UIWindow oChild = (UIWindow)m_cChildren.get(m_cChildren.size() - 1);
			oChild.Remove();
			oChild.delete();
		}
		if(m_wndParent != null)
			m_wndParent.m_cChildren.remove(this);
		m_wndParent = null;
	}

	/*--- commands ---*/
	// The engine's command path: a window's command goes to the window that holds it.
	void OnUICommand(UIWindow oSender_, int nCommand_)
	{
		if(m_wndParent != null)
			m_wndParent.OnUICommand(oSender_, nCommand_);
	}

	// Sends a command from this element (or one it speaks for) to its owner.
	void Command(UIWindow oSender_, int nCommand_)
	{
		if(m_wndParent != null)
			m_wndParent.OnUICommand(oSender_, nCommand_);
	}

	void CallOnUICommand(UIWindow oSender_, int nCommand_)
	{
		OnUICommand(oSender_, nCommand_);
	}

	void OnKeyPressed(int nKey_, char nASCII_)
	{
	}

	void OnKeyReleased(int nKey_, char nASCII_)
	{
	}

	/*--- visibility, alpha ---*/
	public void Show()
	{
		m_bVisible = true;
	}

	public void Hide()
	{
		m_bVisible = false;
	}

	void SetVisible(boolean bVisible_)
	{
		m_bVisible = bVisible_;
	}

	boolean IsVisible()
	{
		return m_bVisible;
	}

	boolean IsActuallyVisible()
	{
		for(UIWindow oWnd = this; oWnd != null; oWnd = oWnd.m_wndParent)
		{
			if(!oWnd.m_bVisible)
				return false;
		}
		return true;
	}

	void MoveTop()
	{
	}

	void MoveBottom()
	{
	}

	void SetTextAlpha(float fAlpha_)
	{
		m_fTextAlpha = fAlpha_;
	}

	void SetAlphaForAll(float fAlpha_)
	{
		m_fAlpha = fAlpha_;
		for(int i = 0; i < m_cChildren.size(); i++)
			((UIWindow)m_cChildren.get(i)).SetAlphaForAll(fAlpha_);
	}

	void SetTextAlphaForAll(float fAlpha_)
	{
		m_fTextAlpha = fAlpha_;
		for(int i = 0; i < m_cChildren.size(); i++)
			((UIWindow)m_cChildren.get(i)).SetTextAlphaForAll(fAlpha_);
	}

	/*--- state ---*/
	public void ProcessMouse(boolean bMouse_)
	{
		m_bProcessMouse = bMouse_;
	}

	// Mouse input reaches this element when it and every window holding it take it.
	boolean TakesMouse()
	{
		for(UIWindow oWnd = this; oWnd != null; oWnd = oWnd.m_wndParent)
		{
			if(!oWnd.m_bProcessMouse)
				return false;
		}
		return true;
	}

	void SetDisabled(boolean bDisabled_)
	{
		m_bDisabled = bDisabled_;
	}

	void SetActive(boolean bActive_)
	{
		m_bActive = bActive_;
	}

	// A window without focusable parts only keeps the flag; dropping focus clears it in all parts.
	void SetFocus(boolean bFocus_)
	{
		m_bFocus = bFocus_;
		if(!bFocus_)
		{
			for(int i = 0; i < m_cChildren.size(); i++)
				((UIWindow)m_cChildren.get(i)).SetFocus(false);
		}
	}

	/*--- text ---*/
	void SetText(String sText_)
	{
		m_sText = sText_;
	}

	String GetText()
	{
		return m_sText;
	}

	// Text typed in by the user (host), then the edit-finished command (3).
	void EnterText(String sText_)
	{
		SetText(sText_);
		Command(this, 3);
	}

	void SetTextColorV(Vector vColor_)
	{
		m_vTextColor = new Vector(vColor_.fX, vColor_.fY, vColor_.fZ);
	}

	void SetTextPosFlags(int nFlags_)
	{
		m_nTextPosFlags = nFlags_;
	}

	/*--- position, size ---*/
	public void SetPos(Vector vPos_)
	{
		m_vPos = new Vector(vPos_.fX, vPos_.fY, vPos_.fZ);
	}

	public void SetSize(Vector vSize_)
	{
		m_vSize = new Vector(vSize_.fX, vSize_.fY, vSize_.fZ);
	}

	void GetPos(Vector vOut_)
	{
		vOut_.Set(m_vPos);
	}

	void GetSize(Vector vOut_)
	{
		vOut_.Set(m_vSize);
	}

	// A copy, so a caller may keep it.
	Vector GetPosVolatile()
	{
		return new Vector(m_vPos.fX, m_vPos.fY, m_vPos.fZ);
	}

	void ReloadSizeAndPos()
	{
	}

	void SetRotation(float fAngle_)
	{
		m_fRotation = fAngle_;
	}

	/*--- textures: names only ---*/
	public int AddTexture(String sFileName_)
	{
		m_cTextures.add(sFileName_);
		return m_cTextures.size() - 1;
	}

	public void SetTexture(int nTexture_, Rect rRect_)
	{
		m_sTexture = (nTexture_ >= 0 && nTexture_ < m_cTextures.size()) ? (String)m_cTextures.get(nTexture_) : null;
	}

	void ReleaseTexture(int nTexture_)
	{
		if(nTexture_ >= 0 && nTexture_ < m_cTextures.size())
			m_cTextures.set(nTexture_, null);
	}

	void SetNoTexture()
	{
		m_sTexture = null;
	}

	void LoadTexture(UITexture oTexture_)
	{
	}

	void SetTexture(UITexture oTexture_)
	{
		m_sTexture = oTexture_ != null ? oTexture_.m_sFileName : null;
	}

	/*--- as text ---*/
	// Line of this element for the screen print: id, text, and its state marks.
	String ToTextLine()
	{
		String sLine = m_sId.length() > 0 ? m_sId : getClass().getName();
		String sText = Translate(GetText());
		if(sText != null && sText.length() > 0)
			sLine += "  \"" + sText + "\"";
		if(m_bFocus)		sLine += "  [focus]";
		if(m_bDisabled)		sLine += "  [disabled]";
		return sLine;
	}

	void ToText(StringBuffer sb_, String sIndent_)
	{
		for(int i = 0; i < m_cChildren.size(); i++)
		{
			UIWindow oChild = (UIWindow)m_cChildren.get(i);
			if(!oChild.m_bVisible)
				continue;
			sb_.append(sIndent_).append(oChild.ToTextLine()).append('\n');
			oChild.ToText(sb_, sIndent_ + "  ");
		}
	}

	// Texts show their &Key& parts through the text table, as the engine draws them.
	static String Translate(String sText_)
	{
		return (sText_ == null || sText_.indexOf('&') < 0) ? sText_ : Text.Get(sText_);
	}
}
