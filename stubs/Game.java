// Stand-in for the engine: the game class that the engine creates and drives (the host, EngineHost,
// does the driving here). Does: holds the singleton, the start-up callbacks, the game's settings flags,
// and a server's free-message port: a UDP socket on the server's port that answers the server-info
// queries of other processes each frame (FreeMessagerClient sends them).
// Does not: open a window, render, load sounds or run a game server that clients can join.
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.DatagramChannel;

public class Game extends GameObject
{
	static DatagramChannel sm_cFreeMsgs = null;
	static Game sm_cSingleton = null;
	static boolean _bDbg = false;
	static boolean _bDisbaleTimerStopping = false;
	static boolean sm_bTimersDefaultFrozen = false;

	boolean bCanShowObjectNames = false;
	String m_sGameName = "";
	boolean m_bDebug = false;
	boolean m_bAssertion = false;
	boolean m_bCheckClientCRC = true;
	boolean m_bClearScreen = false;
	int m_nMinSoundRange = 0;
	int m_nMaxSoundRange = 0;
	String m_sSoundTemplates = null;

	public Game()
	{
		sm_cSingleton = this;
	}

	public void OnPreInitialize(String[] aParams) {}
	public void OnInitialize() {}

	public void SetGameName(String sName) { m_sGameName = sName; }
	public void SetDebug(boolean b) { m_bDebug = b; }
	public void SetAssertion(boolean b) { m_bAssertion = b; }
	public void SetCheckClientCRC(boolean b) { m_bCheckClientCRC = b; }
	public void SpriteClearColor(int r, int g, int b) {}
	public void SpriteClearScreen(boolean b) { m_bClearScreen = b; }
	public void SetDefaultSoundRanges(int nMin, int nMax) { m_nMinSoundRange = nMin; m_nMaxSoundRange = nMax; }
	public void LoadSoundTemplates(String sFile) { m_sSoundTemplates = sFile; }

	// The engine loads the map's scene here; the stand-in has no scenes (the framework's game class
	// makes the module of the map).
	Module LoadModule(String sMap)
	{
		return null;
	}

	// ---- net sessions of a single process: a server has no peers; there is no server to join ----
	public static boolean CreateServer(int nPort, int nMaxConnections, String sPassword)
	{
		CloseFreeMsgs();
		try
		{
			sm_cFreeMsgs = DatagramChannel.open().bind(new InetSocketAddress(nPort));
			sm_cFreeMsgs.configureBlocking(false);
		}
		catch (IOException e)
		{
			CrashLogError("Game.CreateServer: port " + nPort + ": " + e + "\n");
			return false;
		}
		sm_nNetRole = 1;
		sm_nServerState = 0;
		return true;
	}

	// The server's end: OnDestroyNetwork of the active game module (once, while still the server),
	// then the port closes.
	public static void ShutdownServer()
	{
		if (AmIServer() && LawmanGame.GetActiveGameModule() != null)
			LawmanGame.GetActiveGameModule().OnDestroyNetwork();
		GameObject.ShutdownServer();
		CloseFreeMsgs();
	}

	static void CloseFreeMsgs()
	{
		try
		{
			if (sm_cFreeMsgs != null)
				sm_cFreeMsgs.close();
		}
		catch (IOException e)
		{
		}
		sm_cFreeMsgs = null;
	}

	// Answers the queries waiting on the server's port (query 0: server info, 1: full info) with the
	// active game module's callbacks, packed by the game's own PackFreeMsg.
	static void AnswerFreeMsgs()
	{
		if (sm_cFreeMsgs == null || !(LawmanGame.GetActiveGameModule() instanceof IAuthorizationManagerCallback))
			return;
		IAuthorizationManagerCallback cServer = (IAuthorizationManagerCallback)LawmanGame.GetActiveGameModule();
		ByteBuffer cQuery = ByteBuffer.allocate(1);
		try
		{
			for (SocketAddress cFrom; (cFrom = sm_cFreeMsgs.receive(cQuery)) != null; cQuery.clear())
			{
				FreeMessageNew();
				if (cQuery.get(0) == 0)
					cServer.FreeMsgrServerCallback_GetCurrentServerInfo().PackFreeMsg(null);
				else
					cServer.FreeMsgrServerCallback_GetCurrentServerFullInfo().PackFreeMsg(null);
				sm_cFreeMsgs.send(ByteBuffer.wrap(FreeMessageBytes()), cFrom);
			}
		}
		catch (IOException e)
		{
			CrashLogError("Game.AnswerFreeMsgs: " + e + "\n");
		}
	}

	public static boolean CreateClient(String sAddr, int nPort, String sPassword)
	{
		CrashLogError("Game.CreateClient: no server to join at " + sAddr + ":" + nPort + " (single process)");
		return false;
	}

	public static void TimersDefaultFrozen(boolean b) { sm_bTimersDefaultFrozen = b; }

}
