package com.torvelor.activities;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.torvelor.R;
import com.torvelor.network.models.movieinfo.MoviesCinemaObject;
import com.torvelor.utils.Constants;
import com.torvelor.views.LatoTextView;

import java.util.ArrayList;

/**
 * What the premium membership offers, and the cinemas where it applies (extra MORE_CINEMAS_KEY,
 * absent when opened from the login or a notification).
 */
public class PlanetPremiumActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_planet_premium);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.planet_premium_title);

        ArrayList<MoviesCinemaObject> cinemas = getIntent().getParcelableArrayListExtra(Constants.MORE_CINEMAS_KEY);
        LinearLayout cinemasList = findViewById(R.id.planet_premium_cinemas);
        if (cinemas != null) {
            for (MoviesCinemaObject cinema : cinemas) {
                TextView name = new LatoTextView(this);
                name.setText(cinema.getCapitalizedName());
                cinemasList.addView(name);
            }
        }
        findViewById(R.id.planet_premium_cinemas_title).setVisibility(
                cinemas == null || cinemas.isEmpty() ? android.view.View.GONE : android.view.View.VISIBLE);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
