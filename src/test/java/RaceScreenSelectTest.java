import static org.junit.Assert.*;

import org.junit.Test;

/** The selection screens keep their rules: stadiums go round; a rider rides once in a heat; the two teams differ and the player's rider is of his team; nothing starts while a row is empty. */
public class RaceScreenSelectTest
{
	// The text of a row of SelectRiders as the screen shows it.
	static String Row(int i)
	{
		String s = GameRun.Screen();
		int n = s.indexOf("ID_ROW_" + i + "  \"");
		return n < 0 ? null : s.substring(n + 11, s.indexOf('"', n + 11));
	}

	static void Refused(String sText)
	{
		assertTrue(GameRun.Screen(), GameRun.Screen().startsWith("DialogueOK") && GameRun.Screen().contains(Text.Get(sText)));
		assertNull(GameType.GetInstance());
		GameRun.Type("click ID_OK");
	}

	@Test
	public void SelectionsKeepTheirRules()
	{
		GameRun.Clean();
		GameRun.Start("text ID_EDIT Tester", "click ID_OK", "click ID_ACCEPT", "click ID_GAME", "click ID_SINGLE_RACE", "click ID_PREV");
		int n = SpeedwayGame.GetStadiumsNum();
		assertSame(SpeedwayGame.GetStadium(n - 1), GameType.ms_Stadium);
		GameRun.Type("click ID_NEXT");
		assertSame(SpeedwayGame.GetStadium(0), GameType.ms_Stadium);

		// The player has the first rider: the opponents skip him and each other, both ways round.
		GameRun.Type("click ID_ACCEPT", "click ID_NEXT_1", "click ID_NEXT_2", "click ID_PREV_1", "click ID_ACCEPT");
		Refused("&SelectRiders_NoRider&");
		n = SpeedwayGame.GetRiderProfilesNum();
		int[] tRows = { 0, n - 1, 2 };
		for (int i = 0; i < 3; i++)
			assertTrue(Row(i), Row(i).contains(" " + SpeedwayGame.GetRiderProfile(tRows[i]).GetNames() + " ("));
		assertTrue(Row(3), Row(3).endsWith(" -"));

		// Tournament: the player's team first; the opponent team skips it; a new team brings its own rider.
		GameRun.Type("click ID_BACK", "click ID_BACK", "click ID_TOURNAMENT", "click ID_ACCEPT");
		Refused("&SelectRiders_NoTeam&");
		assertNull(Row(3));
		GameRun.Type("click ID_NEXT_1", "click ID_NEXT_0");
		TeamProfile team = SpeedwayGame.GetTeamProfile(2), opponent = SpeedwayGame.GetTeamProfile(1);
		assertTrue(Row(0).endsWith(" " + team.m_sName) && Row(1).endsWith(" " + opponent.m_sName));
		GameRun.Type("click ID_PREV_2", "click ID_ACCEPT");
		assertTrue(SpeedwayGame.ms_oSelectedTeamProfile == team && SpeedwayGame.ms_oSelectedOpponentTeamProfile == opponent);
		RiderProfile player = SpeedwayGame.ms_oPlayerProfile.m_oProfile;
		assertTrue(player.m_bIsHuman && player.m_TeamProfile == team);
	}
}
