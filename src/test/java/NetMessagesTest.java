import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * Joining and the net messages: the check before joining refuses a wrong version, a full server and a
 * missing map; a join that passes it reaches the engine's client (no server to answer here); the
 * server refuses a banned player and checks a joining player's data CRC; relay
 * messages read their payloads in the order the senders pack them; the classification is saved and
 * loaded with its points.
 */
public class NetMessagesTest
{
	static NetServerInfo Server(String sMap, int nVersion, int nPlayers)
	{
		NetServerInfo c = new NetServerInfo();
		c.m_sMapName = sMap;
		c.m_nGameVersion = nVersion;
		c.m_nPlayersCnt = nPlayers;
		c.m_nMaxPlayers = 4;
		c.SetHostAddr("localhost");
		return c;
	}

	static void Deliver(NetRelay cRelay, int nId, Object... aPayload)
	{
		GameObject.sm_nInId = nId;
		GameObject.sm_aIn.clear();
		for (Object o : aPayload)
			GameObject.sm_aIn.add(o);
		cRelay.OnMessage();
	}

	@Test
	public void JoinChecksMessagesAndClassification()
	{
		GameRun.Clean();
		GameRun.Start("text ID_EDIT Tom", "click ID_OK", "click ID_ACCEPT");

		String sMap = "Data/texts.scr";	// a file that exists stands for the map
		assertNull(Server(sMap, GameVersion.GetCurrent(), 1).VerifyServerToJoin());
		assertNotNull(Server(sMap, GameVersion._VER_00_00_01, 1).VerifyServerToJoin());
		assertEquals(Text.Get("&ConnectingStatus_ServerFull&"), Server(sMap, GameVersion.GetCurrent(), 4).VerifyServerToJoin().m_sReason);
		assertEquals(Text.Get("&DlgText_NoMap&"), Server("data/none.map", GameVersion.GetCurrent(), 1).VerifyServerToJoin().m_sTitle);

		assertFalse(ServerJoiner.Join(Server("data/none.map", GameVersion.GetCurrent(), 1), null));
		assertNotNull(ServerJoiner.sm_cLastRefusal);
		assertFalse(ServerJoiner.Join(Server(sMap, GameVersion.GetCurrent(), 1), null));
		assertNull(ServerJoiner.sm_cLastRefusal);
		assertFalse(GameObject.IsNetGame());

		GameRun.Type("click ID_NETWORK", "click ID_CREATE_LAN");
		NetRelay cRelay = SpeedwaySession.sm_LocalPlayer;
		Deliver(cRelay, NetRelay.MSG_REQUEST_INFO, 5, true, false, true);
		assertEquals(5, SpeedwayGame.ms_nClientID);
		assertTrue(GameType.GetInstance().IsGameDedicated());
		Deliver(cRelay, NetRelay.MSG_INFO, "   ", 3);
		assertEquals("PlayerNick", cRelay.GetNick());
		Deliver(cRelay, NetRelay.MSG_INFO, "Ann", 3);
		assertEquals("Ann", cRelay.GetNick());
		assertEquals(3, cRelay.m_nRiderProfileID);
		Deliver(cRelay, NetRelay.MSG_REPLICATE_DATA, cRelay.m_nClientID, 7, 2, "Bob");
		assertEquals(7, cRelay.m_nRiderProfileID);
		assertEquals(2, cRelay.m_nStartBox);
		assertEquals("Bob", cRelay.GetNick());
		Deliver(cRelay, NetRelay.MSG_PLAYER_CHEATING, "Bob");
		assertTrue(cRelay.IsCheater());

		// a joining player: refused when banned, else its data CRC is checked once against the server's
		SpeedwayModuleNet cModule = (SpeedwayModuleNet)GameType.m_oSpeedwayModule;
		NetServerJoinData cJoin = new NetServerJoinData();
		cJoin.m_sPlayerName = "Eve";
		GameObject.FreeMessageNew();
		cJoin.PackFreeMsg(null);
		int nQuery = cModule.m_cAuthorizationManager.AuthorizeJoin(null);
		assertTrue(nQuery > 0);
		assertTrue(cModule.OnValidateCRC(nQuery, AuthorizationQuery.m_CRC.GetCRC()));
		assertFalse(cModule.OnValidateCRC(nQuery, AuthorizationQuery.m_CRC.GetCRC()));
		ScriptWriter cBanned = new ScriptWriter();
		cBanned.Open(NetPlayerProfile.GetCurrentProfileDir() + "BannedPlayers.scr");
		cBanned.Write("Ban(\"Eve\")");
		cBanned.Close();
		GameObject.FreeMessageNew();
		cJoin.PackFreeMsg(null);
		assertEquals(-1, cModule.m_cAuthorizationManager.AuthorizeJoin(null));

		// classification: Result("ip", "nick", points)
		SpeedwaySession.ClearCurrentClassification();
		cRelay.SetPoints(12);
		SpeedwaySession.SaveCurrentClassification();
		SpeedwaySession.m_ResultList.clear();
		SpeedwaySession.LoadCurrentClassification();
		assertEquals(12, SpeedwaySession.GetSavedResultForIP(cRelay.GetIP(), "Bob"));
		EngineHost.Stop();
	}
}
