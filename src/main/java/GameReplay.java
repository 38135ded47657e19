//-------------------------------------------------------------------------------
// Replay of a saved race: the stadium is loaded and the race manager plays the
// recorded riders.
//-------------------------------------------------------------------------------
public class GameReplay extends GameType
{
	ReplayManager m_oReplayMgr;

	GameReplay( Stadium stadium_, ReplayManager oReplayMgr_ )
	{
		super( stadium_.m_sMapPath, stadium_.m_sScreenSharpPath, stadium_.m_sScreenBlurredPath );
		m_oStadium = stadium_;
		ms_Stadium = stadium_;

		Game.LogR("@ GameReplay");

		m_oReplayMgr = oReplayMgr_;
		m_oRiders = new RaceRiders( oReplayMgr_.m_cRiders );

		m_oRaceMgr.InitReplay( m_oRiders, m_oReplayMgr );
		RaceReplay();
	}

	/**
	 * Loads the replay saved under the name and starts playing it. Returns false when there is no
	 * such replay.
	 */
	static boolean Start( String sName_ )
	{
		ReplayManager mgr = ReplayManager.Load( sName_ );
		if ( mgr == null )
			return false;

		ms_GameType = GT_REPLAY;
		new GameReplay( ms_Stadium, mgr );
		return true;
	}
}
