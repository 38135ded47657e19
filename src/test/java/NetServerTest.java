import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * A LAN server made from the network menu: the net map's module runs as server with its game mode,
 * the lobby shows the host's row with a Ready toggle, the server's info travels to the list and back
 * with the same values, a joined client can be kicked, chat lines show, ready starts the host-only race, and leaving shuts the server down.
 */
public class NetServerTest
{
	@Test
	public void LanServerLobbyInfoRaceAndQuit()
	{
		GameRun.Clean();
		GameRun.Start("text ID_EDIT Tom", "click ID_OK", "click ID_ACCEPT", "click ID_NETWORK", "click ID_CREATE_LAN");

		assertTrue(GameObject.AmIServer());
		assertTrue(GameType.GetInstance() instanceof GameSingleRaceNet);
		SpeedwayModuleNet cModule = (SpeedwayModuleNet)GameType.m_oSpeedwayModule;
		assertNotNull(cModule.m_GameMode);
		assertTrue(UserInterface.GetTopUI() instanceof NetLobby);
		assertTrue(GameRun.Screen().contains("ID_READY_0"));
		assertTrue(GameRun.Screen().contains("Tom"));

		// the server list's view of this server, packed and unpacked
		NetServerRunningInfo cServer = ServerCreator.sm_cServerInfo;
		NetServerInfo cInfo = new NetServerInfo();
		assertTrue(FreeMessagerClient.QueryServerInfo("localhost", cServer.m_nPort, cInfo));
		assertEquals(cServer.m_sName, cInfo.m_sName);
		assertEquals(cServer.m_sMapName, cInfo.m_sMapName);
		assertEquals(cServer.m_nMaxPlayers, cInfo.m_nMaxPlayers);
		assertEquals(SpeedwayModuleNet.GetCurrentPlayersCnt(), cInfo.m_nPlayersCnt);
		assertEquals(cServer.m_nMapCRC, cInfo.m_nMapCRC);
		assertTrue(cInfo.IsAvailable());

		// and as a line of the server-list text
		ScriptWriter cList = new ScriptWriter();
		cList.Open("out/ServerList.scr");
		cList.Write("Server(" + cInfo.GetParseKeywordsString() + ")");
		cList.Close();
		NetServerInfo cParsed = new NetServerInfo();
		cParsed.ParseParams(GameObject.ParseFile("out/ServerList.scr"), true);
		assertEquals(cInfo.GetParseKeywordsString(), cParsed.GetParseKeywordsString());
		assertTrue(cParsed.IsAvailable());

		NetServerFullInfo cFull = new NetServerFullInfo();
		assertTrue(FreeMessagerClient.QueryServerFullInfo("localhost", cServer.m_nPort, cFull));
		assertEquals("Tom", cFull.GetPlayer(0));
		assertEquals(cServer.m_cGameInitInfo.m_cLevels.size(), cFull.GetMapsCnt());
		assertEquals(cServer.m_sName, cFull.GetServerName());

		// a client joins: its row gets a Kick toggle; kicking removes it
		cModule.OnHostJoinGame(3);
		GameRun.Type("wait 1");
		assertNotNull(SpeedwaySession.FindPlayerByHostId(3));
		assertTrue(GameRun.Screen().contains("ID_KICK_1"));
		GameRun.Type("click ID_KICK_1");
		assertEquals(null, SpeedwaySession.FindPlayerByHostId(3));
		assertEquals(1, SpeedwaySession.GetPlayersCnt());

		// chat in the lobby: the chat key (t) opens the game mode's edit, which then takes the keys
		// alone; Enter says the line and starts no race
		GameRun.Type("key 20", "key 35", "key 23", "key 57", "key 20", "key 28", "wait 2");
		assertTrue(GameRun.Screen(), GameRun.Screen().contains(": hi t"));
		assertFalse(((GameSingleRaceNet)GameType.GetInstance()).m_bFrocedRaceStart);

		GameRun.Type("click ID_READY_0");
		assertTrue(SpeedwaySession.sm_LocalPlayer.m_bReady);
		assertTrue(((GameSingleRaceNet)GameType.GetInstance()).m_bRaceAlreadyStarted);
		assertFalse(UserInterface.GetTopUI() instanceof NetLobby);

		GameType.GetInstance().Destroy();
		GameRun.Type("wait 1");
		assertFalse(GameObject.IsNetGame());
		assertTrue(UserInterface.GetTopUI() instanceof MainMenu);
		EngineHost.Stop();
	}
}
