/*
 * Window layer over UserInterface that adds timed fade-in and fade-out, keyboard navigation across
 * the UIMenu children it finds, joystick input turned into key presses, and helpers for modal
 * dialogs. Show and Hide only set a mode and a timer. OnFrame then drives the alpha each frame and
 * finishes the transition, which for a show means calling OnShown to turn input back on. Dialog
 * helpers take a shared dialog window from the owning GUIModule, pass this window as its owner and
 * turn this window's input off. The OnOkDlg, OnNoDlg and OnYesDlg replies turn input back on.
 */
import java.util.ArrayList;

public class GUI extends UserInterface {

   /*---------------------------------------------------------------------------
    * STATIC
   ---------------------------------------------------------------------------*/
   //Dialog ids passed back in replies
   static final int DLG_QUIT                     = -1;
   /**
    * Only DLG_QUIT (in OnYesDlg) and DIALOG_NEW_PROFILE_NAME (in EditDialog) are compared in this
    * class; the rest are for subclasses to match in their reply handlers.
    */
   static final int DLG_CONFIRM_SETTINGS         = 1;
   static final int DLG_REJOINING                = 2;
   static final int DLG_ENTER_TOURNAMENT         = 3;
   static final int DIALOG_NEW_PROFILE_NAME      = 4;
   static final int DIALOG_BAD_PROFILE_NAME      = 5;
   static final int DLG_EXIT_LEAGUE              = 6;
   static final int DLG_NOT_ALL_PARTS_MOUNTED    = 7;
   static final int DLG_NOT_READY_FOR_RUN        = 8;
   static final int DLG_INJURED                  = 9;
   static final int DLG_QUIT_2                   = 10;

   //Show/hide gui factor
   static final float GUI_SHOW_HIDE_TIME  = 0.25f;
   /**
    * Equals 1 / GUI_SHOW_HIDE_TIME, so alpha = 4 * time runs from 0 to exactly 1 over the fade;
    * for example, a time of 0.1 gives alpha 0.4.
    */
   static final float GUI_SHOW_HIDE_FREQ  = 1.0f *4.0f;

   //Colors
   public static final byte COLOR_WHITE      = 0;
   public static final byte COLOR_YELLOW     = 1;
   public static final byte COLOR_BLACK      = 2;
   public static final byte COLOR_NORMAL     = 3;
   public static final byte COLOR_BRIGHTER   = 4;
   public static final byte COLOR_ENEMY      = 5;
   public static final byte COLOR_RED        = 6;
   /**
    * Indexed by the COLOR_ byte constants above, so entry order must match their values.
    */
   public static final Vector  [] COLORS = {new Vector(1.0f, 1.0f, 1.0f),
                                            new Vector(1.0f, 1.0f, 0.0f),
                                            new Vector(0.0f, 0.0f, 0.0f),
                                            new Vector(0.7568627450980392f,0.6549019607843137f,0.43529411764705883f),
                                            new Vector(0.9803921568627451f,0.8784313725490196f,0.6588235294117647f),
                                            new Vector(1.0f, 0.7843137254901961f, 0.7843137254901961f),
                                            new Vector(1.0f, 0.19607843137254902f, 0.0f),

   };

   //Show/hide
   private static final byte UI_NONE      = 0;
   private static final byte UI_HIDE      = 1;
   private static final byte UI_SHOW      = 2;

   /*---------------------------------------------------------------------------
   *
   ---------------------------------------------------------------------------*/
   GUIModule m_oGUIModule;

   /**
    * Returned by GetParentID.
    */
   int   m_nParent;
   int   m_nID;

   /**
    * Holds one of UI_NONE, UI_HIDE or UI_SHOW and selects what OnFrame does each frame.
    */
   private byte  m_bMode;
   /**
    * Fade clock, from 0 (invisible) up to about GUI_SHOW_HIDE_TIME (fully opaque).
    */
   private float m_fShowHideTime;

   /**
    * Set only by the public ActivateOnModule; when true, a finished fade-out leaves the window
    * active on its module. Show calls the base method directly, so it does not set this.
    */
   private boolean m_bActivateOnModuleAlways;

   int        m_nFocusSelectorLeft = 203;
   int        m_nFocusSelectorRight= 205;

   /**
    * Raw list of UIMenu children, filled once in OnInit in GetAllChildren order; index 0 is the
    * menu that gets focus on Show.
    */
   ArrayList  m_cMenus = new ArrayList();
   int        m_nActiveMenu;

   /**
    * Mirrors the last ProcessJoy value because the joystick handlers here check it themselves.
    */
   private boolean   m_bProcessJoy;
   /**
    * Time of the last key press sent for each stick axis; 0 lets the next one fire at once.
    */
   float m_fLastAxisActionX;
   float m_fLastAxisActionY;

   /*---------------------------------------------------------------------------
   *
   ---------------------------------------------------------------------------*/
   public boolean Load(GUIModule module_)
   {
      m_oGUIModule = module_;
      // Uses the inherited m_sFileName and does not show the window.
      boolean bSuccess = super.Load(module_, m_sFileName, false);
      // Runs whether or not the base load succeeded.
      OnPostLoad();
      return bSuccess;
   }

   public boolean Load(GUIModule module_, String sFileName_)
   {
      m_oGUIModule = module_;
      boolean bSuccess = super.Load(module_, sFileName_, false);
      OnPostLoad();
      return bSuccess;
   }

   public boolean Load(GUIModule module_, String sFileName_, boolean bShow_)
   {
      m_oGUIModule = module_;
      boolean bSuccess = super.Load(module_, sFileName_, bShow_);
      OnPostLoad();
      return bSuccess;
   }

   public void OnInit()
   {
      // The base init runs first so that GetAllChildren can return the loaded children.
      super.OnInit();
      //Gather menus
      java.util.Vector cObjects = GetAllChildren();
      for(int l=0; l<cObjects.size(); l++){
         if(cObjects.get(l) instanceof UIMenu){
            m_cMenus.add(cObjects.get(l));}}

      //All menus are disabled except first one
      for(int l=1; l<m_cMenus.size(); l++){
         ((UIMenu)m_cMenus.get(l)).SetFocus(false);}

      // Without this request the OnInputJoyAxis handler below would not be fed.
      RegisterJoyAxisRequest();
   }

   /**
    * Hook for subclasses, run after every Load overload.
    */
   void  OnPostLoad()
   {/*nothing*/}

   public void OnFrame()
   {
      switch(m_bMode)
      {
         case UI_HIDE:
            // The clock runs at twice real time, so a full 0.25 fade takes 0.125 seconds; at a
            // 1/60 s frame it drops by about 0.033 per frame.
            m_fShowHideTime -= GetTimeDelta() *2.0f;
            if(m_fShowHideTime <= 0.0f) {
               // Full alpha is restored before the hide so that the next appearance does not start
               // transparent.
               SetAlphaForAll(1.0f);
               SetTextAlphaForAll(1.0f);
               super.Hide();
               // A window that was explicitly activated through ActivateOnModule stays active
               // after fading out.
               if(!m_bActivateOnModuleAlways){
                  super.DeactivateOnModule();}
               m_bMode = UI_NONE;
            }else{
               SetAlphaForAll(GUI_SHOW_HIDE_FREQ *m_fShowHideTime);
               SetTextAlphaForAll(GUI_SHOW_HIDE_FREQ *m_fShowHideTime);
            }
         break;
         case UI_SHOW:
            // Counts up from the 0 that Show sets; once it passes 0.25 the window is fully shown
            // and input is enabled through OnShown.
            m_fShowHideTime += GetTimeDelta() *2.0f;
            if(m_fShowHideTime >= GUI_SHOW_HIDE_TIME) {
               SetAlphaForAll(1.0f);
               SetTextAlphaForAll(1.0f);
               super.Show();
               OnShown();
               m_bMode = UI_NONE;
            }else{
               SetAlphaForAll(GUI_SHOW_HIDE_FREQ *m_fShowHideTime);
               SetTextAlphaForAll(GUI_SHOW_HIDE_FREQ *m_fShowHideTime);
            }
         break;
      }
   }

   /*---------------------------------------------------------------------------
   *
   ---------------------------------------------------------------------------*/
   public void OnInputJoyAxis(int nJoy_, int nAxis_, float fValue_)
   {
      if(!IsActuallyVisible() || !m_bProcessJoy)
         return;

      // Deflections under 0.5 never act. Under 0.1 also clears that axis's repeat timer. Between
      // 0.1 and 0.5 the timer is kept, so easing off halfway does not skip the repeat delay.
      if(Math.abs(fValue_) < 0.5f){
         //Stick back near center: allow the next action immediately
         if(Math.abs(fValue_) < 0.1f){
            switch(nAxis_)
            {
               case 0 : m_fLastAxisActionX = 0.0f; break;
               case 1 : m_fLastAxisActionY = 0.0f; break;
            }
         }
         return;
      }

      float time = GetTime();

      //Axis movements are translated to arrow key presses
      switch(nAxis_)
      {
         case 0 :
            // Limits a held stick to one key press per 0.2 s per axis; an action at time 3.0
            // blocks until 3.2.
            if(m_fLastAxisActionX + 0.2f > time){
               return;}
            m_fLastAxisActionX = time;
            if(fValue_ < 0.0f){
               // Each action sends a full press and release, so handlers see a complete key
               // stroke. Axis 0 sends the same codes held by m_nFocusSelectorLeft and
               // m_nFocusSelectorRight.
               CallOnInputKeyGlobal(203, true, 0);
               CallOnInputKeyGlobal(203, false, 0);
            }else{
               CallOnInputKeyGlobal(205, true, 0);
               CallOnInputKeyGlobal(205, false, 0);
            }
         break;
         case 1 :
            if(m_fLastAxisActionY + 0.2f > time){
               return;}
            m_fLastAxisActionY = time;
            if(fValue_ < 0.0f){
               // Axis 1 sends the same codes as POV directions 0 and 180 below; other axis numbers
               // do nothing.
               CallOnInputKeyGlobal(200, true, 0);
               CallOnInputKeyGlobal(200, false, 0);
            }else{
               CallOnInputKeyGlobal(208, true, 0);
               CallOnInputKeyGlobal(208, false, 0);
            }
         break;
      }
   }

   void OnInputJoyButton(int nJoy_, int nButton_, boolean bState_)
   {
      if(!IsActuallyVisible() || !m_bProcessJoy)
         return;

      switch(nButton_)
      {
         // Button state is passed through, so press and release map to key down and up separately.
         // The second button sends 15, which OnKeyPressed treats as next-menu.
         case SpeedwayInput.PAD_BUTTON : CallOnInputKeyGlobal(28, bState_, 0); break;
         case SpeedwayInput.PAD_BUTTON + 1 : CallOnInputKeyGlobal(15, bState_, 0); break;
      }
   }

   void OnInputJoyPOV(int nJoy_, int nAxis_, int nValue_)
   {
      if(!IsActuallyVisible() || !m_bProcessJoy)
         return;

      // Only the four cardinal POV values act; diagonals and any other value are ignored.
      switch(nValue_)
      {
         case    0 : CallOnInputKeyGlobal(200, true, 0);  CallOnInputKeyGlobal(200, false, 0); break;
         case   90 : CallOnInputKeyGlobal(205, true, 0);  CallOnInputKeyGlobal(205, false, 0); break;
         case  180 : CallOnInputKeyGlobal(208, true, 0);  CallOnInputKeyGlobal(208, false, 0); break;
         case  270 : CallOnInputKeyGlobal(203, true, 0);  CallOnInputKeyGlobal(203, false, 0); break;
      }
   }

   /*---------------------------------------------------------------------------
   * tab next menu
   ---------------------------------------------------------------------------*/
   void OnKeyPressed(int nKey_, char nASCII_)
   {
      // With nothing focused, the key is swallowed and a focus is placed instead through
      // OnFocusSelector, scheduled with no delay.
      if(FindFocus() == -1){
         CallMethodIn("OnFocusSelector", 0.0f);
      }else{
        // Key 15 cycles menus and is not passed to the base handler.
        if(nKey_ == 15){
                OnNextMenu();
        }else{
           super.OnKeyPressed(nKey_, nASCII_);
        }
      }
   }

   //Direct access to the base key handling, bypassing menu switching
   void SuperOnKeyPressed(int nKey_, char nASCII_)
   {
      super.OnKeyPressed(nKey_, nASCII_);
   }

   /*---------------------------------------------------------------------------
   *
   ---------------------------------------------------------------------------*/
   public void ActivateOnModule()
   {
      super.ActivateOnModule();
      // Makes a later fade-out keep the module activation.
      m_bActivateOnModuleAlways = true;
   }

   public void DeactivateOnModule()
   {
      super.DeactivateOnModule();
      // Lets a finished fade-out deactivate the window again.
      m_bActivateOnModuleAlways = false;
   }

   public void Hide()
   {
      // The base hide runs before the fade, and the timer is not clamped, so the fade starts from
      // whatever time the last show left.
      super.Hide();
      m_bMode = UI_HIDE;
   }

   public void FadeHide()
   {
      m_bMode = UI_HIDE;
      // Clamping keeps the first fade-out frame from starting above full alpha when a finished
      // show left the clock past 0.25.
      if(m_fShowHideTime >= GUI_SHOW_HIDE_TIME){
         m_fShowHideTime = GUI_SHOW_HIDE_TIME;}
   }

   public void ForceHide()
   {
      // Hides at once and cancels any fade; module activation is left as it is.
      super.Hide();
      m_bMode = UI_NONE;
   }

   public void Show()
   {
      if(m_currCursor != null){
         // Places this window's cursor where the shared global cursor is and above the other
         // widgets.
         m_currCursor.SetPos(m_oGUIModule.GetGlobalCursor().GetPosVolatile());
         m_currCursor.MoveTop();
      }

      // Focus moves from whichever menu was active back to the first one.
      if(!m_cMenus.isEmpty()){
         ((UIMenu)m_cMenus.get(m_nActiveMenu)).SetFocus(false);
         ((UIMenu)m_cMenus.get(0)).SetFocus(true);}
      m_nActiveMenu = 0;
      super.Show();
      ProcessMouse(false);
      // Input stays off during the fade. OnShown turns it back on once the fade ends.
      ProcessKb(false);
      ProcessJoy(false);
      // Goes through super, so m_bActivateOnModuleAlways is not set by showing.
      super.ActivateOnModule();
      m_bMode = UI_SHOW;
      // Starts the fade from fully transparent, with OnFrame counting the clock upward.
      m_fShowHideTime = 0.0f;
      SetAlphaForAll(0.0f);
      SetTextAlphaForAll(0.0f);
      MoveTop();
      SetFocus(false);
   }

   public void Show(Object oData_)
   {
      // m_cData is inherited and gives subclasses the data to read when the window is shown.
      m_cData = oData_;
      Show();
   }

   /**
    * Shows at full alpha with no fade and cancels any fade in progress. It does not change input
    * processing or module activation, which dialogs set up themselves.
    */
   public void ForceShow()
   {
      SetAlphaForAll(1.0f);
      SetTextAlphaForAll(1.0f);
      MoveTop();

      if(m_currCursor != null){
         m_currCursor.SetPos(m_oGUIModule.GetGlobalCursor().GetPosVolatile());
         m_currCursor.MoveTop();
      }

      if(!m_cMenus.isEmpty()){
         ((UIMenu)m_cMenus.get(m_nActiveMenu)).SetFocus(false);
         ((UIMenu)m_cMenus.get(0)).SetFocus(true);}
      m_nActiveMenu = 0;
      super.Show();
      m_bMode = UI_NONE;
   }

   public void ForceShow(Object oData_)
   {
      m_cData = oData_;
      ForceShow();
   }

   /*---------------------------------------------------------------------------
   *
   ---------------------------------------------------------------------------*/
   public int GetParentID()
   {
      return m_nParent;
   }

   public void ProcessJoy(boolean bJoy_)
   {
      // The base call must run as well as the mirror field, since the joystick handlers here check
      // m_bProcessJoy.
      super.ProcessJoy(bJoy_);
      m_bProcessJoy = bJoy_;
   }

   /*---------------------------------------------------------------------------
   *
   ---------------------------------------------------------------------------*/
   void YesNoDialog(int nID_, String sQuestion_)
   {
      // The dialog window is shared and comes from the module, so only one can be open at a time;
      // m_oDialog records which one is current.
      DialogueYesNo oDlgYesNo = (DialogueYesNo)m_oGUIModule.GetGUI(GUIModule.GUI_DIALOGUE_YES_NO);
      oDlgYesNo.Init(nID_, sQuestion_, this);
      oDlgYesNo.ForceShow();
      ProcessMouse(false);
      ProcessKb(false);
      // All three input kinds stay off until the dialog calls OnYesDlg or OnNoDlg on this owner.
      ProcessJoy(false);
      m_oGUIModule.m_oDialog = oDlgYesNo;
   }

   void YesNoDialog(int nID_, String sQuestion_, boolean bHeight_)
   {
      // A fresh DialogueYesNoHeight is created and loaded on every call instead of reusing a
      // shared window.
      DialogueYesNo oDlgYesNo = (DialogueYesNoHeight)m_oGUIModule.CreateObject("DialogueYesNoHeight");
      oDlgYesNo.Load(m_oGUIModule);
      oDlgYesNo.Init(nID_, sQuestion_, this);
      oDlgYesNo.ForceShow();
      ProcessMouse(false);
      ProcessKb(false);
      ProcessJoy(false);
      m_oGUIModule.m_oDialog = oDlgYesNo;
   }

   void OkDialog(int nID_, String sDialogue_)
   {
      DialogueOK oDlgOK = (DialogueOK)m_oGUIModule.GetGUI(GUIModule.GUI_DIALOGUE_OK);
      oDlgOK.Init(nID_, sDialogue_, this);
      oDlgOK.ForceShow();
      ProcessMouse(false);
      ProcessKb(false);
      // Joystick input is left as it was, but OnOkDlg turns all three kinds on when the dialog
      // closes.
      m_oGUIModule.m_oDialog = oDlgOK;      
   }
   
   void EditDialog(int nID_, String sDialogue_, int iRestrictionMode)
   {
      DialogueOK oDlgOK = (DialogueOK)m_oGUIModule.GetGUI(GUIModule.GUI_DIALOGUE_OK);
      oDlgOK.Init(nID_, sDialogue_, this, DialogueOK.MODE_EDIT, iRestrictionMode);
      oDlgOK.ForceShow();
      // The edit box is unfocused, cleared and refocused in that order, so its text cursor is
      // recalculated for the empty text before typing starts. Entries are limited to 15
      // characters.
      oDlgOK.m_oEdit.SetMaxChar(15);
      oDlgOK.m_oEdit.SetFocus(false);
      oDlgOK.m_oEdit.ClearTexts();
      oDlgOK.m_oEdit.UpdateTextCursorPos();
      oDlgOK.m_oEdit.SetFocus(true);
      // A new profile name starts with OK disabled.
      if(nID_ == DIALOG_NEW_PROFILE_NAME)   {oDlgOK.ForceDisableOK(true);}
      ProcessMouse(false);
      ProcessKb(false);
      m_oGUIModule.m_oDialog = oDlgOK;      
   }

   void InfoDialog(int nID_, String sDialogue_)
   {
      DialogueOK oDlgOK = (DialogueOK)m_oGUIModule.GetGUI(GUIModule.GUI_DIALOGUE_OK);
      oDlgOK.Init(nID_, sDialogue_, this, DialogueOK.MODE_INFO, DialogueOK.RESTRICT_NONE);
      // Unlike the other dialogs, this one fades in through Show.
      oDlgOK.Show();
      ProcessMouse(false);
      ProcessKb(false);
      m_oGUIModule.m_oDialog = oDlgOK;      
   }

   void HintDialog(int nID_, String sDialogue_)
   {
      DialogueHint oDlgHint = (DialogueHint)m_oGUIModule.GetGUI(GUIModule.GUI_DIALOGUE_HINT);
      oDlgHint.Init(nID_, sDialogue_, this);
      oDlgHint.ForceShow();
      ProcessMouse(false);
      ProcessKb(false);
      m_oGUIModule.m_oDialog = oDlgHint;      
   }

   /**
    * Reply from an OK, info or hint dialog; subclasses extend these handlers to act on nID_.
    */
   void OnOkDlg(int nID_)
   {
      ProcessMouse(true);
      ProcessKb(true);
      ProcessJoy(true);
   }

   void OnNoDlg(int nID_)
   {
      ProcessMouse(true);
      ProcessKb(true);
      ProcessJoy(true);
   }

   void OnYesDlg(int nID_)
   {
      ProcessMouse(true);
      ProcessKb(true);
      ProcessJoy(true);
      // Only the DLG_QUIT question raised by OnQuit exits the game.
      if(nID_ == DLG_QUIT){
         ExitGame();}
   }

   /*---------------------------------------------------------------------------
   *
   ---------------------------------------------------------------------------*/
   void OnEscape()
   {
      // The previous window is shown first, then this one fades out.
      m_oGUIModule.ShowPrevGUI();
      Hide();
   }

   void OnQuit()
   {
      YesNoDialog(DLG_QUIT, Text.Get("&Dialog_Quit&"));
   }

   /**
    * Called by OnFrame when the fade-in ends; this is what turns input back on after Show.
    */
   void OnShown()
   {
      ProcessMouse(true);
      ProcessKb(true);
      ProcessJoy(true);
   }

   void OnUICommand(UIWindow oSender_, int nCommand_)
   {
      super.OnUICommand(oSender_, nCommand_);
      // Command 12 from a control inside another menu makes that menu the active one; for example,
      // a command from a control in menu "b" while "a" is active calls SetActiveMenu("b").
      if(nCommand_ == 12)
         if(oSender_.m_cSupervisor instanceof UIMenu)
            if(oSender_.m_cSupervisor != GetActiveMenu())
               SetActiveMenu(oSender_.m_cSupervisor.m_sId);
   }

   void OnFocusSelector()
   {
      if(!m_cMenus.isEmpty())
      {
         UIMenu oMenu   = (UIMenu)m_cMenus.get(m_nActiveMenu);
         // The control to focus is whatever GetPrev(1) returns for the active menu. It is focused
         // as if by keyboard, with the focus sound on.
         UIControlObject oCtlToFocus = oMenu.GetPrev(1);
         if(oCtlToFocus != null){
            oCtlToFocus.m_bPlayFocusSound = true;
            oCtlToFocus.SetFocusByKB(true);
         }
      }
   }

   void OnNextMenu()
   {
      if(m_cMenus.size() > 1)
      {
         ((UIMenu)m_cMenus.get(m_nActiveMenu)).SetFocus(false);
         // Moves forward with wraparound and skips hidden menus; with three menus and index 2
         // active, it goes to 0, or to 1 if menu 0 is not visible.
         m_nActiveMenu++;
         if(m_nActiveMenu >= m_cMenus.size()){
            m_nActiveMenu=0;}
         // The loop stops only on a visible menu, so at least one menu must be visible when this
         // runs.
         while(!((UIMenu)m_cMenus.get(m_nActiveMenu)).IsActuallyVisible())
         {
            m_nActiveMenu++;
            if(m_nActiveMenu >= m_cMenus.size()){
               m_nActiveMenu=0;}
         }
         ((UIMenu)m_cMenus.get(m_nActiveMenu)).SetFocus(true);
      }
   }

   UIMenu GetActiveMenu()
   {
      // Returns null when the window has no menus.
      if(!m_cMenus.isEmpty()){
          return (UIMenu)m_cMenus.get(m_nActiveMenu);
      }
      return null;
   }

   void SetActiveMenu(String sID_)
   {
      for(int l=0; l<m_cMenus.size(); l++)
      {
         UIMenu oMenu = (UIMenu)m_cMenus.get(l);
         // The first menu with a matching id wins. Re-selecting the active menu does nothing, and
         // an unknown id only logs.
         if(oMenu.m_sId.equals(sID_))
         {
            if(m_nActiveMenu == l){
               return;
            }
            ((UIMenu)m_cMenus.get(m_nActiveMenu)).SetFocus(false);
            m_nActiveMenu = l;
            oMenu.SetFocus(true);
            return;
         }
      }
      LogR("[GUI] No UIMenu: "+sID_);
   }

   /*---------------------------------------------------------------------------
   *
   ---------------------------------------------------------------------------*/
   void UpdateOptionSelectsIn(float fTime_)
   {
      // Runs UpdateOptionSelects after fTime_ seconds; it is called by name, so that method's name
      // must stay the same.
      CallMethodIn("UpdateOptionSelects", fTime_);
   }

   public void UpdateOptionSelects()
   {
      GameObject [] oUISelects;
      // Every GUIOptionsControlSelect in the module is refreshed, not only those inside this
      // window.
      oUISelects = GetModule().GetObjectsOfClass("GUIOptionsControlSelect");
      for(int i = 0; i < oUISelects.length; i++){
         GUIOptionsControlSelect oSel = (GUIOptionsControlSelect)oUISelects[i];
         oSel.UpdateButtons();
      }
   }

   /*---------------------------------------------------------------------------
   *
   ---------------------------------------------------------------------------*/
   void BlockThisDamnedInput()
   {
      LogR("BlockThisDamnedInput\n");
      // Input stays off until something turns it back on, such as OnShown or a dialog reply.
      ProcessMouse(false);
      ProcessKb(false);
      ProcessJoy(false);
   }
}
