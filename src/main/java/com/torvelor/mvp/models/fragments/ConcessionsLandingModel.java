package com.torvelor.mvp.models.fragments;

import com.torvelor.base.BaseApplication;
import com.torvelor.base.mvp.BaseFragmentModel;
import com.torvelor.events.HighLightsCandyReceivedEvent;
import com.torvelor.network.APICallResponseAdapter;
import com.torvelor.network.RequestsLauncher;
import com.torvelor.network.binders.GETHighlightsCandyBinder;
import com.torvelor.network.models.MiddleWareError;
import com.torvelor.network.models.movieinfo.MoviesCinemaObject;
import com.torvelor.network.models.responses.HighlightsCandyResponse;

import java.util.ArrayList;

/**
 * Model of the candy landing: the cinemas offered in the spinner (first row "Selecciona tu cine",
 * then the festival row while the user is at an active event, then the cinemas) and the candy
 * highlight.
 */
public class ConcessionsLandingModel extends BaseFragmentModel {

    private final ArrayList<MoviesCinemaObject> mCinemas;
    private boolean mEventRowShown;

    public ConcessionsLandingModel(ArrayList<MoviesCinemaObject> cinemas) {
        // A null list becomes an empty one, so the spinner then holds only the first row (and the
        // festival row, if shown).
        mCinemas = cinemas != null ? cinemas : new ArrayList<>();
    }

    public ArrayList<MoviesCinemaObject> getCinemas() {
        return mCinemas;
    }

    /** The spinner rows without the festival row. */
    public String[] getCinemasArray() {
        // Resetting the flag here means isActiveEvent always describes the rows built last, not
        // the event's current state.
        mEventRowShown = false;
        return spinnerRows();
    }

    /** The spinner rows for a user inside the active event's area: the festival row comes second. */
    public String[] getCinemasArrayUpdate() {
        // The event flag is read at call time. Example: with two cinemas and an active event the
        // rows are "Selecciona tu cine", "FEST24", cinema 0, cinema 1. The cinema at list index i
        // is at row i + 2, and at row i + 1 without the festival row.
        mEventRowShown = BaseApplication.getInstance().getConfigurationDataForEventActive();
        return spinnerRows();
    }

    /** Whether the spinner shows the festival row, which shifts the cinemas one row down. */
    public boolean isActiveEvent() {
        return mEventRowShown;
    }

    private String[] spinnerRows() {
        ArrayList<String> rows = new ArrayList<>();
        rows.add("Selecciona tu cine");
        if (mEventRowShown) {
            rows.add("FEST24");
        }
        for (MoviesCinemaObject cinema : mCinemas) {
            rows.add(cinema.getCapitalizedName());
        }
        return rows.toArray(new String[0]);
    }

    /** Loads the candy highlight: HighLightsCandyReceivedEvent. */
    public void requestHightLights() {
        RequestsLauncher.buildGET(GETHighlightsCandyBinder.class, new APICallResponseAdapter<HighlightsCandyResponse>() {
            @Override
            public void onResponse(HighlightsCandyResponse response) {
                getBus().post(new HighLightsCandyReceivedEvent(response));
            }

            @Override
            public void onFailure(int httpCode, MiddleWareError error) {
                // Qualified so the model's handler is called. A plain onFailure here would resolve
                // to this adapter's own method and recurse.
                ConcessionsLandingModel.this.onFailure(httpCode, error);
            }

            @Override
            public void onFailure(int httpCode, Throwable throwable) {
                ConcessionsLandingModel.this.onFailure(httpCode, throwable);
            }
        }).launch();
    }
}
