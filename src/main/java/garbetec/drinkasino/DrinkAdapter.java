/*
 * Binds a list of drinks to rows that show each drink's name. Tapping a row starts
 * ViewDrinkActivity and passes the row's adapter position in the POSITION extra. The adapter reads
 * the list it was given, not a copy, so the row count and binding follow the owner's edits to that
 * list.
 */
package garbetec.drinkasino;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Shows the saved drinks by name; tapping a row opens it in ViewDrinkActivity.
 */
public class DrinkAdapter extends RecyclerView.Adapter<DrinkAdapter.ViewHolder> {

    private ArrayList<Drink> drinkList;

    public DrinkAdapter(ArrayList<Drink> drinkList) {
        this.drinkList = drinkList;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView mTextView_name;

        public ViewHolder(View v) {
            super(v);
            mTextView_name = v.findViewById(R.id.textView_drink_name);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.single_drink, parent, false);
        // The holder is final so the click listener can reach it and read its position when the
        // tap happens, not when the row is created.
        final ViewHolder holder = new ViewHolder(v);

        //If Drink clicked
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent viewIntent = new Intent(holder.itemView.getContext(), ViewDrinkActivity.class);
                // The position is read at click time, so it matches the row even after a sort has
                // moved the drinks.
                viewIntent.putExtra("POSITION", holder.getAdapterPosition());
                holder.itemView.getContext().startActivity(viewIntent);
            }
        });
        // The listener is set once per holder here, not in onBindViewHolder, so recycled rows
        // never stack up extra listeners.
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.mTextView_name.setText(drinkList.get(position).getName());
    }

    @Override
    public int getItemCount() {
        return drinkList.size();
    }
}
