/**
 * Lets the user step through a list of named options using a left arrow, a right arrow and a
 * central option button that shows the selected name. Options are kept in m_vOptions in insertion
 * order, and m_cSelected points at the current one. AddOption selects the first option added, and
 * every selection change goes through SetSelected, which sets the option text and then calls
 * UpdateButtons to enable or disable the arrows. Button clicks arrive as command 0 in OnUICommand
 * and are routed by sender id, while key presses in Idle call ProcessKeyPressed, which steps once
 * and then repeats at a 0.3 interval until the key is released. OnInit must run before any
 * selection method, since those write to m_cOption.
 */
public class GUIOptionsControlSelect extends GUIOptionsControl {

	/**
	 * Ids of the child elements; OnInit looks them up and OnUICommand matches sender ids against
	 * them.
	 */
	static final String ID_BTN_LEFT   = "ID_BTN_LEFT";
	static final String ID_BTN_RIGHT  = "ID_BTN_RIGHT";
	static final String ID_OPTION     = "ID_OPTION";
	
	UIButton m_cBtnLeft           = null;
    UIButton m_cBtnRight          = null;
    UIButton m_cOption            = null;
     
    /**
     * Holds OptionInfo entries in display order, and an entry's index decides where stepping left
     * or right lands.
     */
    java.util.Vector      m_vOptions          = new java.util.Vector();
    /**
     * Null until the first option is added and again after Clear.
     */
    OptionInfo  m_cSelected         = null;
    /**
     * When true, stepping past either end wraps to the other end, and UpdateButtons never disables
     * an arrow for being at an end.
     */
    private boolean  m_bCycleOptions     = false;

    
	public void OnInit()
	{
		super.OnInit();
		m_cBtnLeft  = (UIButton)GetElem(ID_BTN_LEFT);
	    m_cBtnRight = (UIButton)GetElem(ID_BTN_RIGHT);
	    m_cOption   = (UIButton)GetElem(ID_OPTION);
	    // Queued with a 0 delay through the call-method mechanism; Remove cancels it with
	    // DisableCallMethod.
	    CallMethodIn("UpdateElements", 0.0f);
	}

	void SetCycleOptions(boolean bCycle)
	{
		m_bCycleOptions = bCycle;
	}
	
    void Remove()
    {
        super.Remove();
        // Cancels the UpdateElements call queued in OnInit so it cannot run after removal.
        DisableCallMethod("UpdateElements");
    }

    private static final Vector sm_vrPos = new Vector();
    private static final Vector sm_vrSize = new Vector();
    private static final Vector sm_vrTextExtent = new Vector();
    
    void UpdateElements()
    {
    }

    public OptionInfo AddOption(String sName, Object cData)
    {
        OptionInfo cOption = new OptionInfo(sName, cData);

        m_vOptions.addElement(cOption);

        // Only the first option added is selected automatically, so a newly filled control shows
        // its first entry and later additions leave the selection alone.
        if (m_vOptions.size() == 1) {
            SetSelected(cOption);
        }

        UpdateElements();
        return cOption;
    }

    void RemoveOption(int nIdx)
    {
        OptionInfo cInfo = (OptionInfo) m_vOptions.elementAt(nIdx);

        m_vOptions.removeElementAt(nIdx);

        // Removing the selected entry moves the selection to whatever is now at index 0; for
        // example, with A, B, C and B selected, removing index 1 selects A.
        if (cInfo == m_cSelected) {
        	SetSelection(0);
        }

        UpdateElements();
    }

    void RemoveOption(OptionInfo cOption)
    {
        // Vector.removeElement uses equals, which OptionInfo does not override, so this removes
        // the first entry that is this same object.
        m_vOptions.removeElement(cOption);

        if (cOption == m_cSelected) {
            SetSelection(0);
        }

        UpdateElements();
    }

    void Clear()
    {
        m_vOptions.clear();
        m_cSelected = null;
        // The text is blanked directly because SetSelected would find nothing to show in the empty
        // list.
        m_cOption.SetText("");
        UpdateElements();
    }

    OptionInfo GetSelected()
    {
    	return m_cSelected;
    }

    OptionInfo GetOption(int i)
    {
        return (OptionInfo)m_vOptions.elementAt(i);
    }

    void SetSelected(OptionInfo cOption)
    {
        // Only an element found in the list is accepted; an unknown option blanks the displayed
        // text but leaves m_cSelected as it was.
        int nIndex = m_vOptions.indexOf(cOption);

        if (nIndex != -1) {
            m_cSelected = cOption;
            if (cOption != null) {
            	// The option button's active flag is forced on around SetText and restored
            	// afterwards, so the text is set with the button active whatever its earlier
            	// state.
            	boolean bActive = m_cOption.m_bActive;
            	m_cOption.m_bActive = true;
                m_cOption.SetText(cOption.m_sName);
                m_cOption.m_bActive = bActive;
                // Sent after every accepted non-null selection, including reselecting the current
                // entry.
                Command(this, 8);
            } else {
                m_cOption.SetText("");
            }
        } else {
            m_cOption.SetText("");
        }

        // Runs even when the option is rejected, so the arrow states follow the current selection
        // and option count.
        UpdateButtons();
    }

    void SetSelection(int nIdx)
    {
        // An out-of-range index, which includes every index when the list is empty, blanks the
        // text without touching m_cSelected or the arrows.
        if (nIdx < 0 || nIdx >= m_vOptions.size()) {
        	m_cOption.SetText("");
            return;
        }

        SetSelected((OptionInfo)m_vOptions.elementAt(nIdx));
    }

    void SetSelectionByIntegerData(int nData)
    {
        Integer cInt;

        for (int i = 0; i < m_vOptions.size(); i++)
        {
            // Every entry's data must be a non-null Integer here, and the first match in list
            // order is selected.
            cInt = (Integer)(((OptionInfo)m_vOptions.elementAt(i)).m_cData);

            if (cInt.intValue() == nData)
            {
                SetSelection(i);
                break;
            }
        }
    }

    void SetSelectionByStringData(String sData)
    {
        if (sData == null) return;

        String sString;

        for (int i = 0; i < m_vOptions.size(); i++) {
        	// Entry data must be a String or null; a null entry just fails the equals test.
        	sString = (String)(((OptionInfo)m_vOptions.elementAt(i)).m_cData);

            if (sData.equals(sString)) {
                SetSelection(i);
                break;
            }
            
        }
    }

    void SetSelectionByDataRef(Object cRef)
    {
        if (cRef == null) return;
        Object cData;

        for (int i = 0; i < m_vOptions.size(); i++)
        {
            cData = ((OptionInfo)m_vOptions.elementAt(i)).m_cData;
            // Compares references, so only the very same data object matches, not an equal one.
            if (cData == cRef) {
                SetSelection(i);
                break;
            }
        }
    }

    boolean IsOptionPresentByStringData(String sData)
    {
        if (sData == null) return false;
        String sString;

        for (int i = 0; i < m_vOptions.size(); i++)
        {
        	// Uses the same matching as SetSelectionByStringData but only reports whether a match
        	// exists, without selecting it.
        	sString = (String) ((OptionInfo)m_vOptions.elementAt(i)).m_cData;
        	if (sData.equals(sString))
        		return true;
        }
        return false;
    }
    
	/**
	 * Idle-state key handling: key codes 203, 205 and 28 step the selection and show the matching
	 * arrow as checked while held, and other keys go to the base handler.
	 */
	public class Idle extends UIButton.Idle
    {
		void OnKeyPressed(int nKey_, char nASCII_)
	    {
	    	// Keys are ignored while the control is inactive, disabled, in edit state or without
	    	// focus.
	    	if( !m_bActive || m_bDisabled)
	    		return;
	    	
	    	if( m_bEditState)
	    		return;

		    if( !m_bFocus)
		        return;

		    if( nKey_ == 203)
		    {
		    	// 203 steps left, while both 205 and 28 step right.
		    	ProcessKeyPressed( nKey_);
		    	if(!m_cBtnLeft.m_bDisabled)
		    		m_cBtnLeft.SetCheck( true);
		    }
		    else if( nKey_ == 205 || nKey_ == 28)
		    {
		    	ProcessKeyPressed( nKey_);
		    	if(!m_cBtnRight.m_bDisabled)
		    		m_cBtnRight.SetCheck( true);
		    }
		    else
		    	super.OnKeyPressed( nKey_, nASCII_);
		}
	    
	    void OnKeyReleased(int nKey_, char nASCII_)
	    {
	    	if( !m_bActive || m_bDisabled)
	    		return;
	    	
	    	if( m_bEditState)
	    		return;

		    if( !m_bFocus)
		        return;
		    
		    if( nKey_ == 203)
		    {
		    	// Stops the repeat started in ProcessKeyPressed and clears the arrow's checked
		    	// look.
		    	DisableCallMethod("CallOnLeftBtn");
		    	if(!m_cBtnLeft.m_bDisabled)
		    		m_cBtnLeft.SetCheck( false);
		    }
		    else if( nKey_ == 205 || nKey_ == 28)
		    {
		    	DisableCallMethod("CallOnRightBtn");
		    	if(!m_cBtnRight.m_bDisabled)
		    		m_cBtnRight.SetCheck( false);
		    }
		    else
		    	super.OnKeyReleased( nKey_, nASCII_);
	    }
        
    }

	
	
	/**
	 * Steps once at once, plays the arrow's check sound, then schedules the same step to repeat at
	 * a 0.3 interval so a held key keeps moving; cancelling the opposite direction keeps only one
	 * repeat running, and any other key cancels both.
	 */
	void ProcessKeyPressed(int nKey)
    {
		if( m_bDisabled)
			return;
		
	    switch (nKey)
	    {
	    case 205:
	    case 28:
	    	CallOnRightBtn();
	        m_cBtnRight.m_bPlayCheckSound = true;
	        m_cBtnRight.OnCheckSound();
	        CallMethodEvery("CallOnRightBtn", 0.3f);
	        DisableCallMethod("CallOnLeftBtn");
	        break;
	    case 203:
	    	CallOnLeftBtn();
	        m_cBtnLeft.m_bPlayCheckSound = true;
	        m_cBtnLeft.OnCheckSound();
	        CallMethodEvery("CallOnLeftBtn", 0.3f);
	        DisableCallMethod("CallOnRightBtn");
	        break;
	    default:
	        DisableCallMethod("CallOnLeftBtn");
	        DisableCallMethod("CallOnRightBtn");
	        break;
	    }
    }
    
    public void CallOnRightBtn()
    {
    	// Uses command 0, the value OnUICommand treats as a click, so key steps and repeats are
    	// handled the same way as clicking the arrow.
    	CallOnUICommand(m_cBtnRight, 0);
    }
    
    public void CallOnLeftBtn()
    {
    	CallOnUICommand(m_cBtnLeft, 0);
    }

    /**
     * Left empty, so entering or moving over the control triggers nothing here.
     */
    void OnMouseEnter(float fMouseX, float fMouseY)
    {
    }

    void OnMouseMove(float fMouseX, float fMouseY, int iButtonsFlags)
    {
    }
    
    void OnUICommand(UIWindow cSender, int nCommand)
    {
    	if( m_bDisabled)
    		return;
      
    	super.OnUICommand(cSender,nCommand);
    	
    	// Only command 0 is handled; the sender id picks the action, and clicking the option
    	// itself acts like the right arrow.
    	if(nCommand == 0)
    	{
	        if (cSender.m_sId.equals(ID_BTN_LEFT))
	            OnLeftBtn();
	        else if (cSender.m_sId.equals(ID_BTN_RIGHT))
	            OnRightBtn();
	        else if (cSender.m_sId.equals(ID_OPTION))
	            OnOption();
	
	        // Refreshes the arrows even when the step changed nothing, for example at an end with
	        // cycling off.
	        UpdateButtons();
    	}
    }

    void OnOption()
    {
        OnRightBtn();
    }

    void OnLeftBtn()
    {
        int nCount = GetOptionsCount();
        int nIdx;

        // Does nothing with fewer than two options or with no selection. At index 0 without
        // cycling the index stays 0 and the same entry is reselected; with cycling and 4 options
        // it becomes 3.
        if (nCount > 1 && m_cSelected != null)
        {
            nIdx = m_vOptions.indexOf(m_cSelected);

            if (nIdx > 0)
            {
                nIdx--;
            }
            else
            {
                if (m_bCycleOptions)
                    nIdx = nCount - 1;
            }

            SetSelected((OptionInfo) m_vOptions.elementAt(nIdx));
        }
    }

    void OnRightBtn()
    {
        int nCount = GetOptionsCount();
        int nIdx;

        if (nCount > 1 && m_cSelected != null) {
            nIdx = m_vOptions.indexOf(m_cSelected);

            // With 4 options at index 3, cycling gives 0; without cycling the index stays 3 and
            // the same entry is reselected, which still sends command 8.
            if (nIdx < nCount - 1) {
                nIdx++;
            } else {
                if (m_bCycleOptions)
                    nIdx = 0;
            }

            SetSelected((OptionInfo) m_vOptions.elementAt(nIdx));
        }
    }

    int GetOptionsCount()
    {
        return m_vOptions.size();
    }

    void SetDisabled(boolean bDisabled)
    {
        // Forces the control active while the disabled states are applied, then restores the
        // original flag; the children are null-checked so this also works before OnInit has looked
        // them up.
        boolean bActive = m_bActive;
        SetActive(true);
        super.SetDisabled(bDisabled);
        if (m_cBtnLeft != null)
            m_cBtnLeft.SetDisabled(bDisabled);
        if (m_cBtnRight != null)
            m_cBtnRight.SetDisabled(bDisabled);
        if (m_cOption != null)
            m_cOption.SetDisabled(bDisabled);

        UpdateButtons();
        SetActive(bActive);
    }

    /**
     * Any key release cancels both repeats, not only the one tied to the released key.
     */
    void OnKeyReleased(int nKey, char nAsci)
    {
        super.OnKeyReleased(nKey, nAsci);
        DisableCallMethod("CallOnLeftBtn");
        DisableCallMethod("CallOnRightBtn");
    }
    
    /**
     * Fills an existing select, found by id, with two options whose data are Integer 1 and 0 in
     * that order, with cycling on so either arrow toggles between them; returns null when no
     * element has that id.
     */
    static GUIOptionsControlSelect InitOnOffOption(UIWindow cParent, String sId,String sLabel, String OnText, String OffText)
    {
    	GUIOptionsControlSelect cSelect = (GUIOptionsControlSelect)cParent.GetElem(sId);
    	if(cSelect == null)
    		return null;
    	
    	cSelect.AddOption(Text.Get(OnText), new Integer(1));
    	cSelect.AddOption(Text.Get(OffText), new Integer(0));
    	cSelect.SetCycleOptions(true);
    	
    	cSelect.SetLabel(sLabel);
    	
    	return cSelect;
   }
    
    /**
     * Only sets the label; the caller adds the options afterwards.
     */
    static UIOptionsControlSelect InitOption(UIWindow cParent, String sId,String sLabel)
    {
    	UIOptionsControlSelect cSelect = (UIOptionsControlSelect)cParent.GetElem(sId);
    	cSelect.SetLabel(sLabel);
    	return cSelect;
   }

    
    public void UpdateButtons()
    {
    	// Does nothing before initialisation, and when the control is disabled both arrows are
    	// disabled whatever the position.
    	if(!m_bInited)
    		return;
    	
    	if (m_bDisabled)
        {
            m_cBtnLeft.SetDisabled(true);
            m_cBtnRight.SetDisabled(true);
            return;
        }

        int nCount = GetOptionsCount();
        int nIdx;
        boolean bActive;

        if (nCount > 1) {
        	m_cBtnLeft.SetDisabled( false);
        	m_cBtnRight.SetDisabled( false);

            if (m_cSelected != null)
            {
            	nIdx = m_vOptions.indexOf(m_cSelected);
                
                bActive = m_cBtnLeft.m_bActive;
                // Each arrow's active flag is forced on while its check and disabled state change,
                // then restored.
                m_cBtnLeft.m_bActive = true;
                
                // An arrow is disabled only at its own end with cycling off; with 3 options, index
                // 0 disables only left and index 2 disables only right. A checked arrow is
                // unchecked first so it does not stay pressed while disabled.
                boolean bDisableLeft = nIdx == 0 && !m_bCycleOptions; 
                if(bDisableLeft && m_cBtnLeft.m_bChecked)
                	m_cBtnLeft.SetCheck(false);
                
		        m_cBtnLeft.SetDisabled( bDisableLeft);
		        m_cBtnLeft.m_bActive = bActive;
		
		        bActive = m_cBtnRight.m_bActive;
		        m_cBtnRight.m_bActive = true;
		
		        boolean bDisableRight = nIdx == nCount - 1 && !m_bCycleOptions; 
                if(bDisableRight && m_cBtnRight.m_bChecked)
                	m_cBtnRight.SetCheck(false);
                
		        m_cBtnRight.SetDisabled( bDisableRight);
		        m_cBtnRight.m_bActive = bActive;               
            }
        } else {
        	m_cBtnLeft.SetDisabled( false);
        	m_cBtnRight.SetDisabled( false);
        }
    }
        
    
    /**
     * Pairs a display name with arbitrary data; the typed getters return a fallback instead of
     * throwing when the data has another type.
     */
    class OptionInfo {

        String m_sName = "";
        Object m_cData = null;

        OptionInfo( String sName, Object cData ) {
            m_sName = sName;
            m_cData = cData;
        }

        /**
         * Returns -1 for non-Integer data, which cannot be told apart from a stored -1.
         */
        int intValue() {
            if (m_cData instanceof Integer) {
                return ((Integer) m_cData).intValue();
            } else {
                return -1;
            }
        }

        /**
         * True for Boolean true or a positive Integer, so Integer 1 from InitOnOffOption gives
         * true and 0 gives false; any other data gives false.
         */
        boolean boolValue() {
            if (m_cData instanceof Boolean) {
                return ((Boolean) m_cData).booleanValue();
            } else if (m_cData instanceof Integer) {
                if ( intValue() > 0 ) {
                    return true;
                } else {
                    return false;
                }
            } else {
                return false;
            }
        }

        /**
         * Returns null when the data is not a String.
         */
        String stringValue() {
            if (m_cData instanceof String) {
                return (String) m_cData;
            } else {
                return null;
            }
        }
    }   
        
    public void Show()
    {
    	super.Show();
    }
    
}
