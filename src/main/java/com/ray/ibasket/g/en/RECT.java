/*
 * Holds a rectangle's four edges as longs, all zero after construction.
 */
package com.ray.ibasket.g.en;

public class RECT {
	
	/// constructor
	public  RECT()
	{
		left   = 0;
		top    = 0;
		right  = 0;
		bottom = 0;
	}

	public long left;
	public long top;
	public long right;
	public long bottom;
	
}
