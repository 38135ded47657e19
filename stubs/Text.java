// Stand-in for the engine's text table (Text): the game's texts by key, loaded from the files
// the code names. Table file format (the keyword format of ParseKeyword), one entry a line:
//   Key("value")               e.g.  SGP3_Title("Speedway Grand Prix")
//   // comment                 `!` header lines and `!include` work as in every keyword file.
// The key is written without ampersands; the value in quotes may hold no `"`; `\n` in a value
// stands for a line break. A later entry of the same key replaces the earlier one, and each
// FromFile adds to the table.
// Get replaces every `&Key&` in the string by its value; a key not in the table stays as written
// (`&Key&`), and text outside ampersands is kept, so Get("&Team&:  ") gives "Team:  ".
// It does not switch languages.
import java.util.HashMap;

public class Text
{
	static HashMap<String, String> ms_cTable = new HashMap<String, String>();

	public static boolean FromFile(String sPath)
	{
		return Load(ms_cTable, sPath);
	}

	public static String Get(String sText)
	{
		return Replace(ms_cTable, sText);
	}

	// Shared with SText: reads the entries of a table file into cTable; false when it is missing.
	static boolean Load(HashMap<String, String> cTable, String sPath)
	{
		ParseKeyword cKey = ParseKeyword.FromFile(sPath);
		if (cKey == null)
			return false;
		for (; cKey != null; cKey = cKey.GetNext())
			cTable.put(cKey.GetName(), cKey.GetSParam(0).replace("\\n", "\n"));
		return true;
	}

	static String Replace(HashMap<String, String> cTable, String sText)
	{
		if (sText == null)
			return null;
		StringBuilder sb = new StringBuilder();
		int iPos = 0;
		while (true)
		{
			int iStart = sText.indexOf('&', iPos);
			int iEnd = iStart < 0 ? -1 : sText.indexOf('&', iStart + 1);
			if (iEnd < 0)
				break;
			String sValue = cTable.get(sText.substring(iStart + 1, iEnd));
			if (sValue == null)
			{
				// not a key: keep the first `&` and look on from the second one
				sb.append(sText, iPos, iEnd);
				iPos = iEnd;
				continue;
			}
			sb.append(sText, iPos, iStart).append(sValue);
			iPos = iEnd + 1;
		}
		return sb.append(sText.substring(iPos)).toString();
	}
}
