// Stand-in for the base-game framework: where the net player's own files live: the profile directory
// (the game's out/Profiles folder, made when missing) and the server-settings file in it.
public class NetPlayerProfile
{
	static final String _PROFILE_DIR = "out/Profiles/";
	static final String _SERVER_SETTINGS_FILE = "ServerSettings.scr";

	static String GetCurrentProfileDir()
	{
		if(!FSFile._exists(_PROFILE_DIR))
			FSFile._mkdir(_PROFILE_DIR);
		return _PROFILE_DIR;
	}

	static String GetCurrentServerSettingsFile()
	{
		return GetCurrentProfileDir() + _SERVER_SETTINGS_FILE;
	}
}
