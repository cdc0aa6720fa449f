package com.daltavan.coloringbook.Cinnamoroll.Activities;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.daltavan.coloringbook.Cinnamoroll.R;

/**
 * Shows one saved drawing, read from the file path in the EXTRA_DRAWING_VIEW extra; the drawing
 * screen puts its saved path under that key.
 */
public class ActivityViewer extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_viewer);
        // A path that can't be read decodes to null and leaves the screen empty
        ImageView viewerImage = findViewById(R.id.viewerImage);
        viewerImage.setImageBitmap(BitmapFactory.decodeFile(getIntent().getStringExtra("EXTRA_DRAWING_VIEW")));
    }
}
