/*
 * Supplies one PolicyPageContent page per loaded policy, by position, with the count read from
 * DataManager's live policy list each time the pager asks.
 */
package com.solsatra.android.hpk.china.policy;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

public class PolicyPageAdapter extends FragmentStateAdapter {
    public PolicyPageAdapter(Fragment fragment) {
        super(fragment);
    }

    @Override
    public Fragment createFragment(int i) {
        return PolicyPageContent.newInstance(i);
    }

    @Override
    public int getItemCount() {
        return DataManager.getInstance().getPolicyItems().size();
    }
}
