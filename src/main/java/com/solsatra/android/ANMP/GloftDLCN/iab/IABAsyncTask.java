/*
 * Base for tasks whose result is handed back on the UI thread of an Activity context.
 */
package com.solsatra.android.ANMP.GloftDLCN.iab;

import android.app.Activity;
import android.content.Context;

public abstract class IABAsyncTask
{
	private boolean cancelled;
    private Context context;

    protected void onResult(Integer result) {}
    protected void onCancelled() {}

    private void dispatchResult(final Integer result)
    {
    	// Without a context the result is dropped; the context is cast to Activity to post to the
    	// UI thread.
    	if (context == null)
    		return;
    	
    	((Activity)context).runOnUiThread(new Runnable() 
    	{		   
    		public void run()
            {
    			try
    			{
                    // A cancelled task gets onCancelled instead of onResult; exceptions from
                    // either go to an empty handler.
                    if (cancelled)
                        onCancelled();
                    else
            	        onResult(result);    				
    			}
    			catch (Exception e) 
    			{
   					IABAsyncTask.dbg_exception(e); 
            	}
            }
        });
    }

    private static void dbg_exception(Exception e) 
    {	
    }
}
