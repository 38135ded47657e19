/*
 * Starts the game with no script and checks the numbers of leagues, teams, riders and stadiums,
 * and that every team's stadium name is found. It also checks that rider 0's first AI value is
 * blended from the worst and best values read from BestWorstRider.scr.
 */
import static org.junit.Assert.*;

import org.junit.Test;

/** The data loaded at start: riders, teams, leagues and stadiums as the data files give them. */
public class StartDataTest
{
	@Test
	public void DataMatchesFilesAndAiIsBlended()
	{
		GameRun.Clean();
		GameRun.Start();
		assertEquals(3, SpeedwayGame.GetLeagueProfilesNum());
		assertEquals(24, SpeedwayGame.GetTeamProfilesNum());
		// Eight riders for each team.
		assertEquals(24 * 8, SpeedwayGame.GetRiderProfilesNum());
		assertEquals(12, SpeedwayGame.GetStadiumsNum());
		for (int i = 0; i < SpeedwayGame.GetTeamProfilesNum(); i++)
			assertNotNull(SpeedwayGame.GetStadiumByName(SpeedwayGame.GetTeamProfile(i).m_sStadiumName));

		ParseKeyword best = ParseKeyword.FromFile("BestWorstRider.scr");
		// The first keyword's child gives the best value; the next keyword's child gives the
		// worst.
		float fBest = best.GetChild().GetFParam(0), fWorst = best.GetNext().GetChild().GetFParam(0);
		RiderProfile rp = SpeedwayGame.GetRiderProfile(0);
		float fSkill = rp.GetLocalSkill() * rp.m_TeamProfile.GetSkill();
		// With skill s = local skill × team skill, the value is worst + s·(best − worst): s = 0
		// gives the worst value and s = 1 the best.
		assertEquals(fWorst + fSkill * (fBest - fWorst), rp.m_fAIS[0], 1e-4);
	}
}
