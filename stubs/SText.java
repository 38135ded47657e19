// Stand-in for the engine's second text table (SText), used for the riders' names. Same file
// format and same Get as Text (see Text.java):
//   Key("value")               e.g.  PlayerName01("Jan")
// Get replaces every `&Key&` by its value; a key not in the table stays as written.
// It is a table of its own: SText.FromFile fills it, Text.FromFile does not.
import java.util.HashMap;

public class SText
{
	static HashMap<String, String> ms_cTable = new HashMap<String, String>();

	public static boolean FromFile(String sPath)
	{
		return Text.Load(ms_cTable, sPath);
	}

	public static String Get(String sText)
	{
		return Text.Replace(ms_cTable, sText);
	}
}
