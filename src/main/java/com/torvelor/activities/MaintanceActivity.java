package com.torvelor.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.torvelor.R;

/**
 * Shown while the backend is under maintenance; back closes the app.
 */
public class MaintanceActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maintance);
    }

    @Override
    public void onBackPressed() {
        finishAffinity();
    }
}
