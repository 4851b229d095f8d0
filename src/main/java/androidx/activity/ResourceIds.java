/*
 * Holds two resource ids as static fields, assigned once when the class is first loaded.
 */
package androidx.activity;

public abstract class ResourceIds {

    public static int reportDrawn;
    public static int viewTreeOnBackPressedDispatcherOwner;

    static {
        ResourceIds.reportDrawn = 2131296704;
        ResourceIds.viewTreeOnBackPressedDispatcherOwner = 2131296860;
    }
}
