/*
 * Binds the ingredient list to a RecyclerView, one row per Ingredient showing its trimmed name, a
 * localized category label and a status switch. Listeners are attached once per holder in
 * onCreateViewHolder and read the holder's current adapter position when they fire, so they act on
 * whichever ingredient the row shows at that moment. Toggling the switch writes the ingredient's
 * status, and a tap opens a popup menu that either starts IngredientActivity in edit mode with the
 * row's name, category and position, or deletes the row. Deletion refreshes through the static
 * TabFragment_Zutaten.mAdapter and restores the start headline once the list is empty.
 */
package garbetec.drinkasino;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.PopupMenu;
import android.widget.Switch;
import android.widget.TextView;

import java.util.ArrayList;

public class IngredientAdapter extends RecyclerView.Adapter<IngredientAdapter.ViewHolder> {

    /**
     * Kept by reference, so removals made here change the same list object that the caller passed
     * in.
     */
    private ArrayList<Ingredient> ingredientList;


    public IngredientAdapter(ArrayList<Ingredient> ingredientList, Context context) {
        this.ingredientList = ingredientList;
    }

    //ViewHolder of the Item-Adapter
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView mTextView_name;
        public TextView mTextView_category;
        public Switch mSwitch_status;

        public ViewHolder(View v) {
            super(v);
            mTextView_name = v.findViewById(R.id.textView_name);
            mTextView_category = v.findViewById(R.id.textView_category);
            mSwitch_status = v.findViewById(R.id.switch_ingredient);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, final int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.single_ingredient, parent, false);
        final ViewHolder holder = new ViewHolder(v);

        //If Switch clicked
        holder.mSwitch_status.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    // The position is read at click time, not captured at creation, because the
                    // holder is reused for different rows as the list scrolls.
                    ingredientList.get(holder.getAdapterPosition()).setStatus(true);
                }else{
                    ingredientList.get(holder.getAdapterPosition()).setStatus(false);
                }
            }
        });

        //If Ingredient clicked
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopupMenu popupMenu = new PopupMenu(holder.itemView.getContext(), holder.itemView);
                popupMenu.inflate(R.menu.ingredient_options_menu);
                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        switch (item.getItemId()) {
                            case R.id.editIngredient:
                                //Start popup in editmode
                                Intent editIntent = new Intent(holder.itemView.getContext(), IngredientActivity.class);
                                // These three extras are what IngredientActivity reads: a non-null
                                // name puts it in edit mode, and the position tells it which entry
                                // to overwrite on save.
                                editIntent.putExtra("INGREDIENT_NAME", ingredientList.get(holder.getAdapterPosition()).getName().trim());
                                editIntent.putExtra("INGREDIENT_CATEGORY", ingredientList.get(holder.getAdapterPosition()).getCategory());
                                editIntent.putExtra("INGREDIENT_POSITION", holder.getAdapterPosition());
                                holder.itemView.getContext().startActivity(editIntent);
                                break;
                            case R.id.deleteIngredient:
                                //Delete Ingredient
                                ingredientList.remove(holder.getAdapterPosition());//List update
                                TabFragment_Zutaten.mAdapter.notifyDataSetChanged();//List update
                                if(TabFragment_Zutaten.ingredientList.size()==0){//If list is now empty, print Start-Headline
                                    TabFragment_Zutaten.tv_hello.setText(holder.itemView.getContext().getResources().getString(R.string.start_ingredients));//List update
                                }
                                break;
                        }
                        // Both menu items fall through to this, so every click is reported as not
                        // consumed.
                        return false;
                    }
                });
                popupMenu.show();
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            // The category codes are those IngredientActivity.getCategory writes; any code other
            // than sp, li or na, including "ex", shows the extra label.
            final Ingredient current_ingredient = ingredientList.get(holder.getAdapterPosition());
            holder.mTextView_name.setText(current_ingredient.getName().trim());

            //Ingredient category
            if (current_ingredient.getCategory().matches("sp")) {
                holder.mTextView_category.setText(holder.itemView.getContext().getResources().getString(R.string.ingredient_spirit));
            } else if (current_ingredient.getCategory().matches("li")) {
                holder.mTextView_category.setText(holder.itemView.getContext().getResources().getString(R.string.ingredient_liquor));
            } else if (current_ingredient.getCategory().matches("na")) {
                holder.mTextView_category.setText(holder.itemView.getContext().getResources().getString(R.string.ingredient_nonalc));
            } else {//"ex"
                holder.mTextView_category.setText(holder.itemView.getContext().getResources().getString(R.string.ingredient_extra));
            }
            // The typeface is built from the asset file again on every bind.
            holder.mTextView_category.setTypeface(Typeface.createFromAsset(holder.itemView.getContext().getAssets(), "fonts/Roboto-Light.ttf"));
            // Shows the stored status; later toggles go back into the ingredient through the
            // switch listener.
            holder.mSwitch_status.setChecked(current_ingredient.isStatus());

    }

    @Override
    public int getItemCount() {
        return ingredientList.size();
    }

}
