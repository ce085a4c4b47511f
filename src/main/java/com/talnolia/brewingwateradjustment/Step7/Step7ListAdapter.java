/*
 * Shows a fixed, read-only list of eleven rows that compares the final water profile with the brew
 * style's suggested values. Every row is filled at bind time straight from the shared
 * Constants.brewStyle, so the adapter keeps no copy of its own and shows new numbers only after it
 * is bound again. Most rows pair a two-line title (final, suggested) with a two-line subtitle in
 * the same order. The last row's total is worked out on the fly by getTDS from the same step 7
 * outputs.
 */
package com.talnolia.brewingwateradjustment.Step7;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talnolia.brewingwateradjustment.R;
import com.talnolia.brewingwateradjustment.Root.Constants;
import com.talnolia.brewingwateradjustment.Root.StepsListingActivity;

public class Step7ListAdapter extends RecyclerView.Adapter<Step7ListAdapter.ViewHolder> {

    StepsListingActivity parentActivity;

    public Step7ListAdapter(StepsListingActivity parentActivity) {
        this.parentActivity = parentActivity;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // attachToRoot is false because RecyclerView attaches the cell itself; attaching here as
        // well would add the view twice.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_general,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        // The position alone picks the row, so these cases must cover exactly 0 to getItemCount()
        // - 1; a position with no case would keep whatever text a recycled holder last showed.
        switch (position) {

            case 0:
                holder.titleLabel.setText("Final Calcium (ppm)\n" + "Suggested Calcium (ppm)");
                // The subtitle is the rounded final value, a newline, then the style's suggested
                // value, so each line sits under the matching title line; %d needs an integral
                // argument, so the rounded value is what gets formatted rather than the raw
                // double.
                holder.subTitleLabel.setText(String.format("%d\n", Constants.getRoundedIntValue(Constants.brewStyle.getStep7Values().calciumOutput)) + Constants.brewStyle.getCa());
                break;
            case 1:
                holder.titleLabel.setText("Final Magnesium (ppm)\n" + "Suggested Magnesium (ppm)");
                holder.subTitleLabel.setText(String.format("%d\n", Constants.getRoundedIntValue(Constants.brewStyle.getStep7Values().magnesiumOutput)) +  Constants.brewStyle.getMg());
                break;
            case 2:
                holder.titleLabel.setText("Final Alkalinity as CaCO3\n" + "Suggested Alkalinity as CaCO3");
                holder.subTitleLabel.setText(String.format("%d\n", Constants.getRoundedIntValue(Constants.brewStyle.getStep7Values().alkFromBicarbonateOutput)) +  Constants.brewStyle.getTotalAlk());
                break;
            case 3:
                holder.titleLabel.setText("Final Sulfate (ppm)\n" + "Suggested Sulfate (ppm)");
                holder.subTitleLabel.setText(String.format("%d\n", Constants.getRoundedIntValue(Constants.brewStyle.getStep7Values().sulfateOutput)) +  Constants.brewStyle.getSO4());
                break;
            case 4:
                holder.titleLabel.setText("Final Chloride (ppm)\n" + "Suggested Chloride (ppm)");
                holder.subTitleLabel.setText(String.format("%d\n", Constants.getRoundedIntValue(Constants.brewStyle.getStep7Values().chlorideOutput)) + Constants.brewStyle.getCl() );
                break;
            case 5:
                holder.titleLabel.setText("Final Sodium (ppm)\n" + "Suggested Sodium (ppm)");
                holder.subTitleLabel.setText(String.format("%d\n", Constants.getRoundedIntValue(Constants.brewStyle.getStep7Values().sodiumOutput)) + Constants.brewStyle.getNa());
                break;
            case 6:
                holder.titleLabel.setText("Final Residual Alkalinity\n" + "Suggested Residual Alkalinity");
                holder.subTitleLabel.setText(String.format("%d\n", Constants.getRoundedIntValue(Constants.brewStyle.getStep7Values().adjustedResidualAlkalinity)) + Constants.brewStyle.getRA());
                break;
            case 7:
                holder.titleLabel.setText("Final Sulfate to Chloride Ratio");
                // The ratio keeps one decimal place and has no suggested value, so its title is a
                // single line; the trailing newline still leaves an empty second subtitle line.
                holder.subTitleLabel.setText(String.format("%.1f\n", Constants.brewStyle.getStep7Values().adjustedSulfateToChlorideRatio));
                break;
            case 8:
                holder.titleLabel.setText("Final Est. SRM Low\n" + "Suggested Est. SRM Low");
                holder.subTitleLabel.setText(String.format("%d\n", Constants.getRoundedIntValue(Constants.brewStyle.getStep7Values().estSRMLow)) + Constants.brewStyle.getSRMMinus());
                break;
            case 9:
                holder.titleLabel.setText("Final Est. SRM High\n" + "Suggested Est. SRM High");
                holder.subTitleLabel.setText(String.format("%d\n", Constants.getRoundedIntValue(Constants.brewStyle.getStep7Values().estSRMHigh)) + Constants.brewStyle.getSRMPlus());
                break;
            case 10:
                holder.titleLabel.setText("Total Dissolved Solids");
                // This is the only row whose subtitle is computed instead of read, and it has no
                // trailing newline.
                holder.subTitleLabel.setText(String.format("%.1f", getTDS()));
                break;
        }
    }

    /**
     * Adds up the five final ion concentrations and the final alkalinity expressed as bicarbonate,
     * reading every input from the step 7 outputs except the alkalinity unit, which comes from the
     * step 2 selector.
     */
    double getTDS() {

        double calciumMgPPM = Constants.brewStyle.getStep7Values().calciumOutput;
        double magnesiumMgPPM = Constants.brewStyle.getStep7Values().magnesiumOutput;
        double sodiumMgPPM = Constants.brewStyle.getStep7Values().sodiumOutput;
        double sulfateMgPPM = Constants.brewStyle.getStep7Values().sulfateOutput;
        double chlorideMgPPM = Constants.brewStyle.getStep7Values().chlorideOutput;

        // When step 2 reports alkalinity as CaCO3, it is scaled by 61/50 into bicarbonate terms;
        // any other selector text uses the value as it is. The double is multiplied first, so no
        // integer division happens: 100 becomes 100 * 61 / 50 = 122.0.
        double alkPPMAsHCO3 = Constants.brewStyle.getStep2Values().bicarbAlkSelector.equalsIgnoreCase("Alkalinity as CaCO3")
                ? Constants.brewStyle.getStep7Values().alkFromBicarbonateOutput * 61 / 50
                : Constants.brewStyle.getStep7Values().alkFromBicarbonateOutput;


        // For example, Ca 50, Mg 10, Na 20, SO4 100, Cl 50 and alkalinity 100 as CaCO3 give 50 +
        // 10 + 20 + 100 + 50 + 122 = 352.0, shown as "352.0".
        double targetTDS = calciumMgPPM + magnesiumMgPPM + sodiumMgPPM + sulfateMgPPM + chlorideMgPPM + alkPPMAsHCO3;

        return targetTDS;
    }

    @Override
    public int getItemCount() {
        // This must stay equal to the number of cases in onBindViewHolder (0 to 10).
        return 11;
    }

    /**
     * Holds the two text views of a cell_general cell so binding does not have to look them up
     * again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView titleLabel;
        TextView subTitleLabel;

        public ViewHolder(View itemView) {
            super(itemView);
            titleLabel = itemView.findViewById(R.id.titleView);
            subTitleLabel = itemView.findViewById(R.id.subtitleView);
        }
    }
}
