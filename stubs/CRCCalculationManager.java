// Stand-in for the base-game framework: works out the CRC of the game data that server and clients must
// share (every file directly in the Data folder, in name order). The server keeps its own value; a client
// computes the same to send. It sends and receives nothing itself.
import java.io.File;
import java.io.FileInputStream;
import java.util.Arrays;
import java.util.zip.CRC32;

public class CRCCalculationManager
{
	boolean m_bServer = false;
	int m_nCRC = 0;

	void Acquire(boolean bServer)
	{
		m_bServer = bServer;
		m_nCRC = Calculate();
	}

	int GetCRC()
	{
		return m_nCRC;
	}

	static int Calculate()
	{
		CRC32 cCRC = new CRC32();
		File[] aFiles = FSFile.Resolve("Data").listFiles();
		if(aFiles == null)
			return 0;
		Arrays.sort(aFiles);
		byte[] aBuf = new byte[8192];
		for(int i = 0; i < aFiles.length; i++)
		{
			if(!aFiles[i].isFile())
				continue;
			try(FileInputStream cIn = new FileInputStream(aFiles[i]))
			{
				for(int n; (n = cIn.read(aBuf)) > 0; )
					cCRC.update(aBuf, 0, n);
			}
			catch(java.io.IOException e)
			{
				GameObject.CrashLogError("CRCCalculationManager: " + e.getMessage() + "\n");
			}
		}
		return (int)cCRC.getValue();
	}
}
