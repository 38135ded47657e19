/**
 * A game-settings screen that binds the first OPTION_NUM rows of its script-loaded list to select
 * controls and removes the remaining rows. Each row's option data is an integer, which Apply
 * copies into SpeedwayGame's static settings and Cancel reads back. OnInit must run first, because
 * Apply, Cancel and Show all index m_tOptions. In a net game, Show locks the simulation-mode and
 * injuries rows.
 */
public class OptionsGame extends Options
{

	static int OPTION_SIM_MODE = 0;
	static int OPTION_INJURIES = 1;
	static int OPTION_CAMERA = 2;
	static int OPTION_SKIP_PRESENTATION = 3;

	static int OPTION_NUM = 4;
	static String[] OPTION_NAME =
	{
		"&OptionsGame_SimMode&",
		"&OptionsGame_Injuries&",
		"&OptionsGame_Camera&",
		"&OptionsGame_SkipPresentation&",
		"&OptionsGame_"
	};

    /**
     * Indexed by the OPTION_* constants and filled in OnInit.
     */
    private GUIOptionsControlSelect[] m_tOptions = new GUIOptionsControlSelect[OPTION_NUM];


    OptionsGame()
	{
		m_sFileName = "data\\menu\\scr\\GUI_OptionsGame.scr";
	}


	public void OnInit()
	{
		super.OnInit();

        GUIOptionsControlList list = (GUIOptionsControlList)GetElem("ID_LIST_SETTINGS");

        for( int l=0; l < OPTION_NUM; ++l )
		{
            // Expects the list to hold at least OPTION_NUM rows, each of them a
            // GUIOptionsControlSelect.
            m_tOptions[l] = (GUIOptionsControlSelect) list.GetItem(l);
            m_tOptions[l].SetLabel( OPTION_NAME[l] );
		}

		// usuwamy nadmiarowe elementy listy
		while( list.GetItemCount() > OPTION_NUM )
		{
			// Removing at index OPTION_NUM repeatedly drops every row after the fourth.
			list.RemoveItem( OPTION_NUM );
		}

		// Apply reads back the Integer data attached to each option, and SetSelectionByIntegerData
		// picks the option by that data.
		m_tOptions[ OPTION_SIM_MODE         ].AddOption(Text.Get("&SM_ARCADE&"),          new Integer( 0 ) );
        m_tOptions[ OPTION_SIM_MODE         ].AddOption(Text.Get("&SM_SIMULATION&"),      new Integer( 1 ) );
        m_tOptions[ OPTION_SIM_MODE         ].SetCycleOptions(true);
        m_tOptions[ OPTION_SIM_MODE         ].SetSelectionByIntegerData( SpeedwayGame.ms_nSimMode );

		m_tOptions[ OPTION_INJURIES         ].AddOption(Text.Get("&OptionsVideo_On&"),    new Integer(1));
		m_tOptions[ OPTION_INJURIES         ].AddOption(Text.Get("&OptionsVideo_Off&"),   new Integer(0));
		m_tOptions[ OPTION_INJURIES         ].SetCycleOptions(true);
		m_tOptions[ OPTION_INJURIES         ].SetSelectionByIntegerData( (SpeedwayGame.ms_bInjuries)?1:0 );

		// These camera values are copied unchanged into SpeedwayGame.ms_nCameraMode.
		m_tOptions[ OPTION_CAMERA           ].AddOption(Text.Get("&CM_FOLLOW_PLAYER&"),     new Integer(2) );
        m_tOptions[ OPTION_CAMERA           ].AddOption(Text.Get("&CM_FOLLOW_PLAYER_NEW&"), new Integer(3) );
		m_tOptions[ OPTION_CAMERA           ].AddOption(Text.Get("&CM_FPP_PLAYER&"), new Integer(4) );
        m_tOptions[ OPTION_CAMERA           ].SetSelectionByIntegerData( SpeedwayGame.ms_nCameraMode );

		// Selecting On (1) stores true into SpeedwayGame.ms_bShowPresentation.
		m_tOptions[ OPTION_SKIP_PRESENTATION].AddOption(Text.Get("&OptionsVideo_On&"),    new Integer(1));
        m_tOptions[ OPTION_SKIP_PRESENTATION].AddOption(Text.Get("&OptionsVideo_Off&"),   new Integer(0));
        m_tOptions[ OPTION_SKIP_PRESENTATION].SetCycleOptions(true);
        m_tOptions[ OPTION_SKIP_PRESENTATION].SetSelectionByIntegerData( (SpeedwayGame.ms_bShowPresentation)?1:0 );

		UpdateOptionSelectsIn( 0.5f );
	}


	int Apply( boolean bQuitGame )
	{
		// The two toggles become true for data 1 and false for data 0; this method always returns
		// 0.
		SpeedwayGame.ms_nSimMode		= m_tOptions[ OPTION_SIM_MODE		].GetSelected().intValue();
		SpeedwayGame.ms_bInjuries		= m_tOptions[ OPTION_INJURIES		].GetSelected().intValue() != 0;
		SpeedwayGame.ms_nCameraMode		= m_tOptions[ OPTION_CAMERA			].GetSelected().intValue();
		SpeedwayGame.ms_bShowPresentation = m_tOptions[ OPTION_SKIP_PRESENTATION	].GetSelected().intValue() != 0;
		
		return 0;
	}


	void Cancel()
	{
        // Discards changes that were never applied by reselecting the current static values.
        m_tOptions[ OPTION_SIM_MODE			].SetSelectionByIntegerData( SpeedwayGame.ms_nSimMode );
		m_tOptions[ OPTION_INJURIES			].SetSelectionByIntegerData( (SpeedwayGame.ms_bInjuries)?1:0 );
		m_tOptions[ OPTION_CAMERA			].SetSelectionByIntegerData( SpeedwayGame.ms_nCameraMode );
		m_tOptions[ OPTION_SKIP_PRESENTATION].SetSelectionByIntegerData( (SpeedwayGame.ms_bShowPresentation)?1:0 );
	}


	public void Show()
	{
		super.Show();
		UIButton but = (UIButton)GetElem("ID_PANEL_0");
		if( but != null )
		{
			but.SetDisabled( true );
		}

		if( IsNetGame() )
		{
			// tryb symulacji nie moze byc zmieniony w trakcie gry w NET
			m_tOptions[ OPTION_SIM_MODE		].SetDisabled( true );

			// kontuzje nie moga byc zmienione w trakcie gry w NET
			m_tOptions[ OPTION_INJURIES		].SetDisabled( true );
		}
	}

}
