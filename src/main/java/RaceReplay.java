//==============================================================//
// RaceReplay
//==============================================================//

public class RaceReplay extends GUI
{
	/**
	 * The prefix plus a digit from 0 to 3 forms the four camera button ids, ID_CAMERA_0 to
	 * ID_CAMERA_3.
	 */
	static final String ID_CAMERA_RIDER_				= "ID_CAMERA_";
	static final String ID_CAMERA_CHANGE				= "ID_CAMERA_CHANGE";

	ReplayManager				m_oReplayManager;
	/**
	 * Optional GUI that is shown and hidden together with this one; it is null after the
	 * one-argument Init.
	 */
	private GUI						m_oChild;

	UISlider						m_oSlider;
	/**
	 * Set while the slider thumb is held (command 10) and cleared when it is released (command
	 * 11).
	 */
	boolean							m_bSliderChangePos;

	/**
	 * Index of the checked camera button, from 0 to 3; it matches a rider's start box.
	 */
	private byte				m_nCamera;  

	/**
	 * Saved audio FX volume, or -1 when there is nothing to restore; OnSave stores it and Show
	 * restores it.
	 */
	int m_iAudioFXVolume = -1;


	RaceReplay()
	{
		m_sFileName = "data\\menu\\scr\\GUI_RaceReplay.scr";
	}


	/**
	 * m_oSlider is assigned in OnInit, so OnInit must run before Init. The slider spans 0 to the
	 * replay's frame count.
	 */
	void Init(ReplayManager oMgr_)
	{
		m_oReplayManager = oMgr_;

		m_oSlider.SetRange(0,(float)m_oReplayManager.GetFramesNum());
		m_oSlider.SetSliderPos(0);

		m_oReplayManager.StartPlay(this);

		m_oChild = null;
	}


	void Init(ReplayManager oMgr_,GUI oChild_)
	{
		m_oReplayManager = oMgr_;

		m_oSlider.SetRange(0,(float)m_oReplayManager.GetFramesNum());
		m_oSlider.SetSliderPos(0);

		m_oReplayManager.StartPlay(this);

		m_oChild = oChild_;
	}


	public void OnInit()
	{
		super.OnInit();

		m_oSlider = (UISlider)GetElem("ID_SLIDER");
		m_oSlider.SetEditState();
		m_oSlider.ExitEditState();
		
		m_iAudioFXVolume = -1;
	}


	void OnUICommand(UIWindow oSender_,int nCommand_)
	{
		super.OnUICommand(oSender_,nCommand_);

		// Commands 0 and 1 dispatch on the button id. Command 7 comes from the slider. Commands 10
		// and 11 pair up: 10 resumes a paused replay and sets a playback state, and 11 sets
		// RS_STOP.
		if(nCommand_ == 0 || nCommand_ == 1)
		{
			if(oSender_.m_sId.equals("ID_EXIT"))
			{
				CallOnFrameEnd("OnExit");
			}
			else if(oSender_.m_sId.equals("ID_SAVE"))
			{
				CallOnFrameEnd("OnSave");
			}
			else if(oSender_.m_sId.equals(ID_CAMERA_CHANGE))
			{
				OnChangeCamera();
			}
			else if(oSender_.m_sId.equals(ID_CAMERA_RIDER_ + "0"))
			{
				OnSelect(0);
			}
			else if(oSender_.m_sId.equals(ID_CAMERA_RIDER_ + "1"))
			{
				OnSelect(1);
			}
			else if(oSender_.m_sId.equals(ID_CAMERA_RIDER_ + "2"))
			{
				OnSelect(2);
			}
			else if(oSender_.m_sId.equals(ID_CAMERA_RIDER_ + "3"))
			{
				OnSelect(3);
			}
		}
		else if(nCommand_ == 7)
		{
			if(oSender_.m_sId.equals("ID_SLIDER"))
			{
				if(m_oReplayManager.IsPaused())
				{
					// Moving the slider briefly resumes sound and timer; OnSlider stops them again
					// if the replay is still paused.
					SpeedwayGame.GetActiveModule().UnMuteAllSounds();
					SpeedwayGame.GetActiveModule().TimerStart();
				}
				CallMethodIn("OnSlider",0.0f);
			}
		}
		else if(nCommand_ == 10)
		{
			if(oSender_.m_sId.equals("ID_BACK"))
			{
				if(m_oReplayManager.IsPaused())
				{
					SpeedwayGame.GetActiveModule().UnMuteAllSounds();
					SpeedwayGame.GetActiveModule().TimerStart();
				}
				m_oReplayManager.SetState(ReplayManager.RS_BACK);
			}
			else if (oSender_.m_sId.equals("ID_PLAY")) {
				// The play and pause buttons both defer to Pause at frame end.
				CallOnFrameEnd("Pause");
			}
			else if (oSender_.m_sId.equals("ID_PAUSE")) {
				CallOnFrameEnd("Pause");
			}
			else if(oSender_.m_sId.equals("ID_FORWARD"))
			{
				if(m_oReplayManager.IsPaused())
				{
					SpeedwayGame.GetActiveModule().UnMuteAllSounds();
					SpeedwayGame.GetActiveModule().TimerStart();
				}
				m_oReplayManager.SetState(ReplayManager.RS_FORWARD);
			}
			else if(oSender_.m_sId.equals("ID_FORWARD2"))
			{
				if(m_oReplayManager.IsPaused())
				{
					SpeedwayGame.GetActiveModule().UnMuteAllSounds();
					SpeedwayGame.GetActiveModule().TimerStart();
				}
				m_oReplayManager.SetState(ReplayManager.RS_FAST);
			}
			else if(oSender_.m_sId.equals("ID_THUMB"))
			{
				m_bSliderChangePos = true;
			}
		}
		else if(nCommand_ == 11)
		{
			if(oSender_.m_sId.equals("ID_BACK") || oSender_.m_sId.equals("ID_FORWARD") || oSender_.m_sId.equals("ID_FORWARD2"))
			{
				// After RS_STOP is set, a paused replay has its sounds and timer stopped again.
				// Command 10 on these buttons had resumed them.
				m_oReplayManager.SetState(ReplayManager.RS_STOP);
				if(m_oReplayManager.IsPaused())
				{
					SpeedwayGame.GetActiveModule().MuteAllSounds();
					SpeedwayGame.GetActiveModule().TimerStop();
				}
			}
			else if(oSender_.m_sId.equals("ID_THUMB"))
			{
				m_bSliderChangePos = false;
			}
		}

		// Button visibility is refreshed after every command from the current pause state.
		if(m_oReplayManager.IsPaused()) {
			GetElem("ID_PLAY").Show();
			GetElem("ID_PAUSE").Hide();
		}
		else {
			GetElem("ID_PLAY").Hide();
			GetElem("ID_PAUSE").Show();
		}
	}


	void OnExit()
	{
		// A replay-only game is destroyed and the main menu is shown. A race waiting to restart
		// rescues an injured rider if there is one, or restarts otherwise. In every other case the
		// previous GUI returns. Hide always runs last.
		GameType cGame = GameType.GetInstance(); 

		if(cGame instanceof GameReplay)
		{
			cGame.Destroy();
			GUIModule.GetInstance().ShowGUI(GUIModule.GUI_MAIN);
		}
		else
		{
			if(cGame != null && cGame.GetRaceManager() != null && cGame.GetRaceManager().m_bWaitForRestart)
			{
				if(cGame.GetRaceManager().m_InjuredRider != null)
				{
					cGame.GetRaceManager().RescueRider();
				}
				else
				{
					cGame.RaceRestart();
				}
			}
			else
			{
				m_oGUIModule.ShowPrevGUI();
			}
		}
		Hide();
	}


	void OnSave()
	{
		m_oReplayManager.SetPause(true);
		m_oGUIModule.ShowGUI(GUIModule.GUI_REPLAY_SAVE);
		Hide();

		// Hide unmutes sounds when the replay is paused, so the FX volume is stored and zeroed
		// afterwards; Show restores it.
		m_iAudioFXVolume = GameObject.GetAudioFXVolume();
		GameObject.SetAudioFXVolume(0);
	}


	void OnChangeCamera()
	{
		GameType.GetInstance().m_oRaceMgr.NextCamera();
		RefreshCameraName();
	}


	private void OnSelect(int nCamera)
	{
		// Clicking the already selected button re-checks it, so one camera stays checked.
		if(m_nCamera==nCamera)
		{
			((UIButton)GetElem(ID_CAMERA_RIDER_+m_nCamera)).SetCheck(true);
			return;
		}

		if(m_nCamera!=-1)
			((UIButton)GetElem(ID_CAMERA_RIDER_+m_nCamera)).SetCheck(false);

		m_nCamera = (byte)nCamera;

		GameType.GetInstance().m_oRaceMgr.SetCameraOn(m_nCamera);
	}


	void OnSlider()
	{
		// The float slider position is truncated to a frame index, e.g. 41.7 becomes frame 41. The
		// camera is then updated so the view matches the new frame.
		m_oReplayManager.MoveToFrame((int)m_oSlider.GetSliderPos());
		if(m_oReplayManager.IsPaused())
		{
			SpeedwayGame.GetActiveModule().MuteAllSounds();
			SpeedwayGame.GetActiveModule().TimerStop();
		}

		GameType.GetInstance().m_oRaceMgr.m_CameraManager.OnODEPostUpdate();
	}


	public void Hide()
	{
		// A paused replay resumes sound and timer before hiding, so they are not left stopped once
		// the replay GUI is gone.
		if(m_oReplayManager != null && m_oReplayManager.IsPaused())
		{
			SpeedwayGame.GetActiveModule().UnMuteAllSounds();
			SpeedwayGame.GetActiveModule().TimerStart();
		}

		if(m_oChild != null)
			m_oChild.Hide();

		super.Hide();
	}


	public void Show()
	{
		if ( m_iAudioFXVolume != -1 )
		{
			GameObject.SetAudioFXVolume(m_iAudioFXVolume);
			m_iAudioFXVolume = -1;
		}

		// enable / disable camera buttons
		for(int l = 0;l < 4;l++)
		{
			((UIButton)GetElem(ID_CAMERA_RIDER_ + l)).SetDisabled(true);
		}

		// Only buttons for occupied start boxes are enabled, and a human rider's box becomes the
		// selection. Each start box index must be 0 to 3 to match a button.
		for(int l = 0;l < m_oReplayManager.m_cRiders.size();l++)
		{
			Rider r = (Rider)m_oReplayManager.m_cRiders.get(l);
			int i = r.GetStartBoxIndex();
			((UIButton)GetElem(ID_CAMERA_RIDER_ + i)).SetDisabled(false);
			if(r.IsHuman())
			{
				if(m_nCamera != -1 && m_nCamera != i)
					((UIButton)GetElem(ID_CAMERA_RIDER_ + m_nCamera)).SetCheck(false);
				m_nCamera = (byte)i;
			}
		}

		// If the selected box is empty, the first enabled button is chosen instead. For example,
		// with riders in boxes 1 and 3 and no human among them, a selection of 0 moves to 1.
		if(((UIButton)GetElem(ID_CAMERA_RIDER_ + m_nCamera)).m_bDisabled)
		{
			((UIButton)GetElem(ID_CAMERA_RIDER_ + m_nCamera)).SetFocus(false);
			((UIButton)GetElem(ID_CAMERA_RIDER_ + m_nCamera)).SetCheck(false);

			for(byte l = 0;l < 4;l++)
			{
				if(!((UIButton)GetElem(ID_CAMERA_RIDER_ + l)).m_bDisabled)
				{
					m_nCamera = l;
					break;
				}
			}
		}
		((UIButton)GetElem(ID_CAMERA_RIDER_ + m_nCamera)).SetFocus(true);
		((UIButton)GetElem(ID_CAMERA_RIDER_ + m_nCamera)).SetCheck(true);

		RaceManager mgr = GameType.GetInstance().m_oRaceMgr;
		if(mgr != null)
		{
			mgr.SetCameraOn(m_nCamera);
		}

		if(m_oChild != null)
			m_oChild.Show();

		super.ForceShow();

		if(mgr != null)
		{
			mgr.m_oRaceStats.ForceShow();
			mgr.m_oRaceStats.SetReplayMode();
			if( mgr.m_VirtualReferee != null )
				mgr.m_VirtualReferee.HideWarning();
		}

		// Sound, timer and the play and pause buttons are set from the pause state on every show.
		if(m_oReplayManager.IsPaused())
		{
			SpeedwayGame.GetActiveModule().MuteAllSounds();
			SpeedwayGame.GetActiveModule().TimerStop();

			GetElem("ID_PLAY").Show();
			GetElem("ID_PAUSE").Hide();
		}
		else {
			SpeedwayGame.GetActiveModule().UnMuteAllSounds();
			SpeedwayGame.GetActiveModule().TimerStart();

			GetElem("ID_PLAY").Hide();
			GetElem("ID_PAUSE").Show();
		}

		RefreshCameraName();
	}


	// call on frame end
	public void Pause()
	{
		// Runs at frame end, after OnUICommand has already updated the button visibility.
		m_oReplayManager.Pause();
	}


	//--------------------------------------------------------------------------------------
	// Refresh camera name
	//--------------------------------------------------------------------------------------
	void RefreshCameraName()
	{

	}

	void RLog(String _str) {
		// Logs the message together with whether the play and pause buttons are actually visible.
		Game.LogR("$$!$$ - "+_str+"  PLAY "+GetElem("ID_PLAY").IsActuallyVisible()+", "+GetElem("ID_PAUSE").IsActuallyVisible()+"\n");
	}

}
