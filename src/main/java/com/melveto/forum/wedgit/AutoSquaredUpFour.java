/*
 * Takes the first four photos of a list as children, then measures and lays them out through one
 * helper, cell, which gives each photo's rectangle from its index, the photo count and the
 * square's side. Measuring and layout use the same rectangles, so each child is laid out at the
 * size it was measured.
 */
package com.melveto.forum.wedgit;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.melveto.forum.entity.my.PaiImageEntity;

import java.util.List;

/**
 * Up to four photos fitted into one square: one fills it, two stand side by side, three are one
 * tall on the left and two on the right, four make a two by two grid.
 */
public class AutoSquaredUpFour extends ViewGroup {

    private final int spacing;

    public AutoSquaredUpFour(Context context) {
        this(context, null);
    }

    public AutoSquaredUpFour(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutoSquaredUpFour(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        spacing = (int) (2 * context.getResources().getDisplayMetrics().density);
    }

    public void setDatas(List<PaiImageEntity> urls) {
        removeAllViews();
        if (urls == null) {
            return;
        }
        for (int i = 0; i < urls.size() && i < 4; i++) {
            SimpleDraweeView image = new SimpleDraweeView(getContext());
            image.setImageURI(Uri.parse(String.valueOf(urls.get(i).getUrl())));
            // Not clickable, so taps go on to this layout rather than stopping at the photo.
            image.setClickable(false);
            addView(image);
        }
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height spec is ignored: the side is the given width and the view is set square.
        int size = MeasureSpec.getSize(widthMeasureSpec);
        for (int i = 0; i < getChildCount(); i++) {
            int[] r = cell(i, getChildCount(), size);
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(r[2] - r[0], MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(r[3] - r[1], MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(size, size);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int size = r - l;
        for (int i = 0; i < getChildCount(); i++) {
            int[] cell = cell(i, getChildCount(), size);
            View child = getChildAt(i);
            child.layout(cell[0], cell[1], cell[2], cell[3]);
        }
    }

    /** left, top, right, bottom of photo i of count in a square of this size. */
    private int[] cell(int i, int count, int size) {
        // Two halves with a gap between them; for size 300 and spacing 4 (density 2), half is 148
        // and the second cell starts at 152. With 3 photos the left photo spans 0 to 148 by 0 to
        // 300, and the right ones span 152 to 300, split at 148 and 152 in height.
        int half = (size - spacing) / 2;
        int second = half + spacing;
        switch (count) {
            case 1:
                return new int[]{0, 0, size, size};
            case 2:
                return i == 0 ? new int[]{0, 0, half, size} : new int[]{second, 0, size, size};
            case 3:
                if (i == 0) {
                    return new int[]{0, 0, half, size};
                }
                return i == 1 ? new int[]{second, 0, size, half} : new int[]{second, second, size, size};
            // Even indices go left and indices 0 and 1 go on top, so with size 300 photo 3 lands
            // at 152, 152 to 300, 300.
            default:
                int left = i % 2 == 0 ? 0 : second;
                int top = i < 2 ? 0 : second;
                return new int[]{left, top, left + half, top + half};
        }
    }
}
