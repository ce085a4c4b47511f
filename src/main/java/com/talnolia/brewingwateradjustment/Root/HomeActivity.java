/*
 * Main screen: sets up the toolbar, the navigation drawer and a list of calculation steps driven
 * by the shared Constants.brewStyle. At start-up it loads the saved row named RECENT, if there is
 * one, into that shared style before the steps adapter is built. Drawer items open
 * InstructionsActivity with a url and title extra. The share menu item writes the style's export
 * text to a private CSV file and hands it to a viewer through a FileProvider content URI.
 */
package com.talnolia.brewingwateradjustment.Root;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.content.FileProvider;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import com.talnolia.brewingwateradjustment.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/**
 * Receives drawer item clicks itself; onCreate registers it with the NavigationView.
 */
public class HomeActivity extends AppCompatActivity
    implements NavigationView.OnNavigationItemSelectedListener {

    Toolbar toolbar;
    RecyclerView recyclerView;

    /**
     * Order matters here: the RECENT row must be copied into brewStyle before StepsListAdapter is
     * created so the first render shows those values.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_home);


        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);


        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        // Keeps the toolbar drawer icon in step with whether the drawer is open.
        toggle.syncState();

        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        // To maintain the icon tint color keep it as null
        navigationView.setItemIconTintList(null);

        ArrayList<SourceDataEntryItem> recordItems = DBHelper.getLocalDBHelper(this).getRecords("RECENT");
        // Only the first match is used; there is at most one row with that exact name because name
        // is the primary key.
        if (recordItems.size() > 0) {
            SourceDataEntryItem item = recordItems.get(0);
            Constants.brewStyle.updateSourceDataEntries(item);
        }

        recyclerView = findViewById(R.id.recycler_view);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        StepsListAdapter adapter = new StepsListAdapter(this);
        recyclerView.setAdapter(adapter);
    }

    /**
     * The title is set on each resume, so a style picked on another screen shows up on return; an
     * empty style name falls back to "Brew Style".
     */
    @Override
    protected void onResume() {
        super.onResume();
        String title = (Constants.brewStyle.getSTYLELIST().isEmpty()) ? "Brew Style" : Constants.brewStyle.getSTYLELIST();
        toolbar.setTitle(title);

    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.home, menu);
        return true;
    }

    /**
     * The share item starts the export, and super still runs so its result is what the method
     * returns.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.

        switch (item.getItemId()) {
            case R.id.shareItem:
                shareCalculatedBrewStyle();
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        Intent instructionsIntent;
        switch (item.getItemId()) {
            case R.id.nav_menu1:
                instructionsIntent = new Intent(this, InstructionsActivity.class);
                instructionsIntent.putExtra("url", "http://www.morebeer.com/category/brewing-water-modifiers.html");
                instructionsIntent.putExtra("title", "Brewing Water Modifiers");
                startActivity(instructionsIntent);
                break;
            case R.id.nav_menu2:
                instructionsIntent = new Intent(this, InstructionsActivity.class);
                instructionsIntent.putExtra("url", "http://www.morebeer.com/products/talnolia-brewlab-basic-water-test-kit-718901.html");
                instructionsIntent.putExtra("title", "BrewLab\u00ae Test Kits");
                startActivity(instructionsIntent);
                break;
            case R.id.nav_menu3:
                instructionsIntent = new Intent(this, InstructionsActivity.class);
                instructionsIntent.putExtra("url", "http://www.morebeer.com/category/brewing-water-modifiers.html");
                instructionsIntent.putExtra("title", "BrewLab\u00ae Refills");
                startActivity(instructionsIntent);
                break;
            case R.id.nav_menu4:
                instructionsIntent = new Intent(this, InstructionsActivity.class);
                instructionsIntent.putExtra("url", "file:///android_asset/instructions.html");
                instructionsIntent.putExtra("title", "Instructions");
                startActivity(instructionsIntent);
                break;
        }

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }


    /**
     * Writes the export text to tempFile.csv in private storage, replacing any earlier copy, and
     * offers it to another app for viewing. If the write fails before the file exists, nothing is
     * shared. If no app handles text/csv, the method returns quietly.
     */
    void shareCalculatedBrewStyle() {
        String strData = Constants.brewStyle.getExportContent();

        FileOutputStream outputStream = null;
        try {
            outputStream = openFileOutput("tempFile.csv", Context.MODE_PRIVATE);
            // getBytes uses the platform default charset.
            outputStream.write(strData.getBytes());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        File file = new File(getFilesDir(), "tempFile.csv");
        if (file.exists()) {
            Intent shareIntent = new Intent(Intent.ACTION_VIEW);
            // Gives the receiving app read access to this one content URI, which it needs because
            // the file is private to this app.
            shareIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // getUriForFile only works when this authority and the files directory match a
            // FileProvider declared for the app; otherwise it throws.
            Uri contentUri = FileProvider.getUriForFile(this,
                    "com.talnolia.brewingwateradjustment", file);
            shareIntent.setDataAndType(contentUri, "text/csv");
            if (shareIntent.resolveActivity(getPackageManager()) != null) {
                startActivity(shareIntent);
            }
        }
    }
}
