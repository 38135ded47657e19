/**
 * One row of a league table: position, team, matches, points and match points, shown as one
 * line of columns.
 */
public class GUILeagueTableVerse extends UIStatic
{
	static final String SEPARATOR = " | ";

	void SetText( String sPos_, String sName_, String sMatches_, String sPoints_, String sMatchPoints_ )
	{
		SetText( sPos_ + SEPARATOR + sName_ + SEPARATOR + sMatches_ + SEPARATOR + sPoints_ + SEPARATOR + sMatchPoints_ );
	}

	/**
	 * The colour is an index into GUI.COLORS.
	 */
	void SetTextColor( byte nColor_ )
	{
		SetTextColorV( GUI.COLORS[ nColor_ ] );
	}
}
