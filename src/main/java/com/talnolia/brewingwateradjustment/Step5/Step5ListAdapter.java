/*
 * Shows the salt-addition step as a fixed 17-row list. It has two section headers, six editable
 * salt amounts in grams and nine computed water values, and each row reads the shared
 * Constants.brewStyle step-5 values whenever it is bound. Tapping an input row opens a numeric
 * dialog. On OK the typed value goes through Constants.getValidDoubleInput into the matching
 * field, Constants.brewStyle.calculateStep5Output recomputes the outputs, and notifyDataSetChanged
 * redraws every row. Row positions tie getItemCount, getItemViewType, onBindViewHolder, the click
 * filter and the dialog's write-back together, so adding or moving a row means changing all five
 * together.
 */
package com.talnolia.brewingwateradjustment.Step5;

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

/**
 * Position layout: 0 and 7 are headers, 1 to 6 are salt inputs, and 8 to 16 are outputs.
 */
public class Step5ListAdapter extends RecyclerView.Adapter<Step5ListAdapter.ViewHolder> {

    /**
     * Supplies the resources for label colors and the Context used to inflate the dialog layout
     * and build the dialog.
     */
    StepsListingActivity parentActivity;
    public Step5ListAdapter(StepsListingActivity parentActivity) {
        this.parentActivity = parentActivity;
    }

    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        //Getting Ready for Inflate the Xml File
        View view ;

        // viewType comes from getItemViewType: 0 for data rows and 1 for the two headers. Any
        // other value would also get a header cell.
        if (viewType == 0)
        {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_general, parent, false);
            // Data cells get both labels and a click listener in ViewHolder.
            return new ViewHolder(view, viewType);
        }
        else
        {
            // Section header cell
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_section, parent, false);
            // For this type ViewHolder leaves subTitleLabel null and registers no click listener,
            // so headers cannot be tapped.
            return new ViewHolder(view, viewType);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        // Header holders have no subtitle, so the color reset is skipped for them.
        if (holder.subTitleLabel != null)
        {
            // Holders are recycled, so a cell last bound as an accent-colored input row may come
            // back as an output row. Resetting to the dark color first means only the input cases
            // below switch it back to the accent.
            holder.subTitleLabel.setTextColor(parentActivity.getResources().getColor(android.R.color.background_dark));
        }

        // Each case must match that position's view type. Header cases touch only titleLabel,
        // since subTitleLabel is null there, and data cases set both.
        switch (position)
        {
            case 0 : holder.titleLabel.setText("Salt Additions (grams)");
                break;
            // The accent color marks the six rows the user can tap to edit.
            case 1 : holder.subTitleLabel.setTextColor(parentActivity.getResources().getColor(R.color.colorAccent));
                holder.titleLabel.setText("Gypsum  CaSO4 *2H2O");
                // Inputs show one decimal place with the default locale's separator and half-up
                // rounding; for example, 1.25 grams shows as "1.3".
                holder.subTitleLabel.setText(String.format("%.1f", Constants.brewStyle.getStep5Values().gypsumInput));
                break;
            case 2 : holder.subTitleLabel.setTextColor(parentActivity.getResources().getColor(R.color.colorAccent));
                holder.titleLabel.setText("Calcium Chloride  CaCl2*2H2O");
                holder.subTitleLabel.setText(String.format("%.1f", Constants.brewStyle.getStep5Values().calciumChlorideInput));
                break;
            case 3 : holder.subTitleLabel.setTextColor(parentActivity.getResources().getColor(R.color.colorAccent));
                holder.titleLabel.setText("Epsom Salt  MgSO4 *7H2O");
                holder.subTitleLabel.setText(String.format("%.1f", Constants.brewStyle.getStep5Values().epsomSaltInput));
                break;
            case 4 : holder.subTitleLabel.setTextColor(parentActivity.getResources().getColor(R.color.colorAccent));
                holder.titleLabel.setText("Calcium Hydroxide Ca(OH)2");
                holder.subTitleLabel.setText(String.format("%.1f", Constants.brewStyle.getStep5Values().calciumHydroxideInput));
                break;
            case 5 : holder.subTitleLabel.setTextColor(parentActivity.getResources().getColor(R.color.colorAccent));
                holder.titleLabel.setText("Baking Soda  NaHCO3");
                holder.subTitleLabel.setText(String.format("%.1f", Constants.brewStyle.getStep5Values().bakingSodaInput));
                break;
            case 6 : holder.subTitleLabel.setTextColor(parentActivity.getResources().getColor(R.color.colorAccent));
                holder.titleLabel.setText("Canning Salt  NaCl");
                holder.subTitleLabel.setText(String.format("%.1f", Constants.brewStyle.getStep5Values().canningSaltInput));
                break;
            case 7 : holder.titleLabel.setText("Salt Contributions (ppm)");
                break;
            case 8 : holder.titleLabel.setText("Calcium (ppm)");
                // Outputs are shown as whole numbers after Constants.getRoundedIntValue; the %d
                // pattern needs that call to return an integer type.
                holder.subTitleLabel.setText(String.format("%d", Constants.getRoundedIntValue(Constants.brewStyle.getStep5Values().calciumOutput)));
                break;
            case 9 : holder.titleLabel.setText("Magnesium (ppm)");
                holder.subTitleLabel.setText(String.format("%d", Constants.getRoundedIntValue(Constants.brewStyle.getStep5Values().magnesiumOutput)));
                break;
            case 10 : holder.titleLabel.setText("Alkalinity from Hydroxide");
                holder.subTitleLabel.setText(String.format("%d", Constants.getRoundedIntValue(Constants.brewStyle.getStep5Values().alkFromHydroxideOutput)));
                break;
            case 11 : holder.titleLabel.setText("Alkalinity from Bicarbonate");
                holder.subTitleLabel.setText(String.format("%d", Constants.getRoundedIntValue(Constants.brewStyle.getStep5Values().alkFromBicarbonateOutput)));
                break;
            case 12 : holder.titleLabel.setText("Sulfate (ppm)");
                holder.subTitleLabel.setText(String.format("%d", Constants.getRoundedIntValue(Constants.brewStyle.getStep5Values().sulfateOutput)));
                break;
            case 13 : holder.titleLabel.setText("Chloride (ppm)");
                holder.subTitleLabel.setText(String.format("%d", Constants.getRoundedIntValue(Constants.brewStyle.getStep5Values().chlorideOutput)));
                break;
            case 14 : holder.titleLabel.setText("Sodium (ppm)");
                holder.subTitleLabel.setText(String.format("%d", Constants.getRoundedIntValue(Constants.brewStyle.getStep5Values().sodiumOutput)));
                break;
            case 15 : holder.titleLabel.setText("Adjusted Residual Alkalinity as CaCO3");
                holder.subTitleLabel.setText(String.format("%d", Constants.getRoundedIntValue(Constants.brewStyle.getStep5Values().adjustedResidualAlkalinity)));
                break;
            case 16 : holder.titleLabel.setText("Adjusted Sulfate to Chloride Ratio");
                // Unlike the other outputs, the ratio is formatted like the inputs, to one decimal
                // place.
                holder.subTitleLabel.setText(String.format("%.1f", Constants.brewStyle.getStep5Values().adjustedSulfateToChlorideRatio));
                break;
        }
    }

    @Override
    public int getItemCount() {
        // Must equal the number of positions handled in onBindViewHolder, 0 to 16. Any extra row
        // would keep whatever text its recycled cell last showed.
        return 17;
    }

    @Override
    public int getItemViewType(int position) {

        // A default listed first is still legal Java: case labels are matched first, so only 0 and
        // 7 return 1.
        switch (position)
        {
            default: return 0;
            case 0 : return 1;
            case 7 : return 1;
        }
    }

    /**
     * One holder class serves both cell types. The constructor fills the labels according to
     * viewType and leaves subTitleLabel null for headers.
     */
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
                    // Only data cells get the listener, and onClick then narrows it to the input
                    // rows, so output rows ignore taps.
                    view.setOnClickListener(this);
                    break;
                case 1 :
                    titleLabel = view.findViewById(R.id.titleView);
                    break;
            }
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition returns RecyclerView.NO_POSITION (-1) while the layout is being
            // updated; that matches no case, so the tap does nothing.
            int position = getAdapterPosition();
            switch (position)
            {
                // Only the six salt input rows open the prompt. The position is passed on so the
                // OK handler knows which field to write.
                case 1:
                case 2:
                case 3:
                case 4:
                case 5:
                case 6:
                    //this is where to change how / where to do standard list item click events
                    showInputPrompt(position);
                    break;
            }
        }
    }

    /**
     * Builds a modal number-entry dialog for the salt input at position 1 to 6; the value is
     * applied only when OK is pressed.
     */
    void showInputPrompt(final int position) {

        // Get the layout inflater
        LayoutInflater inflater = LayoutInflater.from(parentActivity);
        // Inflated with a null root because the dialog, not a parent view group, hosts this view.
        View view = inflater.inflate(R.layout.input_dialog, null);

        // Build the alert dialog
        AlertDialog.Builder builder = new AlertDialog.Builder(parentActivity);
        builder.setView(view);

        // Set up the input
        final EditText editText = view.findViewById(R.id.edittext);
        // Allows digits and a decimal point but not a sign, so negative amounts cannot be typed.
        editText.setInputType(InputType.TYPE_CLASS_NUMBER |InputType.TYPE_NUMBER_FLAG_DECIMAL);

        // Set up the buttons
        builder.setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {

                    // Runs on OK. The builder is non-cancelable, so back presses and outside taps
                    // do not close the dialog; only OK or Cancel do.
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        //this is where to get input value once OK is pressed
                        switch (position)
                        {
                            // The position captured when the dialog opened picks the field, so
                            // this order must follow onBindViewHolder, from 1 (gypsum) to 6
                            // (canning salt).
                            case 1 : Constants.brewStyle.getStep5Values().gypsumInput = Constants.getValidDoubleInput(editText.getText().toString().trim());
                                break;
                            case 2 : Constants.brewStyle.getStep5Values().calciumChlorideInput = Constants.getValidDoubleInput(editText.getText().toString().trim());
                                break;
                            case 3 : Constants.brewStyle.getStep5Values().epsomSaltInput = Constants.getValidDoubleInput(editText.getText().toString().trim());
                                break;
                            case 4 : Constants.brewStyle.getStep5Values().calciumHydroxideInput = Constants.getValidDoubleInput(editText.getText().toString().trim());
                                break;
                            case 5 : Constants.brewStyle.getStep5Values().bakingSodaInput = Constants.getValidDoubleInput(editText.getText().toString().trim());
                                break;
                            case 6 : Constants.brewStyle.getStep5Values().canningSaltInput = Constants.getValidDoubleInput(editText.getText().toString().trim());
                                break;
                        }

                        // Recomputing after the field write and before notifyDataSetChanged lets
                        // the rebind read updated outputs. Reversing the order would show the
                        // previous results.
                        Constants.brewStyle.calculateStep5Output();
                        // A full refresh is used because one salt change can alter every output
                        // row from 8 to 16 as well as the edited input row.
                        notifyDataSetChanged();
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Cancel leaves every stored value as it was and skips the recalculation.
                        dialog.cancel();
                    }
                });

        AlertDialog dialog = builder.create();
        dialog.show();
    }
}
