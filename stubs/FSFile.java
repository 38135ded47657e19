// Stand-in for the engine's file layer (FSFile). It maps the game's paths onto the real disk:
// `\` is read as `/`, and each part of the path is matched case-insensitively against the
// working directory (System.getProperty("user.dir")). A relative path not found there is looked
// for in Data/ when it is a bare name, then in the folders added with _add_source. Resolve keeps
// the unmatched tail as written, so the same call gives the path to write to;
// Resolve(path, true) also makes the missing folders for a write.
// It does not read archives or packed files, and keeps no flags of a source beyond its folder.
import java.io.File;
import java.util.ArrayList;

public class FSFile
{
	static ArrayList<String> ms_aSources = new ArrayList<String>();

	File m_cFile;

	public FSFile(String sPath)
	{
		m_cFile = Resolve(sPath);
	}

	public boolean exists()
	{
		return m_cFile.exists();
	}

	public static File Resolve(String sPath)
	{
		return Resolve(sPath, false);
	}

	// bWrite: the parent folders of the result are made when missing.
	public static File Resolve(String sPath, boolean bWrite)
	{
		String sNorm = sPath.replace('\\', '/');
		File cBase = new File(System.getProperty("user.dir"));
		if (sNorm.startsWith("/") || new File(sNorm).isAbsolute())
			cBase = new File("/");
		File cFile = Match(cBase, sNorm);
		if (!cFile.exists() && !new File(sNorm).isAbsolute())
		{
			File cFound = null;
			if (sNorm.indexOf('/') < 0)
				cFound = Match(Match(cBase, "Data"), sNorm);
			for (int i = 0; i < ms_aSources.size() && (cFound == null || !cFound.exists()); i++)
				cFound = Match(Match(cBase, ms_aSources.get(i).replace('\\', '/')), sNorm);
			if (cFound != null && cFound.exists())
				cFile = cFound;
		}
		if (bWrite && cFile.getParentFile() != null)
			cFile.getParentFile().mkdirs();
		return cFile;
	}

	// Walks sPath part by part from cBase: exact name first, then a case-insensitive match;
	// from the first part not found on, the rest is appended as written.
	static File Match(File cBase, String sPath)
	{
		File cCur = cBase;
		boolean bFound = true;
		for (String sPart : sPath.split("/"))
		{
			if (sPart.isEmpty() || sPart.equals("."))
				continue;
			if (sPart.equals(".."))
			{
				cCur = cCur.getParentFile() != null ? cCur.getParentFile() : cCur;
				continue;
			}
			File cNext = new File(cCur, sPart);
			if (bFound && !cNext.exists())
			{
				bFound = false;
				String[] aNames = cCur.list();
				if (aNames != null)
					for (String sName : aNames)
						if (sName.equalsIgnoreCase(sPart))
						{
							cNext = new File(cCur, sName);
							bFound = true;
							break;
						}
			}
			cCur = cNext;
		}
		return cCur;
	}

	public static boolean _exists(String sPath)
	{
		return Resolve(sPath).exists();
	}

	public static boolean _mkdir(String sPath)
	{
		return Resolve(sPath).mkdirs();
	}

	// Adds a folder that later look-ups of relative paths also search.
	public static void _add_source(String sPath, boolean bRead, boolean bWrite, boolean bRecursive)
	{
		if (!ms_aSources.contains(sPath))
			ms_aSources.add(sPath);
	}

	// Paths (sDir + "/" + name, as the caller wrote sDir) of the files in folder sDir, and in its
	// subfolders when bRecursive, whose name matches sName case-insensitively (`*` and `?` as
	// wildcards); null when none.
	public static String[] _search(String sDir, String sName, boolean bRecursive)
	{
		ArrayList<String> aFound = new ArrayList<String>();
		String sRegex = "\\Q" + sName.replace("*", "\\E.*\\Q").replace("?", "\\E.\\Q") + "\\E";
		Search(Resolve(sDir), sDir.replace('\\', '/'), java.util.regex.Pattern.compile(sRegex, java.util.regex.Pattern.CASE_INSENSITIVE), bRecursive, aFound);
		return aFound.isEmpty() ? null : aFound.toArray(new String[0]);
	}

	static void Search(File cDir, String sRel, java.util.regex.Pattern cName, boolean bRecursive, ArrayList<String> aFound)
	{
		File[] aFiles = cDir.listFiles();
		if (aFiles == null)
			return;
		java.util.Arrays.sort(aFiles);
		for (File cFile : aFiles)
			if (cFile.isFile() && cName.matcher(cFile.getName()).matches())
				aFound.add(sRel + "/" + cFile.getName());
		for (File cFile : aFiles)
			if (bRecursive && cFile.isDirectory())
				Search(cFile, sRel + "/" + cFile.getName(), cName, true, aFound);
	}
}
