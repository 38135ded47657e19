/**
 * Runs the video options screen. OnInit looks up the select and slider controls by id, fills them
 * with choices, and loads their selections from the engine through UpdateControlsFromSettings,
 * which Show repeats each time the screen opens. OnUICommand sends preset buttons and the gamma
 * slider to handlers that run at frame end. The presets change only enabled controls and call
 * UpdateAvailability, so depth of field and the other locks follow the chosen shader path. Apply
 * first commits the shader path and, on DX10 systems, antialiasing; if either changed it opens a
 * yes/no warning instead of writing the rest, otherwise it copies the controls to the engine,
 * applies and saves. The dialog handlers finish that flow and resync the controls, while Cancel
 * only restores gamma, which the slider applies live.
 */
public class OptionsVideo extends Options {
    /**
     * The integer data stored with each quality option counts down as quality rises: each HIGH is
     * 0, and material adds a VERYLOW step at 3.
     */
    static final int MODEL_Q_LOW = 2, MODEL_Q_MEDIUM = 1, MODEL_Q_HIGH = 0;
    static final int MATERIAL_Q_VERYLOW = 3, MATERIAL_Q_LOW = 2, MATERIAL_Q_MEDIUM = 1, MATERIAL_Q_HIGH = 0;
    static final int FOLIAGE_Q_LOW = 2, FOLIAGE_Q_MEDIUM = 1, FOLIAGE_Q_HIGH = 0;

    /**
     * Standard refresh-rate caps offered by FillRefreshRate. The list must stay ascending, because
     * inserting a non-standard user cap walks it in order and places the cap before the first
     * larger entry.
     */
    static final int[] _MAX_RATES = {60, 70, 75, 85, 100};
    /**
     * When true, UpdateFSAA and UpdateShaderModelFromControls take their DX10 branches even if
     * GameObject reports no shader path 4.
     */
    boolean m_bTestForceDX10Version = false;

    /**
     * Dialog ids passed to YesNoDialog and matched again in OnYesDlg and OnNoDlg, which handle
     * both ids the same way.
     */
    int _DLG_SHADER_MODEL_WARRNING = 1031;
    int _DLG_SUPERSAMPLING_WARNING = 1032;

    /**
     * These stay null until OnInit looks them up, and later methods mostly dereference them
     * without checks, so OnInit must run before anything reads them.
     */
    GUIOptionsControlSelect m_cResolution = null;
    GUIOptionsControlSelect m_cMatQuality = null;
    GUIOptionsControlSelect m_cTexQuality = null;
    GUIOptionsControlSelect m_cFullscreen = null;
    GUIOptionsControlSelect m_cShaderModel = null;
    GUIOptionsControlSelect m_cShadows = null;
    GUIOptionsControlSelect m_cShadowMapSize = null;
    GUIOptionsControlSelect m_cFiltering = null;
    GUIOptionsControlSelect m_cAntialiasing = null;
    GUIOptionsControlSelect m_cDepthOfField = null;
    GUIOptionsControlSelect m_cFoliageQuality = null;
    GUIOptionsControlSelect m_cMaxRefreshRate = null;

    GUIOptionsControlSlider m_cGamma;
    /**
     * Engine gamma taken at the last UpdateControlsFromSettings. Cancel restores it, because
     * OnGamma pushes slider moves to the engine at once.
     */
    int m_nGamma;

    OptionsVideo() {
        m_sFileName = "data\\menu\\scr\\GUI_OptionsVideo.scr";
    }


    public void OnInit() {
        super.OnInit();

        m_cResolution = (GUIOptionsControlSelect) GetElem("ID_RESOLUTION");
        m_cResolution.SetLabel("&OptionsVideo_Resolution&");
        m_cResolution.SetToolTip("&MenuOptionsVideo_TipResolution&");

        // Must run before UpdateFSAA and UpdateControlsFromSettings below, since both read the
        // resolution selection.
        FillResolution();

        m_cMaxRefreshRate = (GUIOptionsControlSelect) GetElem("ID_MAX_REFRESH_RATE");
        m_cMaxRefreshRate.SetLabel("&OptionsVideo_MaxRefreshRate&");
        m_cMaxRefreshRate.SetToolTip("");

        FillRefreshRate();

        // Fullscreen must exist before UpdateFSAA runs further down, because UpdateFSAA reads its
        // selection when it asks which sample counts are supported.
        m_cFullscreen = GUIOptionsControlSelect.InitOnOffOption(this, "ID_FULLSCREEN", "&&OptionsVideo_FullScreen&&",
                "&BtnYes&", "&BtnNo&");
        m_cFullscreen.SetToolTip("&MenuOptionsVideo_TipFullScreen&");

        m_cGamma = (GUIOptionsControlSlider) GetElem("ID_SLIDER_GAMMA");
        m_cGamma.SetLabel("&OptionsVideo_Gamma&");
        m_cGamma.SetToolTip("&MenuOptionsVideo_TipGamma&");

        m_cFoliageQuality = (GUIOptionsControlSelect) GetElem("ID_FOLIAGE_QUALITY");
        m_cFoliageQuality.SetLabel("&OptionsVideo_FoliageQuality&");
        m_cFoliageQuality.SetToolTip("&MenuOptionsVideo_TipFoliageQuality&");
        m_cFoliageQuality.AddOption("&OptionsVideo_QLow&", new Integer(FOLIAGE_Q_LOW));
        m_cFoliageQuality.AddOption("&OptionsVideo_QMedium&", new Integer(FOLIAGE_Q_MEDIUM));
        m_cFoliageQuality.AddOption("&OptionsVideo_QHigh&", new Integer(FOLIAGE_Q_HIGH));

        m_cMatQuality = (GUIOptionsControlSelect) GetElem("ID_MATERIAL_QUALITY");
        m_cMatQuality.SetLabel("&OptionsVideo_MaterialQuality&");
        m_cMatQuality.SetToolTip("&MenuOptionsVideo_TipMaterialQuality&");
        m_cMatQuality.AddOption(Text.Get("&OptionsVideo_QVeryLow&"), new Integer(MATERIAL_Q_VERYLOW));
        m_cMatQuality.AddOption(Text.Get("&OptionsVideo_QLow&"), new Integer(MATERIAL_Q_LOW));
        m_cMatQuality.AddOption(Text.Get("&OptionsVideo_QMedium&"), new Integer(MATERIAL_Q_MEDIUM));
        m_cMatQuality.AddOption(Text.Get("&OptionsVideo_QHigh&"), new Integer(MATERIAL_Q_HIGH));

        m_cTexQuality = (GUIOptionsControlSelect) GetElem("ID_TEXTURE_QUALITY");
        m_cTexQuality.SetLabel("&OptionsVideo_TextureQuality&");
        m_cTexQuality.SetToolTip("&MenuOptionsVideo_TipTextureQuality&");
        // Texture quality data rises with quality (2 low to 4 high), the reverse of the material
        // and foliage constants; the presets use these same three numbers.
        m_cTexQuality.AddOption(Text.Get("&OptionsVideo_QLow&"), new Integer(2));
        m_cTexQuality.AddOption(Text.Get("&OptionsVideo_QMedium&"), new Integer(3));
        m_cTexQuality.AddOption(Text.Get("&OptionsVideo_QHigh&"), new Integer(4));

        m_cShaderModel = (GUIOptionsControlSelect) GetElem("ID_SHADER_MODEL");
        m_cShaderModel.SetLabel("&OptionsVideo_ShaderModel&");
        m_cShaderModel.SetToolTip("&MenuOptionsVideo_TipShaderModel&");

        // A shader path becomes a choice only if the engine reports it present, so the list can
        // hold any subset of 2.0, 3.0 and 4.0.
        AddShaderModelPath(2, "2.0");
        AddShaderModelPath(3, "3.0");
        AddShaderModelPath(4, "4.0");

        m_cShadows = (GUIOptionsControlSelect) GetElem("ID_SHADOWS");
        m_cShadows.SetLabel("&OptionsVideo_Shadows&");
        m_cShadows.SetToolTip("&MenuOptionsVideo_TipShadows&");
        m_cShadows.AddOption(Text.Get("&OptionsVideo_Off&"), new Integer(0));
        m_cShadows.AddOption(Text.Get("&OptionsVideo_QLow&"), new Integer(1));
        m_cShadows.AddOption(Text.Get("&OptionsVideo_QMedium&"), new Integer(2));
        m_cShadows.AddOption(Text.Get("&OptionsVideo_QHigh&"), new Integer(3));

        m_cShadowMapSize = (GUIOptionsControlSelect) GetElem("ID_SHADOW_MAP_SIZE");
        m_cShadowMapSize.SetLabel("&OptionsVideo_ShadowMapSize&");
        m_cShadowMapSize.SetToolTip("&MenuOptionsVideo_TipShadowMapSize&");
        // The data is the map size itself; every preset picks 1024.
        m_cShadowMapSize.AddOption("1024", new Integer(1024));
        m_cShadowMapSize.AddOption("2048", new Integer(2048));

        m_cAntialiasing = (GUIOptionsControlSelect) GetElem("ID_ANTIALIASING");
        m_cAntialiasing.SetToolTip("&MenuOptionsVideo_TipAntialiasing&");
        m_cAntialiasing.SetLabel("&OptionsVideo_FSAA&");
        // Builds the antialiasing list for the currently selected resolution, which needs the
        // resolution and fullscreen selections already in place.
        UpdateFSAA();


        m_cFiltering = (GUIOptionsControlSelect) GetElem("ID_TEXTURE_FILTERING");
        m_cFiltering.SetToolTip("&MenuOptionsVideo_TipFiltering&");
        m_cFiltering.SetLabel("&OptionsVideo_Filtering&");
        // The presets match these data values: low picks the first, medium the second and high the
        // last.
        m_cFiltering.AddOption("&OptionsVideo_FilteringBilinear&", new Integer(128));
        m_cFiltering.AddOption("&OptionsVideo_FilteringTrilinear&", new Integer(129));
        m_cFiltering.AddOption("&OptionsVideo_FilteringAnisotropic&", new Integer(130));
        m_cFiltering.AddOption("&OptionsVideo_FilteringFull&", new Integer(131));


        m_cDepthOfField = GUIOptionsControlSelect.InitOnOffOption(this, "ID_DEPTH_OF_FIELD", "&OptionsVideo_DepthOfField&", "&BtnYes&", "&BtnNo&");
        m_cDepthOfField.SetToolTip("&MenuOptionsVideo_TipDepthOfField&");

        // A screen rebuilt after a resolution change is shown by ForceShow, which skips Show.
        UpdateControlsFromSettings();
        // Ends with the same UpdateOptionSelectsIn(0.5f) call as Show and both dialog handlers.
        UpdateOptionSelectsIn(0.5f);
    }


    void OnUICommand(UIWindow oSender_, int nCommand_) {
        super.OnUICommand(oSender_, nCommand_);

        // Command 7 from either slider id and command 0 from the three preset buttons are
        // scheduled by method name with CallOnFrameEnd rather than called directly.
        if (nCommand_ == 7) {
            if (oSender_.m_sId.equals("ID_SLIDER"))
                CallOnFrameEnd("OnGamma");
            else if (oSender_.m_sId.equals("ID_SLIDER_GAMMA"))
                CallOnFrameEnd("OnGamma");
        } else {
            if (nCommand_ == 0) {
                if (oSender_.m_sId.equals("ID_LEFT"))
                    CallOnFrameEnd("OnQualityLow");
                else if (oSender_.m_sId.equals("ID_MIDDLE"))
                    CallOnFrameEnd("OnQualityMedium");
                else if (oSender_.m_sId.equals("ID_RIGHT"))
                    CallOnFrameEnd("OnQualityHigh");
            }
        }
    }


    void OnYesDlg(int nID_) {
        super.OnYesDlg(nID_);


        // Dialog 1 is paired with the DialogCountdown call. Yes only stops the countdown, so the
        // new settings stay.
        if (nID_ == 1) {
            m_oGUIModule.DisableCallMethod("DialogCountdown");
        } else if (nID_ == _DLG_SHADER_MODEL_WARRNING || nID_ == _DLG_SUPERSAMPLING_WARNING) {
            OnAccept(true);
            SpeedwayGame.ExitGame();
        }

        // Controls are reloaded from engine settings after every answer, whatever the id.
        UpdateControlsFromSettings();
        UpdateOptionSelectsIn(0.5f);
    }


    void OnNoDlg(int nID_) {
        super.OnNoDlg(nID_);

        // No on dialog 1 stops the countdown, reverts the resolution through GUIModule, reloads
        // the controls so they show the old mode, then calls OnAccept(false).
        if (nID_ == 1) {
            m_oGUIModule.DisableCallMethod("DialogCountdown");
            GUIModule.GetInstance().RevertResolutionChange();
            UpdateControlsFromSettings();
            OnAccept(false);
        } else if (nID_ == _DLG_SHADER_MODEL_WARRNING || nID_ == _DLG_SUPERSAMPLING_WARNING) {
            // No on a warning still accepts but does not exit. The shader path or FSAA already
            // written by Apply stays set.
            OnAccept(true);
        }

        UpdateControlsFromSettings();
        UpdateOptionSelectsIn(0.5f);
    }


    /**
     * Returns 0 when the settings were written, 1 when the shader path changed and 2 when DX10
     * antialiasing changed. In the nonzero cases the other settings are not written and a warning
     * opens instead.
     */
    int Apply(boolean bQuitGame) {
        int nRes = UpdateShaderModelFromControls();

        // bQuitGame forces the write path, although UpdateShaderModelFromControls has already
        // stored any changed shader path or FSAA. No warning opens and 0 is returned.
        if (bQuitGame)
            nRes = 0;


        // Both nonzero results open the dialog under _DLG_SHADER_MODEL_WARRNING with the same
        // text, so the handlers treat them alike.
        if (nRes == 1) {
            GUI gui = GUIModule.GetInstance().GetGUI(GUIModule.GUI_OPTIONS_VIDEO);
            gui.YesNoDialog(_DLG_SHADER_MODEL_WARRNING, "&ShaderModel_change_warrning&\n&DlgText_QuitGameNowQuestion&");
        } else if (nRes == 2) {
            GUI gui = GUIModule.GetInstance().GetGUI(GUIModule.GUI_OPTIONS_VIDEO);
            gui.YesNoDialog(_DLG_SHADER_MODEL_WARRNING, "&ShaderModel_change_warrning&\n&DlgText_QuitGameNowQuestion&");
        } else {
            // The settings go into the engine first, then ApplyVideoSettings runs, then they are
            // saved.
            UpdateSettingsFromControls();
            ApplyVideoSettings();
            SaveVideoSettings("");
        }


        return nRes;
    }


    /**
     * Only gamma is undone, since it is the one setting pushed to the engine before Apply. The
     * write is skipped if the engine already holds the saved value.
     */
    void Cancel() {
        if (m_nGamma != GetGamma())
            GameObject.SetGamma(m_nGamma);
    }

    void OnGamma() {
        // Gamma is applied live while the slider moves; m_nGamma keeps the value to restore on
        // cancel.
        if (GetGamma() == m_cGamma.GetValue())
            return;

        GameObject.SetGamma(m_cGamma.GetValue());
    }


    /**
     * Each preset step changes a control only if it is enabled, so settings that Show locks while
     * a SpeedwayModule or garage is active keep their values.
     */
    void OnQualityLow() {
        if (!m_cFiltering.m_bDisabled)
            m_cFiltering.SetSelectionByIntegerData(128);

        if (!m_cShadows.m_bDisabled)
            m_cShadows.SetSelectionByIntegerData(0);

        if (!m_cShadowMapSize.m_bDisabled)
            m_cShadowMapSize.SetSelectionByIntegerData(1024);


        if (!m_cShaderModel.m_bDisabled)
            m_cShaderModel.SetSelectionByIntegerData(2);

        // UpdateAvailability runs after the shader choice and before depth of field, so depth of
        // field is enabled or locked for the newly selected path before it is set. With path 2
        // selected it is forced off and the step below is skipped.
        UpdateAvailability();

        if (!m_cDepthOfField.m_bDisabled)
            m_cDepthOfField.SetSelectionByIntegerData(0);

        if (!m_cMatQuality.m_bDisabled)
            m_cMatQuality.SetSelectionByIntegerData(MATERIAL_Q_VERYLOW);

        if (!m_cTexQuality.m_bDisabled)
            m_cTexQuality.SetSelectionByIntegerData(2);


        if (!m_cFoliageQuality.m_bDisabled)
            m_cFoliageQuality.SetSelectionByIntegerData(FOLIAGE_Q_LOW);
    }


    void OnQualityMedium() {
        if (!m_cFiltering.m_bDisabled)
            m_cFiltering.SetSelectionByIntegerData(129);

        if (!m_cShadows.m_bDisabled)
            m_cShadows.SetSelectionByIntegerData(1);

        if (!m_cShadowMapSize.m_bDisabled)
            m_cShadowMapSize.SetSelectionByIntegerData(1024);

        if (!m_cShaderModel.m_bDisabled)
            m_cShaderModel.SetSelectionByIntegerData(2);

        // Same ordering as the low preset; only the chosen data values differ.
        UpdateAvailability();

        if (!m_cDepthOfField.m_bDisabled)
            m_cDepthOfField.SetSelectionByIntegerData(0);

        if (!m_cMatQuality.m_bDisabled)
            m_cMatQuality.SetSelectionByIntegerData(MATERIAL_Q_MEDIUM);

        if (!m_cTexQuality.m_bDisabled)
            m_cTexQuality.SetSelectionByIntegerData(3);


        if (!m_cFoliageQuality.m_bDisabled)
            m_cFoliageQuality.SetSelectionByIntegerData(FOLIAGE_Q_MEDIUM);
    }


    void OnQualityHigh() {
        if (!m_cFiltering.m_bDisabled)
            m_cFiltering.SetSelectionByIntegerData(131);

        if (!m_cShadows.m_bDisabled)
            m_cShadows.SetSelectionByIntegerData(2);

        if (!m_cShadowMapSize.m_bDisabled)
            m_cShadowMapSize.SetSelectionByIntegerData(1024);

        // High picks path 3 if the engine has it, otherwise 2. The else belongs to the inner if,
        // so nothing changes when the control is disabled.
        if (!m_cShaderModel.m_bDisabled)
            if (GameObject.IsShaderPathPresent(3))
                m_cShaderModel.SetSelectionByIntegerData(3);

            else
                m_cShaderModel.SetSelectionByIntegerData(2);

        // With path 3 selected, UpdateAvailabilityDoF enables depth of field so the next step can
        // switch it on; with path 2 it stays locked off.
        UpdateAvailability();

        if (!m_cDepthOfField.m_bDisabled)
            m_cDepthOfField.SetSelectionByIntegerData(1);

        if (!m_cMatQuality.m_bDisabled)
            m_cMatQuality.SetSelectionByIntegerData(MATERIAL_Q_HIGH);

        if (!m_cTexQuality.m_bDisabled)
            m_cTexQuality.SetSelectionByIntegerData(4);


        if (!m_cFoliageQuality.m_bDisabled)
            m_cFoliageQuality.SetSelectionByIntegerData(FOLIAGE_Q_HIGH);
    }


    /**
     * Re-reads engine settings every time the screen is shown. While a SpeedwayModule is the
     * screen data or a garage module exists, it locks resolution, refresh cap, material quality,
     * shader model and the three preset buttons; otherwise it unlocks them.
     */
    public void Show() {


        UpdateControlsFromSettings();
        if ((m_cData instanceof SpeedwayModule) || SpeedwayGame.GetSingleton().m_GarageModule != null) {
            m_cResolution.SetDisabled(true);
            m_cMaxRefreshRate.SetDisabled(true);
            m_cMatQuality.SetDisabled(true);
            m_cShaderModel.SetDisabled(true);

            UIButton but = (UIButton) GetElem("ID_LEFT");
            if (but != null)
                but.SetDisabled(true);
            but = (UIButton) GetElem("ID_MIDDLE");
            if (but != null)
                but.SetDisabled(true);
            but = (UIButton) GetElem("ID_RIGHT");
            if (but != null)
                but.SetDisabled(true);
        } else {
            {
                m_cResolution.SetDisabled(false);
                m_cMaxRefreshRate.SetDisabled(false);
                m_cMatQuality.SetDisabled(false);
                m_cShaderModel.SetDisabled(false);
                UIButton but = (UIButton) GetElem("ID_LEFT");
                if (but != null)
                    but.SetDisabled(false);
                but = (UIButton) GetElem("ID_MIDDLE");
                if (but != null)
                    but.SetDisabled(false);
                but = (UIButton) GetElem("ID_RIGHT");
                if (but != null)
                    but.SetDisabled(false);
            }
        }
        super.Show();

        // ID_PANEL_2 is disabled after super.Show on every show, whichever branch ran above.
        UIButton but = (UIButton) GetElem("ID_PANEL_2");
        if (but != null)
            but.SetDisabled(true);


        UpdateOptionSelectsIn(0.5f);
    }


    /**
     * Adds the path number as the option data, but only when GameObject reports that path present.
     */
    public void AddShaderModelPath(int iPath, String sPath) {
        if (GameObject.IsShaderPathPresent(iPath))
            m_cShaderModel.AddOption(Text.Get(sPath), new Integer(iPath));
    }


    /**
     * The data of each entry is the rate, and its label is the rate plus the localized Hz suffix.
     */
    public void FillRefreshRate() {
        int nUserMaxRefreshRate = GetMaxRefresh();
        boolean bFound = false;
        for (int iTest = 0; iTest < _MAX_RATES.length; iTest++)
            if (_MAX_RATES[iTest] == nUserMaxRefreshRate) {
                bFound = true;
                break;
            }


        int[] aMaxRates = null;
        // A cap of 0, or one already in the list, leaves the five standard entries unchanged.
        if (bFound || nUserMaxRefreshRate == 0) {
            aMaxRates = new int[_MAX_RATES.length];

            for (int i = 0; i < aMaxRates.length; i++)
                aMaxRates[i] = _MAX_RATES[i];
        } else {
            // Insert the user's own rate into the sorted list of standard rates
            aMaxRates = new int[_MAX_RATES.length + 1];
            // Example with user cap 90: i=0..3 copy 60, 70, 75, 85; at i=4, 90 is less than 100,
            // so 90 is written and the cap is cleared; at i=5 the cleared cap moves nIndex back to
            // 4, giving 100. Result: 60, 70, 75, 85, 90, 100.
            for (int i = 0; i < aMaxRates.length; i++) {
                int nIndex = i;
                // Once the user rate has been inserted (cap reset to 0), every later slot reads
                // one index back, so no standard entry is lost.
                if (nUserMaxRefreshRate == 0)
                    nIndex--;


                // A cap above 100, such as 120, passes this test while standard entries remain. At
                // i=5 nIndex is out of range, so the else branch stores 120 in the last slot.
                if (nUserMaxRefreshRate <= 0 || (nIndex < _MAX_RATES.length && nUserMaxRefreshRate >= _MAX_RATES[nIndex]))
                    aMaxRates[i] = _MAX_RATES[nIndex];
                else {
                    aMaxRates[i] = nUserMaxRefreshRate;
                    nUserMaxRefreshRate = 0;
                }
            }
        }


        for (int i = 0; i < aMaxRates.length; i++) {
            int nValue = aMaxRates[i];
            String sLabel = nValue + Text.Get("&OptionsVideo_Hz&");
            m_cMaxRefreshRate.AddOption(sLabel, new Integer(nValue));
        }
    }


    /**
     * Enumeration index of the 800x600 mode, set by FillResolution; it stays -1 if that mode is
     * not among the available modes.
     */
    int m_iStandard800x600Mode = -1;

    /**
     * Enumerates modes by index at 24 bpp, or at 16 when 24 is missing, until EnumResolution
     * returns an empty string. The option data is the enumeration index, not the list position,
     * because modes narrower than 800 are skipped.
     */
    public void FillResolution() {
        int bpp = 24;

        if (!Is24bppPresent())
            bpp = 16;

        GUIOptionsControlSelect.OptionInfo cCurrRes = null;

        int i = 0;
        while (true) {
            String mode = EnumResolution(i, bpp);
            if (mode.length() == 0)
                break;


            if (IsModeAvailable(mode)) {
                if (mode.equals("800x600"))
                    m_iStandard800x600Mode = i;

                LogR(mode + "\n");
                GUIOptionsControlSelect.OptionInfo cAdded = m_cResolution.AddOption(mode, new Integer(i));
                // The option matching the engine's current mode becomes selected. If that mode was
                // filtered out, cCurrRes is still null when passed to SetSelected.
                if (i == GameObject.GetResolutionMode())
                    cCurrRes = cAdded;
            }


            i++;
        }


        m_cResolution.SetSelected(cCurrRes);
    }


    // Only modes at least 800 pixels wide are offered
    boolean IsModeAvailable(String sMode)
    {
        if (sMode == null)
            return false;


        // The width is the text before the first "x": "1024x768" gives 1024 and is accepted,
        // "640x480" gives 640 and is rejected.
        int nXPos = sMode.indexOf("x");
        if (nXPos == -1) return false;

        String sWidth = sMode.substring(0, nXPos);

        // A width that fails to parse leaves 0, so the mode is rejected instead of throwing.
        int nWidth = 0;
        try {
            nWidth = Integer.parseInt(sWidth);
        }
        catch (Exception e) {
        }

        if (nWidth >= 800)
            return true;
        return false;
    }


    /**
     * Resolution mode for which the antialiasing list was last built; -1 makes the first
     * UpdateFSAA call rebuild it.
     */
    int m_nPrevResMode = -1;

    /**
     * Rebuilds the antialiasing choices only when the selected resolution differs from the last
     * build. It keeps the previous level if possible, otherwise the highest supported one.
     */
    void UpdateFSAA() {
        if (m_cAntialiasing.m_bDisabled)
            return;

        if (m_nPrevResMode == m_cResolution.GetSelected().intValue())
            return;


        // The control is disabled unless the engine's shader path is 2. Once disabled, later calls
        // return at the first check until UpdateAvailabilityAntialiasing or Show code enables it
        // again.
        if (GetShaderPath() != 2)
            m_cAntialiasing.SetDisabled(true);
        else
            m_cAntialiasing.SetDisabled(false);


        m_nPrevResMode = m_cResolution.GetSelected().intValue();


        int bpp = 24;

        if (!Is24bppPresent())
            bpp = 16;


        // The old selection is read before Clear so it can be restored. With nothing selected it
        // defaults to 0, off.
        int nAntialiasing = 0;

        if (m_cAntialiasing.GetSelected() != null)
            nAntialiasing = m_cAntialiasing.GetSelected().intValue();


        m_cAntialiasing.Clear();


        if (m_bTestForceDX10Version || GameObject.IsShaderPathPresent(4)) //It is DX10 mode so use DX10 specific functions.
        {
            int nMode = m_cResolution.GetSelected().intValue();
            boolean bFullscreen = m_cFullscreen.GetSelected().boolValue();

            int nMaxFSAA = 0;
            m_cAntialiasing.AddOption("&OptionsVideo_Off&", new Integer(0));

            // DX10 levels start at 1 and use GetFSAADescription labels; the other branch starts at
            // 2 with a numeric label and postfix.
            for (int i = 1; i <= 16; i++)
                if (IsFSAAPresentMode(nMode, bpp, bFullscreen, i)) {
                    m_cAntialiasing.AddOption(GetFSAADescription(i), new Integer(i));
                    nMaxFSAA = i;
                }


            // Clamps to the highest level found. A previous 8 with levels only up to 4 becomes 4;
            // with none supported it becomes 0, off.
            if (nAntialiasing > nMaxFSAA)
                nAntialiasing = nMaxFSAA;
        } else
        {
            int nMode = m_cResolution.GetSelected().intValue();

            boolean bFullscreen = m_cFullscreen.GetSelected().boolValue();
            int nMaxFSAA = 0;

            m_cAntialiasing.AddOption("&OptionsVideo_Off&", new Integer(0));
            for (int i = 2; i <= 16; i++)
                if (IsFSAAPresentMode(nMode, bpp, bFullscreen, i)) {
                    m_cAntialiasing.AddOption(i + "&MenuOptionsVideo_AntialiasingPostfix&", new Integer(i));
                    nMaxFSAA = i;
                }


            // Same clamp as in the DX10 branch.
            if (nAntialiasing > nMaxFSAA)
                nAntialiasing = nMaxFSAA;
        }

        m_cAntialiasing.SetSelectionByIntegerData(nAntialiasing);
    }


    /**
     * Resolution is matched by its stored enumeration index, because list positions skip the
     * filtered modes.
     */
    void UpdateControlsFromSettings() {
        int nResolutionMode = GameObject.GetResolutionMode();
        for (int i = 0; i < m_cResolution.GetOptionsCount(); i++)
            if ((Integer) (m_cResolution.GetOption(i).m_cData) == nResolutionMode) {
                m_cResolution.SetSelection(i);
                break;
            }


        if (GameObject.GetFullscreen())
            m_cFullscreen.SetSelection(0); // on
        else
            m_cFullscreen.SetSelection(1); // off


        m_cMatQuality.SetSelectionByIntegerData(GetMaterialQuality());
        m_cTexQuality.SetSelectionByIntegerData(GetTextureQuality());
        m_cFoliageQuality.SetSelectionByIntegerData(GetGrassQuality());


        m_cShaderModel.SetSelectionByIntegerData(GetShaderPath());

        // m_nGamma is refreshed here, so Cancel restores the gamma from the latest sync, not from
        // when the screen first opened.
        m_nGamma = GetGamma();
        m_cGamma.SetValue(m_nGamma);

        m_cShadows.SetSelectionByIntegerData(GetShadowQuality());
        m_cShadowMapSize.SetSelectionByIntegerData(GetShadowMapSize());


        m_cAntialiasing.SetSelectionByIntegerData(GetFSAA());
        m_cFiltering.SetSelectionByIntegerData(GetTextureFiltering());

        int nMaxRefreshRate = GetMaxRefresh();
        if (m_cMaxRefreshRate != null)
            m_cMaxRefreshRate.SetSelectionByIntegerData(nMaxRefreshRate);
    }


    /**
     * Returns whether a resolution change was requested. Resolution, fullscreen, shadows, shadow
     * map size and filtering are written even when their controls are disabled; material, texture,
     * foliage and refresh cap are skipped when disabled.
     */
    boolean UpdateSettingsFromControls() {
        boolean bDialogScheduled = false;

        GUIModule.GetInstance().OnPreChangeResolution();
        GUIModule.GetInstance().OnPreChangeMaxRefresh();

        GUIOptionsControlSelect.OptionInfo cSelected = m_cResolution.GetSelected();
        if (cSelected != null) {
            int bpp = 24;

            if (!Is24bppPresent())
                bpp = 16;


            int nNewMode = ((Integer) cSelected.m_cData).intValue();
            // The comparison must come before SetResolutionMode, after which the old and new mode
            // would be equal.
            if (nNewMode != GameObject.GetResolutionMode()) {
                DelayedOnChangeResolution();
                bDialogScheduled = true;
            }

            GameObject.SetResolutionMode(nNewMode, bpp);

            LogR("RESOLUTION MODE ACTUAL " + GetResolutionMode() + "\n");
        }
        if (m_cMaxRefreshRate != null && !m_cMaxRefreshRate.m_bDisabled) {
            int nMaxRefreshRate = m_cMaxRefreshRate.GetSelected().intValue();

            // A refresh-cap change requests the same resolution change, at most once per call,
            // whether or not the resolution changed too.
            if (nMaxRefreshRate != GameObject.GetMaxRefresh())
                if (!bDialogScheduled) {
                    DelayedOnChangeResolution();
                    bDialogScheduled = true;
                }

            SetMaxRefresh(nMaxRefreshRate);
        }


        if (!m_cMatQuality.m_bDisabled) {
            cSelected = m_cMatQuality.GetSelected();
            if (cSelected != null) {
                int nMatQuality = ((Integer) cSelected.m_cData).intValue();

                GameObject.SetMaterialQuality(nMatQuality);
                // The material selection also sets water quality to the same value.
                GameObject.SetWaterQuality(nMatQuality);
            }
        }


        if (!m_cTexQuality.m_bDisabled) {
            cSelected = m_cTexQuality.GetSelected();

            if (cSelected != null)
                GameObject.SetTextureQuality(((Integer) cSelected.m_cData).intValue());
        }


        if (!m_cFoliageQuality.m_bDisabled) {
            cSelected = m_cFoliageQuality.GetSelected();

            if (cSelected != null) {
                int nFoliageQuality = ((Integer) cSelected.m_cData).intValue();

                GameObject.SetGrassQuality(nFoliageQuality);

                // Tree quality follows foliage only when shader path 4 is present.
                if (GameObject.IsShaderPathPresent(4))
                    GameObject.SetTreesQuality(nFoliageQuality);
            }
        }


        cSelected = m_cFullscreen.GetSelected();
        GameObject.SetFullscreen(((Integer) cSelected.m_cData).intValue() == 1);

        SetShadowQuality(m_cShadows.GetSelected().intValue());

        int nShadowMapSize = m_cShadowMapSize.GetSelected().intValue();
        CrashLogTest("nShadowMapSize = " + nShadowMapSize + "\n");

        SetShadowMapSize(nShadowMapSize);


        // With shader path 4, FSAA is written by UpdateShaderModelFromControls instead, which lets
        // Apply warn about it.
        if (!GameObject.IsShaderPathPresent(4)) {
            SetFSAA(m_cAntialiasing.GetSelected().intValue());
        }

        SetTextureFiltering(m_cFiltering.GetSelected().intValue());

        return bDialogScheduled;
    }


    /**
     * A shader change returns 1 before the FSAA step, so an FSAA change made at the same time is
     * not written in that call.
     */
    int UpdateShaderModelFromControls() {
        if (!m_cShaderModel.m_bDisabled) {
            GUIOptionsControlSelect.OptionInfo cSelected = m_cShaderModel.GetSelected();

            if (cSelected != null) {
                int iCurrPath = GetShaderPath();
                int iPath = ((Integer) cSelected.m_cData).intValue();
                SetShaderPath(iPath);

                // Reads the path back after SetShaderPath, so the post-process mode follows the
                // path the engine holds: 3 or higher gives mode 2, lower gives mode 1.
                if (GetShaderPath() >= 3) {
                    LogR("Shader path >= 3.0 -> Post process to Normal\n");
                    SetPPMode(2);
                } else {
                    LogR("Shader path < 3.0 -> Post process to Simple\n");
                    SetPPMode(1);
                }


                if (iPath != iCurrPath)
                    return 1;
            }
        }
        // Runs only when the forced-DX10 flag or path 4 holds and the antialiasing control is
        // enabled.
        if ((m_bTestForceDX10Version || GameObject.IsShaderPathPresent(4)) && !m_cAntialiasing.m_bDisabled)
        {
            GUIOptionsControlSelect.OptionInfo cSelected = m_cAntialiasing.GetSelected();
            if (cSelected != null) {
                int iFSAA = ((Integer) cSelected.m_cData).intValue();

                if (GetFSAA() != iFSAA) {
                    SetFSAA(iFSAA);
                    return 2;
                }
            }
        }


        return 0;
    }


    /**
     * Refreshes which controls the presets may change; each preset calls it between its shader and
     * depth-of-field steps.
     */
    void UpdateAvailability() {
        UpdateAvailabilityPostProcess();
        UpdateAvailabilityDoF();
        UpdateAvailabilityAntialiasing();
        UpdateAvailabilityShaderModelChange();
    }


    /**
     * The shader path choice is locked whenever path 4 is present, so presets leave it as it is on
     * such systems.
     */
    public void UpdateAvailabilityShaderModelChange()
    {
        if (GameObject.IsShaderPathPresent(4))
            m_cShaderModel.SetDisabled(true);
        else
            m_cShaderModel.SetDisabled(false);
    }


    /**
     * Antialiasing is locked while LawmanGame reports an active game module and unlocked
     * otherwise.
     */
    public void UpdateAvailabilityAntialiasing() {
        if (LawmanGame.GetActiveGameModule() != null) {
            m_cAntialiasing.SetDisabled(true);
            return;
        }

        m_cAntialiasing.SetDisabled(false);
    }


    public void UpdateAvailabilityPostProcess() {
    }

    int m_nLastDoF = -1;

    /**
     * Uses the shader path selected in the control, which may not be applied yet, and falls back
     * to the engine's path only if the control is null.
     */
    void UpdateAvailabilityDoF() {
        int iShaderModel = GetShaderPath();

        if (m_cShaderModel != null)
            iShaderModel = m_cShaderModel.GetSelected().intValue();


        // Depth of field needs selected shader path 3 or higher. Below that it is forced off and
        // locked.
        if (iShaderModel >= 3)
            m_cDepthOfField.SetDisabled(false);
        else {
            m_cDepthOfField.SetSelectionByIntegerData(0);
            m_cDepthOfField.SetDisabled(true);
        }
    }


    /**
     * Requests OnChangeResolution on GUIModule with zero delay, but returns without scheduling
     * while a garage module or GameType's speedway module exists.
     */
    void DelayedOnChangeResolution() {
        if (SpeedwayGame.GetSingleton().m_GarageModule != null)
            return;
        if (GameType.m_oSpeedwayModule != null)
            return;
        GUIModule.GetInstance().CallMethodIn("OnChangeResolution", 0.0f);
    }
}
