/*
 * Fills each row of a RecyclerView from a fixed slice of InfoListContent items, setting content
 * and details text and tinting a tag view by position. The slice is taken once in the constructor
 * and then read by getItemCount and onBindViewHolder.
 */
package com.evlalor.phonetester.apps2019.adapter;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evlalor.phonetester.apps2019.R;
import com.evlalor.phonetester.apps2019.otherclass.InfoListContent;

import java.util.List;

/**
 * Read-only variant showing items from start inclusive to end exclusive, with no click handling.
 */
public class MysimRecyclerViewAdapter1 extends RecyclerView.Adapter<MysimRecyclerViewAdapter1.ViewHolder> {

    private final List<InfoListContent.InfoItem> mValues;






    /**
     * E.g. items of size 10 with start 3 and end 7 shows items 3 to 6 as four rows.
     */
    public MysimRecyclerViewAdapter1(List<InfoListContent.InfoItem> items, int start, int end ) {
        // A subList view needs 0 <= start <= end <= items.size(), and items must not be resized
        // afterwards.
        mValues = items.subList(start, end);




    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fragment_sim, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {

        holder.mContentView.setText(mValues.get(position).content);
        holder.mDetailsView.setText(mValues.get(position).details);

        // Colours follow a five-colour cycle for positions 0 to 6, e.g. position 5 repeats the
        // colour of position 0; at position 7 or above no colour is set here.
        if ( position == 0) {
            holder.textView.setBackgroundColor(Color.parseColor("#81c277"));

        }
        if ( position == 1) {
            holder. textView.setBackgroundColor(Color.parseColor("#ef754e"));

        }
        if ( position == 2) {
            holder. textView.setBackgroundColor(Color.parseColor("#9867ac"));

        }
        if ( position == 3) {
            holder. textView.setBackgroundColor(Color.parseColor("#00bcd4"));

        }
        if ( position == 4) {
            holder. textView.setBackgroundColor(Color.parseColor("#f8c456"));

        }
        if ( position == 5) {
            holder. textView.setBackgroundColor(Color.parseColor("#81c277"));

        }
        if ( position == 6) {
            holder. textView.setBackgroundColor(Color.parseColor("#ef754e"));

        }

    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        public final TextView mContentView;
        public final TextView mDetailsView;
        public InfoListContent.InfoItem mItem;
        TextView textView;


        public ViewHolder(View view) {
            super(view);
            mView = view;
            // The three views are found once per holder and reused on every bind.
            textView = (TextView) view.findViewById(R.id.txt_clr);
            mContentView = (TextView) view.findViewById(R.id.content);
            mDetailsView = (TextView) view.findViewById(R.id.details);


        }


        @Override
        public String toString() {
            return super.toString() + " '" + mContentView.getText() + "'";
        }
    }
}
