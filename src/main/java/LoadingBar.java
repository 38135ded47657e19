/**
 * Loading screen (38), shown while a stadium or the garage loads: the stadium's picture, sharp
 * over blurred as the load goes on, the progress, and for a team match both teams with their
 * logos, ranks and the result of their last match.
 */
public class LoadingBar extends GUI
{
	static LoadingBar ms_oSingleton = null;

	UIStatic	m_oProgress;
	UIStatic	m_oScreen;
	UIStatic	m_oScreenBlurred;
	UIWindow	m_oTeams;
	UIStatic	m_oHomeName;
	UIStatic	m_oVisitorName;
	UIStatic	m_oHomeLogo;
	UIStatic	m_oVisitorLogo;
	UIStatic	m_oHomeRank;
	UIStatic	m_oVisitorRank;
	UIStatic	m_oLastResult;

	// textures held by the picture elements, -1 when none
	int			m_iTexScreen = -1, m_iTexScreenBlurred = -1, m_iTexHomeLogo = -1, m_iTexVisitorLogo = -1;

	LoadingBar()
	{
		m_sFileName = "data\\menu\\scr\\GUI_Loading.scr";
		ms_oSingleton = this;
	}

	public void OnInit()
	{
		super.OnInit();
		m_oProgress			= (UIStatic)GetElem("ID_PROGRESS");
		m_oScreen			= (UIStatic)GetElem("ID_SCREEN");
		m_oScreenBlurred	= (UIStatic)GetElem("ID_SCREEN_BLURRED");
		m_oTeams			= GetElem("ID_TEAMS");
		m_oHomeName			= (UIStatic)GetElem("ID_HOME_NAME");
		m_oVisitorName		= (UIStatic)GetElem("ID_VISITOR_NAME");
		m_oHomeLogo			= (UIStatic)GetElem("ID_HOME_LOGO");
		m_oVisitorLogo		= (UIStatic)GetElem("ID_VISITOR_LOGO");
		m_oHomeRank			= (UIStatic)GetElem("ID_HOME_RANK");
		m_oVisitorRank		= (UIStatic)GetElem("ID_VISITOR_RANK");
		m_oLastResult		= (UIStatic)GetElem("ID_LAST_RESULT");
	}

	// Shows the texture sName_ of the texture definitions on oElem_ and releases the one it held.
	int SetImage(UIStatic oElem_, int iLastTex_, String sName_)
	{
		if(iLastTex_ != -1)
			oElem_.ReleaseTexture(iLastTex_);
		UITexture tex = GUIModule.ms_TextureManager.FindTexture(sName_);
		if(tex == null)
		{
			oElem_.SetNoTexture();
			return -1;
		}
		int iTex = oElem_.AddTexture(tex.m_sFileName);
		oElem_.SetTexture(iTex, tex.GetLogicRect());
		return iTex;
	}

	// The sharp picture starts clear and comes up over the blurred one with the progress.
	void SetStadium(String sSharp_, String sBlurred_)
	{
		m_iTexScreen = SetImage(m_oScreen, m_iTexScreen, sSharp_);
		m_iTexScreenBlurred = SetImage(m_oScreenBlurred, m_iTexScreenBlurred, sBlurred_);
		OnLoadingProgress(0.0f);
	}

	void OnLoadingProgress(float fProgress_)
	{
		m_oScreen.SetAlphaForAll(fProgress_);
		m_oProgress.SetText((int)(fProgress_ * 100.0f) + "%");
	}

	void ShowTeams(boolean bShow_)
	{
		m_oTeams.SetVisible(bShow_);
	}

	void SetHomeName(String sName_)		{ m_oHomeName.SetText(sName_); }
	void SetVisitorName(String sName_)	{ m_oVisitorName.SetText(sName_); }

	void SetHomeLogo(String sSkin_)		{ m_iTexHomeLogo = SetImage(m_oHomeLogo, m_iTexHomeLogo, sSkin_); }
	void SetVisitorLogo(String sSkin_)	{ m_iTexVisitorLogo = SetImage(m_oVisitorLogo, m_iTexVisitorLogo, sSkin_); }

	// the rank with one decimal, e.g. 3.75 -> "3.8"
	void SetHomeRank(float fRank_)		{ m_oHomeRank.SetText("&Rank&: " + Math.round(fRank_ * 10.0f) / 10.0f); }
	void SetVisitorRank(float fRank_)	{ m_oVisitorRank.SetText("&Rank&: " + Math.round(fRank_ * 10.0f) / 10.0f); }

	// The player's team is written in white, the other one in the normal colour.
	void MarkPlayerTeam(boolean bHome_)
	{
		m_oHomeName.SetTextColorV(COLORS[bHome_ ? COLOR_WHITE : COLOR_NORMAL]);
		m_oVisitorName.SetTextColorV(COLORS[bHome_ ? COLOR_NORMAL : COLOR_WHITE]);
	}

	// -1, -1: the teams have no completed match yet
	void SetLastResult(int iPoints1_, int iPoints2_)
	{
		m_oLastResult.SetVisible(iPoints1_ >= 0);
		m_oLastResult.SetText("&LastResult&: " + iPoints1_ + " : " + iPoints2_);
	}
}
