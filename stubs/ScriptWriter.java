// Stand-in for the engine's ScriptWriter: writes a keyword file line by line (the format
// ParseKeyword reads). Open makes the missing folders (FSFile.Resolve for a write) and empties
// the file; Write puts one line; NewLine an empty line; Close ends the file. Text is UTF-8.
// Nothing is checked or formatted: the caller writes whole lines.
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

public class ScriptWriter
{
	PrintWriter m_cOut;

	public boolean Open(String sPath)
	{
		Close();
		try
		{
			m_cOut = new PrintWriter(new FileWriter(FSFile.Resolve(sPath, true), java.nio.charset.StandardCharsets.UTF_8));
			return true;
		}
		catch (IOException e)
		{
			m_cOut = null;
			return false;
		}
	}

	public void Write(String sLine)
	{
		if (m_cOut != null)
			m_cOut.print(sLine + "\n");
	}

	public void NewLine()
	{
		Write("");
	}

	public void Close()
	{
		if (m_cOut != null)
			m_cOut.close();
		m_cOut = null;
	}
}
