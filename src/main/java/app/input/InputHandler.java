/*
 * Routes Android key, motion and touch events to a controller handler or to native code through
 * JNIBridge, and returns whether each event counts as consumed. Key presses and releases go to
 * StandardHIDController first, and only what it leaves unhandled is checked for back, menu, escape
 * or volume. Touch events become NativeOnTouch calls with an action code: 0 for down, 1 for move,
 * 2 for up, 3 for cancel.
 */
package app.input;

import android.view.KeyEvent;
import android.view.MotionEvent;

import com.solsatra.android.ANMP.GloftDLCN.GLUtils.SUtils;
import com.solsatra.android.ANMP.GloftDLCN.GLUtils.controller.StandardHIDController;
import com.solsatra.android.ANMP.GloftDLCN.PackageUtils.JNIBridge;

public class InputHandler {

    /**
     * Returns the controller's own answer, so false means the motion was not handled here.
     */
    public boolean onGenericMotion(MotionEvent event) {
        if(!StandardHIDController.HandleMotionEvent(event)) {
            return false;
        }
        return true;
    }

    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        // Controller input takes precedence. Only unconsumed back, menu and escape presses reach
        // native code, and those are reported as consumed.
        if(!StandardHIDController.HandleInputEventPressed(keyEvent)) {
            switch(keyCode) {
                case KeyEvent.KEYCODE_BACK:
                case KeyEvent.KEYCODE_MENU:
                case KeyEvent.KEYCODE_ESCAPE: {
                    JNIBridge.NativeKeyAction(keyCode, true, keyEvent.getEventTime());
                    return true;
                }
                default: {
                    return false;
                }
            }
        }
        return true;
    }

    public boolean onKeyUp(int keyCode, KeyEvent keyEvent) {
        // A release whose flags equal exactly 40 skips every check and returns false; any other
        // flag value goes on, even one that shares bits with 40.
        if(keyEvent.getFlags() != 40) {
            if(!StandardHIDController.HandleInputEventReleased(keyEvent)) {
                // Both settings are read from qaTestingConfigs.txt under the SD folder on every
                // release the controller leaves unhandled; either may be null, which the checks
                // below treat like any value other than "1".
                String languageWithVolume = SUtils.getOverriddenSetting(SUtils.getSDFolder() + "/qaTestingConfigs.txt", "LANGUAGE_WITH_VOLUME");
                String outputAfRevision = SUtils.getOverriddenSetting(SUtils.getSDFolder() + "/qaTestingConfigs.txt", "OUTPUT_AF_REVISION");
                // Volume up and down return false even when handled, so the platform's
                // own volume handling still runs. Native code receives true for up.
                if(keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
                    // With both settings at "1" a volume key shows the revision toast and also
                    // goes to native code; with only one at "1" it does just that action; with
                    // neither it falls through to return false.
                    if(languageWithVolume != null && (languageWithVolume.equals("1")) && outputAfRevision != null && (outputAfRevision.equals("1"))) {
                        SUtils.ShowToastMessage("AF Revision: 6.10.2.26548", 300);
                        JNIBridge.NativeVolumeAction(keyCode == KeyEvent.KEYCODE_VOLUME_UP);
                        return false;
                    }
                    else if(languageWithVolume != null && (languageWithVolume.equals("1"))) {
                        JNIBridge.NativeVolumeAction(keyCode == KeyEvent.KEYCODE_VOLUME_UP);
                        return false;
                    }
                    else if(outputAfRevision != null && (outputAfRevision.equals("1"))) {
                        SUtils.ShowToastMessage("AF Revision: 6.10.2.26548", 300);
                        return false;
                    }
                }
            }
            else {
                return true;
            }
        }
        // Reached for flagged events, for non-volume keys and for volume keys when neither setting
        // is "1".
        return false;
    }

    public boolean onTouch(MotionEvent event) {
        // actionIndex names the pointer that changed in down and up events; move and cancel
        // instead report every pointer, since one event carries them all.
        int actionIndex = event.getActionIndex();
        int pointerId = event.getPointerId(actionIndex);
        switch(event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN: {
                JNIBridge.NativeOnTouch(0, event.getX(actionIndex), event.getY(actionIndex), pointerId);
                return true;
            }
            // ACTION_UP and ACTION_POINTER_UP send the same code 2: with two fingers down, lifting
            // one gives POINTER_UP for its id and lifting the last gives UP.
            case MotionEvent.ACTION_UP: {
                JNIBridge.NativeOnTouch(2, event.getX(actionIndex), event.getY(actionIndex), pointerId);
                return true;
            }
            case MotionEvent.ACTION_MOVE: {
                for(int index = 0; index < event.getPointerCount(); ++index) {
                    JNIBridge.NativeOnTouch(1, event.getX(index), event.getY(index), event.getPointerId(index));
                }
                return true;
            }
            case MotionEvent.ACTION_CANCEL: {
                for(int index = 0; index < event.getPointerCount(); ++index) {
                    JNIBridge.NativeOnTouch(3, event.getX(index), event.getY(index), event.getPointerId(index));
                }
                return true;
            }
            case MotionEvent.ACTION_POINTER_UP: {
                JNIBridge.NativeOnTouch(2, event.getX(actionIndex), event.getY(actionIndex), pointerId);
                return true;
            }
        }
        // Other masked actions, such as hover, are reported as not consumed.
        return false;
    }
}
