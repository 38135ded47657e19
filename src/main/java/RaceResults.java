//==============================================================//
// RaceResults - results of a heat (single race, tournament heat)
// or of a training ride
//==============================================================//
public class RaceResults extends GUI
{
	/**
	 * Modes passed to SetMode. Only MODE_SINGLE_RACE and MODE_GP_RACE count as races; any other
	 * value gets the training layout.
	 */
	static final int MODE_SINGLE_RACE	= 0;
	static final int MODE_GP_RACE		= 1;
	static final int MODE_TRAINING		= 3;
	static final int MODE_GP_TRAINING	= 4;

	/**
	 * Four result rows, looked up in OnInit as ID_RESULT_0 to ID_RESULT_3. The array length sets
	 * how many are looked up.
	 */
	GUIResult[]	m_tResults = new GUIResult[4];
	GUIResult	m_tTrainingResult;

	UIStatic	m_tHomePoints;
	UIStatic	m_tAwayPoints;
	UIStatic	m_tHomeAdded;
	UIStatic	m_tAwayAdded;

	private UIStatic	m_oStats;
	private UIStatic	m_oStatsValues;

	private int m_nMode;

	RaceResults()
	{
		m_sFileName = "data\\menu\\scr\\GUI_RaceResults.scr";
	}

	public void OnInit()
	{
		super.OnInit();

		for (int i = 0; i < m_tResults.length; i++)
			m_tResults[i] = (GUIResult)GetElem("ID_RESULT_" + i);
		m_tTrainingResult = (GUIResult)GetElem("ID_TRAINING_RESULT");

		m_tHomePoints = (UIStatic)GetElem("ID_HOME_POINTS");
		m_tAwayPoints = (UIStatic)GetElem("ID_AWAY_POINTS");
		m_tHomeAdded = (UIStatic)GetElem("ID_HOME_ADDED");
		m_tAwayAdded = (UIStatic)GetElem("ID_AWAY_ADDED");

		m_oStats = (UIStatic)GetElem("ID_STATS");
		m_oStatsValues = (UIStatic)GetElem("ID_STATS_VALUES");
	}

	// Heats show the result rows, a tournament heat also the teams' points, training its one
	// rider with his lap times. A heat of a tournament is not ridden again.
	void SetMode(int nMode_)
	{
		m_nMode = nMode_;

		// Example: MODE_GP_TRAINING (4) gives bRace false. The rows hide and the training result
		// with its stats shows, while the points fields stay hidden because the mode is not
		// MODE_GP_RACE.
		boolean bRace = (nMode_ == MODE_SINGLE_RACE || nMode_ == MODE_GP_RACE);
		for (int i = 0; i < m_tResults.length; i++)
			m_tResults[i].SetVisible(bRace);

		m_tTrainingResult.SetVisible(!bRace);
		m_oStats.SetVisible(!bRace);
		m_oStatsValues.SetVisible(!bRace);

		m_tHomePoints.SetVisible(nMode_ == MODE_GP_RACE);
		m_tAwayPoints.SetVisible(nMode_ == MODE_GP_RACE);
		m_tHomeAdded.SetVisible(nMode_ == MODE_GP_RACE);
		m_tAwayAdded.SetVisible(nMode_ == MODE_GP_RACE);

		// Restart is offered in every mode except MODE_GP_RACE, including training within a
		// tournament.
		GetElem("ID_RESTART").SetVisible(nMode_ != MODE_GP_RACE);
	}

	void SetReplayVisible(boolean bVisible_)
	{
		GetElem("ID_REPLAY").SetVisible(bVisible_);
	}

	void SetStats(String sStats_)
	{
		m_oStats.SetText(sStats_);
	}

	void SetStatsValues(String sValues_)
	{
		m_oStatsValues.SetText(sValues_);
	}

	void OnUICommand(UIWindow oSender_, int nCommand_)
	{
		super.OnUICommand(oSender_, nCommand_);

		// Only command 0 drives the buttons; other commands go no further than the base handler.
		if (nCommand_ != 0)
			return;

		// Each button's action is deferred by name through CallOnFrameEnd to OnReplay, OnRestart
		// or OnContinue.
		if (oSender_.m_sId.equals("ID_REPLAY"))
			CallOnFrameEnd("OnReplay");
		else if (oSender_.m_sId.equals("ID_RESTART"))
			CallOnFrameEnd("OnRestart");
		else if (oSender_.m_sId.equals("ID_CONTINUE"))
			CallOnFrameEnd("OnContinue");
	}

	void OnReplay()
	{
		// Each handler hides this screen before handing control to the game type.
		Hide();
		GameType.GetInstance().RaceReplay();
	}

	void OnRestart()
	{
		Hide();
		GameType.GetInstance().RaceRestart();
	}

	void OnContinue()
	{
		Hide();
		GameType.GetInstance().RaceEnds();
	}
}
