/*
 * Shows a plain view filled with one color resource and keeps that resource id when the fragment
 * is recreated.
 */
package com.evlalor.phonetester.apps2019.otherclass;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.evlalor.phonetester.apps2019.R;

@SuppressLint({"ValidFragment"})
public class ColorFragment extends Fragment {
    private int mColorRes = -1;

    public ColorFragment() {
        this(R.color.white);
    }

    public ColorFragment(int colorRes) {
        this.mColorRes = colorRes;
        // The host keeps this instance, and with it mColorRes, through configuration changes.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle b) {
        // A fragment recreated by the system gets the no-argument constructor, which picks white,
        // so the saved id is what restores the original color.
        if (b != null) {
            this.mColorRes = b.getInt("mColorRes");
        }
        int color = getResources().getColor(this.mColorRes);
        View v = new RelativeLayout(getActivity());
        v.setBackgroundColor(color);
        return v;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("mColorRes", this.mColorRes);
    }
}
