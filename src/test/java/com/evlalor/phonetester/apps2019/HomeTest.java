package com.evlalor.phonetester.apps2019;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evlalor.phonetester.apps2019.activity.ChangeConsent_Activity;
import com.evlalor.phonetester.apps2019.activity.Home_Activity;
import com.evlalor.phonetester.apps2019.otherclass.App;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as the host does: the App application, then the manifest's launcher activity
 * through the launcher intent. Prints what the home screen shows.
 */
public class HomeTest extends AppTest {

    @Test
    public void startsOnHomeScreenWithSixTilesAndAd() throws Exception {
        assertTrue(app instanceof App);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity home = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        idle();
        assertTrue(home instanceof Home_Activity);
        for (int id : new int[]{R.id.phonetester, R.id.deviceinfo, R.id.camera_main, R.id.internet_main,
                R.id.wifi_main, R.id.charging_main}) {
            assertTrue(home.findViewById(id).hasOnClickListeners());
        }
        View ad = home.findViewById(R.id.native_ad_container);
        assertEquals(View.VISIBLE, ad.getVisibility());
        StringBuilder shown = new StringBuilder();
        texts(home.getWindow().getDecorView(), shown);
        System.out.println("Home screen shows:" + shown);
        assertTrue(shown.toString().contains("Placeholder ad"));
        // isShown() holds at zero size too: the ad must take room to be seen.
        assertTrue(home.findViewById(R.id.native_ad_body).getHeight() > 0);
        // The first launch opens the ad consent screen over the home screen.
        assertEquals(ChangeConsent_Activity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    private static void texts(View view, StringBuilder shown) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            shown.append("\n  ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), shown);
            }
        }
    }
}
