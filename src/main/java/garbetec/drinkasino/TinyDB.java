/*
 * Wraps the app's default SharedPreferences. Booleans and ints are stored directly. Lists of
 * Ingredient or Drink are turned into JSON with Gson and kept as one string under their key. Each
 * write uses apply, so it is saved in the background but later reads see it at once.
 */
package garbetec.drinkasino;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * Keeps values and lists in the app's default SharedPreferences; a list is stored as JSON.
 */
public class TinyDB {

    private SharedPreferences preferences;

    public TinyDB(Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public boolean getBoolean(String key) {
        // A key that was never written reads as false, and getInt likewise reads 0.
        return preferences.getBoolean(key, false);
    }

    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public int getInt(String key) {
        return preferences.getInt(key, 0);
    }

    public void putInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public ArrayList<Ingredient> getListObjectIngredient(String key, Class<Ingredient> mClass) {
        return getList(key, mClass);
    }

    public void putListObjectIngredient(String key, ArrayList<Ingredient> list) {
        putList(key, list);
    }

    public ArrayList<Drink> getListObjectDrink(String key, Class<Drink> mClass) {
        return getList(key, mClass);
    }

    public void putListObjectDrink(String key, ArrayList<Drink> list) {
        putList(key, list);
    }

    private <T> ArrayList<T> getList(String key, Class<T> mClass) {
        String json = preferences.getString(key, null);
        // A key that was never written gives a new empty list rather than null, so callers can add
        // to it straight away.
        if (json == null) return new ArrayList<T>();
        // TypeToken builds ArrayList<T> at runtime because the element type is erased. Without it,
        // Gson would return generic maps instead of Ingredient or Drink objects.
        return new Gson().fromJson(json, TypeToken.getParameterized(ArrayList.class, mClass).getType());
    }

    private void putList(String key, ArrayList<?> list) {
        preferences.edit().putString(key, new Gson().toJson(list)).apply();
    }
}
