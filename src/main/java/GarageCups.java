/**
 * Shows the cups screen described by its script file. OnInit looks up the back button, and command
 * 0 from that button or an Escape press runs OnBack, which shows the league garage again,
 * refreshes it, points its camera at the start view and hides this screen.
 */
public class GarageCups extends GUI
{
    //------------------------------------------------------------------------
    
    static final String ID_BACK = "ID_BACK";
    
    //------------------------------------------------------------------------

    UIButton            m_oBack = null;
    
    //------------------------------------------------------------------------
            
    GarageCups()
    {
        super();        
        m_sFileName = "data\\menu\\scr\\GUI_GarageCups.scr";
    }
    
    //------------------------------------------------------------------------

	public void OnInit()
	{
		super.OnInit();
		m_oBack = (UIButton) GetElem(ID_BACK);
	}   
    
	void OnUICommand(UIWindow oSender_, int nCommand_)
	{
        super.OnUICommand(oSender_, nCommand_);
        
        // OnBack is requested by name through CallOnFrameEnd, so it runs at the end of the frame
        // and the method must keep that name.
        if (nCommand_ == 0)
        {
            if (
                (oSender_.m_sId.equals(ID_BACK))
                )
                CallOnFrameEnd("OnBack");
        }
		
	}
        
    void OnBack()
    {
        // The garage module is pointed at the league garage GUI before UpdateUI, so the refresh
        // targets the screen just shown.
        m_oGUIModule.ShowGUI(GUIModule.GUI_LEAGUE_GARAGE);
        ((GarageModule)GetModule()).m_oGUI = (LeagueGarage)m_oGUIModule.GetGUI(GUIModule.GUI_LEAGUE_GARAGE);
        ((GarageModule)GetModule()).UpdateUI();
        		
        // The league's garage camera is reset to the start view before this screen hides itself.
        League.GetInstance().m_GarageModule.LookAt(GarageModule.CS_START);		
	Hide();
    }
        
    void OnEscape()
    {        
        OnBack();
    }
    
    //------------------------------------------------------------------------
        
    public void Show()
    {
        super.Show();

    }
}
