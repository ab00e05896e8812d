/*
 * Confirmation screen that empties one of two static lists held by the tab fragments. The
 * launching intent's WHAT extra picks the target: "drinks" clears TabFragment_Drinks.drinkList,
 * and any other value clears TabFragment_Zutaten.ingredientList. In both cases the fragment's
 * adapter is notified and its greeting text reset before the screen closes, while the no button
 * closes it without changes.
 */
package garbetec.drinkasino;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

public class DeleteAllActivity extends AppCompatActivity {

    Button yes, no;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.delete_dialog);

        yes = findViewById(R.id.button_delete_all_yes);
        no = findViewById(R.id.button_delete_all_no);

        yes.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
        no.setTextColor(getResources().getColor(R.color.colorPrimaryDark));

        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) { finish(); }
        });

        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Precondition: the launching intent carries the WHAT extra, because its value is
                // dereferenced directly.
                String what = getIntent().getStringExtra("WHAT");
                // This writes straight to the fragments' static fields, so those fragments must
                // already have set mAdapter and tv_hello before this screen is confirmed.
                if(what.equals("drinks")) {TabFragment_Drinks.drinkList.clear(); TabFragment_Drinks.mAdapter.notifyDataSetChanged(); TabFragment_Drinks.tv_hello.setText(getResources().getString(R.string.start_drinks));}
                else {TabFragment_Zutaten.ingredientList.clear(); TabFragment_Zutaten.mAdapter.notifyDataSetChanged(); TabFragment_Zutaten.tv_hello.setText(getResources().getString(R.string.start_ingredients));}
                finish();

            }
        });

    }



}
