// Stand-in for the engine: the host program (main class) that does the engine's part for SpeedwayGame.
// Does: constructs SpeedwayGame, calls OnPreInitialize(args) and OnInitialize(), runs frames at a fixed
// step (due CallMethodIn/Every calls, the frames of the active modules and of the objects active on
// them, end-of-frame calls), reads typed commands from standard input (key, click, text, slide, wait,
// screen, quit; end of input = quit; click/text/slide go to the topmost screen holding the element),
// runs a server's frames in real time while no command waits (so it answers other processes' server
// queries), and prints every screen shown as text. Quit ends like the
// engine's exit: the game's OnDestroy. Errors are reported (a missing class by its name) and the run
// goes on.
// Does not: open a window, draw, play sound or simulate physics.
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class EngineHost
{
	static final float STEP = 1.0f / 50.0f;

	static Game sm_cGame = null;
	static boolean sm_bRunning = false;
	static HashSet<String> sm_aReported = new HashSet<String>();

	public static void main(String[] args) throws InterruptedException
	{
		Start(args);
		// Lines are read on a thread of their own, so that a server goes on in real time while no
		// command waits and answers other processes' queries; the end of input is an empty list.
		BlockingQueue<List<String>> cLines = new LinkedBlockingQueue<List<String>>();
		Thread cReader = new Thread(() -> {
			BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
			try
			{
				for (String sLine; (sLine = in.readLine()) != null; )
					cLines.add(List.of(sLine));
			}
			catch (IOException e)
			{
			}
			cLines.add(List.of());
		});
		cReader.setDaemon(true);
		cReader.start();
		while (sm_bRunning)
		{
			List<String> cLine = GameObject.AmIServer() ? cLines.poll((long)(STEP * 1000), TimeUnit.MILLISECONDS) : cLines.take();
			if (cLine == null)
				Frames(STEP);
			else if (cLine.isEmpty() || !Command(cLine.get(0)))
				break;
		}
		Stop();
	}

	// Constructs the game, its start-up calls, then 1 s of frames.
	public static void Start(String[] args)
	{
		GameObject.LoadSettings();
		sm_bRunning = true;
		try
		{
			sm_cGame = new SpeedwayGame();
			sm_cGame.OnPreInitialize(args);
			sm_cGame.OnInitialize();
		}
		catch (Throwable t)
		{
			Report(t);
		}
		Frames(1.0f);
	}

	// One typed command, then 1 s of frames (wait: the time given). False once the game has ended.
	public static boolean Command(String sLine)
	{
		if (!sm_bRunning)
			return false;
		String[] a = sLine.trim().split("\\s+", 3);
		String sCmd = a[0].toLowerCase();
		if (sCmd.length() == 0 || sCmd.startsWith("#"))
			return true;
		float fFrames = 1.0f;
		int nArgs = sCmd.equals("slide") ? 3 : sCmd.equals("key") || sCmd.equals("wait") || sCmd.equals("click") || sCmd.equals("text") ? 2 : 1;
		float fValue = 0.0f;
		try
		{
			if (a.length < nArgs)
				throw new NumberFormatException();
			if (sCmd.equals("key") || sCmd.equals("wait"))
				fValue = Float.parseFloat(a[1]);
			else if (sCmd.equals("slide"))
				fValue = Float.parseFloat(a[2]);
		}
		catch (NumberFormatException e)
		{
			System.out.println("[host] bad command: " + sLine.trim());
			return true;
		}
		try
		{
			if (sCmd.equals("quit"))
			{
				Stop();
				return false;
			}
			else if (sCmd.equals("key"))
				Key((int)fValue);
			else if (sCmd.equals("wait"))
				fFrames = fValue;
			else if (sCmd.equals("screen"))
			{
				UserInterface ui = UserInterface.GetTopUI();
				System.out.print(ui == null ? "(no screen)\n" : ui.ToText());
			}
			else if (nArgs == 1)
				System.out.println("[host] unknown command: " + sLine.trim());
			else
			{
				UserInterface ui = HolderOf(a[1]);
				if (ui == null)
					System.out.println("[host] " + sLine.trim() + ": no screen");
				else if (sCmd.equals("click"))
					Click(ui, a[1]);
				else if (sCmd.equals("text"))
					ui.EnterText(a[1], a.length > 2 ? a[2] : "");
				else
					ui.Slide(a[1], fValue);
			}
		}
		catch (Throwable t)
		{
			Report(t);
		}
		Frames(fFrames);
		return sm_bRunning;
	}

	// The screen or dialog that the mouse reaches the element on: the topmost visible one holding
	// it (the top one when none does). An id may be a path of ids, one inside the other: A/B.
	static UserInterface HolderOf(String sId)
	{
		for (int i = UserInterface.sm_cOrder.size() - 1; i >= 0; i--)
		{
			UserInterface ui = (UserInterface)UserInterface.sm_cOrder.get(i);
			if (ui.m_bVisible && Find(ui, sId) != null)
				return ui;
		}
		return UserInterface.GetTopUI();
	}

	static UIWindow Find(UIWindow w, String sPath)
	{
		for (String sId : sPath.split("/"))
			if (w != null)
				w = w.GetElem(sId);
		return w;
	}

	// A mouse click: the element's press (10) and release (11) commands, then the screen's click
	// (command 0), as the engine sends them.
	static void Click(UserInterface ui, String sId)
	{
		UIWindow e = Find(ui, sId);
		if (e != null && ui.m_bProcessMouse && e.IsActuallyVisible() && !e.m_bDisabled)
		{
			// as with a mouse: the press, a frame later the release and the click
			e.Command(e, 10);
			Frame();
			e.Command(e, 11);
		}
		ui.Click(sId);
	}

	// A key press and release. While the framework's chat edit is open it takes the keyboard alone,
	// as a text field does.
	static void Key(int nCode)
	{
		char ch = KeyChar(nCode);
		GameMode cChat = GameMode.cSingleton;
		if (cChat != null && cChat.m_bChatEditActive)
		{
			cChat.OnInputKey(nCode, true, ch);
			cChat.OnInputKey(nCode, false, ch);
			return;
		}
		KeyEdge(nCode, true, ch);
		KeyEdge(nCode, false, ch);
	}

	// A key press or release: to the game, to the objects that registered key requests and to the
	// screen on top.
	static void KeyEdge(int nCode, boolean bPressed, char ch)
	{
		if (nCode >= 0 && nCode < GameObject.sm_aKeys.length)
			GameObject.sm_aKeys[nCode] = bPressed;
		if (sm_cGame != null)
			sm_cGame.OnInputKey(nCode, bPressed, ch);
		for (GameObject o : new ArrayList<GameObject>(GameObject.sm_aObjects))
			if (o != sm_cGame && o.m_bKeyRequest && !o.m_bDeleted)
				o.OnInputKey(nCode, bPressed, ch);
		UserInterface ui = UserInterface.GetTopUI();
		if (ui != null)
			ui.HandleKey(nCode, bPressed, ch);
	}

	static final String KEY_CHARS_1 = "1234567890-=";   // scan codes 2..13
	static final String KEY_CHARS_2 = "qwertyuiop[]";   // 16..27
	static final String KEY_CHARS_3 = "asdfghjkl;'`";   // 30..41
	static final String KEY_CHARS_4 = "\\zxcvbnm,./";   // 43..53

	static char KeyChar(int nCode)
	{
		if (nCode >= 2 && nCode <= 13) return KEY_CHARS_1.charAt(nCode - 2);
		if (nCode >= 16 && nCode <= 27) return KEY_CHARS_2.charAt(nCode - 16);
		if (nCode >= 30 && nCode <= 41) return KEY_CHARS_3.charAt(nCode - 30);
		if (nCode >= 43 && nCode <= 53) return KEY_CHARS_4.charAt(nCode - 43);
		if (nCode == 57) return ' ';
		if (nCode == 28) return '\r';
		if (nCode == 14) return '\b';
		if (nCode == 1) return (char)27;
		return 0;
	}

	// Runs frames at the fixed step for the time given.
	public static void Frames(float fSeconds)
	{
		int n = Math.round(fSeconds / STEP);
		for (int i = 0; i < n && sm_bRunning; i++)
		{
			Frame();
			if (GameObject.sm_bExit)
				Stop();
		}
	}

	static void Frame()
	{
		GameObject.sm_fStep = STEP;
		GameObject.sm_fAbsTime += STEP;
		GameObject.RunCalls(false);
		Game.AnswerFreeMsgs();
		for (Module m : new ArrayList<Module>(Module.sm_aActiveModules))
			if (m.m_bActive)
			{
				try
				{
					m.RunFrame(STEP);
				}
				catch (Throwable t)
				{
					Report(t);
				}
			}
		for (GameObject o : new ArrayList<GameObject>(GameObject.sm_aActiveGlobal))
		{
			try
			{
				o.OnFrame();
				o.OnPostUpdate();
			}
			catch (Throwable t)
			{
				Report(t);
			}
		}
		GameObject.RunCalls(true);
	}

	// Ends the run like the engine's exit: the game's OnDestroy (once).
	public static void Stop()
	{
		if (!sm_bRunning)
			return;
		sm_bRunning = false;
		try
		{
			if (sm_cGame != null)
				sm_cGame.OnDestroy();
		}
		catch (Throwable t)
		{
			Report(t);
		}
		System.out.flush();
	}

	// A screen or dialog was shown: printed as text.
	static void OnScreenShown(UserInterface ui)
	{
		System.out.print(ui.ToText());
		System.out.flush();
	}

	// An error of the game's code: a missing class is named; each distinct error is reported once
	// on standard output, with its stack trace on standard error.
	static void Report(Throwable t)
	{
		String sMsg;
		if (t instanceof NoClassDefFoundError)
			sMsg = "missing class: " + t.getMessage().replace('/', '.');
		else
		{
			// where in the game's (or stand-ins') code: the first frame outside the Java library
			StackTraceElement cAt = null;
			for (StackTraceElement e : t.getStackTrace())
				if (cAt == null && !e.getClassName().startsWith("java.") && !e.getClassName().startsWith("jdk."))
					cAt = e;
			sMsg = "error: " + t + (cAt != null ? " at " + cAt : "");
		}
		if (!sm_aReported.add(sMsg))
			return;
		System.out.println("[host] " + sMsg);
		t.printStackTrace();
	}
}
