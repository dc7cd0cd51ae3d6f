/*
 * Builds one chip TextView per topic inside a row that scrolls horizontally, keeping three
 * parallel lists of topics, chips and checked flags that share each position. A tap runs toggle,
 * which applies the limit only when checking, updates the flag and its look through
 * setTopicChecked and paint, and then posts the change on the application bus. The count of topics
 * already held is supplied from outside and never changed here, so the owner must call
 * setmCurrentTopicSize after each change for the limit to follow it.
 */
package com.melveto.forum.wedgit.topicview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melveto.forum.MyApplication;
import com.melveto.forum.entity.pai.TopicEntity;
import com.melveto.forum.redpacket.TopicSelection;

import java.util.ArrayList;
import java.util.List;

/**
 * The hot topics as a row of chips under the post being written. Tapping a chip checks or
 * unchecks it and posts a TopicSelection; a new topic is refused once the post already holds
 * the most topics allowed (setMaxSize, the count given with setmCurrentTopicSize).
 */
public class TopicView extends LinearLayout {

    private static final int CHECKED_COLOR = Color.parseColor("#FF6600");
    private static final int NORMAL_COLOR = Color.parseColor("#666666");

    private final LinearLayout chipRow;
    /**
     * setTopic keeps these three lists the same length, so an index means the same topic in all of
     * them.
     */
    private final List<TopicEntity.DataEntity> topics = new ArrayList<>();
    private final List<TextView> chips = new ArrayList<>();
    private final List<Boolean> checked = new ArrayList<>();
    /**
     * Until setMaxSize is called, the limit never blocks.
     */
    private int maxSize = Integer.MAX_VALUE;
    private int currentTopicSize;

    public TopicView(Context context) {
        this(context, null);
    }

    public TopicView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TopicView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        HorizontalScrollView scrollView = new HorizontalScrollView(context);
        scrollView.setHorizontalScrollBarEnabled(false);
        chipRow = new LinearLayout(context);
        chipRow.setOrientation(HORIZONTAL);
        scrollView.addView(chipRow);
        addView(scrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setTopic(List<TopicEntity.DataEntity> list) {
        // Everything is cleared first, so a null list leaves an empty row and a repeated call does
        // not stack chips.
        topics.clear();
        chips.clear();
        checked.clear();
        chipRow.removeAllViews();
        if (list == null) {
            return;
        }
        float density = getResources().getDisplayMetrics().density;
        for (int i = 0; i < list.size(); i++) {
            // This final copy of the index serves the click listener; it stays valid until the
            // next setTopic rebuilds all the lists.
            final int position = i;
            TopicEntity.DataEntity topic = list.get(i);
            TextView chip = new TextView(getContext());
            chip.setText("#" + topic.getName() + "#");
            chip.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            chip.setPadding((int) (10 * density), (int) (4 * density), (int) (10 * density), (int) (4 * density));
            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lp.setMargins((int) (5 * density), (int) (5 * density), (int) (5 * density), (int) (5 * density));
            chipRow.addView(chip, lp);
            chip.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggle(position);
                }
            });
            topics.add(topic);
            chips.add(chip);
            checked.add(false);
            // paint reads chips and checked at i, so it must run after both adds.
            paint(i);
        }
    }

    private void toggle(int position) {
        boolean check = !checked.get(position);
        // Only checking is limited, and unchecking always goes through: with maxSize 3 and
        // currentTopicSize 3, a fourth topic is refused with a toast naming the limit, while
        // unchecking one still posts.
        if (check && currentTopicSize >= maxSize) {
            Toast.makeText(getContext(), "最多只能添加" + maxSize + "个话题", Toast.LENGTH_SHORT).show();
            return;
        }
        setTopicChecked(position, check);
        // The post follows the flag change and tells the receiver whether this topic was added or
        // removed.
        MyApplication.getBus().post(new TopicSelection(check, topics.get(position)));
    }

    private void paint(int position) {
        TextView chip = chips.get(position);
        int color = checked.get(position) ? CHECKED_COLOR : NORMAL_COLOR;
        GradientDrawable bg = new GradientDrawable();
        // The corner radius is 12 dp, while the stroke width of 1 is in raw pixels.
        bg.setCornerRadius(chip.getResources().getDisplayMetrics().density * 12);
        bg.setStroke(1, color);
        chip.setBackgroundDrawable(bg);
        chip.setTextColor(color);
    }

    /** Shows the topic at this position as checked or not; nothing is posted. */
    public void setTopicChecked(int position, boolean check) {
        // Positions out of range are ignored, for example before setTopic or after a shorter list.
        if (position < 0 || position >= chips.size()) {
            return;
        }
        checked.set(position, check);
        paint(position);
    }

    public void setMaxSize(int maxSize) {
        this.maxSize = maxSize;
    }

    /** How many topics the post holds now. */
    public void setmCurrentTopicSize(int currentTopicSize) {
        this.currentTopicSize = currentTopicSize;
    }
}
