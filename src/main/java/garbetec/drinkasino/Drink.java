/*
 * Models a randomly mixed drink as four ingredient lists (spirits, liquors, non-alcoholic, extras)
 * and renders it as a layered glass. mix2 reads the enabled ingredients from
 * TabFragment_Zutaten.ingredientList and the per-category maxima from TabFragment_Mixer, picks how
 * many of each category to use, then moves distinct ingredients with random amounts in ml into the
 * lists. draw2 then stacks one coloured band per ingredient from the bottom up onto a bitmap,
 * labels each band, and after every step posts the bitmap to the ImageView and sleeps. Because of
 * those sleeps and posts, calling draw2 on the UI thread would freeze the screen and show only the
 * final image.
 */
package garbetec.drinkasino;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.SystemClock;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Random;

public class Drink {

    /**
     * Defaults only; draw2 overwrites width and height with the ImageView's measured size before
     * drawing.
     */
    private int width=450;
    private int height=1000;

    private int glassHeight;
    private int glassStaerke;
    private int glassHeight_basis;
    /**
     * Y coordinate of the top of the liquid drawn so far; it starts just above the glass base and
     * decreases as each band is stacked on top.
     */
    private float aktuelle_fuellhoehe;
    private float neue_fuellhoehe;
    private int fuellHoehe_max;
    private int fuellStrecke_max;
    /**
     * Pixels per ml, set in draw2 from the free fill height.
     */
    private float faktor;
    private int glassRadius_unten;
    private int waitingTime;
    private int waitingTime_short;

    String name;
    /**
     * Chosen ingredients per category, filled by mix2; each entry carries its quantity in ml.
     */
    ArrayList<Ingredient> drink_ingredients_sp;
    ArrayList<Ingredient> drink_ingredients_na;
    ArrayList<Ingredient> drink_ingredients_li;
    ArrayList<Ingredient> drink_ingredients_ex;



    public Drink() {
        drink_ingredients_sp = new ArrayList<Ingredient>();
        drink_ingredients_li = new ArrayList<Ingredient>();
        drink_ingredients_na = new ArrayList<Ingredient>();
        drink_ingredients_ex = new ArrayList<Ingredient>();
        name = "";
    }

    /**
     * Shares the original's four lists instead of copying them, so adding to or removing from
     * either drink's lists changes both.
     */
    public Drink(Drink original) {


        name = original.getName();
        drink_ingredients_sp = original.drink_ingredients_sp;
        drink_ingredients_li = original.drink_ingredients_li;
        drink_ingredients_ex = original.drink_ingredients_ex;
        drink_ingredients_na = original.drink_ingredients_na;
    }


    public String getName() {
        return name.trim();
    }

    public void setName(String name) {
        this.name = name.trim();
    }

    /**
     * Appends to the four lists without clearing them, so mixing an already mixed drink adds more
     * ingredients.
     */
    public void mix2() {

        ArrayList<Ingredient> spirits, liquors, nonalcs, extras;
        Random r = new Random();


        // Counts per category. A zero maximum excludes a category; when only one of a pair is
        // allowed or has candidates, its count is 1 to min(max, candidates), e.g. max 2 with 5
        // spirits gives nextInt(2)+1, so 1 or 2.
        int anz_sp = 0;
        int anz_li = 0;
        int anz_na = 0;
        int anz_ex = 0;



        // Working pools of enabled ingredients per category; chosen entries are removed so no
        // ingredient is picked twice.
        spirits = new ArrayList<Ingredient>();
        liquors = new ArrayList<Ingredient>();
        nonalcs = new ArrayList<Ingredient>();
        extras = new ArrayList<Ingredient>();


        //erstmal alle Zutaten in den passenden Arrays speichern
        for (int j = 0; j < TabFragment_Zutaten.ingredientList.size(); j++) {
            Ingredient i = TabFragment_Zutaten.ingredientList.get(j);
            // Only ingredients with status set are candidates, and category codes other than sp,
            // li, na and ex are skipped; amounts are later set on these new objects, not on the
            // shared list's entries.
            if (i.isStatus()) {

                if (i.getCategory().equals("sp")) {
                    spirits.add(new Ingredient(TabFragment_Zutaten.ingredientList.get(j).getName(), TabFragment_Zutaten.ingredientList.get(j).getCategory()));
                }
                else if (i.getCategory().equals("li")) {
                    liquors.add(new Ingredient(TabFragment_Zutaten.ingredientList.get(j).getName(), TabFragment_Zutaten.ingredientList.get(j).getCategory()));
                }
                else if (i.getCategory().equals("na")) {
                    nonalcs.add(new Ingredient(TabFragment_Zutaten.ingredientList.get(j).getName(), TabFragment_Zutaten.ingredientList.get(j).getCategory()));
                }
                else if (i.getCategory().equals("ex")) {
                    extras.add(new Ingredient(TabFragment_Zutaten.ingredientList.get(j).getName(), TabFragment_Zutaten.ingredientList.get(j).getCategory()));
                }
            }
        }

        //anz_sp und anz_li ermitteln
        if((TabFragment_Mixer.max_anz_sp == 0) && (TabFragment_Mixer.max_anz_li == 0)) {
            anz_sp = 0;
            anz_li = 0;
        }
        else if((TabFragment_Mixer.max_anz_sp > 0) && (TabFragment_Mixer.max_anz_li == 0)) {
            if (spirits.size() > 0) {
                if (spirits.size() >= TabFragment_Mixer.max_anz_sp) anz_sp = r.nextInt(TabFragment_Mixer.max_anz_sp) + 1;
                else anz_sp = r.nextInt(spirits.size()) + 1;
                anz_li = 0;
            } else {
                anz_sp = 0;
                anz_li = 0;
            }
        }
        else if((TabFragment_Mixer.max_anz_sp == 0) && (TabFragment_Mixer.max_anz_li > 0)) {
            if (liquors.size() > 0) {
                if (liquors.size() >= TabFragment_Mixer.max_anz_li) anz_li = r.nextInt(TabFragment_Mixer.max_anz_li) + 1;
                else anz_li = r.nextInt(liquors.size()) + 1;
                anz_sp = 0;
            } else {
                anz_sp = 0;
                anz_li = 0;
            }
        }
        else {

            if(spirits.size() == 0 && liquors.size() == 0) {
                anz_sp = 0;
                anz_li = 0;
            }
            else if(spirits.size() > 0 && liquors.size() == 0) {
                if (spirits.size() >= TabFragment_Mixer.max_anz_sp) anz_sp = r.nextInt(TabFragment_Mixer.max_anz_sp) + 1;
                else anz_sp = r.nextInt(spirits.size()) + 1;
                anz_li = 0;
            }
            else if(spirits.size() == 0 && liquors.size() > 0) {
                if (liquors.size() >= TabFragment_Mixer.max_anz_li) anz_li = r.nextInt(TabFragment_Mixer.max_anz_li) + 1;
                else anz_li = r.nextInt(liquors.size()) + 1;
                anz_sp = 0;
            }
            else {
                // Both alcohol categories have candidates: each count is drawn from 0 to min(max,
                // candidates) and redrawn until at least one is non-zero, so this branch always
                // yields some alcohol; with max 1 each the outcomes are (1,0), (0,1) and (1,1).
                do { //bis irgendein alko drin ist
                    if (spirits.size() >= TabFragment_Mixer.max_anz_sp) anz_sp = r.nextInt(TabFragment_Mixer.max_anz_sp + 1);
                    else anz_sp = r.nextInt(spirits.size() + 1);

                    if (liquors.size() >= TabFragment_Mixer.max_anz_li) anz_li = r.nextInt(TabFragment_Mixer.max_anz_li + 1);
                    else anz_li = r.nextInt(liquors.size() + 1);

                } while (anz_sp == 0 && anz_li == 0);
            }
        }


        //anz_na und anz_ex ermitteln
        if((TabFragment_Mixer.max_anz_na == 0) && (TabFragment_Mixer.max_anz_ex == 0)) {
            anz_na = 0;
            anz_ex = 0;
        }
        else if((TabFragment_Mixer.max_anz_na > 0) && (TabFragment_Mixer.max_anz_ex == 0)) {
            if (nonalcs.size() > 0) {
                if (nonalcs.size() >= TabFragment_Mixer.max_anz_na) anz_na = r.nextInt(TabFragment_Mixer.max_anz_na) + 1;
                else anz_na = r.nextInt(nonalcs.size()) + 1;
                anz_ex = 0;
            } else {
                anz_na = 0;
                anz_ex = 0;
            }
        }
        else if((TabFragment_Mixer.max_anz_na == 0) && (TabFragment_Mixer.max_anz_ex > 0)) {
            if (extras.size() > 0) {
                if (extras.size() >= TabFragment_Mixer.max_anz_ex) anz_ex = r.nextInt(TabFragment_Mixer.max_anz_ex) + 1;
                else anz_ex = r.nextInt(extras.size()) + 1;
                anz_na = 0;
            } else {
                anz_na = 0;
                anz_ex = 0;
            }
        }
        else {

            if(nonalcs.size() == 0 && extras.size() == 0) {
                anz_na = 0;
                anz_ex = 0;
            }
            else if(nonalcs.size() > 0 && extras.size() == 0) {
                if (nonalcs.size() >= TabFragment_Mixer.max_anz_na) anz_na = r.nextInt(TabFragment_Mixer.max_anz_na) + 1;
                else anz_na = r.nextInt(nonalcs.size()) + 1;
                anz_ex = 0;
            }
            else if(nonalcs.size() == 0 && extras.size() > 0) {
                if (extras.size() >= TabFragment_Mixer.max_anz_ex) anz_ex = r.nextInt(TabFragment_Mixer.max_anz_ex) + 1;
                else anz_ex = r.nextInt(extras.size()) + 1;
                anz_na = 0;
            }
            else {
                // Here the non-alcoholic count is at least 1 while extras may be 0, so no retry
                // loop is needed.
                if (nonalcs.size() >= TabFragment_Mixer.max_anz_na) anz_na = r.nextInt(TabFragment_Mixer.max_anz_na) + 1;
                else anz_na = r.nextInt(nonalcs.size()) + 1;

                if (extras.size() >= TabFragment_Mixer.max_anz_ex) anz_ex = r.nextInt(TabFragment_Mixer.max_anz_ex + 1);
                else anz_ex = r.nextInt(extras.size() + 1);
            }
        }

        //Nun alles auf dem drink packen

        //spirits
        for (int j = 0; j < anz_sp; j++) {
            //konkrete zutat auswählen
            int k = r.nextInt(spirits.size());                                          //rng für spirit
            int m;
            // For four spirits the span 6/4-2+1 would be 0, which nextInt rejects, so three and
            // four spirits get a fixed 20 ml (three would yield 20 ml anyway).
            if(anz_sp == 3 || anz_sp == 4) m=20;
            else m = ((r.nextInt((Constant.SPIRIT_CL_MAX / anz_sp) - Constant.SPIRIT_CL_MIN + 1) + Constant.SPIRIT_CL_MIN) * 10);

            spirits.get(k).setQuantity(m);
            drink_ingredients_sp.add(spirits.get(k));
            // Removing the pick keeps later draws distinct; the pool size shrinks each round.
            spirits.remove(k);
        }
        //nonalcs
        for (int j = 0; j < anz_na; j++) {
            int k = r.nextInt(nonalcs.size());                                          //rng für nonalc
            Ingredient i = nonalcs.get(k);

            // Both bounds are split by the count: one non-alcoholic gets 12 to 24 cl (120 to 240
            // ml), two get nextInt(12-6+1)+6, so 6 to 12 cl each.
            int m = (r.nextInt((Constant.NONALC_CL_MAX_NEU/anz_na) - (Constant.NONALC_CL_MIN_NEU/anz_na) + 1) + (Constant.NONALC_CL_MIN_NEU/anz_na)) * 10;

            i.setQuantity(m);
            drink_ingredients_na.add(nonalcs.get(k));
            nonalcs.remove(k);
        }
        //liquors
        for (int j = 0; j < anz_li; j++) {
            int k = r.nextInt(liquors.size());                                          //rng für liquor
            // The divided minimum only narrows the span while the full LIQUOR_CL_MIN_NEU is added:
            // one liquor gives nextInt(7)+2 = 2 to 8 cl, two give nextInt(4)+2 = 2 to 5 cl each.
            int m = ((r.nextInt((Constant.LIQUOR_CL_MAX_NEU / anz_li) - (Constant.LIQUOR_CL_MIN_NEU / anz_li) + 1) + Constant.LIQUOR_CL_MIN_NEU) * 10);            //anzahl cl

            liquors.get(k).setQuantity(m);

            drink_ingredients_li.add(liquors.get(k));
            liquors.remove(k);
        }
        //extras
        for (int j = 0; j < anz_ex; j++) {
            int k = r.nextInt(extras.size());                                           //rng für extra
            // Every extra gets a fixed 20 ml; draw2 shows no amount label for extras.
            extras.get(k).setQuantity(20);
            drink_ingredients_ex.add(extras.get(k));
            extras.remove(k);
        }


    }


    /**
     * Geometry is derived from the view's measured size, so the view must be laid out with
     * non-zero size, or createBitmap throws. With animation off both pauses are 0 and the bitmap
     * is returned fully drawn.
     */
    public Bitmap draw2(ImageView iv, boolean animation) {

        //1.) bitmap und canvas vorbereiten
        width = iv.getMeasuredWidth();
        height = iv.getMeasuredHeight();

        //schriftarten laden
        Typeface t = Typeface.createFromAsset(App.getContext().getAssets(),"fonts/Roboto-Bold.ttf");
        Typeface k = Typeface.createFromAsset(App.getContext().getAssets(),"fonts/Roboto-Light.ttf");

        //erstelle die waitingtimes
        if(animation) {
            waitingTime = Constant.WAITING_TIME;
            waitingTime_short = Constant.WAITING_TIME_SHORT;

        }
        else {
            waitingTime = 0;
            waitingTime_short = 0;
        }

        //erstelle die glasdimensionen
        glassHeight = height;
        // Glass wall thickness is 6% of the width and the base 10% of the height; the lower radius
        // is twice the wall.
        glassStaerke = width * 6/100;
        glassHeight_basis = height * 10/100;

        //erstelle die füllhöhen
        //fuellstreckemax ist der frei nutzbare platz für die zutaten
        fuellHoehe_max = glassHeight / 100;
        // Free fill height, e.g. for a 450 x 1000 view: 1000 - 10 - 100 - 27 = 863 px.
        fuellStrecke_max = glassHeight - fuellHoehe_max - glassHeight_basis - glassStaerke;

        //erstelle die durchmesser
        glassRadius_unten = glassStaerke * 2;


        Bitmap bg = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bg);

        // With 863 px this is about 1.726 px per ml, so a 60 ml band is about 104 px tall.
        faktor = fuellStrecke_max/500.0f;   //px pro ml, die volle füllstrecke entspricht 500 ml
        // The first band starts on the inner floor of the glass, e.g. 1000 - 100 - 27 = 873 px.
        aktuelle_fuellhoehe = glassHeight - glassHeight_basis - glassStaerke;


        // Layer order from bottom to top: spirits, liquors, extras, then non-alcoholic; each
        // drawIngredient2 call raises the fill level it shares with the next.
        if (drink_ingredients_sp.size() > 0) {
            for (Ingredient i : drink_ingredients_sp) {
                drawIngredient2(i, bg, c, iv, App.getContext().getResources().getColor(R.color.colorSpirit), App.getContext().getResources().getColor(R.color.colorSpiritText), t, k);
            }
        }

        if (drink_ingredients_li.size() > 0) {
            for (Ingredient i : drink_ingredients_li) {
                drawIngredient2(i, bg, c, iv, App.getContext().getResources().getColor(R.color.colorLiquor), App.getContext().getResources().getColor(R.color.colorLiquorText), t, k);
            }
        }

        if (drink_ingredients_ex.size() > 0) {
            for (Ingredient i : drink_ingredients_ex) {
                drawIngredient2(i, bg, c, iv, App.getContext().getResources().getColor(R.color.colorExtra), App.getContext().getResources().getColor(R.color.colorExtraText), t, k);
            }
        }

        if (drink_ingredients_na.size() > 0) {
            for (Ingredient i : drink_ingredients_na) {
                drawIngredient2(i, bg, c, iv, App.getContext().getResources().getColor(R.color.colorNonalc), App.getContext().getResources().getColor(R.color.colorNonalcText), t,k);
            }
        }



        return bg;
    }

    /**
     * Draws one band of height quantity × faktor above the current fill level, then the name and
     * the unit text centred in it, posting the bitmap and pausing after each of the three steps,
     * and finally makes the band's top the new fill level.
     */
    private void drawIngredient2(final Ingredient i, final Bitmap bg, final Canvas c, final ImageView iv, int color, int textColor, Typeface t, Typeface k) {


        Paint cl = new Paint(Paint.ANTI_ALIAS_FLAG);
        int textSize = height * 5/100;


        cl.setStyle(Paint.Style.FILL_AND_STROKE);
        cl.setColor(color);


        neue_fuellhoehe = aktuelle_fuellhoehe - (i.getQuantity() * faktor);
        c.drawRect(0, neue_fuellhoehe, width, aktuelle_fuellhoehe+1, cl);   //anpassung mit 1px wegen rundung
        // The same bitmap object keeps being drawn on after posting, so each post shows whatever
        // has been drawn by the time it runs on the UI thread.
        iv.post(new Runnable() {
            @Override
            public void run() {
                iv.setImageBitmap(bg);
            }
        });
        SystemClock.sleep(waitingTime);

        String ml = "";

        // Extras keep an empty unit text, so only their name is drawn; in imperial mode 50 ml
        // shows as 1 oz.
        if(!i.getCategory().equals("ex")) {
            if(TabFragment_Mixer.metric_setting) ml = " "+String.valueOf(i.getQuantity())+" ml";
            else ml = " "+String.valueOf((i.getQuantity())/ Constant.IMP_DIVISOR)+" oz";
        }


        String text = i.getName() + ml;



        //draw text with cl color
        cl.setTypeface(t);
        cl.setColor(textColor);
        cl.setTextSize(textSize);


        //rect für text berechnen
        Rect r = new Rect();
        // The full text width is used for centring and fitting; the width of the name alone below
        // gives the x offset at which the unit text starts.
        cl.getTextBounds(text, 0, text.length(), r);

        //rect für den namen allein, daran wird die einheit angehängt
        Rect r2 = new Rect();
        cl.getTextBounds(i.getName(), 0, i.getName().length(), r2);

        //textsize verkleinern, falls der text zu lang oder zu hoch ist
        if(r.width() > width - glassStaerke*2-glassRadius_unten || (textSize > aktuelle_fuellhoehe - neue_fuellhoehe)) {
            do {
                textSize--;
                cl.setTextSize(textSize);
                cl.getTextBounds(text, 0, text.length(), r);
                cl.getTextBounds(i.getName(), 0, i.getName().length(), r2);
            } while (r.width() > width - glassStaerke*2-glassRadius_unten || (textSize > aktuelle_fuellhoehe - neue_fuellhoehe));

        }

        //text mittig zeichnen
        c.drawText(i.getName(), (width - r.width())/2, (aktuelle_fuellhoehe - neue_fuellhoehe)/2 + neue_fuellhoehe - (((cl.descent() + cl.ascent())) / 2), cl);

        iv.post(new Runnable() {
            @Override
            public void run() {
                iv.setImageBitmap(bg);
            }
        });

        // Short pause between showing the name and its unit.
        SystemClock.sleep(waitingTime_short);

        //einheiten anhängen
        cl.setTypeface(k);
        // The baseline is the band's vertical centre minus (descent + ascent)/2, which centres the
        // glyphs; name and unit are centred together and the unit, in the light typeface, begins
        // r2.width() to the right of the name's start.
        c.drawText(ml, (width - r.width())/2 + r2.width(), (aktuelle_fuellhoehe - neue_fuellhoehe)/2 + neue_fuellhoehe - (((cl.descent() + cl.ascent())) / 2), cl);




        iv.post(new Runnable() {
            @Override
            public void run() {
                iv.setImageBitmap(bg);
            }
        });

        SystemClock.sleep(waitingTime);
        // Commits the band so the next ingredient is stacked on top of it.
        aktuelle_fuellhoehe = neue_fuellhoehe;

    }

    /**
     * Ascending by trimmed name with String.compareTo, so ordering is case-sensitive and uppercase
     * letters sort before lowercase ones.
     */
    public static Comparator<Drink> DrinkNameComparator = new Comparator<Drink>() {

        @Override
        public int compare(Drink d1, Drink d2) {

            //ascending order
            return d1.getName().compareTo(d2.getName());

        }

    };


}
