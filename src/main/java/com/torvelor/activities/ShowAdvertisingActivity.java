package com.torvelor.activities;

import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.torvelor.R;
import com.torvelor.utils.ImageManager;

/**
 * Full-screen advertising image of the day (extra "url"), closed with its X.
 */
public class ShowAdvertisingActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_advertising);
        ImageManager.loadWithThumbnail((ImageView) findViewById(R.id.advertising_image), getIntent().getStringExtra("url"));
        findViewById(R.id.advertising_close).setOnClickListener(v -> finish());
    }
}
