/*
 * Checks the Mixer tab. It covers the refusals when nothing can be mixed, and a mix that locks
 * swiping, the first tab, menu items, the glass and the save button until the drink is drawn. It
 * also checks mix2's choice of ingredients and amounts, saving and sharing the drink, the settings
 * screen and the amount labels drawn on each layer. mixer finds the fragment through the fragment
 * manager, and mixed lists the current drink's ingredients in the order sp, li, ex, na.
 */
package garbetec.drinkasino;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class MixerTest extends AppTest {

    private TabFragment_Mixer mixer() {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof TabFragment_Mixer) return (TabFragment_Mixer) f;
        }
        return null;
    }

    private List<Ingredient> mixed() {
        Drink d = mixer().drink;
        List<Ingredient> all = new ArrayList<>(d.drink_ingredients_sp);
        all.addAll(d.drink_ingredients_li);
        all.addAll(d.drink_ingredients_ex);
        all.addAll(d.drink_ingredients_na);
        return all;
    }

    private boolean locked() {
        // The first tab's view is the first child of the TabLayout's inner tab strip.
        View firstTab = ((ViewGroup) ((ViewGroup) activity.findViewById(R.id.tabLayout)).getChildAt(0)).getChildAt(0);
        // With paging off, CustomViewPager returns false for this down event; with paging on, the
        // event is taken.
        boolean swipes = MainActivity.viewPager.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        boolean share = mixer().menu.findItem(R.id.share).isEnabled(), settings = mixer().menu.findItem(R.id.settings).isEnabled();
        boolean glass = activity.findViewById(R.id.imageView_fuellung).isEnabled(), save = activity.findViewById(R.id.fab_save).isEnabled();
        // All six controls must agree, so the assertion fails if any one of them is left out of
        // the lock or the unlock.
        assertTrue(swipes == share && share == settings && settings == glass && glass == save && save == firstTab.isClickable());
        // An enabled glass means unlocked, so its negation is the lock state.
        return !glass;
    }

    /** Opens the settings from the Mixer's menu, taps the given controls and comes back. */
    private void settings(int last, int... taps) {
        menu(R.id.settings);
        // Pausing here and resuming after the taps mirrors leaving for the settings screen and
        // coming back.
        main.pause();
        SettingsActivity_small s = next(SettingsActivity_small.class);
        for (int tap : taps) click(s, tap);
        click(s, last);
        main.resume();
        idle();
    }

    @Test
    public void refusesToMixWithoutIngredientsSwitchedOnOrLimits() throws Exception {
        mix();
        // Three refusals in turn: no ingredients, then Rum switched off, then all four maxima
        // lowered from 1 to 0.
        assertEquals(string(R.string.add_ingredients), toast());
        addIngredient("Rum", R.id.radioButton_spirit);
        row(R.id.my_recycler_view, 0).findViewById(R.id.switch_ingredient).performClick();
        mix();
        assertEquals(string(R.string.activate_ingredients), toast());
        tab(0);
        menu(R.id.activateAll);
        tab(1);
        // Each minus takes its maximum from 1 to 0, leaving no slot to fill.
        settings(R.id.button_save_settings, R.id.button_sp_minus, R.id.button_li_minus, R.id.button_na_minus, R.id.button_ex_minus);
        mix();
        assertEquals(string(R.string.set_ingredient_limit), toast());
        // A refused mix leaves the drink empty.
        assertTrue(mixed().isEmpty());
    }

    @Test
    public void mixesFromSwitchedOnIngredientsAndLocksTheControlsMeanwhile() throws Exception {
        addIngredient("Rum", R.id.radioButton_spirit);
        addIngredient("Gin", R.id.radioButton_spirit);
        addIngredient("Amaretto", R.id.radioButton_liquor);
        addIngredient("Cola", R.id.radioButton_nonalc);
        addIngredient("Mint", R.id.radioButton_extra);
        // Switches Gin off, so it must never appear in the drink.
        row(R.id.my_recycler_view, 1).findViewById(R.id.switch_ingredient).performClick();
        tab(1);
        assertFalse(locked());
        joinNewThreads(() -> activity.findViewById(R.id.imageView_fuellung).performClick());
        // Runs just one posted task. The controls are locked at that point, and only the following
        // idle unlocks them.
        shadowOf(Looper.getMainLooper()).runOneTask();
        assertTrue(locked());
        idle();
        assertFalse(locked());
        // The start hint is blanked once a drink is shown.
        assertEquals("", text(activity, R.id.textView_start));
        Set<String> names = new HashSet<>();
        for (Ingredient i : mixed()) names.add(i.getName());
        assertFalse(names.contains("Gin"));
        // With a maximum of 1 everywhere, na yields Cola, and the spirit-or-liquor rule checked in
        // the mix2 test yields Rum or Amaretto.
        assertTrue(names.contains("Cola") && (names.contains("Rum") || names.contains("Amaretto")));
        assertTrue(((BitmapDrawable) ((ImageView) activity.findViewById(R.id.imageView_fuellung)).getDrawable()).getBitmap().getWidth() > 0);
    }

    /** Amounts in ml by category (sp, li, na, ex) and by how many of that category are mixed. */
    private static final int[][] LOW = {{20, 20, 20, 20}, {20, 20, 20, 20}, {120, 60, 40, 30}, {20, 20, 20, 20}};
    /**
     * Rows are categories and columns are the count minus one. For example, one na ingredient gets
     * 120 to 240 ml, and four na ingredients get 30 to 60 ml each. An ex ingredient always gets 20
     * ml.
     */
    private static final int[][] HIGH = {{60, 30, 20, 20}, {80, 50, 40, 40}, {240, 120, 80, 60}, {20, 20, 20, 20}};

    @Test
    public void mix2KeepsToTheMaximaAndTheSwitchedOnIngredients() {
        // Five names per category; the first of each is switched off, leaving four on.
        String[][] pool = {{"sp", "a", "b", "c", "d", "e"}, {"li", "f", "g", "h", "i", "j"}, {"na", "k", "l", "m", "n", "o"}, {"ex", "p", "q", "r", "s", "t"}};
        for (String[] category : pool) {
            for (int n = 1; n < category.length; n++) {
                Ingredient i = new Ingredient(category[n], category[0]);
                i.setStatus(n != 1);
                TabFragment_Zutaten.ingredientList.add(i);
            }
        }
        // Covers the top limit of 4, zero limits in one or more categories, and mixed values.
        int[][] maxima = {{4, 4, 4, 4}, {2, 0, 3, 1}, {0, 3, 0, 2}, {1, 1, 1, 0}};
        for (int[] max : maxima) {
            TabFragment_Mixer.max_anz_sp = max[0];
            TabFragment_Mixer.max_anz_li = max[1];
            TabFragment_Mixer.max_anz_na = max[2];
            TabFragment_Mixer.max_anz_ex = max[3];
            // 300 runs per setting catch rare random picks.
            for (int run = 0; run < 300; run++) {
                Drink d = new Drink();
                d.mix2();
                List<List<Ingredient>> lists = List.of(d.drink_ingredients_sp, d.drink_ingredients_li, d.drink_ingredients_na, d.drink_ingredients_ex);
                Set<String> names = new HashSet<>();
                for (int c = 0; c < 4; c++) {
                    int count = lists.get(c).size();
                    assertTrue(count <= max[c]);
                    for (Ingredient i : lists.get(c)) {
                        assertEquals(pool[c][0], i.getCategory());
                        // Set.add returns false on a repeat, so no ingredient may appear twice in
                        // a drink.
                        assertTrue(names.add(i.getName()));
                        assertFalse(i.getName().equals(pool[c][1]));
                        int q = i.getQuantity();
                        // Example: with two sp picked, each must be 20 to 30 ml in steps of 10;
                        // the bounds are looked up by the list's own size.
                        assertTrue(i.getName() + " " + q, q >= LOW[c][count - 1] && q <= HIGH[c][count - 1] && q % 10 == 0);
                    }
                }
                // A drink has a spirit or a liquor unless both of those maxima are 0, and a
                // non-alcoholic ingredient unless its maximum is 0.
                assertTrue(max[0] + max[1] == 0 || !lists.get(0).isEmpty() || !lists.get(1).isEmpty());
                assertTrue(max[2] == 0 || !lists.get(2).isEmpty());
            }
        }
    }

    @Test
    public void savesTheMixedDrinkUnderAName() throws Exception {
        click(activity, R.id.fab_save);
        // Saving before any mix is refused with a toast.
        assertEquals(string(R.string.mix_drink_save), toast());
        addIngredient("Rum", R.id.radioButton_spirit);
        addIngredient("Cola", R.id.radioButton_nonalc);
        mix();
        View field = activity.findViewById(R.id.frameLayout);
        assertEquals(View.GONE, field.getVisibility());
        click(activity, R.id.fab_save);
        assertEquals(View.VISIBLE, field.getVisibility());
        click(activity, R.id.fab_mixer_delete);
        assertEquals(View.GONE, field.getVisibility());
        // An empty name is refused, and the field stays open for another try.
        saveDrink("");
        assertEquals(string(R.string.add_drink_name), toast());
        assertEquals(View.VISIBLE, field.getVisibility());
        // Spaces around the name are trimmed on save.
        type(activity, R.id.editText_givename, "  Cuba Libre ");
        click(activity, R.id.fab_mixer_check);
        assertEquals(View.GONE, field.getVisibility());
        assertEquals(1, TabFragment_Drinks.drinkList.size());
        Drink saved = TabFragment_Drinks.drinkList.get(0);
        assertEquals("Cuba Libre", saved.getName());
        // The saved drink holds as many ingredients as the mixed one; only sp and na can be
        // filled, because only Rum and Cola exist.
        assertEquals(mixed().size(), saved.drink_ingredients_sp.size() + saved.drink_ingredients_na.size());
        assertEquals("", text(activity, R.id.textView_drinks_start));
        assertEquals("Cuba Libre", rowText(R.id.recycler_view_drinks, 0, R.id.textView_drink_name));
    }

    @Test
    public void sharesTheMixedDrinkAsAPicture() throws Exception {
        tab(1);
        menu(R.id.share);
        // Sharing before a mix gives a toast and starts no activity.
        assertEquals(string(R.string.mix_drink_share), toast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        addIngredient("Rum", R.id.radioButton_spirit);
        mix();
        menu(R.id.share);
        assertSharedPicture(activity);
        // Sharing leaves the controls locked until the activity resumes, as happens on return from
        // the chooser.
        assertTrue(locked());
        main.pause().resume();
        idle();
        assertFalse(locked());
    }

    @Test
    public void settingsKeepEachMaximumWithinZeroToFourAndApplyOnlyOnSave() {
        tab(1);
        menu(R.id.settings);
        SettingsActivity_small s = next(SettingsActivity_small.class);
        // The default spirit maximum shows as "1 spirits".
        assertEquals("1 spirits", text(s, R.id.textView_sp_max));
        // Five plus taps from 1 stop at 4 and two minus taps from 1 stop at 0, so each maximum is
        // kept within 0 to 4.
        for (int n = 0; n < 5; n++) click(s, R.id.button_sp_plus);
        for (int n = 0; n < 2; n++) click(s, R.id.button_li_minus);
        assertEquals("4 spirits", text(s, R.id.textView_sp_max));
        assertEquals("0 liquors", text(s, R.id.textView_li_max));
        click(s, R.id.radioButton_imperial);
        click(s, R.id.button_save_settings);
        assertEquals("false 4 0 1 1", limits());
        assertTrue(s.isFinishing());
        // Cancel discards both the taps and the unit change, so the limits stay "false 4 0 1 1".
        settings(R.id.button_cancel_settings, R.id.button_na_plus, R.id.button_ex_minus, R.id.radioButton_metric);
        assertEquals("false 4 0 1 1", limits());
    }

    @Test
    public void labelsEachLayerInMlOrOzAsSet() throws Exception {
        addIngredient("Rum", R.id.radioButton_spirit);
        addIngredient("Cola", R.id.radioButton_nonalc);
        addIngredient("Mint", R.id.radioButton_extra);
        mix();
        // Metric labels show the amount in whole ml.
        assertEquals(labels(" ml", 1), TextCanvas.texts);
        TextCanvas.texts.clear();
        settings(R.id.button_save_settings, R.id.radioButton_imperial);
        // Imperial divides ml by 30 with integer division, so 60 ml shows as "2 oz" and 20 ml as
        // "0 oz".
        assertEquals(labels(" oz", 30), TextCanvas.texts);
    }

    /** Name and amount per layer from the bottom up; extras show no amount. */
    private List<String> labels(String unit, int mlPerUnit) {
        List<String> labels = new ArrayList<>();
        for (Ingredient i : mixed()) {
            labels.add(i.getName());
            // Extras get an empty amount string rather than none, so the list holds two entries
            // per layer.
            labels.add(i.getCategory().equals("ex") ? "" : " " + i.getQuantity() / mlPerUnit + unit);
        }
        return labels;
    }
}
