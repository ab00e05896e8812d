package garbetec.drinkasino;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

//Activity to view drinks, can be edited, removed and shared

public class ViewDrinkActivity extends AppCompatActivity{



    FloatingActionButton close;
    FrameLayout fl;
    EditText giveName;
    Button save_name;
    Button delete_name;
    ImageView iv_drink;
    ImageView iv_glass;
    Toolbar tb;

    int position;
    Drink drink;
    int height;



    @Override
    protected void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_drink_dialog);
        close = findViewById(R.id.floatingActionButton_close);

        //initialise variables for a renaming windows to appear in view drink activity
        fl = findViewById(R.id.frameLayout_view);
        fl.setVisibility(View.GONE);
        giveName = findViewById(R.id.editText_givename_view) ;
        giveName.setVisibility(View.GONE);
        save_name = findViewById(R.id.fab_mixer_check_view);
        save_name.setBackgroundResource(R.drawable.ic_check_white_24dp);
        save_name.setVisibility(View.GONE);
        delete_name = findViewById(R.id.fab_mixer_delete_view);
        delete_name.setBackgroundResource(R.drawable.ic_clear_white_24dp);
        delete_name.setVisibility(View.GONE);

        iv_drink = findViewById(R.id.imageView_view_drink);
        iv_glass = findViewById(R.id.imageView_glass);

        //retrieve selected drink from intent
        Intent intent = getIntent();
        position = intent.getIntExtra("POSITION", 0);
        // The position indexes the shared drink list; a missing extra falls back to the first
        // drink.
        drink = TabFragment_Drinks.drinkList.get(position);

        //renaming toolbar
        tb = findViewById(R.id.my_toolbar);
        tb.setTitle(drink.getName().trim());
        setSupportActionBar(tb);


        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        delete_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hides the keyboard before the rename overlay is hidden and cleared.
                hideKeyboardFrom(getApplicationContext() , view);
                giveName.setText("");
                giveName.setVisibility(View.GONE);
                save_name.setVisibility(View.GONE);
                delete_name.setVisibility(View.GONE);
                fl.setVisibility(View.GONE);

            }
        });
        save_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty or blank field is rejected; the name is trimmed after this check.
                if(giveName.getText().toString().trim().matches("")){
                    makeToasty(getResources().getString(R.string.add_drink_name));
                }
                else{
                    hideKeyboardFrom(getApplicationContext() , view);
                    drink.setName(giveName.getText().toString().trim());
                    // Updates the shared list entry so the drinks tab shows the new name once
                    // notified.
                    TabFragment_Drinks.drinkList.get(position).setName(giveName.getText().toString().trim());
                    TabFragment_Drinks.mAdapter.notifyDataSetChanged();
                    tb.setTitle(giveName.getText().toString().trim());
                    setSupportActionBar(tb);
                    giveName.setText("");
                    giveName.setVisibility(View.GONE);
                    save_name.setVisibility(View.GONE);
                    delete_name.setVisibility(View.GONE);
                    fl.setVisibility(View.GONE);

                }
            }
        });

        //draw the drink once the layout has been measured
        final ConstraintLayout layout = findViewById(R.id.view_drink);

        ViewTreeObserver vto = layout.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The global layout callback fires on every layout pass, so it is removed first to
                // draw the drink only once, after iv_drink has a measured size.
                layout.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                Thread t = new Thread(new Runnable() {
                    @Override
                    public void run() {
                           drink.draw2(iv_drink , false);
                    }
                });
                t.start();

            }
        });





    }



    public void makeToasty(String text){
        Toast t = Toast.makeText(getApplicationContext(), text, Toast.LENGTH_LONG);
        TextView v = t.getView().findViewById(android.R.id.message);
        // The message view is centred only when the toast layout provides one.
        if( v != null) v.setGravity(Gravity.CENTER);
        t.show();
    }
    public static void hideKeyboardFrom(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    //options menu for stuff
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.viewdrink_options_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        switch (id){
            case R.id.deleteDrink:
                // Removes by position, so the activity finishes right away because its index no
                // longer matches the list.
                TabFragment_Drinks.drinkList.remove(position);
                TabFragment_Drinks.mAdapter.notifyDataSetChanged();
                // An empty list shows the start prompt again.
                if(TabFragment_Drinks.drinkList.size()==0){
                    TabFragment_Drinks.tv_hello.setText(getResources().getString(R.string.start_drinks));
                }
                finish();
                return true;

            case R.id.editDrink:
                fl.setVisibility(View.VISIBLE);
                giveName.setVisibility(View.VISIBLE);
                save_name.setVisibility(View.VISIBLE);
                delete_name.setVisibility(View.VISIBLE);
                giveName.setText(drink.getName().trim());
                giveName.requestFocus();
                // Opens the keyboard for the name field.
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
                // Puts the cursor after the current name.
                giveName.setSelection(giveName.getText().length());
                return true;

            case R.id.shareDrink:
                share();



                return true;

            default:
                return super.onOptionsItemSelected(item);
        }

    }



    public void share(){

        // Closes the rename overlay and clears its text before the views are captured.
        delete_name.callOnClick();

        File directory = new File(getApplicationContext().getFilesDir(), "shared");



        // Square canvas 1.2 times the drink image height, leaving room for the title above it.
        // E.g. height 500 gives 600 x 600.
        Bitmap bmp = Bitmap.createBitmap(iv_drink.getHeight()*12/10, iv_drink.getHeight()*12/10, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(getResources().getColor(R.color.colorPrimaryDark));
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        canvas.drawRect(0, 0, bmp.getWidth(),bmp.getHeight(), paint);

        paint.setColor(Color.WHITE);

        Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/Pacifico-Regular.ttf");
        paint.setTypeface(tf);
        // Title size starts at 8% of the image height, e.g. 40 for a height of 500.
        int txt_size = iv_drink.getHeight()*8/100;
        paint.setTextSize(txt_size);
        Rect txtrect = new Rect();
        paint.getTextBounds(drink.getName().trim(), 0 , drink.getName().trim().length() , txtrect);
        // Shrinks the title so it fits within 96% of the bitmap width, scaling size by the width
        // ratio. E.g. width 600 gives a limit of 576; text 720 px wide at size 40 becomes
        // 40*576/720 = 32.
        if(txtrect.width()> bmp.getWidth() - bmp.getWidth()*4/100){
            txt_size = txt_size*((bmp.getWidth()*96)/100)/txtrect.width();
            paint.setTextSize(txt_size);
        }


        // 2% margin on the left and top; the baseline sits one text size below the top margin.
        canvas.drawText(drink.getName().trim(), bmp.getWidth()*2/100, bmp.getHeight()*2/100 + txt_size, paint);


        View iv = findViewById(R.id.imageView_view_drink);

        iv.invalidate();
        iv.requestLayout();

        iv.setDrawingCacheEnabled(true);

        Bitmap cacheBmp = iv.getDrawingCache();
        // Centred horizontally and placed 8% of the height below the title baseline.
        canvas.drawBitmap(cacheBmp, (bmp.getWidth() - cacheBmp.getWidth())/2, bmp.getHeight()*8/100 + txt_size, paint);
        View ivg = findViewById(R.id.imageView_glass);

        ivg.invalidate();
        ivg.requestLayout();

        ivg.setDrawingCacheEnabled(true);
        Bitmap cacheBmpg = ivg.getDrawingCache();
        // Same offset as the drink, so the glass is drawn over it.
        canvas.drawBitmap(cacheBmpg, (bmp.getWidth() - cacheBmpg.getWidth())/2, bmp.getHeight()*8/100 + txt_size, paint);


        if (!directory.exists()) {
            directory.mkdir();
        }
        File file = new File(directory, "drinkasino.png");
        try {
            // Every share writes to the same file name; the stream replaces any earlier image.
            file.createNewFile();
            FileOutputStream fos = new FileOutputStream(file);
            boolean written = bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.close();
            if (!written) throw new IOException("PNG not written");

        } catch (Exception e) {
            // Nothing is shared when the picture could not be written.
            e.printStackTrace();
            makeToasty(getResources().getString(R.string.share_failed));
            return;
        }


        // The authority must match the FileProvider declared for this app, or no URI is returned.
        Uri fp = FileProvider.getUriForFile(getApplication() , "garbetec.drinkasino.myfileprovider", file);

        Intent i = new Intent (Intent.ACTION_SEND);
        i.setDataAndType(fp, "image/*");
        // Lets the app chosen in the chooser open the file through the content URI.
        i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        i.putExtra(Intent.EXTRA_STREAM, fp);

        startActivity(Intent.createChooser(i , getResources().getString(R.string.share)));

    }

}
