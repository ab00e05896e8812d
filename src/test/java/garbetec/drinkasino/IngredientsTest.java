/*
 * Checks the Ingredients tab. It covers adding through IngredientActivity, with name checks and a
 * category taken from radio buttons. It also covers editing and deleting a row through its popup,
 * switching rows on and off, and the menu actions that sort, switch all on or off and delete all.
 * names renders the static ingredientList as each name followed by + for on or - for off, so one
 * string shows both order and status.
 */
package garbetec.drinkasino;

import static garbetec.drinkasino.TabFragment_Zutaten.ingredientList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.RadioButton;
import android.widget.Switch;

import org.junit.Test;

public class IngredientsTest extends AppTest {

    private String names() {
        StringBuilder names = new StringBuilder();
        // Each entry carries its own trailing space and trim drops the last one, giving for
        // example "Rum+ Cola+", or "" for an empty list.
        for (Ingredient i : ingredientList) names.append(i.getName()).append(i.isStatus() ? "+ " : "- ");
        return names.toString().trim();
    }

    @Test
    public void addsIngredientsSwitchedOn() {
        assertEquals(string(R.string.start_ingredients), text(activity, R.id.textView_hello));
        addIngredient("Rum", R.id.radioButton_spirit);
        addIngredient("Cola", R.id.radioButton_nonalc);
        // New ingredients start switched on and are appended in the order they were added.
        assertEquals("Rum+ Cola+", names());
        assertEquals("sp", ingredientList.get(0).getCategory());
        assertEquals("", text(activity, R.id.textView_hello));
        assertEquals("Cola", rowText(R.id.my_recycler_view, 1, R.id.textView_name));
        // The row shows the category as a word, while the model keeps the two-letter code.
        assertEquals("Non-alcoholic", rowText(R.id.my_recycler_view, 1, R.id.textView_category));
    }

    @Test
    public void refusesAnEmptyOrRepeatedNameAndDefaultsToExtra() {
        addIngredient("Rum", R.id.radioButton_spirit);
        click(activity, R.id.fab_add);
        IngredientActivity add = next(IngredientActivity.class);
        // A name that is blank after trimming counts as empty.
        type(add, R.id.editText_name, "  ");
        click(add, R.id.button_save);
        assertEquals(string(R.string.add_ingredient_name), toast());
        // The duplicate check compares trimmed names, so " Rum " matches Rum. The activity stays
        // open after each refusal.
        type(add, R.id.editText_name, " Rum ");
        click(add, R.id.button_save);
        assertEquals(string(R.string.already_in_list), toast());
        assertEquals(1, ingredientList.size());
        assertFalse(add.isFinishing());
        // No radio button was chosen, so the category falls back to ex.
        type(add, R.id.editText_name, "Mint");
        click(add, R.id.button_save);
        assertEquals("Rum+ Mint+", names());
        assertEquals("ex", ingredientList.get(1).getCategory());
        assertTrue(add.isFinishing());
    }

    @Test
    public void editsARowAndSwitchesItOn() {
        addIngredient("Rum", R.id.radioButton_spirit);
        addIngredient("Gin", R.id.radioButton_spirit);
        // Gin is switched off before the edit; the expected "Lime juice+" shows that saving the
        // edit leaves it switched on.
        row(R.id.my_recycler_view, 1).findViewById(R.id.switch_ingredient).performClick();
        popup(R.id.my_recycler_view, 1, R.id.editIngredient);
        IngredientActivity edit = next(IngredientActivity.class);
        assertEquals("Gin", text(edit, R.id.editText_name));
        // The editor opens with the row's current name and its category button checked.
        assertTrue(((RadioButton) edit.findViewById(R.id.radioButton_spirit)).isChecked());
        type(edit, R.id.editText_name, "Lime juice");
        click(edit, R.id.radioButton_nonalc);
        click(edit, R.id.button_save);
        assertEquals("Rum+ Lime juice+", names());
        assertEquals("na", ingredientList.get(1).getCategory());
        assertEquals("Lime juice", rowText(R.id.my_recycler_view, 1, R.id.textView_name));
    }

    @Test
    public void deletesRowsAndTheHintReturns() {
        addIngredient("Rum", R.id.radioButton_spirit);
        addIngredient("Gin", R.id.radioButton_spirit);
        // Deleting row 0 moves Gin up to row 0, which the second delete then removes.
        popup(R.id.my_recycler_view, 0, R.id.deleteIngredient);
        assertEquals("Gin+", names());
        assertEquals("", text(activity, R.id.textView_hello));
        popup(R.id.my_recycler_view, 0, R.id.deleteIngredient);
        assertEquals("", names());
        assertEquals(string(R.string.start_ingredients), text(activity, R.id.textView_hello));
    }

    @Test
    public void switchesARowOffAndOn() {
        addIngredient("Rum", R.id.radioButton_spirit);
        addIngredient("Gin", R.id.radioButton_spirit);
        Switch gin = row(R.id.my_recycler_view, 1).findViewById(R.id.switch_ingredient);
        // Each click flips only the clicked row's status.
        gin.performClick();
        assertEquals("Rum+ Gin-", names());
        gin.performClick();
        assertEquals("Rum+ Gin+", names());
    }

    @Test
    public void sortsAndSwitchesAllFromTheMenu() {
        addIngredient("Tonic", R.id.radioButton_nonalc);
        addIngredient("Rum", R.id.radioButton_spirit);
        addIngredient("Amaretto", R.id.radioButton_liquor);
        addIngredient("Mint", R.id.radioButton_extra);
        addIngredient("Gin", R.id.radioButton_spirit);
        // The category sort keeps the order sp, li, na, ex. It is stable, so Rum stays ahead of
        // Gin within sp in the order they were added.
        menu(R.id.sortByCategory);
        assertEquals("Rum+ Gin+ Amaretto+ Tonic+ Mint+", names());
        assertEquals("Rum", rowText(R.id.my_recycler_view, 0, R.id.textView_name));
        // The name sort is alphabetical, and every row stays switched on.
        menu(R.id.sortByName);
        assertEquals("Amaretto+ Gin+ Mint+ Rum+ Tonic+", names());
        assertEquals("Amaretto", rowText(R.id.my_recycler_view, 0, R.id.textView_name));
        // Switching all off updates both the list and the switches on screen.
        menu(R.id.deActivateAll);
        assertEquals("Amaretto- Gin- Mint- Rum- Tonic-", names());
        assertFalse(((Switch) row(R.id.my_recycler_view, 0).findViewById(R.id.switch_ingredient)).isChecked());
        menu(R.id.activateAll);
        assertEquals("Amaretto+ Gin+ Mint+ Rum+ Tonic+", names());
    }

    @Test
    public void deletesAllOnlyAfterYes() {
        addIngredient("Rum", R.id.radioButton_spirit);
        addIngredient("Gin", R.id.radioButton_spirit);
        menu(R.id.delete);
        DeleteAllActivity no = next(DeleteAllActivity.class);
        // The confirmation screen learns what to delete from the WHAT extra.
        assertEquals("ingredients", no.getIntent().getStringExtra("WHAT"));
        click(no, R.id.button_delete_all_no);
        assertEquals("Rum+ Gin+", names());
        assertTrue(no.isFinishing());
        menu(R.id.delete);
        DeleteAllActivity yes = next(DeleteAllActivity.class);
        click(yes, R.id.button_delete_all_yes);
        assertEquals("", names());
        assertEquals(string(R.string.start_ingredients), text(activity, R.id.textView_hello));
        assertTrue(yes.isFinishing());
    }
}
