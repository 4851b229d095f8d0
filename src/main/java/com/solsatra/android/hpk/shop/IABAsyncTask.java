/*
 * Abstract base that posts an Integer result onto the UI thread of an Activity context. There it
 * calls onDone if done is set, or onResult otherwise, and swallows any exception.
 */
package com.solsatra.android.hpk.shop;

import android.app.Activity;
import android.content.Context;

public abstract class IABAsyncTask
{
	private Context context = null;

	private boolean done = false;

	private void postResult(final Integer result)
	{
		// The context is cast to Activity, so it must be one.
		if(context == null)
			return;
		
        ((Activity)context).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try
				{
					if(done == true)
						onDone();
					else
						onResult(result);
				}
				catch(Exception e)
				{}
			}
		});			
	}	
	
	protected void onResult(Integer result)
	{}

	protected void onDone()
	{}
}
