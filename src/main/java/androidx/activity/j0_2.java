package androidx.activity;

/**
 * Abstract and holding only static fields, which are non-final and can be reassigned after class
 * load.
 */
public abstract class j0_2 {

    public static int a;
    public static int b;

    static {
        j0_2.a = 2131296704;
        j0_2.b = 2131296860;
    }
}
