/**
 * Encodes versions as major × 10000 + minor × 100 + patch, reports the current one as text with
 * the engine version, locale and region appended, and decides compatibility with a server's
 * version number. Any two numbers in the same hundred are treated as compatible, except for the
 * demo build.
 */
public class GameVersion
{
	public static int _VER_00_00_01	= 901;
		
	public static int _VER_01_00_00	= 10000;//full
	public static int _VER_01_00_01	= 10001;//mpDemo
	public static int _VER_01_01_00 = 10100;//patch 1.10
	public static int _VER_01_02_00 = 10200;//patch 1.20
	public static int _VER_01_04_00 = 10400;//patch 1.40

	public static int _FULL			= GameVersion._VER_01_00_00;
	public static int _MP_DEMO		= GameVersion._VER_01_00_01;
	public static int _PATCH_110	= GameVersion._VER_01_01_00;
	public static int _PATCH_120	= GameVersion._VER_01_02_00;
	public static int _PATCH_140	= GameVersion._VER_01_04_00;
	
    static int     GetCurrent()
	{
		return _PATCH_140;
	}

    static String  GetName()
    {
        return GetName (GetCurrent());
    }
	
	static String  GetShortName()
	{
		return GetShortName (GetCurrent());
	}
	
	static String  GetFullName()
	{
		return GetFullName (GetCurrent());
	}
	
	static int     GetGameTypeForMS()
	{
		return 131072;
	}
	
	static boolean IsVersionCompatible (int nServerVersion)
	{
		int nMyVersion = GetCurrent();
		
		if (nMyVersion == nServerVersion) return true;
		// The demo build matches only an identical server version, which the line above already
		// handles.
		if (nMyVersion == _MP_DEMO)       return false; // Demo nie jest kompatybilne z niczem innym
		return AreNumVersionCompatible (nMyVersion, nServerVersion);
	}

    private static boolean AreNumVersionCompatible (int nNum1, int nNum2)
    {
        // For example, 10400 and 10401 both give 104 and are compatible, while 10400 and 10200
        // give 104 and 102 and are not.
        if ((nNum1 / 100)  == (nNum2 / 100))  // Dwie najmlodsze cyfry pomijane
            return true;
        return false;
    }

	static String GetWrongGameVersionInfo (int nServerVersion)
	{
        String sServerVersion = NetTools.MixString (Text.Get("&DlgText_ServersVersion&"),  GetShortName (nServerVersion));
        String sYourVersion   = NetTools.MixString (Text.Get("&DlgText_YourGameVersion&"), GetShortName (GetCurrent()));
        String sInfo = sServerVersion + "\n" +
                       sYourVersion;

        // Jesli serwer ma nowsza wersje, odsylamy usera na strone z aktualizacjami
        if (nServerVersion>GetCurrent())
        {
            // The updates notice is added only when the server reports a higher number than this
            // build.
            String sVisitWWW = NetTools.MixString (Text.Get("&DlgText_VisitWWW&"),  Text.Get("&SGP3_Updates_URL&"));

            sInfo = sInfo + "\n\n" +
                           sVisitWWW;
        }

        return sInfo;
	}

    static String  GetShortName (int nVal)
    {
        return Text.Get("&GameVersionShort&") + " " + Value2StringAndEngineAndLocale (nVal);
    }

	static String  GetFullName (int nVal)
	{
		return Text.Get("&GameVersion&") + " " + Value2StringAndEngineAndLocale (nVal);
	}

    static String GetName (int nVal)
    {
        return Value2StringAndEngineAndLocale (nVal);
    }

	private static String  Value2StringAndEngineAndLocale (int nValue)
	{
		// When the region is empty, the dash and region suffix are left out.
		String sRegion = GameObject.GetRegionID();
		
		if (sRegion.equals(""))
			return Value2StringAndEngine (nValue) + GameObject.GetLocaleID();

		return Value2StringAndEngine (nValue) + GameObject.GetLocaleID() + "-" + sRegion;
	}

	private static String  Value2StringAndEngine (int nValue)
	{
		return Value2String (nValue) + "." + GameObject.GetEngineVersion();
	}

	private static String  Value2String (int nValue)
	{
		// For example, 10400 gives patch 0, then 104 gives minor 4 and major 1, producing "1.4.0";
		// 901 produces "0.9.1".
		int nPart3 = nValue % 100;
		
		nValue /= 100;
		
		int nPart2 = nValue % 100;
		
		nValue /= 100;
		
		int nPart1 = nValue; 
		
		return "" + nPart1 + "." + 
			   nPart2 + "." +
			   nPart3;
	}	
	
}
