//==============================================================//
// RaceInjury - an injured rider is being taken off the track
//==============================================================//
public class RaceInjury extends GUI
{
	private UIStatic m_oText;

	RaceInjury()
	{
		m_sFileName = "data\\menu\\scr\\GUI_RaceInjury.scr";
	}

	public void OnInit()
	{
		super.OnInit();
		m_oText = (UIStatic)GetElem("ID_TEXT");
	}

	public void Show()
	{
		// The injured rider is read from the race manager each time the screen is shown. When none
		// is set, the text keeps whatever it showed last time.
		Rider r = GameType.GetInstance().m_oRaceMgr.m_InjuredRider;
		if (r != null)
			m_oText.SetText(r.m_Profile.GetNames() + " " + Text.Get("&RaceInjury_Injured&") + " " + r.m_iInjuryTours);
		super.Show();
	}
}
