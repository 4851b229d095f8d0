package com.solsatra.android.ANMP.GloftDLCN.PackageUtils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

public class CheckNetworkConnection 
{

	public CheckNetworkConnection() {}
	
	/**
	 * Detects the type of each active interface.
	 * 
	 * @return : Returns 0 for 'no interface', 1 for 'WiFi', 2 for 'mobile', 3 for 'ethernet', 4 for 'other'. Returns 0 if no active interface is detected.
	 * VPN is checked after the interface type and it is summed to the interface type.
	 * Example: Wi-Fi is type 1. Wi-Fi status with VPN when detected will be type 6.
	 */
	@SuppressLint("MissingPermission")
	static public int DetectConnectionType(Context appContext)
	{

		//API L+
		ConnectivityManager connectivityManager = (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		// An empty network list returns 0 without checking for a VPN.
		Network[] allNetworks = connectivityManager.getAllNetworks();

		if (allNetworks.length == 0) {
			return 0;
		}

		// Starts at 4 ("other"), which is kept when no network has a recognised transport.
		int detectedNetwork = 4;

		for (Network network : allNetworks) {
			NetworkCapabilities networkCapability = connectivityManager.getNetworkCapabilities(network);

			if (networkCapability == null) {
				// A network without capabilities gives 0 unless a type was already found; a later
				// network can still overwrite it.
				if (detectedNetwork == 4)
					detectedNetwork = 0;
			} else {
				// Wi-Fi Direct (P2P) networks are not counted as Wi-Fi, and Wi-Fi does not replace
				// an ethernet result found earlier.
				if (networkCapability.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) == true
						&& !networkCapability.hasCapability(NetworkCapabilities.NET_CAPABILITY_WIFI_P2P)
						&& detectedNetwork != 3)
					detectedNetwork = 1;

				// Mobile does not replace a Wi-Fi result found earlier.
				if (networkCapability.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) == true
				&& detectedNetwork != 1)
					detectedNetwork = 2;
				
				if (networkCapability.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) == true)
					detectedNetwork = 3;

			}
		}

		// VPN adds 5 to the type. Examples: Wi-Fi 1 becomes 6, ethernet 3 becomes 8, and 0 from a
		// network without capabilities becomes 5.
		if (CheckVPN(appContext) == true)
			detectedNetwork += 5;

		return detectedNetwork;
	}


	static public boolean CheckVPN(Context appContext) 
	{
		boolean hasVPN = false;
		
		ConnectivityManager connectivityManager =  (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		Network activeNetwork = connectivityManager.getActiveNetwork();
		NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(activeNetwork);
		// Missing capabilities for the active network give false.
		if (networkCapabilities != null)
		{
			hasVPN  = networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN);
		}
		return hasVPN;
	}

	static public boolean CheckInternet(Context appContext)
	{
		ConnectivityManager connectivityManager =  (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		Network activeNetwork = connectivityManager.getActiveNetwork();
		NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(activeNetwork);
		if (networkCapabilities != null)
		{
			// Both INTERNET and VALIDATED are required, so a network that has not been validated
			// reports false.
			if(networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
			&& networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET))
				return true;
			else
				return false;
		}
		return false;
	}
	
}
