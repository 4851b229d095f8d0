/*
 * Detects a system HTTP proxy from the http.proxyHost and http.proxyPort properties. When one is
 * set, onPluginStart or onPreNativeResume wraps the default ProxySelector in a
 * ProxySelectorWrapper and keeps it in proxySelector, so the wrap happens only once. The remaining
 * static helpers push a host and port into a WebView's internal proxy through reflection.
 * setProxyICS and setProxyJB walk private WebView objects down to a bridge object and call its
 * updateProxy. setProxyKKPlus writes the JVM proxy properties, then calls onReceive directly on
 * each registered receiver whose class name contains ProxyChangeListener. The three setProxy
 * helpers report failure by returning false.
 */
package com.solsatra.android.ANMP.GloftDLCN.PackageUtils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.ArrayMap;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.solsatra.android.ANMP.GloftDLCN.GLUtils.SUtils;

import plugin.ActivityPlugin;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.ProxySelector;
import java.util.Collection;
import java.util.Set;

/**
 * Installs a proxy selector wrapper when a system HTTP proxy is configured
 * and provides helpers to change the WebView proxy through reflection.
 */
public class AdBlockerPlugin implements ActivityPlugin
{
	/**
	 * Whichever of onPluginStart or onPreNativeResume first finds a proxy host sets this field;
	 * their null checks keep the default selector from being wrapped twice by this instance.
	 */
	private ProxySelectorWrapper proxySelector = null;
	
	
	/********************************
	 * PROXY_WEBVIEW SUPPORT SECTION *
	 * ******************************/
	
	private static Object getFieldValueSafely(Field field, Object obj) throws IllegalArgumentException, IllegalAccessException
	{
		// The previous accessible flag is restored after the read; if field.get throws, the flag
		// stays true and the exception goes to the caller.
		boolean oldAccessibleValue = field.isAccessible();
		field.setAccessible(true);
		Object result = field.get( obj );
		field.setAccessible(oldAccessibleValue);
		return result;
	}
	
	/**
	 * Slot 0 holds the host and slot 1 the port; slot 2 is never filled. If reading the properties
	 * throws, both slots stay null, so the result is null.
	 */
	public static String[] getProxyDetails()
	{
		String[] ret = new String[3];
		try
		{
			ret[0] = System.getProperty("http.proxyHost");
			ret[1] = System.getProperty("http.proxyPort");
		}
		catch (Exception e)
		{
		}
		
		// Only the host decides the result: a host with no port still returns the array, with slot
		// 1 null.
		if (ret[0] != null)
			return ret;
		else
			return null;
	}
	
	/**
	 * Resets the WebView's Web proxy to an empty host and port 0.
	 * 
	 * @param webview
	 *            Target WebView you want to set the Web proxy.
	 * @return Whether the proxy setting is success.
	 */
	public static boolean setProxyForWebview(WebView webview)
	{
		String host = "";
		int port = 0;

		String applicationClassName = "android.app.Application";
		// The empty host and port 0 become the JVM proxy properties and reach the proxy-change
		// receivers. The class named here is the one whose public mLoadedApk field is read from
		// the application context.
		return setProxyKKPlus(webview, host, port, applicationClassName);
	}
	
	/**
	 * Walks WebView.mWebViewCore, then WebViewCore.mBrowserFrame, then BrowserFrame.sJavaBridge,
	 * and passes a new ProxyProperties(host, port, null) to that bridge's updateProxy. A missing
	 * class, field or method on the running platform lands in the catch and yields false.
	 */
	public static boolean setProxyICS(WebView w, String host, int port)
	{
		try {
			Class jwcjbClass =    Class.forName("android.webkit.JWebCoreJavaBridge");
			Method updateProxyInstanceMethod =   jwcjbClass.getDeclaredMethod("updateProxy", Class.forName("android.net.ProxyProperties"));

			Field mWebViewCoreField =   Class.forName("android.webkit.WebView").getDeclaredField("mWebViewCore");
			Object mWebViewCoreFieldInstance = getFieldValueSafely(mWebViewCoreField,w);

			Field mBrowserFrameField = Class.forName("android.webkit.WebViewCore").getDeclaredField("mBrowserFrame");
			Object mBrowserFrameInstance = getFieldValueSafely(mBrowserFrameField,mWebViewCoreFieldInstance);

			// For a static field, Field.get ignores the object it is given, so the frame instance
			// only has to be reached, not used.
			Field sJavaBridgeField = Class.forName("android.webkit.BrowserFrame").getDeclaredField("sJavaBridge"); 
			Object sJavaBridgeInstance = getFieldValueSafely(sJavaBridgeField,mBrowserFrameInstance);

			Constructor proxyPropertiesConstructor = Class.forName("android.net.ProxyProperties").getConstructor(String.class,int.class,String.class);
			Object proxyPropertiesInstance = proxyPropertiesConstructor.newInstance(host,port,null);

			updateProxyInstanceMethod.invoke(sJavaBridgeInstance,proxyPropertiesInstance);
			
			return true;
		} catch (Exception ee) {	}
		
		return false;
	}
	
	/**
	 * Same chain as setProxyICS except for the first hop. The WebView is first converted by the
	 * static WebViewClassic.fromWebView, and mWebViewCore is read from the object that call
	 * returns.
	 */
	private static boolean setProxyJB(WebView w, String host, int port)
	{
		try {
			Class webViewClassicClass =    Class.forName("android.webkit.WebViewClassic");
			Method fromWebViewInstanceMethod =    webViewClassicClass.getDeclaredMethod("fromWebView", Class.forName("android.webkit.WebView"));

			// The receiver is null because fromWebView is invoked as a static method.
			Object webViewClassicInstance = fromWebViewInstanceMethod.invoke(null,w);

			Class webViewCoreClass =   Class.forName("android.webkit.WebViewClassic");
			Field mWebViewCoreField =   webViewCoreClass.getDeclaredField("mWebViewCore");
			Object mWebViewCoreFieldInstance = getFieldValueSafely(mWebViewCoreField,webViewClassicInstance);

			Field mBrowserFrameField =   Class.forName("android.webkit.WebViewCore").getDeclaredField("mBrowserFrame");
			Object mBrowserFrameInstance = getFieldValueSafely(mBrowserFrameField,mWebViewCoreFieldInstance);

			Field sJavaBridgeField =   Class.forName("android.webkit.BrowserFrame").getDeclaredField("sJavaBridge"); 
			Object sJavaBridgeInstance = getFieldValueSafely(sJavaBridgeField,mBrowserFrameInstance);

			Constructor proxyPropertiesConstructor =   Class.forName("android.net.ProxyProperties").getConstructor(String.class,int.class,String.class);
			Method updateProxyInstanceMethod =   Class.forName("android.webkit.JWebCoreJavaBridge").getDeclaredMethod("updateProxy", Class.forName("android.net.ProxyProperties"));

			Object proxyPropertiesInstance = proxyPropertiesConstructor.newInstance(host,port,null);
			
			updateProxyInstanceMethod.invoke(sJavaBridgeInstance,proxyPropertiesInstance);
			
			return true;
			
		} catch (Exception ee) {	}
		
		return false;
	}
	
	/**
	 * The four proxy properties are set before the try, so they change even when the reflective
	 * part fails. The code then reads LoadedApk.mReceivers, a map whose values are maps keyed by
	 * receiver objects, and calls onReceive on each matching receiver with a PROXY_CHANGE intent.
	 * It returns true after the loop, even when no receiver matched; any exception gives false.
	 */
	@SuppressLint("NewApi")
	private static boolean setProxyKKPlus(WebView webview, String host, int port, String applicationClassName)
	{
		String newProxyHost = host;
		// For example, port 0 becomes "0" for both the http and https port properties.
		String newProxyPort = "" + port;

		@SuppressWarnings("rawtypes")
		Class applicationClass;
		Context appContext = SUtils.getApplicationContext();

		System.setProperty("http.proxyHost", newProxyHost);
		System.setProperty("http.proxyPort", newProxyPort);
		System.setProperty("https.proxyHost", newProxyHost);
		System.setProperty("https.proxyPort", newProxyPort);
		try
		{
			// Get application class
			applicationClass = Class.forName(applicationClassName);

			//Get mLoadedApk object
			Field mLoadedApkField = applicationClass.getField("mLoadedApk");
			// getField only finds public fields, inherited ones included. The read below needs
			// appContext to be an instance of that class, or get throws and false is returned.
			mLoadedApkField.setAccessible(true);
			Object mLoadedApk = mLoadedApkField.get(appContext);
			applicationClass = Class.forName("android.app.LoadedApk");

			//Get mReceivers value in mLoadedApk object
			Field mReceiversField = applicationClass.getDeclaredField("mReceivers");
			mReceiversField.setAccessible(true);

			@SuppressWarnings({ "rawtypes", "unchecked" })
			ArrayMap<Object, Object> mReceivers = (ArrayMap)mReceiversField.get(mLoadedApk);

			// Notify every registered ProxyChangeListener receiver of the proxy change
			Collection<Object> proxyMapSet = mReceivers.values();
			// Each value is cast to a map, and only its keys, the receiver objects, are examined.
			for(Object obj_o_list : proxyMapSet){
				@SuppressWarnings("unchecked")
				Set<Object> objObjKey = ((ArrayMap<Object, Object>)obj_o_list).keySet();
				for(Object inner_Object : objObjKey){
					Class<?> tClass = inner_Object.getClass();
					// The match is a substring test on the full class name, so any class whose
					// name contains ProxyChangeListener qualifies.
					if(tClass.getName().contains("ProxyChangeListener"))
					{
						// getDeclaredMethod only looks at the receiver's own class, so an
						// onReceive that is only inherited throws here and ends the whole loop
						// with false.
						Method onReceiveMethod = tClass.getDeclaredMethod("onReceive", Context.class, Intent.class);
						Intent intent = new Intent("android.intent.action.PROXY_CHANGE");
						onReceiveMethod.invoke(inner_Object, appContext, intent);
					}
				}
			}
			return true;

		}
		catch (Exception e)
		{
			StringWriter errors = new StringWriter();
			e.printStackTrace(new PrintWriter(errors));
			errors.toString();
			return false;
		}
	}

	/**
	 * The wrapper is given the previous default selector, and setDefault makes it the selector
	 * seen by every later ProxySelector.getDefault() call in the process.
	 */
	@Override
	public void onPluginStart(Activity activity, ViewGroup view)
	{
		//if we have proxy settings, add in the proxy wrapper
		String[] result = getProxyDetails();
		if (result != null && proxySelector == null)
		{
			proxySelector = new ProxySelectorWrapper(ProxySelector.getDefault());
			ProxySelector.setDefault(proxySelector);
		}
		
	}

	/**
	 * Repeats the start check so that a proxy set after start is picked up on the next resume.
	 * Once proxySelector is set, neither method changes the selector again, even if the proxy is
	 * removed later.
	 */
	public void onPreNativeResume() 
	{
		//If we have proxy configuration, add a wrapper for him
		String[] result = getProxyDetails();
		if (result != null && proxySelector == null) 
		{
			proxySelector = new ProxySelectorWrapper(ProxySelector.getDefault());
			ProxySelector.setDefault(proxySelector);
		}
	}
	
	public void onPostNativeResume() 
	{
	}
	
	public void onPreNativePause() 
	{
	}
	
	public void onPostNativePause() 
	{
	}
	
	public boolean onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		return false;
	}
}
