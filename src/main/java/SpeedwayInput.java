import java.io.FileWriter;
import java.io.IOException;

/**
 * The player's controls: for each action the keyboard key and the pad control bound to it, and
 * the active device (0 keyboard, 1 pad). Saved with the profile in its controls file.
 *
 * Actions: 0 throttle, 1 brake, 2 left, 3 right, 4 clutch, 5 wheelie, 6 look back, 7 camera,
 * 8 pause, 9 chat. Pad controls are one code each: a POV direction in degrees (0..315), a button
 * (PAD_BUTTON + n, as the engine sends them) or an axis direction (PAD_AXIS + 2*axis, +1 for the
 * positive side).
 */
public class SpeedwayInput
{
	static final String CONTROLS_FILE = "controls.scr";

	static final int ACTION_NUM = 10;
	static final int PAD_BUTTON = 3840;
	static final int PAD_AXIS = 4096;

	static final int[] DEFAULT_KEYS = { 200, 208, 203, 205, 29, 42, 48, 46, 25, 20 };
	static final int[] DEFAULT_PAD = { PAD_AXIS + 2, PAD_AXIS + 3, PAD_AXIS, PAD_AXIS + 1,
		PAD_BUTTON, PAD_BUTTON + 1, PAD_BUTTON + 2, PAD_BUTTON + 3, PAD_BUTTON + 9, PAD_BUTTON + 8 };

	byte m_nActiveDevice = 0;
	int[] m_tKeys = (int[])DEFAULT_KEYS.clone();
	int[] m_tPad = (int[])DEFAULT_PAD.clone();

	public SpeedwayInput()
	{
	}

	public SpeedwayInput(SpeedwayInput oInput_)
	{
		m_nActiveDevice = oInput_.m_nActiveDevice;
		m_tKeys = (int[])oInput_.m_tKeys.clone();
		m_tPad = (int[])oInput_.m_tPad.clone();
	}

	static String GetActionName(int nAction_)
	{
		return Text.Get("&Action_" + nAction_ + "&");
	}

	// action of the key, -1 when none
	int GetKeybAction(int nKey_)
	{
		for (int i = 0; i < ACTION_NUM; i++)
			if (m_tKeys[i] == nKey_)
				return i;
		return -1;
	}

	int GetKeybActionKey(int nAction_)
	{
		return m_tKeys[nAction_];
	}

	void SetKeybActionKey(int nAction_, int nKey_)
	{
		m_tKeys[nAction_] = nKey_;
	}

	// action of a pad button or POV direction, -1 when none
	int GetPadAction(int nCode_)
	{
		for (int i = 0; i < ACTION_NUM; i++)
			if (m_tPad[i] == nCode_)
				return i;
		return -1;
	}

	// action of an axis moved to fDelta_
	int GetPadAction(int nAxis_, float fDelta_)
	{
		return GetPadAction(PAD_AXIS + 2 * nAxis_ + (fDelta_ < 0.0f ? 0 : 1));
	}

	void SetPadActionKey(int nAction_, int nCode_)
	{
		m_tPad[nAction_] = nCode_;
	}

	String GetPadActionKeyName(int nAction_)
	{
		int nCode = m_tPad[nAction_];
		if (nCode >= PAD_AXIS)
			return Text.Get("&Pad_Axis& ") + (nCode - PAD_AXIS) / 2 + ((nCode & 1) == 0 ? "-" : "+");
		if (nCode >= PAD_BUTTON)
			return Text.Get("&Pad_Button& ") + (nCode - PAD_BUTTON + 1);
		return Text.Get("&Pad_POV& ") + nCode;
	}

	//----------------------------------------------------------
	// Device(d), Key(action, key) and Pad(action, code) lines in the profile's controls file
	void Load()
	{
		ParseKeyword root = GameObject.ParseFile(Saver.GetFullPathControl(CONTROLS_FILE));
		for (ParseKeyword key = root; key != null; key = key.GetNext())
		{
			int nAction = key.GetIParam(0);
			if (key.Equals("Device"))
				m_nActiveDevice = (byte)nAction;
			else if (key.Equals("Key") && nAction >= 0 && nAction < ACTION_NUM)
				m_tKeys[nAction] = key.GetIParam(1);
			else if (key.Equals("Pad") && nAction >= 0 && nAction < ACTION_NUM)
				m_tPad[nAction] = key.GetIParam(1);
		}
	}

	void Save()
	{
		try
		{
			FileWriter w = new FileWriter(FSFile.Resolve(Saver.GetFullPathControl(CONTROLS_FILE), true));
			try
			{
				w.write("Device(" + m_nActiveDevice + ")\n");
				for (int i = 0; i < ACTION_NUM; i++)
					w.write("Key(" + i + ", " + m_tKeys[i] + ")\nPad(" + i + ", " + m_tPad[i] + ")\n");
			}
			finally
			{
				w.close();
			}
		}
		catch (IOException e)
		{
			GameObject.CrashLogError("SpeedwayInput: cannot save controls: " + e.getMessage());
		}
	}
}
