/*
 * Shows a slice of InfoListContent items as rows of content and details text with a coloured tag,
 * and reports row taps to a NetworkInfoActivity listener. The constructor fixes the slice once.
 * onBindViewHolder fills each row and records the bound item in its holder, and the click handler,
 * set up when the holder is created, sends that stored item to the listener.
 */
package com.evlalor.phonetester.apps2019.adapter;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evlalor.phonetester.apps2019.R;
import com.evlalor.phonetester.apps2019.activity.NetworkInfoActivity;
import com.evlalor.phonetester.apps2019.otherclass.InfoListContent;

import java.util.List;

/**
 * Shows the slice of items from start inclusive to end exclusive, e.g. (items, 2, 7) gives 5
 * rows.
 */
public class MysimRecyclerViewAdapter extends RecyclerView.Adapter<MysimRecyclerViewAdapter.ViewHolder> {

    private final List<InfoListContent.InfoItem> mValues;
    /**
     * May be null; a tap then only refreshes the list and calls no listener.
     */
    private final NetworkInfoActivity.OnListFragmentInteractionListener mListener;



    public MysimRecyclerViewAdapter(List<InfoListContent.InfoItem> items, int start, int end, NetworkInfoActivity.OnListFragmentInteractionListener listener, int[] iColor1) {
        // subList is a view of items, so it needs 0 <= start <= end <= items.size(), and items must
        // not be resized afterwards.
        mValues = items.subList(start, end);
        mListener = listener;

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.fragment_networknm, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {

        // Stored so the click listener, which is created once per holder, reports whichever item
        // the holder shows at the time of the tap.
        holder.mItem = mValues.get(position);
        holder.mContentView.setText(mValues.get(position).content);
        holder.mDetailsView.setText(mValues.get(position).details);

       // Tag colours follow a five-colour cycle for positions 0 to 9, e.g. position 7 gets the
       // same colour as position 2; at position 10 or above nothing is set, so the view keeps
       // whatever background it already had.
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
        if ( position == 7) {
            holder. textView.setBackgroundColor(Color.parseColor("#9867ac"));

        }
        if ( position == 8) {
            holder. textView.setBackgroundColor(Color.parseColor("#00bcd4"));

        }
        if ( position == 9) {
            holder.  textView.setBackgroundColor(Color.parseColor("#f8c456"));

        }
    }

    @Override
    public int getItemCount() {
        return mValues.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * mView is the whole row, so a tap anywhere on it triggers the handler below.
         */
        public final View mView;
        public final TextView mContentView;
        public final TextView mDetailsView;
        public InfoListContent.InfoItem mItem;
        public final TextView textView;




        public ViewHolder(View view) {
            super(view);
            mView = view;

            textView = (TextView)view.findViewById(R.id.txt_clr);
            mContentView = (TextView) view.findViewById(R.id.content);
            mDetailsView = (TextView) view.findViewById(R.id.details);

            // Registered once in the constructor while the holder is reused for other positions,
            // which is why it reads mItem at click time instead of capturing an item.
            mView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    notifyDataSetChanged();
                    Log.i("ViewAdapter", "onClick notifyItemChanged");
                    if (null != mListener) {
                        // Notify the listener that an item has been selected.
                        notifyDataSetChanged();
                        // mItem is the item onBindViewHolder last bound to this row.
                        mListener.onListFragmentInteraction(mItem);

                    }
                }
            });
        }



        @Override
        public String toString() {
            // Adds the content text to the default holder description, so log and debugger output
            // show which row a holder is.
            return super.toString() + " '" + mContentView.getText() + "'";
        }
    }
}
