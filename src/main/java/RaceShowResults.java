//==============================================================//
// RaceShowResults - watching a heat without a human rider on the
// track: the camera and the riders in their race order
//==============================================================//
public class RaceShowResults extends GUI
{
	private UIStatic	m_oCamera;
	private UIStatic[]	m_tRiders = new UIStatic[4];

	RaceShowResults()
	{
		m_sFileName = "data\\menu\\scr\\GUI_RaceShowResults.scr";
	}

	public void OnInit()
	{
		super.OnInit();

		m_oCamera = (UIStatic)GetElem("ID_CAMERA");
		for (int i = 0; i < m_tRiders.length; i++)
			m_tRiders[i] = (UIStatic)GetElem("ID_RIDER_" + i);
	}

	public void Show()
	{
		super.Show();
		Refresh();
		RefreshCameraName();
	}

	public void OnFrame()
	{
		super.OnFrame();
		Refresh();
	}

	// The riders still on the track, in their race order.
	void Refresh()
	{
		RaceManager mgr = GameType.GetInstance() != null ? GameType.GetInstance().m_oRaceMgr : null;
		int n = (mgr != null && mgr.m_oRiders != null) ? mgr.m_oRiders.number : 0;

		for (int i = 0; i < m_tRiders.length; i++)
		{
			if (i < n)
			{
				Rider r = mgr.m_oRiders.GetRider(i);
				m_tRiders[i].SetText((i + 1) + ". " + (r.m_oNetRelay != null ? r.m_oNetRelay.GetNick() : r.m_Profile.GetNames()));
				m_tRiders[i].SetVisible(true);
			}
			else
				m_tRiders[i].SetVisible(false);
		}
	}

	void RefreshCameraName()
	{
		RaceManager mgr = GameType.GetInstance() != null ? GameType.GetInstance().m_oRaceMgr : null;
		if (mgr != null && mgr.m_CameraManager != null)
			m_oCamera.SetText(mgr.m_CameraManager.GetCurrentCameraModeName());
	}
}
