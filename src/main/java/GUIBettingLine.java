/**
 * One line of the betting screen: the two teams of an event and three check buttons, home win
 * (ID_RESULT_0), draw (ID_RESULT_1) and away win (ID_RESULT_2), each showing its multiplier. At
 * most one of them is checked. The buttons carry this line as their data, so the screen knows
 * which line was pressed.
 */
public class GUIBettingLine extends UIWindow
{
	static final String[] ms_tMarks = { "1", "X", "2" };

	UIStatic m_oHome;
	UIStatic m_oAway;
	UIButton[] m_oResults = new UIButton[3];

	public void OnInit()
	{
		super.OnInit();
		m_oHome = (UIStatic)GetElem( "ID_HOME" );
		m_oAway = (UIStatic)GetElem( "ID_AWAY" );
		for( int i = 0; i < 3; i++ )
		{
			m_oResults[i] = (UIButton)GetElem( "ID_RESULT_" + i );
			m_oResults[i].m_cData = this;
		}
	}

	void SetHomeName( String sName_ ){ m_oHome.SetText( sName_ ); }
	void SetAwayName( String sName_ ){ m_oAway.SetText( sName_ ); }

	/**
	 * Shown with one decimal: 1.85 reads "1: 1.8".
	 */
	void SetMul( int iResult_, float fMul_ )
	{
		m_oResults[ iResult_ ].SetText( ms_tMarks[ iResult_ ] + ": " + ( (int)( fMul_ * 10 ) / 10.0f ) );
	}

	/**
	 * Pressing the checked result clears it; pressing another moves the check there.
	 */
	void OnClickResult( int iResult_ )
	{
		boolean bSet = !m_oResults[ iResult_ ].m_bChecked;
		ClearChecks();
		SetResult( iResult_, bSet );
	}

	void SetResult( int iResult_, boolean bSet_ )
	{
		m_oResults[ iResult_ ].SetCheck( bSet_ );
	}

	/**
	 * The checked result, or -1 when none is.
	 */
	int GetCheckedResult()
	{
		for( int i = 0; i < 3; i++ )
			if( m_oResults[i].m_bChecked )
				return i;
		return -1;
	}

	void ClearChecks()
	{
		for( int i = 0; i < 3; i++ )
			m_oResults[i].SetCheck( false );
	}
}
