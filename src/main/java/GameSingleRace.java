import java.util.ArrayList;

//-------------------------------------------------------------------------------
// Single race: one heat of four riders chosen in the menus.
//-------------------------------------------------------------------------------
public class GameSingleRace extends GameType
{
	GameSingleRace( Stadium stadium_, ArrayList profiles_ )
	{
		super( stadium_.m_sMapPath, stadium_.m_sScreenSharpPath, stadium_.m_sScreenBlurredPath );
		m_oStadium = stadium_;
		ms_Stadium = stadium_;

		Game.LogR("@ GameSingleRace");

		// The start box, and so the helmet colour, follows the order of the chosen riders; the
		// human rider is the one whose profile is marked human.
		ArrayList riders = new ArrayList();
		for ( int i=0; i<profiles_.size(); i++ )
		{
			riders.add( new Rider( (RiderProfile)profiles_.get(i), (byte)i ) );
		}

		m_oRiders = new RaceRiders( riders );
		m_oRaceMgr.InitSingleRace( m_oRiders );

		m_AudienceManager.SetupAudience( 25 );
		m_AudienceManager.SetAudienceMood( 1.0f );
	}
}
