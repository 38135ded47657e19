// Stand-in for the base-game framework: which in-game menu was open (its id and whether it blocked input),
// kept so it can be shown again after a reload. Holds the two values.
public class CurrentInGameUIInfo
{
	int m_nId = 0;
	boolean m_bDisableInputs = false;
}
