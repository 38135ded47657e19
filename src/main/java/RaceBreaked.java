//==============================================================//
// RaceBreaked - the heat was stopped; counts down to the restart
//==============================================================//
public class RaceBreaked extends GUI
{
	// whole seconds to the restart, set by the race manager when shown
	int m_iSeconds;

	private UIStatic m_oSeconds;
	private float m_fTime;

	RaceBreaked()
	{
		m_sFileName = "data\\menu\\scr\\GUI_RaceBreaked.scr";
	}

	public void OnInit()
	{
		super.OnInit();
		m_oSeconds = (UIStatic)GetElem("ID_SECONDS");
	}

	public void Show()
	{
		m_fTime = 0.0f;
		super.Show();
	}

	public void OnFrame()
	{
		super.OnFrame();

		m_fTime += GetTimeDelta();
		int n = m_iSeconds - (int)m_fTime;
		m_oSeconds.SetText(Text.Get("&RaceBreaked_Restart&") + " " + (n > 0 ? n : 0));
	}
}
