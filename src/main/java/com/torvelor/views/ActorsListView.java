/*
 * Builds a vertical list of cast rows in code, without an adapter. setActorsList discards the
 * current rows and inflates one actor_item per entry, in list order, filling its photo, name and
 * character.
 */
package com.torvelor.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvelor.R;
import com.torvelor.network.models.movieinfo.CastInfo;
import com.torvelor.utils.ImageManager;

import java.util.ArrayList;

/**
 * The cast of a movie: photo, name and character, one row per actor.
 */
public class ActorsListView extends LinearLayout {

    public ActorsListView(Context context) {
        this(context, null);
    }

    public ActorsListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setActorsList(ArrayList<CastInfo> actors) {
        removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // A null list throws here. An empty list leaves the view empty after removeAllViews.
        for (CastInfo actor : actors) {
            // Inflated with this view as parent but not attached, so the row gets LinearLayout
            // params before addView adds it.
            View row = inflater.inflate(R.layout.actor_item, this, false);
            ImageManager.loadWithThumbnail((ImageView) row.findViewById(R.id.actor_photo), actor.getPhotoUrl());
            ((TextView) row.findViewById(R.id.actor_name)).setText(actor.getName());
            ((TextView) row.findViewById(R.id.actor_character)).setText(actor.getCharacter());
            addView(row);
        }
    }
}
