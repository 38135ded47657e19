/**
 * Edits the static m_oInput; SpeedwayGame.m_oInput is only replaced and saved in Apply.
 */
public class OptionsControl extends Options
{
	// nActiveDevice
	//  0 keyboard
	//  1 joypad

    GUIControlEditSelKey[] m_tKeys = new GUIControlEditSelKey[ SpeedwayInput.ACTION_NUM ];
    GUIOptionsControlSelect m_oDevice;
    static SpeedwayInput m_oInput;


    OptionsControl()
	{
        m_sFileName = "data\\menu\\scr\\GUI_OptionsControl.scr";
	}


    public void OnInit()
	{
		super.OnInit();

		m_oInput = new SpeedwayInput( SpeedwayGame.m_oInput );

        m_oDevice = (GUIOptionsControlSelect)GetElem("ID_CONTROL");
        m_oDevice.SetLabel("&OptionsControl_Device&");
        // dane opcji: 0 - klawiatura, 1 - pad
        m_oDevice.AddOption( Text.Get("&OptionsControl_Keyb&"), new Integer(0) );
        m_oDevice.AddOption( Text.Get("&OptionsControl_Joy&"), new Integer(1) );

        GUIOptionsControlList list = (GUIOptionsControlList)GetElem("ID_LIST_SETTINGS");

        for( int l = 0; l < SpeedwayInput.ACTION_NUM; l++ )
		{
            // Expects the script list to hold at least SpeedwayInput.ACTION_NUM items; each row's
            // index is the action number it binds.
            m_tKeys[l] = (GUIControlEditSelKey) list.GetItem(l);
            m_tKeys[l].SetLabel( SpeedwayInput.GetActionName(l) );
            m_tKeys[l].m_nAction = l;
		}

		// usuwamy nadmiarowe elementy listy
		while( list.GetItemCount() > SpeedwayInput.ACTION_NUM )
		{
			list.RemoveItem( SpeedwayInput.ACTION_NUM );
		}

        // Init writes into m_oDevice and m_tKeys, so it must run after both are filled above.
        Init();
        UpdateOptionSelectsIn(0.5f);
	}


    void OnUICommand(UIWindow oSender_, int nCommand_)
	{
		super.OnUICommand( oSender_, nCommand_ );
        if( nCommand_ == 0 )
		{
            // A change on the device select is handled at frame end through OnSelect.
            if( oSender_.m_wndParent.m_sId.equals("ID_CONTROL") )
			{
				// wybrano inne urzadzenie sterowania
				// uzupelnic okno dialogowe innymi InputActions
				CallOnFrameEnd("OnSelect");
		    }
		}

    }


	int Apply( boolean bQuitGame )
	{
		// The option data is the Integer 0 or 1 added in OnInit.
		m_oInput.m_nActiveDevice = ((Integer)m_oDevice.GetSelected().m_cData).byteValue();

        // Saved before the rider checks, so the settings persist even when no game runs and -1 is
        // returned.
        SpeedwayGame.m_oInput = new SpeedwayInput( m_oInput );
        SpeedwayGame.m_oInput.Save();

		if( GameType.GetInstance() == null )
			return -1;
		
		MotorBase motor = GameType.GetInstance().GetHumanRider().m_Motor;

		if (motor == null)
			return -1;

		// The IsRegisteredKeyRequest check keeps each register/unregister set from running twice
		// when the device is unchanged.
		if( m_oInput.m_nActiveDevice == 1 ) // pad
		{
			// Ok, odblokuj joystick
			motor.bAnalogSteer = true;
			if( motor.IsRegisteredKeyRequest() )
			{
	            motor.RegisterJoyAxisRequest();
				motor.RegisterJoyButtonRequest();
	            motor.UnregisterKeyRequest();
			}
		}
		else
		{
			// odblokuj klawiature
			motor.bAnalogSteer = false;
			if( !motor.IsRegisteredKeyRequest() )
			{
				motor.RegisterKeyRequest();
			    motor.UnregisterJoyAxisRequest();
				motor.UnregisterJoyButtonRequest();
			}
		}

		return 0;
	}


	void Cancel()
	{
		Init();
	}

	/**
	 * Reloads from SpeedwayGame.m_oInput, dropping unapplied edits; Cancel relies on this.
	 */
	void Init()
	{
		m_oInput = new SpeedwayInput( SpeedwayGame.m_oInput );
        m_oDevice.SetSelection( m_oInput.m_nActiveDevice );

        for( int l = 0; l < SpeedwayInput.ACTION_NUM; l++ )
		{
			if( m_oInput.m_nActiveDevice == 0 )
			{
            	m_tKeys[l].SetEditValue( GameObject.GetKeyName(m_oInput.GetKeybActionKey(l)) );
			}
			else
			{
            	m_tKeys[l].SetEditValue( m_oInput.GetPadActionKeyName(l) );
			}
		}
	}


 	void OnSelect()
	{	// wybrano inne urzadzenie sterowania
		// kasuj to co bylo wpisane wczesniej, i ustaw wartosci z m_oInput
		m_oInput.m_nActiveDevice = ((Integer)m_oDevice.GetSelected().m_cData).byteValue();

		for( int l = 0; l < SpeedwayInput.ACTION_NUM; l++ )
		{
			if( m_oInput.m_nActiveDevice == 0 )
			{
            	m_tKeys[l].SetEditValue( GameObject.GetKeyName(m_oInput.GetKeybActionKey(l)) );
			}
			else
			{
            	m_tKeys[l].SetEditValue( m_oInput.GetPadActionKeyName(l) );
			}
		}
	}


	public void Refresh()
	{
		for( int l = 0; l < SpeedwayInput.ACTION_NUM; l++ )
		{
			if( m_oInput.m_nActiveDevice == 0 )
			{
            	m_tKeys[l].SetEditValue( GameObject.GetKeyName(m_oInput.GetKeybActionKey(l)) );
			}
			else
			{
            	m_tKeys[l].SetEditValue( m_oInput.GetPadActionKeyName(l) );
			}
		}
	}

	public void OnInputJoyAxis(int nJoy_, int nAxis_, float fValue_)
	{
		UIMenu window = GetActiveMenu();

		/*if not using joystick and not currently binding keys, disregard the input*/
		if( !( m_oInput.m_nActiveDevice == 1  || (window != null && window.m_sId.equals("ID_BUTTONS") ) ) )
			return;

		//if all is well, allow propagation
		super.OnInputJoyAxis(nJoy_, nAxis_, fValue_);
	}


	void OnInputJoyButton(int nJoy_, int nButton_, boolean bState_)
	{
		UIMenu window = GetActiveMenu();

		// With the keyboard active, pad buttons pass only while the ID_BUTTONS menu is active, and
		// code 3841 is dropped even then.
		if( m_oInput.m_nActiveDevice != 1 )
		{
			/*if not currently binding keys, disregard the input*/
			if( window == null || !window.m_sId.equals("ID_BUTTONS") )
				return;

			//ignore this button code while binding keys
			if( nButton_ == 3841 )
				return;
		}

		//if all is well, allow propagation
		super.OnInputJoyButton(nJoy_, nButton_, bState_);
	}


	void OnInputJoyPOV(int nJoy_, int nAxis_, int nValue_)
	{
		UIMenu window = GetActiveMenu();

		/*if not using joystick and not currently binding keys, disregard the input*/
		if( !( m_oInput.m_nActiveDevice == 1  || (window != null && window.m_sId.equals("ID_BUTTONS") ) ) )
			return;

		//if all is well, allow propagation
		super.OnInputJoyPOV(nJoy_, nAxis_, nValue_);
	}


	// tutaj wylaczamy przycisk ID_PANEL_3
	public void Show()
	{
		super.Show();

		UIButton but = (UIButton)GetElem("ID_PANEL_3");
		if( but != null )
		{
			but.SetDisabled( true );
		}

		// jak jestesmy w trybie MP, wylaczamy mozliwosc przelaczenia joy/key
		if( IsNetGame() )
		{
			m_oDevice.SetDisabled( true );
		}
		else
		{
			m_oDevice.SetDisabled( false );
		}
	}

}
