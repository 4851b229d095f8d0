/*
 * Shared instance created on the first getInstance call; err and dbg_exception have empty bodies,
 * so calls to them do nothing.
 */
package com.solsatra.android.ANMP.GloftDLCN.iab;

import java.util.Hashtable;

public class IABLogging
{
	private Hashtable cache;
	public final String tag = "InAppBilling";
	private static IABLogging instance = null;
	private int maxEntries = 100000;
	
	public IABLogging()
	{
		cache = new Hashtable();
	}
	
	public static IABLogging getInstance()
	{
		if(instance == null)
		{
			instance = new IABLogging();
		}
		
		return instance;
	}
	

	private static void dbg_exception(Exception e) 
	{	

	}
	

	private static void err(String category, String message) 
	{
	}

}
