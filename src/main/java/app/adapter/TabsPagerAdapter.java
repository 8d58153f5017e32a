package app.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.U_2;
import androidx.fragment.app.a0_2;

import java.util.ArrayList;

public final class TabsPagerAdapter extends a0_2 {
    public ArrayList<Fragment> fragments;
    public ArrayList<String> titles;

    public TabsPagerAdapter(U_2 fm, int behavior) {
        super(fm, behavior);
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
