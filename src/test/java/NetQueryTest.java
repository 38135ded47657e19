import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * A server hosted by another game process (-server, once its player is chosen) answers this one's
 * queries on this machine: the network menu lists it, Server info shows its players, and Join comes
 * to the game's own check, which refuses the map that is not here.
 */
public class NetQueryTest
{
	@Test
	public void ServerOfAnotherProcessIsListedShownAndChecked() throws Exception
	{
		GameRun.Clean();
		GameRun.Start("text ID_EDIT Ann", "click ID_OK", "click ID_ACCEPT", "click ID_NETWORK");
		Process cServer = GameRun.Launch(false, new String[] { "-server" }, "click ID_PROFILE_0", "click ID_ACCEPT");
		try
		{
			for (int i = 0; i < 40 && !GameRun.Screen().contains("Speedway server"); i++)
				GameRun.Type("click ID_REFRESH");
			assertTrue(GameRun.Screen(), GameRun.Screen().contains("1/4"));

			GameRun.Type("click ID_ITEM_0", "click ID_SERVER_INFO", "click ID_PLAYERS_BTN");
			assertTrue(GameRun.Screen(), GameRun.Screen().contains("ID_ITEM_0  \"Ann\""));

			GameRun.Type("click ID_OK", "click ID_ITEM_0", "click ID_JOIN");
			assertTrue(GameRun.Screen(), GameRun.Screen().contains("Missing map"));
		}
		finally
		{
			cServer.destroy();
		}
		EngineHost.Stop();
	}
}
