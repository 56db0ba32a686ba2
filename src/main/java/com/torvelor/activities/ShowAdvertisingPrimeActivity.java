package com.torvelor.activities;

import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.torvelor.R;
import com.torvelor.sharedpreferences.SharedpreferencesUtils;
import com.torvelor.utils.ImageManager;

/**
 * Reminder shown around a Prime show with seat delivery: the film's poster and the invitation to
 * order snacks to the seat. Closed with its X.
 */
public class ShowAdvertisingPrimeActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_advertising_prime);
        ImageManager.loadWithThumbnail((ImageView) findViewById(R.id.advertising_image),
                SharedpreferencesUtils.getPosterFunction());
        findViewById(R.id.advertising_close).setOnClickListener(v -> finish());
    }
}
