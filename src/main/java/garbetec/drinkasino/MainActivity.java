/*
 * Sets up the app's main screen: it loads stored ingredients, drinks and mixer settings into
 * static fields of the tab fragments, then builds a three-tab pager that opens on the middle tab.
 * While the app runs, that data lives in those static fields, where the fragments,
 * IngredientActivity and SettingsActivity_small read and change it, and onStop writes it back
 * through the TinyDB instances kept here. A stored firstStart flag chooses between default
 * settings and stored ones at startup.
 */
package garbetec.drinkasino;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDelegate;
import android.view.KeyEvent;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class MainActivity extends AppCompatActivity {

    TabLayout tabLayout;
    static CustomViewPager viewPager;

    /**
     * Static so the stores opened in onCreate are still reachable in onStop; each is its own
     * TinyDB created on the application context.
     */
    static TinyDB tinyDB;
    static TinyDB drinks;
    static TinyDB max;
    static TinyDB settings;
    TinyDB start;
    /**
     * Decides what onKeyDown returns for the back key; onCreate sets it to true, and being static
     * it can be changed from other classes.
     */
    static boolean disableevent;
    /**
     * Holds the stored firstStart flag, which is false until the first run writes it as true.
     */
    boolean isNotFirstStart;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);

        disableevent=true;
        start=new TinyDB(getApplicationContext());
        isNotFirstStart=start.getBoolean("firstStart");

        //Get stored ingredients
        tinyDB=new TinyDB(getApplicationContext());
        // Loaded here, before the pager and its fragments are set up further down.
        TabFragment_Zutaten.ingredientList=tinyDB.getListObjectIngredient("ingredients", Ingredient.class);

        //Get settings
        max=new TinyDB(getApplicationContext());
        settings=new TinyDB(getApplicationContext());

        // Only the firstStart flag is written now; the default limits and unit setting reach
        // storage in onStop along with every other change.
        if(!isNotFirstStart){//If first start, set default values (metric, max_anz_*=1)
            TabFragment_Mixer.metric_setting=true;
            TabFragment_Mixer.max_anz_sp=1;
            TabFragment_Mixer.max_anz_li=1;
            TabFragment_Mixer.max_anz_na=1;
            TabFragment_Mixer.max_anz_ex=1;
            start.putBoolean("firstStart",true);
        }else{//If not first start, restore stored settings
            TabFragment_Mixer.metric_setting=settings.getBoolean("settings");
            TabFragment_Mixer.max_anz_sp=max.getInt("max_sp");
            TabFragment_Mixer.max_anz_li=max.getInt("max_li");
            TabFragment_Mixer.max_anz_na=max.getInt("max_na");
            TabFragment_Mixer.max_anz_ex=max.getInt("max_ex");
        }

        //Get stored drinks
        drinks=new TinyDB(getApplicationContext());
        TabFragment_Drinks.drinkList=tinyDB.getListObjectDrink("drinks", Drink.class);

        //Tab names
        tabLayout = findViewById(R.id.tabLayout);
        String[] tabNames={getResources().getString(R.string.ingredients),getResources().getString(R.string.mixer),getResources().getString(R.string.drinks)};
        for (int i=0;i<tabNames.length;i++)tabLayout.addTab(tabLayout.newTab().setText(tabNames[i]));
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

        //Active tab in center
        viewPager = findViewById(R.id.pager);
        PagerAdapter adapter = new PagerAdapter(getSupportFragmentManager(), tabLayout.getTabCount());
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        // With three pages and a limit of three, every fragment stays alive while switching tabs
        // instead of being rebuilt.
        viewPager.setOffscreenPageLimit(tabNames.length);
        // Index 1 is the middle of the three tabs; the tab strip and the pager are both moved so
        // they agree from the start.
        tabLayout.setScrollPosition(1,0f,true);
        viewPager.setCurrentItem(1);

        //Remove the actionbar shadow
        getSupportActionBar().setElevation(0);

        //Custom text font for labeling
        TextView textView = new TextView(getApplicationContext());
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        textView.setLayoutParams(params);
        textView.setText(getResources().getString(R.string.app_name));
        textView.setTextSize(24);
        textView.setTextColor(Color.parseColor("#FFFFFF"));
        textView.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Pacifico-Regular.ttf"));

        // Setting only DISPLAY_SHOW_CUSTOM replaces the default title with the TextView built
        // above.
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setCustomView(textView);

        //Switch tabsLayout and tab
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Keeps the pager in step when a tab is tapped; the page-change listener added
                // earlier handles the opposite direction.
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

    }

    //Back key: consumed depending on disableevent, other keys are not handled
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch(keyCode){
            case KeyEvent.KEYCODE_BACK:
                // The default back handling runs first; the return value then comes from
                // disableevent.
                super.onKeyDown(keyCode, event);
                return disableevent;
        }
        return false;
    }

    //Save list and settings
    @Override
    protected void onStop() {
        super.onStop();
        // Runs every time the activity stops, so the shared lists and settings are saved whenever
        // the app leaves this screen, not only on exit.
        tinyDB.putListObjectIngredient("ingredients", TabFragment_Zutaten.ingredientList);
        settings.putBoolean("settings", TabFragment_Mixer.metric_setting);
        drinks.putListObjectDrink("drinks", TabFragment_Drinks.drinkList);
        max.putInt("max_sp", TabFragment_Mixer.max_anz_sp);
        max.putInt("max_li", TabFragment_Mixer.max_anz_li);
        max.putInt("max_na", TabFragment_Mixer.max_anz_na);
        max.putInt("max_ex", TabFragment_Mixer.max_anz_ex);
    }
}
