//==============================================================//
// RacePresentation - the rider being presented before the start
//==============================================================//
public class RacePresentation extends GUI
{
	private UIWindow m_oTeam;
	private UIStatic m_oName;

	RacePresentation()
	{
		m_sFileName = "data\\menu\\scr\\GUI_RacePresentation.scr";
	}

	public void OnInit()
	{
		super.OnInit();
		m_oTeam = GetElem("ID_TEAM");
		m_oName = (UIStatic)GetElem("ID_NAME");
	}

	// The team's logo is the texture named as its skin; an unknown one keeps the current logo.
	public void SetTeam(String sSkin_)
	{
		UITexture oTexture = Module.ms_TextureManager.GetTexture(sSkin_);
		if (oTexture == null)
			return;
		m_oTeam.LoadTexture(oTexture);
		m_oTeam.SetTexture(oTexture);
	}

	public void SetName(String sName_)
	{
		m_oName.SetText(sName_);
	}

	public void SetColor(byte nColor_)
	{
		m_oName.SetTextColorV(GUI.COLORS[nColor_]);
	}
}
