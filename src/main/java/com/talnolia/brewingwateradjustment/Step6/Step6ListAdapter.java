/*
 * Shows the acid step as a 7-row list bound to Constants.brewStyle's step-6 values. Headers sit at
 * positions 0 and 3, the acid choice at 1, the mash water volume at 2 and three computed outputs
 * at 4 to 6. Row 1 opens a single-choice list of five acids and row 2 opens a numeric dialog.
 * Either one writes into the shared values, calls calculateStep6Output and refreshes all rows.
 * Positions must agree across getItemCount, getItemViewType, binding, click handling and both
 * dialog handlers.
 */
package com.talnolia.brewingwateradjustment.Step6;

import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.talnolia.brewingwateradjustment.R;
import com.talnolia.brewingwateradjustment.Root.Constants;
import com.talnolia.brewingwateradjustment.Root.StepsListingActivity;

public class Step6ListAdapter extends RecyclerView.Adapter<Step6ListAdapter.ViewHolder> {

    /**
     * Supplies color resources and the Context for inflating and building both dialogs.
     */
    StepsListingActivity parentActivity;
    public Step6ListAdapter(StepsListingActivity parentActivity) {
        this.parentActivity = parentActivity;
    }

    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        //Getting Ready for Inflate the Xml File
        View view ;

        // Type 0 comes from getItemViewType for data rows; every other type gets a header cell.
        if (viewType == 0)
        {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_general, parent, false);
            return new ViewHolder(view, viewType);
        }
        else
        {
            // Section header cell
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_section, parent, false);
            // Header holders get no subtitle and no click listener.
            return new ViewHolder(view, viewType);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        if (holder.subTitleLabel != null)
        {
            // Recycled cells keep their last color, so it is reset here. Only rows 1 and 2 then
            // set the accent.
            holder.subTitleLabel.setTextColor(parentActivity.getResources().getColor(android.R.color.background_dark));
        }

        switch (position)
        {
            case 0 : holder.titleLabel.setText("Input Data");
                break;
            case 1 : holder.subTitleLabel.setTextColor(parentActivity.getResources().getColor(R.color.colorAccent));
                holder.titleLabel.setText("Select Acid");
                // The acid label is shown exactly as stored, without formatting.
                holder.subTitleLabel.setText(Constants.brewStyle.getStep6Values().estAcidAdjustment);
                break;
            case 2 : holder.subTitleLabel.setTextColor(parentActivity.getResources().getColor(R.color.colorAccent));
                holder.titleLabel.setText("Mash Water Addition (ml)");
                holder.subTitleLabel.setText(String.format("%.1f", Constants.brewStyle.getStep6Values().mashWaterVolInput));
                break;
            case 3 : holder.titleLabel.setText("Output Data");
                break;
            case 4 : holder.titleLabel.setText("Est. Acid Addition (ml)");
                holder.subTitleLabel.setText(String.format("%.1f", Constants.brewStyle.getStep6Values().estAcidAddition));
                break;
            case 5 : holder.titleLabel.setText("Alkalinity Reduced    (as CaCO3)");
                // Rounded to a whole number, while the other two outputs keep one decimal place.
                holder.subTitleLabel.setText(String.format("%d", Constants.getRoundedIntValue(Constants.brewStyle.getStep6Values().alkalinityReduced)));
                break;
            case 6 : holder.titleLabel.setText("Anion Contribution (ppm)");
                holder.subTitleLabel.setText(String.format("%.1f", Constants.brewStyle.getStep6Values().anionContribution));
                break;
        }
    }

    @Override
    public int getItemCount() {
        // Must equal the positions handled in onBindViewHolder, 0 to 6.
        return 7;
    }

    @Override
    public int getItemViewType(int position) {

        switch (position)
        {
            // A default listed first still lets the case labels match, so only 0 and 3 are
            // headers.
            default: return 0;
            case 0 : return 1;
            case 3 : return 1;
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView titleLabel;
        TextView subTitleLabel;

        public ViewHolder(View view, int viewType) {

            super(view);

            switch (viewType)
            {
                case 0 :
                    titleLabel = view.findViewById(R.id.titleView);
                    subTitleLabel = view.findViewById(R.id.subtitleView);
                    view.setOnClickListener(this);
                    break;
                case 1 :
                    titleLabel = view.findViewById(R.id.titleView);
                    break;
            }
        }

        @Override
        public void onClick(View v) {
            // NO_POSITION (-1) during layout updates matches no case and is ignored.
            int position = getAdapterPosition();
            switch (position)
            {
                // Row 1 picks from a fixed list and row 2 takes typed numbers; the output rows
                // ignore taps.
                case 1:
                    showItemSelectorPrompt(position);
                    break;
                case 2:
                    //this is where to change how / where to do standard list item click events
                    showInputPrompt(position);
                    break;
            }
        }
    }

    /**
     * Same numeric dialog as the salt step, but only position 2 has a field to write. Any other
     * position would just trigger a recalculation.
     */
    void showInputPrompt(final int position) {

        // Get the layout inflater
        LayoutInflater inflater = LayoutInflater.from(parentActivity);
        View view = inflater.inflate(R.layout.input_dialog, null);

        // Build the alert dialog
        AlertDialog.Builder builder = new AlertDialog.Builder(parentActivity);
        builder.setView(view);

        // Set up the input
        final EditText editText = view.findViewById(R.id.edittext);
        // Digits and a decimal point only, no sign.
        editText.setInputType(InputType.TYPE_CLASS_NUMBER |InputType.TYPE_NUMBER_FLAG_DECIMAL);

        // Set up the buttons
        builder.setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        //this is where to get input value once OK is pressed
                        switch (position)
                        {
                            // The trimmed text goes through Constants.getValidDoubleInput before
                            // being stored.
                            case 2 : Constants.brewStyle.getStep6Values().mashWaterVolInput = Constants.getValidDoubleInput(editText.getText().toString().trim());
                                break;
                        }

                        // Recomputes before notifyDataSetChanged so rows 4 to 6 show values based
                        // on the new volume.
                        Constants.brewStyle.calculateStep6Output();
                        notifyDataSetChanged();
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });

        AlertDialog dialog = builder.create();
        dialog.show();
    }


    void showItemSelectorPrompt(final int position) {

        // Leaves the builder cancelable by default, so back or an outside tap also closes the list
        // without changing anything.
        final AlertDialog.Builder builder = new AlertDialog.Builder(parentActivity);
        builder.setTitle("Select Value");
        // This layout draws radio-style rows, but no item is pre-checked, so the current acid is
        // not marked.
        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(parentActivity,android.R.layout.select_dialog_singlechoice);
        // Each label's text becomes the stored value itself, so editing these strings changes what
        // estAcidAdjustment holds. The Step6Values default matches this first entry.
        arrayAdapter.add("10% Hydrochloric");
        arrayAdapter.add("37% Hydrochloric");
        arrayAdapter.add("10% Phosphoric");
        arrayAdapter.add("88% Lactic");
        arrayAdapter.add("10% Sulfuric");

        builder.setNegativeButton(
                "Cancel",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

        // Tapping an item runs this listener and closes the dialog, so no OK button is needed.
        builder.setAdapter(
                arrayAdapter,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        // which is the tapped row's index, 0 to 4; for example, 3 gives "88%
                        // Lactic".
                        String selectedVal = arrayAdapter.getItem(which);

                        switch (position)
                        {
                            case 1 : Constants.brewStyle.getStep6Values().estAcidAdjustment = selectedVal;
                                break;
                        }

                        // Recomputes and refreshes on every pick, even when the same acid is
                        // chosen again.
                        Constants.brewStyle.calculateStep6Output();
                        notifyDataSetChanged();
                    }
                });
        // show() creates the dialog and displays it in one call.
        builder.show();
    }

}
