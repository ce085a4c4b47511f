/*
 * Lists every saved source-water profile except the RECENT row. The list is loaded once in
 * onCreate and given to RecordsListAdapter, which reads it, removes items from it and uses it to
 * apply a chosen profile.
 */
package com.talnolia.brewingwateradjustment.Root;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;

import com.talnolia.brewingwateradjustment.R;

import java.util.ArrayList;

public class RecordsActivity extends AppCompatActivity {

    /**
     * Shared with RecordsListAdapter, which indexes it by row position and removes deleted items
     * from it.
     */
    ArrayList<SourceDataEntryItem> recordItems;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_records);
        // An empty key selects all rows except RECENT, in reverse of the order the database
        // returned them.
        recordItems = DBHelper.getLocalDBHelper(this).getRecords("");
        setTitle("Saved Profiles");

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);


        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        RecordsListAdapter adapter = new RecordsListAdapter(this);
        recyclerView.setAdapter(adapter);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The only item handled is the up arrow, so any selection closes the screen.
        this.finish();
        return super.onOptionsItemSelected(item);
    }
}
