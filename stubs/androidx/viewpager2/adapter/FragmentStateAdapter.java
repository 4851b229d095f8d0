package androidx.viewpager2.adapter;

import androidx.fragment.app.Fragment;

/*
 * Stand-in for the androidx library class of this name: only the members the game calls, doing
 * their work on Android's own classes.
 */
public abstract class FragmentStateAdapter {
    public FragmentStateAdapter(Fragment fragment) {
    }

    public abstract Fragment createFragment(int position);

    public abstract int getItemCount();
}
