import java.util.ArrayList;

//==============================================================//
// SelectRiders - the player's rider and his opponents for a single
// race; the player's team, the opponent team and the player's rider
// for a tournament
//==============================================================//
public class SelectRiders extends GUI
{
	static final int ROWS = 4;
	static final int NONE = -1;

	// tournament rows
	static final int ROW_TEAM = 0;
	static final int ROW_OPPONENT_TEAM = 1;
	static final int ROW_TEAM_RIDER = 2;

	private UIStatic[] m_tRows = new UIStatic[ROWS];

	// Single race: rider profile indexes, row 0 the player. Tournament: team indexes in rows 0 and
	// 1, the player's rider profile index in row 2. NONE is not chosen yet.
	private int[] m_tChoice = new int[ROWS];

	SelectRiders()
	{
		m_sFileName = "data\\menu\\scr\\GUI_SelectRiders.scr";
	}

	public void OnInit()
	{
		super.OnInit();
		for (int i = 0; i < ROWS; i++)
			m_tRows[i] = (UIStatic)GetElem("ID_ROW_" + i);
	}

	boolean IsTournament()
	{
		return GameType.ms_GameType == GameType.GT_TOURNAMENT;
	}

	public void Show()
	{
		// The player starts with his profile's rider (and its team); the opponents are chosen.
		RiderProfile rp = SpeedwayGame.ms_oPlayerProfile.m_oProfile;
		if (rp == null)
			rp = SpeedwayGame.ms_oPlayerProfile.m_oNetProfile;

		for (int i = 0; i < ROWS; i++)
			m_tChoice[i] = NONE;

		if (IsTournament())
		{
			m_tChoice[ROW_TEAM] = SpeedwayGame.m_TeamProfiles.indexOf(rp.m_TeamProfile);
			m_tChoice[ROW_TEAM_RIDER] = SpeedwayGame.m_RiderProfiles.indexOf(rp);
		}
		else
			m_tChoice[0] = SpeedwayGame.m_RiderProfiles.indexOf(rp);

		Refresh();
		super.Show();
	}

	void Refresh()
	{
		for (int i = 0; i < ROWS; i++)
		{
			String s;
			if (IsTournament())
			{
				if (i == ROW_TEAM)
					s = Text.Get("&SelectRiders_Team&");
				else if (i == ROW_OPPONENT_TEAM)
					s = Text.Get("&SelectRiders_OpponentTeam&");
				else if (i == ROW_TEAM_RIDER)
					s = Text.Get("&SelectRiders_Player&");
				else
				{
					ShowRow(i, false);
					continue;
				}

				if (m_tChoice[i] == NONE)
					s += " -";
				else if (i == ROW_TEAM_RIDER)
					s += " " + SpeedwayGame.GetRiderProfile(m_tChoice[i]).GetNames();
				else
					s += " " + SpeedwayGame.GetTeamProfile(m_tChoice[i]).m_sName;
			}
			else
			{
				s = Text.Get(i == 0 ? "&SelectRiders_Player&" : "&SelectRiders_Opponent&");
				if (m_tChoice[i] == NONE)
					s += " -";
				else
				{
					RiderProfile p = SpeedwayGame.GetRiderProfile(m_tChoice[i]);
					s += " " + p.GetNames() + " (" + p.m_TeamProfile.m_sName + ")";
				}
			}
			m_tRows[i].SetText(s);
			ShowRow(i, true);
		}
	}

	void ShowRow(int nRow_, boolean bShow_)
	{
		m_tRows[nRow_].SetVisible(bShow_);
		GetElem("ID_PREV_" + nRow_).SetVisible(bShow_);
		GetElem("ID_NEXT_" + nRow_).SetVisible(bShow_);
	}

	// Whether the choice may go in the row: a rider rides once in a heat, the two teams differ and
	// the player's rider belongs to the player's team.
	boolean IsFree(int nRow_, int nChoice_)
	{
		if (IsTournament())
		{
			if (nRow_ == ROW_TEAM_RIDER)
				return SpeedwayGame.GetRiderProfile(nChoice_).m_TeamProfile == SpeedwayGame.GetTeamProfile(m_tChoice[ROW_TEAM]);
			return nChoice_ != m_tChoice[ROW_TEAM + ROW_OPPONENT_TEAM - nRow_];
		}

		for (int i = 0; i < ROWS; i++)
			if (i != nRow_ && m_tChoice[i] == nChoice_)
				return false;
		return true;
	}

	// Goes round the riders (or teams) to the next free one in the given direction.
	void Change(int nRow_, int nDir_)
	{
		if (IsTournament() && nRow_ > ROW_TEAM_RIDER)
			return;

		int num = (IsTournament() && nRow_ != ROW_TEAM_RIDER) ? SpeedwayGame.GetTeamProfilesNum() : SpeedwayGame.GetRiderProfilesNum();
		int n = m_tChoice[nRow_] == NONE ? (nDir_ > 0 ? -1 : 0) : m_tChoice[nRow_];

		for (int k = 0; k < num; k++)
		{
			n = (n + nDir_ + num) % num;
			if (IsFree(nRow_, n))
			{
				m_tChoice[nRow_] = n;
				break;
			}
		}

		// The player's rider comes from the player's new team.
		if (IsTournament() && nRow_ == ROW_TEAM)
		{
			m_tChoice[ROW_TEAM_RIDER] = NONE;
			Change(ROW_TEAM_RIDER, 1);
		}

		Refresh();
	}

	void OnUICommand(UIWindow oSender_, int nCommand_)
	{
		super.OnUICommand(oSender_, nCommand_);

		if (nCommand_ != 0)
			return;

		for (int i = 0; i < ROWS; i++)
		{
			if (oSender_.m_sId.equals("ID_PREV_" + i))
				Change(i, -1);
			else if (oSender_.m_sId.equals("ID_NEXT_" + i))
				Change(i, 1);
		}

		if (oSender_.m_sId.equals("ID_ACCEPT"))
			CallOnFrameEnd("OnAccept");
		else if (oSender_.m_sId.equals("ID_BACK"))
			OnEscape();
	}

	void OnAccept()
	{
		int rows = IsTournament() ? ROW_TEAM_RIDER + 1 : ROWS;
		for (int i = 0; i < rows; i++)
		{
			if (m_tChoice[i] == NONE)
			{
				OkDialog(0, Text.Get(IsTournament() ? "&SelectRiders_NoTeam&" : "&SelectRiders_NoRider&"));
				return;
			}
		}

		RiderProfile player;
		if (IsTournament())
		{
			TeamProfile team = SpeedwayGame.GetTeamProfile(m_tChoice[ROW_TEAM]);
			TeamProfile opponent = SpeedwayGame.GetTeamProfile(m_tChoice[ROW_OPPONENT_TEAM]);

			// Each leg is ridden on the home team's stadium.
			if (SpeedwayGame.GetStadiumByPath(team.GetStadiumPath()) == null
				|| SpeedwayGame.GetStadiumByPath(opponent.GetStadiumPath()) == null)
			{
				OkDialog(0, Text.Get("&SelectRiders_NoTeamStadium&"));
				return;
			}

			SpeedwayGame.ms_oSelectedTeamProfile = team;
			SpeedwayGame.ms_oSelectedOpponentTeamProfile = opponent;
			player = SpeedwayGame.GetRiderProfile(m_tChoice[ROW_TEAM_RIDER]);
		}
		else
		{
			GameType.ms_Profiles = new ArrayList();
			for (int i = 0; i < ROWS; i++)
			{
				RiderProfile p = SpeedwayGame.GetRiderProfile(m_tChoice[i]);
				p.m_bIsHuman = false;
				GameType.ms_Profiles.add(p);
			}
			player = SpeedwayGame.GetRiderProfile(m_tChoice[0]);
		}

		// Only the player's rider is human.
		SpeedwayGame.ResetPlayerProfile();
		SpeedwayGame.ms_oPlayerProfile.m_oProfile = player;
		player.m_bIsHuman = true;
		League.m_bRevenge = false;

		GameType.CreateNewGame();
	}
}
