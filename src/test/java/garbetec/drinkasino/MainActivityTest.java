package garbetec.drinkasino;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.design.widget.TabLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startsOnTheMixerTabWithThreeTabs() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        TabLayout tabs = activity.findViewById(R.id.tabLayout);
        assertEquals(3, tabs.getTabCount());
        assertEquals("Ingredients", tabs.getTabAt(0).getText());
        assertEquals("Mixer", tabs.getTabAt(1).getText());
        assertEquals("Drinks", tabs.getTabAt(2).getText());
        assertEquals(1, MainActivity.viewPager.getCurrentItem());
        assertEquals(1, tabs.getSelectedTabPosition());
        assertNotNull(activity.findViewById(R.id.my_recycler_view));
        assertNotNull(activity.findViewById(R.id.recycler_view_drinks));
        assertTrue(activity.findViewById(R.id.adView) instanceof AdView);
        TextView title = (TextView) activity.getSupportActionBar().getCustomView();
        assertEquals("Drinkasino", title.getText().toString());
    }
}
