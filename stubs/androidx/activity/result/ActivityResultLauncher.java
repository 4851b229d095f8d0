package androidx.activity.result;

/*
 * Stand-in for the androidx library class of this name: only the members the game calls, doing
 * their work on Android's own classes.
 */
public abstract class ActivityResultLauncher<I> {
    public abstract void launch(I input);
}
