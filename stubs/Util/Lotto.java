// Stand-in for the engine: a draw of numbers without repeats (the numbers of a range, shuffled).
package Util;

import java.util.ArrayList;
import java.util.Collections;

public class Lotto
{
	ArrayList<Integer> m_aNumbers = new ArrayList<Integer>();

	// The numbers 0 .. n-1, drawn.
	public Lotto(int n)
	{
		this(0, n - 1);
	}

	// The numbers nFrom .. nTo, drawn.
	public Lotto(int nFrom, int nTo)
	{
		for (int i = nFrom; i <= nTo; i++)
			m_aNumbers.add(i);
		Shuffle();
	}

	public void Shuffle()
	{
		Collections.shuffle(m_aNumbers);
	}

	// Takes the number out of the draw.
	public void Sub(int n)
	{
		m_aNumbers.remove(Integer.valueOf(n));
	}

	// The i-th number drawn.
	public int Get(int i)
	{
		return m_aNumbers.get(i);
	}
}
