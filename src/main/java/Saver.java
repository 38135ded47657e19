import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

/**
 * Files of the player: each profile has its folder under out/Profiles (the profile itself, its
 * controls and sound settings, and its career slots). A file holds a head word, the Info text of
 * the object (so a list can show it without loading) and the object. The mode names a folder
 * data/Modes/<mode> holding its own SpeedwaySettings files.
 */
public class Saver
{
	static final String PROFILES_DIR = "out/Profiles/";
	static final String DEFAULT_PROFILE = "DefaultProfile";
	static final String MODES_DIR = "data/Modes/";

	static final String SAVE_HEAD = "SAVE";
	static final String SAVE_FILE = "Career";
	static final String SAVE_EXT = ".sav";

	// career slot written by the game itself before each tournament
	static final int AUTO_SAVE = 0;

	//----------------------------------------------------------
	// PATHS
	//----------------------------------------------------------
	static String GetProfileDir(String sNick_)
	{
		return PROFILES_DIR + sNick_ + "/";
	}

	// file of the current profile's folder, e.g. "sound.scr" -> out/Profiles/Nick/sound.scr
	static String GetFullPathControl(String sFile_)
	{
		String sNick = SpeedwayGame.ms_oPlayerProfile != null ? SpeedwayGame.ms_oPlayerProfile.m_sNick : DEFAULT_PROFILE;
		return GetProfileDir(sNick) + sFile_;
	}

	static String GetSlotPath(int iSlot_)
	{
		return GetFullPathControl(SAVE_FILE + iSlot_ + SAVE_EXT);
	}

	//----------------------------------------------------------
	// FILES
	//----------------------------------------------------------
	static boolean Write(String sPath_, String sHead_, Info oObject_)
	{
		try
		{
			ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(FSFile.Resolve(sPath_, true)));
			try
			{
				out.writeUTF(sHead_);
				out.writeUTF(oObject_.GetInfo());
				out.writeObject(oObject_);
			}
			finally
			{
				out.close();
			}
			return true;
		}
		catch (Exception e)
		{
			GameObject.CrashLogError("Saver: cannot write " + sPath_ + ": " + e);
			return false;
		}
	}

	// bObject_ false: reads only the Info text; null when the file is missing or of another head
	static Object Read(String sPath_, String sHead_, boolean bObject_)
	{
		File f = FSFile.Resolve(sPath_);
		if (!f.isFile())
			return null;
		try
		{
			ObjectInputStream in = new ObjectInputStream(new FileInputStream(f));
			try
			{
				if (!in.readUTF().equals(sHead_))
					return null;
				String sInfo = in.readUTF();
				return bObject_ ? in.readObject() : sInfo;
			}
			finally
			{
				in.close();
			}
		}
		catch (Exception e)
		{
			GameObject.CrashLogError("Saver: cannot read " + sPath_ + ": " + e);
			return null;
		}
	}

	//----------------------------------------------------------
	// PROFILES
	//----------------------------------------------------------
	// nicks of the saved profiles, sorted
	static String[] GetProfiles()
	{
		ArrayList cNicks = new ArrayList();
		File[] aDirs = FSFile.Resolve(PROFILES_DIR).listFiles();
		if (aDirs != null)
			for (int i = 0; i < aDirs.length; i++)
				if (new File(aDirs[i], PlayerProfile.PROFILE_FILE).isFile())
					cNicks.add(aDirs[i].getName());
		String[] aNicks = (String[])cNicks.toArray(new String[0]);
		java.util.Arrays.sort(aNicks, String.CASE_INSENSITIVE_ORDER);
		return aNicks;
	}

	static boolean IsProfile(String sNick_)
	{
		String[] aNicks = GetProfiles();
		for (int i = 0; i < aNicks.length; i++)
			if (aNicks[i].equalsIgnoreCase(sNick_))
				return true;
		return false;
	}

	// writes the current player profile as the profile of sNick_
	static boolean SaveProfile(String sNick_)
	{
		return Write(GetProfileDir(sNick_) + PlayerProfile.PROFILE_FILE, PlayerProfile.PROFILE_HEAD, SpeedwayGame.ms_oPlayerProfile);
	}

	/**
	 * Makes the saved profile sNick_ the player profile, with its controls. Reading it also
	 * restores the game options it holds into SpeedwayGame.
	 */
	static boolean LoadProfile(String sNick_)
	{
		PlayerProfile p = (PlayerProfile)Read(GetProfileDir(sNick_) + PlayerProfile.PROFILE_FILE, PlayerProfile.PROFILE_HEAD, true);
		if (p == null)
			return false;
		SetProfile(p);
		SpeedwayGame.m_oInput.Load();
		return true;
	}

	// the player profile and the input that goes with it
	static void SetProfile(PlayerProfile oProfile_)
	{
		if (SpeedwayGame.ms_oPlayerProfile != null)
			SpeedwayGame.ms_oPlayerProfile.Reset();
		SpeedwayGame.ms_oPlayerProfile = oProfile_;
		SpeedwayGame.m_oInput = new SpeedwayInput();
	}

	//----------------------------------------------------------
	// CAREER
	//----------------------------------------------------------
	static boolean SaveGame(int iSlot_)
	{
		return Write(GetSlotPath(iSlot_), SAVE_HEAD, League.GetInstance());
	}

	/**
	 * The saved league replaces the current one (League.readExternal takes the place of the
	 * instance, so there must be one to replace).
	 */
	static boolean LoadGame(int iSlot_)
	{
		if(GetGameInfo(iSlot_) == null)
			return false;
		League.GetInstance();
		return Read(GetSlotPath(iSlot_), SAVE_HEAD, true) != null;
	}

	// Info text of the career in the slot, null when the slot is empty
	static String GetGameInfo(int iSlot_)
	{
		return (String)Read(GetSlotPath(iSlot_), SAVE_HEAD, false);
	}

	//----------------------------------------------------------
	// MODE
	//----------------------------------------------------------
	// The settings are read from the mode's folder; an unknown mode keeps the default files.
	static void LoadMode(String sMode_)
	{
		String sDir = MODES_DIR + sMode_ + "/";
		if (sMode_.length() == 0 || !FSFile.Resolve(sDir).isDirectory())
		{
			GameObject.CrashLogError("Saver: no mode " + sMode_ + "\n");
			return;
		}
		SpeedwaySettings._PHYSICS_SETTINGS_FILENAME = sDir + "SpeedwayPhysics.scr";
		SpeedwaySettings._AI_SETTINGS_FILENAME = sDir + "SpeedwayAI.scr";
		SpeedwaySettings._CAMERA_SETTINGS_FILENAME = sDir + "SpeedwayCameras.scr";
		SpeedwaySettings._TRACK_RECORDS_FILENAME = sDir + "SpeedwayRecords.scr";
		SpeedwaySettings._MISC_SETTINGS_FILENAME = sDir + "SpeedwayMisc.scr";
	}
}
