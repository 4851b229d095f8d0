/*
 * Holds one lazily created instance, built on the first getInstance call and returned afterwards.
 */
package com.solsatra.android.ANMP.GloftDLCN.PackageUtils;

public class CustomProgressDialog
{
	public static CustomProgressDialog instance;
	
	public static CustomProgressDialog getInstance()
	{
		if (instance == null)
		{
			instance = new CustomProgressDialog();
		}
		return instance;
	}
	
}
