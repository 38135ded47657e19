// Stand-in for the engine: the base object of the engine's Java API.
// Does: the object registry (create by class name via reflection with OnCreate/OnPostCreate,
// InitObject, delete with OnDestroy, look-up by name and class), the scheduler (CallMethodIn/
// Every/OnFrameEnd by method name, also private and package-private methods), objects active on a
// module, key requests, the host's fixed-step clock, logs to standard error, random numbers,
// audio/video settings (held, saved to and read back from files), single-process net answers.
// Does not: draw, play sound, simulate physics or send anything over a network.
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;

/**
 * Objects made through CreateObjectNoInit, and so through CreateObject and CreateObjectNet, are
 * kept in one static list that delete removes them from. Pending calls by method name are kept in
 * a second list that RunCalls drains against sm_fAbsTime. A timed call whose module timer is
 * stopped has its due time pushed back one sm_fStep per pass, so it waits instead of firing. Net
 * messages are built into a shared list that MessageSend only empties, while the free message is
 * turned into typed bytes by FreeMessageBytes and read back by FreeMessageRead. Audio and video
 * settings live in two ordered maps that start from defaults, are overwritten by LoadSettings and
 * are written back as name(value) lines.
 */
public class GameObject
{
	// ---- registry ----
	static ArrayList<GameObject> sm_aObjects = new ArrayList<GameObject>();
	static int sm_nNextID = 1;

	String m_sName = "";
	Module m_cModule = null;
	int m_nUniqueID = 0;
	boolean m_bDeleted = false;
	boolean m_bActiveOnModule = false;
	boolean m_bKeyRequest = false;
	int m_nNetOwnerID = 0;
	int m_nFlags = 0;
	boolean bSG = false;

	public GameObject()
	{
		m_nUniqueID = sm_nNextID++;
	}

	// Creates the object of the class named, in the creator's module, with OnCreate and OnPostCreate.
	public GameObject CreateObject(String sClass)
	{
		GameObject cObj = CreateObjectNoInit(sClass);
		if (cObj != null)
			cObj.InitObject();
		return cObj;
	}

	// Creates the object without its OnCreate: InitObject finishes it.
	public GameObject CreateObjectNoInit(String sClass)
	{
		GameObject cObj = NewInstance(sClass);
		if (cObj == null)
			return null;
		cObj.m_cModule = (this instanceof Module) ? (Module)this : m_cModule;
		sm_aObjects.add(cObj);
		return cObj;
	}

	public GameObject CreateObjectNet(String sClass, int nOwnerID)
	{
		GameObject cObj = CreateObjectNoInit(sClass);
		if (cObj == null)
			return null;
		cObj.m_nNetOwnerID = nOwnerID;
		cObj.InitObject();
		return cObj;
	}

	static GameObject NewInstance(String sClass)
	{
		try
		{
			Constructor<?> cCtor = Class.forName(sClass).getDeclaredConstructor();
			cCtor.setAccessible(true);
			return (GameObject)cCtor.newInstance();
		}
		catch (ClassNotFoundException e)
		{
			throw new NoClassDefFoundError(sClass);
		}
		catch (InvocationTargetException e)
		{
			Rethrow(e.getCause());
		}
		catch (ReflectiveOperationException e)
		{
			throw new RuntimeException("Can't create " + sClass + ": " + e);
		}
		return null;
	}

	static void Rethrow(Throwable t)
	{
		if (t instanceof RuntimeException) throw (RuntimeException)t;
		if (t instanceof Error) throw (Error)t;
		throw new RuntimeException(t);
	}

	public void InitObject()
	{
		OnCreate();
		OnPostCreate();
	}

	public void delete()
	{
		if (m_bDeleted)
			return;
		m_bDeleted = true;
		OnDestroy();
		DisableCallMethods();
		DeactivateOnModule();
		m_bKeyRequest = false;
		sm_aObjects.remove(this);
	}

	public void OnCreate() {}
	public void OnPostCreate() {}
	public void OnDestroy() {}
	void OnFrame() {}
	public void OnPostUpdate() {}
	public void OnInputKey(int nKeyCode, boolean bKeyState, char nKeyAscii) {}

	public String GetName()
	{
		return m_sName;
	}

	public void SetName(String sName)
	{
		m_sName = sName;
	}

	public int GetUniqueID()
	{
		return m_nUniqueID;
	}

	public Module GetModule()
	{
		return m_cModule;
	}

	public static GameObject GetObjectByName(String sName)
	{
		for (GameObject o : sm_aObjects)
			if (o.m_sName != null && o.m_sName.equalsIgnoreCase(sName))
				return o;
		return null;
	}

	public static GameObject[] GetObjectsByName(String sName)
	{
		ArrayList<GameObject> a = new ArrayList<GameObject>();
		for (GameObject o : sm_aObjects)
			if (o.m_sName != null && o.m_sName.equalsIgnoreCase(sName))
				a.add(o);
		return a.toArray(new GameObject[0]);
	}

	// Objects of the class named or of its subclasses.
	public static GameObject[] GetObjectsOfClass(String sClass)
	{
		return GetObjectsFromClassModule(sClass, null);
	}

	public static GameObject[] GetObjectsFromClass(String sClass)
	{
		return GetObjectsFromClassModule(sClass, null);
	}

	public static GameObject[] GetObjectsFromClassModule(String sClass, Module cModule)
	{
		ArrayList<GameObject> a = new ArrayList<GameObject>();
		Class<?> c;
		try
		{
			c = Class.forName(sClass);
		}
		catch (ClassNotFoundException e)
		{
			return new GameObject[0];
		}
		for (GameObject o : sm_aObjects)
			if (c.isInstance(o) && (cModule == null || o.m_cModule == cModule))
				a.add(o);
		return a.toArray(new GameObject[0]);
	}

	// ---- objects active on a module (their OnFrame/OnPostUpdate run with the module's frames) ----
	public void ActivateOnModule()
	{
		if (m_bActiveOnModule)
			return;
		m_bActiveOnModule = true;
		Module cModule = m_cModule;
		if (cModule != null && !cModule.m_aActive.contains(this))
			cModule.m_aActive.add(this);
		else if (cModule == null && !sm_aActiveGlobal.contains(this))
			sm_aActiveGlobal.add(this);
	}

	public void DeactivateOnModule()
	{
		m_bActiveOnModule = false;
		if (m_cModule != null)
			m_cModule.m_aActive.remove(this);
		sm_aActiveGlobal.remove(this);
	}

	public void DeactivateOnModuleAlways()
	{
		DeactivateOnModule();
	}

	public boolean IsActiveOnModule()
	{
		return m_bActiveOnModule;
	}

	static ArrayList<GameObject> sm_aActiveGlobal = new ArrayList<GameObject>();

	// ---- scheduler ----
	static class Call
	{
		GameObject m_cObj;
		String m_sMethod;
		double m_fDue;
		float m_fPeriod;  // > 0: every
		boolean m_bFrameEnd;
	}
	static ArrayList<Call> sm_aCalls = new ArrayList<Call>();

	public void CallMethodIn(String sMethod, float fDelay)
	{
		AddCall(sMethod, fDelay, 0.0f, false);
	}

	public void CallMethodEvery(String sMethod, float fPeriod)
	{
		AddCall(sMethod, fPeriod, fPeriod, false);
	}

	public void CallOnFrameEnd(String sMethod)
	{
		AddCall(sMethod, 0.0f, 0.0f, true);
	}

	void AddCall(String sMethod, float fDelay, float fPeriod, boolean bFrameEnd)
	{
		Call c = new Call();
		c.m_cObj = this;
		c.m_sMethod = sMethod;
		c.m_fDue = sm_fAbsTime + fDelay;
		c.m_fPeriod = fPeriod;
		c.m_bFrameEnd = bFrameEnd;
		sm_aCalls.add(c);
	}

	public void DisableCallMethod(String sMethod)
	{
		for (Iterator<Call> it = sm_aCalls.iterator(); it.hasNext(); )
		{
			Call c = it.next();
			if (c.m_cObj == this && c.m_sMethod.equals(sMethod))
				it.remove();
		}
	}

	public void DisableCallMethods()
	{
		for (Iterator<Call> it = sm_aCalls.iterator(); it.hasNext(); )
			if (it.next().m_cObj == this)
				it.remove();
	}

	// Runs the calls that are due (bFrameEnd: the end-of-frame calls). The timed calls of an object
	// whose module's timer is stopped wait meanwhile.
	static void RunCalls(boolean bFrameEnd)
	{
		ArrayList<Call> aDue = new ArrayList<Call>();
		for (Call c : sm_aCalls)
		{
			if (c.m_bFrameEnd != bFrameEnd)
				continue;
			Module cModule = c.m_cObj instanceof Module ? (Module)c.m_cObj : c.m_cObj.m_cModule;
			if (!bFrameEnd && cModule != null && !cModule.m_bTimerRunning)
				c.m_fDue += sm_fStep;
			else if (bFrameEnd || c.m_fDue <= sm_fAbsTime + 1e-6)
				aDue.add(c);
		}
		for (Call c : aDue)
		{
			if (!sm_aCalls.contains(c))
				continue;
			if (c.m_fPeriod > 0.0f)
				c.m_fDue += c.m_fPeriod;
			else
				sm_aCalls.remove(c);
			try
			{
				c.m_cObj.Invoke(c.m_sMethod);
			}
			catch (Throwable t)
			{
				EngineHost.Report(t);
			}
		}
	}

	// Calls a no-argument method by name, looking up the class chain (any visibility).
	void Invoke(String sMethod)
	{
		for (Class<?> c = getClass(); c != null; c = c.getSuperclass())
		{
			Method m;
			try
			{
				m = c.getDeclaredMethod(sMethod);
			}
			catch (NoSuchMethodException e)
			{
				continue;
			}
			try
			{
				m.setAccessible(true);
				m.invoke(this);
			}
			catch (InvocationTargetException e)
			{
				Rethrow(e.getCause());
			}
			catch (IllegalAccessException e)
			{
				throw new RuntimeException(e);
			}
			return;
		}
		LogR("CallMethod: no method " + sMethod + " in " + getClass().getName() + "\n");
	}

	// ---- clock (fixed step, set by the host) ----
	static float sm_fStep = 0.02f;
	static double sm_fAbsTime = 0.0;

	public float GetTimeDelta()
	{
		if (m_cModule != null)
			return m_cModule.m_fTimeDelta;
		return sm_fStep;
	}

	public float GetTime()
	{
		if (m_cModule != null)
			return (float)m_cModule.m_fTime;
		return (float)sm_fAbsTime;
	}

	public static float GetAbsoluteTime()
	{
		return (float)sm_fAbsTime;
	}

	public float ODE_GetCurrentTime()
	{
		return GetTime();
	}

	// ---- logs ----
	public static void LogR(String s)
	{
		System.err.print(s);
	}

	public static void LogD(String s)
	{
		System.err.print(s);
	}

	public static void CrashLogInfo(String s)
	{
		System.err.print("[info] " + s);
	}

	public static void CrashLogError(String s)
	{
		System.err.println("[error] " + s);
	}

	public static void CrashLogTest(String s)
	{
		System.err.print("[test] " + s);
	}

	// ---- profiling: named timers ----
	static ArrayList<String> sm_aProfiles = new ArrayList<String>();
	static ArrayList<Long> sm_aProfileStart = new ArrayList<Long>();

	public static int ProfileAdd(String sGroup, String sName)
	{
		sm_aProfiles.add(sGroup + "." + sName);
		sm_aProfileStart.add(0L);
		return sm_aProfiles.size() - 1;
	}

	public static void ProfileBegin(int nProf)
	{
		if (nProf >= 0 && nProf < sm_aProfileStart.size())
			sm_aProfileStart.set(nProf, System.nanoTime());
	}

	// Milliseconds since ProfileBegin.
	public static float ProfileEnd(int nProf)
	{
		if (nProf < 0 || nProf >= sm_aProfileStart.size())
			return 0.0f;
		return (System.nanoTime() - sm_aProfileStart.get(nProf)) / 1e6f;
	}

	// ---- random ----
	static Random sm_cRandom = new Random();

	public static int RandomInt(int n)
	{
		return n > 0 ? sm_cRandom.nextInt(n) : 0;
	}

	public static float RandomFloat(float f)
	{
		return sm_cRandom.nextFloat() * f;
	}

	public static float RandomFloat(float fMin, float fMax)
	{
		return fMin + sm_cRandom.nextFloat() * (fMax - fMin);
	}

	// ---- files ----
	public static ParseKeyword ParseFile(String sPath)
	{
		return ParseKeyword.FromFile(sPath);
	}

	public static boolean DoesFileExist(String sPath)
	{
		return FSFile.Resolve(sPath).exists();
	}

	// CRC32 of nLen bytes from nStart (-1: to the end); 0 when the file is missing.
	public static int FileCRC32(String sPath, int nStart, int nLen)
	{
		try
		{
			byte[] a = Files.readAllBytes(FSFile.Resolve(sPath).toPath());
			int nEnd = nLen < 0 ? a.length : Math.min(a.length, nStart + nLen);
			java.util.zip.CRC32 crc = new java.util.zip.CRC32();
			if (nStart < nEnd)
				crc.update(a, nStart, nEnd - nStart);
			return (int)crc.getValue();
		}
		catch (IOException e)
		{
			return 0;
		}
	}

	// Signed distance of vPos from the plane through vPoint with the normal vNormal.
	public static float PlaneDistance(Vector vNormal, Vector vPoint, Vector vPos)
	{
		return vPos.SubStatic(vPoint).Dot(vNormal);
	}

	public static String TextToUpperCase(String s)
	{
		return s.toUpperCase();
	}

	// ---- system ----
	public static String GetWindowsUserName()
	{
		return System.getProperty("user.name");
	}

	public static String RegKeyReadString(String sKey, String sValue)
	{
		return "";
	}

	public static String GetLocaleID()
	{
		return java.util.Locale.getDefault().getLanguage();
	}

	public static String GetRegionID()
	{
		return java.util.Locale.getDefault().getCountry();
	}

	public static int GetEngineVersion()
	{
		return 0;
	}

	// ---- key requests ----
	public void RegisterKeyRequest() { m_bKeyRequest = true; }
	public void UnregisterKeyRequest() { m_bKeyRequest = false; }
	public boolean IsRegisteredKeyRequest() { return m_bKeyRequest; }
	public void RegisterMouseButtonRequest() {}
	public void UnregisterMouseButtonRequest() {}
	public void RegisterMouseAxisRequest() {}
	public void UnregisterMouseAxisRequest() {}
	public void RegisterJoyButtonRequest() {}
	public void UnregisterJoyButtonRequest() {}
	public void RegisterJoyAxisRequest() {}
	public void UnregisterJoyAxisRequest() {}

	static boolean[] sm_aKeys = new boolean[256];

	// A key event sent into the engine's input, as if typed.
	public static void CallOnInputKeyGlobal(int nKey, boolean bState, int nAscii)
	{
		EngineHost.KeyEdge(nKey, bState, (char)nAscii);
	}

	public static boolean GetKeyState(int nKey)
	{
		return nKey >= 0 && nKey < sm_aKeys.length && sm_aKeys[nKey];
	}

	public static String GetKeyName(int nKey)
	{
		return "KEY_" + nKey;
	}

	// ---- net: a single process; a local game is no net game ----
	static int sm_nNetRole = 0;  // 0 none, 1 server, 2 client
	static boolean sm_bDedicated = false;

	public static boolean IsNetGame() { return sm_nNetRole != 0; }
	public static boolean AmIServer() { return sm_nNetRole == 1; }
	public static boolean AmIClient() { return sm_nNetRole == 2; }
	public static boolean IsServer() { return sm_nNetRole == 1; }
	public static boolean IsDedicatedServer() { return sm_nNetRole == 1 && sm_bDedicated; }
	public static int GetPeersCount() { return sm_nNetRole == 2 ? 1 : 0; }

	static int sm_nServerState = 0;
	static String sm_sServerLevel = "";
	public static void SetServerState(int nState, String sLevel) { sm_nServerState = nState; sm_sServerLevel = sLevel; }
	public static int GetServerState() { return sm_nServerState; }
	public static void ShutdownServer() { sm_nNetRole = 0; sm_nServerState = 0; }
	public static void DeleteClient() { if (sm_nNetRole == 2) sm_nNetRole = 0; }
	// A client's question to the server about the level's state: no answer arrives in a single process.
	static String sm_sCheckedLevel = null;
	public static void CheckServerStateStart(String sLevel) { sm_sCheckedLevel = sLevel; }
	public static int CheckServerState() { return 0; }

	// Address of a net host: the hosts of a single process are all on this machine.
	public static String GetHostIP(int nHost)
	{
		return java.net.InetAddress.getLoopbackAddress().getHostAddress();
	}

	public void EnableReplicationInterpolation(boolean b, float f1, float f2) {}

	public int GetNetID() { return m_nUniqueID; }
	public int GetNetOwnerID() { return m_nNetOwnerID; }
	// This process owns what it created locally (owner 0) and the server's own objects (negative ids).
	public boolean GetNetIsOwner() { return m_nNetOwnerID <= 0; }

	// A message being built, and the one being read (nothing arrives in a single process).
	static ArrayList<Object> sm_aOut = new ArrayList<Object>();
	static int sm_nOutId = 0;
	static ArrayDeque<Object> sm_aIn = new ArrayDeque<Object>();
	static int sm_nInId = 0;
	static int sm_nInSender = 0;

	public void MessageNew(int nId) { sm_aOut.clear(); sm_nOutId = nId; }
	public void MessagePackInt(int n) { sm_aOut.add(n); }
	public void MessagePackFloat(float f) { sm_aOut.add(f); }
	public void MessagePackBoolean(boolean b) { sm_aOut.add(b); }
	public void MessagePackString(String s) { sm_aOut.add(s); }
	public void MessageEnd() {}
	public void MessageSend() { sm_aOut.clear(); }
	public void MessageSendHost(int nHost) { sm_aOut.clear(); }
	public int MessageGetId() { return sm_nInId; }
	public int MessageGetSenderId() { return sm_nInSender; }
	public int MessageUnPackInt() { Object o = sm_aIn.poll(); return o instanceof Number ? ((Number)o).intValue() : 0; }
	public float MessageUnPackFloat() { Object o = sm_aIn.poll(); return o instanceof Number ? ((Number)o).floatValue() : 0.0f; }
	public boolean MessageUnPackBoolean() { Object o = sm_aIn.poll(); return o instanceof Boolean && (Boolean)o; }
	public String MessageUnPackString() { Object o = sm_aIn.poll(); return o instanceof String ? (String)o : ""; }

	// The free message: packed values are read back in the same order.
	static ArrayDeque<Object> sm_aFree = new ArrayDeque<Object>();

	public static void FreeMessageNew() { sm_aFree.clear(); }
	public static void FreeMessagePackInt(int n) { sm_aFree.add(n); }
	public static void FreeMessagePackBoolean(boolean b) { sm_aFree.add(b); }
	public static void FreeMessagePackString(String s) { sm_aFree.add(s); }
	public static int FreeMessageUnPackInt() { Object o = sm_aFree.poll(); return o instanceof Integer ? (Integer)o : 0; }
	public static boolean FreeMessageUnPackBoolean() { Object o = sm_aFree.poll(); return o instanceof Boolean && (Boolean)o; }
	public static String FreeMessageUnPackString() { Object o = sm_aFree.poll(); return o instanceof String ? (String)o : ""; }

	// The free message as it travels: each value with its type (I, B or S), in order.
	static byte[] FreeMessageBytes() throws IOException
	{
		java.io.ByteArrayOutputStream cBytes = new java.io.ByteArrayOutputStream();
		java.io.DataOutputStream cOut = new java.io.DataOutputStream(cBytes);
		for (Object o : sm_aFree)
		{
			cOut.writeByte(o instanceof Integer ? 'I' : o instanceof Boolean ? 'B' : 'S');
			if (o instanceof Integer) cOut.writeInt((Integer)o);
			else if (o instanceof Boolean) cOut.writeBoolean((Boolean)o);
			else cOut.writeUTF((String)o);
		}
		return cBytes.toByteArray();
	}

	static void FreeMessageRead(byte[] aBytes, int nLength) throws IOException
	{
		sm_aFree.clear();
		java.io.DataInputStream cIn = new java.io.DataInputStream(new java.io.ByteArrayInputStream(aBytes, 0, nLength));
		while (cIn.available() > 0)
		{
			byte nType = cIn.readByte();
			sm_aFree.add(nType == 'I' ? (Object)cIn.readInt() : nType == 'B' ? (Object)cIn.readBoolean() : cIn.readUTF());
		}
	}

	// ---- particle definitions (names kept; no files read) ----
	static ArrayList<String> sm_aFXDefs = new ArrayList<String>();

	public static int FXLoadEmiterDef(String sFile) { sm_aFXDefs.add(sFile); return sm_aFXDefs.size() - 1; }
	public static int FXLoadParticleDef(String sFile) { sm_aFXDefs.add(sFile); return sm_aFXDefs.size() - 1; }

	// ---- sprites on screen (kept in a list; nothing is drawn) ----
	static ArrayList<Sprite> sm_aSprites = new ArrayList<Sprite>();

	public void AddSprite(Sprite cSprite)
	{
		if (!sm_aSprites.contains(cSprite))
			sm_aSprites.add(cSprite);
	}

	public void RemoveSprite(Sprite cSprite)
	{
		sm_aSprites.remove(cSprite);
	}

	// ---- save-game chunks ----
	public void SGSaveChunk(FileChunk cParent) {}
	public void SGLoadChunk(FileChunk cParent) {}

	public FileChunk NewChunk(int nId, FileChunk cParent)
	{
		FileChunk c = new FileChunk(nId);
		if (cParent != null)
			cParent.m_aChildren.add(c);
		return c;
	}

	// The parent's next child chunk (an empty one when there is none).
	public FileChunk LoadChunk(FileChunk cParent)
	{
		if (cParent != null && cParent.m_nReadChild < cParent.m_aChildren.size())
			return cParent.m_aChildren.get(cParent.m_nReadChild++);
		return new FileChunk(0);
	}

	// ---- flags ----
	public void SetFlag(int n) { m_nFlags |= n; }
	public void ClearFlag(int n) { m_nFlags &= ~n; }

	// ---- sound (kept, not played) ----
	static HashMap<Integer, Float> sm_aSoundVolumes = new HashMap<Integer, Float>();
	static int sm_nNextSound = 1;

	public static void SetSoundVolume(int nSound, float fVolume)
	{
		sm_aSoundVolumes.put(nSound, fVolume);
	}

	public void PlaySound3D(String sFile) {}
	public void AttachOneShotSoundMinMax(String sFile, float fMax) {}
	public int AttachSound(String sFile) { return sm_nNextSound++; }
	public int AttachSound(String sFile, Vector vPos, float fRange) { return sm_nNextSound++; }
	public void DetachSound(int nSound) { sm_aSoundVolumes.remove(nSound); }
	public void StopSound(int nSound) {}

	// ---- audio / video settings: held, saved, read back at the next start ----
	static LinkedHashMap<String, Integer> sm_aAudio = new LinkedHashMap<String, Integer>();
	static LinkedHashMap<String, Integer> sm_aVideo = new LinkedHashMap<String, Integer>();
	static final String AUDIO_FILE = "out/audio.scr";
	static final String VIDEO_FILE = "out/video.scr";
	// Display modes of the stand-in's screen.
	static final String[] RESOLUTIONS = { "640x480", "800x600", "1024x768", "1280x720", "1280x1024", "1920x1080" };

	static
	{
		String[][] aAudio = { { "FXVolume", "5" }, { "WaveVolume", "5" }, { "SpeechVolume", "5" },
			{ "API", "0" }, { "3DQuality", "1" }, { "Channels", "32" }, { "MixFrequency", "44100" },
			{ "EAX", "0" }, { "Software", "0" }, { "SoftwareEAX", "0" }, { "FXesDisabled", "0" } };
		for (String[] a : aAudio)
			sm_aAudio.put(a[0], Integer.parseInt(a[1]));
		String[][] aVideo = { { "ResolutionMode", "1" }, { "Bpp", "32" }, { "MaxRefresh", "60" }, { "Fullscreen", "0" },
			{ "Gamma", "5" }, { "FSAA", "0" }, { "ShaderPath", "3" }, { "ShadowMapSize", "1" }, { "ShadowQuality", "1" },
			{ "TextureFiltering", "1" }, { "TextureQuality", "1" }, { "MaterialQuality", "1" }, { "GrassQuality", "1" },
			{ "TreesQuality", "1" }, { "WaterQuality", "1" }, { "PPMode", "0" } };
		for (String[] a : aVideo)
			sm_aVideo.put(a[0], Integer.parseInt(a[1]));
	}

	// Reads the settings saved at the last run (called by the host at the start).
	static void LoadSettings()
	{
		ReadSettings(AUDIO_FILE, sm_aAudio);
		ReadSettings(VIDEO_FILE, sm_aVideo);
	}

	static void ReadSettings(String sPath, Map<String, Integer> aValues)
	{
		for (ParseKeyword k = ParseKeyword.FromFile(sPath); k != null; k = k.GetNext())
			if (aValues.containsKey(k.GetName()))
				aValues.put(k.GetName(), k.GetIParam(0));
	}

	static void WriteSettings(String sPath, Map<String, Integer> aValues)
	{
		File f = FSFile.Resolve(sPath, true);
		try (FileWriter w = new FileWriter(f))
		{
			for (Map.Entry<String, Integer> e : aValues.entrySet())
				w.write(e.getKey() + "(" + e.getValue() + ")\n");
		}
		catch (IOException e)
		{
			CrashLogError("Can't write " + sPath + ": " + e);
		}
	}

	static int Audio(String s) { return sm_aAudio.get(s); }
	static int Video(String s) { return sm_aVideo.get(s); }

	// Writes the audio settings to the file named and to the engine's own copy read at the next start.
	public static void SaveAudioSettings(String sPath)
	{
		if (sPath != null && sPath.length() > 0)
			WriteSettings(sPath, sm_aAudio);
		WriteSettings(AUDIO_FILE, sm_aAudio);
	}

	public static void SaveVideoSettings(String sPath)
	{
		WriteSettings(sPath == null || sPath.length() == 0 ? VIDEO_FILE : sPath, sm_aVideo);
	}

	public static void ApplyAudioSettings() {}
	public static void ApplyVideoSettings() {}

	public static int GetAudioFXVolume() { return Audio("FXVolume"); }
	public static void SetAudioFXVolume(int n) { sm_aAudio.put("FXVolume", n); }
	public static int GetAudioWaveVolume() { return Audio("WaveVolume"); }
	public static void SetAudioWaveVolume(int n) { sm_aAudio.put("WaveVolume", n); }
	public static int GetAudioSpeechVolume() { return Audio("SpeechVolume"); }
	public static int GetAudioAPI() { return Audio("API"); }
	public static void SetAudioAPI(int n) { sm_aAudio.put("API", n); }
	public static int GetAudio3DQuality() { return Audio("3DQuality"); }
	public static void SetAudio3DQuality(int n) { sm_aAudio.put("3DQuality", n); }
	public static int GetAudioChannels() { return Audio("Channels"); }
	public static void SetAudioChannels(int n) { sm_aAudio.put("Channels", n); }
	public static int GetAudioMixFrequency() { return Audio("MixFrequency"); }
	public static void SetAudioMixFrequency(int n) { sm_aAudio.put("MixFrequency", n); }
	public static void AudioUseEAX(boolean b) { sm_aAudio.put("EAX", b ? 1 : 0); }
	public static boolean IsAudioUsingEAX() { return Audio("EAX") != 0; }
	public static void AudioUseSoftware(boolean b) { sm_aAudio.put("Software", b ? 1 : 0); }
	public static boolean IsAudioUsingSoftware() { return Audio("Software") != 0; }
	public static void AudioUseSoftwareEAX(boolean b) { sm_aAudio.put("SoftwareEAX", b ? 1 : 0); }
	public static boolean IsAudioUsingSoftwareEAX() { return Audio("SoftwareEAX") != 0; }
	public static void AudioDisableFXes(boolean b) { sm_aAudio.put("FXesDisabled", b ? 1 : 0); }
	public static boolean AreAudioFXesDisabled() { return Audio("FXesDisabled") != 0; }

	// Display mode i of the given depth; "" past the last one.
	public static String EnumResolution(int i, int nBpp)
	{
		return i >= 0 && i < RESOLUTIONS.length ? RESOLUTIONS[i] : "";
	}

	public static int GetResolutionMode() { return Video("ResolutionMode"); }
	public static void SetResolutionMode(int nMode, int nBpp) { sm_aVideo.put("ResolutionMode", nMode); sm_aVideo.put("Bpp", nBpp); }
	public static boolean Is24bppPresent() { return true; }
	public static int GetMaxRefresh() { return Video("MaxRefresh"); }
	public static void SetMaxRefresh(int n) { sm_aVideo.put("MaxRefresh", n); }
	public static boolean GetFullscreen() { return Video("Fullscreen") != 0; }
	public static void SetFullscreen(boolean b) { sm_aVideo.put("Fullscreen", b ? 1 : 0); }
	public static int GetGamma() { return Video("Gamma"); }
	public static void SetGamma(int n) { sm_aVideo.put("Gamma", n); }
	public static int GetFSAA() { return Video("FSAA"); }
	public static void SetFSAA(int n) { sm_aVideo.put("FSAA", n); }
	public static boolean IsFSAAPresentMode(int nMode, int nBpp, boolean bFullscreen, int nFSAA) { return nFSAA == 2 || nFSAA == 4; }
	public static String GetFSAADescription(int n) { return n + "x"; }
	public static int GetShaderPath() { return Video("ShaderPath"); }
	public static void SetShaderPath(int n) { sm_aVideo.put("ShaderPath", n); }
	public static boolean IsShaderPathPresent(int n) { return n >= 0 && n <= 3; }
	public static int GetShadowMapSize() { return Video("ShadowMapSize"); }
	public static void SetShadowMapSize(int n) { sm_aVideo.put("ShadowMapSize", n); }
	public static int GetShadowQuality() { return Video("ShadowQuality"); }
	public static void SetShadowQuality(int n) { sm_aVideo.put("ShadowQuality", n); }
	public static int GetTextureFiltering() { return Video("TextureFiltering"); }
	public static void SetTextureFiltering(int n) { sm_aVideo.put("TextureFiltering", n); }
	public static int GetTextureQuality() { return Video("TextureQuality"); }
	public static void SetTextureQuality(int n) { sm_aVideo.put("TextureQuality", n); }
	public static int GetMaterialQuality() { return Video("MaterialQuality"); }
	public static void SetMaterialQuality(int n) { sm_aVideo.put("MaterialQuality", n); }
	public static int GetGrassQuality() { return Video("GrassQuality"); }
	public static void SetGrassQuality(int n) { sm_aVideo.put("GrassQuality", n); }
	public static void SetTreesQuality(int n) { sm_aVideo.put("TreesQuality", n); }
	public static void SetWaterQuality(int n) { sm_aVideo.put("WaterQuality", n); }
	public static void SetPPMode(int n) { sm_aVideo.put("PPMode", n); }

	static String Resolution() { int n = GetResolutionMode(); return RESOLUTIONS[n >= 0 && n < RESOLUTIONS.length ? n : 1]; }
	public static int GetScreenWidth() { return Integer.parseInt(Resolution().split("x")[0]); }
	public static int GetScreenHeight() { return Integer.parseInt(Resolution().split("x")[1]); }

	// ---- the game's run ----
	static boolean sm_bExit = false;

	// Ends the run: the host stops after this frame (and calls the game's OnDestroy).
	public static void ExitGame()
	{
		sm_bExit = true;
	}
}
