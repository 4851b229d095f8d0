/*
 * Hosts a native game engine that a static initializer loads: it builds a full-screen SurfaceView
 * inside a RelativeLayout, sends input through InputHandler and ActivityDelegate, and forwards
 * surface, memory, thermal and lifecycle events to JNIBridge. Most native-facing work is gated on
 * nativeLoaded (whether the library loaded) and ready (set once setupSurface has run
 * initSettings), so events that arrive earlier get the framework's default handling. On the first
 * resume, resumeGame picks a storage folder from the candidates gathered by resolveSdFolder and
 * stores it in preferences; every resume registers broadcast receivers that onPause unregisters.
 * The class also gives native code helpers for popups, sharing intents, package checks,
 * orientation, DLC bookkeeping and ending the process with an optional relaunch.
 */
package com.solsatra.android.ANMP.GloftDLCN;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Point;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.os.StatFs;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.FileProvider;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import app.input.ActivityDelegate;
import app.input.InputHandler;


import com.solsatra.android.ANMP.GloftDLCN.GLUtils.CrashlyticsUtils;
import com.solsatra.android.ANMP.GloftDLCN.GLUtils.CutoutHelper;
import com.solsatra.android.ANMP.GloftDLCN.GLUtils.LowProfileListener;
import com.solsatra.android.ANMP.GloftDLCN.GLUtils.SUtils;
import com.solsatra.android.ANMP.GloftDLCN.GLUtils.TopLayer;
import com.solsatra.android.ANMP.GloftDLCN.PackageUtils.AndroidUtils;
import com.solsatra.android.ANMP.GloftDLCN.PackageUtils.HpkUtils;
import com.solsatra.android.ANMP.GloftDLCN.PackageUtils.JNIBridge;
import com.solsatra.android.ANMP.GloftDLCN.PackageUtils.UtilsBatteryStateReceiver;
import com.solsatra.android.ANMP.GloftDLCN.PackageUtils.UtilsNetworkStateReceiver;
import com.solsatra.android.hpk.app.HpkApplication;
import com.solsatra.antihack.AntihackUtils;
import com.solsatra.cmp.CMPSDK;
import com.solsatra.ingamebrowser.InGameBrowser;
import com.google.firebase.FirebaseApp;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.Vector;

public class MainActivity extends HpkActivity implements SurfaceHolder.Callback {
    /**
     * When true, onKeyDown consumes the back key and minimizes the app before LowProfileListener
     * or the input handler see the key.
     */
    public static boolean killOnBack = false;

    /**
     * Last value of the "permissionType" extra from a result with request code 700. It is static
     * and only overwritten when that extra is present, so an earlier value carries over to later
     * results that lack it.
     */
    public static String permissionType = "";
    
    /**
     * Set by terminate and read by restartApp to decide whether a relaunch is arranged before the
     * process is killed.
     */
    private boolean restartPending = false;

    /**
     * Root layout created in setupSurface. It stays null until then, and for good if the native
     * library failed to load, because setupSurface only runs when nativeLoaded is true.
     */
    private RelativeLayout container = null;
    public RelativeLayout getContainer() {
        return container;
    }

    /**
     * Created only in setupSurface; setKeepScreenOn and clearSurfaceBackground dereference it, so
     * they need the native library to have loaded.
     */
    private SurfaceView surfaceView;

    /**
     * Popup most recently built by ShowCustomPopupWithoutOK. It starts null, so
     * CloseNoSupportPopup may only be called after a popup has been shown.
     */
    static AlertDialog dialog;

    /**
     * Created in initInput; the key, touch and generic-motion handlers use it only once ready is
     * true, so it is never touched while still null.
     */
    private InputHandler inputHandler = null;

    private ActivityDelegate activityDelegate = null;
    
    /**
     * Reassigned both in setupSurface and on every isMusicActive call.
     */
    private static AudioManager audioManager;

    /**
     * Filled from the launch intent's "credential" extra in onCreate; keeps its previous value
     * when that extra is absent.
     */
    public static String sharedCredential = "";
    
    /**
     * Decided in onCreate; updateOrientation(true) uses it to choose between the user-landscape
     * and user-portrait locks.
     */
    boolean landscape = false;
    
    /**
     * Rebuilt from the display cutout each time window insets are dispatched to the container;
     * null until the first dispatch.
     */
    public CutoutHelper cutoutHelper = null;

    public Intent launchIntent = null;
    /**
     * Reset to false with each onCreate; this class never sets it to true.
     */
    public boolean launchHandled = false;
    
    private static String assetFileNames[] = {
            "Assets.swf",
            "data.bud",
            "DefaultEffects.bdae",
            "Dragon.bdae",
            "Dragon.dat",
            "Water.bdae",
            "DroidSansFallback.ttf",
            "Eye.bdae",
            "gameswf_effects.bdae",
            "game_dlc0.bud",
            "Google_Gift_Dragon.png",
            "Groboldov7.1Pro.ttf",
            "Loading.dat",
            "PalatinoSansArabic-Regular.ttf",
            "PTS75F.TTF",
            "Quark-Bold.otf",
            "setup.voxpack",
            "shaders.pak",
            "shaders_swf.pak",
            "Simple_Darken.bdae",
            "Simple_NoAlphaSplit.bdae",
            "SkinnedOneSided.bdae",
            "TextureAnim.bdae",
            "ui_textures.bud",
            "vertexAnim.bdae",
            "vxa_amb.vxa",
            "vxa_music.vxa"
    };

    /**
     * Static flag returned by isDlcEnabled.
     */
    public static boolean dlcEnabled = false;
    
    /**
     * The empty string means no folder has been chosen yet. resolveSdFolder sets it to a candidate
     * that already holds files, and resumeGame falls back to chooseSdFolder(0) while it is still
     * empty.
     */
    private static String sdFolder = "";
    public static String getSDFolder() {
        return sdFolder;
    }

    /**
     * Preferences file that holds the "SDFolder" key written by resumeGame.
     */
    public static String prefsName = "MainActivityPrefs";

    /**
     * Assigned in onCreate only after the duplicate-launch check, so an instance that finishes at
     * once does not replace the running one. Static helpers and JNIBridge.SetActivity rely on it.
     */
    public static MainActivity activityContext = null;

    /**
     * Result of loading the native library. When false, onCreate skips the surface, the receivers
     * and CMPSDK, and the lifecycle callbacks return before making native calls.
     */
    private static boolean nativeLoaded = false;
    
    /**
     * False from onCreate until setupSurface finishes initSettings, and false again when onPause
     * sees the activity finishing. Input dispatch, delegate callbacks and surface flushes all
     * check it.
     */
    private boolean ready;
    /**
     * Makes the folder selection and preference setup in resumeGame run only once per activity
     * instance.
     */
    private boolean initialized = false;


    private boolean paused = false;
    /**
     * Together with paused, this suppresses resolution notifications in onConfigurationChanged
     * while the activity is in the background or has no surface.
     */
    private boolean surfaceLost = false;

    /**
     * The receivers are created in onCreate only when nativeLoaded is true. They are registered in
     * resumeGame and unregistered in onPause, so those calls have to stay paired.
     */
    private static UtilsNetworkStateReceiver networkReceiver;
    private static UtilsBatteryStateReceiver batteryReceiver;
    
    static {
        // Throwable is caught so that a failed load (for example UnsatisfiedLinkError) does not
        // abort class initialization; the activity then runs with nativeLoaded false.
        try {
            System.loadLibrary("DML");
            nativeLoaded = true;
        }
        catch (Throwable error) {
            nativeLoaded = false;
        }
    }
    
    public static void CloseNoSupportPopup() {
        dialog.dismiss();
    }

    /**
     * Input objects are built before native init, and immersive mode is applied afterwards. The
     * preference records a first launch: the default -1 means it was never written, so the first
     * launch stores 1 and every later launch stores 0.
     */
    private void initSettings() {
        initInput();
        initNative();
        LowProfileListener.ActivateImmersiveMode(this);

        if(SUtils.getPreferenceInt("firstTimeLaunchGame", -1, "permissions") == -1)
            SUtils.setPreference("firstTimeLaunchGame", 1, "permissions");
        else
            SUtils.setPreference("firstTimeLaunchGame", 0, "permissions");
    }

    /**
     * The delegate is attached to container, so this must run after setupSurface has created the
     * container.
     */
    private void initInput() {
        inputHandler = new InputHandler();

        activityDelegate = new ActivityDelegate();
        activityDelegate.attach(this, this.container);
    }

    /**
     * The native side is initialized first and then given the activity; activityContext was
     * already assigned in onCreate before setupSurface led here.
     */
    private void initNative() {
        JNIBridge.NativeInit();
        JNIBridge.SetActivity(activityContext);
    }

    /**
     * Always kills the current process. When restartPending is set, on API levels above P the
     * launch intent is started with CLEAR_TOP just before the kill. On P and below, an alarm fires
     * 900 ms later with a copy of the current intent, its extras removed and CLEAR_TASK added, so
     * the relaunch happens after the process has died.
     */
    private void restartApp() {
        if (restartPending) {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                Intent i = getBaseContext().getPackageManager()
                        .getLaunchIntentForPackage(getBaseContext().getPackageName());
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
            } else  {
                AlarmManager mgr = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
                PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, new Intent(getIntent()).replaceExtras((Bundle) null).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK), PendingIntent.FLAG_IMMUTABLE);
                mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 900, pendingIntent);
            }
        }
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /**
     * Touches the view directly, so it must run on the UI thread; setKeepScreenOnAsync posts it
     * there.
     */
    private void setKeepScreenOn(boolean enable) {
        surfaceView.setKeepScreenOn(enable);
    }
    
    /**
     * Shared result field; each getFreeSpaceMb call overwrites it.
     */
    private long freeSpaceMb = 0;
    
    /**
     * Creates the directory if it is missing so StatFs can query that path, then converts
     * available bytes to MB. For example, 4096-byte blocks with 262144 available give 1 GiB, so
     * 1024. Any exception returns 0.
     */
    private long getFreeSpaceMb(String pathName) {

        try {
            boolean cancreate = false;
            File f = new File(pathName + "/");
            if (!f.exists()) {
                f.mkdirs();
                cancreate = true;
            }

            StatFs stat = new StatFs(pathName);

            long blockSize = stat.getBlockSize();
            long availableBlocks = stat.getAvailableBlocks();
            freeSpaceMb = (int) (blockSize * availableBlocks / 1024 / 1024);

            // Remove the directory again if it was only created for the measurement or is empty
            if (cancreate || f.list().length == 0) {
                // For a path ending in "/files", the parent is removed as well. For example,
                // "/x/Android/data/pkg/files" deletes that folder and then "/x/Android/data/pkg".
                // File.delete only removes empty directories, so folders that hold data stay.
                if (f.getAbsolutePath().endsWith("/files") || f.getAbsolutePath().endsWith("/files/")) {
                    f.delete();

                    f = new File(f.getAbsolutePath().substring(0, f.getAbsolutePath().lastIndexOf("/files")));
                    f.delete();
                } else {
                    f.delete();
                }
            }
        } catch (Exception e) {
            return 0;
        }
        return freeSpaceMb;

    }
    
    /**
     * Pairs of (candidate path, free MB) in the order findStorageDirs returned the paths;
     * chooseSdFolder searches this list.
     */
    Vector storageRoots;
    /**
     * Same pairs, but a path is skipped when its free-space value equals one already listed.
     */
    Vector uniqueStorageRoots;

    /**
     * Posts to the UI thread so native or background callers can use it. The popup measures 80% of
     * the screen's longer side by 80% of its shorter side, whatever the orientation, because the
     * sizes are swapped when the screen is portrait. For example, 1080x1920 becomes 1920x1080,
     * giving a 1536x864 popup with an icon 384 px wide.
     */
    public static void ShowCustomPopupWithoutOK(String title, String message, int icon_id) {
        MainActivity.getActivityContext().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                int height, width;
                Point size = new Point();
                MainActivity.getActivityContext().getWindowManager().getDefaultDisplay().getSize(size);
                width = size.x;
                height = size.y;
                if (height > width) {
                    int temp;
                    temp = width;
                    width = height;
                    height = temp;
                }
                int popupWidth = (int) ((float) width * 0.8);
                int popupHeight = (int) ((float) height * 0.8);

                final AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.getActivityContext());
                builder.setTitle(null);

                // Returning false leaves keys to the dialog's default handling; because the dialog
                // is not cancelable, back does not close it, and it has no OK button, so only
                // CloseNoSupportPopup dismisses it.
                DialogInterface.OnKeyListener keylistener = new DialogInterface.OnKeyListener() {

                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

                        return false;
                    }
                };


                builder.setOnKeyListener(keylistener);

                View view = LayoutInflater.from(MainActivity.getActivityContext()).inflate(LayoutIds.customPopup, null, false);
                RelativeLayout layout = (RelativeLayout) view;

                ImageView icon = (ImageView) layout.findViewById(ViewIds.popupIcon);
                icon.setImageResource(icon_id);
                icon.getLayoutParams().width = popupWidth / 4;
                // A resource id of 0 hides the icon.
                if (icon_id == 0) {
                    icon.setVisibility(View.GONE);
                }

                TextView textView = (TextView) layout.findViewById(ViewIds.popupText);
                textView.setText(message);

                builder.setView(layout);

                // Replaces the static reference; a popup that is still showing is not dismissed
                // here.
                dialog = builder.create();
                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();

                // The size is applied after show(), once the dialog window exists.
                dialog.getWindow().setLayout(popupWidth, popupHeight);
            }
        });
    }

    public static void ShowNoSupportPopup() {
        final String title = getActivityContext().getString(BillingStringIds.noSupportTitle);
        // The message is the text string and the details string joined by a newline.
        final String message = getActivityContext().getString(BillingStringIds.noSupportMessage) + "\n" + getActivityContext().getString(BillingStringIds.noSupportDetails);

        ShowCustomPopupWithoutOK(title, message, DrawableIds.noSupportIcon);
    }

    /**
     * Ignores a null path, then creates the directory and an empty .nomedia file so Android's
     * media scanner skips the folder. Any I/O error is swallowed.
     */
    private void createNoMediaDir(String pathName){
        if(pathName == null){
            return;
        }
        try {
            File file = new File(pathName);
            if(!file.exists()){
                file.mkdirs();
            }
            File noMedia = new File(pathName + "/.nomedia");
            if(!noMedia.exists()){
                noMedia.createNewFile();
            }
        }catch(Exception e){
        }
    }
    
    /**
     * Candidates in priority order: the app-specific external files directory first, then one path
     * under each mount whose /proc/mounts line mentions either sdcard location, skipping
     * android_secure entries. If reading the mounts table fails, whatever was collected before the
     * failure is returned.
     */
    private Vector findStorageDirs()
    {
        Vector result = new Vector();

        try{
            File f = getExternalFilesDir(null);
            if(f != null){
                result.add(f.getAbsolutePath());
                if (f.exists() || f.list().length == 0) {
                    f.delete();
                    f = new File(f.getAbsolutePath().substring(0, f.getAbsolutePath().lastIndexOf("/files")));
                    f.delete();
                }
            }
        }catch(Exception e){
        }

        try {
            // Each line of the mounts table describes one mount, with the mount point as its
            // second field.
            FileInputStream fs = new FileInputStream("/proc/mounts");
            DataInputStream in = new DataInputStream(fs);
            BufferedReader br = new BufferedReader(new InputStreamReader(in));
            String strLine;
            while ((strLine = br.readLine()) != null)
            {
                if (strLine.contains("/mnt/sdcard") || strLine.contains("/storage/sdcard"))
                {
                    if (strLine.contains("android_secure"))
                    {
                        continue;
                    }

                    // The mount point is the second space-separated field. For example, "dev
                    // /mnt/sdcard vfat rw" yields
                    // "/mnt/sdcard/Android/data/com.solsatra.android.ANMP.GloftDLCN/files".
                    strLine = strLine.substring(strLine.indexOf(' ') + 1);
                    result.add(strLine.substring(0, strLine.indexOf(' ')) + "/Android/data/com.solsatra.android.ANMP.GloftDLCN/files");
                }
            }
            br.close();
            in.close();
            
            return result;
        } catch (Exception e) {
            
        }
       
        return result;
    }
    

    /**
     * Registers this activity as the holder callback so surface events reach surfaceChanged and
     * surfaceDestroyed. ready is set only after initSettings because the input handlers
     * dereference inputHandler and activityDelegate once ready is true.
     */
    private void setupSurface() {
        container = new RelativeLayout(this);
        surfaceView = new SurfaceView(this);
        surfaceView.setEnabled(true);
        surfaceView.setFocusable(true);
        surfaceView.setFocusableInTouchMode(true);
        surfaceView.getHolder().addCallback(this);
        surfaceView.setBackground(getDrawable(DrawableIds.surfaceBackground));

        container.addView(surfaceView);
        setContentView(container);

        ViewCompat.setOnApplyWindowInsetsListener(container, new OnApplyWindowInsetsListener() {
            @Override
            public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
                cutoutHelper = new CutoutHelper(insets.getDisplayCutout());
                return insets;
            }
        });

        // TopLayer receives the same container so it can add views above the game surface.
        TopLayer.SetContainer(container);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        initSettings();

        ready = true;

        // Runs before sdFolder is resolved below and uses SUtils' own folder, not this class's
        // field.
        SUtils.createNoMedia(SUtils.getSDFolder());

        // Thermal status listeners exist from API Q; each status value is passed unchanged to
        // native code.
        if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
            powerManager.addThermalStatusListener(new PowerManager.OnThermalStatusChangedListener() {
                @Override public void onThermalStatusChanged(int status) {
                     JNIBridge.NativeOnThermalStatusChanged(status);
                }
            } );
        }

        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

        // resolveSdFolder also fills storageRoots, which chooseSdFolder needs during the first
        // resumeGame.
        sdFolder = resolveSdFolder();
        // Reads a key from an override file in the chosen folder; only the exact value "1" shows
        // the toast with its fixed revision string.
        String afRevision = SUtils.getOverriddenSetting(sdFolder + "/qaTestingConfigs.txt", "OUTPUT_AF_REVISION");
        if(afRevision != null && afRevision.equals("1")) {
            showToast("AF Revision", "6.10.2.26548");
        }
    }

    /**
     * Does nothing if a folder is already set. Otherwise it takes the first root, in list order,
     * whose free MB reaches minSizeMb. With 0, the first root always qualifies, since measured
     * free space is never negative; with an empty list, sdFolder stays "".
     */
    private void chooseSdFolder(long minSizeMb) {
        if ("".equals(sdFolder)) {
            for (Object root : storageRoots) {
                Pair p = (Pair) root;
                if ((Long) p.second >= minSizeMb) {
                    sdFolder = (String) p.first;
                    break;
                }
            }
        }
    }

    /**
     * The first candidate that exists and already has entries wins. For example, with [A empty, B
     * holding files] it returns B. It then measures every candidate into storageRoots and
     * uniqueStorageRoots; each measurement may create and remove the directory. If nothing
     * qualifies it returns "".
     */
    private String resolveSdFolder() {
        String s = "";
        try {
            Vector storageDirs = findStorageDirs();
            
            for (Object dir : storageDirs) {
                String storageDir = (String) dir;

                File f = new File(storageDir);
                if (f.exists() && f.list().length > 0) {
                	s = storageDir;
                	break;
                }
            }
            storageRoots = new Vector();
            uniqueStorageRoots = new Vector();
            for (Object dir : storageDirs) {
                String storageDir = (String) dir;

                storageRoots.add(new Pair(storageDir, getFreeSpaceMb(storageDir)));
                boolean alreadyListed = false;
                for (Object root : uniqueStorageRoots){
                    Pair p = (Pair) root;
                    if (p.second.equals(getFreeSpaceMb(storageDir))){
                        alreadyListed = true;
                        break;
                    }
                }

                if (!alreadyListed)
                    uniqueStorageRoots.add(new Pair(storageDir, getFreeSpaceMb(storageDir)));
            }
            
            if (s.equals("")) {
            	return "";
            }
            
            return s;
        } catch (Exception e) {
        }

        // Reached only when an exception escapes the try block; a hard-coded default path is used
        // then.
        if (s.equals("")) {
        	s = "/sdcard/Android/data/com.solsatra.android.ANMP.GloftDLCN/files";
        }
        return s;
    }

    /**
     * Returns null until onCreate has assigned activityContext.
     */
    public static Activity getActivityContext() {
        return activityContext;
    }
    
    public static String getSharedCredential() {
        return sharedCredential;
    }
    
    /**
     * Int getMinScreenSize
     * @return Returns actual shorter screen size
     * @category returns shortest side in pixels
     */
    public int getMinScreenSize(){
   	    Display mDisplay = getWindowManager().getDefaultDisplay();

            Point point = new Point();
            // getRealSize reports the full display, including areas covered by system bars, unlike
            // getSize.
            mDisplay.getRealSize(point);
            
            return Math.min(point.x, point.y);
    }
    
    /**
     * Int getMaxScreenSize
     * @return Returns actual longer screen size 
     * @category returns longest side in pixels
     */
    public int getMaxScreenSize(){
        Display mDisplay = getWindowManager().getDefaultDisplay();

       Point point = new Point();
       mDisplay.getRealSize(point);
       
       return Math.max(point.x, point.y);
   }
    
    /**
     * moveToBackground - moves the game task to the background
     */
    public void moveToBackground() {
        // Posted to the UI thread so it can be called from any thread; passing true moves the task
        // back even when this activity is not its root.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                moveTaskToBack(true);
            }
        });
    }
    
    /**
     * dlcCount counts every updateDlcTag call in this instance. dlcTimeTag starts as "0" and gains
     * one "-scopeId" entry for each addition.
     */
    private int dlcCount = 0;
    private String dlcTimeTag = "0";
    
    /**
     * Depends on activityContext, so onCreate must have run; it also replaces the static
     * audioManager.
     */
    public static boolean isMusicActive() {
        boolean ret = false; 
        
        Context context = getActivityContext();
        audioManager = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);  
        if(audioManager.isMusicActive()) {
            ret = true;
        }
        
        return ret;
    }
    
    
    public int getDlcCount() {
        return dlcCount;
    }
    
    public void saveDlcTime() {
        // Writes epoch seconds, count and tag separated by slashes, for example "12345/2/0-a-b".
        String timeFormat = String.format("%d/%d/%s", System.currentTimeMillis() / 1000L, dlcCount, dlcTimeTag);
        SUtils.WriteFile(SUtils.getSDFolder() + "/DlcTime", timeFormat);
    }
    
    public void setKeepScreenOnAsync(final boolean enable) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                setKeepScreenOn(enable);
            }
        });
    }
    
	/**
	 * With false, the orientation is locked to the current physical one computed by
	 * getScreenOrientation. With true, the landscape flag chooses a user-landscape or
	 * user-portrait lock, which still lets the user's rotation settings flip between the two
	 * directions of that orientation.
	 */
	public void updateOrientation(boolean isPostponed) {
    	if (!isPostponed) {
    	    setRequestedOrientation(getScreenOrientation());
    	} else {
    		if (landscape) {
    		    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE);
    		} else {
    		    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT);
    		}
    	}
    }

    /**
     * Both additions and deletions increase the count. Trace from "0": adding "a" gives "0-a",
     * adding "b" gives "0-a-b", and deleting "a" removes "-a", giving "0-b". A deletion while the
     * tag has no '-' empties it. Each change is written out through saveDlcTime.
     */
    public void updateDlcTag(String scopeId, boolean isDeleting) {
        dlcCount++;
        if (isDeleting) {
            if (dlcTimeTag.indexOf('-') >= 0) {
                dlcTimeTag = dlcTimeTag.replace("-" + scopeId, "");
            } else {
                dlcTimeTag = "";
            }
        } else {
            dlcTimeTag = dlcTimeTag + "-" + scopeId;
        }
  
        saveDlcTime();
    }
    
    public void shareImage(String message, String path){
        File file = new File(path);
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("image/*");
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, "DML");
        shareIntent.putExtra(Intent.EXTRA_TEXT, message);
        // The URI comes from FileProvider under the authority "<package>.provider", which must
        // match a provider declared in the manifest.
        shareIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(SUtils.getActivity(), SUtils.getApplicationContext().getPackageName() +".provider", file));

        // The share is launched only when some activity can handle it, which avoids
        // ActivityNotFoundException.
        if (shareIntent.resolveActivity(MainActivity.activityContext.getApplicationContext().getPackageManager()) != null) {
            shareLauncher.launch(shareIntent);
        }
    }

    /**
     * Registered as a field initializer, that is during construction, which meets the rule that
     * registerForActivityResult must be called before the activity is started.
     */
    ActivityResultLauncher shareLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
        new ActivityResultCallback() {
            @Override
            public void onActivityResult(Object result) {
                handleResult((ActivityResult) result);
            }

            public void handleResult(final ActivityResult result) {
                result.getResultCode();
            }
        });

    
    public boolean hasTelephony() {
        PackageManager pm = activityContext.getApplicationContext().getPackageManager();
        // Either the general or the CDMA telephony feature counts.
        boolean hasTelephony = pm.hasSystemFeature(PackageManager.FEATURE_TELEPHONY) || pm.hasSystemFeature(PackageManager.FEATURE_TELEPHONY_CDMA);
        return hasTelephony;
    }
        
    /**
     * Returns false only when the package manager reports the name as not found.
     */
    public boolean isPackageInstalled(String pkg) {

        boolean installed = false;

        PackageManager pm = activityContext.getApplicationContext().getPackageManager();
        try
        {
            pm.getPackageInfo(pkg, PackageManager.GET_ACTIVITIES);
            installed = true;
        }
        catch (PackageManager.NameNotFoundException e)
        {
            installed = false;
        }

        return installed;
    }
    
    /**
     * True only when the application info is found, its enabled flag is set, and the package info
     * lookup also succeeds; a missing package gives false.
     */
    public boolean isAppEnabledAndInstalled(String pkg) {
        boolean enabled = false;
        boolean installed = false;
        boolean result = false;
        PackageManager pm = activityContext.getApplicationContext().getPackageManager();
        try {
            ApplicationInfo info = pm.getApplicationInfo(pkg, 0);
            enabled = info.enabled;

            pm.getPackageInfo(pkg, PackageManager.GET_ACTIVITIES);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {

        }

        if (!installed) {
            result = false;
        } else if (!enabled) {
            result = false;
        } else {
            result = true;
        }
        return result;
    }
    
    /**
     * Always reports the app as not disabled.
     */
    public boolean isDisabled() {
    	return false;
    }

    public boolean isDlcEnabled() { 
        return dlcEnabled;
    }
    
    public void sendSms(String message){
        try {
            // An "smsto" URI with an empty recipient leaves the choice of recipient to the user;
            // if no SMS app exists, nothing happens.
            Intent smsIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("smsto", "", null));
            smsIntent.putExtra("sms_body", message);
            startActivity(smsIntent);
        } catch (ActivityNotFoundException e) {
        }
    }

    
    /**
     * Sends the text to one fixed messaging package. If no activity there accepts it, an explicit
     * activity of that package is tried; if that is missing too, the call does nothing.
     */
    public void shareViber(String message) {
        Intent intent = new Intent(Intent.ACTION_SEND);

        intent.setType("text/plain");

        intent.setPackage("com.viber.voip");

        intent.putExtra(Intent.EXTRA_TEXT, message);

        try {
            startActivity(intent);

        } catch (ActivityNotFoundException ex) {
            Intent welcomeIntent = new Intent(Intent.ACTION_VIEW);
            welcomeIntent.setClassName("com.viber.voip", "com.viber.voip.WelcomeActivity");
            try {
                startActivity(welcomeIntent);

            } catch (ActivityNotFoundException ex1) {

            }
        }
    }
    
    /**
     * If the package is not installed, NameNotFoundException is caught and nothing is shown.
     */
    public void shareWhatsApp(String message) {
        PackageManager pm = activityContext.getApplicationContext().getPackageManager();

        Intent whatsappIntent = new Intent(Intent.ACTION_SEND);
        whatsappIntent.setType("text/plain");
        whatsappIntent.setPackage("com.whatsapp");
        whatsappIntent.putExtra(Intent.EXTRA_TEXT, message);

        try {
            PackageInfo info = pm.getPackageInfo("com.whatsapp", 0);
            // Older WhatsApp versions are sent to the store page instead
            if (info.versionCode > 48213) {
                startActivity(whatsappIntent);
            } else {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.whatsapp")));
            }
        } catch (ActivityNotFoundException ex) {

        } catch (PackageManager.NameNotFoundException e) {

        }
    }
    
    /**
     * Inflates a custom layout into a centered, long toast; the title is optional (null leaves it
     * unset), and any failure while inflating or showing is swallowed.
     */
    void showToast(String title, String msg)
    {
        try {
            LayoutInflater inflater = getLayoutInflater();
            View layout = inflater.inflate(LayoutIds.customToast, (ViewGroup) findViewById(ViewIds.toastRoot));

            TextView txtViewMsg = (TextView)layout.findViewById(ViewIds.toastMessage);
            txtViewMsg.setText(msg);

            if(title != null){
                TextView txtViewTitle = (TextView)layout.findViewById(ViewIds.toastTitle);
                txtViewTitle.setText(title);
            }

            Toast toast = new Toast(getApplicationContext());
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.setDuration(Toast.LENGTH_LONG);
            toast.setView(layout);
            toast.show();
        }catch (Exception e) {
           
        }
    }

    /**
     * Works only once ready is true. Every result goes to the delegate first; code 700 then
     * updates permissionType and starts auto-login when it equals GET_ACCOUNTS and resultCode is
     * 1, which is Activity.RESULT_FIRST_USER rather than RESULT_OK (-1).
     */
    @Override
    protected void onActivityResult (int requestCode, int resultCode, Intent intent)
    {
        super.onActivityResult(requestCode, resultCode, intent);

        if (ready) {
            activityDelegate.onActivityResult(requestCode, resultCode, intent);

            if (requestCode == 700) {
                if (intent != null && intent.hasExtra("permissionType")) {
                    Bundle bundle = intent.getExtras();
                    if (bundle != null) {
                        permissionType = bundle.getString("permissionType");
                    }
                }

                if (permissionType.equals(Manifest.permission.GET_ACCOUNTS)) {
                    if (resultCode == 1)
                        JNIBridge.NativeAutoLogin();
                }
            }
        }
    }

    /**
     * Last screen size, in dp, reported to native code; onCreate seeds it from the starting
     * configuration.
     */
    private Point lastScreenSize;
    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);

        Point screenSize = new Point(newConfig.screenWidthDp, newConfig.screenHeightDp);
        // A change while paused or without a surface is not recorded. For example, if 800x480
        // becomes 480x800 while paused, the next change is still compared with 800x480.
        if(!screenSize.equals(lastScreenSize) && !surfaceLost && !paused)
        {
            lastScreenSize = screenSize;
            if (nativeLoaded){JNIBridge.OnDeviceResolutionChanged(newConfig.screenWidthDp, newConfig.screenHeightDp);}
    	}
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Edge-to-edge display is enabled before super.onCreate.
        EdgeToEdge.enable(this);
        super.onCreate(savedInstanceState);
        HpkApplication.getContext(this);
        DataSharing.Init();
        Configuration configuration = getResources().getConfiguration();
        lastScreenSize = new Point(configuration.screenWidthDp, configuration.screenHeightDp);

        launchIntent = getIntent();
        launchHandled = false;

        String s = launchIntent.getStringExtra("credential");
        if (s != null) {
            sharedCredential = s;
        }
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // A second instance that is not the task root and was started by a MAIN action, or an
        // action containing the given string, finishes at once and leaves activityContext pointing
        // to the running instance.
        if (!isTaskRoot()) {
            final Intent intent = getIntent();
            final String action = intent.getAction();
            if (action != null && (action.equals(Intent.ACTION_MAIN) || action.contains("com.facebook.application"))) {
                finish();
                return;
            }
        }

        activityContext = this;
        AntihackUtils.Initialize(this);

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;

        String deviceString = android.os.Build.MODEL;

        // Only device models whose name contains that string follow the current aspect ratio;
        // every other device is forced to landscape.
        if (deviceString.contains("Chromebook")) {
            landscape = screenWidth > screenHeight;
        } else {
            landscape = true;
        }

        updateOrientation(true);
        ready = false;

        // SHORT_EDGES is set from API P and replaced by ALWAYS from API R, letting the layout
        // extend into the cutout area.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_ALWAYS;
            }

            getWindow().setAttributes(lp);

            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
        }

        // Firebase and Crashlytics are initialized only when HpkUtils reports the build is not for
        // that store.
        if (!HpkUtils.isBilibiliStore()) {
            // Firebase init
            FirebaseApp.initializeApp(this);
            CrashlyticsUtils.Init(this.getApplicationContext());
            CrashlyticsUtils.SetDeviceModel(deviceString);
        }

        // The receivers must exist before onResume calls resumeGame, which registers them.
        if (nativeLoaded)
        {
            networkReceiver = new UtilsNetworkStateReceiver();
            batteryReceiver = new UtilsBatteryStateReceiver();

            setupSurface();

            CMPSDK.Initialize(MainActivity.activityContext, getContainer());
        }
    }	

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Part of a profile-change handshake in the "GFX" preferences: onStop sets
        // PrepareForceClose to 1, onRestart sets it back to 0, and onDestroy or the first
        // resumeGame of a new instance raises ForceClose to 1.
        if(SUtils.getPreferenceInt("ChangeProfile", 0, "GFX") == 1) {
            SUtils.setPreference("ForceClose", 1, "GFX");
        }
    }
    
    @Override
    public boolean onGenericMotionEvent(MotionEvent event) {
        // Events go to the input handler only once ready; unconsumed ones fall through to the
        // framework.
        if (ready && inputHandler.onGenericMotion(event)) {
            return true;
        }

        return super.onGenericMotionEvent (event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // When killOnBack is set, the back key minimizes the application instead of reaching the game.
        if (keyCode == KeyEvent.KEYCODE_BACK && killOnBack) {
            AndroidUtils.MinimizeApplication();
            return true;
        }
        // Every key except a back key consumed above reaches LowProfileListener, whether or not
        // the game handles it.
        LowProfileListener.onKeyDown(this, keyCode);

        if (ready && inputHandler.onKeyDown(keyCode, event)) {
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (ready && inputHandler.onKeyUp(keyCode, event)) {
            return true;
        }

        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // launchIntent keeps the intent from onCreate; a new intent is only passed to the
        // superclass.
        super.onNewIntent(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Set before the native check so resolution notifications stay suppressed even without the
        // library.
        paused = true;

        // Don't execute native method unless library is ready
        if (!nativeLoaded) {
            return;
        }

        if (ready) {
            activityDelegate.onPause();
        }

        // ready is cleared first so later input and surface callbacks skip the delegate and native
        // code; restartApp ends the process, so the unregister calls below run only when the
        // activity is not finishing.
        if (isFinishing()) {
            ready = false;
            restartApp();
        }

        // These undo the registrations made in resumeGame; unregistering a receiver that is not
        // registered throws IllegalArgumentException.
        unregisterReceiver(networkReceiver);
        unregisterReceiver(batteryReceiver);
    }

    @Override
    protected void onRestart() {
        super.onRestart();

        if(SUtils.getPreferenceInt("ChangeProfile", 0, "GFX") == 1) {
            SUtils.setPreference("PrepareForceClose", 0, "GFX");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        paused = false;

        if (!nativeLoaded) {
            return;
        }

        // An in-game browser that is still displayed is forced closed before the game resumes.
        if (InGameBrowser.IsIGBDisplayed()) {
            InGameBrowser.forceExit();
        }

        resumeGame();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }
    @Override
    protected void onStop() {
        super.onStop();

        if(SUtils.getPreferenceInt("ChangeProfile", 0, "GFX") == 1) {
            SUtils.setPreference("PrepareForceClose", 1, "GFX");
        }
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (ready && inputHandler.onTouch(event)) {
            return true;
        }

        return super.onTouchEvent(event);
    }

    /**
     * Logs the trim level, tells native code, then logs system memory in MB. Native available
     * memory is rounded to two decimals: 123.456 gives round(12345.6) = 12346, so 123.46.
     */
    @Override
    public void onTrimMemory(int trimLevel) {
        super.onTrimMemory(trimLevel);

        CrashlyticsUtils.SendLog("OnTrimMemory " + trimLevel);

        if (nativeLoaded)
        {
            JNIBridge.NotifyTrimMemory(trimLevel);

            ActivityManager m = (ActivityManager) SUtils.getApplicationContext().getSystemService(Activity.ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
            m.getMemoryInfo(mi);

            long totalMega = mi.totalMem / 1048576L;
            double availableMega = JNIBridge.NativeGetCurrentAvailableRamInMegaBytes();
            double availableMegaRounded = (float) Math.round(availableMega * 100.0) / 100.0;
            CrashlyticsUtils.SendLog("MemoryInfo: LowMemory " + mi.lowMemory + ", availMem " + mi.availMem / 1048576L + " mb, threshold " + mi.threshold / 1048576L + " mb, totalMem " + totalMega + " mb, memFree " + availableMegaRounded + " mb");
        }
    }
    
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // Don't execute native method unless library is ready
        if (!nativeLoaded) {
            return;
        }

        if (hasFocus) {
            LowProfileListener.ActivateImmersiveMode(this);
        } else {
            // Losing focus on that device model triggers an explicit garbage collection.
            if (android.os.Build.MODEL.contains("Nexus 7")) {
                System.gc();
            }
        }
    }

    /**
     * The latest surface and size are always stored, but they reach native code only once ready.
     * Until then they stay pending in surfaceState for the next callback that flushes. On the
     * matching device models, a manual native resume comes before the flush.
     */
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
    {
        surfaceState.update(holder.getSurface(), width, height);

        if (ready) {
            String deviceString = android.os.Build.MODEL;

            if (deviceString.contains("ME302C") || deviceString.contains("B1-A71")) {
                JNIBridge.NativeManualResume();
            }

            surfaceState.flush();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Only clears the flag; native code gets the new surface through the surfaceChanged call
        // that follows creation.
        surfaceLost = false;
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder){
        surfaceLost = true;

        // A null surface of 0x0 tells native code the surface is gone; when ready, it is sent
        // within this callback.
        surfaceState.update(null, 0, 0);

        if (ready) {
            surfaceState.flush();
        }
    }

    public void clearSurfaceBackground() {
        // Replaces the background drawable set in setupSurface with full transparency.
        surfaceView.setBackgroundColor(Color.TRANSPARENT);
    }

    /**
     * Can be called from any thread. The restart flag is stored before the UI-thread task runs
     * finish and then restartApp, which kills the process.
     */
    public void terminate(boolean restart) {
        restartPending = restart;
        CrashlyticsUtils.SetKeyString("IsTerminating", "Yes");

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                finish();
                restartApp();
            }
        });
    }

    /**
     * The delegate resumes only once ready, but the receivers are registered on every call,
     * matching the unregistering in each onPause.
     */
    public void resumeGame() {
        if (ready) {
            activityDelegate.onResume();
        }

        // Register activity broadcasts
        registerReceiver(networkReceiver, new IntentFilter(
                ConnectivityManager.CONNECTIVITY_ACTION));
        registerReceiver(batteryReceiver, UtilsBatteryStateReceiver.getIntentFilter());

        if (!initialized) {
            try {
                // This is a reference comparison; chooseSdFolder checks emptiness again with
                // equals before picking a root.
                if ("" == sdFolder)
                {
                    chooseSdFolder(0);
                    createNoMediaDir(sdFolder);
                }

                // A folder already stored in preferences is kept; only an empty entry is filled
                // with the current sdFolder.
                if (SUtils.getPreferenceString("SDFolder", "", prefsName).equals("")) {
                    SUtils.setPreference("SDFolder", sdFolder, prefsName);
                }
                // A PrepareForceClose left at 1 by onStop, with no onRestart in between, is turned
                // into ForceClose 1 here.
                if (SUtils.getPreferenceInt("ChangeProfile", 0, "GFX") == 1) {
                    int profile = SUtils.getPreferenceInt("PrepareForceClose", 0, "GFX");
                    if (profile == 1) {
                        SUtils.setPreference("ForceClose", 1, "GFX");
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            initialized = true;
        }

        //check if purchase is finished, to hide the GLShop IGS loading animation
        if(HpkUtils.isGLShop()) {
            if(HpkUtils.getOnPurchaseGLShop()) {
                HpkUtils.setOnPurchaseGLShop(false);
                HpkUtils.nativeHideLoadingScreen();
            }
        }
    }

    /**
     * Works out the device's natural orientation: a tall screen at rotation 0 or 180, or a wide
     * one at 90 or 270, means a natural-portrait device, so the first mapping applies. Otherwise
     * the device is natural-landscape. For example, a natural-landscape tablet at rotation 90 with
     * 1200x1920 pixels fails the test and maps to PORTRAIT, and at 270 to REVERSE_PORTRAIT.
     */
    public int getScreenOrientation()
    {
        int rotation = getWindowManager().getDefaultDisplay().getRotation();
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        int orientation;

        if (((rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_180) && height > width ||
                (rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270) && width > height)) {
            switch(rotation) {
                case Surface.ROTATION_0:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                    break;
                case Surface.ROTATION_90:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                    break;
                case Surface.ROTATION_180:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
                    break;
                case Surface.ROTATION_270:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
                    break;
                default:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                    break;
            }
        } else {
            switch (rotation) {
                case Surface.ROTATION_0:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                    break;
                case Surface.ROTATION_90:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                    break;
                case Surface.ROTATION_180:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
                    break;
                case Surface.ROTATION_270:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
                    break;
                default:
                    orientation =  ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                    break;
            }
        }

        return orientation;
    }

    public String getDlcTag()
    {
        return dlcTimeTag;
    }

    /**
     * Holds the latest surface event until it can be sent to native code. The valid flag tells
     * "nothing pending" apart from a pending destroy, which carries a null surface. flush sends a
     * pending event once and then resets, so repeated flushes do not resend it.
     */
    class SurfaceState {
        private boolean surfaceValid;
        private Surface surface;
        private int surfaceWidth;
        private int surfaceHeight;

        public SurfaceState() {
            reset();
        }

        private void reset() {
            surfaceValid = false;
            surface = null;
            surfaceWidth = 0;
            surfaceHeight = 0;
        }

        public void update(Surface newSurface, int width, int height) {
            surfaceValid = true;
            surface = newSurface;
            surfaceWidth = width;
            surfaceHeight = height;
        }

        public void flush() {
            if (surfaceValid) {
                JNIBridge.NativeSurfaceChanged(surface, surfaceWidth, surfaceHeight);
                reset();
            }
        }
    };

    /**
     * Created at construction, so surface callbacks never find it null, even before setupSurface.
     */
    SurfaceState surfaceState = new SurfaceState();

    long lastTimeA = 0;

    long lastTimeB = 0;
}
