import static org.junit.Assert.*;

import org.junit.Test;

/** Tournament: no return leg goes back to GameSelect, where the next choice drops the tournament's league. */
public class RaceScreenTournamentNoTest
{
	@Test
	public void NoReturnLegGoesToGameSelect()
	{
		RaceScreenTournamentTest.FirstLeg();
		GameRun.Type("click ID_CLOSE", "click ID_NO");
		assertTrue(GameRun.Screen(), GameRun.Screen().startsWith("GameSelect"));
		assertNull(GameType.GetInstance());
		assertTrue(League.IsInstance());
		GameRun.Type("click ID_SINGLE_RACE");
		assertFalse(League.IsInstance());
	}
}
