/*
 * Stacks a RadarLoadingView and a RandomLinearlayout, both filling the frame, so the found users
 * are laid over the sweep. startLoading clears earlier results and starts the sweep, and
 * stopLoading stops it. Each of these calls reports to the listener if one is set. setUserData
 * replaces the shown users with one centred text per entry.
 */
package com.melveto.forum.wedgit.RadarView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.melveto.forum.entity.chat.NearbyEntity;
import com.melveto.forum.radar.RandomLinearlayout;

import java.util.List;

/**
 * The radar screen's view: the sweep while searching (startLoading / stopLoading, told to the
 * listener) and the users found nearby (setUserData), each with name and distance.
 */
public class RadarView extends FrameLayout {

    private final RadarLoadingView loadingView;
    private final RandomLinearlayout usersLayout;
    /**
     * While null, startLoading and stopLoading only change the sweep and notify no one.
     */
    private RadarLoadingView.OnLoadingStateChangedListener listener;

    public RadarView(Context context) {
        this(context, null);
    }

    public RadarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadingView = new RadarLoadingView(context);
        addView(loadingView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        usersLayout = new RandomLinearlayout(context);
        usersLayout.setGravity(Gravity.CENTER);
        addView(usersLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setOnLoadingStateChangedListener(RadarLoadingView.OnLoadingStateChangedListener listener) {
        this.listener = listener;
    }

    public void startLoading() {
        // Results from a previous search are removed so only the sweep shows while searching.
        usersLayout.removeAllViews();
        loadingView.setLoading(true);
        if (listener != null) {
            listener.onLoadingStart();
        }
    }

    public void stopLoading() {
        loadingView.setLoading(false);
        if (listener != null) {
            listener.onLoadingStop();
        }
    }

    public void setUserData(List<NearbyEntity.DataEntity> users) {
        // Replaces rather than appends; an empty list leaves the users layer empty.
        usersLayout.removeAllViews();
        for (NearbyEntity.DataEntity user : users) {
            TextView name = new TextView(getContext());
            name.setGravity(Gravity.CENTER);
            // Name and distance share one line, two spaces apart.
            name.setText(user.getUser_name() + "  " + user.getNear_distance());
            usersLayout.addView(name);
        }
    }
}
