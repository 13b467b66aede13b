/*
 * Builds the app's home screen: it starts loading one native ad into a container, wires six
 * tappable views so that each opens its own test or info screen, and on the first launch also
 * opens the consent screen. The ad is loaded asynchronously. When it arrives, the listener
 * inflates an ad layout, fills it from the same nativeAd field, and registers it with the SDK.
 * onDestroy later releases that same field.
 */
package com.evlalor.phonetester.apps2019.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.evlalor.phonetester.apps2019.Camera.CameraActivity;
import com.evlalor.phonetester.apps2019.R;
import com.evlalor.phonetester.apps2019.camera_activity.BatteryTemp;
import com.evlalor.phonetester.apps2019.internet.InternetActicity;
import com.evlalor.phonetester.apps2019.otherclass.PrefManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Home_Activity extends AppCompatActivity {

    ImageView tester_btn, info_btn;
    /**
     * Written by showNativeAd, read inside its listener when the ad loads, and released in
     * onDestroy.
     */
    private NativeAd nativeAd;
    private LinearLayout nativeAdContainer;
    SharedPreferences spref;
    Toolbar toolbar;

    LinearLayout camera_main,internet_main,wifi_main,charging_main;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_);

        // The container must be looked up before showNativeAd runs, because the listener captures
        // this reference and fills it later.
        nativeAdContainer = findViewById(R.id.native_ad_container);
        showNativeAd(Home_Activity.this, nativeAdContainer);

        tester_btn = findViewById(R.id.phonetester);
        camera_main = findViewById(R.id.camera_main);
        internet_main = findViewById(R.id.internet_main);
        wifi_main = findViewById(R.id.wifi_main);
        charging_main = findViewById(R.id.charging_main);
        info_btn = findViewById(R.id.deviceinfo);
        tester_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Home_Activity.this, TestActivity.class);
                // With CLEAR_TOP, if the target screen is already in the task, the screens above
                // it are closed and it is brought forward instead of stacking a second copy; each
                // of the six listeners uses the same flag.
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
            }
        });
        info_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Home_Activity.this, InfoActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
            }
        });

        camera_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Home_Activity.this, CameraActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
            }
        });

        internet_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Home_Activity.this, InternetActicity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
            }
        });

        wifi_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Home_Activity.this, wifitest.class);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
            }
        });

        charging_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Home_Activity.this, BatteryTemp.class);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
            }
        });

        // The first launch asks for the ad consent once.
        PrefManager prefManager = new PrefManager(this);
        if (prefManager.isFirstTimeLaunch()) {
            // The flag is cleared before the consent screen starts, so the consent screen opens
            // only once even if the user leaves it without choosing.
            prefManager.setFirstTimeLaunch(false);
            startActivity(new Intent(Home_Activity.this, ChangeConsent_Activity.class));
        }
    }


    /**
     * Creates the ad, attaches a listener that builds the ad view on success, and starts the load;
     * the method returns before any callback runs.
     */
    public void showNativeAd(final Context context, final LinearLayout nativeAdContainer) {
        // The placement id comes from a string resource, and each call replaces the previous ad
        // held in the field.
        nativeAd = new NativeAd(context, getString(R.string.fb_native));
        nativeAd.setAdListener(new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {

            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // A failed load is only logged with its code and message; the container's
                // visibility is not touched on this path.
                Log.i("hr", "onError:n " + adError.getErrorCode() + " " + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                nativeAdContainer.setVisibility(View.VISIBLE);

                // Inflating with attachToRoot false lets the view take layout params from the
                // container without being added yet; it is added explicitly below, after any
                // earlier content is cleared.
                LinearLayout adView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.ad_unit_fb_second_splash, nativeAdContainer, false);

                if (nativeAdContainer != null) {
                    // Clearing first means a second successful load replaces the old ad view
                    // rather than stacking under it.
                    nativeAdContainer.removeAllViews();
                }
                nativeAdContainer.addView(adView);

                AdIconView nativeAdIcon = adView.findViewById(R.id.native_ad_icon);
                TextView title = adView.findViewById(R.id.native_ad_title);
                TextView sponsoredLabel = adView.findViewById(R.id.sponsored_label);
                MediaView nativeAdMedia = adView.findViewById(R.id.native_ad_media);
                TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
                TextView nativeAdBody = adView.findViewById(R.id.native_ad_body);
                Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);
                title.setText(nativeAd.getAdvertiserName());
                nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
                nativeAdBody.setText(nativeAd.getAdBodyText());
                // INVISIBLE rather than GONE keeps the button's space, so the layout does not
                // shift when an ad has no call to action.
                nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
                nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
                sponsoredLabel.setText(nativeAd.getSponsoredTranslation());
                LinearLayout adChoicesContainer = adView.findViewById(R.id.ad_choices_container);

                // The AdChoices control is built from the loaded ad and placed in its own slot
                // within the ad layout.
                adChoicesContainer.addView(new AdChoicesView(context, nativeAd, true));
                List<View> clickableViews = new ArrayList<>();
                clickableViews.add(title);
                clickableViews.add(nativeAdCallToAction);
                // Hands the SDK the root ad view, the media and icon views, and the title and
                // call-to-action button as the views that respond to taps.
                nativeAd.registerViewForInteraction(adView, nativeAdMedia, nativeAdIcon,
                        Arrays.asList(new View[]{title, nativeAdCallToAction}));
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }

        });
        nativeAd.loadAd();
    }

    @Override
    protected void onDestroy() {
        // The ad holds its listener, and with it this screen, until it is destroyed.
        if (nativeAd != null) {
            // Null only if onCreate never reached showNativeAd.
            nativeAd.destroy();
        }
        super.onDestroy();
    }

}
