package androidx.lifecycle;

/*
 * Stand-in for the androidx library class of this name: only the members the game calls, doing
 * their work on Android's own classes.
 */
public interface LifecycleOwner {
}
