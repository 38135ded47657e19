// Stand-in for the engine: a stopwatch, today's date and the time format of race times.
package Util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class Timer
{
	long m_nStart = System.nanoTime();

	public void Reset()
	{
		m_nStart = System.nanoTime();
	}

	// Seconds since creation or the last Reset.
	public float Elapsed()
	{
		return (System.nanoTime() - m_nStart) / 1e9f;
	}

	public static String GetDate()
	{
		return new SimpleDateFormat("dd.MM.yyyy").format(new Date());
	}

	// Seconds as minutes:seconds.hundredths, e.g. 1:05.32.
	public static String TimeToString(float fTime)
	{
		int n = Math.round(Math.max(0.0f, fTime) * 100.0f);
		return String.format("%d:%02d.%02d", n / 6000, (n / 100) % 60, n % 100);
	}
}
