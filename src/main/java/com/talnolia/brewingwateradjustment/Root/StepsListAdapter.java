/*
 * Shows the eight-row menu of water-adjustment steps on the home screen and opens the matching
 * step screen when a row is tapped. Each row's title, subtitle and icon come from its position.
 * onBindViewHolder stores that position as the tag on the row's RelativeLayout. The adapter
 * registers itself as the click listener for every row, and onClick reads the tag back and sends
 * it to StepsListingActivity as the "StepIndex" extra. The row count, the switch cases here and
 * the step switch in StepsListingActivity all have to agree on the same 0 to 7 numbering.
 */
package com.talnolia.brewingwateradjustment.Root;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talnolia.brewingwateradjustment.R;

/**
 * The adapter itself is the single View.OnClickListener shared by every row, so one onClick
 * handles all eight steps and tells them apart only by the view's tag.
 */
public class StepsListAdapter extends RecyclerView.Adapter<StepsListAdapter.ViewHolder> implements View.OnClickListener {

    /**
     * Held so onClick has a Context to build the Intent and start the next activity from.
     */
    HomeActivity parentActivity;

    public StepsListAdapter(HomeActivity activity)
    {
        parentActivity = activity;
    }

    @Override
    @NonNull
    public StepsListAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.cell_steps, parent, false);
        return new StepsListAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull StepsListAdapter.ViewHolder holder, int position) {
        // The tag is rewritten on every bind because holders are recycled, so a reused row reports
        // its current position rather than the one it was first created for. For example, the
        // third row gets tag 2.
        holder.relativeLayout.setTag(position);
        switch(position)
        {
            case 0:
                holder.titleLabel.setText("Step 1: Select Style");
                holder.subTitleLabel.setText("Suggested Mineral Ranges for the Style");
                holder.iconView.setImageResource(R.mipmap.step_1);
                break;
            case 1:
                holder.titleLabel.setText("Step 2: Source Water Data");
                holder.subTitleLabel.setText("Enter Source Water Profile");
                holder.iconView.setImageResource(R.mipmap.step_2);
                break;
            case 2:
                holder.titleLabel.setText("Step 3: Residual Alkalinity Target");
                holder.subTitleLabel.setText("Enter your target RA and the water volume to be adjusted.");
                holder.iconView.setImageResource(R.mipmap.step_3);
                break;
            case 3:
                holder.titleLabel.setText("Step 4: Source Water Dilution ");
                holder.subTitleLabel.setText("Dilute source water with distilled water.");
                holder.iconView.setImageResource(R.mipmap.step_4);
                break;
            case 4:
                holder.titleLabel.setText("Step 5: Salt Additions");
                holder.subTitleLabel.setText("Add various salt to boost ion levels.");
                holder.iconView.setImageResource(R.mipmap.step_5);
                break;
            case 5:
                holder.titleLabel.setText("Step 6: Acid Additions");
                holder.subTitleLabel.setText("Suggested Acid Additions to help reach your RA Target.");
                holder.iconView.setImageResource(R.mipmap.step_6);
                break;
            case 6:
                holder.titleLabel.setText("Step 7: Adjusted Water Results");
                holder.subTitleLabel.setText("Compare your results to the suggested ranges for the style.");
                holder.iconView.setImageResource(R.mipmap.step_7);
                break;
            case 7:
                holder.titleLabel.setText("Step 8: Sparge Water Acidification");
                holder.subTitleLabel.setText("Optional: If sparge water is being treated separately from mash water.");
                holder.iconView.setImageResource(R.mipmap.step_8);
                break;
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView titleLabel;
        TextView subTitleLabel;
        ImageView iconView;
        RelativeLayout relativeLayout;

        public ViewHolder(View itemView) {
            super(itemView);
            titleLabel = itemView.findViewById(R.id.titleView);
            subTitleLabel = itemView.findViewById(R.id.subtitleView);
            iconView = itemView.findViewById(R.id.iconView);
            relativeLayout = itemView.findViewById(R.id.relativeLayout);
            // The listener is attached once per holder, not per bind; the per-bind tag is what
            // carries the position to onClick.
            relativeLayout.setOnClickListener(StepsListAdapter.this);
        }
    }

    @Override
    public void onClick(View v)
    {
        // Unboxes the Integer tag set in onBindViewHolder. Tapping the third row gives pos 2,
        // which StepsListingActivity maps to "Step 3: Residual Alkalinity Target".
        int pos = ((int)v.getTag());
        Intent intent = new Intent(parentActivity, StepsListingActivity.class);
        // The key must match the getIntExtra("StepIndex", -1) read in
        // StepsListingActivity.onCreate.
        intent.putExtra("StepIndex", pos);
        parentActivity.startActivity(intent);
    }

    @Override
    public int getItemCount() {
        // Fixed at 8 to match cases 0 to 7 in onBindViewHolder; any larger count would bind rows
        // with no text or icon.
        return 8;
    }
}
