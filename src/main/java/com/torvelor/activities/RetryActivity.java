package com.torvelor.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.torvelor.R;
import com.torvelor.events.RetryLoadServices;
import com.torvelor.utils.BusProvider;

/**
 * Shown when the start-up services answered with an error: "Reintentar" asks the dashboard to
 * load them again and closes this screen.
 */
public class RetryActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_retry);
        findViewById(R.id.retry_button).setOnClickListener(v -> {
            BusProvider.getInstance().post(new RetryLoadServices());
            finish();
        });
    }
}
