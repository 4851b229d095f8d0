/*
 * Holds three int ids as public static fields, each set once in the static initializer when the
 * class loads.
 */
package app.res;

public abstract class ResourceIds {

    public static int fragmentContainerViewTag;
    public static int specialEffectsControllerViewTag;
    public static int visibleRemovingFragmentViewTag;

    static {
        ResourceIds.fragmentContainerViewTag = 2131296488;
        ResourceIds.specialEffectsControllerViewTag = 2131296755;
        ResourceIds.visibleRemovingFragmentViewTag = 2131296864;
    }
}
