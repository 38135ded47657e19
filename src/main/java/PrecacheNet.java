/*
 * Loads effect definitions and player meshes before a race and, in a network game, holds the start
 * until the server answers. When precaching ends, a server calls StartGame at once. A client
 * queries the server state and then polls CheckAnswerServerState about once a second. State 1
 * starts the game; state 2, state 3 or an exhausted retry counter exits to the main menu with a
 * connection error dialog. StartGame schedules deletion, and OnDestroy then notifies the module
 * through OnPrecacheNetEnd. The static OnPrecache and OnPrecacheLeague fill the shared
 * aPrecachedPlayerMeshes array, which ReleaseOnPrecache frees.
 */
import java.util.ArrayList;

//==============================================================//
// PrecacheNet
//==============================================================//

public class PrecacheNet extends LMPrecache
{
	PrecacheNet()
	{
		m_sPrecachingText = Text.Get("&NetPrecaching&");
	}


	public void OnCreate()
	{
		super.OnCreate();
	}


	public void OnDestroy()
	{
		// Pending callbacks are disabled before base teardown and before the module is notified.
		DisablePrecacheNetMethods();
		super.OnDestroy();		
		
		// The cast requires the module to be a SpeedwayModuleNet; any other module type throws
		// ClassCastException here.
		SpeedwayModuleNet cModule = (SpeedwayModuleNet)GetModule();
		LogR("CallMethod: OnPrecacheNetEnd in PrecacheNet.OnDestroy()\n");
		cModule.CallOnFrameEnd("OnPrecacheNetEnd");
	}


	void PrecacheFinished()
	{
		DisablePrecacheNetMethods();

		if(IsServer())
		{
			LogR("CheckAnswerServerState in PrecacheFinished.PrecacheNet\n");
			StartGame();
		}
		else
		{
			QueryServerState();
			// The counter is set after the query and the first check is scheduled with no delay.
			// Counting down from 10, the 11th check sees 0, so a client waits up to about 10
			// seconds.
			m_nCheckAnswerServerStateLeft = 10;
			CallMethodIn("CheckAnswerServerState",0.0f);
		}
	}


	void QueryServerState()
	{
		Module cModule = GetModule();
		if(cModule != null)
		{
			// The module path is the fallback map name; a net module supplies its level name
			// instead. With no module, nothing is queried.
			String sMapName = cModule.GetModulePath();
			if(cModule instanceof SpeedwayModuleNet)
			{
				sMapName = ((SpeedwayModuleNet)cModule).GetLevelName();
			}
			CrashLogInfo("[PrecacheNet.QueryServerState] map: " + sMapName + "\n");
			CheckServerStateStart(sMapName);
		}
	}


	int m_nCheckAnswerServerStateLeft = 0;


	void CheckAnswerServerState()
	{		
		// Any state other than 1, 2 or 3 counts as no answer yet and consumes one retry.
		int iState = CheckServerState();
		if( iState == 1)
		{
			LogR("CheckAnswerServerState in PrechacheNet.CheckAnswerServerState()\n");
			StartGame();
		}
		else if(	(iState == 2)
			||	(iState == 3)
			||	(m_nCheckAnswerServerStateLeft == 0))
		{
			CrashLogError("[PrecacheNet::CheckAnswerServerState] cannot join server");
			DisablePrecacheNetMethods();
			CallOnFrameEnd("ExitServerAndReturnToMenu");
		}
		else
		{
			LogR("m_nCheckAnswerServerStateLeft = " + m_nCheckAnswerServerStateLeft + "\n");
			m_nCheckAnswerServerStateLeft--;
			CallMethodIn("CheckAnswerServerState",1.0f);
		}
	}


	void StartGame()
	{
		CrashLogInfo("[PrecacheNet.StartGame]\n");
		DisablePrecacheNetMethods();
		// Deleting this object goes through OnDestroy, which calls OnPrecacheNetEnd on the module.
		CallOnFrameEnd("delete");
	}


	void ExitServerAndReturnToMenu()
	{
		Module cModule = GetModule();
		if(cModule != null)
		{
			cModule.Deactivate();
		}
		
		GUIModule.GetInstance().ShowGUI(GUIModule.GUI_MAIN);
		GUIModule.GetInstance().Activate();
		GUI gMainGUI = GUIModule.GetInstance().GetGUI(GUIModule.GUI_MAIN);
		
		// The main GUI is shown and activated before networking is shut down, so the error dialog
		// opens on the main menu.
		GUIModule.GetInstance().KillNet(0.0001f);
		
        CrashLogInfo("ExitServerAndReturnToMenu()\n");
        gMainGUI.OkDialog(0, Text.Get("&DlgText_ConnectionError&"));
	}


	void DisablePrecacheNetMethods()
	{
		// Lists every method this class schedules by name, so none of them fires after a start,
		// failure or destroy.
		DisableCallMethod("StartDialog");
		DisableCallMethod("ProgressFn");
		DisableCallMethod("StartGame");
		DisableCallMethod("CheckAnswerServerState");
	}


	public static void PrecacheFXes()
	{
		String sTrackName = "krsko";

		// Each effect loads as an emitter and particle pair, and the first two pairs include the
		// track name, e.g. gravel01_krsko_emiter.fx.
		FXLoadEmiterDef("gravel01_"+sTrackName+"_emiter.fx");
		FXLoadParticleDef("gravel01_"+sTrackName+"_particle.fx");

		FXLoadEmiterDef("GravelSmoke01_"+sTrackName+"_emiter.fx");
		FXLoadParticleDef("GravelSmoke01_"+sTrackName+"_particle.fx");

		FXLoadEmiterDef("gravel03_emiter.fx");
		FXLoadParticleDef("gravel03_particle.fx");
	}


	void ReleaseFXes()
	{
	}


	static String aWeaponsToPrecache[] = {"Data/Interface/bbox.3da"};
	static String sPrecachedPlayerMeshes[] = {"helm.msh", "run_Motor_00.MSH", "run_Rider_00.MSH", "prestart_RiderMotor_00.MSH"};
	/**
	 * Holds the meshes created by OnPrecache or OnPrecacheLeague until ReleaseOnPrecache deletes
	 * them; null when nothing is held.
	 */
	static MeshObject aPrecachedPlayerMeshes[] = null;
	
	static MeshObject aPrecachedMeshes[] = null;
	

	static int nProfALL = 0;
	static int nProf = 0;
	static int nProfID = 0;
	
	public static void OnPrecache( Module cModule )
	{

		PrecacheFXes();

		// Outside a network game, only effects are loaded, plus the league set when a League
		// instance exists.
		if( !IsNetGame() )
		{
			if ( League.IsInstance() )
			{
				OnPrecacheLeague(cModule);
			}
			return;
		}

		CrashLogInfo("PrecacheNet.OnPrecache() - START\n");

		float fPrecacheSteps = sPrecachedPlayerMeshes.length;
		float fPrecacheSkins = 16;

		MeshObject cObj = null;
		{
			aPrecachedPlayerMeshes = new MeshObject[sPrecachedPlayerMeshes.length];
			nProf = GameObject.ProfileAdd("BeingPerformance", "precache");
			GameObject.ProfileBegin(nProf);

			for(int i = 0; i < sPrecachedPlayerMeshes.length; i++)
			{
				cObj = (MeshObject)cModule.CreateObjectNoInit("MeshObject");
				cObj.LoadMesh(sPrecachedPlayerMeshes[i]);
				cObj.InitObject();

				// The helmet gets 5 colour skins. The motor gets the 23 TEAM skins TEAM_00 to
				// TEAM_22. Every other mesh also gets PLASTRON_1 to PLASTRON_16 first.
				if( !sPrecachedPlayerMeshes[i].equals("helm.msh") )
				{
					if( !sPrecachedPlayerMeshes[i].equals("run_Motor_00.MSH") )
					{
						for(int l = 1; l <= fPrecacheSkins; l++)
							cObj.SetSkin("PLASTRON_" + l);
					}

					for(int l = 0; l <= 22; l++)
						cObj.SetSkin("TEAM_" + (l<10?"0":"") + l );
				}
				else
				{
					cObj.SetSkin("HelmetMatte");
					cObj.SetSkin("HelmetRed");
					cObj.SetSkin("HelmetBlue");
					cObj.SetSkin("HelmetYellow");
					cObj.SetSkin("HelmetWhite");

					LogR("HELM PRECACHED\n");
				}

				aPrecachedPlayerMeshes[i] = cObj;
				
				// Each of the 4 meshes adds 1/4/16 = 1/64, so this phase contributes 1/16 of the
				// progress.
				cModule.UpdatePrecacheProgress(1.0f / fPrecacheSteps / fPrecacheSkins);
			}
		}

		CrashLogInfo("PrecacheNet.OnPrecache() - END\n");
	}

	//-----------------------------------------------------------------
	//  Function :
	//!	\brief		Release additional objects loaded ingame
	//-----------------------------------------------------------------
	static void ReleaseOnPrecache()
	{
		// Null entries are skipped, and the array is cleared afterwards, so a second call does
		// nothing.
		if(aPrecachedPlayerMeshes != null)
		{
			for(int i = 0; i < aPrecachedPlayerMeshes.length; i++)
			{
				{
					if(aPrecachedPlayerMeshes[i] != null)
					{
						aPrecachedPlayerMeshes[i].delete();
						aPrecachedPlayerMeshes[i] = null;
					}
				}
			}
			aPrecachedPlayerMeshes = null;
		}
	}


	void Test()
	{
		Module module = GetModule();
		if(module != null)
		{
			String name = module.GetName();
			String classname = module.getClass().getName();
			LogR(" module.GetName(): "+name+", module classname: "+classname+"\n");
			// Logs the module's name and runtime class, then activates it.
			module.Activate();
		}
		else
		{
			LogR(" no module \n");
		}
	}

	public static void OnPrecacheLeague( Module cModule )
	{

		CrashLogInfo("PrecacheNet.OnPrecacheLeague() - START\n");

		MeshObject cObj = null;
		// The array has 7 slots but only the 4 listed meshes fill it; the remaining slots stay
		// null, which ReleaseOnPrecache skips.
		aPrecachedPlayerMeshes = new MeshObject[7];

		ArrayList<String> meshList = new ArrayList<String>();
		meshList.add("helm.msh");
		meshList.add("run_Motor_00.MSH");
		meshList.add("run_Rider_00.MSH");
		meshList.add("prestart_RiderMotor_00.MSH");


		for(int i = 0; i < meshList.size(); i++)
		{
			LogR("$$!$$ - prec: "+meshList.get(i)+"\n" );

			cObj = (MeshObject)cModule.CreateObjectNoInit("MeshObject");
			// Unlike OnPrecache, the mesh here is set by name instead of being loaded with
			// LoadMesh.
			cObj.SetMeshName(meshList.get(i));
			cObj.InitObject();

			if( !meshList.get(i).equals("helm.msh") )
			{
				if( !meshList.get(i).equals("run_Motor_00.MSH") )
				{
					for(int l = 1; l <= 16; l++)
						cObj.SetSkin("PLASTRON_" + l);
				}

				for(int l = 0; l <= 22; l++)
					cObj.SetSkin("TEAM_" + (l<10?"0":"") + l );
			}
			else
			{
				cObj.SetSkin("HelmetRed");
				cObj.SetSkin("HelmetBlue");
				cObj.SetSkin("HelmetYellow");
				cObj.SetSkin("HelmetWhite");
				cObj.SetSkin("HelmetMatte");
			}

			aPrecachedPlayerMeshes[i] = cObj;
			// Each mesh adds 1/3.5/32 = 1/112, so the 4 meshes contribute 1/28.
			cModule.UpdatePrecacheProgress(1.0f / 3.5f / 32.0f);
		}

		CrashLogInfo("PrecacheNet.OnPrecacheLeague() - END\n");
	}


}
