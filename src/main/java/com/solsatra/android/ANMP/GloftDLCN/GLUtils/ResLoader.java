/*
 * Reads app data into memory through the application context from SUtils, either as a named asset
 * or as a raw resource id. Asset names are first normalised by trimName, then opened by
 * getInputStream. Failures are swallowed, so callers get null or 0 rather than an exception.
 */
package com.solsatra.android.ANMP.GloftDLCN.GLUtils;

import java.io.InputStream;

class ResLoader
{
	/**
	 * Returns null if the asset cannot be opened; otherwise the buffer is sized from available()
	 * and filled by a single read.
	 */
	public static byte[] getBytes(String filename)
	{
		byte[] buffer = null;
		
		InputStream in = getInputStream(filename);
		if(in != null)
		{
			try {
				int size = in.available();
				buffer = new byte[size];
				in.read(buffer, 0, size);
				in.close();
			} catch (Exception e) {
			}
		}
		
		return buffer;
	}
	
	private static InputStream getInputStream(String filename)
	{
		filename = trimName(filename);
		try{
			InputStream in = SUtils.getApplicationContext().getAssets().open(filename);
			if(in != null) return in;
		}
		catch (Exception e) {
		}
		
		return null;
	}
	
	/**
	 * Returns 0 when the asset cannot be opened, so a missing file and an empty one look the same.
	 */
	public static int getLength(String filename)
	{
		int length = 0;
		
		InputStream in = getInputStream(filename);
		if(in != null)
		{
			try {
				length = in.available();
				in.close();
			} catch (Exception e) {
			}
		}
		
		return length;
	}
	
	// Remove "./" or ".//"
	private static String trimName(String filename)
	{
		String name = filename;
		// The ".//" test must come first, since "./" also matches it and would turn ".//a.png"
		// into "/a.png" instead of "a.png".
		if(name.startsWith(".//"))
		{
			name = name.substring(3);
		}
		else if(name.startsWith("./"))
		{
			name = name.substring(2);
		}
		
		// Trimming runs after prefix removal, so "./ b.png " becomes "b.png".
		name = name.trim();
		
		return name;
	}
	
	/**
	 * Returns null when the resource id cannot be opened or read.
	 */
	public static byte[] getBytes(int rid)
	{
        try
        {
            // open the stream
            InputStream input = SUtils.getApplicationContext().getResources().openRawResource(rid);
            // stream size
            byte[] buffer = new byte[input.available()];
            input.read(buffer, 0, buffer.length);

            // close stream
            input.close();
            
            return buffer;
        }
        catch (Exception e)
        {
        }
		
		return null;
	}
}
