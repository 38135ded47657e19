/*
 * Keeps a static registry of the networked player relays in a race session and answers lookups,
 * readiness checks and message sends over it. Relays enter through NewPlayer, AddPlayer or Refresh
 * and leave through PlayerDestroyed or Clear, while sm_LocalPlayer points at the one this machine
 * owns. A points table keyed by IP and nick outlives single races: SaveCurrentClassification
 * copies each player's points into it and rewrites a script file, LoadCurrentClassification reads
 * that file back, and relays queued by AddToResultWait get their stored points once they carry a
 * real nick. AddTime must be fed elapsed time so the ready timeout and the pruning of absent
 * players' results advance.
 */
import Util.NetResult;

import java.util.ArrayList;

public class SpeedwaySession extends GameObject
{
    /**
     * Set by AddPlayer when a relay reports GetNetIsOwner; reset to null by PlayerDestroyed on
     * that same relay and by Clear.
     */
    public static NetRelay sm_LocalPlayer = null;
	/**
	 * Ordered list of registered relays with no duplicates, since AddPlayer checks contains before
	 * adding; Refresh puts the locally owned relays first.
	 */
	static ArrayList sm_Players = new ArrayList(16);
	/**
	 * Relays whose saved points still have to be applied; UpdateWatingForResults drains it.
	 */
	static ArrayList sm_PlayersWatingForResult = new ArrayList(16);

	/**
	 * Creates the net object for the client, registers it and schedules its PingaPinga method to
	 * run repeatedly at a 2.0 interval.
	 */
	public static NetRelay NewPlayer(Module cModule, int nClientID)
	{
		NetRelay cPlayer = (NetRelay)cModule.CreateObjectNet("NetRelay", nClientID);
        cPlayer.m_nClientID = nClientID;

		AddPlayer(cPlayer);
		cPlayer.CallMethodEvery("PingaPinga", 2.0F);

		return cPlayer;
	}

	public static void AddPlayer(NetRelay cPlayer)
	{
        // The local-player check runs before the duplicate check, so re-adding an already listed
        // owned relay still makes it sm_LocalPlayer.
        if (cPlayer.GetNetIsOwner())
        {
            sm_LocalPlayer = cPlayer;
        }

		if (sm_Players.contains(cPlayer))
		{
			return;
		}

		sm_Players.add(cPlayer);
	}

	/**
	 * Clears the local reference first so sm_LocalPlayer never points at a deleted relay, then
	 * removes it from the list and deletes it.
	 */
	public static void PlayerDestroyed(NetRelay cPlayer)
	{
        if (sm_LocalPlayer == cPlayer)
        {
            sm_LocalPlayer = null;
        }

		LogR("--B 0");

		sm_Players.remove(cPlayer);
		cPlayer.delete();
	}

	public static NetRelay FindPlayerByNetId(int nNetId)
	{
		for(int i=0; i<sm_Players.size(); i++)
		{
			NetRelay cPlayer = (NetRelay)sm_Players.get(i);

			if (cPlayer.GetNetID() == nNetId)
			{
				return cPlayer;
			}
		}

		return null;
	}

    /**
     * Case-insensitive and skips relays whose nick is not valid yet; the first match in list order
     * wins.
     */
    public static NetRelay FindPlayerByNick(String sNick)
    {
        for(int i=0; i<sm_Players.size(); i++)
        {
            NetRelay cPlayer=(NetRelay)sm_Players.get(i);

            if (cPlayer.IsNickValid() && cPlayer.GetNick().equalsIgnoreCase(sNick))
            {
                return cPlayer;
            }
        }

        return null;
    }

    /**
     * Unlike FindPlayerByNick, both nick and IP must match exactly, case included.
     */
    public static NetRelay FindPlayerByNickIP(String sNick, String sIP)
    {
        for(int i=0; i<sm_Players.size(); i++)
        {
            NetRelay cPlayer=(NetRelay)sm_Players.get(i);

            if (cPlayer.GetNick().equals(sNick) && cPlayer.GetIP().equals(sIP))
            {
                return cPlayer;
            }
        }

        return null;
    }

	/**
	 * Matches on the relay's net owner id, so it finds the relay a given host owns.
	 */
	public static NetRelay FindPlayerByHostId(int nHostId)
	{
		for(int i=0; i<sm_Players.size(); i++)
		{
			NetRelay cPlayer = (NetRelay)sm_Players.get(i);

			if (cPlayer.GetNetOwnerID() == nHostId)
			{
				return cPlayer;
			}
		}

		return null;
	}

    /**
     * Turns a requested nick into one with no spaces, not empty, not starting with a digit and not
     * used by another player.
     */
    static String VerifyPlayerNick(String sRequestedNick, NetRelay cPlayer)
    {
        sRequestedNick=Text.Get(sRequestedNick);

        if (!NetTools.IsStringValid(sRequestedNick))
        {
            sRequestedNick="PlayerNick";
        }

        // strip spaces from the nick
        int nSafetyLoopCnt=100;
        int nBegin;

        // Each pass cuts out the first space; nSafetyLoopCnt caps the loop at about a hundred
        // passes, so a longer run of spaces leaves the rest in place.
        while((nBegin=sRequestedNick.indexOf(" "))>=0 && (nSafetyLoopCnt-- >= 0))
        {
            sRequestedNick=sRequestedNick.substring(0, nBegin)+sRequestedNick.substring(nBegin+1);
        }

        sRequestedNick=Text.Get(sRequestedNick);

        // Removing spaces can leave nothing, for example a nick of three spaces, so the default is
        // applied a second time here.
        if (sRequestedNick.length()==0)
        {
            sRequestedNick="PlayerNick";
        }

        // The length check above guarantees at least one character, so substring(0, 1) cannot
        // throw.
        String sFirstLetter=sRequestedNick.substring(0, 1);

        // A one-character string between "0" and "9" is a digit, so "7up" becomes "_7up".
        if (sFirstLetter.compareTo("0")>=0 && sFirstLetter.compareTo("9")<=0)
        {
            sRequestedNick="_" + sRequestedNick;
        }

        // append a number until the nick is unique among other players
        String sNick=sRequestedNick; NetRelay cCheckPlayer; int i=2;

        // The player's own current nick does not count as a clash; if "Ace" and "Ace2" belong to
        // others, the loop tries "Ace2" and then returns "Ace3".
        while((cCheckPlayer=FindPlayerByNick(sNick)) != null && cCheckPlayer != cPlayer)
        {
            sNick=sRequestedNick+String.valueOf(i++);
        }

        return sNick;
    }

    /**
     * Looks up the relay owned by the host and applies the nick as given; an unknown host id does
     * nothing.
     */
    static void PlayerWantsToChangeNick(int iHostId, String RequestedNick)
	{
		NetRelay rel = FindPlayerByHostId(iHostId);

		if (rel != null)
		{
			rel.SetNick(RequestedNick);
		}
	}

	static int GetPlayersCnt()
	{
		return sm_Players.size();
	}

    static int GetReadyPlayersCnt()
	{
        int c = 0;
        for(int i=0; i<sm_Players.size(); i++)
		{
			if (((NetRelay)sm_Players.get(i)).m_bReady) c++;
		}
		return c;
	}

	static NetRelay GetPlayer(int nIndex)
	{
		if (nIndex < 0 || nIndex >= sm_Players.size())
		{
			return null;
		}

		return (NetRelay)sm_Players.get(nIndex);
	}

	/**
	 * Returns the first relay in the list, or null when the list is empty.
	 */
	static NetRelay GetAnyPlayer()
	{
		for(int i=0; i<sm_Players.size(); i++)
		{
			return (NetRelay)sm_Players.get(i);
		}
		return null;
	}

	/**
	 * With no players at all this returns true, since no relay can fail the check; Prepared
	 * behaves the same way.
	 */
	static boolean HasResults()
	{
		for(int i=0; i<sm_Players.size(); i++)
		{
			NetRelay cPlayer = (NetRelay)sm_Players.get(i);

			if (!cPlayer.m_bResults) return false;
		}

		return true;
	}

	static boolean Prepared()
	{
		for(int i=0; i<sm_Players.size(); i++)
		{
			NetRelay cPlayer = (NetRelay)sm_Players.get(i);
			if (!cPlayer.m_bPrepared) return false;
		}
		return true;
	}

	/**
	 * An empty session is never ready, but once at least two players have stayed ready for more
	 * than ENOUGH_PLAYERS_READY_TIME_MAX the rest are no longer waited for.
	 */
	static boolean Ready()
	{
		if (sm_Players.size() == 0) {
			return false;
		}

		if (m_fEnoughPlayersReadyTime > ENOUGH_PLAYERS_READY_TIME_MAX) {
			return true;
		}

		for(int i=0; i<sm_Players.size(); i++)
		{
			NetRelay cPlayer = (NetRelay)sm_Players.get(i);
			if (!cPlayer.m_bReady) return false;
		}
		return true;
	}

	static void Refresh()
	{
		// Must be read before the clear, because IsRaceStarted scans sm_Players and would report
		// false on an empty list.
		boolean bRaceStarted=IsRaceStarted();

		sm_Players.clear();

		GameObject obs[] = GameObject.GetObjectsOfClass("NetRelay");
		if (obs == null) return;

		// Owned relays are added in a first pass and remote ones in a second, so the local player
		// comes first in the rebuilt list; once a race has started only relays flagged
		// m_bRaceAlreadyStarted are kept.
		for(byte l=0; l<obs.length; l++)
		{
			NetRelay rel = (NetRelay)obs[l];

			if (rel.GetNetIsOwner() && (!bRaceStarted || (bRaceStarted && rel.m_bRaceAlreadyStarted)))
			{
				AddPlayer(rel);
			}
		}

		for(byte l=0; l<obs.length; l++)
		{
			NetRelay rel = (NetRelay)obs[l];

			if (!rel.GetNetIsOwner() && (!bRaceStarted || (bRaceStarted && rel.m_bRaceAlreadyStarted)))
			{
				AddPlayer(rel);
			}
		}
	}

	static void Clear()
	{
        sm_LocalPlayer = null;
		sm_Players.clear();
		ms_bPrepared = false;
	}

	/**
	 * Builds the message on the first non-null relay, sends it and returns, so exactly one
	 * MessageSend happens whatever the player count; the two methods below follow the same
	 * pattern.
	 */
	public static void SendMessageToAll(int MsgId)
	{
		for (int i=0; i<sm_Players.size(); i++)
		{
			NetRelay cPlayer = (NetRelay)sm_Players.get(i);

			if (cPlayer != null)
			{
				cPlayer.MessageNew(MsgId);
				cPlayer.MessageSend();
				return;
			}
		}
	}
    public static void SendMessageToAllClientID(int MsgId, int ClientId)
	{
		for (int i=0; i<sm_Players.size(); i++)
		{
			NetRelay cPlayer = (NetRelay)sm_Players.get(i);

			if (cPlayer != null)
			{
				cPlayer.MessageNew(MsgId);
                cPlayer.MessagePackInt(ClientId);
				cPlayer.MessageSend();
				return;
			}
		}
	}

	public static void SendMessageToHost(int MsgId, int HostId)
	{
        NetRelay cPlayer;

		for (int i=0; i<sm_Players.size(); i++)
		{
			cPlayer = (NetRelay)sm_Players.get(i);

			if (cPlayer != null)
			{
				cPlayer.MessageNew(MsgId);
				cPlayer.MessageSendHost(HostId);
                Game.LogR("MessageID "+MsgId+" sent to host "+HostId+"\n");

				return;
			}
		}
	}
    /**
     * Sends the race state to every relay without a motor: the rider count, then for each rider
     * its nick and start box, addressed to that relay's client id.
     */
    public static void SendRaceAlreadyStarted()
    {
        LogR("SendRaceAlreadyStarted()\n");

        NetRelay cPlayer;
        // The cast requires the current game type to be a GameSingleRaceNet, otherwise a
        // ClassCastException is thrown.
        GameSingleRaceNet game=(GameSingleRaceNet)GameType.GetInstance();

		for (int i=0; i<sm_Players.size(); i++)
		{
			cPlayer = (NetRelay)sm_Players.get(i);

			if (cPlayer != null && cPlayer.m_Motor == null)
			{
				cPlayer.MessageNew(NetRelay.MSG_RACE_ALREADY_STARTED);

                cPlayer.MessagePackInt(game.m_cRiders.size());

                for (int j=0; j<game.m_cRiders.size(); j++)
                {
                    Rider r=(Rider)game.m_cRiders.get(j);

                    cPlayer.MessagePackString(r.m_oNetRelay.GetNick());
                    cPlayer.MessagePackInt(r.m_iStartBox);
                }

				cPlayer.MessageSendHost(cPlayer.m_nClientID);
                LogR("  Message sent by "+cPlayer.GetNick()+"\n");
			}
		}
    }

    /**
     * Only loads the server settings and then sets ms_bNoAI; no robot relays are created here.
     */
    public static void CheckCreateAI()
    {
        // AI robots are not created; the settings are only loaded
        NetServerSettings cSettings=new NetServerSettings();
        cSettings.Load();

        ms_bNoAI=true;
    }

    public static void SetRaceStarted(boolean set)
    {
        for(int i=0; i<sm_Players.size(); i++)
        {
            NetRelay cPlayer=(NetRelay)sm_Players.get(i);

            if (cPlayer != null)
            {
                cPlayer.m_bRaceAlreadyStarted=set;
            }
        }
    }

    public static boolean IsRaceStarted()
    {
        for(int i=0; i<sm_Players.size(); i++)
        {
            NetRelay cPlayer=(NetRelay)sm_Players.get(i);

            if (cPlayer != null && cPlayer.m_bRaceAlreadyStarted)
            {
                return true;
            }
        }

        return false;
    }

    /**
     * Clears ready and race-started flags and resets every relay locally, then tells the others
     * through one MSG_UNREADY send.
     */
    static void MakeAllUnready()
    {
        LogR("SpeedwaySession>MakeAllUnready()\n");

        for(int i=0; i<sm_Players.size(); i++)
        {
            NetRelay cPlayer=(NetRelay)sm_Players.get(i);

            if (cPlayer != null)
            {
                cPlayer.m_bReady=false;
                cPlayer.m_bRaceAlreadyStarted=false;
                cPlayer.Reset();
            }
        }

        SendMessageToAll(NetRelay.MSG_UNREADY);
    }

    static ScriptWriter m_cScriptWriter=new ScriptWriter();
    static String m_sScriptFileName="out/Profiles/DefaultProfile/Classification.scr";

    /**
     * NetResult entries, at most one per IP and nick pair, carrying points and absence time; they
     * persist through the classification file.
     */
    static ArrayList m_ResultList=new ArrayList();

    /**
     * Empties the in-memory table and overwrites the file with only the header line that declares
     * the Result(s,s,i) record shape.
     */
    public static void ClearCurrentClassification()
    {
        LogR("SpeedwaySession.ClearCurrentClassification\n");

        m_ResultList.clear();

        m_cScriptWriter.Open(m_sScriptFileName);
        m_cScriptWriter.Write("!Result(s,s,i)");
        m_cScriptWriter.NewLine();
        m_cScriptWriter.Close();
    }

    public static NetResult GetResult(String sIP, String sNick)
    {
        for(int i=0; i<m_ResultList.size(); i++)
        {
            NetResult r=(NetResult)m_ResultList.get(i);

            if (r.GetIP().equals(sIP) && r.GetNick().equals(sNick))
            {
                return r;
            }
        }

        return null;
    }

    public static void AddResult(String sIP, String sNick, int iResult)
    {
        NetResult r=new NetResult();

        r.SetIP(sIP);
        r.SetNick(sNick);
        r.SetResult(iResult);

        m_ResultList.add(r);

        LogR("SavedResult added for "+sIP+","+sNick+" = "+iResult+"\n");
    }

    /**
     * Reads Result records back from the file; when an IP and nick pair already has an entry, the
     * earlier entry is kept and the new record is only logged.
     */
    public static void LoadCurrentClassification()
    {
        FSFile cFile=new FSFile(m_sScriptFileName);

        if (cFile.exists()==false)
        {
            LogD("File "+m_sScriptFileName+" not exist !\n");
        }
        else
        {
            ParseKeyword cRoot=ParseFile(m_sScriptFileName);
            ParseKeyword cKey;

            if (cRoot!=null)
            {
                cKey=cRoot;

                while (cKey!=null)
                {
                    if (cKey.Equals("Result"))
                    {
                        String sIP=cKey.GetSParam(0);
                        String sNick=cKey.GetSParam(1);
                        NetResult res=GetResult(sIP, sNick);

                        if (res==null)
                        {
                            int iResult=cKey.GetIParam(2);
                            AddResult(sIP, sNick, iResult);
                        }
                        else
                        {
                            LogR("SavedResult already loaded for "+sIP+","+sNick+" = "+res.GetResult()+"!\n");
                        }
                    }

                    cKey=cKey.GetNext();
                }

                // The parsed keyword chain is deleted only after the walk, since each GetNext call
                // reads from it.
                cRoot.delete();
            }
            else
            {
                LogD("Error while read/parse "+m_sScriptFileName+" file !\n");
            }
        }
    }

    /**
     * Stores each current player's points in the table, updating an existing IP and nick entry or
     * adding a new one, then rewrites the whole file from the table, including entries for players
     * no longer present.
     */
    public static void SaveCurrentClassification()
    {
        LogR("SpeedwaySession.SaveCurrentClassification\n");

        for(int i=0; i<sm_Players.size(); i++)
        {
            NetRelay relay=(NetRelay)sm_Players.get(i);

            NetResult r=GetResult(relay.GetIP(), relay.GetNick());

            if (r != null)
            {
                LogR("Result found for "+relay.GetIP()+" ("+relay.GetNick()+") changing from "+r.GetResult()+" to ");
                r.SetResult(relay.GetPoints());
                LogR(r.GetResult()+"\n");
            }
            else
            {
                AddResult(relay.GetIP(), relay.GetNick(), relay.GetPoints());
            }
        }

        m_cScriptWriter.Open(m_sScriptFileName);
        m_cScriptWriter.Write("!Result(s,s,i)");
        m_cScriptWriter.NewLine();

        for(int i=0; i<m_ResultList.size(); i++)
        {
            NetResult r=(NetResult)m_ResultList.get(i);

            m_cScriptWriter.Write("Result(\""+r.GetIP()+"\",\""+r.GetNick()+"\","+r.GetResult()+")");
        }

        m_cScriptWriter.Close();
    }

    /**
     * Returns 0 both for a stored score of zero and for no entry at all; only the log line tells
     * them apart.
     */
    public static int GetSavedResultForIP(String sIP, String sNick)
    {
        for(int i=0; i<m_ResultList.size(); i++)
        {
            NetResult r=(NetResult)m_ResultList.get(i);

            if (r.GetIP().equals(sIP) && r.GetNick().equals(sNick))
            {
                LogR("SavedResult found for "+sIP+","+sNick+" = "+r.GetResult()+"\n");
                return r.GetResult();
            }
        }

        LogR("NO SavedResult for "+sIP+","+sNick+"!\n");

        return 0;
    }

    public static boolean IsWaitingAlready(NetRelay rel)
    {
        for(int i=0; i<sm_PlayersWatingForResult.size(); i++)
        {
            NetRelay r=(NetRelay)sm_PlayersWatingForResult.get(i);

            if (r == rel)
            {
                return true;
            }
        }
        return false;
    }

    public static void AddToResultWait(NetRelay rel)
    {
        if (!IsWaitingAlready(rel))
        {
            sm_PlayersWatingForResult.add(rel);
        }
    }

    /**
     * A relay stays queued while its nick equals the unnamed-player text, so points are looked up
     * only after a real nick arrives.
     */
    public static void UpdateWatingForResults()
    {
        for(int i=0; i<sm_PlayersWatingForResult.size(); i++)
        {
            NetRelay r=(NetRelay)sm_PlayersWatingForResult.get(i);

            if (!r.GetNick().equals(Text.Get("&UnnamedPlayer_Nick&")))
            {
                r.SetPoints(GetSavedResultForIP(r.GetIP(), r.GetNick()));
                sm_PlayersWatingForResult.remove(r);
                // Removing shifts the next relay into slot i, so the index steps back to avoid
                // skipping it.
                i--;
            }
        }
    }

    static float m_fAbsenceTimer=0.0F;
    static final float ABSENCE_CHECK_INTERVAL=1.0F;
    static final float ABSENCE_KICK_TIME=60.0F*5.0F;

    /**
     * Counts how long at least two players have been ready without a break; Ready compares it
     * against the maximum below.
     */
    static float m_fEnoughPlayersReadyTime = 0.0F;
    static final float ENOUGH_PLAYERS_READY_TIME_MAX = 5.0F;

    static boolean ms_bPrepared;
    static boolean ms_bNoAI;

    /**
     * Example: with two ready players and calls of 1.0, the ready timer passes 5.0 on the sixth
     * call and Ready turns true even if a third player is not ready.
     */
    public static void AddTime(float time)
    {
        if (GetReadyPlayersCnt()>= 2)
        {
            m_fEnoughPlayersReadyTime += time;
        }
		else
		{
			m_fEnoughPlayersReadyTime = 0.0F;
		}

        m_fAbsenceTimer+=time;

        // Absence bookkeeping runs at most once per accumulated ABSENCE_CHECK_INTERVAL; the
        // leftover time past the interval is dropped when the timer resets.
        if (m_fAbsenceTimer<ABSENCE_CHECK_INTERVAL)
        {
            return;
        }

        m_fAbsenceTimer=0.0F;

        for(int i=0; i<m_ResultList.size(); i++)
        {
            NetResult r=(NetResult)m_ResultList.get(i);

            NetRelay relay=FindPlayerByNickIP(r.GetNick(), r.GetIP());

            if (relay == null)
            {
                // A result whose nick and IP match no current player gains one interval of absence
                // per check, so about 300 checks exceed ABSENCE_KICK_TIME of 300 and drop it.
                r.SetAbsence(r.GetAbsence()+ABSENCE_CHECK_INTERVAL);
            }
        }

        for(int i=0; i<m_ResultList.size(); i++)
        {
            NetResult r=(NetResult)m_ResultList.get(i);

            if (r.GetAbsence()>ABSENCE_KICK_TIME)
            {
                LogR("Result for "+r.GetIP()+","+r.GetNick()+" removed for ABSENCE!\n");
                m_ResultList.remove(r);
            }
        }
    }

    static boolean m_bFalstart = false;

    /**
     * Flags the local player as a cheater and reports its nick to the others through one send on
     * the first non-null relay; nothing happens without a local player.
     */
    static void SendPlayerCheatingToAll()
    {
        LogR("$$!$$ SendPlayerCheatingToAll()\n");

        if (sm_LocalPlayer != null)
        {
            sm_LocalPlayer.SetCheater(true);

            NetRelay cPlayer;

            for (int i=0; i<sm_Players.size(); i++)
            {
                cPlayer=(NetRelay)sm_Players.get(i);

                if (cPlayer != null)
                {
                    cPlayer.MessageNew(NetRelay.MSG_PLAYER_CHEATING);
                    cPlayer.MessagePackString(sm_LocalPlayer.GetNick());
                    cPlayer.MessageSend();

                    LogR("$$!$$   ..... message sent\n");
                    return;
                }
            }
        }
    }

    /**
     * Marks every relay whose nick matches exactly, case included, as a cheater.
     */
    static void OnCheaterReport(String sCheaterNick)
    {
        LogR("$$!$$ OnCheaterReport( "+sCheaterNick+"\n");

        NetRelay cPlayer;

        for(int i=0; i<sm_Players.size(); i++)
        {
            cPlayer=(NetRelay)sm_Players.get(i);

            if (cPlayer != null && cPlayer.GetNick().equals(sCheaterNick))
            {
                cPlayer.SetCheater(true);

                LogR("$$!$$    Cheater Set\n");
            }
        }
    }
}
