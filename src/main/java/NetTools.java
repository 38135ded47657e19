/*
 * Static helpers for network addresses and UI text: splitting "host:port", packing dotted IPv4
 * strings into numbers and back, classifying private addresses, filling %s-style placeholders,
 * mapping booleans to localized labels and picking words from typed text. IsLANAddress decodes
 * IPString2Int's byte packing, and IP2String reverses it. Every MixString overload funnels into
 * the two-string version, which fills one placeholder per call, in argument order.
 */
import java.io.IOException;
import java.io.StreamTokenizer;
import java.io.StringReader;
import java.util.StringTokenizer;

public class NetTools
{

static boolean IsStringValid(String sText)
{
	if(		sText != null
		&&	sText.length() > 0	)
	{
		return true;
	}
	return false;
}


static int GetPortFromAddress( String sAddress )
{
	int nPort = -1;
	// jesli zawiera adres ip i numer portu.
	//   to komorka jest w formacie "192.168.1.12:3577"
	int nColonPos = sAddress.indexOf(":");
	if( nColonPos > -1 )
	{
		String sPort = sAddress.substring(nColonPos+1);
		try
		{
			nPort = Integer.parseInt( sPort );
		}
		catch(Exception e)
		{
			GameObject.CrashLogError("Blad parsowania numeru portu "+sPort);
		}
	}
	return nPort;
}


static String GetHostAddrFromAddress( String sAddress )
{
	String sHostAddr = sAddress;
	// jesli zawiera adres ip i numer portu.
	//   to komorka jest w formacie "192.168.1.12:3577"
	int nColonPos = sAddress.indexOf(":");
	if( nColonPos > -1 )
	{
		sHostAddr = sAddress.substring( 0, nColonPos );
	}
	return sHostAddr;
}


static int IPString2Int( String sIP )
{   
	int nIP = 0;
	
    if (sIP != null)
    {
		StreamTokenizer st = new StreamTokenizer(new StringReader(sIP));
        // These three calls make every character from 0 to 255 a separator except the digits,
        // which become word characters, so each token is one digit run in sval.
        st.whitespaceChars(0, 255);     // konczenie slowa na znakach nie bedacych cyframi
        st.ordinaryChars(0x30, 0x39);   // rozpoznawanie cyfr jako osobnych wyrazow
        st.wordChars(0x30, 0x39);       // + due to that cyferki wliczane sa do ciagu znakow
        try        
		{
            st.nextToken();
                
			while (st.ttype != st.TT_EOF)           // do konca napisu
			{
				String s = st.sval;                 // token jako String
				
				try {
					int i = Integer.parseInt(s);    // wczytywanie poszczegolnych liczb
					nIP = nIP << 8;
					nIP += i;
				}
				catch (NumberFormatException e) {
					// The running value restarts at 0, and later groups still accumulate onto it.
					nIP = 0;   // wystapil blad - zwracaj 0
				}
				
				st.nextToken();     // next Token
			}
		}
		catch ( IOException ex )
		{
		}
    }
    
	return nIP;
}	


static long IPString2Long( String sIP )
{   
	long nIP = 0;
	
    if (sIP != null)
    {
		StreamTokenizer st = new StreamTokenizer(new StringReader(sIP));
        st.whitespaceChars(0, 255);     // konczenie slowa na znakach nie bedacych cyframi
        st.ordinaryChars(0x30, 0x39);   // rozpoznawanie cyfr jako osobnych wyrazow
        st.wordChars(0x30, 0x39);       // + due to that cyferki wliczane sa do ciagu znakow
        try        
		{
            st.nextToken();
                
			while (st.ttype != st.TT_EOF)           // do konca napisu
			{
				String s = st.sval;                 // token jako String
				
				try {
					long i = Long.parseLong(s);    // wczytywanie poszczegolnych liczb
					nIP = nIP * 1000;
					nIP += i;
				}
				catch (NumberFormatException e) {
					nIP = 0;   // wystapil blad - zwracaj 0
				}
				
				st.nextToken();     // next Token
			}
		}
		catch ( IOException ex )
		{
		}
    }
    
	return nIP;
}	


static String IP2String( int nIP )
{
	return (    Integer.toString((nIP >> 24) & 0xff) + "."
			+   Integer.toString((nIP >> 16) & 0xff) + "."
			+   Integer.toString((nIP >>  8) & 0xff) + "."
			+   Integer.toString((nIP >>  0) & 0xff)       );
}


/**
 * Matches 10.x, 127.x, 172.16 to 172.31 and 192.168.x by the top two bytes. Input that parses to 0
 * (null, or no digits) is not LAN, so IsInternetAddress reports it as internet.
 */
static boolean IsLANAddress( String sIP )
{
	int nIP = IPString2Int( sIP );
	
	int nIP1 = (nIP >> 24) & 0xff;
	int nIP2 = (nIP >> 16) & 0xff;
	
	return	(	( nIP1 == 10 )
					||	( nIP1 == 127 )
					||	( nIP1 == 172 && nIP2 >= 16 && nIP2 <= 31 )
					||	( nIP1 == 192 && nIP2 == 168 )	);
}


static boolean IsInternetAddress( String sIP )
{
	return !IsLANAddress( sIP );
}


static boolean CheckIfIsIPCorrect(String sAddress)
{
// @TODO
	return true;
}


/**
 * MixString inserts a digit after the first character of this pattern to build the numbered
 * variants "%0s" to "%8s".
 */
static String sm_sNameSubstring = "%s";

/**
 * A plain "%s" wins wherever it appears; otherwise the lowest-numbered variant present is used.
 * For example, "Lap %1s of %2s" with "3" gives "Lap 3 of %2s". With no placeholder, the text is
 * logged and returned unchanged.
 */
static String MixString(String sMain, String sName)
{
	String sNameSubstring = sm_sNameSubstring;

	int nBegin = sMain.indexOf(sNameSubstring);
	
	if ( nBegin < 0)
	{
		for( int i = 0; i < 9; ++i )
		{
			sNameSubstring =	sm_sNameSubstring.substring(0, 1)
							+	i
							+	sm_sNameSubstring.substring(1);
			
			nBegin = sMain.indexOf(sNameSubstring);
			if ( nBegin >= 0)
			{
				break;
			}
			
		}
	}

	if ( nBegin < 0)
	{
		GameObject.LogD(" substring not found in " + sMain + "\n");
		return sMain;
	}

	int nEnd = nBegin + sNameSubstring.length();

	return sMain.substring(0, nBegin)
		+ sName
		+ sMain.substring(nEnd);
}

/**
 * Each step searches the whole previous result, so placeholder text inside sName1 would be filled
 * by sName2.
 */
static String MixString( String sMain, String sName1, String sName2 )
{
	String sTmp = MixString( sMain, sName1 );
	return MixString( sTmp, sName2 );
}

static String MixString( String sMain, String sName1, String sName2, String sName3 )
{
	String sTmp = MixString( sMain, sName1, sName2 );
	return MixString( sTmp, sName3 );
}

static String MixString( String sMain, int nParam1 )
{
	return MixString(sMain, Integer.toString(nParam1));
}

static String MixString( String sMain, int nParam1, int nParam2 )
{
	return MixString(sMain, Integer.toString(nParam1), Integer.toString(nParam2) );
}

static String MixString( String sMain, int nParam1, int nParam2, int nParam3 )
{
	return MixString(sMain, Integer.toString(nParam1), Integer.toString(nParam2), Integer.toString(nParam3) );
}


/**
 * A null or empty array returns sMain as is.
 */
static String MixString( String sMain, int[] aParams )
{
	String sRet = sMain;
	if( aParams != null )
	{
		for( int i = 0; i < aParams.length; i++ )
		{
			sRet = MixString( sRet, Integer.toString( aParams[i] ) );
		}
	}
	
	return sRet;
}


static String MixString( String sMain, String[] aParams )
{
	String sRet = sMain;
	if( aParams != null )
	{
		for( int i = 0; i < aParams.length; i++ )
		{
			sRet = MixString( sRet, aParams[i] );
		}
	}
	
	return sRet;
}


static String Bool2YesNo( boolean bVal )
{
	return	bVal ?
				Text.Get("&MenuYes&") :
				Text.Get("&MenuNo&");
}

static String Bool2SmallYesNo( boolean bVal )
{
	return Bool2YesNo( bVal ).toLowerCase();
}


static String Bool2OnOff( boolean bVal )
{
	return	bVal ?
				Text.Get("&NetMsg_OptionOn&") :
				Text.Get("&NetMsg_OptionOff&");
}

static String Bool2OnOff_A( boolean bVal )
{
	return	bVal ?
				Text.Get("&BtnAllowed&") :
		      	Text.Get("&BtnNotAllowed&");
}

static String Bool2SmallOnOff( boolean bVal )
{
	return Bool2OnOff( bVal );
}

static String Bool2SmallOnOff_A( boolean bVal )
{
	return Bool2OnOff_A( bVal );
}



/**
 * Returns what follows sPrefix in the first space-delimited token: "/nick Bob" with "/" gives
 * "nick". It returns null for empty input, a missing prefix, or a token equal to the prefix.
 * Delimiters come back as tokens, so a leading space prevents a match.
 */
static String GetTextWithoutPrefix( String sTypedText, String sPrefix )
{
	StringTokenizer cTokenizer	= new StringTokenizer(sTypedText, " ", true);
				
	if( cTokenizer.hasMoreTokens() )
	{
		String sText = cTokenizer.nextToken();
				
		if( sText != null && sText.startsWith(sPrefix) )
		{
			// wybieramy tylko nazwe parametru
			// @TODO: dorobic mozliwosc wyborow parametrow, o ile bedzie ich wiecej
			int nBegin = sText.indexOf( sPrefix );
			int nEnd = nBegin + sPrefix.length();
			sText = sText.substring(nEnd);
					
			if( sText != null && sText.length() > 0 )
			{
				return sText;
			}
		}
	}
	
	return null;
}		


/**
 * Finds sWord case-insensitively, then cuts it out along with one following character if there is
 * one: "kick Bob now" minus "bob" gives "kick now". Returns null, and logs, for null arguments or
 * a missing word.
 */
static String RemoveWord( String sText, String sWord )
{
	if( sText == null || sWord == null ) return null;

	boolean bRemoveBrackets = false;
	int nBegin = GameObject.TextToUpperCase(sText).indexOf( GameObject.TextToUpperCase(sWord) );
	int nEnd = nBegin + sWord.length();

	// usuwamy razem ze spacja po wyrazie
	if( sText.length() > nEnd )
	{
		nEnd++;
	}
	// Applies only when nBegin > 0, so a not-found -1 stays intact for the check below. In that
	// case one extra character before the word is also cut.
	if( nBegin > 0 && sText.startsWith("\"") )
	{
		bRemoveBrackets = true;
		nBegin--;
	}

	if ( nBegin < 0)
	{
		GameObject.LogD(" substring "+sWord+" not found in "+sText+"\n");
		return null;
	}

	return sText.substring(0, nBegin) + sText.substring(nEnd);
}


/**
 * Skips up to 101 leading spaces, then returns a quoted phrase without its opening quote, or else
 * the text up to the first space: "\"Big Bob\" x" gives "Big Bob". If the terminator is missing or
 * sits at position 0, the rest of the text is returned whole.
 */
static String GetFirstWord( String sText )
{
	if( sText == null ) return null;

	// pomijamy spacje na poczatku napisu
	for( int nSafety = 100; nSafety >= 0; nSafety-- )
	{
		int nBegin = sText.indexOf(" ");
		if( nBegin == 0 )
		{
			sText = sText.substring( nBegin+1 );
		}
		else
		{
			break;
		}
	}

	int nEndPos = -1;
	if( sText.startsWith("\"") )
	{
		sText = sText.substring( 1 );
		nEndPos = sText.indexOf("\"");
	}
	else
	{
		nEndPos = sText.indexOf(" ");
	}

	if( nEndPos > 0 )
	{
		return sText.substring( 0, nEndPos );
	}
	return sText;
}

}
