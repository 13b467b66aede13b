/*
 * Starts the system camera's image-capture intent from the check button and, when that camera
 * returns successfully, puts the thumbnail bitmap from its result into ivPicture. The request code
 * ties the result back to the capture request. Where no installed app can handle the capture
 * action, the shared info text says so and nothing is started.
 */
package com.evlalor.phonetester.apps2019.Camera;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.evlalor.phonetester.apps2019.R;
import com.evlalor.phonetester.apps2019.activity.BaseActivity;

/**
 * Camera test: takes a test picture through the system camera and shows the thumbnail it returns.
 */
public class CameraActivity extends BaseActivity {
    /**
     * Request code passed to startActivityForResult and matched again in onActivityResult, so
     * results this screen did not request are ignored.
     */
    static final int REQUEST_IMAGE_CAPTURE = 1;
    ImageView ivPicture;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setScreen(R.layout.activity_check);

        ivPicture = findViewById(R.id.ivPicture);
        Button btnCheck = findViewById(R.id.btnCheck);
        btnCheck.setText(R.string.take_picture);
        btnCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent takePicture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // resolveActivity returns null when no installed app handles the capture action;
                // starting the intent then would throw ActivityNotFoundException, so the no-camera
                // text is shown instead.
                if (takePicture.resolveActivity(getPackageManager()) != null) {
                    startActivityForResult(takePicture, REQUEST_IMAGE_CAPTURE);
                } else {
                    tvInfo.setText(R.string.no_camera);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without an output uri the camera app returns a small thumbnail in the "data" extra.
        if (requestCode == REQUEST_IMAGE_CAPTURE && resultCode == RESULT_OK && data != null) {
            // Reached only for this screen's own request with RESULT_OK and a result intent; a
            // cancelled capture leaves the picture that was shown before.
            ivPicture.setImageBitmap((Bitmap) data.getParcelableExtra("data"));
        }
    }
}
