/**
 * Sound options screen that copies audio settings into select and slider controls and back again.
 * Show calls UpdateControlsFromSettings, which also records the current music and effect volumes.
 * Moving the sliders applies volumes at once through UpdateVolumes, deferred to frame end. Apply
 * copies every control into the audio settings, applies them and saves them to sound.scr, while
 * Cancel writes back the recorded volumes and re-applies the settings. The sound API control is
 * optional: its options are added, and its value read or written, only when the screen provides
 * ID_SOUND_API.
 */
public class OptionsSound extends Options {

    GUIOptionsControlSelect m_cEAX = null;
    GUIOptionsControlSelect m_cSoundQuality = null;
    GUIOptionsControlSelect m_cHardwareMixing = null;
    GUIOptionsControlSelect m_cChannelFXs = null;
    GUIOptionsControlSelect m_cForceSoftwareEAX = null;

    GUIOptionsControlSelect m_cSoundAPI = null;

    GUIOptionsControlSlider m_cMusicVolume = null;
    GUIOptionsControlSlider m_cSFXVolume = null;

    /**
     * Volumes read from the audio system on Show, so Cancel can undo slider changes that
     * UpdateVolumes already applied; -1 until the first Show.
     */
    int m_nMusicVolume = -1;
    int m_nSFXVolume = -1;


    /**
     * Whether OnDefault turns EAX on; false selects data 0.
     */
    static boolean _DEFAULT_EAX_ON = false;

    OptionsSound() {
        m_sFileName = "data\\menu\\scr\\GUI_OptionsSound.scr";
    }

    public void OnInit() {

        super.OnInit();

        // Options are added with data 0, 1, 2 in that order, so each selection index equals its
        // data value, which the SetSelection calls in UpdateControlsFromSettings rely on.
        m_cSoundQuality = (GUIOptionsControlSelect) GetElem("ID_AUDIO_QUALITY");
        m_cSoundQuality.SetLabel("&OptionsSound_SoundQuality&");
        FillSoundQuality();


        m_cHardwareMixing = GUIOptionsControlSelect.InitOnOffOption(this, "ID_HWMIXING", "&OptionsSound_HWMixing&", "&BtnYes&", "&BtnNo&");

        m_cChannelFXs = GUIOptionsControlSelect.InitOnOffOption(this, "ID_CHANNELFXS", "&OptionsSound_ChannelFXS&", "&BtnYes&", "&BtnNo&");

        m_cMusicVolume = (GUIOptionsControlSlider) GetElem("ID_SLIDER_MUSIC");
        m_cMusicVolume.SetLabel("&OptionsSound_MusicVol&");

        m_cSFXVolume = (GUIOptionsControlSlider) GetElem("ID_SLIDER_SFX");
        m_cSFXVolume.SetLabel("&OptionsSound_SFXVol&");

        m_cEAX = GUIOptionsControlSelect.InitOnOffOption(this, "ID_EAX", "&OptionsSound_EAX&", "&BtnYes&", "&BtnNo&");
        m_cForceSoftwareEAX = GUIOptionsControlSelect.InitOnOffOption(this, "ID_FORCE_SOFTWARE_EAX", "&OptionsSound_ForceSoftwareEAX&", "&BtnYes&", "&BtnNo&");

        // When the screen has no ID_SOUND_API element this stays null, and Apply leaves the API
        // setting unchanged.
        m_cSoundAPI = (GUIOptionsControlSelect) GetElem("ID_SOUND_API");
        if (m_cSoundAPI != null) {
            m_cSoundAPI.SetLabel("&OptionsSound_SoundAPI&");
            m_cSoundAPI.AddOption(Text.Get("&OptionsSound_SoundAPIDirectX&"), new Integer(1));
            m_cSoundAPI.AddOption(Text.Get("&OptionsSound_SoundAPIOpenAL&"), new Integer(2));
        }



        UpdateOptionSelectsIn(0.5f);
    }

    void OnUICommand(UIWindow oSender_, int nCommand_) {
        super.OnUICommand(oSender_, nCommand_);
        // Command 7 from a sender whose id is exactly ID_SLIDER applies both volumes after this
        // event via CallOnFrameEnd, then returns without checking other commands.
        if (nCommand_ == 7) {
            if (oSender_.m_sId.equals("ID_SLIDER")) {
                CallOnFrameEnd("UpdateVolumes");
            }
            return;
        }

        // Command 0 from ID_LEFT resets the screen to defaults, also deferred to frame end.
        if (nCommand_ == 0) {
            if (oSender_.m_sId.equals("ID_LEFT")) {
                CallOnFrameEnd("OnDefault");
            }
        }
    }

    int Apply(boolean bQuitGame) {

        // Controls go into the settings before ApplyAudioSettings and the save, so what is applied
        // and saved matches the screen.
        UpdateSettingsFromControls();

        ApplyAudioSettings();
        SaveAudioSettings(Saver.GetFullPathControl("sound.scr"));



        return (0);
    }

    void Cancel() {
        SetAudioFXVolume(m_nSFXVolume);
        SetAudioWaveVolume(m_nMusicVolume);

        ApplyAudioSettings();
    }

    public void FillSoundQuality() {
        m_cSoundQuality.AddOption(Text.Get("&OptionsSound_QLow&"), new Integer(0));
        m_cSoundQuality.AddOption(Text.Get("&OptionsSound_QMedium&"), new Integer(1));
        m_cSoundQuality.AddOption(Text.Get("&OptionsSound_QHigh&"), new Integer(2));
    }

    public void Show() {

        UpdateControlsFromSettings();

        super.Show();
        UIButton but = (UIButton) GetElem("ID_PANEL_1");
        if (but != null) {
            but.SetDisabled(true);
        }

        UpdateOptionSelectsIn(0.5f);
    }


    void UpdateControlsFromSettings() {

        m_nMusicVolume = GetAudioWaveVolume();
        m_nSFXVolume = GetAudioFXVolume();

        m_cSFXVolume.SetValue(m_nSFXVolume);
        m_cMusicVolume.SetValue(m_nMusicVolume);

        // Hardware mixing shows 1 unless audio runs in software; channel effects show 1 unless
        // effects are disabled.
        m_cHardwareMixing.SetSelectionByIntegerData((IsAudioUsingSoftware() ? 0 : 1));
        if (m_cChannelFXs != null) {
            m_cChannelFXs.SetSelectionByIntegerData((AreAudioFXesDisabled() ? 0 : 1));
        }

        boolean bEAX = IsAudioUsingEAX();        
        if (m_cEAX != null) {
            m_cEAX.SetSelectionByIntegerData(bEAX ? 1 : 0);
        }

        int nAPI = GetAudioAPI();        
        if (m_cSoundAPI != null) {
            m_cSoundAPI.SetSelectionByIntegerData(nAPI);
        }

        boolean bSoftwareEAX = IsAudioUsingSoftwareEAX();        
        // Skipped while the control is disabled, keeping its current selection.
        if (m_cForceSoftwareEAX != null && !m_cForceSoftwareEAX.m_bDisabled) {
            m_cForceSoftwareEAX.SetSelectionByIntegerData(bSoftwareEAX ? 1 : 0);
        }


        GetAudioMixFrequency();
        GetAudioChannels();
        int i3DQuality = GetAudio3DQuality();


        // 3D quality 2 selects high and 1 medium; any other value, such as 0 or 3, falls back to
        // low.
        if (i3DQuality == 2) {
            m_cSoundQuality.SetSelection(2);
        } else if (i3DQuality == 1) {
            m_cSoundQuality.SetSelection(1);
        } else {
            m_cSoundQuality.SetSelection(0);
        }
    }

    void UpdateSettingsFromControls() {

        UpdateVolumes();

        if (m_cEAX != null) {
            GameObject.AudioUseEAX(m_cEAX.GetSelected().intValue() == 1);
        }

        // Low gives 22050 Hz, medium and high 44100 Hz, each with 32 channels and 3D quality equal
        // to the entry's data; data outside 0 to 2 changes none of these.
        switch (((Integer) m_cSoundQuality.GetSelected().m_cData).intValue()) {
            case 0:

                SetAudioMixFrequency(22050);
                SetAudioChannels(32);
                SetAudio3DQuality(0);

                break;

            case 1:

                SetAudioMixFrequency(44100);
                SetAudioChannels(32);
                SetAudio3DQuality(1);

                break;
            case 2:
                SetAudioMixFrequency(44100);
                SetAudioChannels(32);
                SetAudio3DQuality(2);
                break;
        }

        // The control holds hardware mixing, so its value is inverted into the software flag;
        // likewise a selected channel-effects entry means effects are not disabled.
        AudioUseSoftware(!m_cHardwareMixing.GetSelected().boolValue());
        if (m_cChannelFXs != null) {
            AudioDisableFXes(!m_cChannelFXs.GetSelected().boolValue());
        }
        if (m_cForceSoftwareEAX != null) {
            AudioUseSoftwareEAX(m_cForceSoftwareEAX.GetSelected().intValue() == 1);
        }
        if (m_cSoundAPI != null) {
            SetAudioAPI(m_cSoundAPI.GetSelected().intValue());
        }

    }

    void UpdateVolumes() {

        // Slider values go both into SpeedwaySettings and into the live audio volumes, so changes
        // are heard before Apply.
        SpeedwaySettings.m_iSFXVolume = m_cSFXVolume.GetValue();
        SpeedwaySettings.m_iMusicVolume = m_cMusicVolume.GetValue();

        SetAudioFXVolume(m_cSFXVolume.GetValue());
        SetAudioWaveVolume(m_cMusicVolume.GetValue());

    }

    void OnDefault() {


        // A control is reset only while enabled, so locked controls keep their values.
        if (!m_cSoundQuality.m_bDisabled) {
            m_cSoundQuality.SetSelectionByIntegerData(1);
        }
        if (!m_cHardwareMixing.m_bDisabled) {
            m_cHardwareMixing.SetSelectionByIntegerData(1);
        }
        if (m_cChannelFXs != null && !m_cChannelFXs.m_bDisabled) {
            m_cChannelFXs.SetSelectionByIntegerData(1);
        }
        if (m_cEAX != null && !m_cEAX.m_bDisabled) {
            m_cEAX.SetSelectionByIntegerData(_DEFAULT_EAX_ON ? 1 : 0);
        }
        if (m_cForceSoftwareEAX != null && !m_cForceSoftwareEAX.m_bDisabled) {
            m_cForceSoftwareEAX.SetSelectionByIntegerData(0);
        }
        if (m_cSoundAPI != null && !m_cSoundAPI.m_bDisabled) {
            m_cSoundAPI.SetSelectionByIntegerData(1);
        }

        // Must follow the EAX and API resets, because it reads their new selections.
        UpdateAvailability();

        // Defaults of 5 are applied at once through UpdateVolumes.
        m_cSFXVolume.SetValue(5);
        m_cMusicVolume.SetValue(5);

        UpdateVolumes();
    }

    void UpdateAvailability() {

        UpdateAvailabilityForceSoftwareEAX();
    }

    public void UpdateAvailabilityForceSoftwareEAX() {
        // With an active game module the control is locked without changing its selection.
        if (LawmanGame.GetActiveGameModule() != null) {
            m_cForceSoftwareEAX.SetDisabled(true);
            return;
        }
        int nEAX = m_cEAX.GetSelected().intValue();
        // Uses the on-screen API choice when that control exists, else the current audio setting.
        int nAPI = (m_cSoundAPI != null) ? m_cSoundAPI.GetSelected().intValue() : GetAudioAPI();
        // software EAX can only be forced with EAX on and a non-DirectX API
        if (nEAX == 0 || nAPI == 1) {
            // Set to 0 before locking so a later Apply writes forced software EAX off. Example:
            // EAX on with API 2 leaves it enabled; EAX on with API 1 turns it off and locks it.
            m_cForceSoftwareEAX.SetSelectionByIntegerData(0);
            m_cForceSoftwareEAX.SetDisabled(true);
        } else {
            m_cForceSoftwareEAX.SetDisabled(false);
        }
    }
}
