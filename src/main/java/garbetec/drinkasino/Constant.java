/*
 * Shared numeric limits: centilitre bounds per ingredient category, which Drink.mix2 turns into
 * random amounts in ml by multiplying by ten, plus sizing factors and the millisecond pauses of
 * the glass animation.
 */
package garbetec.drinkasino;

public class Constant {

    // Begrenzungen
    final static int NONALC_CL_MIN = 14;
    final static int NONALC_CL_MIN_NEU = 12;
    final static int NONALC_CL_MAX = 30;
    final static int NONALC_CL_MAX_NEU = 24;
    final static int LIQUOR_CL_MIN = 4;
    final static int LIQUOR_CL_MIN_NEU = 2;
    final static int LIQUOR_CL_MAX = 8;
    final static int LIQUOR_CL_MAX_NEU = 8;
    /**
     * Spirit bounds in cl: mix2 divides the maximum by the spirit count, so one spirit gets 2 to 6
     * cl (20 to 60 ml) and two spirits get 2 to 3 cl each.
     */
    final static int SPIRIT_CL_MIN = 2;
    final static int SPIRIT_CL_MIN_NEU = 2;
    final static int SPIRIT_CL_MAX = 6;
    final static int SPIRIT_CL_MAX_NEU = 6;
    final static int EXTRA_CL_MIN = 2;
    final static int EXTRA_CL_MAX = 4;
    final static int EXTRA_CL_MAX_NEU = 2;
    final static int ANZAHL_ZUTAT_MAX = 4;

    final static int GESAMT_CL_MAX = 48;
    final static int GESAMT_CL_MAX_NEU = 50;


    static final float GLASS_RADIUS_UNTEN_FAKTOR = 0.12f;
    static final float FÜLLSTRECKE_MAX = 0.030000005f;
    static final float FÜLLHÖHE_MAX_FAKTOR = 0.010f;
    static final float GLASS_STÄRKE_FAKTOR = 0.06f;
    static final float GLASS_HEIGHT_BASIS_FAKTOR = 0.1f;
    static final float TEXTSIZE_FAKTOR = 0.05f;
    /**
     * Whole-number divisor from ml to oz in the labels (a fluid ounce is about 30 ml); the
     * remainder is dropped.
     */
    static final int IMP_DIVISOR = 30;
    /**
     * Milliseconds Drink.draw2 sleeps after each fill band and after each unit label when
     * animating; the short pause follows the name label.
     */
    static final int WAITING_TIME = 300;
    static final int WAITING_TIME_SHORT = 150;





}
