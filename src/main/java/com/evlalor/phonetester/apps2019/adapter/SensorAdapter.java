/*
 * Lists sensor descriptions one per row, removing line breaks from each string before it is shown,
 * so an entry with several lines appears on one line. The list reference is held as given, and its
 * size sets the row count.
 */
package com.evlalor.phonetester.apps2019.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evlalor.phonetester.apps2019.R;

import java.util.List;

public class SensorAdapter extends RecyclerView.Adapter<SensorAdapter.SensorViewHolder> {

    private static final String TAG = SensorAdapter.class.getSimpleName();
    private List<String> sensorList;

    public SensorAdapter(List<String> sensorList) {
        this.sensorList = sensorList;
    }

    @Override
    public SensorViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sensor, parent, false);
        SensorViewHolder holder = new SensorViewHolder(itemView);
        return holder;
    }

    @Override
    public void onBindViewHolder(SensorViewHolder holder, final int position) {
        // Each \n is removed with nothing in its place, so the parts run together, e.g.
        // "Name\nVendor" shows as "NameVendor".
        holder.tvSensor.setText(sensorList.get(position).replace("\n", ""));

    }

    @Override
    public int getItemCount() {
        return sensorList.size();
    }

    public class SensorViewHolder extends RecyclerView.ViewHolder {

        public TextView tvSensor;

        public SensorViewHolder(View itemView) {
            super(itemView);
            // Looked up once when the holder is created and reused on every bind.
            tvSensor = (TextView) itemView.findViewById(R.id.tvSensor);
        }
    }


}
