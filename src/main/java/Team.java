/*
 * Holds one speedway team during a season: the riders built from the rider profiles that point at
 * its TeamProfile, its match and league tallies, morale and reserve flags. LoadRiders builds the
 * riders and then UpgradeToCurrentRank turns the profile rank into rider AI values; Advance, Drop,
 * Master and ViceMaster change the rank and repeat that step. Per match, SetupAsHome or
 * SetupAsVisitor clears race state, AddPoints and OnPlayerResult run during runs, and PostEndRace
 * clears reserve flags. writeExternal and readExternal share one versioned field order.
 */
import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class Team implements Externalizable
{
	/**
	 * Orders riders by descending tournament points; equal points compare as 0, and because
	 * Collections.sort is stable, tied riders keep their previous relative order.
	 */
	public static class CompareRiderPoints implements Comparator
	{
		public int compare(Object ob1, Object ob2)
		{
			Rider r1 = (Rider) ob1;
			Rider r2 = (Rider) ob2;   
			
			if (r1.m_Tournament.m_iPoints > r2.m_Tournament.m_iPoints)
				return -1;
			else if (r1.m_Tournament.m_iPoints < r2.m_Tournament.m_iPoints)
				return 1;
			else
				return 0;
		}
	}
	
	static CompareRiderPoints m_oComparator = new CompareRiderPoints();
	
	
	/**
	 * GetRider ids index this list in load order; m_SortedRiders holds the same Rider objects and
	 * only it is reordered, so ids stay stable while rankings change.
	 */
	ArrayList m_Riders = new ArrayList();
	ArrayList m_SortedRiders = new ArrayList();
	
	TeamProfile m_Profile = null;
	 
	int m_iMatchPoints = 0;
	int m_iRunPoints = 0;
	int m_iPoints = 0;
	int m_iLastRunResult = 0;
	int m_iMatchCount = 0;
	int m_iMainPhaseTablePos = -1;
	
	boolean m_bMatchWon = false;
	boolean m_bIsPlayer = false;
	boolean m_bTacticalReserveUsed = false;
	boolean m_bTacticalGoldenReserveUsed = false;
	boolean m_bSwapReserveUsed = false;
	float m_fMorale = 0.0f;
	
	/**
	 * Rank steps for Advance, Drop, Master and ViceMaster; results are kept within
	 * 1..MAX_TEAM_RANK.
	 */
	final static float RANK_UP_ON_ADVANCE = 1.0f;
	final static float RANK_DOWN_ON_DROP = 1.0f;
	final static float RANK_UP_ON_MASTER = 1.0f;
	final static float RANK_UP_ON_VICEMASTER = 0.5f;
	
	//* [ Save/Load interfejs
	static final long serialVersionUID = 0;
	
	/**
	 * readExternal handles only tag 0; any other tag reads nothing further and leaves the object
	 * as constructed.
	 */
	static final int ms_lVersion = 0;

	public Team()
	{
	}

	public Team(TeamProfile prof)
	{
		m_Profile = prof;
		LoadRiders();
	}

	//
	// LoadRiders()
	//
	void LoadRiders()
	{
		// Keeps rider profiles whose m_TeamProfile is this exact profile object (identity, not
		// equality). Each rider gets default parts for the team skill, and a human rider makes
		// this a player team and starts with zero cash. Riders are appended to both lists, so this
		// expects them empty.
		for (int i = 0; i < SpeedwayGame.GetRiderProfilesNum(); i++)
		{
			RiderProfile rp = SpeedwayGame.GetRiderProfile(i);
			if (rp.m_TeamProfile == m_Profile)
			{
				Rider r = new Rider(rp);
				r.m_Team = this;
				r.m_oParts = Items.GetDefaultPartsBySkill(m_Profile.GetSkill());
				if (rp.m_bIsHuman)
				{
					m_bIsPlayer = true;
					r.m_fCash = 0;
					Game.LogR("$$!$$ - PLAYER TEAM (" + GetName() + "\n");
				}
				m_Riders.add(r);
				m_SortedRiders.add(r);
			}
		}
		UpgradeToCurrentRank();
	}

	/**
	 * Clears per-match state only; season totals survive until ResetFull.
	 */
	void Reset()
	{
		m_bMatchWon = false;
		m_bTacticalReserveUsed = false;
		m_bTacticalGoldenReserveUsed = false;
		m_bSwapReserveUsed = false;

		m_fMorale = 0;
	}

	/**
	 * Clears season totals, table position, reserve-used flags and morale; m_bMatchWon is left as
	 * it is.
	 */
	void ResetFull()
	{
		m_iMatchPoints = 0;
		m_iRunPoints = 0;
		m_iPoints = 0;
		m_iLastRunResult = 0;
		m_iMatchCount = 0;
		m_iMainPhaseTablePos = -1;

		m_bTacticalReserveUsed = false;
		m_bTacticalGoldenReserveUsed = false;
		m_bSwapReserveUsed = false;

		m_fMorale = 0;
	}

	//
	// Advance()
	//
	void Advance(boolean bBarrageWinner)
	{
		Game.LogR("$$!$$ - Advance - " + GetName() + "\n");

		// League index goes down by one and rank up by one, capped at MAX_TEAM_RANK: 4.5 becomes
		// 5.0, not 5.5.
		m_Profile.m_iStartLeague--;
		m_Profile.m_fRank += RANK_UP_ON_ADVANCE;

		if (m_Profile.m_fRank > TeamProfile.MAX_TEAM_RANK)
			m_Profile.m_fRank = TeamProfile.MAX_TEAM_RANK;

		UpgradeToCurrentRank();
	}

	//
	// Drop()
	//
	void Drop()
	{
		Game.LogR("$$!$$ - Drop - " + GetName() + "\n");

		// League index goes up by one and rank down by one, floored at 1, so 1.5 ends at 1.0
		// rather than 0.5.
		m_Profile.m_iStartLeague++;
		m_Profile.m_fRank -= RANK_DOWN_ON_DROP;

		if (m_Profile.m_fRank < 1)
			m_Profile.m_fRank = 1;

		UpgradeToCurrentRank();
	}

	//
	// Master()
	//
	void Master()
	{
		Game.LogR("$$!$$ - Master - " + GetName() + "\n");

		// Master does not move leagues, so the cup check below sees the unchanged m_iStartLeague.
		m_Profile.m_fRank += RANK_UP_ON_MASTER;

		if (m_Profile.m_fRank > TeamProfile.MAX_TEAM_RANK)
			m_Profile.m_fRank = TeamProfile.MAX_TEAM_RANK;

		UpgradeToCurrentRank();

		// The master gets its league's CUP_*_MASTER cup. Other leagues award no cup.
		if(IsPlayerTeam())
		{
			if(m_Profile.m_iStartLeague == League.EXTRA_LEAGUE)
				League.GetInstance().PlayerWinsCup(League.CUP_EXTRA_LEAGUE_MASTER);
			else if(m_Profile.m_iStartLeague == League.FIRST_LEAGUE)
				League.GetInstance().PlayerWinsCup(League.CUP_FIRST_LEAGUE_MASTER);
			else if(m_Profile.m_iStartLeague == League.SECOND_LEAGUE)
				League.GetInstance().PlayerWinsCup(League.CUP_SECOND_LEAGUE_MASTER);
		}
	}

	//
	// ViceMaster()
	//
	void ViceMaster()
	{
		Game.LogR("$$!$$ - ViceMaster - " + GetName() + "\n");

		m_Profile.m_fRank += RANK_UP_ON_VICEMASTER;

		if (m_Profile.m_fRank > TeamProfile.MAX_TEAM_RANK)
			m_Profile.m_fRank = TeamProfile.MAX_TEAM_RANK;

		UpgradeToCurrentRank();
		
		// Vice master gets its league's CUP_*_VICE cup.
		if(IsPlayerTeam())
		{
			if(m_Profile.m_iStartLeague == League.EXTRA_LEAGUE)
				League.GetInstance().PlayerWinsCup(League.CUP_EXTRA_LEAGUE_VICE);
			else if(m_Profile.m_iStartLeague == League.FIRST_LEAGUE)
				League.GetInstance().PlayerWinsCup(League.CUP_FIRST_LEAGUE_VICE);
			else if(m_Profile.m_iStartLeague == League.SECOND_LEAGUE)
				League.GetInstance().PlayerWinsCup(League.CUP_SECOND_LEAGUE_VICE);
		}
	}
	
	//
	// UpgradeToCurrentRank()
	//
	void UpgradeToCurrentRank()
	{
		Game.LogR("$$!$$ Team.UpgradeCurrentRank(), "
			+ "new rank = " + m_Profile.m_fRank
			+ " initial was " + m_Profile.m_fRankInit + "\n");

		// Team skill is rank as a fraction of the maximum: rank 2.5 gives 0.5.
		m_Profile.m_fSkill = m_Profile.m_fRank / TeamProfile.MAX_TEAM_RANK;

		for (int i = 0; i < GetRiderCount(); i++)
		{
			Rider r = GetRider(i);
			RiderProfile rp = r.m_Profile;
			// Blend factor is the rider's local skill times team skill; local 0.8 with team 0.5
			// gives 0.4, placing each AI value 40% of the way from the worst rider's value to the
			// best's. The result overwrites the rider profile's AI values.
			float fSkillMul = rp.GetLocalSkill() * m_Profile.GetSkill();
			
			RiderProfile best = SpeedwayGame.m_BestRiderProfile;
			RiderProfile worst = SpeedwayGame.m_WorstRiderProfile;	
			
			// interpolate each AI property between the worst and the best rider
			for(int j = 0; j < RiderProfile.AIS_NUM; j++)
				rp.m_fAIS[j] = worst.m_fAIS[j] + fSkillMul * (best.m_fAIS[j] - worst.m_fAIS[j]);
		}
	}

	//
	// GetRank()
	//
	float GetRank()
	{
		return m_Profile.m_fRank;
	}

	//
	// GetRider()
	//
	Rider GetRider(int id)
	{
		if (id < 0 || id >= m_Riders.size())
			return null;

		return (Rider) m_Riders.get(id);
	}

	//
	// GetPlayerRider()
	//
	Rider GetPlayerRider()
	{
		for (int i = 0; i < GetRiderCount(); i++)
		{
			Rider r = (Rider) m_Riders.get(i);
			if(r.IsHuman())
				return r;
		}
		return null;
	}

	//
	// GetRiderByPoints()
	//
	Rider GetRiderByPoints(int place)
	{
		// Place 0 is the top scorer only after SortRidersByPoints has run since points last
		// changed; there is no range check, so a bad place throws from ArrayList.get.
		return (Rider) m_SortedRiders.get(place);
	}

	//
	// GetRiderCount()
	//
	int GetRiderCount()
	{
		return m_Riders.size();
	}

	//
	// GetAutoReserveRider()
	//
	Rider GetAutoReserveRider()
	{
		// Walks backward and returns the first rider that is not the player rider: with A, B and
		// player P at index 2 it skips P and returns B. Null when the team is empty or holds only
		// the player.
		for (int i = GetRiderCount() - 1; i >= 0; i--)
		{
			Rider r = GetRider(i);
			if (r != GetPlayerRider())
				return r;
		}
		return null;
	}

	//
	// SetupCommon()
	//
	void SetupCommon()
	{
		// Reset is called too, so morale, the won flag and the swap flag also clear here; each
		// rider's skin is copied from the team profile.
		m_iPoints = 0;
		m_iLastRunResult = 0;
		m_bTacticalReserveUsed = false;
		m_bTacticalGoldenReserveUsed = false;

		Reset();

		for (int i = 0; i < GetRiderCount(); i++)
		{
			Rider r = (Rider) m_Riders.get(i);
			r.m_bWasReserve = false;
			r.m_bWasGoldenReserve = false;
			r.m_Tournament.m_iPoints = 0;
			r.m_iDefectCount = 0;
			r.m_Tournament.m_iPointsGainedAsReserve = 0;
			r.m_Tournament.m_nTraining = 0;
			r.m_bIsInjured = false;
			r.m_Profile.m_sSkin = GetSkinName();
		}
	}

	//
	// SetupAsVisitor()
	//
	void SetupAsVisitor()
	{
		SetupCommon();
		boolean bSwitch = false;
		for (int i = 0; i < GetRiderCount(); i++)
		{
			// Visitors number from 1 and alternate helmet indices 3 and 2: four riders get 1,2,3,4
			// with helmets 3,2,3,2.
			GetRider(i).m_iStartIndex = i + 1;
			if (!bSwitch)
				GetRider(i).m_iHelmetColorIndex = 3;
			else
				GetRider(i).m_iHelmetColorIndex = 2;
			bSwitch = !bSwitch;
		}
	}    

	//
	// SetupAsHome()
	//
	void SetupAsHome()
	{
		SetupCommon();
		boolean bSwitch = false;
		for (int i = 0; i < GetRiderCount(); i++)
		{
			// Home riders number from 9 (four riders: 9..12) with helmets alternating 0 and 1.
			GetRider(i).m_iStartIndex = i + 9;
			if (!bSwitch)
				GetRider(i).m_iHelmetColorIndex = 0;
			else
				GetRider(i).m_iHelmetColorIndex = 1;
			bSwitch = !bSwitch;
		}                                                                                                        
	}

	//
	// AddPoints()
	//
	void AddPoints(int points)
	{
		// Only positive points count: 3 then -1 leaves total 3 and last result 0.
		if (points > 0)
		{
			m_iPoints += points;
			m_iLastRunResult = points;
		}
		else
		{
			m_iLastRunResult = 0;
		}
	}

	//
	// AddFinalResult()
	//
	void AddFinalResult(int MatchPoints, int RunPointDiff)
	{
		m_iMatchPoints += MatchPoints;
		m_iRunPoints += RunPointDiff;
		m_iMatchCount++;
	}

	//
	// OnPlayerResult()
	//
	void OnPlayerResult(int result)
	{
		float fOld = m_fMorale;

		// Results are clamped to 0..3 first, so 5 counts as 3. Morale 0.9 with result 3 becomes
		// 1.4, then is clamped to 1.0.
		if (result < 0)
			result = 0;
		if (result > 3)
			result = 3;

		switch (result)
		{
			case 0:
				m_fMorale -= 0.3f;
				break;
			case 1:
				m_fMorale -= 0.15f;
				break;
			case 2:
				m_fMorale += 0.25f;
				break;
			case 3:
				m_fMorale += 0.5f;
				break;
		}

		if (m_fMorale > 1.0f)
			m_fMorale = 1.0f;
		if (m_fMorale < -1.0f)
			m_fMorale = -1.0f;

		Game.LogR("$$!$$ - MORALE: " + fOld + " -> " + m_fMorale + " (result: " + result + ")\n");
	}

	//
	// IsMatchWon()
	//
	boolean IsMatchWon()
	{
		return m_bMatchWon;
	}

	//
	// PostEndRace()
	//
	void PostEndRace()
	{
		Game.LogR("Team.PostEndRace()\n");

		for (int i = 0; i < m_Riders.size(); i++)
		{
			Rider r = (Rider) m_Riders.get(i);
			r.m_bIsReserve = false;
			r.m_bIsSwapReserve = false;
			r.m_bIsGoldenReserve = false;
			// -1 means no saved helmet; clearing the marker after restoring makes a second call do
			// nothing.
			if (r.m_iRestore_HelmetColorIndex != -1)
			{
				r.m_iHelmetColorIndex = r.m_iRestore_HelmetColorIndex;
				r.m_iRestore_HelmetColorIndex = -1;
			}
			if(r.IsHuman())
				r.m_iGarageTime = 5;
		}

	}

	//
	// AmIVisitor()
	//
	boolean AmIVisitor()
	{
		// The cast throws ClassCastException unless the current game type is a GameTournament.
		GameTournament tour = (GameTournament) GameType.GetInstance();
		if (tour.m_TeamVisitor == this)
			return true;
		return false;
	}

	//
	// GetName()
	//
	String GetName()
	{
		return m_Profile.m_sName;
	}

	//
	// GetSkinName()
	//
	String GetSkinName()
	{
		return m_Profile.m_sSkin;
	}

	//
	// GetStadiumPath()
	//
	String GetStadiumPath()
	{
		return m_Profile.GetStadiumPath();
	}

	//
	// GetProfileIndex()
	//
	int GetProfileIndex()
	{
		return m_Profile.m_iIndex;
	}

	//
	// GetPoints()
	//
	int GetPoints()
	{
		return m_iPoints;
	}

	//
	// GetRunPoints()
	//
	int GetRunPoints()
	{
		return m_iRunPoints;
	}

	//
	// GetMatchPoints()
	//
	int GetMatchPoints()
	{
		return m_iMatchPoints;
	}

	//
	// GetMainPhaseTablePos()
	//
	int GetMainPhaseTablePos()
	{
		return m_iMainPhaseTablePos;
	}

	//
	// GetLastRunResult()
	//
	int GetLastRunResult()
	{
		return m_iLastRunResult;
	}

	//
	// GetMatchCount()
	//
	int GetMatchCount()
	{
		return m_iMatchCount;
	}

	//
	// GetLeagueID()
	//
	int GetLeagueID()
	{
		return m_Profile.m_iStartLeague;
	}

	//
	// GetPointInfo()
	//
	String GetPointInfo()
	{
		return "" + m_iPoints;
	}

	//
	// GetFullPointInfo()
	//
	String GetFullPointInfo()
	{
		return "" + m_iMatchPoints + "    " + m_iRunPoints;
	}

	//
	// GetMorale()
	//
	float GetMorale()
	{
		// -1 - 1
		return m_fMorale;
	}

	//
	// IsPlayerTeam()
	//
	boolean IsPlayerTeam()
	{
		return m_bIsPlayer;
	}

	//
	// IsTacticalReserveNow()
	//
	boolean IsTacticalReserveNow()
	{
		for (int i = 0; i < m_Riders.size(); i++)
		{
			Rider r = (Rider) m_Riders.get(i);
			if (r.m_bIsReserve)
			{
				return true;
			}
		}
		return false;
	}

	//
	// IsTacticalGoldenReserveNow()
	//
	boolean IsTacticalGoldenReserveNow()
	{
		for (int i = 0; i < m_Riders.size(); i++)
		{
			Rider r = (Rider) m_Riders.get(i);
			if (r.m_bIsGoldenReserve)
			{
				return true;
			}
		}
		return false;
	}

	//
	// WasTacticalReserveUsed()
	//
	boolean WasTacticalReserveUsed()
	{
		return m_bTacticalReserveUsed;
	}

	//
	// WasTacticalGoldenReserveUsed()
	//
	boolean WasTacticalGoldenReserveUsed()
	{
		return m_bTacticalGoldenReserveUsed;
	}

	//
	// WasSwapReserveUsed()
	//
	boolean WasSwapReserveUsed()
	{
		return m_bSwapReserveUsed;
	}

	//
	// SortRidersByPoints()
	//
	void SortRidersByPoints()
	{        
		Collections.sort(m_SortedRiders, m_oComparator);
	}
	
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
	{
		// Mirrors writeExternal's order. The profile's league and rank are overwritten before
		// LoadRiders rebuilds the riders, so player-team status is recomputed from profiles rather
		// than stored.
		int v = in.readInt();
		switch(v)
		{
			case 0:
				m_Profile = SpeedwayGame.GetTeamProfile(in.readInt());
				m_Profile.m_iStartLeague = in.readInt();
				m_Profile.m_fRank = in.readFloat();
				m_iRunPoints = in.readInt();
				m_iPoints = in.readInt();
				m_iMatchPoints = in.readInt();
				m_iMatchCount = in.readInt();
				m_iMainPhaseTablePos = in.readInt();
				LoadRiders();
				// Cash and parts exist in the stream only for player teams, so this check must
				// agree with the writer's m_bIsPlayer.
				if(IsPlayerTeam())
				{
					GetPlayerRider().m_fCash = in.readFloat();
					GetPlayerRider().m_oParts = (Parts)in.readObject();
				}
				UpgradeToCurrentRank();
				break;
		}
	}
	
	public void writeExternal(ObjectOutput out) throws IOException
	{
		out.writeInt(ms_lVersion);
		switch(ms_lVersion)
		{
			case 0:
				out.writeInt(m_Profile.m_iIndex);
				out.writeInt(m_Profile.m_iStartLeague);
				out.writeFloat(m_Profile.m_fRank);
				out.writeInt(m_iRunPoints);
				out.writeInt(m_iPoints);
				out.writeInt(m_iMatchPoints);
				out.writeInt(m_iMatchCount);
				out.writeInt(m_iMainPhaseTablePos);
				if (m_bIsPlayer)
				{
					out.writeFloat(GetPlayerRider().m_fCash);
					out.writeObject(GetPlayerRider().m_oParts);
				}
				break;
		}
	}
};
