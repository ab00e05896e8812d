/*
 * Checks MainActivity's start and persistence. At start there are three tabs with the Mixer
 * selected, every page laid out, and the ad view and title present. A first start sets defaults,
 * and lists and settings are kept through TinyDB across a restart. forget resets the static state
 * the fragments hold, so a restart must reload everything from preferences, and stored flattens
 * that state into one string for comparison.
 */
package garbetec.drinkasino;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;
import android.support.design.widget.TabLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

public class MainActivityTest extends AppTest {

    @Test
    public void startsOnTheMixerTabWithThreeTabs() {
        TabLayout tabs = activity.findViewById(R.id.tabLayout);
        assertEquals(3, tabs.getTabCount());
        assertEquals("Ingredients", tabs.getTabAt(0).getText());
        assertEquals("Mixer", tabs.getTabAt(1).getText());
        assertEquals("Drinks", tabs.getTabAt(2).getText());
        // The pager opens on page 1, the Mixer, and the tab strip agrees.
        assertEquals(1, MainActivity.viewPager.getCurrentItem());
        assertEquals(1, tabs.getSelectedTabPosition());
        // All three pages are laid out at start, not just the visible one.
        assertTrue(activity.findViewById(R.id.my_recycler_view).isLaidOut());
        assertTrue(activity.findViewById(R.id.imageView_fuellung).isLaidOut());
        assertTrue(activity.findViewById(R.id.recycler_view_drinks).isLaidOut());
        assertTrue(activity.findViewById(R.id.adView) instanceof AdView);
        TextView title = (TextView) activity.getSupportActionBar().getCustomView();
        assertEquals("Drinkasino", title.getText().toString());
    }

    private static void forget() {
        // These statics outlive the activity; resetting them means the next start can show only
        // what was saved.
        TabFragment_Zutaten.ingredientList = new ArrayList<>();
        TabFragment_Drinks.drinkList = new ArrayList<>();
        TabFragment_Mixer.metric_setting = false;
        // 3 matches none of the values expected after loading, so a value that fails to load
        // breaks the comparison.
        TabFragment_Mixer.max_anz_sp = TabFragment_Mixer.max_anz_li = TabFragment_Mixer.max_anz_na = TabFragment_Mixer.max_anz_ex = 3;
    }

    private static String stored() {
        StringBuilder s = new StringBuilder();
        for (Ingredient i : TabFragment_Zutaten.ingredientList) s.append(i.getName()).append(i.getCategory()).append(i.isStatus()).append(' ');
        for (Drink d : TabFragment_Drinks.drinkList) {
            s.append(d.getName()).append(':');
            // Only the sp and na lists are compared, since the drink is mixed from Rum and Cola
            // alone.
            for (Ingredient i : d.drink_ingredients_sp) s.append(i.getName()).append(i.getQuantity()).append(' ');
            for (Ingredient i : d.drink_ingredients_na) s.append(i.getName()).append(i.getQuantity()).append(' ');
        }
        return s.toString();
    }

    @Test
    public void firstStartSetsMetricAndOneOfEachCategory() throws Exception {
        main.pause().stop().destroy();
        // commit writes synchronously, so the new start finds no firstStart key.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().clear().commit();
        forget();
        start();
        // A first start sets the metric unit and a maximum of 1 in each category, then stores
        // firstStart as true.
        assertEquals("true 1 1 1 1", limits());
        assertTrue(new TinyDB(activity).getBoolean("firstStart"));
    }

    @Test
    public void keepsListsAndSettingsAcrossARestart() throws Exception {
        addIngredient("Rum", R.id.radioButton_spirit);
        addIngredient("Cola", R.id.radioButton_nonalc);
        mix();
        saveDrink("Zombie");
        tab(0);
        row(R.id.my_recycler_view, 1).findViewById(R.id.switch_ingredient).performClick();
        tab(1);
        menu(R.id.settings);
        SettingsActivity_small s = next(SettingsActivity_small.class);
        // Starting from 1 1 1 1, sp plus gives 2 and ex minus gives 0, so the reload must show
        // "false 2 1 1 0".
        click(s, R.id.button_sp_plus);
        click(s, R.id.button_ex_minus);
        click(s, R.id.radioButton_imperial);
        click(s, R.id.button_save_settings);
        String before = stored();
        // Cola was switched off after Zombie was saved. Cola is stored as false, while the drink
        // keeps its own copy of Rum.
        assertTrue(before.startsWith("Rumsptrue Colanafalse Zombie:Rum"));
        main.pause().stop().destroy();
        forget();
        start();
        assertEquals(before, stored());
        assertEquals("false 2 1 1 0", limits());
        tab(2);
        TextCanvas.texts.clear();
        view(0);
        // Cola drawn in the reloaded drink shows that its ingredient lists survived the JSON round
        // trip.
        assertTrue(TextCanvas.texts.contains("Cola"));
    }
}
