/*
 * Gives the main screen's pager a new fragment for each page: position 0 is the ingredients tab, 1
 * the mixer and 2 the drinks tab. The page count comes from the constructor, and any position past
 * 2 gets null.
 */
package garbetec.drinkasino;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

//Manage the content of the fragments
public class PagerAdapter extends FragmentStatePagerAdapter {
    int mNumOfTabs;

    public PagerAdapter(FragmentManager fm, int NumOfTabs) {
        super(fm);
        this.mNumOfTabs = NumOfTabs;
    }

    @Override
    public Fragment getItem(int position) {

        switch (position) {
            case 0:
                return new TabFragment_Zutaten();
            case 1:
                return new TabFragment_Mixer();
            case 2:
                return new TabFragment_Drinks();
            default:
                return null;
        }
    }

    @Override
    public int getCount() {
        return mNumOfTabs;
    }
}
