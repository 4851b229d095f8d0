package app.res;

/**
 * The fields are set once when the class loads, but they are not final, so any code may reassign
 * them.
 */
public abstract class ResourceIds {

    public static int resIdFirst;
    public static int resIdSecond;
    public static int resIdThird;

    static {
        ResourceIds.resIdFirst = 2131296488;
        ResourceIds.resIdSecond = 2131296755;
        ResourceIds.resIdThird = 2131296864;
    }
}
