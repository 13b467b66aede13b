/*
 * Shows a live sound level meter: a rotating needle, current, minimum, average and maximum text,
 * and a scrolling graph drawn from the decibel list and statistics held on the shared App object.
 * onStart sets app.bActiveMeter, starts a Timer that posts a UI update every app.iMainInterval ms,
 * and one second later starts SoundMeterService if app.bServiceActive is false; onStop clears the
 * flag and cancels the timer. Each tick rebuilds the graph bitmap with getGraph, which also widens
 * the stored minimum and maximum, then animates the needle from its last angle. A calibration
 * popup edits the app.CALIBETE offset, which is saved to the "Settings" preferences and reloaded
 * on create and resume.
 */
package com.evlalor.phonetester.apps2019.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.evlalor.phonetester.apps2019.R;
import com.evlalor.phonetester.apps2019.otherclass.App;
import com.evlalor.phonetester.apps2019.otherclass.SoundMeterService;

import java.util.Timer;
import java.util.TimerTask;

@SuppressLint("WrongConstant")
public class SoundActivity extends AppCompatActivity {
    int ad_code;
    LinearLayout mMainView;
    PopupWindow acw = null;
    LinearLayout ibReset;
    Context context;
    Paint paintGraphLine, paintGraphFill, paintGraphGrid, paintTxt;
    Timer timer;
    SoundMeterTimerTask timerTask;
    ImageView ivGraph;
    ImageView ivNeedle;
    TextView tvCur, tvMin, tvAvg, tvMax;
    /**
     * Last needle angle in degrees; it starts at -135, the zero-decibel end of the dial, so the
     * first rotation sweeps up from the bottom of the scale.
     */
    float fLastDegrees = -135;
    private SharedPreferences appPrefs;
    public static App app;
    SharedPreferences spref;
    int iTicks = 0;
    int ads_const;
    String fpath;
    Toolbar toolbar;
    /**
     * Returns a new Bundle holding the single string extra "npa" set to "1".
     */
    public Bundle getNonPersonalizedAdsBundle() {
        Bundle extras = new Bundle();
        extras.putString("npa", "1");
        return extras;
    }
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app = (App) getApplication();
        setContentView(R.layout.activity_sound1);

        spref = getSharedPreferences("pref_ads", MODE_PRIVATE);
        ads_const = spref.getInt("ads_const", 0);

        toolbar = (Toolbar) findViewById(R.id.toolBar);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        context = this;

        initScreenCaptureLayout();

        appPrefs = getSharedPreferences("Settings", MODE_PRIVATE);
        // The stored calibration offset is loaded into the shared App before any update runs, with
        // 0 when none has been saved.
        app.CALIBETE = appPrefs.getInt("CALIBETE", 0);

        ivGraph = (ImageView) findViewById(R.id.ivGraph);
        ivNeedle = (ImageView) findViewById(R.id.ivNeedle);
        ibReset = (LinearLayout) findViewById(R.id.btnReset);
        tvCur = (TextView) findViewById(R.id.tvCur);
        tvMin = (TextView) findViewById(R.id.tvMin);
        tvAvg = (TextView) findViewById(R.id.tvAvg);
        tvMax = (TextView) findViewById(R.id.tvMax);

        // Reads the display size into app.iScreenWidth before the paints are built, because
        // getGraph sizes its bitmap from that width.
        initGraph();

        // One pixel unit from getPxDouble(1) scales stroke widths, text sizes and the horizontal
        // step between graph samples.
        app.dDipPx = app.getPxDouble(1);
        paintGraphLine = new Paint();
        paintGraphLine.setAntiAlias(true);
        paintGraphLine.setHinting(Paint.HINTING_ON);
        paintGraphLine.setDither(true);
        paintGraphLine.setStrokeWidth((float) (1.5 * app.dDipPx));
        paintGraphLine.setColor(getResources().getColor(R.color.red));
        paintGraphLine.setStyle(Paint.Style.STROKE);
        paintGraphLine.setStrokeJoin(Paint.Join.BEVEL);
        paintGraphLine.setTextSize(10 * (float) app.dDipPx);

        // The grid paint copies the line paint, and a stroke width of 0 makes Canvas draw
        // one-pixel hairlines.
        paintGraphGrid = new Paint(paintGraphLine);
        paintGraphGrid.setStrokeWidth(0);
        paintGraphGrid.setColor(getResources().getColor(R.color.grid));

        // The fill paint draws the vertical strokes above the curve; each 1.5-unit-wide stroke at
        // a 1-unit step overlaps the next, so the area reads as solid.
        paintGraphFill = new Paint(paintGraphLine);
        paintGraphFill.setStyle(Paint.Style.FILL);
        paintGraphFill.setColor(getResources().getColor(R.color.black));

        paintTxt = new Paint();
        paintTxt.setColor(getResources().getColor(R.color.white));
        paintTxt.setTextSize(10 * (float) app.dDipPx);
        paintTxt.setAntiAlias(true);
        paintTxt.setHinting(Paint.HINTING_ON);
        paintTxt.setDither(true);
        paintTxt.setStyle(Paint.Style.FILL);
        paintTxt.setStrokeJoin(Paint.Join.BEVEL);

        // Keeps the display awake while this window is shown, so the meter stays visible during
        // long readings.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        Animation in = new AlphaAnimation(0.0f, 1.0f);
        in.setInterpolator(new DecelerateInterpolator());
        in.setDuration(3000);



    }
    public void onScreenCaptureMenuItem(MenuItem item) {
        View mView = mMainView;
        mView.buildDrawingCache();
        Bitmap bitmap = mView.getDrawingCache();
        mView.destroyDrawingCache();

        if (bitmap != null) {
            bitmap.recycle();
        }

    }//end screen capture menu item method



    public void Info() {
        Toast.makeText(this, "" + getResources().getString(R.string.str_info), Toast.LENGTH_LONG).show();
    }

    public void onClickInfo(View v) {
        Info();
    }

    /**
     * Empties the sample list and zeroes every statistic; a zero minimum is what getGraph treats
     * as "not yet set", so the next sample becomes the new minimum.
     */
    public void Reset() {
        app.listDecibels.clear();
        app.dDecibelMin = app.dDecibelAvg = app.dDecibelMax = app.dDecibelCurrent = app.dDecibelSum = app.dDecibelCount = 0;
    }

    public void initScreenCaptureLayout() {
        mMainView = (LinearLayout) findViewById(R.id.lay_root);
    }

    public void onClickReset(View v) {
        Reset();
    }

    public void startUIUpdater() {
        // The null checks stop a second timer from starting if onStart runs again before
        // stopUIUpdater has cleared both fields.
        if (timer == null && timerTask == null) {
            timer = new Timer();
            timerTask = new SoundMeterTimerTask();
            // First run is immediate, then repeats every app.iMainInterval ms on the Timer's own
            // thread.
            timer.schedule(timerTask, 0, app.iMainInterval);
        }
    }

    public void stopUIUpdater() {
        if (timerTask != null)
            timerTask.cancel();
        // Both fields are nulled after cancelling, because a cancelled Timer cannot be rescheduled
        // and startUIUpdater only builds a new one when both are null.
        timerTask = null;
        if (timer != null) {
            timer.cancel();
            timer.purge();
        }
        timer = null;
    }

    /**
     * Draws the samples from newest (last index) to oldest; sample i sits at x = i * dDipPx, so
     * the newest point is rightmost and the graph grows to the right as the list lengthens.
     */
    public Bitmap getGraph() {
        try {
            Bitmap bmOverlay = Bitmap.createBitmap(app.iScreenWidth, app.getGraphVal(app.dMaxDecibelVal), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bmOverlay);
            // elapsed counts milliseconds back from the newest sample; x keeps the newest sample's
            // position, where the scale labels are drawn after the loop.
            int elapsed = 0, xPosPrev = 0, x = 0, y, yPosPrev = app.getGraphVal(app.dMaxDecibelVal);

            for (int i = app.listDecibels.size() - 1; i >= 0; i--) {
                double db = app.listDecibels.get(i);

                if (db > app.dDecibelMax)
                    app.dDecibelMax = db;
                // A minimum of 0 means unset, so the first sample always replaces it.
                if (db < app.dDecibelMin || app.dDecibelMin == 0)
                    app.dDecibelMin = db;

                int graphHeight = app.getGraphVal(app.dMaxDecibelVal);
                // Higher levels plot nearer the top; if getGraphVal returns 300 and dMaxDecibelVal
                // is 120, a 60 dB sample gives 300 - 150 = 150.
                int yPos = graphHeight - (int) (db / app.dMaxDecibelVal * graphHeight);
                int xPos = (int) (i * app.dDipPx);

                // On the first, newest sample the previous point is set to itself, so the first
                // connecting segment has zero length.
                if (i == app.listDecibels.size() - 1) {
                    xPosPrev = xPos;
                    x = xPos;
                    yPosPrev = yPos;
                }

                // Blacks out the column from the top down to the curve, leaving the part under the
                // curve transparent.
                canvas.drawLine(xPos, 0, xPos, yPos, paintGraphFill);
                canvas.drawLine(xPosPrev, yPosPrev, xPos, yPos, paintGraphLine);
                // Marks every 10 seconds back in time; with a 500 ms interval elapsed reaches
                // 10000 on the 21st sample from the newest, which gets the label "-10 s".
                // Intervals that do not divide 10000 evenly produce fewer or no marks.
                if (elapsed % 10000 == 0 && elapsed > 0) {
                    canvas.drawLine(xPos, 0, xPos, app.getGraphVal(app.dMaxDecibelVal), paintGraphGrid);
                    canvas.drawText("-" + (elapsed / 1000) + " s", xPos - (int) (10 * app.dDipPx), app.getGraphVal(app.dMaxDecibelVal) - (int) (2 * app.dDipPx), paintTxt);
                }

                elapsed += app.iMainInterval;
                yPosPrev = yPos;
                xPosPrev = xPos;
            }

            // Fills everything right of the newest sample, where the dB scale labels go; with an
            // empty list x stays 0, so the whole bitmap is filled and the horizontal lines below
            // have zero length.
            Rect rect = new Rect(x, 0, app.iScreenWidth, app.getGraphVal(app.dMaxDecibelVal));
            canvas.drawRect(rect, paintGraphFill);
            canvas.drawLine(x, 0, x, app.getGraphVal(app.dMaxDecibelVal), paintGraphGrid);

            int iStart = x + (int) (4 * app.dDipPx);
            // Each scale line lies at graph height minus getGraphVal of its level, matching the
            // sample formula above, and runs only under the plotted part of the graph.
            y = app.getGraphVal(app.dMaxDecibelVal) - (app.getGraphVal(20));
            canvas.drawLine(0, y, x, y, paintGraphGrid);
            canvas.drawText("20 dB", iStart, y, paintTxt);

            y = app.getGraphVal(app.dMaxDecibelVal) - (app.getGraphVal(40));
            canvas.drawLine(0, y, x, y, paintGraphGrid);
            canvas.drawText("40 dB", iStart, y, paintTxt);

            y = app.getGraphVal(app.dMaxDecibelVal) - (app.getGraphVal(60));
            canvas.drawLine(0, y, x, y, paintGraphGrid);
            canvas.drawText("60 dB", iStart, y, paintTxt);

            y = app.getGraphVal(app.dMaxDecibelVal) - (app.getGraphVal(80));
            canvas.drawLine(0, y, x, y, paintGraphGrid);
            canvas.drawText("80 dB", iStart, y, paintTxt);

            y = app.getGraphVal(app.dMaxDecibelVal) - (app.getGraphVal(100));
            canvas.drawLine(0, y, x, y, paintGraphGrid);
            canvas.drawText("100 dB", iStart, y, paintTxt);
            return bmOverlay;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // On any drawing failure the result is the bitmap of an empty BitmapDrawable instead of
        // the overlay.
        BitmapDrawable drw = new BitmapDrawable();
        return drw.getBitmap();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The UI task checks this flag on every tick, so after onStop clears it any update already
        // posted does nothing.
        app.bActiveMeter = true;
        startUIUpdater();
        // Starting the service is delayed by one second and skipped if the App reports it active.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                if (!app.bServiceActive) {
                    startService(new Intent(SoundActivity.this, SoundMeterService.class));
                }
            }
        }, 1000);
    }

    @Override
    public void onStop() {
        super.onStop();
        app.bActiveMeter = false;
        stopUIUpdater();
    }

    public void initGraph() {
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        // Width and height are stored on the shared App, where getGraph reads the width.
        app.iScreenWidth = size.x;
        app.iScreenHeight = size.y;
    }

    /**
     * Fades the reset control out over 500 ms, showing it when the fade starts and hiding it with
     * GONE when it ends.
     */
    class ResetFadeRunnable implements Runnable {
        class ResetFadeListener implements Animation.AnimationListener {
            public void onAnimationEnd(Animation animation) {
                ibReset.setVisibility(View.GONE);
            }

            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationStart(Animation animation) {
                ibReset.setVisibility(View.VISIBLE);
            }
        }

        public void run() {
            Animation out = new AlphaAnimation(1.0f, 0.0f);
            out.setInterpolator(new DecelerateInterpolator());
            out.setDuration(500);
            out.setAnimationListener(new ResetFadeListener());
            ibReset.startAnimation(out);
        }
    }

    /**
     * TimerTask run() executes on the Timer thread, so the view updates are posted to the UI
     * thread through UiUpdateRunnable.
     */
    public class SoundMeterTimerTask extends TimerTask {
        class UiUpdateRunnable implements Runnable {
            public void run() {
                try {
                    if (app.bActiveMeter) {
                        ivGraph.setImageBitmap(getGraph());

                        // A current level of 0 or below shows "- dB" and leaves the needle where
                        // it last was.
                        if (app.dDecibelCurrent > 0) {
                            // Needle sweeps 270 degrees across the full decibel range, from -135 to 135
                            float fCurDegrees = (float) (app.dDecibelCurrent / app.dMaxDecibelVal) * 270 - 135;
                            // The rotation pivots at the same point on both axes, half of the
                            // pixel value getPxDouble gives for 200.
                            float pivotX = (float) (app.getPxDouble(200) / 2);
                            float pivotY = pivotX;
                            RotateAnimation rotate = new RotateAnimation(fLastDegrees, fCurDegrees, pivotX, pivotY);
                            rotate.setDuration(200);
                            ivNeedle.startAnimation(rotate);
                            // The next rotation starts from this angle, so successive 200 ms
                            // animations chain without a jump.
                            fLastDegrees = fCurDegrees;
                            tvCur.setText(((int) app.dDecibelCurrent) + " dB");
                        } else
                            tvCur.setText("- dB");

                        // Statistics at 0 or below show "-"; values are cut to whole decibels by
                        // the int cast, not rounded.
                        tvMin.setText("" + ((app.dDecibelMin > 0) ? ((int) app.dDecibelMin) + " dB" : "-"));
                        tvAvg.setText("" + ((app.dDecibelAvg > 0) ? ((int) app.dDecibelAvg) + " dB" : "-"));
                        tvMax.setText("" + ((app.dDecibelMax > 0) ? ((int) app.dDecibelMax) + " dB" : "-"));
                        // Counts completed UI updates while the meter is active.
                        iTicks++;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        public void run() {
            runOnUiThread(new UiUpdateRunnable());
        }
    }//end sound meter timertask

    public void onInfoMenuItem(MenuItem item) {
        Info();
    }

    public void onResetMenuItem(MenuItem item) {
        Reset();
    }


    public void onCalibrateMenuItem(MenuItem item) {
        LayoutInflater layoutInflater = (LayoutInflater) getBaseContext().getSystemService(LAYOUT_INFLATER_SERVICE);
        View popupView = layoutInflater.inflate(R.layout.calibrate, null);

        acw = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        acw.setBackgroundDrawable(new BitmapDrawable());

        final TextView textView = (TextView) popupView.findViewById(R.id.modif);
        // Shows the signed offset, for example -5 as "- 5 dB" and 3 as "+ 3 dB".
        textView.setText(app.CALIBETE < 0 ? "- " + (app.CALIBETE * -1) + " dB" : "+ " + app.CALIBETE + " dB");

        // Seek bar progress is the calibration offset shifted by 30
        final SeekBar seekBar = (SeekBar) popupView.findViewById(R.id.calib_bar);
        // For example, an offset of -5 puts the bar at 25; this assumes the bar's range covers
        // offsets from -30 upward.
        seekBar.setProgress(app.CALIBETE + 30);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Converts the bar position back to an offset for the label only; the stored
                // offset changes only when OK is pressed.
                progress -= 30;
                textView.setText(progress < 0 ? "- " + (progress * -1) + " dB" : "+ " + progress + " dB");
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        Button btnDismiss = (Button) popupView.findViewById(R.id.cal_ok);
        btnDismiss.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The null check makes a second click after dismissal do nothing.
                if (acw != null) {
                    acw.dismiss();
                    acw = null;
                    // Position 25 becomes an offset of -5, which is written to the shared App and
                    // committed synchronously to "Settings".
                    app.CALIBETE = seekBar.getProgress();
                    app.CALIBETE -= 30;
                    SharedPreferences.Editor editor = appPrefs.edit();
                    editor.putInt("CALIBETE", app.CALIBETE);
                    editor.commit();
                }
            }
        });

        Button btnCancel = (Button) popupView.findViewById(R.id.cal_cancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Cancel closes the popup without touching app.CALIBETE or the preferences.
                if (acw != null) {
                    acw.dismiss();
                    acw = null;
                }
            }
        });

        // Focusable lets the popup take input; it is centred over the root layout.
        acw.setFocusable(true);
        acw.showAtLocation((View) findViewById(R.id.lay_root), Gravity.CENTER, 0, 0);
    }


    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Re-reads the display size on a configuration change such as rotation, so the next graph
        // uses the new width.
        initGraph();
    }


    public void onPause() {
        super.onPause();

    }

    public void onResume() {
        super.onResume();

        // Reloads the saved offset each time the activity resumes, so a value committed while it
        // was paused is in use.
        app.CALIBETE = appPrefs.getInt("CALIBETE", 0);
    }

    public void onDestroy() {
        super.onDestroy();
    }

    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        // Two menu resources are inflated into the same menu, so its items come from both.
        getMenuInflater().inflate(R.menu.menu_sound, menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home)
        {
            finish();
            return true;
        }


        return super.onOptionsItemSelected(item);
    }

    public boolean isOnline() {
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        // True only when an active network exists and is connected or connecting; with no active
        // network it returns false.
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
            return true;
        }
        return false;
    }
}//end sound activity
