/*
 * Drives a fixed fifteen-row list for step 4, reading everything from the shared
 * Constants.brewStyle step 4 values. Row 0 heads the single input, the dilution rate in row 1, and
 * row 2 heads twelve computed outputs in rows 3 to 14. Tapping row 1 opens a signed-integer entry
 * dialog. On OK, the dialog stores the rate, calls brewStyle.calculateStep4Output() and then
 * notifyDataSetChanged(), so all rows are redrawn from the shared state. The adapter keeps only
 * the activity, which it uses for resources and dialogs.
 */
package com.talnolia.brewingwateradjustment.Step4;

import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.talnolia.brewingwateradjustment.R;
import com.talnolia.brewingwateradjustment.Root.Constants;
import com.talnolia.brewingwateradjustment.Root.StepsListingActivity;

public class Step4ListAdapter extends RecyclerView.Adapter<Step4ListAdapter.ViewHolder> {

    /**
     * Used as the context for colour lookups, dialog builders and inflating the dialog layout.
     */
    StepsListingActivity parentActivity;

    public Step4ListAdapter(StepsListingActivity parentActivity) {
        this.parentActivity = parentActivity;
    }

    // 0 = general cell, 1 = section header cell
    @Override
    public int getItemViewType(int position) {
        // Header positions must match the header cases in onBindViewHolder; a header holder has no
        // subtitle view, so binding a data row at these positions would fail.
        if (position == 0 || position == 2) return 1;
        return 0;
    }

    @NonNull
    @Override
    public Step4ListAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v;
        switch (viewType) {
            case 0:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_general, parent, false);
                return new ViewHolder(v, viewType);

            // The default case falls through into case 1, so an unexpected view type gets the
            // header layout.
            default:
            case 1:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_section, parent, false);
                return new ViewHolder(v, viewType);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull Step4ListAdapter.ViewHolder viewHolder, int i) {
        // Resets the subtitle colour on every bind because holders are recycled and only row 1
        // sets the accent colour; header holders have a null subtitle, so the check guards them.
        if (viewHolder.subTitleLabel != null) viewHolder.subTitleLabel.setTextColor(parentActivity.getResources().getColor(android.R.color.background_dark));
        switch (i) {
            case 0:
                viewHolder.titleLabel.setText("Input Data");
                break;
            case 1:
                viewHolder.subTitleLabel.setTextColor(parentActivity.getResources().getColor(R.color.colorAccent));
                viewHolder.titleLabel.setText("Dilution Rate\n(0% is undiluted, 100% is all distilled.)");
                // Rounded through Constants.getRoundedIntValue and printed with %d, so a stored
                // 37.6 would display as a whole number.
                viewHolder.subTitleLabel.setText(String.format("%d", Constants.getRoundedIntValue(Constants.brewStyle.getStep4Values().dilutionRateInput)));
                break;
            case 2:
                viewHolder.titleLabel.setText("Output Data");
                break;
            case 3:
                viewHolder.titleLabel.setText("Calcium (ppm)");
                viewHolder.subTitleLabel.setText(String.format("%d", Constants.getRoundedIntValue(Constants.brewStyle.getStep4Values().calciumOutput)));
                break;
            case 4:
                viewHolder.titleLabel.setText("Magnesium (ppm)");
                viewHolder.subTitleLabel.setText(String.format("%d", Constants.getRoundedIntValue(Constants.brewStyle.getStep4Values().magnesiumOutput)));
                break;
            case 5:
                viewHolder.titleLabel.setText("Total Alkalinity as CaCO3");
                viewHolder.subTitleLabel.setText(String.format("%d", Constants.getRoundedIntValue(Constants.brewStyle.getStep4Values().totalAlkOutput)));
                break;
            case 6:
                viewHolder.titleLabel.setText("Sulfate (ppm)");
                viewHolder.subTitleLabel.setText(String.format("%d", Constants.getRoundedIntValue(Constants.brewStyle.getStep4Values().sulfateOutput)));
                break;
            case 7:
                viewHolder.titleLabel.setText("Chloride (ppm)");
                viewHolder.subTitleLabel.setText(String.format("%d", Constants.getRoundedIntValue(Constants.brewStyle.getStep4Values().chlorideOutput)));
                break;
            case 8:
                viewHolder.titleLabel.setText("Sodium (ppm)");
                viewHolder.subTitleLabel.setText(String.format("%d", Constants.getRoundedIntValue(Constants.brewStyle.getStep4Values().sodiumOutput)));
                break;
            case 9:
                viewHolder.titleLabel.setText("Volume of Source Water (gal)");
                // Both volume rows use one decimal place, for example 4.25 is shown as "4.3".
                viewHolder.subTitleLabel.setText(String.format("%.1f", Constants.brewStyle.getStep4Values().volOfSourceWater));
                break;
            case 10:
                viewHolder.titleLabel.setText("Volume of Distilled Water (gal)");
                viewHolder.subTitleLabel.setText(String.format("%.1f", Constants.brewStyle.getStep4Values().volOfDistilledWater));
                break;
            case 11:
                viewHolder.titleLabel.setText("Alkalinity to be Reduced");
                viewHolder.subTitleLabel.setText(String.format("%d", Constants.getRoundedIntValue(Constants.brewStyle.getStep4Values().alkalinityToBeReduced)));
                break;
            case 12:
                viewHolder.titleLabel.setText("Additional Alkalinity Needed");
                viewHolder.subTitleLabel.setText(String.format("%d", Constants.getRoundedIntValue(Constants.brewStyle.getStep4Values().additionalAlkalinityNeeded)));
                break;
            case 13:
                viewHolder.titleLabel.setText("Adjusted Residual Alkalinity as CaCO3");
                viewHolder.subTitleLabel.setText(String.format("%d", Constants.getRoundedIntValue(Constants.brewStyle.getStep4Values().adjustedResidualAlkalinity)));
                break;
            case 14:
                viewHolder.titleLabel.setText("Adjusted Sulfate to Chloride Ratio");
                // The ratio keeps one decimal place, unlike the ppm rows, so 1.96 appears as
                // "2.0".
                viewHolder.subTitleLabel.setText(String.format("%.1f", Constants.brewStyle.getStep4Values().adjustedSulfateToChlorideRatio));
                break;
            default:
                break;
        }
    }

    /**
     * Header holders get only a title view, while general holders also get a subtitle view and act
     * as their own click listener.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView titleLabel;
        TextView subTitleLabel;

        public ViewHolder(@NonNull View itemView, int viewType) {
            super(itemView);
            switch (viewType) {
                default:
                    break;
                case 0:
                    titleLabel = itemView.findViewById(R.id.titleView);
                    subTitleLabel = itemView.findViewById(R.id.subtitleView);
                    // All general rows are clickable, but onClick responds only to row 1; taps on
                    // output rows do nothing.
                    itemView.setOnClickListener(this);
                    break;
                case 1:
                    titleLabel = itemView.findViewById(R.id.titleView);
                    break;
            }
        }

        @Override
        public void onClick(View v) {
            // A pending layout can make this -1 (NO_POSITION), which matches no case and is
            // ignored.
            int index = getAdapterPosition();
            switch (index) {
                case 1:
                    showInputPrompt(index);
                    break;
            }
        }
    }

    @Override
    public int getItemCount() {
        // The count is fixed at 15: 2 headers, 1 input and 12 outputs, matching rows 0 to 14 in
        // onBindViewHolder.
        return 15;
    }

    /**
     * Called only for row 1; collects the dilution rate, stores it, then recalculates and
     * refreshes.
     */
    void showInputPrompt(final int position) {
        View view = LayoutInflater.from(parentActivity).inflate(R.layout.input_dialog, null);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(parentActivity);
        alertDialogBuilder.setView(view);
        final EditText editText = view.findViewById(R.id.edittext);
        // The signed flag without the decimal flag means the keyboard offers whole numbers only.
        editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED);
        // Because the dialog is not cancelable, it closes only through OK or Cancel.
        alertDialogBuilder.setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Trimmed text goes to Constants.getValidDoubleInput; the position check
                        // keeps any other caller from writing the field.
                        if (position == 1) Constants.brewStyle.getStep4Values().dilutionRateInput = Constants.getValidDoubleInput(editText.getText().toString().trim());
                        // The recalculation must come before notifyDataSetChanged so the rebound
                        // rows show outputs for the new rate.
                        Constants.brewStyle.calculateStep4Output();
                        notifyDataSetChanged();
                    }
                })
                .setNegativeButton("Cancel",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // Cancel leaves the stored rate and the list unchanged.
                                dialog.cancel();
                            }
                        });
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }
}
