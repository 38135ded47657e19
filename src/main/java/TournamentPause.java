//==============================================================//
// TournamentPause - the race is paused: resume, restart the heat,
// end the heat with results or leave the race
//==============================================================//
public class TournamentPause extends GUI
{
	TournamentPause()
	{
		m_sFileName = "data\\menu\\scr\\GUI_Pause.scr";
	}

	// Shown with the paused race manager, or with the module when no race is set up. The module's
	// timer is stopped by the pause, so the screen comes without a fade, ready for input.
	public void Show()
	{
		RaceManager mgr = GetRaceManager();

		// A training ride has no heat results to end with, and a heat whose results are in is
		// neither ended again nor, in a tournament, ridden again.
		boolean bHeatOn = mgr != null && IsHeatOn(mgr);
		GetElem("ID_RESTART").SetVisible(mgr != null && (bHeatOn || mgr.GetRaceType() != RaceManager.GT_GP_RACE));
		GetElem("ID_END_RACE").SetVisible(bHeatOn
			&& mgr.GetRaceType() != RaceManager.GT_TRAINING
			&& mgr.GetRaceType() != RaceManager.GT_GP_TRAINING
			&& mgr.GetRaceType() != RaceManager.GT_REPLAY);

		super.ForceShow();
		OnShown();
	}

	// Riders still race, or wait for the start, until the results force them all to finish.
	boolean IsHeatOn(RaceManager mgr_)
	{
		for (int i = 0; i < mgr_.m_oRiders.number; i++)
		{
			Rider r = mgr_.m_oRiders.GetRider(i);
			if (!r.m_bIsFinished && r.GetExcluded() == 0)
				return true;
		}
		return false;
	}

	RaceManager GetRaceManager()
	{
		return (m_cData instanceof RaceManager) ? (RaceManager)m_cData : null;
	}

	void OnUICommand(UIWindow oSender_, int nCommand_)
	{
		super.OnUICommand(oSender_, nCommand_);

		if (nCommand_ != 0)
			return;

		if (oSender_.m_sId.equals("ID_RESUME"))
			CallOnFrameEnd("OnResume");
		else if (oSender_.m_sId.equals("ID_RESTART"))
			CallOnFrameEnd("OnRestart");
		else if (oSender_.m_sId.equals("ID_END_RACE"))
			CallOnFrameEnd("OnEndRace");
		else if (oSender_.m_sId.equals("ID_EXIT"))
			CallOnFrameEnd("OnExit");
	}

	void OnResume()
	{
		((SpeedwayModule)m_oGUIModule).SetPause(false);
	}

	void OnRestart()
	{
		OnResume();
		GameType.GetInstance().RaceRestart();
	}

	// The heat ends now: the riders still on track get estimated times and the results follow.
	void OnEndRace()
	{
		RaceManager mgr = GetRaceManager();
		OnResume();
		GameType.GetInstance().EndRace(mgr.m_oRiders);
	}

	// Leaving a single tournament ends it with its league; any other race ends as it does after
	// its results.
	void OnExit()
	{
		if (League.IsInstance() && GameType.ms_GameType == GameType.GT_TOURNAMENT)
		{
			League.DestroyInstance();
			GUIModule.GetInstance().HideAllGUIs();
			GUIModule.GetInstance().ShowGUI(GUIModule.GUI_MAIN);
		}
		else if (GameType.GetInstance() != null)
		{
			GameType.GetInstance().RaceEnds();
		}
	}
}
