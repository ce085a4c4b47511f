/*
 * Drives the sparge-water acidification screen as ten rows: a section header at 0, five editable
 * inputs at 1 to 5, a header at 6 and three computed outputs at 7 to 9. Tapping an input row opens
 * a dialog that writes into Constants.brewStyle.getStep8Values(), then calls
 * calculateStep8Output() and notifyDataSetChanged(), so the output rows show the new results. The
 * order matters: the values are written, then recalculated, then the rows are rebound, and each
 * bind reads the shared object again.
 */
package com.talnolia.brewingwateradjustment.Step8;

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

public class Step8ListAdapter extends RecyclerView.Adapter<Step8ListAdapter.ViewHolder> {

    StepsListingActivity parentActivity;

    public Step8ListAdapter(StepsListingActivity parentActivity) {

        this.parentActivity = parentActivity;

    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // The view type comes from getItemViewType: 0 is a general title-plus-subtitle cell and
        // anything else is a section header; the type is passed on so the holder looks up only the
        // views its layout has.
        if (viewType == 0) {

            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_general, parent, false);
            return new ViewHolder(view, viewType);
        } else {

            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_section, parent, false);
            return new ViewHolder(view, viewType);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        // Holders are recycled, so the subtitle color is reset to dark on every bind; without
        // this, an output row could keep the accent color an input row set earlier. Header holders
        // have no subtitle view, hence the null check.
        if (holder.subTitleLabel != null) {

            holder.subTitleLabel.setTextColor(parentActivity.getResources().getColor(android.R.color.background_dark));
        }

        switch (position) {

            case 0:
                holder.titleLabel.setText("Input Data");
                break;

            case 1:
                // The accent color marks rows 1 to 5 as inputs that can be tapped.
                holder.subTitleLabel.setTextColor(parentActivity.getResources().getColor(R.color.colorAccent));
                holder.titleLabel.setText("Target Sparge Water pH @ 20C");
                holder.subTitleLabel.setText(String.format("%.1f", Constants.brewStyle.getStep8Values().targetSpargeWaterInput));
                break;

            case 2:
                holder.subTitleLabel.setTextColor(parentActivity.getResources().getColor(R.color.colorAccent));
                holder.titleLabel.setText("Water Input Unit");
                holder.subTitleLabel.setText(Constants.brewStyle.getStep8Values().waterInputUnit);
                break;

            case 3:
                holder.subTitleLabel.setTextColor(parentActivity.getResources().getColor(R.color.colorAccent));
                holder.titleLabel.setText("Sparge Water Volume");
                holder.subTitleLabel.setText(String.format("%.1f", Constants.brewStyle.getStep8Values().spargeWaterVolumeInput));
                break;

            case 4:
                holder.subTitleLabel.setTextColor(parentActivity.getResources().getColor(R.color.colorAccent));
                holder.titleLabel.setText("Select Acid");
                holder.subTitleLabel.setText(Constants.brewStyle.getStep8Values().spargeWaterAcidification);
                break;

            case 5:
                holder.subTitleLabel.setTextColor(parentActivity.getResources().getColor(R.color.colorAccent));
                holder.titleLabel.setText("Sparge Water Addition (ml)");
                holder.subTitleLabel.setText(String.format("%.1f", Constants.brewStyle.getStep8Values().spargeWaterAdditionInput));
                break;

            case 6:
                holder.titleLabel.setText("Output Data");
                break;

            case 7:
                holder.titleLabel.setText("Raw Source Water pH @ 20C");
                holder.subTitleLabel.setText(String.format("%.1f", Constants.brewStyle.getStep8Values().rawSourceWaterpH));
                break;

            case 8:
                holder.titleLabel.setText("Est. Acid Addition (ml)");
                holder.subTitleLabel.setText(String.format("%.1f", Constants.brewStyle.getStep8Values().estAcidAddition));
                break;

            case 9:
                holder.titleLabel.setText("Remaining Alkalinity    (as CaCO3)");
                holder.subTitleLabel.setText(String.format("%.1f", Constants.brewStyle.getStep8Values().remainingAlkalinity));
                break;
        }
    }

    /**
     * Opens a numeric dialog for the input at position 1 (target pH), 3 (volume) or 5 (addition).
     * On OK the trimmed text goes through Constants.getValidDoubleInput into the matching field;
     * for any other position nothing is stored, but the recalculation and refresh still run.
     */
    void showInputPrompt(final int position) {

        LayoutInflater inflater = LayoutInflater.from(parentActivity);
        // The root is null because the dialog, not this list, will host the inflated view.
        final View view = inflater.inflate(R.layout.input_dialog, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(parentActivity);
        builder.setView(view);

        final EditText editText = view.findViewById(R.id.edittext);

        // The keyboard allows digits and a decimal point; no signed flag is set, so a minus sign
        // cannot be typed.
        editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);

        // With setCancelable(false), tapping outside or pressing back does not close the dialog,
        // so only OK or Cancel can end it.
        builder.setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {

                switch (position) {

                    case 1:
                        Constants.brewStyle.getStep8Values().targetSpargeWaterInput = Constants.getValidDoubleInput(editText.getText().toString().trim());
                        break;
                    case 3:
                        Constants.brewStyle.getStep8Values().spargeWaterVolumeInput = Constants.getValidDoubleInput(editText.getText().toString().trim());
                        break;
                    case 5:
                        Constants.brewStyle.getStep8Values().spargeWaterAdditionInput = Constants.getValidDoubleInput(editText.getText().toString().trim());
                        break;
                }

                // The step 8 outputs are recalculated before the list is refreshed, so rows 7 to 9
                // show values that match the new input.
                Constants.brewStyle.calculateStep8Output();
                notifyDataSetChanged();
            }
        })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Cancel closes the dialog without touching the stored value or
                        // recalculating.
                        dialog.cancel();
                    }
                });

        AlertDialog alertDialog = builder.create();

        alertDialog.show();
    }

    /**
     * Shows a single-choice list of water units. A tap stores the chosen text in waterInputUnit
     * only when the position is 2, then recalculates and refreshes the list.
     */
    void showItemSelectorPrompt(final int position) {

        final AlertDialog.Builder builder = new AlertDialog.Builder(parentActivity);
        builder.setTitle("Select Value");

        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(parentActivity, android.R.layout.select_dialog_singlechoice);
        arrayAdapter.add("gallons");
        arrayAdapter.add("liters");

        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String selectedString = arrayAdapter.getItem(which);

                // Only position 2 stores anything; any other position still triggers the
                // recalculation and refresh below.
                switch (position) {
                    case 2:
                        Constants.brewStyle.getStep8Values().waterInputUnit = selectedString;
                }

                Constants.brewStyle.calculateStep8Output();
                notifyDataSetChanged();
            }
        });
        builder.show();
    }

    /**
     * Shows a single-choice list of five acid names. A tap stores the chosen string in
     * spargeWaterAcidification when the position is 4, then recalculates and refreshes. The first
     * entry is the same as the default in Step8Values.
     */
    void showAcidItemSelectorPrompt(final int position) {

        final AlertDialog.Builder builder = new AlertDialog.Builder(parentActivity);
        builder.setTitle("Select Value");

        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(parentActivity, android.R.layout.select_dialog_singlechoice);
        arrayAdapter.add("10% Hydrochloric");
        arrayAdapter.add("37% Hydrochloric");
        arrayAdapter.add("10% Phosphoric");
        arrayAdapter.add("88% Lactic");
        arrayAdapter.add("10% Sulfuric");

        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        // The stored value is the displayed text itself, found by list index through the adapter.
        builder.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String selectedString = arrayAdapter.getItem(which);

                switch (position) {
                    case 4:
                        Constants.brewStyle.getStep8Values().spargeWaterAcidification = selectedString;
                }

                Constants.brewStyle.calculateStep8Output();
                notifyDataSetChanged();
            }
        });
        builder.show();
    }

    @Override
    public int getItemCount() {
        return 10;
    }

    @Override
    public int getItemViewType(int position) {

        // Rows 0 and 6 are section headers (type 1), which bind only a title; every other row is a
        // general cell (type 0). This must agree with the headers in onBindViewHolder.
        switch (position) {

            case 0:
            case 6:
                return 1;
            default:
                return 0;
        }
    }

    /**
     * Only general cells get a click listener, so header rows ignore taps.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView titleLabel;
        TextView subTitleLabel;

        public ViewHolder(View itemView, int viewType) {
            super(itemView);

            // Section cells have no subtitle view, so subTitleLabel stays null for them, which the
            // null check in onBindViewHolder relies on.
            switch (viewType) {

                case 0:
                    titleLabel = itemView.findViewById(R.id.titleView);
                    subTitleLabel = itemView.findViewById(R.id.subtitleView);
                    itemView.setOnClickListener(this);
                    break;

                case 1:
                    titleLabel = itemView.findViewById(R.id.titleView);
                    break;
            }
        }

        @Override
        public void onClick(View v) {

            // getAdapterPosition() can be NO_POSITION (-1) while the list is being laid out; that
            // matches no case, so the tap does nothing.
            int pos = getAdapterPosition();

            // Positions 1, 3 and 5 take typed numbers, 2 picks a unit and 4 picks an acid; output
            // rows 7 to 9 match no case and do nothing when tapped.
            switch (pos) {

                case 1:
                case 3:
                case 5:
                    showInputPrompt(pos);
                    break;

                case 2:
                    showItemSelectorPrompt(pos);
                    break;

                case 4:
                    showAcidItemSelectorPrompt(pos);
                    break;
            }
        }
    }
}
