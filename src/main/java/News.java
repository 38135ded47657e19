import java.util.ArrayList;

/**
 * Newspaper sentences of news.scr, grouped (RESULT, SERIES) and by kind (WINS, BIG_WIN, GOOD,
 * BAD). Get picks one at random and puts the rider's name in place of %NAME%.
 */
public class News
{
	static final String NEWS_FILE = "news.scr";

	static ParseKeyword ms_oNews = null;

	static ParseKeyword GetRoot()
	{
		if( ms_oNews == null )
			ms_oNews = GameObject.ParseFile( NEWS_FILE );
		return ms_oNews;
	}

	static String Get( String sGroup_, String sKind_, RiderProfile rider_ )
	{
		ArrayList list = new ArrayList();
		for( ParseKeyword g = GetRoot(); g != null; g = g.GetNext() )
			if( g.Equals( sGroup_ ) )
				for( ParseKeyword k = g.GetChild(); k != null; k = k.GetNext() )
					if( k.Equals( sKind_ ) )
						list.add( k.GetSParam( 0 ) );

		if( list.isEmpty() )
			return rider_.GetNames();

		String str = (String)list.get( GameObject.RandomInt( list.size() ) );
		return str.replace( "%NAME%", rider_.GetNames() );
	}

	/**
	 * The texture of the front page photo, a good or a bad one.
	 */
	static String GetPhoto( boolean bGood_ )
	{
		for( ParseKeyword k = GetRoot(); k != null; k = k.GetNext() )
			if( k.Equals( bGood_ ? "PhotoGood" : "PhotoBad" ) )
				return k.GetSParam( 0 );
		return "";
	}
}
