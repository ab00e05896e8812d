/*
 * Lists the ingredients, opens an add screen from a floating button and offers sorting, bulk
 * activation and a delete-all screen from the options menu. The ingredient list is a static field
 * read by the mixer tab, which counts all entries and activated entries before mixing, so the
 * activate and deactivate items here decide whether mixing can start. The adapter and hint view
 * are static too and are replaced each time the view is created.
 */
package garbetec.drinkasino;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;

public class TabFragment_Zutaten extends Fragment{


    /**
     * Shared across fragment instances and with the mixer tab; sorting and status changes here are
     * seen there without copying.
     */
    static ArrayList<Ingredient> ingredientList = new ArrayList<Ingredient>();
    RecyclerView mRecyclerView;
    static IngredientAdapter mAdapter;
    FloatingActionButton add;
    static TextView tv_hello;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.tab_fragment_zutaten, container, false);

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        mRecyclerView = getActivity().findViewById(R.id.my_recycler_view);
        // Unlike the drinks adapter this one also receives a context; it wraps the same static
        // list every time.
        mAdapter = new IngredientAdapter(ingredientList, getContext());

        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity().getApplicationContext());
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.addItemDecoration(new DividerItemDecoration(getActivity().getApplicationContext(), LinearLayoutManager.VERTICAL));
        mRecyclerView.setAdapter(mAdapter);

        tv_hello = getActivity().findViewById(R.id.textView_hello);
        // An empty list shows the start hint; any entry clears it.
        if (ingredientList.size() > 0)
            tv_hello.setText("");
        else tv_hello.setText(getResources().getString(R.string.start_ingredients));

        add = getActivity().findViewById(R.id.fab_add);

        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Adding happens in a separate activity; this fragment only opens it and does not
                // refresh the list itself.
                getActivity().startActivity(new Intent(getContext(), IngredientActivity.class));

            }

        });
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_mini_ingredients, menu);

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case R.id.sortByCategory:
                // Both sort items reorder the shared list in place with comparators from
                // Ingredient and then redraw every row.
                Collections.sort(ingredientList, Ingredient.IngredientCategoryComparator);
                mAdapter.notifyDataSetChanged();
                return true;
            case R.id.sortByName:
                Collections.sort(ingredientList, Ingredient.IngredientNameComparator);
                mAdapter.notifyDataSetChanged();
                return true;
            case R.id.delete:
                Intent i = new Intent(getContext(), DeleteAllActivity.class);
                // Same delete-all screen as the drinks tab, selected by the "ingredients" value of
                // the "WHAT" extra.
                i.putExtra("WHAT","ingredients");
                startActivity(i);
                return true;
            case R.id.activateAll:
                // Sets every status to true, notifying the adapter after each item; with an empty
                // list the loop body never runs and nothing is notified.
                for (int x = 0; x < ingredientList.size(); x++) {
                    ingredientList.get(x).setStatus(true);
                    mAdapter.notifyDataSetChanged();
                }
                return true;
            case R.id.deActivateAll:
                // Mirror of activate all; afterwards the mixer's activated count is zero and a tap
                // on the glass only shows the activate hint.
                for (int x = 0; x < ingredientList.size(); x++) {
                        ingredientList.get(x).setStatus(false);
                        mAdapter.notifyDataSetChanged();
                }
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
