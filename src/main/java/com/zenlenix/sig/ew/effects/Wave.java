/*
 * Base wave with a damage capacity and empty start, launch and finish hooks.
 */
package com.zenlenix.sig.ew.effects;

public class Wave {
	
	public int capacity = 50;
	public int index = 0;
	
	public Wave()
	{
		
	}
	
	public void start()
	{
		
	}
	
	public void launch(int slot)
	{
		
	}
	
	public void finish()
	{
		
	}

}
