package com.solsatra.cmp;

import android.app.Activity;
import android.widget.RelativeLayout;

/*
 * Plain stand-in for the publisher's SDK of this name, which is not part of the project: only the
 * members the game calls.
 */
/** The consent-management SDK; here it shows nothing. */
public class CMPSDK {
    public static void Initialize(Activity activity, RelativeLayout layout) {
    }
}
