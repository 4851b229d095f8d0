/*
 * Returns fixed build constants: the package name, numeric and string identifiers, version parts
 * and letters, the download source, and store and feature flags. Every value is a literal, so
 * changing one here changes what every caller reads.
 */
package com.solsatra.android.ANMP.GloftDLCN.PackageUtils;

/**
 * Fixed build configuration values.
 */

public class BuildIntegrator 
{

	public static String getAfPackageStr()
	{
		return "com.solsatra.android.ANMP.GloftDLCN";
	}

	public static int getPID() 
	{
		return 3380;
	}
	
	public static String getGGI() 
	{
		return "69757";
	}
	
	public static String getDownloadSource() 
	{
		return "china";
	}

	public static String getVersionLeterGold() 
	{
		return "j";
	}
	
	public static String getVersionLeterBeta() 
	{
		return "j";
	}
	
	public static int getVersionNumber_1()
	{
		return 9;
	}
	
	public static int getVersionNumber_2()
	{
		return 1;
	}
	
	public static int getVersionNumber_3()
	{
		return 0;
	}

	public static String getGameVersionCode()
	{
		return "91020";
	}
	
	public static String getGlientId() 
	{
		// This literal is not built from the getters above. It has to be kept in step by hand with
		// getPID, getGGI, the version parts and letter, and getDownloadSource.
		return "3380:69757:9.1.0j:android:china";
	}

	public static String getGGCGameOperator() 
	{
		return "ANMP";
	}

	public static boolean isNowGGBuild() 
	{
		return false;
	}
	
	/**
	 * Every store check in this class returns false.
	 */
	public static boolean isFacebookStore() 
	{
		return false;
	}
	
	public static boolean isHuaweiStore() 
	{
		return false;
	}
	
	public static boolean isSamsungStore() 
	{
		return false;
	}
	
	public static boolean isAmazonStore() 
	{
		return false;
	}

	public static boolean isGooglePlayStore() 
	{
		return false;
	}

	public static boolean isNowGGBuildOnOnePlusMarket() 
	{
		return false;
	}

	public static boolean isNowGGBuildOnXiaomiMarket()
	{
		return false;
	}

	public static boolean useDidomi()
	{
		return false;
	}
	
	public static boolean useGfxSwitch()
	{
		return true;
	}

	public static boolean useHelpshift() 
	{
		return false;
	}
}
