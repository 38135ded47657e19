import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Test helper: starts the game as the host does, in the project folder, with nothing left over from an
 * earlier run (out/ and Config.scr are deleted first by Clean).
 */
class GameRun
{
	static void Clean()
	{
		Delete(new File("out"));
		new File("Config.scr").delete();
	}

	static void Delete(File f)
	{
		File[] a = f.listFiles();
		if (a != null)
			for (File c : a)
				Delete(c);
		f.delete();
	}

	// Starts the game in this JVM and types the commands.
	static void Start(String... aCommands)
	{
		EngineHost.Start(new String[0]);
		Type(aCommands);
	}

	static void Type(String... aCommands)
	{
		for (String s : aCommands)
			EngineHost.Command(s);
	}

	// The screen or dialog on top, as the host prints it.
	static String Screen()
	{
		UserInterface ui = UserInterface.GetTopUI();
		return ui == null ? "" : ui.ToText();
	}

	// Runs the game in a JVM of its own, as the start command does, with the commands typed on its
	// standard input; gives back what it printed.
	static String Process(String... aCommands) throws Exception
	{
		Process p = Launch(true, new String[0], aCommands);
		p.getOutputStream().close();
		String sOut;
		try (InputStream is = p.getInputStream())
		{
			sOut = new String(is.readAllBytes(), StandardCharsets.UTF_8);
		}
		p.waitFor();
		return sOut;
	}

	// Starts the game in a JVM of its own with the start flags and types the commands; its input stays
	// open (the game runs on until the caller ends it), its output is kept only when asked for.
	static Process Launch(boolean bOutput, String[] aFlags, String... aCommands) throws Exception
	{
		ArrayList<String> cCommand = new ArrayList<String>(Arrays.asList(new File(System.getProperty("java.home"), "bin/java").getPath(),
			"-cp", System.getProperty("java.class.path"), "EngineHost"));
		cCommand.addAll(Arrays.asList(aFlags));
		ProcessBuilder pb = new ProcessBuilder(cCommand);
		pb.redirectError(ProcessBuilder.Redirect.DISCARD);
		if (!bOutput)
			pb.redirectOutput(ProcessBuilder.Redirect.DISCARD);
		Process p = pb.start();
		OutputStream os = p.getOutputStream();
		os.write((String.join("\n", aCommands) + "\n").getBytes(StandardCharsets.UTF_8));
		os.flush();
		return p;
	}
}
