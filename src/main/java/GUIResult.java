/**
 * Shows one result row made of three text fields, which OnInit finds by the ids ID_FIELD_0 to
 * ID_FIELD_2 and which are indexed by ER_NAME, ER_POINTS and ER_TIME. SetText fills all three
 * fields and hides the points field when the nation is "NET". SetNetText instead puts its points
 * text into the time field and hides the points field.
 */
public class GUIResult extends UIWindow
{
    public static final byte    ER_NAME     = 0,
                                ER_POINTS   = 1,
                                ER_TIME     = 2;
    
    public UIStatic[]  m_tFields = new UIStatic[3];
    private byte        m_nColor;
    
    
	public void OnInit()
	{
		super.OnInit();
		
        for (int i = 0; i < m_tFields.length; i++)
            m_tFields[i] = (UIStatic)GetElem("ID_FIELD_" + i);
	}
	
    public void SetTextColor(byte type_)
    {
        // Out-of-range color indices are ignored; a valid GUI.COLORS entry is applied to all three
        // fields.
        if (type_ >= GUI.COLORS.length || type_ < 0)
            return;
        
        m_nColor = type_;
        
        for (int i = 0; i < m_tFields.length; i++)
        {
            m_tFields[i].SetTextColorV(GUI.COLORS[type_]);
        }
    }
    
    public void SetText(String name_, String sNation_, String points_, String time_)
    {
        m_tFields[ER_NAME].SetText(name_);
        m_tFields[ER_POINTS].SetText(points_);
        m_tFields[ER_TIME].SetText(time_);
        
        // A null or empty nation leaves the visibility of the points field as it was.
        if (sNation_ == null || sNation_.equals(""))
            return;

        if (sNation_.equals("NET"))
        {
            m_tFields[ER_POINTS].SetVisible(false);
        }
        else
        {
            m_tFields[ER_POINTS].SetVisible(true);
        }
    }
    
    public void SetNetText(String name_, String points_)
    {
        m_tFields[ER_NAME].SetText(name_);
        m_tFields[ER_NAME].SetVisible(true);
        
        m_tFields[ER_POINTS].SetVisible(false);
        
        m_tFields[ER_TIME].SetText(points_);
        m_tFields[ER_TIME].SetVisible(true);
    }
}
