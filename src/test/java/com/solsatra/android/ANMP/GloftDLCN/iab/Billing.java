/*
 * Shadows InAppBilling's native bridge so tests run without the engine. A call carrying an op code
 * under O gets a reply bundle with the answer under R. A call without O is a result, kept in
 * arrival order in results for the tests to read.
 */
package com.solsatra.android.ANMP.GloftDLCN.iab;

import android.os.Bundle;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Plays the engine's side of billing: answers the string constants (as "K" and the number, or the
 * names below), the result receiver and the catalogue, and records the results it receives.
 */
@Implements(InAppBilling.class)
public class Billing {
    /**
     * Thread-safe, because results may arrive from billing worker threads while the test thread
     * polls the list; tests clear it before each step they check.
     */
    public static final List<Bundle> results = new CopyOnWriteArrayList<>();
    private static final Map<Integer, String> names = new HashMap<>();

    static {
        names.put(83, "nativeSendData");
        names.put(131, "android.content.Context");
        names.put(142, "getPackageManager");
        names.put(143, "getInstalledPackages");
        names.put(144, "queryIntentActivities");
        names.put(139, "activityInfo");
        names.put(140, "name");
        names.put(138, "packageName");
        names.put(141, "com.cheat.tool,com.cheat.other");
        names.put(150, "engine-password");
        names.put(151, "engine-salt");
        names.put(152, "last_bill");
        names.put(153, "billing_prefs");
    }

    /**
     * Gives each number a distinct string: the listed name where there is one, else K and the
     * number, so key(3) is K3 and key(141) is the package list.
     */
    public static String key(int number) {
        return names.containsKey(number) ? names.get(number) : "K" + number;
    }

    @Implementation
    protected static Bundle nativeSendData(Bundle request) {
        if (!request.containsKey("O")) {
            results.add(request);
            return null;
        }
        int parameter = request.getInt("I");
        String answer = null;
        // Op 0 looks a constant up through key, and op 12 answers a catalogue of two items whose
        // second, gift, has no price. Any op not listed gets a null answer.
        switch (request.getInt("O")) {
            case 0:
                answer = key(parameter);
                break;
            case 5:
                answer = InAppBilling.class.getName();
                break;
            case 12:
                answer = "{\"items\":[{\"entry_id\":\"gems_60\",\"item\":\"gems\",\"name\":\"60 Gems\","
                        + "\"billing_methods\":[{\"type\":\"hpk\",\"price\":\"6.00\"}]},"
                        + "{\"entry_id\":\"gift\",\"item\":\"gems\",\"name\":\"Gift\",\"billing_methods\":[{\"type\":\"hpk\"}]}]}";
                break;
            case 27:
                answer = "0";
                break;
            default:
                break;
        }
        Bundle reply = new Bundle();
        reply.putString("R", answer);
        return reply;
    }
}
