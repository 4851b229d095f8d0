/*
 * Static helpers used across the game: a remembered current activity, preferences by file name,
 * small text and byte file access, toasts, and package signatures. Preferences and assets always
 * go through the application context from HpkApplication, while toasts need the activity stored by
 * setActivity. Every file helper swallows its exceptions and reports failure by a null result or
 * not at all.
 */
package com.solsatra.android.ANMP.GloftDLCN.GLUtils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.widget.Toast;

import com.solsatra.android.ANMP.GloftDLCN.MainActivity;
import com.solsatra.android.hpk.HpkProxy;
import com.solsatra.android.hpk.app.HpkApplication;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.InputStream;
import java.io.ByteArrayOutputStream;

/**
 * Shared helpers: the current activity, preferences, files in the storage folder and the app's
 * signatures.
 */
public class SUtils {
    /**
     * Set through setActivity, which AndroidUtils.SetActivityRef also calls; null until then.
     */
    private static Activity activity;

    public static void setActivity(Activity a) {
        activity = a;
    }

    public static Activity getActivity() {
        return activity;
    }

    /**
     * The Application object, which AdBlockerPlugin reads the loaded apk from.
     */
    public static Context getApplicationContext() {
        return HpkApplication.getContext();
    }

    /**
     * Opens the named preferences file on each call, so any file name works without setup.
     */
    private static SharedPreferences prefs(String file) {
        return getApplicationContext().getSharedPreferences(file, Context.MODE_PRIVATE);
    }

    public static int getPreferenceInt(String key, int def, String file) {
        return prefs(file).getInt(key, def);
    }

    public static String getPreferenceString(String key, String def, String file) {
        return prefs(file).getString(key, def);
    }

    public static boolean getPreferenceBoolean(String key, boolean def, String file) {
        return prefs(file).getBoolean(key, def);
    }

    /**
     * apply writes in the background, so a read right after sees the new value in memory even
     * before it reaches disk.
     */
    public static void setPreference(String key, int value, String file) {
        prefs(file).edit().putInt(key, value).apply();
    }

    public static void setPreference(String key, String value, String file) {
        prefs(file).edit().putString(key, value).apply();
    }

    public static void setPreference(String key, boolean value, String file) {
        prefs(file).edit().putBoolean(key, value).apply();
    }

    /**
     * The storage folder that the first resume stored in MainActivity's preferences.
     */
    public static String getSDFolder() {
        // Returns an empty string, not null, until "SDFolder" has been stored.
        return getPreferenceString("SDFolder", "", MainActivity.prefsName);
    }

    /**
     * Reads KEY=VALUE lines; returns null when the file or the key is missing.
     */
    public static String getOverriddenSetting(String file, String key) {
        // Any failure, including a missing file, falls through to the null return.
        try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
            String line;
            while ((line = reader.readLine()) != null) {
                int eq = line.indexOf('=');
                // eq > 0 skips lines that start with '=' and lines without one; the key is
                // trimmed, so "  lang = en" matches key "lang" and yields "en". The first matching
                // line wins.
                if (eq > 0 && line.substring(0, eq).trim().equals(key)) {
                    return line.substring(eq + 1).trim();
                }
            }
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * The activity is dereferenced without a check, so setActivity must have run first.
     */
    public static void ShowToastMessage(final String message, final int durationMs) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only two lengths exist: 3000 gives LENGTH_LONG, while 2000 or less gives
                // LENGTH_SHORT.
                Toast.makeText(activity, message, durationMs > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
            }
        });
    }

    public static void CreateDirectoryIfNeccessary(String path) {
        // The result of mkdirs is ignored; an existing folder or a failure both leave no trace.
        new File(path).mkdirs();
    }

    public static void createNoMedia(String dir) {
        try {
            CreateDirectoryIfNeccessary(dir);
            // createNewFile returns false without error when the file already exists, so repeated
            // calls are harmless.
            new File(dir, ".nomedia").createNewFile();
        } catch (Exception e) {
        }
    }

    public static void WriteFile(String path, String data) {
        // FileWriter replaces the whole file rather than appending.
        try (FileWriter writer = new FileWriter(path)) {
            writer.write(data);
        } catch (Exception e) {
        }
    }

    /**
     * Returns null when the file cannot be read.
     */
    public static String ReadFile(String path) {
        try (InputStream in = new java.io.FileInputStream(path)) {
            // Bytes are decoded with the platform default charset.
            return new String(readAll(in));
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Despite its name it returns the raw bytes, or null when the asset cannot be opened.
     */
    public static byte[] getAssetAsString(String assetName) {
        try (InputStream in = getApplicationContext().getAssets().open(assetName)) {
            return readAll(in);
        } catch (Exception e) {
            return null;
        }
    }

    private static byte[] readAll(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        // read returns -1 at the end of the stream; the > 0 test also stops on a zero-length read.
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    public static Signature[] GetSignatures() throws PackageManager.NameNotFoundException {
        Context context = getApplicationContext();
        return context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
    }

    public static String getGameName() {
        // Reads the game name from HpkProxy's game info.
        return HpkProxy.getInstance().getGameInfo().getGameName();
    }
}
