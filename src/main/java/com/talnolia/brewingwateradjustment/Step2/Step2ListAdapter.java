/*
 * Drives a fixed 17-row list for entering source-water data. Rows 1 to 8 show editable inputs
 * taken from the shared Constants.brewStyle.getStep2Values() object, row 9 is a section header,
 * and rows 10 to 16 show derived diagnostics. Tapping an input row opens either a numeric dialog
 * or, for row 3, a two-choice picker. Confirming writes into that shared Step2Values, calls
 * calculateStep2Output, then notifyDataSetChanged so every row rebinds with fresh results. Row
 * indices are hard-coded in onClick, onBindViewHolder, getItemViewType and the dialogs, so all of
 * them must change together.
 */
package com.talnolia.brewingwateradjustment.Step2;

import android.content.DialogInterface;
import android.graphics.Typeface;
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

public class Step2ListAdapter extends RecyclerView.Adapter<Step2ListAdapter.ViewHolder>{

    /**
     * Supplies the context for inflating dialogs, building AlertDialogs and reading colour
     * resources.
     */
    StepsListingActivity parentActivity;
    /**
     * Inner (non-static) class, so onClick can call the adapter's dialog methods directly.
     */
    public class ViewHolder extends  RecyclerView.ViewHolder implements View.OnClickListener{

        TextView titleLabel;
        TextView subTitleLabel;

        public ViewHolder(View itemView, int viewType) {
            super(itemView);

            // Type 0 (cell_general) has a title and a subtitle and is clickable. Type 1
            // (cell_section) binds only a title, so subTitleLabel stays null and the row gets no
            // click listener.
            switch (viewType){

                case 0 :
                    titleLabel = itemView.findViewById(R.id.titleView);
                    subTitleLabel = itemView.findViewById(R.id.subtitleView);
                    itemView.setOnClickListener(this);
                    break;

                case 1 :
                    titleLabel = itemView.findViewById(R.id.titleView);
                    break;

                default:
                    break;

            }


        }

        @Override
        public void onClick(View v) {

            // RecyclerView returns NO_POSITION (-1) while a holder is mid-update; that value
            // reaches the default branch and the tap is ignored.
            int itemPosition = getAdapterPosition();

            // Rows 0 and 10 to 16 are display-only and fall through to default. Row 9 never
            // arrives here because section holders have no listener.
            switch (itemPosition){

                case 1 :
                case 2 :
                case 4 :
                case 5 :
                case 6 :
                case 7 :
                case 8 :
                    showInputPrompt(itemPosition);
                    break;
                // Row 3 picks the unit of row 4 rather than a number, so it uses a list picker
                // instead of a text prompt.
                case 3 :
                    showItemSelectorPrompt(itemPosition);
                    break;


                default:
                    break;
            }

        }
    }

    public Step2ListAdapter(StepsListingActivity parentActivity){

        this.parentActivity = parentActivity;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view;

        if(viewType ==0){

            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_general, parent, false);
            return new ViewHolder(view, viewType);

        }else {

            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_section, parent, false);
            return new ViewHolder(view, viewType);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        // Holders are recycled, so the subtitle colour and title typeface set for an earlier row
        // must be reset here. Otherwise bold or accent styling would leak onto the diagnostic
        // rows. The null check skips the section cell, which has no subtitle.
        if(holder.subTitleLabel != null)
            holder.subTitleLabel.setTextColor(parentActivity.getResources().getColor(android.R.color.background_dark));
        holder.titleLabel.setTypeface(Typeface.DEFAULT);

        switch (position){

            // Row 0 is a bold heading, but it uses the general cell, so it still has a subtitle.
            case 0 :

                holder.subTitleLabel.setTextColor(parentActivity.getResources().getColor(R.color.colorAccent));
                holder.titleLabel.setTypeface(Typeface.DEFAULT_BOLD);
                holder.titleLabel.setText("Source Water");
                holder.subTitleLabel.setText("BrewLab\u00ae Data");
                break;

            case 1 :

                holder.subTitleLabel.setTextColor(parentActivity.getResources().getColor(R.color.colorAccent));
                holder.titleLabel.setText("Calcium (ppm)");
                // String.format uses the default locale, so the decimal separator may be a comma
                // on some devices.
                holder.subTitleLabel.setText( String.format("%.1f", Constants.brewStyle.getStep2Values().calciumInput));
                break;

            case 2 :
                holder.subTitleLabel.setTextColor(parentActivity.getResources().getColor(R.color.colorAccent));
                holder.titleLabel.setText("Magnesium (ppm)");
                holder.subTitleLabel.setText( String.format("%.1f", Constants.brewStyle.getStep2Values().magnesiumInput));
                break;

            case 3 :
                holder.subTitleLabel.setTextColor(parentActivity.getResources().getColor(R.color.colorAccent));
                holder.titleLabel.setText("Choose Bicarbonate or Alkalinity");
                holder.subTitleLabel.setText( Constants.brewStyle.getStep2Values().bicarbAlkSelector);
                break;

            case 4 :
                holder.subTitleLabel.setTextColor(parentActivity.getResources().getColor(R.color.colorAccent));
                // The title echoes the chosen unit, so it reads "Alkalinity as CaCO3" or
                // "Bicarbonate" depending on row 3.
                holder.titleLabel.setText(Constants.brewStyle.getStep2Values().bicarbAlkSelector);
                holder.subTitleLabel.setText( String.format("%.1f", Constants.brewStyle.getStep2Values().bicarbAlkInput));
                break;

            case 5 :
                holder.subTitleLabel.setTextColor(parentActivity.getResources().getColor(R.color.colorAccent));
                holder.titleLabel.setText("Sulfate (ppm)");
                holder.subTitleLabel.setText( String.format("%.1f", Constants.brewStyle.getStep2Values().sulfateInput));
                break;

            case 6 :
                holder.subTitleLabel.setTextColor(parentActivity.getResources().getColor(R.color.colorAccent));
                holder.titleLabel.setText("Chloride (ppm)");
                holder.subTitleLabel.setText( String.format("%.1f", Constants.brewStyle.getStep2Values().chlorideInput));
                break;

            case 7 :
                holder.subTitleLabel.setTextColor(parentActivity.getResources().getColor(R.color.colorAccent));
                holder.titleLabel.setText("Sodium (ppm)");
                holder.subTitleLabel.setText( String.format("%.1f", Constants.brewStyle.getStep2Values().sodiumInput));
                break;

            case 8 :
                holder.subTitleLabel.setTextColor(parentActivity.getResources().getColor(R.color.colorAccent));
                holder.titleLabel.setText("Water pH");
                holder.subTitleLabel.setText( String.format("%.1f", Constants.brewStyle.getStep2Values().waterPHInput));
                break;

            // Only the title is set here, because the section holder's subTitleLabel is null.
            case 9 :
                holder.titleLabel.setTypeface(Typeface.DEFAULT_BOLD);
                holder.titleLabel.setText("Source Data Diagnostics");
                break;

            // Rows 10 to 16 keep the dark subtitle colour from the reset above, not the accent
            // colour, which sets the computed outputs apart from the editable inputs.
            case 10 :
                holder.titleLabel.setText("Cation Sum");
                holder.subTitleLabel.setText( String.format("%.1f", Constants.brewStyle.getStep2Values().cationSum));
                break;

            case 11 :
                holder.titleLabel.setText("Anion Sum");
                holder.subTitleLabel.setText( String.format("%.1f", Constants.brewStyle.getStep2Values().anionSum));
                break;

            case 12 :
                holder.titleLabel.setText("Residual Alkalinity as CaCO3");
                // getRoundedIntValue's result is printed with "%d", so it must be an integral
                // type.
                holder.subTitleLabel.setText( String.format("%d", Constants.getRoundedIntValue(Constants.brewStyle.getStep2Values().residualAlkalinity)));
                break;

            case 13 :
                holder.titleLabel.setText("Sulfate to Chloride ratio");
                holder.subTitleLabel.setText( String.format("%.1f", Constants.brewStyle.getStep2Values().sulfateChlorideRatio));
                break;

            case 14 :
                holder.titleLabel.setText("Est SRM Low");
                holder.subTitleLabel.setText( String.format("%d", Constants.getRoundedIntValue(Constants.brewStyle.getStep2Values().estSRMLow)));
                break;

            case 15 :
                holder.titleLabel.setText("Est SRM High");
                holder.subTitleLabel.setText( String.format("%d", Constants.getRoundedIntValue(Constants.brewStyle.getStep2Values().estSRMHigh)));
                break;

            case 16 :
                holder.titleLabel.setText("Total Dissolved Solids");

                // TDS is computed on every bind and never stored in Step2Values.
                holder.subTitleLabel.setText( String.format("%.1f", getTDS()));
                break;

            default:
                break;

        }

    }

    /**
     * Sums calcium, magnesium, sodium, sulfate, chloride and the bicarbonate figure. Example: Ca
     * 50, Mg 10, Na 20, SO4 40, Cl 30 and an alkalinity of 100 as CaCO3 gives 100*61/50 = 122, so
     * the total is 272.
     */
    double getTDS(){

        double alkInput = Constants.brewStyle.getStep2Values().bicarbAlkInput;

        // Convert alkalinity as CaCO3 to bicarbonate
        if(Constants.brewStyle.getStep2Values().bicarbAlkSelector.equalsIgnoreCase("Alkalinity as CaCO3")){
            // Scales by 61/50 = 1.22. Any other selector value, including "Bicarbonate", is added
            // unchanged.
            alkInput = (alkInput * 61)/50;
        }
        double totalDS = Constants.brewStyle.getStep2Values().calciumInput + Constants.brewStyle.getStep2Values().magnesiumInput + Constants.brewStyle.getStep2Values().sodiumInput +Constants.brewStyle.getStep2Values().sulfateInput +
                Constants.brewStyle.getStep2Values().chlorideInput + alkInput;

        return totalDS;
    }

    @Override
    public int getItemCount() {
        // Must equal the number of rows handled in onBindViewHolder (0 to 16); a larger count
        // would show blank default cells.
        return 17;
    }

    @Override
    public int getItemViewType(int position) {

        // Row 9 is the only section header; every other row uses the general cell with a subtitle.
        if(position == 9)
            return 1;
        else
            return 0;
    }


    /**
     * Opens a numeric prompt for one input row. setCancelable(false) means the dialog closes only
     * through OK or Cancel. The input type allows digits and a decimal point but no sign.
     */
    void showInputPrompt(final int position){

        LayoutInflater layoutInflaterAndroid = LayoutInflater.from(parentActivity);
        View mView = layoutInflaterAndroid.inflate(R.layout.input_dialog, null);
        AlertDialog.Builder alertDialogBuilderUserInput = new AlertDialog.Builder(parentActivity);
        alertDialogBuilderUserInput.setView(mView);

        final EditText editText = mView.findViewById(R.id.edittext);
        editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        alertDialogBuilderUserInput
                .setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogBox, int id) {

                        // Row 3 never calls this method, and the default branch writes nothing.
                        // Even so, the code after the switch still recomputes and refreshes.
                        switch (position){

                            case 1:
                                // The trimmed text goes through Constants.getValidDoubleInput
                                // before it replaces the stored value.
                                Constants.brewStyle.getStep2Values().calciumInput = Constants.getValidDoubleInput(editText.getText().toString().trim());
                                break;

                            case 2:
                                Constants.brewStyle.getStep2Values().magnesiumInput = Constants.getValidDoubleInput(editText.getText().toString().trim());
                                break;

                            case 4:
                                Constants.brewStyle.getStep2Values().bicarbAlkInput = Constants.getValidDoubleInput(editText.getText().toString().trim());
                                break;

                            case 5:
                               Constants.brewStyle.getStep2Values().sulfateInput = Constants.getValidDoubleInput(editText.getText().toString().trim());
                                break;

                            case 6:
                                Constants.brewStyle.getStep2Values().chlorideInput = Constants.getValidDoubleInput(editText.getText().toString().trim());
                                break;

                            case 7:
                                Constants.brewStyle.getStep2Values().sodiumInput = Constants.getValidDoubleInput(editText.getText().toString().trim());
                                break;

                            case 8:
                                Constants.brewStyle.getStep2Values().waterPHInput = Constants.getValidDoubleInput(editText.getText().toString().trim());
                                break;

                            default:
                                break;
                        }

                        // Recalculation must come before the refresh, or rows 10 to 16 would show
                        // values derived from the old input.
                        Constants.brewStyle.calculateStep2Output();
                        notifyDataSetChanged();
                    }
                })

                .setNegativeButton("Cancel",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialogBox, int id) {
                                // Cancel leaves Step2Values untouched and skips recalculation.
                                dialogBox.cancel();
                            }
                        });

        AlertDialog alertDialogAndroid = alertDialogBuilderUserInput.create();
        alertDialogAndroid.show();
    }



    /**
     * Offers the two unit labels for row 4. These strings are also what getTDS compares against
     * (case-insensitively) and what Step2Values uses as its default, so all three must match.
     */
    void showItemSelectorPrompt(final int position){

        AlertDialog.Builder builderSingle = new AlertDialog.Builder(parentActivity);
        builderSingle.setTitle("Select Value");
        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(parentActivity, android.R.layout.select_dialog_singlechoice);
        arrayAdapter.add("Alkalinity as CaCO3");
        arrayAdapter.add("Bicarbonate");

        builderSingle.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        // which is the index of the tapped entry in arrayAdapter: 0 for alkalinity, 1 for
        // bicarbonate.
        builderSingle.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String strName = arrayAdapter.getItem(which);

                // Only row 3 stores the choice. The numeric value in bicarbAlkInput is kept as is
                // and is simply read in the new unit.
                if(position == 3){

                    Constants.brewStyle.getStep2Values().bicarbAlkSelector = strName;

                }

                // Recomputes the derived values and rebinds all rows, so both the title of row 4
                // and the diagnostics reflect the new unit.
                Constants.brewStyle.calculateStep2Output();
                notifyDataSetChanged();

            }
        });
        builderSingle.show();
    }
}
