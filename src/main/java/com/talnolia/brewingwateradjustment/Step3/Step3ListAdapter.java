/*
 * Drives a fixed nine-row list that shows the step 3 inputs and results held in the shared
 * Constants.brewStyle step 3 values, and lets the user edit the inputs. Rows 0 and 4 are section
 * headers, rows 1 to 3 are editable inputs shown in the accent colour, and rows 5 to 8 are
 * computed outputs. Tapping row 1 or 3 opens a numeric entry dialog, and tapping row 2 opens a
 * gallons/liters picker. On confirm, the dialog writes into the shared values, calls
 * brewStyle.calculateStep3Output() and then notifyDataSetChanged(), so every row is rebound from
 * fresh data. The adapter keeps no data of its own, only the activity used for resources and
 * dialogs.
 */
package com.talnolia.brewingwateradjustment.Step3;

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

public class Step3ListAdapter extends RecyclerView.Adapter<Step3ListAdapter.ViewHolder> {

    /**
     * Used as the context for colour lookups, dialog builders and inflating the dialog layout.
     */
    StepsListingActivity parentActivity;

    public Step3ListAdapter(StepsListingActivity parentActivity) {
        this.parentActivity = parentActivity;
    }

    // 0 = general cell, 1 = section header cell
    @Override
    public int getItemViewType(int position) {
        // Header positions must stay in step with the header cases in onBindViewHolder and with
        // getItemCount; a header holder has no subtitle view, so a data row put here would fail
        // when it sets its subtitle.
        if (position == 0 || position == 4) return 1;
        return 0;
    }

    @NonNull
    @Override
    public Step3ListAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v;
        switch (viewType) {
            case 0:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_general, parent, false);
                return new ViewHolder(v, viewType);

            // The default case falls through into case 1, so any unexpected view type gets the
            // section header layout.
            default:
            case 1:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_section, parent, false);
                return new ViewHolder(v, viewType);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
        // Every bind first resets the subtitle to the dark colour, because a recycled holder may
        // still carry the accent colour from an input row; output rows 5 to 8 depend on this
        // reset. Header holders have a null subtitle, which is why the check is needed.
        if (viewHolder.subTitleLabel != null) viewHolder.subTitleLabel.setTextColor(parentActivity.getResources().getColor(android.R.color.background_dark));
        switch (i) {
            case 0: // Input header
                viewHolder.titleLabel.setText("Input Data");
                break;
            case 1:
                viewHolder.subTitleLabel.setTextColor(parentActivity.getResources().getColor(R.color.colorAccent));
                viewHolder.titleLabel.setText("Target Residual Alkalinity");
                // The value is rounded through Constants.getRoundedIntValue and printed with %d,
                // so the row shows a whole number even though the field is a double.
                viewHolder.subTitleLabel.setText(String.format("%d", Constants.getRoundedIntValue(Constants.brewStyle.getStep3Values().targetResidualAlkInput)));
                break;
            case 2:
                viewHolder.subTitleLabel.setTextColor(parentActivity.getResources().getColor(R.color.colorAccent));
                viewHolder.titleLabel.setText("Water Input Unit");
                viewHolder.subTitleLabel.setText(Constants.brewStyle.getStep3Values().waterInputUnit);
                break;
            case 3:
                viewHolder.subTitleLabel.setTextColor(parentActivity.getResources().getColor(R.color.colorAccent));
                viewHolder.titleLabel.setText("Mash Water Volume");
                // Shown with one decimal place, for example 12.34 displays as "12.3".
                viewHolder.subTitleLabel.setText(String.format("%.1f", Constants.brewStyle.getStep3Values().mashWaterVolInput));
                break;
            case 4: // Output header
                viewHolder.titleLabel.setText("Output Data");
                break;
            case 5:
                viewHolder.titleLabel.setText("Alkalinity to be Reduced");
                viewHolder.subTitleLabel.setText(String.format("%d", Constants.getRoundedIntValue(Constants.brewStyle.getStep3Values().alkalinityToBeReduced)));
                break;
            case 6:
                viewHolder.titleLabel.setText("Additional Alkalinity Needed");
                viewHolder.subTitleLabel.setText(String.format("%d", Constants.getRoundedIntValue(Constants.brewStyle.getStep3Values().additionalAlkalinityNeeded)));
                break;
            case 7:
                viewHolder.titleLabel.setText("Target RA Est. SRM (Low)");
                viewHolder.subTitleLabel.setText(String.format("%d", Constants.getRoundedIntValue(Constants.brewStyle.getStep3Values().targetRAEstSRMLow)));
                break;
            case 8:
                viewHolder.titleLabel.setText("Target RA Est. SRM (High)");
                viewHolder.subTitleLabel.setText(String.format("%d", Constants.getRoundedIntValue(Constants.brewStyle.getStep3Values().targetRAEstSRMHigh)));
                break;
            // Only reachable for positions beyond 8, which getItemCount never produces.
            default:
                break;
        }
    }

    /**
     * Holds a title view for every row and a subtitle view only for general rows, where it also
     * acts as the row's click handler.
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
                    // Every general row gets the listener, including the output rows 5 to 8, but
                    // onClick only acts on rows 1 to 3.
                    itemView.setOnClickListener(this);
                    break;
                case 1:
                    titleLabel = itemView.findViewById(R.id.titleView);
                    break;
            }
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition can return -1 (NO_POSITION) while a layout update is pending;
            // that value matches no case, so the tap is ignored.
            int index = getAdapterPosition();
            switch (index) {
                case 1:
                case 3:
                    showInputPrompt(index);
                    break;
                case 2:
                    showItemSelectorPrompt(index);
                    break;
            }
        }
    }

    /**
     * Asks for a number for row 1 or row 3, stores it in the matching field, then recalculates and
     * refreshes the list.
     */
    void showInputPrompt(final int position) {
        View view = LayoutInflater.from(parentActivity).inflate(R.layout.input_dialog, null);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(parentActivity);
        alertDialogBuilder.setView(view);
        final EditText editText = view.findViewById(R.id.edittext);
        // Row 1 allows a sign but no decimal point, so the target residual alkalinity is entered
        // as a whole number that may be negative; row 3 allows decimals but no sign.
        if (position == 1) {
            editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED);
        } else {
            editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        }

        // Because the dialog is not cancelable, back and outside taps do nothing, so it closes
        // only through OK or Cancel.
        alertDialogBuilder.setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        switch (position) {
                            case 1:
                                // The text is trimmed before it is passed to
                                // Constants.getValidDoubleInput, so surrounding spaces do not
                                // reach the parser.
                                Constants.brewStyle.getStep3Values().targetResidualAlkInput = Constants.getValidDoubleInput(editText.getText().toString().trim());
                                break;
                            case 3:
                                Constants.brewStyle.getStep3Values().mashWaterVolInput = Constants.getValidDoubleInput(editText.getText().toString().trim());
                                break;
                        }
                        // The outputs are recalculated before the refresh, so the rebind shows
                        // results that match the new input.
                        Constants.brewStyle.calculateStep3Output();
                        notifyDataSetChanged();
                    }
                })
                .setNegativeButton("Cancel",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // Cancel closes the dialog without touching the stored values or
                                // the list.
                                dialog.cancel();
                            }
                        });
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    /**
     * Offers a single-choice list of units for row 2 and stores the chosen string as the water
     * input unit.
     */
    void showItemSelectorPrompt(final int position) {
        AlertDialog.Builder builderSingle = new AlertDialog.Builder(parentActivity);
        builderSingle.setTitle("Select Value");

        // CREATING ARRAY FOR LIST
        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(parentActivity, android.R.layout.select_dialog_singlechoice);
        // The order of the additions sets the index passed as `which`: 0 is "gallons" and 1 is
        // "liters". The chosen string is stored as is and shown verbatim in row 2.
        arrayAdapter.add("gallons");
        arrayAdapter.add("liters");

        builderSingle.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builderSingle.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
            @Override public void onClick(DialogInterface dialog, int which) {
                String strName = arrayAdapter.getItem(which);
                // Only position 2 writes a value, but the recalculation and refresh run on every
                // pick.
                if (position == 2) Constants.brewStyle.getStep3Values().waterInputUnit = strName;
                Constants.brewStyle.calculateStep3Output();
                notifyDataSetChanged();
            }
        });
        builderSingle.show();
    }

    @Override
    public int getItemCount() {
        // The count is fixed at 9: 2 headers, 3 inputs and 4 outputs, matching the cases in
        // onBindViewHolder.
        return 9;
    }
}
