/*
 * Application subclass that keeps the application context in a static field and starts the SDK
 * through HpkProxy at both early lifecycle steps.
 */
package com.solsatra.android.hpk.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.solsatra.android.hpk.HpkProxy;

/**
 * 应用程序入口
 */
public class HpkApplication extends Application
{
    protected static Context appContext;

    /**
     * Throws ContextException rather than return null when called before onCreate has stored the
     * context.
     */
    public static Context getContext()
    {
        Context context = appContext;
        if (context == null) {
            throw new ContextException("getContext() FrameworkApplication.context == null");
        }
        return context;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs before onCreate, so appContext is still null here and getContext() would throw for
        // any code reached from this call.
        HpkProxy.getInstance().initBaseContext(this);
    }

    @Override
    public void onCreate()
    {
        super.onCreate();
        // Stored before initApplication so that code it triggers can call getContext().
        appContext = getApplicationContext();
        HpkProxy.getInstance().initApplication(this);
    }

    /**
     * When onCreate has not stored a context yet, the activity's application context is used and
     * cached for later calls.
     */
    public static Context getContext(Activity activity) {
        Context context = appContext;
        if (context == null)
        {
            context = activity.getApplicationContext();
            appContext = context;
            if (context == null)
            {
                throw new ContextException("getContext(Activity) FrameworkApplication.context == null");
            }
        }
        return appContext;
    }

    static class ContextException
            extends RuntimeException
    {
        public ContextException(String message)
        {
            super(message);
        }
    }
}
