/*
 * Rebuilds its children from a list of attachments each time setAttaches runs: a horizontal row
 * starts at every third photo, and each photo takes an equal share of its row's width, with a
 * height equal to that width. The click listener is read at tap time, so it can be set before or
 * after setAttaches.
 */
package com.melveto.forum.wedgit.AlbumLayout;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.melveto.forum.entity.AttachesEntity;

import java.util.List;

/**
 * The photos of one album entry in rows of three square cells; a tap on a photo reports its
 * index to the OnAlbumClickListener.
 */
public class AlbumLayout extends LinearLayout {

    private static final int COLUMNS = 3;

    private final int spacing;
    private OnAlbumClickListener onAlbumClickListener;

    public AlbumLayout(Context context) {
        this(context, null);
    }

    public AlbumLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AlbumLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        spacing = (int) (3 * context.getResources().getDisplayMetrics().density);
    }

    public void setAttaches(List<AttachesEntity> attaches) {
        // Old rows go first, so a null list leaves the layout empty.
        removeAllViews();
        if (attaches == null) {
            return;
        }
        LinearLayout row = null;
        for (int i = 0; i < attaches.size(); i++) {
            // Indices 0, 3, 6 and so on start a new row; every row but the first gets a top gap.
            if (i % COLUMNS == 0) {
                row = new LinearLayout(getContext());
                row.setOrientation(HORIZONTAL);
                LayoutParams rowParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                if (i > 0) {
                    rowParams.topMargin = spacing;
                }
                addView(row, rowParams);
            }
            final int index = i;
            SimpleDraweeView image = new SimpleDraweeView(getContext()) {
                @Override
                protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                    // Measuring with the width spec for both sides makes each photo square.
                    super.onMeasure(widthMeasureSpec, widthMeasureSpec);
                }
            };
            image.setImageURI(Uri.parse(String.valueOf(attaches.get(i).getUrl())));
            image.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onAlbumClickListener != null) {
                        onAlbumClickListener.onClick(index);
                    }
                }
            });
            // Zero width with weight 1 splits the row evenly; photos after the first in a row get
            // a left gap.
            LayoutParams params = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
            if (i % COLUMNS > 0) {
                params.leftMargin = spacing;
            }
            row.addView(image, params);
        }
        // Fills the last row up to three cells with empty views so its photos keep the width of a
        // full row; for 4 photos the second row gets 1 photo and 2 fillers. Each filler gets a
        // left gap because a row always holds a photo first.
        if (row != null) {
            for (int i = row.getChildCount(); i < COLUMNS; i++) {
                LayoutParams params = new LayoutParams(0, 0, 1);
                params.leftMargin = spacing;
                row.addView(new View(getContext()), params);
            }
        }
    }

    public void setOnAlbumClickListener(OnAlbumClickListener onAlbumClickListener) {
        this.onAlbumClickListener = onAlbumClickListener;
    }
}
