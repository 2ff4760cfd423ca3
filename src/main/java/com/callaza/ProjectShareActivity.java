/*
 * Runs without a layout of its own. On a fresh start it opens a system image picker. When a photo
 * comes back, it starts a share chooser for that photo with a fixed caption. It finishes after any
 * result, and also when no picker exists.
 */
package com.callaza;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.callaza.utils.ScreenUtils;

/**
 * "Project share": the user picks a photo of their project, which is handed to a share chooser.
 * Cancelling the picker returns to the menu.
 */
public class ProjectShareActivity extends Activity {

    static final int PICK_IMAGE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only on a fresh start: after a recreation such as rotation, the picker opened earlier is
        // still pending, and starting it again would stack a second chooser.
        if (savedInstanceState == null) {
            Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
            pick.setType("image/*");
            pick.addCategory(Intent.CATEGORY_OPENABLE);
            try {
                startActivityForResult(Intent.createChooser(pick, "Choose a photo of your project"), PICK_IMAGE);
            } catch (android.content.ActivityNotFoundException e) {
                ScreenUtils.showToast(this, "No photo picker found");
                finish();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Anything else (cancel, another request code, no intent or no URI) skips sharing but
        // still reaches the finish below.
        if (requestCode == PICK_IMAGE && resultCode == RESULT_OK && data != null && data.getData() != null) {
            Uri image = data.getData();
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("image/*");
            share.putExtra(Intent.EXTRA_STREAM, image);
            share.putExtra(Intent.EXTRA_TEXT, "My landscaping project");
            // Lets the app that receives the share read the content URI returned by the picker.
            share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(Intent.createChooser(share, "Share your project"));
        }
        finish();
    }
}
