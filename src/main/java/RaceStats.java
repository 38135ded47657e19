/*
 * Drives the in-race HUD: rider name boxes, lap and race times, speedometer, timed best-time and
 * defect messages, throttle bar, 360 gauge, radar, finish flag and cheater notice. OnInit fetches
 * every element by ID and caches geometry (throttle bar width, 360 pivot, radar centre and
 * radius), so it must run before any other method. Init then binds the RaceRiders list and human
 * rider, which Refresh, RefreshThrottle, Refresh360 and RefreshRadar read on each update. The flag
 * blink is a self-rescheduling pair of CallMethodIn calls that DisableCallMethod breaks. The
 * m_vTemp vectors are scratch space shared between methods.
 */
import Util.Timer;

public class RaceStats extends GUI
{
    /**
     * Element ID of the speedometer text, fetched in OnInit and written by SetSpeed.
     */
    static final String ID_METER_TEXT = "ID_METER";
    /**
     * Indent put in front of every rider name written to a name box.
     */
    static final String TEXT_NAMES_PREFIX = "    ";

    /**
     * Screen slot positions taken from the four name boxes at init, indexed by slot; Refresh moves
     * the box of the rider at list index i onto slot i, so the boxes follow RaceRiders order.
     */
    private Vector[] m_tPositions = new Vector[4];

    private UIStatic[] m_tRiders = new UIStatic[4];
    private UIStatic[] m_tRiderSpeeds = new UIStatic[4];

    private UIStatic m_oLapTime;
    private UIStatic m_oLapTimeLabel;
    private UIStatic m_oTime;
    private UIStatic m_oTimeLabel;
    private UIStatic m_oLap;
    private UIStatic m_oLapLabel;
    private UIStatic m_oMeter;
    private UIWindow m_oFlag;

    private UIStatic m_oBestTotalTimeMsg;
    private UIStatic m_oBestLapTimeMsg;
    private UIStatic m_oBestTotalTime;
    private UIStatic m_oBestLapTime;
    
    /**
     * Seconds left before the best-time messages hide; SetBest... sets them to 5 and Refresh
     * counts them down by the frame delta.
     */
    private float m_fBestTotalTimeMsgTimer = 0f;
    private float m_fBestLapTimeMsgTimer = 0f;
    
    private Rider m_HumanRider = null;
    
    // throttle        
    private Vector m_vThrottleSize = new Vector();
    /**
     * Throttle bar width in screen units, set in OnInit to 91% of the back element's width;
     * throttle fractions are multiplied by it to get x offsets.
     */
    private float m_fThrottleSize = 1;
    /**
     * Subtracted from a marker's Y in SetThrottleGate, so the negative value moves the markers 10
     * units down.
     */
    private float m_fThrottleGateY = -10;
    /**
     * Fraction of the bar width added to each marker's fraction in SetThrottleGate.
     */
    private float m_fThrottleGateOffset = 0.05F;      // relative
    private UIStatic    m_oThrottleFrame;
    private UIStatic    m_oThrottleBack;
    private UIStatic[]  m_oThrottle = new UIStatic[3];
    private UIStatic    m_oThrottleTop;
    private UIStatic    m_oThrottleBottom;
    private UIStatic    m_oThrottleOver;
    /**
     * Throttle value shown when boost parameters lock; RefreshThrottle keeps showing it for
     * THROTTLE_UI_STAY seconds afterwards.
     */
    private float m_fStoredThrottle = 0;
    static final float THROTTLE_UI_STAY = 2f;
    float m_fThrottleGate = 0.2f;
    /**
     * Bottom and top of the in-band throttle range, as fractions of bar width, copied from the
     * human rider's motor in Init. Above m_fStartThrottleOver the over-throttle sprite shows.
     */
    float m_fStartThrottleTop = 0;
    float m_fStartThrottleBottom = 0;
    float m_fStartThrottleOver = 1;

    // 360
    private UIStatic    m_o360Frame;
    /**
     * Three coloured variants of the 360 needle; Set360 makes exactly one visible by ratio.
     */
    private UIStatic[]  m_o360 = new UIStatic[3];
    private UIStatic    m_o360Back;
    private Vector      m_v360Size = new Vector();
    private float       m_f360Size = 0;
    /**
     * Pivot of the 360 gauge: the bottom centre of the back element, computed in OnInit.
     */
    private Vector      m_v360Center = new Vector();
    
    private RaceRiders m_oRiders;

    boolean m_bMode;

    /**
     * 1 while the flag blink chain runs, 0 otherwise; SetFlagBlink(true) uses it so it does not
     * start a second chain.
     */
    byte m_nFlagVis;	
    
    // server quit
    private UIStatic m_oDefectMsg;
    private UIStatic m_oDefect;
    /**
     * Countdown for the defect message, set to 600 seconds by SetDefectMsg.
     */
    private float m_fDefectMsgTimer = 0f;
    
    // radar
    private Vector m_vRadarSize = new Vector();
    private Vector m_vRadarCenter = new Vector();
    /**
     * Radar radius in screen units, reduced in OnInit by one dot diameter so dots at full range
     * stay inside the frame.
     */
    private float m_fRadarRadius = 0;
    private float m_fDotRadius = 0;
    /**
     * Distance, in motor position units, beyond which a rider's dot is hidden.
     */
    private float m_fRadarRange = 2500;
    private UIStatic m_oRadarFrame = null;
    private UIStatic[] m_oRadarDots = new UIStatic[4];
    
    /**
     * Scratch vectors reused by RefreshRadar on every call.
     */
    private Vector m_vTemp1 = new Vector();
    private Vector m_vTemp2 = new Vector();
    private Vector m_vTemp3 = new Vector();
    
    // cheaters
    private UIStatic m_oCheaterFrame = null;
    private UIStatic m_oCheaterText = null;

    RaceStats()
    {
        // Names the GUI script for this screen; the element IDs fetched in OnInit come from it.
        m_sFileName = "data\\menu\\scr\\GUI_Race.scr";
    }

    public void OnInit()
    {
        // The base init runs first, then elements are fetched by ID.
        super.OnInit();

        for(int i=0;i<m_tRiders.length;i++)
        {
            m_tRiders[i] = (UIStatic)GetElem("ID_RIDER_"+i);
            m_tRiderSpeeds[i] = (UIStatic)GetElem("ID_RIDER_SPD_"+i);
            // Rider speed labels are only used in network games.
            if( IsNetGame() == false )
            {
                m_tRiderSpeeds[i].SetVisible( false );
            }
            // Slot positions come from the boxes in their initial layout, before Refresh moves any
            // box.
            m_tPositions[i] = m_tRiders[i].GetPosVolatile();
        }

        // race UI
        m_oLapTime = (UIStatic)GetElem("ID_LAP_TIME");
        m_oLapTimeLabel = (UIStatic)GetElem("ID_LAP_TIME_L");
        m_oTime = (UIStatic)GetElem("ID_TIME");
        m_oTimeLabel = (UIStatic)GetElem("ID_TIME_L");
        m_oLap = (UIStatic)GetElem("ID_LAP");
        m_oLapLabel = (UIStatic)GetElem("ID_LAP_L");

        m_oFlag = GetElem("ID_FLAG");
        m_oFlag.Hide();
        
        // speedometer
        m_oMeter = (UIStatic)GetElem(ID_METER_TEXT);

        // msgs
        m_oBestTotalTimeMsg = (UIStatic)GetElem("BEST_TIME_MSG");
        m_oBestTotalTimeMsg.SetVisible( false );
        m_oBestLapTimeMsg = (UIStatic)GetElem("BEST_LAP_MSG");
        m_oBestLapTimeMsg.SetVisible( false );
        m_oBestTotalTime = (UIStatic)GetElem("ID_BEST_TIME");
        m_oBestTotalTime.SetVisible( false );
        m_oBestLapTime = (UIStatic)GetElem("ID_BEST_LAP");
        m_oBestLapTime.SetVisible( false );
        
        // throttle
        m_oThrottleFrame = (UIStatic)GetElem("ID_THROTTLE_FRAME");
        
        m_oThrottleBack  = (UIStatic)GetElem("ID_START_THROTTLE_BACK");
        for (int i=0; i<3; i++)
        {
            m_oThrottle[i] = (UIStatic)GetElem("ID_START_THROTTLE_"+(i+1));
            m_oThrottle[i].SetVisible(false);
        }
        // Starts with the in-band (first) variant as the only visible throttle sprite.
        m_oThrottle[0].SetVisible(true);

        {
            m_oThrottleBack.GetSize(m_vThrottleSize);
            // Example: a back element 200 wide gives a bar width of 182.
            m_vThrottleSize.fX *= 0.91f;
            m_fThrottleSize = m_vThrottleSize.fX;
            Vector vTemp = new Vector();

            m_oThrottleTop = (UIStatic)GetElem("ID_START_THROTTLE_TOP");
            m_oThrottleBack.GetPos(vTemp);
            // Initial top marker at middle plus gate: with width 182 and gate 0.2 it sits
            // 182*middle + 36.4 right of the back element. SetThrottleGate repositions all three
            // markers later.
            vTemp.fX +=    m_fThrottleSize*SpeedwaySettings.m_fStartThrottleMiddle
                        + m_fThrottleSize*m_fThrottleGate;

            m_oThrottleTop.SetPos(vTemp);

            m_oThrottleBottom = (UIStatic)GetElem("ID_START_THROTTLE_BOTTOM");
            m_oThrottleBack.GetPos(vTemp);
            vTemp.fX +=    m_fThrottleSize*SpeedwaySettings.m_fStartThrottleMiddle
                        - m_fThrottleSize*m_fThrottleGate;

            m_oThrottleBottom.SetPos(vTemp);

            m_oThrottleOver = (UIStatic)GetElem("ID_START_OVERTHROTTLE");
            m_oThrottleBack.GetPos(vTemp);
            // Over-throttle marker at 1 - OverMul*gate of the bar, measured from the back
            // element's left.
            vTemp.fX +=    m_fThrottleSize*(
                               1f
                            - SpeedwaySettings.m_fStartThrottleOverMul*m_fThrottleGate
                        );
            
            m_oThrottleOver.SetPos(vTemp);
        }

        // 360
        m_o360Frame = (UIStatic)GetElem("ID_360_FRAME");
        for (int i=0; i<3; i++)
        {
            m_o360[i] = (UIStatic)GetElem("ID_360_"+(i+1));
        }
        m_o360Back = (UIStatic)GetElem("ID_360_BACK");
        m_o360Back.GetSize(m_v360Size);
        m_f360Size = m_v360Size.fX;
        m_o360Back.GetPos(m_v360Center);
        // Example: back at (100,50) with size (80,40) gives the pivot (140,90).
        m_v360Center.fX += 0.5f*m_v360Size.fX;
        m_v360Center.fY += m_v360Size.fY;
        
        SetSpeed(0);

        // Clears the final-hide latch so SetFlagVisible works in the new race.
        m_bFlagFinalHidden = false;

        m_oDefectMsg = (UIStatic)GetElem( "DEFECT_MSG" );
        m_oDefectMsg.SetVisible( false );
        
        m_oDefect = (UIStatic)GetElem( "ID_DEFECT" );
        m_oDefect.SetVisible( false );

        // radar
        m_oRadarFrame = (UIStatic)GetElem("ID_RADAR_FRAME");
        m_oRadarFrame.GetSize(m_vRadarSize);
        // The width alone gives the radius and both centre offsets. Example: frame at (10,10), 100
        // wide, gives centre (60,60) and radius 50.
        m_fRadarRadius = m_vRadarSize.fX*.5f;
        m_oRadarFrame.GetPos(m_vRadarCenter);
        m_vRadarCenter.fX += m_fRadarRadius;
        m_vRadarCenter.fY += m_fRadarRadius;
        
        // Dots are indexed by helmet colour index in RefreshRadar, so this array order must match
        // that index.
        m_oRadarDots[0] = (UIStatic)GetElem("ID_RADAR_RED");    // should be in this order
        m_oRadarDots[1] = (UIStatic)GetElem("ID_RADAR_BLUE");   // as the helmet colors
        m_oRadarDots[2] = (UIStatic)GetElem("ID_RADAR_WHITE");
        m_oRadarDots[3] = (UIStatic)GetElem("ID_RADAR_YELLOW");
        m_oRadarDots[0].GetSize(m_vTemp1);
        m_fDotRadius = m_vTemp1.fX*.5f;
        // Continuing the example: an 8-wide dot gives dot radius 4 and usable radius 50 - 8 = 42.
        m_fRadarRadius -= 2*m_fDotRadius;

        // cheaters
        m_oCheaterFrame = (UIStatic)GetElem("ID_CHEATER_FRAME");
        m_oCheaterText = (UIStatic)GetElem("ID_CHEATER_TEXT");
        ShowCheaters(false, "");
    }

    public void Show()
    {
        // Each time the screen is shown, timed messages and the four indicators start hidden; the
        // update methods turn them back on.
        super.Show();
        
        m_oBestTotalTimeMsg.SetVisible( false );
        m_oBestLapTimeMsg.SetVisible( false );
        m_oBestTotalTime.SetVisible( false );
        m_oBestLapTime.SetVisible( false );
        m_oDefectMsg.SetVisible( false );
        m_oDefect.SetVisible( false );
        
        ShowThrottleIndicator(false);
        Show360Indicator(false);
        ShowRadar(false);
        ShowCheaters(false, "");
    }
    
    public void SetLapTime(String sLapTime_)
    {
        m_oLapTime.SetText(sLapTime_);
    }

    public void SetLapTime(float nLapTime_)
    {
        m_oLapTime.SetText(""+nLapTime_);
    }

    public void SetRaceTime(String sRaceTime_)
    {
        m_oTime.SetText(sRaceTime_);
    }

    public void SetRaceTime(float nRaceTime_)
    {
        m_oTime.SetText(""+nRaceTime_);
    }

    public void SetLapNum(int nLapNum_)
    {
        m_oLap.SetText(""+nLapNum_);
    }

    /**
     * A null name leaves that box's existing text unchanged; boxes are indexed by slot, not by
     * helmet colour.
     */
    public void SetRiderNames(String sName1_, String sName2_, String sName3_, String sName4_)
    {
        if(sName1_!=null)m_tRiders[0].SetText(TEXT_NAMES_PREFIX+sName1_);
        if(sName2_!=null)m_tRiders[1].SetText(TEXT_NAMES_PREFIX+sName2_);
        if(sName3_!=null)m_tRiders[2].SetText(TEXT_NAMES_PREFIX+sName3_);
        if(sName4_!=null)m_tRiders[3].SetText(TEXT_NAMES_PREFIX+sName4_);
    }
    
    public void SetBestTotalTimeMsg( float fTime )
    {
        // Localized prefix plus formatted time; Refresh blinks it for 5 seconds, then hides both
        // elements.
        m_oBestTotalTimeMsg.SetText( Text.Get("&BestTotalTimeMsg&")+ Timer.TimeToString(fTime)+"  ");
        m_oBestTotalTimeMsg.SetVisible( true );
        m_oBestTotalTime.SetVisible( true );
        m_fBestTotalTimeMsgTimer = 5;
    }
    
    public void SetBestLapTimeMsg( float fTime )
    {
        m_oBestLapTimeMsg.SetText( Text.Get("&BestLapTimeMsg&")+ Timer.TimeToString(fTime)+"  ");
        m_oBestLapTimeMsg.SetVisible( true );
        m_oBestLapTime.SetVisible( true );
        m_fBestLapTimeMsgTimer = 5;
    }

    public void SetDefectMsg()
    {
        m_oDefectMsg.SetText( Text.Get("&DefectMsg&") );
        m_oDefectMsg.SetVisible( true );
        m_oDefect.SetVisible( true );
        // Shown for 600 seconds, blinking like the best-time messages.
        m_fDefectMsgTimer = 600;
    }
    
    public void Init(RaceRiders oRiders_)
    {
        // m_oRiders must be set before Refresh, which reads its rider count and dereferences it.
        m_oRiders = oRiders_;
        m_HumanRider = oRiders_.GetRiderHuman();

        // Refresh positions and colours the boxes before names are written.
        Refresh();
        
        // Name boxes are addressed by helmet colour index, matching the radar dots. Single player
        // uses the profile's short name. In a network game a rider with a relay shows its nick,
        // and one without a relay gets a blank.
        for( int i = 0; i<m_oRiders.number; i++ )
        {
            if(IsNetGame() == false )
            {
                m_tRiders[m_oRiders.GetRider(i).m_iHelmetColorIndex].
                    SetText( TEXT_NAMES_PREFIX+m_oRiders.GetRider(i).m_Profile.GetNamesShort() );
            }else
            if(m_oRiders.GetRider(i).m_oNetRelay != null )
            {
                m_tRiders[m_oRiders.GetRider(i).m_iHelmetColorIndex].
                    SetText( TEXT_NAMES_PREFIX+m_oRiders.GetRider(i).m_oNetRelay.GetNick() );
            }else
            {
                m_tRiders[m_oRiders.GetRider(i).m_iHelmetColorIndex].
                    SetText( " " );
            }
            
            if(m_oRiders.GetRider(i).IsHuman())
            {
                MotorBase mb = m_oRiders.GetRider(i).m_Motor;
                // The human's throttle band and over-throttle threshold feed the variant choice in
                // SetThrottle and the marker positions in SetThrottleGate.
                m_fStartThrottleTop = mb.m_fStartThrottleTop;
                m_fStartThrottleBottom = mb.m_fStartThrottleBottom;

                m_fStartThrottleOver = m_oRiders.GetRider(i).GetOverThrottleValue();
                // the human rider's own name box is hidden
                m_tRiders[m_oRiders.GetRider(i).m_iHelmetColorIndex].SetVisible( false );
            }
            else
            {
                m_tRiders[m_oRiders.GetRider(i).m_iHelmetColorIndex].SetVisible( true );
            }
        }
    }

    public void Refresh()
    {
        boolean bCheaterPresent = false;
        String sCheaterNicks = "";

        // With fewer than four riders all boxes are hidden first, and the loop below shows only
        // those in use; with four, nothing is hidden.
        if(m_oRiders.number < 4)
        {
            for( int i = 0; i<4; i++)
            {
                m_tRiders[i].Hide();
            }
        }

        for( int i = 0; i<m_oRiders.number; i++ )
        {
            Rider r = m_oRiders.GetRider(i);
            int box = r.m_iHelmetColorIndex;

            // Moves the box for this rider's helmet colour to slot i.
            m_tRiders[box].SetPos( m_tPositions[i] );
            m_tRiders[box].ReloadSizeAndPos();
            m_tRiders[box].Show();

            // Colour rule: human white with its speed hidden, the player's team normal, another
            // team enemy, no team normal. A flagged cheater below overrides any of these with red.
            if(r.IsHuman())
            {
                m_tRiders[box].SetTextColorV(GUI.COLORS[GUI.COLOR_WHITE]);
                m_tRiderSpeeds[box].SetVisible(false);
            }
            else if(r.m_Team != null && r.m_Team.IsPlayerTeam() )
            {
                m_tRiders[box].SetTextColorV(GUI.COLORS[GUI.COLOR_NORMAL]);
                m_tRiderSpeeds[box].SetTextColorV(GUI.COLORS[GUI.COLOR_NORMAL]);
            }
            else if(r.m_Team != null)
            {
                m_tRiders[box].SetTextColorV(GUI.COLORS[GUI.COLOR_ENEMY]);
                m_tRiderSpeeds[box].SetTextColorV(GUI.COLORS[GUI.COLOR_ENEMY]);                
            }
            else
            {
                m_tRiders[box].SetTextColorV( GUI.COLORS[GUI.COLOR_NORMAL] );
                m_tRiderSpeeds[box].SetTextColorV( GUI.COLORS[GUI.COLOR_NORMAL] );
            }

            if(r.m_oNetRelay != null)
            {
                if( r.m_oNetRelay.IsCheater() )
                {
                    bCheaterPresent = true;
                    // Each cheater adds one line of nick plus localized suffix to the notice text.
                    sCheaterNicks += r.m_oNetRelay.GetNick()+" "+Text.Get("&IsCheating&")+"\n";
                    m_tRiders[box].SetTextColorV( GUI.COLORS[GUI.COLOR_RED] );
                    m_tRiderSpeeds[box].SetTextColorV( GUI.COLORS[GUI.COLOR_RED] );
                }
                
                if(!r.IsHuman())
                {
                    // Speed is truncated to whole km/h, shown only for non-human network riders.
                    m_tRiderSpeeds[box].SetText(""+(int)r.m_oNetRelay.GetSpeedKMH()+" km/h  ");
                }
                    
            }
        }
        
        if( m_oBestTotalTimeMsg.m_bVisible )
        {
            m_fBestTotalTimeMsgTimer -= GetTimeDelta();
            // Alpha = 0.3 + 0.7*|sin(4t)| stays between 0.3 and 1 and repeats every pi/4 s, about
            // 0.79 s. At t = 5, sin(20) ≈ 0.913 gives an alpha of about 0.94.
            m_oBestTotalTimeMsg.SetTextAlpha( 0.3f+0.7f*(float)Math.abs(Math.sin(4*this.m_fBestTotalTimeMsgTimer)) );
            if( m_fBestTotalTimeMsgTimer <= 0 )
            {
                m_oBestTotalTimeMsg.SetVisible( false );
                m_oBestTotalTime.SetVisible( false );
            }
        }
        
        if( m_oBestLapTimeMsg.m_bVisible )
        {
            m_fBestLapTimeMsgTimer -= GetTimeDelta();
            m_oBestLapTimeMsg.SetTextAlpha( 0.3f+0.7f*(float)Math.abs(Math.sin(4*this.m_fBestLapTimeMsgTimer)) );
            if( m_fBestLapTimeMsgTimer <= 0 )
            {
                m_oBestLapTimeMsg.SetVisible( false );
                m_oBestLapTime.SetVisible( false );
            }
        }
        
        if( m_oDefectMsg.m_bVisible )
        {
            m_fDefectMsgTimer -= GetTimeDelta();
            m_oDefectMsg.SetTextAlpha( 0.3f+0.7f*(float)Math.abs(Math.sin(4*this.m_fDefectMsgTimer)) );
            if( m_fDefectMsgTimer <= 0 )
            {
                m_oDefectMsg.SetVisible( false );
                m_oDefect.SetVisible( false );
            }
        }
        
        // Refresh only ever shows the cheater notice; Show and OnInit hide it.
        if( bCheaterPresent )
        {
            ShowCheaters( true, sCheaterNicks );
        }
    }
    
    public void RefreshThrottle()
    {
        if (m_HumanRider != null && !SpeedwayGame.IsAraceMode())
        {
            // The cast requires the human rider's motor to be a MotorPlayer, or it throws
            // ClassCastException.
            MotorPlayer player = (MotorPlayer)m_HumanRider.m_Motor;
            // While boost parameters are unlocked, the live throttle is shown and stored, and the
            // stay timer is reset. After they lock, the stored value stays for THROTTLE_UI_STAY
            // seconds of accumulated frame time, then the bar hides.
            if (!player.m_bBoostParamsLocked)
            {
                SetThrottleGate(m_HumanRider.GetThrottleGate());
                SetThrottle(player.fThrottle);
                m_fStoredThrottle = player.fThrottle;
                player.m_fThrottleUITimer = 0;
            }
            else
            {
                if (player.m_fThrottleUITimer < THROTTLE_UI_STAY)
                {
                    SetThrottleGate(m_HumanRider.GetThrottleGate());
                    SetThrottle(m_fStoredThrottle);
                    player.m_fThrottleUITimer += GetTimeDelta();
                }
                else
                {
                    ShowThrottleIndicator(false);
                }
            }
        }
        else 
        {
            ShowThrottleIndicator(false);
        }
    }
    
    public void Refresh360()
    {
        if (m_HumanRider != null && !SpeedwayGame.IsAraceMode())
        {
            if (m_oGUIModule.IsGUIVisible(GUIModule.GUI_RACE_SHOW_RESULTS))
            {
                Show360Indicator(false);
            }
            else
            {
                if (m_HumanRider.m_Motor.m_fCrazy360Cumulative > 0)
                {
                    // Fill ratio of the 360 gauge. Example: cumulative 30 with threshold 60 gives
                    // 0.5; Set360 clamps anything above 1.
                    float ratio = m_HumanRider.m_Motor.m_fCrazy360Cumulative/m_HumanRider.m_Motor.m_fCrazy360Threshold;
                    Set360(ratio);
                }
                else
                {
                    Show360Indicator(false);
                }
            }
        }
        else
        {
            Show360Indicator(false);
        }
    }

    public void SetRaceMode()
    {
        m_oLapTimeLabel.Show();
        m_oTimeLabel.Show();
        m_oLapLabel.Show();

        m_oFlag.Hide();

        // Cancels any pending flag blink calls so the chain stops. With m_nFlagVis reset,
        // SetFlagBlink(true) can start it again. SetReplayMode does the same.
        DisableCallMethod("HideFlag");
        DisableCallMethod("ShowFlag");
        m_nFlagVis = 0;

        SetSpeed(0);
    }

    public void SetReplayMode()
    {
        m_oLapTimeLabel.Hide();
        m_oTimeLabel.Hide();
        m_oLapLabel.Hide();

        m_oFlag.Hide();

        DisableCallMethod("HideFlag");
        DisableCallMethod("ShowFlag");
        m_nFlagVis = 0;
        
        SetSpeed(0);
    }
    
    public void SetShowResultsMode()
    {
        ShowThrottleIndicator(false);
        Show360Indicator(false);
        ShowRadar(false);
        m_oBestTotalTimeMsg.SetVisible( false );
        m_oBestTotalTime.SetVisible( false );
        m_oBestLapTimeMsg.SetVisible( false );
        m_oBestLapTime.SetVisible( false );
        m_oDefectMsg.SetVisible( false );
        m_oDefect.SetVisible( false );
    }
    
    public void SetSpeed(float fSpeed_)
    {
        // Truncates toward zero: 57.9 shows as "57".
        m_oMeter.SetText(""+(int)fSpeed_);
    }
    
    /**
     * Scratch vector shared by SetThrottle and Set360.
     */
    Vector m_vTemp = new Vector();
    
    public void SetThrottle(float Throttle)
    {
        if (SpeedwayGame.IsAraceMode())
            return;

        m_oThrottleBack.GetPos(m_vTemp);
        // Marker x is the back element's x plus bar width times throttle, and y is its bottom
        // edge. Example: width 182 and throttle 0.5 give +91.
        m_vTemp.fX += m_vThrottleSize.fX*Throttle;
        m_vTemp.fY += m_vThrottleSize.fY;
        for (int i=0; i<3; i++)
        {
            m_oThrottle[i].SetPos(m_vTemp);
            m_oThrottle[i].SetVisible(false);
        }
        // The band test comes first, so a value inside [bottom, top] uses variant 0 even when it
        // also exceeds the over threshold. Above over it uses 2; anything else uses 1.
        if (Throttle >= m_fStartThrottleBottom && Throttle <= m_fStartThrottleTop)
        {
            m_oThrottle[0].SetVisible(true);
        }
        else if (Throttle > m_fStartThrottleOver)
        {
            m_oThrottle[2].SetVisible(true);
        }
        else
        {
            m_oThrottle[1].SetVisible(true);
        }
        ShowThrottleIndicator(true);
    }
    
    public void SetThrottleGate(float gate)
    {
        m_fThrottleGate = gate;
        
        Vector vTemp = new Vector();
        m_oThrottleBack.GetPos(vTemp);
        // Each marker sits at its fraction from Init plus m_fThrottleGateOffset of the width.
        // Example: top 0.6 and width 182 give x = back.x + 118.3, and y = back.y + 10.
        vTemp.fX +=    m_fThrottleSize*(m_fStartThrottleTop + m_fThrottleGateOffset);

        vTemp.fY -= m_fThrottleGateY;
        m_oThrottleTop.SetPos(vTemp);

        m_oThrottleBack.GetPos(vTemp);
        vTemp.fX +=    m_fThrottleSize*(m_fStartThrottleBottom + m_fThrottleGateOffset);

        vTemp.fY -= m_fThrottleGateY;
        m_oThrottleBottom.SetPos(vTemp);

        m_oThrottleBack.GetPos(vTemp);
        vTemp.fX +=    m_fThrottleSize*(m_fStartThrottleOver + m_fThrottleGateOffset);

        vTemp.fY -= m_fThrottleGateY;
        m_oThrottleOver.SetPos(vTemp);
    }
    
    public void Set360(float f360)
    {
        if (SpeedwayGame.IsAraceMode())
            return;

        if (f360 > 1)
        {
            f360 = 1;
        }
        // fAngle sweeps -70..70 for SetRotation, and fAngle2 sweeps 0.1π..0.75π radians for
        // placement.
        float fAngle = -70 + 140*f360;
        float fAngle2 = (0.1f+0.65f*f360)*3.1415f;
        m_vTemp.Set(m_v360Center);
        // Places the needle on an ellipse around the pivot, then drops it by 0.3*height*ratio.
        // Example: ratio 0.5 with size (80,40) gives angle 0, fAngle2 ≈ 1.335, so x = cx - 9.3 and
        // y = cy - 38.9 + 6.
        m_vTemp.fX -= 0.5*Math.cos(fAngle2)*m_v360Size.fX;
        m_vTemp.fY -= Math.sin(fAngle2)*m_v360Size.fY;
        m_vTemp.fY += m_v360Size.fY*0.3f*f360;
        for (int i=0; i<3; i++)
        {
            m_o360[i].SetPos(m_vTemp);
            m_o360[i].SetRotation(fAngle);
            m_o360[i].SetVisible(false);
        }

        // The 0.8 and 0.55 cut-offs pick variant 2, 1 or 0.
        if (f360 >= 0.8f)
        {
            m_o360[2].SetVisible(true);
        }
        else if (f360 >= 0.55f)
        {
            m_o360[1].SetVisible(true);
        }
        else 
        {
            m_o360[0].SetVisible(true);
        }
        Show360Indicator(true);
    }

    /**
     * SetVisible is only called when the actual visibility differs from the request; ShowRadar and
     * ShowThrottleIndicator follow the same pattern.
     */
    public void Show360Indicator(boolean set)
    {
        if (set)
        {
            if(!m_o360Frame.IsActuallyVisible())
            {
                m_o360Frame.SetVisible(set);
            }
        }
        else
        {
            if (m_o360Frame.IsActuallyVisible())
            {
                m_o360Frame.SetVisible(set);
            }
        }
    }

    public void ShowRadar(boolean set)
    {
        if (set)
        {
            if(!m_oRadarFrame.IsActuallyVisible())
            {
                m_oRadarFrame.SetVisible(set);
            }
        }
        else
        {
            if (m_oRadarFrame.IsActuallyVisible())
            {
                m_oRadarFrame.SetVisible(set);
            }
        }
    }
    
    public void RefreshRadar()
    {
        if (m_HumanRider == null)
        {
            ShowRadar(false);
            return;
        }

        if (m_oGUIModule.IsGUIVisible(GUIModule.GUI_RACE_SHOW_RESULTS))
        {
            ShowRadar(false);
            return;
        }
        
        ShowRadar(true);
        // All dots start hidden, so riders missing from the list show no dot.
        for (int i=0; i<4; i++)
        {
            m_oRadarDots[i].SetVisible(false);
        }
        m_HumanRider.m_Motor.GetPosition( m_vTemp1 );
        float fRange = 0;
        for (int i=0; i<m_oRiders.number; i++)
        {
            Rider r = m_oRiders.GetRider(i);
            r.m_Motor.GetPosition(m_vTemp2);
            m_vTemp2.Sub(m_vTemp1);
            // Range is the full 3D distance from the human to this rider, taken before the height
            // component is dropped for the direction.
            fRange = m_vTemp2.Len();
            if( fRange > m_fRadarRange )
            {
                m_oRadarDots[ r.m_iHelmetColorIndex].SetVisible(false);
            }
            else
            {
                m_oRadarDots[ r.m_iHelmetColorIndex].SetVisible(true);
                m_vTemp2.fY = 0;
                m_vTemp2.Normalize();
                // The direction is projected onto the human's forward and left axes and negated,
                // so forward maps to negative screen Y and left to negative screen X.
                float fDotAlong = -m_vTemp2.Dot(m_HumanRider.m_Motor.GetForwardVectorVolatile());
                float fDotPerp = -m_vTemp2.Dot(m_HumanRider.m_Motor.GetLeftVectorVolatile());
                
                // The offset is scaled by distance/range of the usable radius, minus the dot
                // radius to get the top-left. Example: a rider 1250 straight ahead with range 2500
                // and radius 42 lands at (cx-4, cy-25).
                m_vTemp3.Set( m_vRadarCenter.fX + fDotPerp*fRange/m_fRadarRange*m_fRadarRadius - m_fDotRadius,
                              m_vRadarCenter.fY + fDotAlong*fRange/m_fRadarRange*m_fRadarRadius - m_fDotRadius,
                              0 );
                m_oRadarDots[ r.m_iHelmetColorIndex ].SetPos(m_vTemp3);
            }
        }
    }

    public void SetFlagBlink(boolean bVis_)
    {
        m_bFlagFinalHidden = false;

        if(bVis_)
        {
            // Returns early when a blink chain is already running, so a second one is not started.
            if(m_nFlagVis == 1)
                return;
            m_nFlagVis = 1;
            // ShowFlag starts a cycle of 0.5 s shown and 0.3 s hidden, each half scheduling the
            // other.
            ShowFlag();
        }
        else
        {
            m_nFlagVis = 0;
            m_oFlag.Hide();
            DisableCallMethod("HideFlag");
            DisableCallMethod("ShowFlag");
        }
    }

    public void SetFlagVisible()
    {
        // Once HideFlagFinal has run, this does nothing until SetFlagBlink or OnInit clears the
        // latch.
        if(m_bFlagFinalHidden)return;

        m_oFlag.Show();
        DisableCallMethod("HideFlag");
        DisableCallMethod("ShowFlag");
        m_nFlagVis = 0;
        // Shows the flag steadily, cancelling any blinking, and hides it for good 1.5 s later.
        CallMethodIn("HideFlagFinal", 1.5f);
    }

    public void HideFlag()
    {
        m_oFlag.Hide();
        CallMethodIn("ShowFlag", 0.3f);
    }

    public void ShowFlag()
    {
        m_oFlag.Show();
        CallMethodIn("HideFlag", 0.5f);
    }

    boolean m_bFlagFinalHidden = false;
    public void HideFlagFinal()
    {
        m_oFlag.Hide();
        m_bFlagFinalHidden = true;
    }
    
    void ShowThrottleIndicator(boolean set)
    {
        if (set)
        {
            if(!m_oThrottleFrame.IsActuallyVisible())
            {
                m_oThrottleFrame.SetVisible(set);
            }
        }
        else
        {
            if (m_oThrottleFrame.IsActuallyVisible())
            {
                m_oThrottleFrame.SetVisible(set);
            }
        }
    }
    
    void ShowCheaters(boolean bShow, String text)
    {
        // Text is only replaced when showing; hiding keeps the last text.
        m_oCheaterFrame.SetVisible( bShow );
        if(bShow)
        {
            m_oCheaterText.SetText(text);
        }
    }
}
