/*
 * Binds saved profiles from RecordsActivity's list into rows showing the name and rounded mineral
 * values. Each row's position is stored as a string tag on its delete icon and on its body.
 * Tapping the icon deletes that profile from the database and from the list. Tapping the body
 * copies the profile into the shared brewStyle, recalculates step 2 and closes the screen.
 */
package com.talnolia.brewingwateradjustment.Root;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talnolia.brewingwateradjustment.R;

public class RecordsListAdapter extends RecyclerView.Adapter<RecordsListAdapter.ViewHolder>{

    RecordsActivity parentActivity;

    public RecordsListAdapter(RecordsActivity parentActivity) {
        this.parentActivity = parentActivity;
    }

    @Override
    public int getItemCount() {
        // Reads the activity's list directly, so removals made by the click handlers change the
        // count.
        return parentActivity.recordItems.size();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View cell = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_records, parent, false);
        return new ViewHolder(cell);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        SourceDataEntryItem item = parentActivity.recordItems.get(position);

        holder.titleLabel.setText(item.entryname);

        // Minerals go through getRoundedIntValue, so a calcium of 52.5 shows as 52 and 53.5 as 54.
        // pH is formatted to one decimal in the default locale.
        String text  = " Calcium = " +  Constants.getRoundedIntValue(item.ca) +
                " \n Magnesium = " +  Constants.getRoundedIntValue(item.mg) +
                " \n " + item.bicarbalkselector + " = " +  Constants.getRoundedIntValue(item.bicarbalk) +
                " \n Sulfate = " +  Constants.getRoundedIntValue(item.so4) +
                " \n Chloride = " +  Constants.getRoundedIntValue(item.cl) +
                " \n Sodium = " +  Constants.getRoundedIntValue(item.na) +
                " \n pH = " +  String.format("%.1f",item.ph);

        holder.subTitleLabel.setText(text);
        // Tags are rewritten on every bind because holders are reused; the click handlers read
        // them back to find the item.
        holder.iconView.setTag("" + position);
        holder.relativeLayout.setTag("" + position);
    }


    public class ViewHolder extends  RecyclerView.ViewHolder {

        TextView titleLabel;
        TextView subTitleLabel;
        ImageView iconView;
        RelativeLayout relativeLayout;
        public ViewHolder(final View itemView) {
            super(itemView);

            titleLabel = itemView.findViewById(R.id.titleView);
            subTitleLabel = itemView.findViewById(R.id.subtitleView);
            iconView = itemView.findViewById(R.id.iconView);
            relativeLayout = itemView.findViewById(R.id.relativeLayout);
            iconView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The database row goes first, then the list entry. The full refresh re-binds
                    // every visible row, so tags after the removed position are renumbered to
                    // match the shorter list.
                    int position = Integer.valueOf((String) view.getTag());
                    SourceDataEntryItem item = parentActivity.recordItems.get(position);
                    DBHelper.getLocalDBHelper(parentActivity).deleteRecord(item.entryname);
                    parentActivity.recordItems.remove(position);
                    notifyDataSetChanged();
                }
            });

            relativeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = Integer.valueOf((String) view.getTag());
                    SourceDataEntryItem item = parentActivity.recordItems.get(position);
                    // Updates the entries before calculateStep2Output so the calculation sees the
                    // loaded profile; finishing returns to the screen that opened this one.
                    Constants.brewStyle.updateSourceDataEntries(item);
                    Constants.brewStyle.calculateStep2Output();
                    parentActivity.finish();
                }
            });
        }
    }
}
