/*
 * Asks for ad-personalization consent in a dialog and stores the answer as the int "ads_const" in
 * the "pref_ads" preferences: 0 for yes and 1 for no. The dialog opens from onCreate. Either
 * choice commits the value, shows a toast, dismisses the dialog and finishes the activity, so the
 * activity lasts only as long as the question.
 */
package com.evlalor.phonetester.apps2019.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evlalor.phonetester.apps2019.R;

public class ChangeConsent_Activity extends AppCompatActivity {

    TextView txt_consent;
    SharedPreferences spref;
    SharedPreferences.Editor editor;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.change_consent);

        txt_consent = findViewById(R.id.txt_consent);
        spref = getSharedPreferences("pref_ads", Context.MODE_PRIVATE);
        editor = spref.edit();
        showdailog();
    }


    private void showdailog() {
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.consent_form);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // A tap outside the dialog does not cancel it, which leaves the two choice rows as the way
        // to answer.
        dialog.setCanceledOnTouchOutside(false);

        LinearLayout lin_yes = dialog.findViewById(R.id.lin_yes);
        LinearLayout lin_no = dialog.findViewById(R.id.lin_no);

        TextView txt_privacy = dialog.findViewById(R.id.txt_privacy);
        txt_privacy.setText(Html.fromHtml("<a href='https://developer.example/privacypolicy'>Learn how our partners will collect and use data under our Privacy Policy.</a>"));
        txt_privacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        lin_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // 0 equals the default the other screens use when reading ads_const, so a yes and
                // no answer at all give the same stored meaning.
                editor.putInt("ads_const", 0);
                // commit writes synchronously, so the value is stored before finish hands control
                // back to a screen that reads it.
                editor.commit();

                Toast.makeText(getApplicationContext(), "PERSONALIZED", Toast.LENGTH_SHORT).show();

                dialog.dismiss();
                finish();

            }
        });
        lin_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // 1 is the only value written here that differs from the readers' default of 0.
                editor.putInt("ads_const", 1);
                editor.commit();

                Toast.makeText(getApplicationContext(), "NON PERSONALIZED", Toast.LENGTH_SHORT).show();
                dialog.dismiss();
                finish();

            }
        });



        dialog.show();

    }




    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }


}
