import java.util.ArrayList;

//-------------------------------------------------------------------------------
// Training: the player rides alone on the chosen stadium.
//-------------------------------------------------------------------------------
public class GameTraining extends GameType
{
	GameTraining( Stadium stadium_, RiderProfile profile_ )
	{
		super( stadium_.m_sMapPath, stadium_.m_sScreenSharpPath, stadium_.m_sScreenBlurredPath );
		m_oStadium = stadium_;
		ms_Stadium = stadium_;

		Game.LogR("@ GameTraining");

		// Without a rider chosen in the menus the player rides his profile's rider.
		if ( profile_ == null )
			profile_ = SpeedwayGame.ms_oPlayerProfile.m_oNetProfile;
		SpeedwayGame.ms_oPlayerProfile.m_oProfile = profile_;
		profile_.m_bIsHuman = true;

		ArrayList riders = new ArrayList();
		riders.add( new Rider( profile_, (byte)GameObject.RandomInt(4) ) );
		m_oRiders = new RaceRiders( riders );

		m_oRaceMgr.InitTraining( m_oRiders );
	}
}
