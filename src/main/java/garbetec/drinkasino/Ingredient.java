package garbetec.drinkasino;

import java.util.Comparator;

/**
 * One ingredient: its name, its category code (sp, li, na, ex), its amount in ml within a drink
 * and whether it is switched on for mixing.
 */
public class Ingredient {

    private String name;
    private String category;
    private int quantity;
    private boolean status;

    public Ingredient(String name, String category) {
        this.name = name;
        this.category = category;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    /**
     * Sorts by trimmed name with String.compareTo, like Drink.DrinkNameComparator.
     */
    public static Comparator<Ingredient> IngredientNameComparator = new Comparator<Ingredient>() {

        @Override
        public int compare(Ingredient i1, Ingredient i2) {
            return i1.getName().trim().compareTo(i2.getName().trim());
        }

    };

    /**
     * Sorts by category in the order spirit, liquor, non-alcoholic, extra; the sort is stable, so
     * each category keeps its order.
     */
    public static Comparator<Ingredient> IngredientCategoryComparator = new Comparator<Ingredient>() {

        @Override
        public int compare(Ingredient i1, Ingredient i2) {
            String order = "sp li na ex";
            return order.indexOf(i1.getCategory()) - order.indexOf(i2.getCategory());
        }

    };
}
