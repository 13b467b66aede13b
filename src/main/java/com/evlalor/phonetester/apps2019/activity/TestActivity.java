/*
 * Builds a ListView from a string-array resource of titles and a matching drawable array, and maps
 * each tapped position to the screen class at the same index. Subclasses swap the list by
 * reassigning names and screens in their constructor, which runs before onCreate reads them. The
 * result line stays hidden unless the starting intent carries a back extra.
 */
package com.evlalor.phonetester.apps2019.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.evlalor.phonetester.apps2019.R;
import com.evlalor.phonetester.apps2019.adapter.CustomAdapter;

/**
 * The phone-tester list: each entry opens one test screen. When ButtonActivity opens it with the
 * extras "back", "volumeup" and "volumedown", it also shows which of those keys were seen.
 */
public class TestActivity extends BaseActivity {

    /**
     * Resource id of the string array of row titles; title i must belong to screens[i].
     */
    int names = R.array.tester_list;
    Class<?>[] screens = {ButtonActivity.class, HeadphoneActivity.class, SoundActivity.class,
            SingleTouchActivity.class, PinchZoomActivity.class, LinearAccelerationActivity.class,
            MagneticActivity.class};
    /**
     * Row drawables passed with the titles to CustomAdapter; seven entries, one for each of the
     * seven screens here.
     */
    int[] img = {R.drawable.color1, R.drawable.color2, R.drawable.color3, R.drawable.color4,
            R.drawable.color5, R.drawable.color1, R.drawable.color2};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setScreen(R.layout.activity_list);

        ListView list = findViewById(R.id.list);
        list.setAdapter(new CustomAdapter(this, getResources().getStringArray(names), img));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes screens directly, so the titles array must not outnumber the
                // screens.
                startActivity(new Intent(TestActivity.this, screens[position]));
            }
        });

        Intent intent = getIntent();
        if (intent.hasExtra("back")) {
            TextView tvResult = findViewById(R.id.tvResult);
            tvResult.setText(getString(R.string.button_result, seen(intent, "back"),
                    seen(intent, "volumeup"), seen(intent, "volumedown")));
            tvResult.setVisibility(View.VISIBLE);
        }
    }

    private String seen(Intent intent, String key) {
        // A missing key counts as false and reads as failed; for example, an intent with only
        // back=true gives passed, failed, failed.
        return getString(intent.getBooleanExtra(key, false) ? R.string.passed : R.string.failed);
    }
}
