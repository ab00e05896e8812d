/*
 * Shows a dialog-style screen for creating an ingredient or editing one in the shared list held in
 * TabFragment_Zutaten. onCreate picks the mode from the intent: an INGREDIENT_NAME extra means
 * edit mode, and the INGREDIENT_CATEGORY and INGREDIENT_POSITION extras fill in the form and
 * choose the list entry to overwrite. On save, the trimmed name and the category from getCategory
 * go either into that entry or, once listContains rules out a duplicate, into a new Ingredient
 * through addIngredient. Both paths refresh TabFragment_Zutaten.mAdapter and close the screen, and
 * problems are reported through makeToasty.
 */
package garbetec.drinkasino;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

//Popup to add or edit an ingredient
public class IngredientActivity extends AppCompatActivity{

    Button save;
    Button cancel;
    EditText name;
    /**
     * Category choices; getCategory reads them in the order spirit, liquor, non-alcoholic and
     * falls back to "ex" for anything else.
     */
    RadioButton rb_spirit;
    RadioButton rb_liquor;
    RadioButton rb_extra;
    RadioButton rb_nonalc;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_ingredient_dialog);

        name=findViewById(R.id.editText_name);
        name.requestFocus();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);//Show keyboard immediately

        rb_spirit=findViewById(R.id.radioButton_spirit);
        rb_liquor=findViewById(R.id.radioButton_liquor);
        rb_nonalc=findViewById(R.id.radioButton_nonalc);
        rb_extra=findViewById(R.id.radioButton_extra);

        cancel=findViewById(R.id.button_cancel);
        save=findViewById(R.id.button_save);

        //Ingredient exists? Editmode: Set name and category
        if (getIntent().getStringExtra("INGREDIENT_NAME")!=null){
            name.setText(getIntent().getStringExtra("INGREDIENT_NAME").trim());
            name.setSelection(name.getText().length());//Cursor at the end of EditText
        }
        if (getIntent().getStringExtra("INGREDIENT_CATEGORY")!=null){
            String category = getIntent().getStringExtra("INGREDIENT_CATEGORY");
            // String.matches compares the whole string, so only exactly "sp", "li" or "na" select
            // those buttons; any other category, including "ex", checks the extra button.
            if(category.matches("sp")){
                rb_spirit.setChecked(true);
            }else if(category.matches("li")){
                rb_liquor.setChecked(true);
            }else if(category.matches("na")){
                rb_nonalc.setChecked(true);
            }else{
                rb_extra.setChecked(true);
            }
        }

        //Cancel Button
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //Save Button
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A name made only of spaces trims to empty and is rejected here, so no ingredient
                // is saved with a blank name.
                if(name.getText().toString().trim().matches("")){//Information about no name
                    makeToasty(getResources().getString(R.string.add_ingredient_name));
                }else{
                    if(getIntent().getStringExtra("INGREDIENT_NAME")!=null){//Editmode? Save changes without check if ingredient already exists
                        // Falls back to 0 when the extra is absent; the index refers to the list
                        // as it was when the edit was started from the adapter.
                        int position = getIntent().getIntExtra("INGREDIENT_POSITION",0);
                        TabFragment_Zutaten.ingredientList.get(position).setName(name.getText().toString().trim());
                        TabFragment_Zutaten.ingredientList.get(position).setCategory(getCategory());
                        // Editing also switches the ingredient's status on, the same as for a new
                        // ingredient.
                        TabFragment_Zutaten.ingredientList.get(position).setStatus(true);

                        TabFragment_Zutaten.mAdapter.notifyDataSetChanged();//List update
                        finish();//Popup close
                    }else{//Create mode
                        // The comparison is case-sensitive, so "Rum" and "rum" count as different
                        // ingredients.
                        if(listContains(TabFragment_Zutaten.ingredientList, name.getText().toString().trim())){//Check if ingredient already exists
                            makeToasty(getResources().getString(R.string.already_in_list));
                        }else{
                            //Create new ingredient
                            addIngredient(name.getText().toString().trim(), getCategory());
                            finish();//Popup close
                        }
                    }
                }
            }
        });
    }


    //Check if ingredient already exists
    public boolean listContains(ArrayList<Ingredient> listing, String name){
        // Scans every entry without stopping early; the result is true if at least one stored
        // name, once trimmed, equals name exactly, and an empty list gives false.
        boolean find=false;
        for(int i=0;i<listing.size();i++){
            if(listing.get(i).getName().trim().equals(name)){
                find=true;
            }
        }
        return find;

    }

    //Selected Category?
    public String getCategory(){
        // If none of the first three buttons is checked, the result is "ex", whether or not the
        // extra button is checked.
        String category;
        if(rb_spirit.isChecked())category="sp";
        else if(rb_liquor.isChecked())category="li";
        else if(rb_nonalc.isChecked())category="na";
        else category="ex";
        return category;
    }

    //Add new ingredient to the list
    public void addIngredient(String name, String category){
        // The name is trimmed again here, so callers that pass untrimmed text still store a
        // trimmed name; the new entry starts with status true.
        Ingredient newIngredient = new Ingredient(name.trim(), category);
        newIngredient.setStatus(true);
        TabFragment_Zutaten.ingredientList.add(newIngredient);//List update
        TabFragment_Zutaten.mAdapter.notifyDataSetChanged();//List update
        // After an add the list holds at least one entry, so this clears the headline on every
        // add.
        if(TabFragment_Zutaten.ingredientList.size()>0)TabFragment_Zutaten.tv_hello.setText("");//Remove Hello-Headline

    }

    //Toast-Message with centered text
    public void makeToasty(String message){
        Toast toasty = Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG);
        TextView v = toasty.getView().findViewById(android.R.id.message);//Search for message view
        // The lookup can find nothing, and the toast is then shown with its default alignment.
        if( v != null) v.setGravity(Gravity.CENTER);
        toasty.show();
    }

}
