/*
 * Supplies two pages for one operator. Each page is a package-options fragment built from the
 * operator's id, colour and name and the category at its position, and it is titled from the
 * parallel TITLES array.
 */
package com.zenvodor.internetpackage.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.zenvodor.internetpackage.ui.PackageOptionsFragment;

/**
 * The prepaid and postpaid pages of one operator. A state adapter removes its fragments when
 * replaced, so a new adapter builds fresh pages for another operator.
 */
public class OperatorPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * CATEGORIES and TITLES are read at the same position, and getCount follows CATEGORIES, so
     * both arrays must keep the same length or getPageTitle runs past TITLES.
     */
    private static final String[] CATEGORIES = {"prepaid", "postpaid"};
    private static final String[] TITLES = {"Prepaid", "Postpaid"};

    private final int operatorId;
    private final String color;
    private final String name;

    public OperatorPagerAdapter(FragmentManager fm, int operatorId, String color, String name) {
        super(fm);
        this.operatorId = operatorId;
        this.color = color;
        this.name = name;
    }

    @Override
    public Fragment getItem(int position) {
        return PackageOptionsFragment.newInstance(operatorId, color, name, CATEGORIES[position]);
    }

    @Override
    public int getCount() {
        return CATEGORIES.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return TITLES[position];
    }
}
