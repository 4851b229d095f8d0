/*
 * Parses catalogue JSON whose "items" array holds item objects into a ShopProfile of cItem
 * entries, each carrying its cBilling methods.
 */
package com.solsatra.android.ANMP.GloftDLCN.iab;

import android.text.TextUtils;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class IABJSONParser 
{
	public final String tag = "InAppBilling";
	public cItem currentItem = null;
	public cBilling currentBilling = null;
	private ShopProfile profile = null;
	
	public IABJSONParser(String strJSON)
	{
		this();
		parseItems(strJSON);
	}
	
	public IABJSONParser()
	{
		profile = null;
	}
	
	public ShopProfile getProfile()
	{
		return profile;
	}
	
	@SuppressWarnings({ "unchecked" })
	public void parseItems(String strJSON)
	{
		try
		{
			// Null or empty input leaves the profile null. Any parse error, such as a missing
			// items array or a non-string value, is swallowed and leaves a profile holding only
			// the items added before the failure.
			if ( TextUtils.isEmpty(strJSON))
				return;
			
			JSONObject jObject 	= new JSONObject(strJSON);
			JSONArray jArray = jObject.getJSONArray("items");
			profile = new ShopProfile();
			for (int i=0; i < jArray.length(); i++)
			{
				JSONObject cObj = jArray.getJSONObject(i);
				
				Iterator<String> cKeys = cObj.keys();
				currentItem = new cItem();
				while( cKeys.hasNext() )
				{
					String currentKey = cKeys.next().toString();
					if(currentKey.equals("billing_methods"))
					{
						JSONArray bArray = cObj.getJSONArray("billing_methods");
						
						for (int j=0; j < bArray.length(); j++)
						{
							JSONObject bObj = bArray.getJSONObject(j);
							Iterator<String> bKeys = bObj.keys();
							currentBilling = new cBilling();
							while( bKeys.hasNext() )
							{
								String bCurrentKey = bKeys.next().toString();
								String tmpVal = bObj.getString(bCurrentKey);	
								// The type key names the billing and is also passed to the item as
								// its default billing id, once per billing method; other keys
								// become billing values.
								if(bCurrentKey.equals("type"))
								{
									currentBilling.setName(tmpVal);
									currentItem.setDefaultBillingId(tmpVal);
								}
								else
								{
									currentBilling.putValue(bCurrentKey, tmpVal);
								}
							}
							currentItem.addBilling(currentBilling);
						}
					}
					else
					{
						String tmpVal = cObj.getString(currentKey);	
						// entry_id becomes the cid and item the group id; every other key is kept
						// as an item attribute.
						if(currentKey.equals("entry_id"))
						{
							currentItem.setCid(tmpVal);
						}
						else
						if(currentKey.equals("item"))
						{
							currentItem.setGroupId(tmpVal);
						}
						else
						{
							currentItem.putAttribute(currentKey, tmpVal);
						}
					}
					
				}
				
				profile.addItem(currentItem);
			}
		}
		catch (Exception e) 
		{
			dbg_exception(e);			
		}
	}
	private static void dbg_exception(Exception e) 
	{	
	
	}
	
}
