/*
 * Drives the mixing screen: a tap on the glass picture mixes a new drink and draws its filling on
 * a worker thread, the save button opens a naming panel that stores a new Drink in the drinks
 * tab's static list, and the share item renders the glass into a PNG for a chooser. Before mixing
 * it checks the ingredients tab's static list and four static limits. While mixing or sharing,
 * deactivateButtons locks the glass, save button, tab strip, paging and two menu items, and
 * activateButtons undoes the same steps; after sharing the unlock runs in onResume. Glass sizes
 * are taken after the first layout and measured again at each share.
 */
package garbetec.drinkasino;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class TabFragment_Mixer extends Fragment {

    /**
     * Static; it is both the tap target that starts a mix and the view passed to every draw2 call.
     */
    static ImageView fuellung;
    EditText giveName;
    Button save_name;
    TabLayout tabLayout;
    Menu menu;

    FloatingActionButton save;
    Button delete_name;

    FrameLayout  fl;

    /**
     * Measured pixel size of the glass image, filled on first layout and overwritten at each
     * share.
     */
    static int height;
    static int width;
    ImageView glass;

    int glassHeight;  //Gesamte Höhe des Glases (oberer Rand bis unterer Rand)
    int glassStaerke; //Dicke des Glases
    int glassHeight_basis; //Höhe des Glasfußes
    int fuellHoehe_max; //Maximale Befüllung des Glases (von unten betrachtet)
    int fuellStrecke_max; //Strecke, um die sich der farbige Teil des Bildes bewegen muss
    int glassRadius_unten; //Radius der Rundung am Boden des Glases
    int glassRand; //Seitlicher Rand zwischen Inhalt und Glaswand
    float textSize;


    AdView adView;

    Drink drink;
    TextView tv_start;

    /**
     * Per-category limits read by the glass tap; mixing is refused only when all four are zero.
     */
    static int max_anz_sp;
    static int max_anz_li;
    static int max_anz_na;
    static int max_anz_ex;

    /**
     * Set just before leaving for the share chooser or settings, so onResume knows which follow-up
     * step to run once, after which it clears them.
     */
    boolean backFromShare=false;
    boolean backFromSettings=false;

    static boolean metric_setting;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.tab_fragment_mixer, container, false);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Ads are initialised with the app id from resources here, before the banner request in
        // onViewCreated.
        MobileAds.initialize(getActivity().getApplicationContext(), getResources().getString(R.string.appID));

        setHasOptionsMenu(true);


    }

    @Override
    public void onViewCreated(final View view, @Nullable Bundle savedInstanceState) {
        // Starts with an empty drink, so the save and share checks find four empty ingredient
        // lists until the first mix.
        drink = new Drink();

        tv_start = getActivity().findViewById(R.id.textView_start);

        fuellung = getActivity().findViewById(R.id.imageView_fuellung);
        glass = getActivity().findViewById(R.id.imageView_glass);

        adView = getActivity().findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        save = getActivity().findViewById(R.id.fab_save);
        fl = getActivity().findViewById(R.id.frameLayout);
        // The naming panel (frame, text field, confirm and cancel buttons) starts hidden and is
        // shown only by the save button.
        fl.setVisibility(View.GONE);

        giveName = getActivity().findViewById(R.id.editText_givename);
        giveName.setVisibility(View.GONE);

        save_name = getActivity().findViewById(R.id.fab_mixer_check);
        save_name.setBackgroundResource(R.drawable.ic_check_white_24dp);
        save_name.setVisibility(View.GONE);

        delete_name = getActivity().findViewById(R.id.fab_mixer_delete);
        delete_name.setBackgroundResource(R.drawable.ic_clear_white_24dp);
        delete_name.setVisibility(View.GONE);

        tabLayout = getActivity().findViewById(R.id.tabLayout);


        fuellung.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {

                                            // Checks run in order: no ingredients at all, none
                                            // activated, then all four limits zero; each shows its
                                            // own toast and stops before any mixing.
                                            if (TabFragment_Zutaten.ingredientList.size() == 0) {
                                                makeToasty(getResources().getString(R.string.add_ingredients));
                                            } else if (getActivatedIngredients(TabFragment_Zutaten.ingredientList) == 0) {
                                                makeToasty(getResources().getString(R.string.activate_ingredients));
                                            } else if (max_anz_sp == 0 && max_anz_li == 0 && max_anz_ex == 0 && max_anz_na == 0) {
                                                makeToasty(getResources().getString(R.string.set_ingredient_limit));
                                            } else {

                                                // A new Drink replaces the old one, so a drink saved
                                                // earlier keeps the separate object made at save
                                                // time.
                                                drink = new Drink();
                                                tv_start.setText("");
                                                // Mixing and drawing run off the UI thread. Controls
                                                // are locked here, before the thread starts, so a
                                                // second tap finds the glass locked, and unlocked
                                                // after drawing, posted to the UI thread, since
                                                // views may only be changed there.
                                                //Deaktivieren der anderen Sachen...
                                                deactivateButtons();
                                                Thread t = new Thread(new Runnable() {
                                                    public void run () {
                                                        //Mischen
                                                       drink.mix2();

                                                       //Füllung
                                                        drink.draw2(fuellung, true);

                                                        //Reaktivieren
                                                        activateButtons();
                                                    }
                                                });
                                                t.start();
                                            }
                                        }

                                    }
        );

        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Same four-list emptiness test as share: a drink with no ingredients in any
                // category cannot be named.
                if (drink.drink_ingredients_sp.size() == 0 && drink.drink_ingredients_li.size() == 0 && drink.drink_ingredients_na.size() == 0 && drink.drink_ingredients_ex.size() == 0)
                    makeToasty(getResources().getString(R.string.mix_drink_save));
                else {
                    fl.setVisibility(View.VISIBLE);
                    giveName.setVisibility(View.VISIBLE);
                    save_name.setVisibility(View.VISIBLE);
                    delete_name.setVisibility(View.VISIBLE);
                    giveName.clearFocus();
                }

            }
        });

        save_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty or blank field is rejected; the name is trimmed before it is stored.
                if (giveName.getText().toString().trim().matches(""))
                    makeToasty(getResources().getString(R.string.add_drink_name));

                else {
                    // A new Drink built from the current one is stored rather than the current
                    // instance, and it gets the trimmed name.
                    Drink save_drink = new Drink(drink);
                    hideKeyboardFrom(getContext(), view);
                    save_drink.setName(giveName.getText().toString().trim());
                    // Requires the drinks tab to have created its view, since its static adapter
                    // and hint text are set there.
                    TabFragment_Drinks.drinkList.add(save_drink);
                    TabFragment_Drinks.mAdapter.notifyDataSetChanged();
                    if (TabFragment_Drinks.drinkList.size() > 0)
                        TabFragment_Drinks.tv_hello.setText("");
                    // The panel is then reset and hidden the same way the cancel button does it;
                    // the keyboard was already hidden above.
                    giveName.setText("");
                    giveName.setVisibility(View.GONE);
                    save_name.setVisibility(View.GONE);
                    delete_name.setVisibility(View.GONE);
                    fl.setVisibility(View.GONE);

                }


            }
        });

        delete_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the keyboard using the fragment view's window token, then clears and hides
                // the whole naming panel; deactivateButtons also triggers this click to close the
                // panel before mixing.
                hideKeyboardFrom(getContext(), view);
                giveName.setText("");
                giveName.setVisibility(View.GONE);
                save_name.setVisibility(View.GONE);
                delete_name.setVisibility(View.GONE);
                fl.setVisibility(View.GONE);
            }
        });

        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself first so the sizes are computed once, after layout
                // has produced measured sizes.
                view.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                height = glass.getMeasuredHeight();
                width = glass.getMeasuredWidth();
                glassHeight = height; //Exakt die höhe des Glases
                // Example for a 300 by 500 pixel glass: stroke 18, base 50, maximum fill height 5,
                // fill travel 500 - 5 - 50 - 18 = 427, bottom radius 36, side margin 3.
                glassStaerke = width * 6 / 100; //Stärke von 6% der Breite
                glassHeight_basis = height * 10 / 100;

                fuellHoehe_max = glassHeight * 1 / 100;
                fuellStrecke_max = height - fuellHoehe_max - glassHeight_basis - glassStaerke;
                glassRadius_unten = glassStaerke * 2;
                glassRand = width * 1 / 100;
                // The integer product is divided before the float assignment, so a height of 500
                // gives 25.0 and fractions are cut off.
                textSize = height * 5 / 100;
            }
        });
    }

    /**
     * Counts ingredients whose status is true; an empty list gives 0.
     */
    public int getActivatedIngredients(ArrayList<Ingredient> list) {
        int anz_aktiveZutaten = 0;
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).isStatus())
                anz_aktiveZutaten = anz_aktiveZutaten + 1;
        }
        return anz_aktiveZutaten;
    }

    public void deactivateButtons() {
        getActivity().runOnUiThread(new Runnable() {
            public void run() {
                // Closes any open naming panel through its cancel handler before the controls are
                // locked.
                delete_name.callOnClick();
                MainActivity.disableevent = false;
                fuellung.setEnabled(false);
                fuellung.setClickable(false);
                save.setClickable(false);
                save.setEnabled(false);
                MainActivity.viewPager.setPagingEnabled(false);
                // The tab layout's first child is taken as the strip holding one view per tab;
                // each is made unclickable so tabs cannot be switched by tapping, while swiping is
                // stopped through the pager.
                LinearLayout viewGroup = (LinearLayout) tabLayout.getChildAt(0);
                viewGroup.setEnabled(false);
                for (int i = 0; i < viewGroup.getChildCount(); i++) {
                    viewGroup.getChildAt(i).setClickable(false);
                }

                // The menu field is set only in onCreateOptionsMenu, so it may still be null here;
                // share and settings then stay enabled.
                if(menu!=null) {
                    menu.findItem(R.id.share).setEnabled(false);
                    menu.findItem(R.id.settings).setEnabled(false);
                }

            }
        });
    }

    /**
     * Reverses each step of deactivateButtons, posted to the UI thread because it is called from
     * the mixing thread as well as from onResume and the share failure path.
     */
    public void activateButtons(){
        getActivity().runOnUiThread(new Runnable()
        {
            public void run()
            {
                MainActivity.disableevent = true;
                fuellung.setEnabled(true);
                fuellung.setClickable(true);
                MainActivity.viewPager.setPagingEnabled(true);
                save.setClickable(true);
                save.setEnabled(true);
                LinearLayout viewgroup = (LinearLayout) tabLayout.getChildAt(0);
                viewgroup.setEnabled(true);
                for (int i = 0; i < viewgroup.getChildCount(); i++) {
                    viewgroup.getChildAt(i).setClickable(true);
                }

                if(menu!=null) {
                    menu.findItem(R.id.share).setEnabled(true);
                    menu.findItem(R.id.settings).setEnabled(true);
                }

            }
        });
    }


    /**
     * Hides the soft keyboard for the window the given view belongs to; the context supplies the
     * input method service.
     */
    public static void hideKeyboardFrom(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_mini_mixer, menu);

        super.onCreateOptionsMenu(menu, inflater);
        // Kept so the lock methods can toggle the share and settings items.
        this.menu=menu;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.settings:
                // Set before the settings screen opens so onResume redraws the filling on return.
                backFromSettings=true;
                startActivity(new Intent(getContext(), SettingsActivity_small.class));
                return true;

            case R.id.share:
                // Set before share() so the controls share locks are unlocked in onResume after
                // the chooser; share clears it itself when writing fails.
                backFromShare=true;
                share();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (backFromSettings) {
            // Redraws the current drink with the flag false, the same value share uses, not the
            // true passed right after mixing.
            drink.draw2(fuellung, false);
            backFromSettings=false;
        }
        if (backFromShare) {
            activateButtons();
            backFromShare=false;
        }

    }

    /**
     * Shows a long toast on the application context and centres its text when the standard message
     * view is found.
     */
    public void makeToasty(String message){
        Toast toast = Toast.makeText(getActivity().getApplicationContext(), message, Toast.LENGTH_LONG);
        TextView textView = toast.getView().findViewById(android.R.id.message);
        if (textView != null) {
            textView.setGravity(Gravity.CENTER);
        }
        toast.show();
    }


    public void share() {

        if (drink.drink_ingredients_sp.size() == 0 && drink.drink_ingredients_li.size() == 0 && drink.drink_ingredients_na.size() == 0 && drink.drink_ingredients_ex.size() == 0)
            makeToasty(   getResources().getString(R.string.mix_drink_share));
        else {
            deactivateButtons();

            // The canvas is a square 10 percent larger than the glass height: a height of 500
            // gives 550 by 550.
            height = glass.getMeasuredHeight();
            width = glass.getMeasuredWidth();

            File directory = new File(getActivity().getApplicationContext().getFilesDir(), "shared");
            Bitmap bitmap = Bitmap.createBitmap(height*11/10, height*11/10, Bitmap.Config.ARGB_8888);

            Canvas canvas = new Canvas(bitmap);

            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(getResources().getColor(R.color.colorPrimaryDark));
            paint.setStyle(Paint.Style.FILL_AND_STROKE);

            // The background is filled with the dark primary colour first, then the filling bitmap
            // and the glass view's drawing cache are each centred on it in that order, so the
            // glass is painted over the filling.
            canvas.drawRect(0, 0, bitmap.getWidth(), bitmap.getHeight(), paint);

            Bitmap drawn = drink.draw2(fuellung, false);

            // Centring example: a 300 by 500 drawing on the 550 canvas lands at x 125, y 25.
            canvas.drawBitmap(drawn, (bitmap.getWidth() - drawn.getWidth()) / 2, (bitmap.getHeight() - drawn.getHeight()) / 2, paint);

            View viewg = getActivity().findViewById(R.id.imageView_glass);
            viewg.invalidate();
            viewg.requestLayout();

            // The glass picture comes from the view's drawing cache, which must be enabled before
            // getDrawingCache is read.
            viewg.setDrawingCacheEnabled(true);

            Bitmap finalbitmap = viewg.getDrawingCache();



            canvas.drawBitmap(finalbitmap, (bitmap.getWidth() - finalbitmap.getWidth()) / 2, (bitmap.getHeight() - finalbitmap.getHeight()) / 2, paint);

            // The "shared" folder in app-private storage is created on first use; each share
            // writes the same file name, and the output stream replaces the earlier contents.
            if (!directory.exists()) {
                directory.mkdir();
            }

            File file = new File(directory, "drinkasino.png");

            try {
                file.createNewFile();
                FileOutputStream ostream = new FileOutputStream(file);
                // Full quality PNG; a false result from compress is turned into an exception so it
                // takes the same failure path as a write error.
                boolean written = bitmap.compress(Bitmap.CompressFormat.PNG, 100, ostream);
                ostream.close();
                if (!written) throw new IOException("PNG not written");
            } catch (Exception e) {
                // Nothing is shared when the picture could not be written; the controls unlock.
                e.printStackTrace();
                makeToasty(getResources().getString(R.string.share_failed));
                activateButtons();
                backFromShare=false;
                return;
            }

            // The file is exposed through a FileProvider authority with read and write grant flags
            // and passed both as the data and as the stream extra.
            Uri photoURI = FileProvider.getUriForFile(getActivity(), "garbetec.drinkasino.myfileprovider", file);
            Intent sharingIntent = new Intent(Intent.ACTION_SEND);

            sharingIntent.setDataAndType(photoURI, "image/*");
            sharingIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            sharingIntent.putExtra(Intent.EXTRA_STREAM, photoURI);

            // A chooser titled from resources lets the user pick the target; the controls stay
            // locked until onResume runs.
            startActivity(Intent.createChooser(sharingIntent, getResources().getString(R.string.share)));

        }
    }
}
