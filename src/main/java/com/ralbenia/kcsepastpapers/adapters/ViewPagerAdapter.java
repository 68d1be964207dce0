/*
 * Keeps the pages in two parallel lists filled by AddFragment, so position i gives the i-th
 * fragment added and the i-th title. The count is never re-announced with notifyDataSetChanged, so
 * all pages must be added before the adapter is set on a ViewPager.
 */
package com.ralbenia.kcsepastpapers.adapters;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the pages of a ViewPager, each a fragment with the title that its tab shows.
 */
public class ViewPagerAdapter extends FragmentPagerAdapter {
    
    private final List<Fragment> fragmentList = new ArrayList<>();
    private final List<String> titleList = new ArrayList<>();
    
    public ViewPagerAdapter(FragmentManager fragmentManager) {
        // Only the selected page's fragment reaches resumed; neighbours the pager creates stay
        // started.
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }
    
    public void AddFragment(Fragment fragment, String title) {
        fragmentList.add(fragment);
        // Adding to both lists together keeps them the same length, which getPageTitle relies on
        // for each position getCount allows.
        titleList.add(title);
    }
    
    @NonNull
    @Override
    public Fragment getItem(int position) {
        return fragmentList.get(position);
    }
    
    @Override
    public int getCount() {
        return fragmentList.size();
    }
    
    @Override
    public CharSequence getPageTitle(int position) {
        return titleList.get(position);
    }
}
