/*
 * Keeps one player's nickname, official name, career counters, ultra-hard flag and best total and
 * lap times for 20 stadiums, and streams them through Java's Externalizable interface. The
 * constructor seeds the best times from SpeedwaySettings records and clears the human flag on the
 * previously active player's rider. readExternal and writeExternal share one field order after a
 * leading version int, and besides this object's fields they carry static SpeedwayGame settings
 * such as sim mode, camera mode and injuries, so loading a profile changes those globals. Time
 * getters, setters and formatters check the stadium index and fall back rather than index out of
 * range.
 */
import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;


public class PlayerProfile implements Externalizable, Info {
    static final String PROFILE_FILE = "info.dat";
    static final String PROFILE_HEAD = "PROFILE";

    static final int PROFILE_VER = 1;
    static final int SAVED_STADIUM_NUM = 20;
    /**
     * Indexed by stadium id 0 to 19; the formatters treat the integer part as seconds and the
     * fraction times 100 as hundredths.
     */
    float[] m_fBestTotalTimes = new float[SAVED_STADIUM_NUM];
    float[] m_fBestLapTimes = new float[SAVED_STADIUM_NUM];

    String m_sNick;

    String m_sOfficialForename;
    String m_sOfficialSurname;

    /**
     * Rider this player controls; Reset clears its m_bIsHuman flag, as does constructing a new
     * profile while this one is SpeedwayGame.ms_oPlayerProfile.
     */
    RiderProfile m_oProfile;

    boolean m_bUltraHard;
    
	boolean m_bDefectHintShown = false;
    /**
     * Stored only as its m_iRankIndex and looked up again on load, so it must be non-null before
     * writeExternal.
     */
    RiderProfile m_oNetProfile;

    int m_iSeasonsCompleted, m_iRacesTotal, m_iRacesWon, m_iCashEarned, m_iFalls, m_iFalstarts;

    static final long serialVersionUID = 0L;
    /**
     * Written as the first int of the stream and chooses the layout readExternal reads back.
     */
    static final int ms_lVersion = 1;

    public PlayerProfile(String sNick_, RiderProfile oProfile_) {
        // The previously active profile's rider stops being marked human; oProfile_ does not get
        // the flag here.
        if (SpeedwayGame.ms_oPlayerProfile != null && SpeedwayGame.ms_oPlayerProfile.m_oProfile != null) {
            SpeedwayGame.ms_oPlayerProfile.m_oProfile.m_bIsHuman = false;
        }
        m_sNick = sNick_;
        m_oProfile = oProfile_;
        // The official name starts as the nick with an empty surname.
        m_sOfficialForename = sNick_;
        m_sOfficialSurname = "";
        m_oNetProfile = SpeedwayGame.GetRiderProfile(0);


        // A new profile starts with the current stadium records as its bests.
        for (int i = 0; i < SAVED_STADIUM_NUM; i++) {
            m_fBestTotalTimes[i] = SpeedwaySettings.GetTotalRecord(i);
            m_fBestLapTimes[i] = SpeedwaySettings.GetLapRecord(i);
        }
    }

    /**
     * Clears the rider's human flag before dropping the reference.
     */
    public void Reset() {
        if (m_oProfile != null) {
            m_oProfile.m_bIsHuman = false;
        }
        m_oProfile = null;
    }

    /**
     * Public no-argument constructor that Externalizable uses to create the object before
     * readExternal fills it; the time arrays start at zero.
     */
    public PlayerProfile() {
    }

    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
        int v = in.readInt();
        // Versions 0 and 1 differ only by the ms_bShowPresentation flag after injuries; any other
        // version reads nothing more and leaves every field unchanged.
        switch (v) {
            case 0:
                m_bUltraHard = in.readBoolean();

                m_iSeasonsCompleted = in.readInt();
                m_iRacesTotal = in.readInt();
                m_iRacesWon = in.readInt();
                m_iCashEarned = in.readInt();
                m_iFalls = in.readInt();
                m_iFalstarts = in.readInt();

                m_sNick = in.readUTF();

                m_sOfficialForename = in.readUTF();
                m_sOfficialSurname = in.readUTF();

                // Static game settings, so reading a profile overwrites them for the whole game.
                SpeedwayGame.ms_nSimMode = in.readInt();
                SpeedwayGame.ms_nCameraMode = in.readInt();
                SpeedwayGame.ms_bInjuries = in.readBoolean();

                m_bDefectHintShown = in.readBoolean();

                // writeExternal stores the net rider's m_iRankIndex, so the lookup uses that rank
                // index minus one.
                int id = in.readInt() - 1;
                m_oNetProfile = SpeedwayGame.GetRiderProfile(id);

                // Reads all 20 pairs, total then lap for each stadium, logging each pair.
                for (int i = 0; i < SAVED_STADIUM_NUM; i++) {
                    m_fBestTotalTimes[i] = in.readFloat();
                    m_fBestLapTimes[i] = in.readFloat();

                    Game.LogR("$$!$$ - " + i + ". best time: " + m_fBestTotalTimes[i] + ", best lap: " + m_fBestLapTimes[i] + "\n");
                }

                break;
            case 1:
                m_bUltraHard = in.readBoolean();

                m_iSeasonsCompleted = in.readInt();
                m_iRacesTotal = in.readInt();
                m_iRacesWon = in.readInt();
                m_iCashEarned = in.readInt();
                m_iFalls = in.readInt();
                m_iFalstarts = in.readInt();

                m_sNick = in.readUTF();

                m_sOfficialForename = in.readUTF();
                m_sOfficialSurname = in.readUTF();

                SpeedwayGame.ms_nSimMode = in.readInt();
                SpeedwayGame.ms_nCameraMode = in.readInt();
                SpeedwayGame.ms_bInjuries = in.readBoolean();
                SpeedwayGame.ms_bShowPresentation = in.readBoolean();

                m_bDefectHintShown = in.readBoolean();
                id = in.readInt() - 1;
                m_oNetProfile = SpeedwayGame.GetRiderProfile(id);

                for (int i = 0; i < SAVED_STADIUM_NUM; i++) {
                    m_fBestTotalTimes[i] = in.readFloat();
                    m_fBestLapTimes[i] = in.readFloat();

                    Game.LogR("$$!$$ - " + i + ". best time: " + m_fBestTotalTimes[i] + ", best lap: " + m_fBestLapTimes[i] + "\n");
                }

                break;
        }
    }

    public void writeExternal(ObjectOutput out) throws IOException {
        
        // The version goes first so readExternal can pick the layout before any field.
        out.writeInt(ms_lVersion);

        // always writes the current format (ms_lVersion, which is 1)
        switch (ms_lVersion)
        {
            // Same order as readExternal's version 0 case, which has no presentation flag.
            case 0:
                out.writeBoolean(m_bUltraHard);


                out.writeInt(m_iSeasonsCompleted);
                out.writeInt(m_iRacesTotal);
                out.writeInt(m_iRacesWon);
                out.writeInt(m_iCashEarned);
                out.writeInt(m_iFalls);
                out.writeInt(m_iFalstarts);

                out.writeUTF(m_sNick);

                out.writeUTF(m_sOfficialForename);
                out.writeUTF(m_sOfficialSurname);

                out.writeInt(SpeedwayGame.ms_nSimMode);
                out.writeInt(SpeedwayGame.ms_nCameraMode);
                out.writeBoolean(SpeedwayGame.ms_bInjuries);

                out.writeBoolean(m_bDefectHintShown);

                out.writeInt(m_oNetProfile.m_iRankIndex);

                for (int i = 0; i < SAVED_STADIUM_NUM; i++) {
                    out.writeFloat(m_fBestTotalTimes[i]);
                    out.writeFloat(m_fBestLapTimes[i]);
                    Game.LogR("$$!$$ - " + i + ". best time: " + m_fBestTotalTimes[i] + ", best lap: " + m_fBestLapTimes[i] + "\n");
                }
                break;
            // Field order must match readExternal's version 1 case exactly; a change on one side
            // has to be mirrored on the other.
            case 1:

                out.writeBoolean(m_bUltraHard);

                out.writeInt(m_iSeasonsCompleted);
                out.writeInt(m_iRacesTotal);
                out.writeInt(m_iRacesWon);
                out.writeInt(m_iCashEarned);
                out.writeInt(m_iFalls);
                out.writeInt(m_iFalstarts);

                out.writeUTF(m_sNick);

                out.writeUTF(m_sOfficialForename);
                out.writeUTF(m_sOfficialSurname);

                out.writeInt(SpeedwayGame.ms_nSimMode);
                out.writeInt(SpeedwayGame.ms_nCameraMode);
                out.writeBoolean(SpeedwayGame.ms_bInjuries);
                out.writeBoolean(SpeedwayGame.ms_bShowPresentation);

                out.writeBoolean(m_bDefectHintShown);
                
                out.writeInt(m_oNetProfile.m_iRankIndex);

                for (int i = 0; i < SAVED_STADIUM_NUM; i++) {
                    out.writeFloat(m_fBestTotalTimes[i]);
                    out.writeFloat(m_fBestLapTimes[i]);
                    Game.LogR("$$!$$ - " + i + ". best time: " + m_fBestTotalTimes[i] + ", best lap: " + m_fBestLapTimes[i] + "\n");
                }
                break;
        }
    }

    /**
     * Label lines in the same order as the value lines of GetInfoValues; the ultra-hard line, when
     * present, comes last with no value line to match it.
     */
    public String GetInfo() {
        String str = Text.Get("&PlayerProfile_Seasons&") + "\n";
        str += Text.Get("&PlayerProfile_RacesTotal&") + "\n";
        str += Text.Get("&PlayerProfile_RacesWon&") + "\n";
        str += Text.Get("&PlayerProfile_CashEarned&") + "\n";
        str += Text.Get("&PlayerProfile_Falls&") + "\n";
        str += Text.Get("&PlayerProfile_Falstarts&") + "\n";
        if (m_bUltraHard) {
            str += Text.Get("&UltraHardModeEnabled&");
        }
        return str;
    }

    public String GetInfoValues() {
        String str = m_iSeasonsCompleted + "\n";
        str += m_iRacesTotal + "\n";
        str += m_iRacesWon + "\n";
        str += m_iCashEarned + "\n";
        str += m_iFalls + "\n";
        str += m_iFalstarts + "\n";
        return str;
    }
    
    /**
     * Out-of-range ids give 0 rather than an exception.
     */
    public float GetBestTotalTime(int stadiumID){
        if(stadiumID>=0 && stadiumID<SAVED_STADIUM_NUM)
            return m_fBestTotalTimes[stadiumID];
        else return 0f;
    }
    public float GetBestLapTime(int stadiumID){
        if(stadiumID>=0&& stadiumID<SAVED_STADIUM_NUM)
            return m_fBestLapTimes[stadiumID];
        else return 0f;
    }
    
    /**
     * Formats seconds as minutes, two-digit seconds and two-digit hundredths, dropping minutes
     * when zero. Example: 65.5 gives 65, then seconds 5, hundredths 50 and minutes 1, so 1'05"50;
     * 42.25 gives 42"25. Hundredths are truncated, not rounded; an out-of-range id gives -,-.
     */
    public String GetBestTotalTimeString(int stadiumID){
        if(stadiumID>=0&& stadiumID<SAVED_STADIUM_NUM){
        int minuts,seconds,hundredths;
        minuts = (int)m_fBestTotalTimes[stadiumID];
        seconds = minuts%60;
        hundredths = (int)((m_fBestTotalTimes[stadiumID] - minuts)*100f);
        minuts = minuts/60;
        return    (minuts>0?(minuts+"'"):"") +
                    (seconds>9?"":"0")+seconds+'"'+
                    (hundredths>9?"":"0")+hundredths;
        }
        return "-,-";
    }
    /**
     * Same format as GetBestTotalTimeString, applied to the lap time.
     */
    public String GetBestLapTimeString(int stadiumID){
        if(stadiumID>=0 && stadiumID<SAVED_STADIUM_NUM){
            int minuts,seconds,hundredths;
            minuts = (int)m_fBestLapTimes[stadiumID];
            seconds = minuts%60;
            hundredths = (int)((m_fBestLapTimes[stadiumID] - minuts)*100f);
            minuts = minuts/60;
            return    (minuts>0?(minuts+"'"):"") +
            (seconds>9?"":"0")+seconds+'"'+
            (hundredths>9?"":"0")+hundredths;
        }
        return "-,-";
    }
    /**
     * Stores the time as given, with no check that it beats the old one; out-of-range ids are
     * ignored.
     */
    public void SetBestTotalTime(int stadiumID,float time){
        if(stadiumID>=0 && stadiumID<SAVED_STADIUM_NUM)
            m_fBestTotalTimes[stadiumID]=time;
    }
    public void SetBestLapTime(int stadiumID,float time){
        if(stadiumID>=0 && stadiumID<SAVED_STADIUM_NUM)
            m_fBestLapTimes[stadiumID]=time;
    }
}
