package com.torvelor.activities;

import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.torvelor.R;
import com.torvelor.sharedpreferences.SharedpreferencesUtils;
import com.torvelor.utils.ImageManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Full-screen advertising image of the day (extra "url"), closed with its X. Showing it records
 * the day, so the dashboard offers it once a day (SharedpreferencesUtils.getFirstRunAdvertising).
 */
public class ShowAdvertisingActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_advertising);
        SharedpreferencesUtils.setFirstRunAdvertising(new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault()).format(new Date()));
        ImageManager.loadWithThumbnail((ImageView) findViewById(R.id.advertising_image), getIntent().getStringExtra("url"));
        findViewById(R.id.advertising_close).setOnClickListener(v -> finish());
    }
}
