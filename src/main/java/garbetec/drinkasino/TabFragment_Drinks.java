/*
 * Shows the saved drinks in a vertical list and offers sorting by name and a delete-all screen
 * from the options menu. The list is a static field shared with the mixer tab, which appends to it
 * and then refreshes the static adapter and hint text set here, so this view must exist before a
 * drink is saved.
 */
package garbetec.drinkasino;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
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

public class TabFragment_Drinks extends Fragment {

    /**
     * Static so it outlives fragment instances; each new view builds a fresh adapter over this
     * same list.
     */
    static ArrayList<Drink> drinkList = new ArrayList<Drink>();
    RecyclerView mRecyclerView;
    static DrinkAdapter mAdapter;
    static TextView tv_hello;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.tab_fragment_drinks, container, false);

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Looked up through the activity, so the id must resolve in the activity's current view
        // tree.
        mRecyclerView = getActivity().findViewById(R.id.recycler_view_drinks);
        mAdapter = new DrinkAdapter(drinkList);

        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity().getApplicationContext());
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.addItemDecoration(new DividerItemDecoration(getActivity().getApplicationContext(), LinearLayoutManager.VERTICAL));
        mRecyclerView.setAdapter(mAdapter);

        tv_hello = getActivity().findViewById(R.id.textView_drinks_start);
        // The hint is cleared when at least one drink exists and otherwise shows the start
        // message; the mixer clears it again after a save.
        if (drinkList.size() > 0)
            tv_hello.setText("");
        else tv_hello.setText(getResources().getString(R.string.start_drinks));
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_mini_drinks, menu);

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case R.id.sortByName:
                // Sorting reorders the shared list in place, so drinks saved later by the mixer
                // are appended after the sorted entries; the whole adapter is then refreshed.
                Collections.sort(drinkList, Drink.DrinkNameComparator);
                mAdapter.notifyDataSetChanged();
                return true;
            case R.id.delete:
                // The delete-all screen learns which list to clear from the "WHAT" extra, here
                // "drinks".
                Intent i = new Intent(getContext(), DeleteAllActivity.class);
                i.putExtra("WHAT","drinks");
                startActivity(i);
                return true;
            default:
                return super.onOptionsItemSelected(item);

        }
    }
}
