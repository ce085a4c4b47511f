/*
 * Builds the step 1 screen. The first row names the selected brew style and opens a picker when
 * tapped. The other eight rows show that style's suggested mineral and colour values from the
 * shared Constants.brewStyle. Each time the picker opens, setUpBrewStyles re-reads the bundled
 * JSON asset into two lists whose positions line up. One list holds the BrewStyle objects and the
 * other holds their display names. On "Done", the chosen style's values are copied into
 * Constants.brewStyle, which the later steps also read, and all rows are rebound.
 */
package com.talnolia.brewingwateradjustment.Step1;

import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talnolia.brewingwateradjustment.R;
import com.talnolia.brewingwateradjustment.Root.BrewStyle;
import com.talnolia.brewingwateradjustment.Root.Constants;
import com.talnolia.brewingwateradjustment.Root.StepsListingActivity;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Step1ListAdapter extends RecyclerView.Adapter<Step1ListAdapter.ViewHolder> {

    StepsListingActivity parentActivity;
    /**
     * Parallel to beerNames: index i in the dialog list is the style at brewStyles.get(i).
     */
    private ArrayList<BrewStyle> brewStyles;
    private List<String> beerNames;
    /**
     * The dialog selection, starting at 0. It is kept between openings of the picker, so the
     * previous choice stays pre-selected for as long as this adapter lives.
     */
    int checkedItem;

    public Step1ListAdapter(StepsListingActivity activity) {
        parentActivity = activity;
        brewStyles = new ArrayList<>();
        beerNames = new ArrayList<>();
    }

    @Override
    @NonNull
    public Step1ListAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.cell_general, parent, false);
        return new Step1ListAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Step1ListAdapter.ViewHolder holder, int position) {
        // Every bind first resets the subtitle to the dark colour. Without this, a recycled holder
        // that last showed row 0 would keep the accent colour on a value row.
        holder.subTitleLabel.setTextColor(parentActivity.getResources().getColor(android.R.color.background_dark));
        switch(position) {

            case 0:
                holder.subTitleLabel.setTextColor(parentActivity.getResources().getColor(R.color.colorAccent));
                // An empty style name means nothing has been picked yet, so the row shows the
                // placeholders "Brew Style" and "Select" instead of the name and "Change".
                holder.titleLabel.setText(Constants.brewStyle.getSTYLELIST().isEmpty() ? "Brew Style" : Constants.brewStyle.getSTYLELIST());
                holder.subTitleLabel.setText(Constants.brewStyle.getSTYLELIST().isEmpty() ? "Select" : "Change");
                break;
            case 1:
                // Rows 1 to 8 show values already stored on the shared style, so they only change
                // after refreshSuggestedValues and a rebind.
                holder.titleLabel.setText("Calcium (ppm)");
                holder.subTitleLabel.setText(Constants.brewStyle.getCa());
                break;
            case 2:
                holder.titleLabel.setText("Magnesium (ppm)");
                holder.subTitleLabel.setText(Constants.brewStyle.getMg());
                break;
            case 3:
                holder.titleLabel.setText("Alkalinity as CaCO3");
                holder.subTitleLabel.setText(Constants.brewStyle.getTotalAlk());
                break;
            case 4:
                holder.titleLabel.setText("Sulfate (ppm)");
                holder.subTitleLabel.setText(Constants.brewStyle.getSO4());
                break;
            case 5:
                holder.titleLabel.setText("Chloride (ppm)");
                holder.subTitleLabel.setText(Constants.brewStyle.getCl());
                break;
            case 6:
                holder.titleLabel.setText("Sodium (ppm)");
                holder.subTitleLabel.setText(Constants.brewStyle.getNa());
                break;
            case 7:
                holder.titleLabel.setText("Residual Alkalinity");
                holder.subTitleLabel.setText(Constants.brewStyle.getRA());
                break;
            case 8:
                holder.titleLabel.setText("Color (SRM)");
                holder.subTitleLabel.setText(Constants.brewStyle.getSRM());
                break;
        }
    }

    private void displaySingleSelectionDialog() {
        // The style lists are rebuilt before each display, so the dialog always reflects the
        // asset's current contents.
        setUpBrewStyles();
        AlertDialog.Builder builder = new AlertDialog.Builder(parentActivity);
        builder.setTitle("Select Brew Style");
        String[] beerNameArray = new String[beerNames.size()];
        beerNames.toArray(beerNameArray);

        // The name array is built from beerNames in the same order, which keeps "which" usable as
        // an index into brewStyles.
        builder.setSingleChoiceItems(
                beerNameArray, checkedItem, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Tapping a name only records the choice; nothing is applied until "Done".
                        checkedItem = which;
                    }
                });

        builder.setPositiveButton("Done",new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // Uses the last tapped position, or the remembered or initial 0 if the user
                // pressed "Done" without tapping.
                BrewStyle newStyle = brewStyles.get(checkedItem);
                // The values are copied into the existing shared object rather than replacing the
                // reference, so screens holding Constants.brewStyle see the new suggestions.
                Constants.brewStyle.refreshSuggestedValues(newStyle);
                // Rebinds all nine rows, so both the style name in row 0 and the eight values
                // update.
                notifyDataSetChanged();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    // Loads the style list from the bundled JSON asset
    private void setUpBrewStyles() {
        // Clearing first stops repeated openings of the dialog from appending duplicate styles.
        brewStyles.clear();
        beerNames.clear();
        try {
            InputStream is = parentActivity.getAssets().open("convertcsv.json");
            // The whole asset is read into a single buffer sized by available(), then decoded as
            // UTF-8 before parsing as a JSON array.
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            String json = new String(buffer, "UTF-8");
            JSONArray jsonArray = new JSONArray(json);
            for(int i = 0; i<jsonArray.length(); i++)
            {
                JSONObject dictionary = jsonArray.getJSONObject(i);
                BrewStyle style = new BrewStyle();
                // Keys missing from an entry fall back to "" for text fields and 0 for the plus
                // and minus ints, so incomplete entries still produce a style.
                style.setSTYLELIST(dictionary.optString("STYLE LIST",""));
                style.setSRM(dictionary.optString("SRM", ""));
                style.setSRMPlus(dictionary.optInt("SRM_plus", 0));
                style.setSRMMinus(dictionary.optInt("SRM_minus", 0));
                style.setCa(dictionary.optString("Ca", ""));
                style.setCaPlus(dictionary.optInt("Ca_plus", 0));
                style.setCaMinus(dictionary.optInt("Ca_minus", 0));
                style.setMg(dictionary.optString("Mg", ""));
                style.setMgPlus(dictionary.optInt("Mg_plus", 0));
                style.setMgMinus(dictionary.optInt("Mg_minus", 0));
                style.setTotalAlk(dictionary.optString("Total Alk", ""));
                style.setAlkPlus(dictionary.optInt("Alk_plus", 0));
                style.setAlkMinus(dictionary.optInt("Alk_minus", 0));
                style.setSO4(dictionary.optString("SO4", ""));
                style.setSO4Plus(dictionary.optInt("SO4_plus", 0));
                style.setSO4Minus(dictionary.optInt("SO4_minus", 0));
                style.setCl(dictionary.optString("Cl", ""));
                style.setClPlus(dictionary.optInt("Cl_plus", 0));
                style.setClMinus(dictionary.optInt("Cl_minus", 0));
                style.setNa(dictionary.optString("Na", ""));
                style.setNaPlus(dictionary.optInt("Na_plus", 0));
                style.setNaMinus(dictionary.optInt("Na_minus", 0));
                style.setRA(dictionary.optString("RA", ""));
                style.setRAPlus(dictionary.optInt("RA_plus", 0));
                style.setRAMinus(dictionary.optInt("RA_minus", 0));

                brewStyles.add(style);
                beerNames.add(style.getSTYLELIST());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener  {

        TextView titleLabel;
        TextView subTitleLabel;

        public ViewHolder(View itemView) {
            super(itemView);
            titleLabel = itemView.findViewById(R.id.titleView);
            subTitleLabel = itemView.findViewById(R.id.subtitleView);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v)
        {
            // Only the first row (the brew style) responds to taps; the value rows ignore them.
            if(getAdapterPosition() == 0)
            {
                displaySingleSelectionDialog();
            }
        }
    }

    @Override
    public int getItemCount() {
        // Nine rows: the style row plus the eight values bound in cases 1 to 8.
        return 9;
    }
}
