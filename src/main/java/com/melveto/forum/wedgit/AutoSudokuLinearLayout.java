/*
 * Keeps its own copy of at most nine attachments and rebuilds rows of square photos from it on
 * each setAttaches call. The column count comes from how many photos there are, every cell gets an
 * equal share of its row, and the last row is padded with empty views. The context passed in
 * builds the views and opens the viewer, which gets the whole list and the tapped index.
 */
package com.melveto.forum.wedgit;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.melveto.forum.activity.photo.PhotoSeeAndSaveActivity;
import com.melveto.forum.entity.AttachesEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The photos of a post in a grid of up to nine: one photo wide, two or four in two columns, the
 * others in three columns, each cell square. When the photos are clickable, a tap opens them in
 * the photo viewer at that photo.
 */
public class AutoSudokuLinearLayout extends LinearLayout {

    private static final int MAX = 9;

    private final List<AttachesEntity> attaches = new ArrayList<>();
    private final int spacing;

    public AutoSudokuLinearLayout(Context context) {
        this(context, null);
    }

    public AutoSudokuLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutoSudokuLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        spacing = (int) (4 * context.getResources().getDisplayMetrics().density);
    }

    public void setAttaches(List<AttachesEntity> list, boolean clickable, final Context context) {
        removeAllViews();
        attaches.clear();
        // A null or empty list leaves the layout empty and the kept list cleared.
        if (list == null || list.isEmpty()) {
            return;
        }
        for (int i = 0; i < list.size() && i < MAX; i++) {
            attaches.add(list.get(i));
        }
        int count = attaches.size();
        // 1 photo gives 1 column, 2 or 4 give 2, and 3 or 5 to 9 give 3; for example 5 photos make
        // a row of 3 and a row of 2.
        int columns = count == 1 ? 1 : (count == 2 || count == 4 ? 2 : 3);
        LinearLayout row = null;
        for (int i = 0; i < count; i++) {
            if (i % columns == 0) {
                row = new LinearLayout(context);
                row.setOrientation(HORIZONTAL);
                LayoutParams rowParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                if (i > 0) {
                    rowParams.topMargin = spacing;
                }
                addView(row, rowParams);
            }
            final int position = i;
            SimpleDraweeView image = new SquareDraweeView(context);
            image.setImageURI(Uri.parse(String.valueOf(attaches.get(i).getUrl())));
            // Zero width with weight 1 shares the row evenly; only photos after the first in a row
            // get a left gap.
            LayoutParams params = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
            if (i % columns > 0) {
                params.leftMargin = spacing;
            }
            row.addView(image, params);
            // Without clickable no listener is set, so a tap does nothing.
            if (clickable) {
                image.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, PhotoSeeAndSaveActivity.class);
                        // The list is copied at tap time, so the intent holds its own list rather
                        // than the field that the next setAttaches clears.
                        intent.putExtra(PhotoSeeAndSaveActivity.PHOTO_LIST, (Serializable) new ArrayList<>(attaches));
                        intent.putExtra(PhotoSeeAndSaveActivity.POSITION, position);
                        context.startActivity(intent);
                    }
                });
            }
        }
        // the last row keeps the cell width of a full row
        if (row != null) {
            // Every filler gets a left gap, since the row always holds at least one photo before
            // it; with 5 photos and 3 columns one filler is added.
            for (int i = row.getChildCount(); i < columns; i++) {
                View filler = new View(context);
                LayoutParams params = new LayoutParams(0, 0, 1);
                params.leftMargin = spacing;
                row.addView(filler, params);
            }
        }
    }

    /**
     * Same as setAttaches.
     */
    public void setPhotos(List<AttachesEntity> list, boolean clickable, Context context) {
        setAttaches(list, clickable, context);
    }

    /** An image as tall as it is wide. */
    private static class SquareDraweeView extends SimpleDraweeView {

        SquareDraweeView(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // The row gives the width exactly, and passing that spec for the height too makes the
            // height match it.
            super.onMeasure(widthMeasureSpec, widthMeasureSpec);
        }
    }
}
