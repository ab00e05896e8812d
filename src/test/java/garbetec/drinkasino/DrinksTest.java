/*
 * Checks the Drinks tab end to end. Saved drinks are listed in save order and can be sorted by
 * name or deleted all at once after a confirmation. Each drink opens in a ViewDrinkActivity that
 * draws, renames, deletes and shares it. Every test first mixes and saves two drinks from Rum and
 * Cola, then checks both the static drinkList and the rows on screen.
 */
package garbetec.drinkasino;

import static garbetec.drinkasino.TabFragment_Drinks.drinkList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;


public class DrinksTest extends AppTest {

    /** Mixes and saves two drinks, then shows the Drinks tab. */
    private void saveTwoDrinks() throws Exception {
        addIngredient("Rum", R.id.radioButton_spirit);
        addIngredient("Cola", R.id.radioButton_nonalc);
        mix();
        // Zombie is saved first and Cuba Libre second, so before any sort they sit in rows 0 and
        // 1.
        saveDrink("Zombie");
        mix();
        saveDrink("Cuba Libre");
        tab(2);
    }

    private static String title(ViewDrinkActivity v) {
        return ((Toolbar) v.findViewById(R.id.my_toolbar)).getTitle().toString();
    }

    @Test
    public void listsSortsAndDeletesAllDrinks() throws Exception {
        // Before any save, the empty-list hint shows; it is blanked once a drink exists.
        assertEquals(string(R.string.start_drinks), text(activity, R.id.textView_drinks_start));
        saveTwoDrinks();
        assertEquals("", text(activity, R.id.textView_drinks_start));
        assertEquals("Zombie", rowText(R.id.recycler_view_drinks, 0, R.id.textView_drink_name));
        // Sorting by name puts Cuba Libre ahead of Zombie, because C sorts before Z.
        menu(R.id.sortByName);
        assertEquals("Cuba Libre", rowText(R.id.recycler_view_drinks, 0, R.id.textView_drink_name));
        assertEquals("Zombie", rowText(R.id.recycler_view_drinks, 1, R.id.textView_drink_name));
        menu(R.id.delete);
        DeleteAllActivity no = next(DeleteAllActivity.class);
        assertEquals("drinks", no.getIntent().getStringExtra("WHAT"));
        // No leaves both drinks; only Yes empties drinkList and brings the hint back.
        click(no, R.id.button_delete_all_no);
        assertEquals(2, drinkList.size());
        menu(R.id.delete);
        click(next(DeleteAllActivity.class), R.id.button_delete_all_yes);
        assertEquals(0, drinkList.size());
        assertEquals(string(R.string.start_drinks), text(activity, R.id.textView_drinks_start));
    }

    @Test
    public void viewsADrinkInTheGlass() throws Exception {
        saveTwoDrinks();
        // Cleared after mixing so that only text drawn by the viewer is checked.
        TextCanvas.texts.clear();
        ViewDrinkActivity v = view(1);
        assertEquals("Cuba Libre", title(v));
        // Rum must be drawn. With one spirit slot and no liquor switched on, a drink always takes
        // a spirit, and Rum is the only one.
        assertTrue(TextCanvas.texts.contains("Rum"));
        // A positive bitmap width shows the drawn glass was set on the image view.
        assertTrue(((BitmapDrawable) ((ImageView) v.findViewById(R.id.imageView_view_drink)).getDrawable()).getBitmap().getWidth() > 0);
        click(v, R.id.floatingActionButton_close);
        assertTrue(v.isFinishing());
    }

    @Test
    public void renamesADrink() throws Exception {
        saveTwoDrinks();
        ViewDrinkActivity v = view(0);
        View field = v.findViewById(R.id.frameLayout_view);
        shadowOf(v).clickMenuItem(R.id.editDrink);
        assertEquals(View.VISIBLE, field.getVisibility());
        // The edit field opens filled with the drink's current name.
        assertEquals("Zombie", text(v, R.id.editText_givename_view));
        click(v, R.id.fab_mixer_delete_view);
        assertEquals(View.GONE, field.getVisibility());
        shadowOf(v).clickMenuItem(R.id.editDrink);
        // An empty name is refused with a toast and leaves the stored name as it was.
        type(v, R.id.editText_givename_view, "");
        click(v, R.id.fab_mixer_check_view);
        assertEquals(string(R.string.add_drink_name), toast());
        assertEquals("Zombie", drinkList.get(0).getName());
        // Spaces around the name are trimmed on save. The new name reaches the list, the toolbar
        // title and the row in MainActivity.
        type(v, R.id.editText_givename_view, " Hurricane ");
        click(v, R.id.fab_mixer_check_view);
        assertEquals(View.GONE, field.getVisibility());
        assertEquals("Hurricane", drinkList.get(0).getName());
        assertEquals("Hurricane", title(v));
        assertEquals("Hurricane", rowText(R.id.recycler_view_drinks, 0, R.id.textView_drink_name));
    }

    @Test
    public void deletesADrinkAndTheHintReturns() throws Exception {
        saveTwoDrinks();
        ViewDrinkActivity v = view(0);
        // Deleting finishes the viewer and removes the drink at the position it was opened with,
        // so Cuba Libre moves up to row 0.
        shadowOf(v).clickMenuItem(R.id.deleteDrink);
        assertTrue(v.isFinishing());
        assertEquals(1, drinkList.size());
        assertEquals("Cuba Libre", rowText(R.id.recycler_view_drinks, 0, R.id.textView_drink_name));
        assertEquals("", text(activity, R.id.textView_drinks_start));
        // Deleting the last drink brings the hint back.
        shadowOf(view(0)).clickMenuItem(R.id.deleteDrink);
        assertEquals(0, drinkList.size());
        assertEquals(string(R.string.start_drinks), text(activity, R.id.textView_drinks_start));
    }

    @Test
    public void sharesADrinkWithItsName() throws Exception {
        saveTwoDrinks();
        ViewDrinkActivity v = view(0);
        // Cleared after the viewer has drawn, so index 0 is the first text drawn for the shared
        // picture: the drink's name.
        TextCanvas.texts.clear();
        shadowOf(v).clickMenuItem(R.id.shareDrink);
        assertEquals("Zombie", TextCanvas.texts.get(0));
        assertSharedPicture(v);
    }
}
