/**
 * Shows the standings screen between season phases and moves the league on when the player
 * continues. Show copies the player's league and League.m_iCupStage into fields, then calls
 * Update, which chooses what is visible from that stage: the league table before the cup, the two
 * barrage pairings at the barrage stage, or the champion, runner-up, promoted and relegated teams
 * at season end. Changing the league selector re-runs Update for the chosen league ID. Next or
 * Escape advances League through OnNext and switches to the money info or garage screen. OnInit
 * must run before Show, because it fetches the element references that every other method uses.
 */
public class AfterPhase extends GUI
{
    /**
     * Values for m_iMode; the constructor starts in PHASE_AFTER_MAIN.
     */
    static final int PHASE_AFTER_MAIN       = 0;
    static final int PHASE_AFTER_STAGE_3    = 1;

    int                 m_iMode;

    //----<results>----
    //combo s vyberem ligy
    GUISideSelector     m_cSelectedLeague;
    //radky vysledkove tabulky
    GUILeagueTableVerse m_cResults[]    = new GUILeagueTableVerse[8];
    /**
     * Header row of the results table, filled once in OnInit with localized column titles; the
     * eight rows in m_cResults use the same five columns.
     */
    GUILeagueTableVerse m_cResultsLabels;
    /**
     * Result boxes whose visibility Update sets for each cup stage: only the season-end branch
     * shows master, vice-master, advance and drop boxes, and only the barrage branch shows the two
     * barrage boxes.
     */
    UIStatic            m_MasterBox;
    UIStatic            m_ViceMasterBox;
    UIStatic            m_DropBox;
    UIStatic            m_AdvanceBox;
    UIStatic            m_BarrageBox1;
    UIStatic            m_BarrageBox2;
    /**
     * Shown only before the cup phase, together with the league table.
     */
    UIMenu              m_TableMenu;

    //ID vybrane ligy
    int                 m_iSelectedLeagueID;

    /**
     * Copy of League.m_iCupStage taken in Show; Update branches only on this copy, so a stage
     * change made elsewhere reaches the screen only at the next Show.
     */
    int                 m_iCupStage;



    //ID aktualne pouzitych textur
    int                 m_iLastTexIDBarrage1;
    /**
     * Together with m_iLastTexIDBarrage1, these hold the texture ID each logo element got from
     * AddTexture, with -1 meaning none is held. Update releases a held ID before adding a new one,
     * so switching leagues repeatedly does not pile textures onto one element.
     */
    int                 m_iLastTexIDBarrage2;
    int                 m_iLastTexIDAdvance1;
    int                 m_iLastTexIDAdvance2;
    int                 m_iLastTexIDDrop1;
    int                 m_iLastTexIDDrop2;
    int                 m_iLastTexIDMaster;
    int                 m_iLastTexIDViceMaster;
    //ID textur log barrage (1_1, 1_2, 2_1, 2_2)
    int                 m_iLastTexIDBarrageLogo[] = {-1, -1, -1, -1};

    /**
     * Sets only the script path and resets state. Element references stay null until OnInit looks
     * them up, so calling Show or Update before OnInit would dereference null.
     */
    AfterPhase()
    {
        m_sFileName  = "data\\menu\\scr\\GUI_AfterPhase.scr";
        m_iLastTexIDBarrage1 = m_iLastTexIDBarrage2 = m_iLastTexIDAdvance1 = m_iLastTexIDAdvance2 = -1;
        m_iLastTexIDDrop1 = m_iLastTexIDDrop2 = m_iLastTexIDMaster = m_iLastTexIDViceMaster = -1;
        m_iMode = PHASE_AFTER_MAIN;
        m_iCupStage = League.CUP_STAGE_NONE;
        m_cSelectedLeague = null;
        m_MasterBox = m_ViceMasterBox = m_DropBox = m_AdvanceBox = m_BarrageBox1 = m_BarrageBox2 = null;
        m_TableMenu = null;
        m_iSelectedLeagueID = 0;
    }

    public void OnInit()
    {
        super.OnInit();

        // The selector must be fetched before FillLeagues, which adds its options to it.
        m_cSelectedLeague = (GUISideSelector)GetElem("ID_SELECTED_LEAGUE");
        m_cSelectedLeague.SetLabel("");
        FillLeagues();

        m_cResultsLabels = (GUILeagueTableVerse)GetElem("ID_RESULT_LABELS");
        m_cResultsLabels.SetText(Text.Get("&LeagueTable_Pos&"),
                                 Text.Get("&LeagueTable_TeamName&"),
                                 Text.Get("&LeagueTable_Matches&"),
                                 Text.Get("&LeagueTable_Points&"),
                                 Text.Get("&LeagueTable_MatchPoints&"));

        // Rows are named ID_RESULT_0 to ID_RESULT_7. UpdateTable indexes them by table position,
        // so a league table can fill at most these eight rows.
        for(int i = 0 ; i < 8 ; i++)
            m_cResults[i] = (GUILeagueTableVerse)GetElem(new StringBuffer("ID_RESULT_").append(i).toString());

        m_MasterBox     = (UIStatic)GetElem("ID_MASTER_BOX");
        m_ViceMasterBox = (UIStatic)GetElem("ID_VICEMASTER_BOX");
        m_DropBox       = (UIStatic)GetElem("ID_DROP_BOX");
        m_AdvanceBox    = (UIStatic)GetElem("ID_ADVANCE_BOX");
        m_BarrageBox1   = (UIStatic)GetElem("ID_BARRAGE_BOX_1");
        m_BarrageBox2   = (UIStatic)GetElem("ID_BARRAGE_BOX_2");
        m_TableMenu     = (UIMenu)GetElem("ID_TABLE_MENU");

        // The screen starts on the player's league, and Show resets it to that league each time.
        m_iSelectedLeagueID = League.GetInstance().m_PlayerTeam.GetLeagueID();
    }

    void OnUICommand(UIWindow oSender_, int nCommand_)
    {
        super.OnUICommand(oSender_, nCommand_);

        // Only command 0 is handled here. The handlers are passed to CallOnFrameEnd as method-name
        // strings, so renaming OnNext or OnChangeLeague also means changing these literals.
        if(nCommand_ == 0)
            if     (oSender_.m_sId.equals("ID_NEXT"         )) CallOnFrameEnd("OnNext");
            else if(oSender_.m_sId.equals("ID_SELECTED_LEAGUE") ||
                    oSender_.m_sId.equals("ID_BTN_RIGHT")  ||
                    oSender_.m_sId.equals("ID_BTN_LEFT")      ) CallOnFrameEnd("OnChangeLeague");
    }

    void OnNext()
    {
        // The after-phase notification flag is cleared before any stage work below.
        League.m_bAfterPhaseNotification = false;

        // Before the cup, the league enters its cup phase; at the end stage, the season is closed
        // and the garage looks at CS_CUP. For any other stage neither branch runs, but team
        // objects are still updated and the next screen is still shown.
        if(League.m_iCupStage == League.CUP_STAGE_NONE)
            League.GetInstance().EnterCupPhase();

        else if(League.m_iCupStage == League.CUP_STAGE_END)
        {
            //ukoncim sezonu
           League.GetInstance().EndSeason();

            //je treba nastavit zazitelskou pozici k cupu
            League.GetInstance().m_GarageModule.LookAt(GarageModule.CS_CUP);
        }

        // Runs after whichever stage change happened above, so the garage objects are rebuilt from
        // the updated league.
        League.GetInstance().m_GarageModule.UpdateTeamObjects();

        // A pending money notification shows the money info screen in place of the garage screen.
        if(League.m_bMoneyNotification == true)
        {
            m_oGUIModule.ShowGUI(GUIModule.GUI_MONEY_INFO);
        }
        else
        {
            // The garage screen is shown first, then its GUI is stored in the module, so UpdateUI
            // runs against that screen.
            m_oGUIModule.ShowGUI(GUIModule.GUI_LEAGUE_GARAGE);
            ((GarageModule)GetModule()).m_oGUI = (LeagueGarage)m_oGUIModule.GetGUI(GUIModule.GUI_LEAGUE_GARAGE);
            ((GarageModule)GetModule()).UpdateUI();
        }

        // This screen hides itself last, after the next screen has been chosen.
        Hide();
    }

    /**
     * Escape behaves exactly like the Next button.
     */
    void   OnEscape()
    {
        OnNext();
    }

    void OnChangeLeague()
    {
        // m_cData is the Integer profile index that FillLeagues stored, so the league ID equals
        // that index even when null profiles were skipped.
        GUISideSelector.OptionInfo oInfo = m_cSelectedLeague.GetSelected();
        m_iSelectedLeagueID = ((Integer)oInfo.m_cData).intValue();
        Update();
    }

    public void Show()
    {
        //pro jistotu se nastavi aktualni liga podle tymu, kterym hraje pleyr
        m_iSelectedLeagueID = League.GetInstance().m_PlayerTeam.GetLeagueID();
        // Keeps the selector in step with the reset league ID.
        m_cSelectedLeague.SetSelection(m_iSelectedLeagueID);

        // Update reads only this copy, so the copy is refreshed here before Update runs.
        m_iCupStage = League.m_iCupStage;
        LogR(new StringBuffer("$$!$$ - AfterPhase::CupStage = ").append(m_iCupStage).append("\n").toString());

        // Content is filled before the base Show makes the screen visible.
        Update();

        super.Show();
    }

    void Update()
    {
        UIStatic ui;
        League   league = League.GetInstance();
        UITexture texH, texV;
        UIStatic temp;

        //NADPIS
        ui = (UIStatic)GetElem("ID_WINDOW_TITLE");
        // Titles and button texts use the same &...& key form passed to Text.Get in OnInit. For
        // CUP_STAGE_NONE no title branch matches, so the title keeps its previous text.
        if(ui != null)
        {
            if     (m_iCupStage == League.CUP_STAGE_1) ui.SetText("&MainPhaseFinished&");
            else if(m_iCupStage == League.CUP_STAGE_BARRAGE) ui.SetText("&CupPhaseFinished&");
            else if(m_iCupStage == League.CUP_STAGE_END) ui.SetText("&SeasonFinished&");
        }

        //ZOBRAZI ZVOLENOU ZALOZKU
        if(m_iCupStage == League.CUP_STAGE_NONE)
        //STAGE -1
        {
            // Before the cup, the selector and table menu are visible, all result boxes are
            // hidden, and the table rows are filled for m_iSelectedLeagueID.
            m_cSelectedLeague.SetVisible(true);

            m_MasterBox.SetVisible(false);
            m_ViceMasterBox.SetVisible(false);
            m_AdvanceBox.SetVisible(false);
            m_DropBox.SetVisible(false);
            m_BarrageBox1.SetVisible(false);
            m_BarrageBox2.SetVisible(false);

            m_TableMenu.SetVisible(true);

            UpdateTable();
        }
        else if(m_iCupStage == League.CUP_STAGE_BARRAGE)
        //STAGE 3
        {
            LogR("$$!$$ AfterPhase::Update - BARRAGE\n");
            // The selector is hidden because the two barrage pairings do not depend on the chosen
            // league.
            m_cSelectedLeague.SetVisible(false);

            m_MasterBox.SetVisible(false);
            m_ViceMasterBox.SetVisible(false);
            m_AdvanceBox.SetVisible(false);
            m_DropBox.SetVisible(false);
            m_BarrageBox1.SetVisible(true);
            m_BarrageBox2.SetVisible(true);

            m_TableMenu.SetVisible(false);

            // Pass b (1 or 2) shows barrage event b-1: its home team goes to the ID_BARRAGE_*_1_b
            // elements and its visitor to ID_BARRAGE_*_2_b.
            for(int b = 1 ; b <= 2 ; b++)
            {
                LeagueEvent ev = League.GetInstance().GetEventByID(b - 1, 0);

                //nazvy a loga
                temp = (UIStatic)GetElem(new StringBuffer("ID_BARRAGE_NAME_1_").append(b).toString());
                temp.SetText(ev.GetHomeTeam().GetName());
                if(ev.GetHomeTeam().IsPlayerTeam()) temp.SetTextColorV(GUI.COLORS[GUI.COLOR_WHITE]);
                else                                temp.SetTextColorV(GUI.COLORS[GUI.COLOR_NORMAL]);
                temp = (UIStatic)GetElem(new StringBuffer("ID_BARRAGE_LOGO_1_").append(b).toString());
                // Home logos use slots b-1 (0 and 1) and visitor logos use slots b+1 (2 and 3),
                // matching the 1_1, 1_2, 2_1, 2_2 order of m_iLastTexIDBarrageLogo. For example,
                // b=2 writes slot 1 for ID_BARRAGE_LOGO_1_2 and slot 3 for ID_BARRAGE_LOGO_2_2.
                if(m_iLastTexIDBarrageLogo[b - 1] != -1)
                {
                    temp.ReleaseTexture(m_iLastTexIDBarrageLogo[b - 1]);
                    m_iLastTexIDBarrageLogo[b - 1] = -1;
                }
                texH = GUIModule.ms_TextureManager.FindTexture(ev.GetHomeTeam().GetSkinName());
                Game.LogR(new StringBuffer("$$!$$ - assigning tex: ").append(ev.GetHomeTeam().GetSkinName()).append(" to ").append("ID_BARRAGE_LOGO_1_").append(b).append("\n").toString());
                if(texH != null)
                {
                    // m_iLastTexIDBarrage1 takes the same ID, so after the loop it holds the ID
                    // from pass b=2. Releasing is done only through the array slot.
                    m_iLastTexIDBarrage1 = m_iLastTexIDBarrageLogo[b - 1] = temp.AddTexture(texH.m_sFileName);
                    temp.SetTexture(m_iLastTexIDBarrage1, texH.GetLogicRect());
                    Game.LogR(new StringBuffer("$$!$$ - temp: ").append(temp.m_sId).append(" - ").append(texH.m_sFileName).append(",").append(texH.m_sName).append("\n").toString());
                }
                else
                {
                    // When no texture is found, the slot stays at -1 after the earlier release, so
                    // the next Update has nothing to release for it.
                    Game.LogR("$$!$$ - tex: NULL\n");
                }
                texH = null;

                temp = (UIStatic)GetElem(new StringBuffer("ID_BARRAGE_NAME_2_").append(b).toString());
                temp.SetText(ev.GetVisitorTeam().GetName());
                if(ev.GetVisitorTeam().IsPlayerTeam()) temp.SetTextColorV(GUI.COLORS[GUI.COLOR_WHITE]);
                else                                   temp.SetTextColorV(GUI.COLORS[GUI.COLOR_NORMAL]);
                temp = (UIStatic)GetElem(new StringBuffer("ID_BARRAGE_LOGO_2_").append(b).toString());
                if(m_iLastTexIDBarrageLogo[b + 1] != -1)
                {
                    temp.ReleaseTexture(m_iLastTexIDBarrageLogo[b + 1]);
                    m_iLastTexIDBarrageLogo[b + 1] = -1;
                }
                texV = GUIModule.ms_TextureManager.FindTexture(ev.GetVisitorTeam().GetSkinName());
                Game.LogR(new StringBuffer("$$!$$ - assigning tex: ").append(ev.GetVisitorTeam().GetSkinName()).append(" to ").append("ID_BARRAGE_LOGO_2_").append(b).append("\n").toString());
                if(texV != null)
                {
                    // As with the home logo, m_iLastTexIDBarrage2 ends the loop holding the
                    // visitor ID from pass b=2.
                    m_iLastTexIDBarrage2 = m_iLastTexIDBarrageLogo[b + 1] = temp.AddTexture(texV.m_sFileName);
                    temp.SetTexture(m_iLastTexIDBarrage2, texV.GetLogicRect());
                    Game.LogR(new StringBuffer("$$!$$ - temp: ").append(temp.m_sId).append(" - ").append(texV.m_sFileName).append(",").append(texV.m_sName).append("\n").toString());
                }
                else
                {
                    Game.LogR("$$!$$ - tex: NULL\n");
                }
                texV = null;
            }
        }
        else if(m_iCupStage == League.CUP_STAGE_END)
        //STAGE 4
        {
            // Season end: all four result boxes are shown first, then the advance and drop boxes
            // are hidden again when the selected league has no league above or below it.
            m_cSelectedLeague.SetVisible(true);

            m_MasterBox.SetVisible(true);
            m_ViceMasterBox.SetVisible(true);
            m_AdvanceBox.SetVisible(true);
            m_DropBox.SetVisible(true);
            m_BarrageBox1.SetVisible(false);
            m_BarrageBox2.SetVisible(false);

            m_TableMenu.SetVisible(false);

            // League 0 has no league above, so it shows no advance box. For ID 1, the title names
            // profile 0, and the advancing teams are this league's final-table winner and the
            // barrage winner of league 0.
            if(m_iSelectedLeagueID > 0)
            {
                m_AdvanceBox.SetVisible(true);

                //TITULEK
                temp = (UIStatic)GetElem("ID_ADVANCE_TITLE");
                temp.SetText(new StringBuffer("&UpTo& ").append(SpeedwayGame.GetLeagueProfile(m_iSelectedLeagueID - 1).m_sNameD).toString());

                //jmeno 1. tymu
                temp = (UIStatic)GetElem("ID_ADVANCE_NAME_1");
                temp.SetText(league.GetTeamFromFinalTable(m_iSelectedLeagueID, 0).GetName());
                if(league.GetTeamFromFinalTable(m_iSelectedLeagueID, 0).IsPlayerTeam()) temp.SetTextColorV(GUI.COLORS[GUI.COLOR_WHITE]);
                else                                                                    temp.SetTextColorV(GUI.COLORS[GUI.COLOR_NORMAL]);

                //logo 1. tymu
                temp = (UIStatic)GetElem("ID_ADVANCE_LOGO_1");
                if(m_iLastTexIDAdvance1 != -1)
                {
                    temp.ReleaseTexture(m_iLastTexIDAdvance1);
                    m_iLastTexIDAdvance1 = -1;
                }
                UITexture tex = GUIModule.ms_TextureManager.FindTexture(league.GetTeamFromFinalTable(m_iSelectedLeagueID, 0).GetSkinName());
                if(tex != null)
                {
                    m_iLastTexIDAdvance1 = temp.AddTexture(tex.m_sFileName);
                    temp.SetTexture(m_iLastTexIDAdvance1, tex.GetLogicRect());
                }

                //jmeno 2. tymu
                temp = (UIStatic)GetElem("ID_ADVANCE_NAME_2");
                // The barrage winner is taken from the league above. It is named only if its
                // profile's start league is the selected one; otherwise the name reads "-" and the
                // logo is cleared with SetNoTexture.
                Team bw = league.GetTeamBarrageWinner(m_iSelectedLeagueID - 1);
                if(bw != null)
                {
                    temp.SetText(bw.m_Profile.m_iStartLeague == m_iSelectedLeagueID ? bw.GetName() : "-");
                    if(bw.IsPlayerTeam()) temp.SetTextColorV(GUI.COLORS[GUI.COLOR_WHITE]);
                    else                  temp.SetTextColorV(GUI.COLORS[GUI.COLOR_NORMAL]);

                    //logo 2. tymu
                    temp = (UIStatic)GetElem("ID_ADVANCE_LOGO_2");
                    if(m_iLastTexIDAdvance2 != -1)
                    {
                        temp.ReleaseTexture(m_iLastTexIDAdvance2);
                        m_iLastTexIDAdvance2 = -1;
                    }
                    if(bw.m_Profile.m_iStartLeague == m_iSelectedLeagueID)
                    {
                        tex = GUIModule.ms_TextureManager.FindTexture(bw.GetSkinName());
                        if(tex != null)
                        {
                            m_iLastTexIDAdvance2 = temp.AddTexture(tex.m_sFileName);
                            temp.SetTexture(m_iLastTexIDAdvance2, tex.GetLogicRect());
                        }
                    }
                    else
                    {
                        temp.SetNoTexture();
                    }
                }
                else
                    LogR("$$!$$ - bw = NULL\n");
            }
            else
            {
                m_AdvanceBox.SetVisible(false);
            }

            //DOLU?
            if(m_iSelectedLeagueID < 2)
            {
                m_DropBox.SetVisible(true);

                //TITULEK
                temp = (UIStatic)GetElem("ID_DROP_TITLE");
                temp.SetText(new StringBuffer("&DownTo& ").append(SpeedwayGame.GetLeagueProfile(m_iSelectedLeagueID + 1).m_sNameD).toString());

                //jmeno 1. tymu
                temp = (UIStatic)GetElem("ID_DROP_NAME_1");
                temp.SetText(league.GetTeamByMainTablePos(m_iSelectedLeagueID, 7).GetName());
                if(league.GetTeamByMainTablePos(m_iSelectedLeagueID, 7).IsPlayerTeam()) temp.SetTextColorV(GUI.COLORS[GUI.COLOR_WHITE]);
                else                                                                    temp.SetTextColorV(GUI.COLORS[GUI.COLOR_NORMAL]);

                //logo 1. tymu
                temp = (UIStatic)GetElem("ID_DROP_LOGO_1");
                if(m_iLastTexIDDrop1 != -1)
                {
                    temp.ReleaseTexture(m_iLastTexIDDrop1);
                    m_iLastTexIDDrop1 = -1;
                }
                UITexture tex = GUIModule.ms_TextureManager.FindTexture(league.GetTeamByMainTablePos(m_iSelectedLeagueID, 7).GetSkinName());
                if(tex != null)
                {
                    m_iLastTexIDDrop1 = temp.AddTexture(tex.m_sFileName);
                    temp.SetTexture(m_iLastTexIDDrop1, tex.GetLogicRect());
                }

                //jmeno 2. tymu
                temp = (UIStatic)GetElem("ID_DROP_NAME_2");
                // The second dropping team is this league's barrage loser, shown under the same
                // start-league rule as the barrage winner above.
                Team bl = league.GetTeamBarrageLooser(m_iSelectedLeagueID);
                if(bl != null)
                {
                    temp.SetText(bl.m_Profile.m_iStartLeague == m_iSelectedLeagueID ? bl.GetName() : "-");
                    if(bl.IsPlayerTeam()) temp.SetTextColorV(GUI.COLORS[GUI.COLOR_WHITE]);
                    else                  temp.SetTextColorV(GUI.COLORS[GUI.COLOR_NORMAL]);

                    //logo 2. tymu
                    temp = (UIStatic)GetElem("ID_DROP_LOGO_2");
                    // The held drop logo is released before the start-league check, so the "-"
                    // case also leaves no stored ID.
                    if(m_iLastTexIDDrop2 != -1)
                    {
                        temp.ReleaseTexture(m_iLastTexIDDrop2);
                        m_iLastTexIDDrop2 = -1;
                    }
                    if(bl.m_Profile.m_iStartLeague == m_iSelectedLeagueID)
                    {
                        tex = GUIModule.ms_TextureManager.FindTexture(bl.GetSkinName());
                        if(tex != null)
                        {
                            m_iLastTexIDDrop2 = temp.AddTexture(tex.m_sFileName);
                            temp.SetTexture(m_iLastTexIDDrop2, tex.GetLogicRect());
                        }
                    }
                    else
                    {
                        temp.SetNoTexture();
                    }
                }
                else
                    LogR("$$!$$ - bl = NULL\n");
            }
            else
            {
                m_DropBox.SetVisible(false);
            }
        }

        //MASTER+VICEMASTER
        if(m_iCupStage == League.CUP_STAGE_END)
        {
            // These repeat the visibility already set in the season-end branch, because this block
            // runs on its own stage check.
            m_MasterBox.SetVisible(true);
            m_ViceMasterBox.SetVisible(true);

            //jmeno mastera
            temp = (UIStatic)GetElem("ID_MASTER_NAME");
            // Master and vice-master are positions 0 and 1 of the selected league's final table,
            // so they change with the selector.
            temp.SetText(league.GetTeamFromFinalTable(m_iSelectedLeagueID, 0).GetName());
            if(league.GetTeamFromFinalTable(m_iSelectedLeagueID, 0).IsPlayerTeam()) temp.SetTextColorV(GUI.COLORS[GUI.COLOR_WHITE]);
            else                                                                    temp.SetTextColorV(GUI.COLORS[GUI.COLOR_NORMAL]);

            //logo mastera
            temp = (UIStatic)GetElem("ID_MASTER_LOGO");
            if(m_iLastTexIDMaster != -1)
            {
                temp.ReleaseTexture(m_iLastTexIDMaster);
                m_iLastTexIDMaster = -1;
            }
            UITexture tex = GUIModule.ms_TextureManager.FindTexture(league.GetTeamFromFinalTable(m_iSelectedLeagueID, 0).GetSkinName());
            if(tex != null)
            {
                m_iLastTexIDMaster = temp.AddTexture(tex.m_sFileName);
                temp.SetTexture(m_iLastTexIDMaster, tex.GetLogicRect());
            }

            //jmeno vicemastera
            temp = (UIStatic)GetElem("ID_VICEMASTER_NAME");
            temp.SetText(league.GetTeamFromFinalTable(m_iSelectedLeagueID, 1).GetName());
            if(league.GetTeamFromFinalTable(m_iSelectedLeagueID, 1).IsPlayerTeam()) temp.SetTextColorV(GUI.COLORS[GUI.COLOR_WHITE]);
            else                                                                    temp.SetTextColorV(GUI.COLORS[GUI.COLOR_NORMAL]);

            //logo vicemastera
            temp = (UIStatic)GetElem("ID_VICEMASTER_LOGO");
            if(m_iLastTexIDViceMaster != -1)
            {
                temp.ReleaseTexture(m_iLastTexIDViceMaster);
                m_iLastTexIDViceMaster = -1;
            }
            tex = GUIModule.ms_TextureManager.FindTexture(league.GetTeamFromFinalTable(m_iSelectedLeagueID, 1).GetSkinName());
            if(tex != null)
            {
                m_iLastTexIDViceMaster = temp.AddTexture(tex.m_sFileName);
                temp.SetTexture(m_iLastTexIDViceMaster, tex.GetLogicRect());
            }

            // The garage module looks at ID_CUP every time Update runs at season end, which
            // includes every league change on the selector.
            GarageModule gm = (GarageModule)GetModule();
            gm.LookAt("ID_CUP");
        }
        else
        {
            m_MasterBox.SetVisible(false);
            m_ViceMasterBox.SetVisible(false);
        }

        // CUP_STAGE_NONE and any unlisted stage get the generic &Menu_Next& label.
        UIButton but = (UIButton)GetElem("ID_NEXT");
        if(but != null)
        {
            if     (m_iCupStage == League.CUP_STAGE_1) but.SetText("&ToCupPhase&");
            else if(m_iCupStage == League.CUP_STAGE_BARRAGE) but.SetText("&ToBarragePhase&");
            else if(m_iCupStage == League.CUP_STAGE_END) but.SetText("&ToNewSeason&");
            else                      but.SetText("&Menu_Next&");
        }
    }

    void UpdateTable()
    {
        LogR("$$!$$ - AfterPhase.UpdateTable()\n");
        League league = League.GetInstance();

        // Tables are sorted before reading, so rows follow the current standings.
        league.SortTables();

        // All rows are hidden first, so a shorter table leaves no rows over from a previously
        // shown league.
        for(int i = 0 ; i < 8 ; i++)
            m_cResults[i].SetVisible(false);

        Team   team;
        String str;
        // Row i shows position i+1; a null entry leaves its row hidden.
        for(int i = 0 ; i < league.m_TableLists[m_iSelectedLeagueID].size() ; i++)
        {
            team = (Team)league.m_TableLists[m_iSelectedLeagueID].get(i);

            if(team != null)
            {
                m_cResults[i].SetVisible(true);

                str = "";
                // Only positive run points get a plus sign: 5 shows as +5, 0 as 0, and -3 keeps
                // its own minus as -3.
                if(team.GetRunPoints() > 0) str = "+";

                // Columns are position, name, match count, match points and signed run points, in
                // the order of the header labels set in OnInit.
                m_cResults[i].SetText(new StringBuffer().append(i + 1).toString(),
                                      team.GetName(),
                                      new StringBuffer().append(team.GetMatchCount()).toString(),
                                      new StringBuffer().append(team.GetMatchPoints()).toString(),
                                      new StringBuffer(str).append(team.GetRunPoints()).toString());

                // COLOR_WHITE marks the player's team and COLOR_NORMAL the others, the same choice
                // Update makes with GUI.COLORS.
                if(team.IsPlayerTeam()) m_cResults[i].SetTextColor(GUI.COLOR_WHITE);
                else                    m_cResults[i].SetTextColor(GUI.COLOR_NORMAL);
            }
        }
    }

    void FillLeagues()
    {
        LeagueProfile league;

        // Clearing first lets this method be re-run without duplicating options.
        m_cSelectedLeague.Clear();
        for(int i = 0 ; i < SpeedwayGame.GetLeagueProfilesNum() ; i++)
        {
            league = SpeedwayGame.GetLeagueProfile(i);

            // Null profiles are skipped, so an option's position can differ from its profile
            // index; the Integer data keeps the index that OnChangeLeague reads.
            if(league != null)
            {
                m_cSelectedLeague.AddOption(league.m_sName, new Integer(i));
            }
        }
    }

    /**
     * Puts the logo of the team from League.GetTeam(0, k) on ID_BARRAGE_LOGO_i_j; for example,
     * Test(2, 1, 3) targets ID_BARRAGE_LOGO_2_1. It releases no earlier texture and stores the new
     * ID only in m_iLastTexIDBarrage1, not in m_iLastTexIDBarrageLogo.
     */
    void Test(int i, int j, int k)
    {
        UIStatic temp = (UIStatic)GetElem(new StringBuffer("ID_BARRAGE_LOGO_").append(i).append("_").append(j).toString());

        // A missing element makes the call do nothing.
        if(temp != null)
        {
            Team t = League.GetInstance().GetTeam(0, k);

            UITexture texH = GUIModule.ms_TextureManager.FindTexture(t.GetSkinName());
            Game.LogR(new StringBuffer("$$!$$ - assigning tex: ").append(t.GetSkinName()).append(" to ").append("ID_BARRAGE_LOGO_").append(i).append("_").append(j).append("\n").toString());
            if(texH != null)
            {
                m_iLastTexIDBarrage1 = temp.AddTexture(texH.m_sFileName);
                temp.SetTexture(m_iLastTexIDBarrage1, texH.GetLogicRect());
                Game.LogR(new StringBuffer("$$!$$ - temp: ").append(temp.m_sId).append(" - ").append(texH.m_sFileName).append(",").append(texH.m_sName).append("\n").toString());
            }
            else
            {
                Game.LogR("$$!$$ - tex: NULL\n");
            }
            texH = null;
        }
    }
}
