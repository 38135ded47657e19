// Stand-in for the engine's keyword tree (ParseKeyword), a real parser of the `.scr` keyword files.
// Format read:
//   Name(p1, p2, ...)          one keyword; the parameters are read by position, the first is 0.
//                              A parameter is a "quoted string" (no escapes: a backslash is a plain
//                              character; the quotes are dropped) or a bare word / number up to the
//                              next `,` or `)`, spaces around it trimmed. `Name()` and a bare `Name`
//                              are keywords without parameters.
//   Name(...) { ... }          children in braces (the `{` may stand on the next line).
//   // text                    comment up to the end of the line.
//   !line                      header line (the engine's type list, e.g. `!Result(s,s,i)`): skipped.
//   !include file              the keywords of another file are read in its place; also
//   !include("file")           written as `!include "file"`. The name is looked for next to the
//                              including file, then through FSFile.Resolve; a missing file adds nothing.
// Keywords of one level are chained by GetNext, the first child is GetChild. Equals compares the
// name ignoring case. A number getter gives 0 for a missing or non-numeric parameter, GetSParam
// gives "" for a missing one. Header types are not checked, nothing is localized and delete frees nothing.
import java.io.File;
import java.util.ArrayList;

public class ParseKeyword
{
	String m_sName;
	ArrayList<String> m_aParams = new ArrayList<String>();
	ParseKeyword m_cNext;
	ParseKeyword m_cChild;

	// parser state of one file
	static class Source
	{
		String m_sText;
		int m_iPos;
		File m_cFile;
		int m_iDepth;
	}

	public ParseKeyword(String sName)
	{
		m_sName = sName;
	}

	// The first keyword of the file, or null when the file is missing or holds no keyword.
	public static ParseKeyword FromFile(String sPath)
	{
		return ParseFile(FSFile.Resolve(sPath), 0);
	}

	static ParseKeyword ParseFile(File cFile, int iDepth)
	{
		if (!cFile.isFile() || iDepth > 16)
			return null;
		Source s = new Source();
		try
		{
			s.m_sText = Read(cFile);
		}
		catch (java.io.IOException e)
		{
			return null;
		}
		s.m_cFile = cFile;
		s.m_iDepth = iDepth;
		return ParseList(s);
	}

	// The file's text: UTF-8 (a leading byte order mark dropped), else read as ISO-8859-1.
	static String Read(File cFile) throws java.io.IOException
	{
		byte[] aBytes = java.nio.file.Files.readAllBytes(cFile.toPath());
		try
		{
			String sText = java.nio.charset.StandardCharsets.UTF_8.newDecoder().decode(java.nio.ByteBuffer.wrap(aBytes)).toString();
			return sText.startsWith("\uFEFF") ? sText.substring(1) : sText;
		}
		catch (java.nio.charset.CharacterCodingException e)
		{
			return new String(aBytes, java.nio.charset.StandardCharsets.ISO_8859_1);
		}
	}

	// Reads keywords up to the end of the text or a `}`; returns the first of them.
	static ParseKeyword ParseList(Source s)
	{
		ParseKeyword cFirst = null, cLast = null;
		String t = s.m_sText;
		while (true)
		{
			SkipBlank(s);
			if (s.m_iPos >= t.length() || t.charAt(s.m_iPos) == '}')
				break;
			char c = t.charAt(s.m_iPos);
			ParseKeyword cNew = null;
			if (c == '!' && AtLineStart(s))
			{
				int iEnd = t.indexOf('\n', s.m_iPos);
				if (iEnd < 0)
					iEnd = t.length();
				String sLine = t.substring(s.m_iPos + 1, iEnd).trim();
				s.m_iPos = iEnd;
				if (sLine.regionMatches(true, 0, "include", 0, 7))
					cNew = Include(s, sLine.substring(7));
			}
			else if (c == '{')
			{
				s.m_iPos++;
				if (cLast == null)
					cNew = cLast = new ParseKeyword("");
				ParseKeyword cChildren = ParseList(s);
				AppendChildren(cLast, cChildren);
				Skip(s, '}');
			}
			else if (c == '(' || c == ')' || c == ',' || c == ';' || c == '"')
				s.m_iPos++;
			else
				cNew = ParseOne(s);
			if (cNew == null || cNew == cLast)
				continue;
			if (cFirst == null)
				cFirst = cNew;
			else
				cLast.m_cNext = cNew;
			cLast = cNew;
			while (cLast.m_cNext != null)
				cLast = cLast.m_cNext;
		}
		return cFirst;
	}

	static void AppendChildren(ParseKeyword cKey, ParseKeyword cChildren)
	{
		if (cKey.m_cChild == null)
		{
			cKey.m_cChild = cChildren;
			return;
		}
		ParseKeyword c = cKey.m_cChild;
		while (c.m_cNext != null)
			c = c.m_cNext;
		c.m_cNext = cChildren;
	}

	static ParseKeyword Include(Source s, String sRest)
	{
		String sName = sRest.trim();
		if (sName.startsWith("("))
			sName = sName.substring(1, sName.lastIndexOf(')') > 0 ? sName.lastIndexOf(')') : sName.length()).trim();
		if (sName.startsWith("\"") && sName.indexOf('"', 1) > 0)
			sName = sName.substring(1, sName.indexOf('"', 1));
		if (sName.isEmpty())
			return null;
		File cFile = FSFile.Match(s.m_cFile.getAbsoluteFile().getParentFile(), sName.replace('\\', '/'));
		if (!cFile.isFile())
			cFile = FSFile.Resolve(sName);
		return ParseFile(cFile, s.m_iDepth + 1);
	}

	// Name, optional parameter list, optional children.
	static ParseKeyword ParseOne(Source s)
	{
		String t = s.m_sText;
		int iStart = s.m_iPos;
		while (s.m_iPos < t.length() && "(){},;\"".indexOf(t.charAt(s.m_iPos)) < 0 && !Character.isWhitespace(t.charAt(s.m_iPos)) && !t.startsWith("//", s.m_iPos))
			s.m_iPos++;
		ParseKeyword cKey = new ParseKeyword(t.substring(iStart, s.m_iPos));
		while (s.m_iPos < t.length() && (t.charAt(s.m_iPos) == ' ' || t.charAt(s.m_iPos) == '\t'))
			s.m_iPos++;
		if (s.m_iPos < t.length() && t.charAt(s.m_iPos) == '(')
		{
			s.m_iPos++;
			ParseParams(s, cKey);
		}
		int iAfter = s.m_iPos;
		SkipBlank(s);
		if (s.m_iPos < t.length() && t.charAt(s.m_iPos) == '{')
		{
			s.m_iPos++;
			cKey.m_cChild = ParseList(s);
			Skip(s, '}');
		}
		else
			s.m_iPos = iAfter;
		return cKey;
	}

	static void ParseParams(Source s, ParseKeyword cKey)
	{
		String t = s.m_sText;
		boolean bAny = false;
		while (s.m_iPos < t.length())
		{
			while (s.m_iPos < t.length() && Character.isWhitespace(t.charAt(s.m_iPos)))
				s.m_iPos++;
			if (s.m_iPos >= t.length())
				break;
			char c = t.charAt(s.m_iPos);
			if (c == ')')
			{
				if (bAny)
					cKey.m_aParams.add("");
				s.m_iPos++;
				return;
			}
			String sParam;
			if (c == '"')
			{
				int iEnd = t.indexOf('"', s.m_iPos + 1);
				if (iEnd < 0)
					iEnd = t.length();
				sParam = t.substring(s.m_iPos + 1, iEnd);
				s.m_iPos = Math.min(iEnd + 1, t.length());
				while (s.m_iPos < t.length() && t.charAt(s.m_iPos) != ',' && t.charAt(s.m_iPos) != ')')
					s.m_iPos++;
			}
			else
			{
				int iStart = s.m_iPos;
				while (s.m_iPos < t.length() && t.charAt(s.m_iPos) != ',' && t.charAt(s.m_iPos) != ')' && t.charAt(s.m_iPos) != '\n')
					s.m_iPos++;
				sParam = t.substring(iStart, s.m_iPos).trim();
				if (s.m_iPos < t.length() && t.charAt(s.m_iPos) == '\n')
				{
					cKey.m_aParams.add(sParam);
					return;
				}
			}
			if (s.m_iPos < t.length() && t.charAt(s.m_iPos) == ',')
			{
				s.m_iPos++;
				bAny = true;
				cKey.m_aParams.add(sParam);
				continue;
			}
			cKey.m_aParams.add(sParam);
			if (s.m_iPos < t.length())
				s.m_iPos++;
			return;
		}
	}

	// Skips white space and `//` comments.
	static void SkipBlank(Source s)
	{
		String t = s.m_sText;
		while (s.m_iPos < t.length())
		{
			if (Character.isWhitespace(t.charAt(s.m_iPos)))
				s.m_iPos++;
			else if (t.startsWith("//", s.m_iPos))
			{
				int iEnd = t.indexOf('\n', s.m_iPos);
				s.m_iPos = iEnd < 0 ? t.length() : iEnd;
			}
			else
				break;
		}
	}

	static void Skip(Source s, char c)
	{
		SkipBlank(s);
		if (s.m_iPos < s.m_sText.length() && s.m_sText.charAt(s.m_iPos) == c)
			s.m_iPos++;
	}

	static boolean AtLineStart(Source s)
	{
		for (int i = s.m_iPos - 1; i >= 0 && s.m_sText.charAt(i) != '\n'; i--)
			if (!Character.isWhitespace(s.m_sText.charAt(i)))
				return false;
		return true;
	}

	public String GetName()
	{
		return m_sName;
	}

	public boolean Equals(String sName)
	{
		return m_sName.equalsIgnoreCase(sName);
	}

	public ParseKeyword GetNext()
	{
		return m_cNext;
	}

	public ParseKeyword GetChild()
	{
		return m_cChild;
	}

	public String GetSParam(int i)
	{
		return i >= 0 && i < m_aParams.size() ? m_aParams.get(i) : "";
	}

	// One language only: the parameter as written (callers pass it through Text.Get).
	public String GetSParamLocalized(int i)
	{
		return GetSParam(i);
	}

	public int GetIParam(int i)
	{
		String s = GetSParam(i).trim();
		try
		{
			if (s.startsWith("0x") || s.startsWith("0X"))
				return (int)Long.parseLong(s.substring(2), 16);
			return Integer.parseInt(s);
		}
		catch (NumberFormatException e)
		{
			return (int)GetFParam(i);
		}
	}

	public float GetFParam(int i)
	{
		try
		{
			return Float.parseFloat(GetSParam(i).trim());
		}
		catch (NumberFormatException e)
		{
			return 0;
		}
	}

	// The tree is left to the garbage collector.
	public void delete()
	{
	}
}
