// Stand-in for the base-game framework: the client that asks servers for their info with free messages
// (the LAN scan and the "server info" query). The query travels over UDP to the asked address (from the
// settings, pointing at this machine; another address is not asked) and port, where the engine's server
// answers (Game.AnswerFreeMsgs); a server in this process answers at once. Info is packed and unpacked
// by the game's own PackFreeMsg/UnPackFreeMsg.
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

public class FreeMessagerClient extends GameObject
{
	/**
	 * Milliseconds to wait for a server's answer.
	 */
	static final int ANSWER_TIME = 500;

	/**
	 * Fills cInfo with the info of the server at sAddr:nPort; false when no server answers.
	 */
	static boolean QueryServerInfo(String sAddr, int nPort, INetServerInfo cInfo)
	{
		if(!Query(sAddr, nPort, 0))
			return false;
		cInfo.UnPackFreeMsg(null);
		((NetServerInfoBase)cInfo).SetHostAddr(sAddr);
		return true;
	}

	static boolean QueryServerFullInfo(String sAddr, int nPort, INetServerFullInfo cInfo)
	{
		if(!Query(sAddr, nPort, 1))
			return false;
		cInfo.UnPackFreeMsg(null);
		return true;
	}

	/**
	 * Sends query nWhat (0 server info, 1 full info) and reads the answer into the free message.
	 */
	static boolean Query(String sAddr, int nPort, int nWhat)
	{
		if(!IsThisMachine(sAddr))
			return false;
		try(DatagramSocket cSocket = new DatagramSocket())
		{
			cSocket.setSoTimeout(ANSWER_TIME);
			cSocket.send(new DatagramPacket(new byte[] { (byte)nWhat }, 1, InetAddress.getByName(sAddr), nPort));
			Game.AnswerFreeMsgs();
			DatagramPacket cAnswer = new DatagramPacket(new byte[65507], 65507);
			cSocket.receive(cAnswer);
			FreeMessageRead(cAnswer.getData(), cAnswer.getLength());
			return true;
		}
		catch(IOException e)
		{
			return false;
		}
	}

	static boolean IsThisMachine(String sAddr)
	{
		try
		{
			java.net.InetAddress cAddr = java.net.InetAddress.getByName(sAddr);
			return cAddr.isLoopbackAddress() || java.net.NetworkInterface.getByInetAddress(cAddr) != null;
		}
		catch(java.io.IOException e)
		{
			return false;
		}
	}
}
