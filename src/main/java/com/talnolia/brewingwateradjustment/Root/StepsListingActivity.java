/*
 * Hosts a single step of the water-adjustment workflow, chosen by the "StepIndex" extra that
 * StepsListAdapter sends. onCreate reads the index and setUpAdapter picks the title and the step's
 * list adapter. For steps 2 to 8 it first runs that step's calculation on the shared
 * Constants.brewStyle, so the adapter has fresh outputs to show. Only step 2 (index 1) gets an
 * options menu. That menu lets the user save the current brew style under a typed name or open
 * RecordsActivity. The same index also makes onPause store the state as the "RECENT" record.
 */
package com.talnolia.brewingwateradjustment.Root;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.talnolia.brewingwateradjustment.R;
import com.talnolia.brewingwateradjustment.Step1.Step1ListAdapter;
import com.talnolia.brewingwateradjustment.Step2.Step2ListAdapter;
import com.talnolia.brewingwateradjustment.Step3.Step3ListAdapter;
import com.talnolia.brewingwateradjustment.Step4.Step4ListAdapter;
import com.talnolia.brewingwateradjustment.Step5.Step5ListAdapter;
import com.talnolia.brewingwateradjustment.Step6.Step6ListAdapter;
import com.talnolia.brewingwateradjustment.Step7.Step7ListAdapter;
import com.talnolia.brewingwateradjustment.Step8.Step8ListAdapter;

public class StepsListingActivity extends AppCompatActivity {

    RecyclerView recyclerView;
    /**
     * Zero-based step number taken from the intent. It is read again in onPause and
     * onCreateOptionsMenu, so it must stay set for the activity's lifetime.
     */
    int stepIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_steps_listing);

        Intent intent = getIntent();
        // A missing extra yields -1, which matches no case in setUpAdapter, so no title or adapter
        // is set.
        stepIndex = intent.getIntExtra("StepIndex", -1);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        // Runs after the action bar is configured; it also assigns the recyclerView field that
        // onResume relies on.
        setUpAdapter(stepIndex);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Keep the source water data as the "RECENT" record
        if(stepIndex == 1)
        {
            // The old record is deleted before the new one is added, so each pause leaves a single
            // "RECENT" entry holding the current Constants.brewStyle.
            DBHelper.getLocalDBHelper(this).deleteRecord("RECENT");
            DBHelper.getLocalDBHelper(this).addRecord("RECENT", Constants.brewStyle);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebinds every row from the shared Constants.brewStyle, so changes made on another screen
        // while this one was hidden show up on return. This includes the first onResume after
        // onCreate.
        recyclerView.getAdapter().notifyDataSetChanged();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId())
        {
            // The up arrow simply finishes this activity, returning to whichever screen started
            // it.
            case android.R.id.home :
                finish();
                break;
            case R.id.saveItem :
                showSavePrompt();
                break;
            case R.id.viewItems :
                startActivity(new Intent(StepsListingActivity.this, RecordsActivity.class));
                break;
        }
        // Every item, handled or not, is also passed to the superclass, whose result becomes the
        // return value.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        // Only the step 2 screen (index 1) inflates the source_data menu and returns true to show
        // it. Every other step defers to the default behaviour.
        if(stepIndex == 1)
        {
            inflater.inflate(R.menu.source_data, menu);
        }
        else
        {
            return super.onCreateOptionsMenu(menu);
        }
        return true;
    }

    /**
     * Sets up a vertical list with dividers, then chooses the adapter by index using the same 0 to
     * 7 numbering as StepsListAdapter.
     */
    private void setUpAdapter(int index) {
        recyclerView = findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        DividerItemDecoration itemDecorator = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        recyclerView.addItemDecoration(itemDecorator);
        // Index 0 (style selection) has no calculation step. Every other case calls its
        // calculateStepNOutput before building the adapter, so the adapter's first bind reads
        // computed values.
        switch(index)
        {
            case 0:
                setTitle("Step 1: Select Style");
                Step1ListAdapter step1ListAdapter = new Step1ListAdapter(this);
                recyclerView.setAdapter(step1ListAdapter);
                break;
            case 1:
                setTitle("Step 2: Source Water Data");
                Constants.brewStyle.calculateStep2Output();
                Step2ListAdapter step2ListAdapter = new Step2ListAdapter(this);
                recyclerView.setAdapter(step2ListAdapter);
                break;
            case 2:
                setTitle("Step 3: Residual Alkalinity Target");
                Constants.brewStyle.calculateStep3Output();
                Step3ListAdapter step3ListAdapter = new Step3ListAdapter(this);
                recyclerView.setAdapter(step3ListAdapter);
                break;
            case 3:
                setTitle("Step 4: Source Water Dilution");
                Constants.brewStyle.calculateStep4Output();
                Step4ListAdapter step4ListAdapter = new Step4ListAdapter(this);
                recyclerView.setAdapter(step4ListAdapter);
                break;
            case 4:
                setTitle("Step 5: Salt Additions");
                Constants.brewStyle.calculateStep5Output();
                Step5ListAdapter step5ListAdapter = new Step5ListAdapter(this);
                recyclerView.setAdapter(step5ListAdapter);
                break;
            case 5:
                setTitle("Step 6: Acid Additions");
                Constants.brewStyle.calculateStep6Output();
                Step6ListAdapter step6ListAdapter = new Step6ListAdapter(this);
                recyclerView.setAdapter(step6ListAdapter);
                break;
            case 6:
                setTitle("Step 7: Adjusted Water Results");
                Constants.brewStyle.calculateStep7Output();
                Step7ListAdapter step7ListAdapter = new Step7ListAdapter(this);
                recyclerView.setAdapter(step7ListAdapter);
                break;
            case 7:
                setTitle("Step 8: Sparge Water Acidification");
                Constants.brewStyle.calculateStep8Output();
                Step8ListAdapter step8ListAdapter = new Step8ListAdapter(this);
                recyclerView.setAdapter(step8ListAdapter);
                break;
        }
    }

    /**
     * Asks for a name and saves Constants.brewStyle under it. setCancelable(false) means only the
     * OK or Cancel buttons close the dialog.
     */
    void showSavePrompt() {
        View promptUserInput = LayoutInflater.from(this).inflate(R.layout.input_dialog, null);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setView(promptUserInput);
        final EditText editText = promptUserInput.findViewById(R.id.edittext);
        editText.setInputType(InputType.TYPE_CLASS_TEXT);
        alertDialogBuilder
                .setCancelable(false)
                .setPositiveButton("OK",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,int id) {
                                // A name that is blank after trimming is rejected with a toast and
                                // nothing is saved.
                                if(editText.getText().toString().trim().isEmpty())
                                {
                                    Toast.makeText(StepsListingActivity.this, "Please enter some valid name.", Toast.LENGTH_LONG).show();
                                }
                                else {
                                    // The trimmed name is the record key. addRecord returns an
                                    // error message on failure, or null when it succeeds.
                                    String errorMsg = DBHelper.getLocalDBHelper(StepsListingActivity.this).addRecord(editText.getText().toString().trim(), Constants.brewStyle);
                                    // Success gives no confirmation; only a non-null message is
                                    // shown to the user.
                                    if(errorMsg != null)
                                    {
                                        Toast.makeText(StepsListingActivity.this, errorMsg, Toast.LENGTH_LONG).show();
                                    }
                                }
                            }
                        })
                .setNegativeButton("Cancel",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,int id) {
                                // Closes the dialog without saving anything.
                                dialog.cancel();
                            }
                        });

        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

}
