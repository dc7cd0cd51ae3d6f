/*
 * Builds a row of three small rounded badges for level, meet and group, and shows or hides them
 * from loosely typed values. Every setter first runs the three-argument setLevel, which rewrites
 * the level badge and hides the other two. The longer overloads then reveal the meet and group
 * badges as their inputs allow. The setUserLevel variants and setLevelAndGroup only forward to
 * these, so each call resets any badge it doesn't set.
 */
package com.melveto.forum.wedgit;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A user's badges in a row: the level with its name (coloured by gender), a "meet" badge when the
 * user joined meeting friends, and the user's group in the group's colour.
 */
public class UserLevelLayout extends LinearLayout {

    private static final int COLOR_MALE = Color.parseColor("#5AB4FF");
    private static final int COLOR_FEMALE = Color.parseColor("#FF7CA8");
    /**
     * Meet badge colour, and also the group badge's fallback when its colour is missing or
     * unreadable.
     */
    private static final int COLOR_MEET = Color.parseColor("#FFB400");

    private TextView levelView;
    private TextView meetView;
    private TextView groupView;

    public UserLevelLayout(Context context) {
        super(context);
        init(context);
    }

    public UserLevelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public UserLevelLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Meet and group start hidden, so until a setter runs only an empty level badge takes space.
     */
    private void init(Context context) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        levelView = badge(context);
        meetView = badge(context);
        meetView.setText("遇");
        groupView = badge(context);
        addView(levelView);
        addView(meetView);
        addView(groupView);
        meetView.setVisibility(GONE);
        groupView.setVisibility(GONE);
    }

    private TextView badge(Context context) {
        TextView view = new TextView(context);
        view.setTextColor(Color.WHITE);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        view.setSingleLine(true);
        int padH = dp(4);
        view.setPadding(padH, 0, padH, 0);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Badges are spaced by this margin, and hidden ones are GONE, so they take no room.
        params.rightMargin = dp(3);
        view.setLayoutParams(params);
        return view;
    }

    private int dp(float value) {
        // Rounds to the nearest pixel; e.g. 3 dp at density 1.5 gives 4.5 + 0.5, so 5 px.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    private void paint(TextView view, int color) {
        GradientDrawable background = new GradientDrawable();
        background.setColor(color);
        background.setCornerRadius(dp(7));
        view.setBackgroundDrawable(background);
    }

    /**
     * Accepts an Integer, a numeric String or anything whose toString is an integer. Null, blank
     * or non-numeric input counts as 0, so "12 " gives 12, while "abc" and "12.0" give 0.
     */
    private static int toInt(Object value) {
        if (value == null) {
            return 0;
        }
        try {
            return Integer.parseInt(value.toString().trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Level and its name; gender 2 is female, anything else male. */
    public void setLevel(Object level, String levelName, Object gender) {
        String name = levelName == null ? "" : levelName;
        // E.g. level "5" with a name gives "Lv5" plus a space and the name; a null or empty name
        // leaves just "Lv5".
        levelView.setText("Lv" + toInt(level) + (TextUtils.isEmpty(name) ? "" : " " + name));
        // Gender "2" and 2 both parse to 2; null or unparsable values become 0 and take the male
        // colour.
        paint(levelView, toInt(gender) == 2 ? COLOR_FEMALE : COLOR_MALE);
        levelView.setVisibility(VISIBLE);
        // Hiding the other badges clears what an earlier call showed when the same view is set
        // again.
        meetView.setVisibility(GONE);
        groupView.setVisibility(GONE);
    }

    /** Level, and the meet badge when isJoinMeet is 1. */
    public void setLevel(Object level, String levelName, Object gender, int isJoinMeet) {
        setLevel(level, levelName, gender);
        // Any value other than 1 leaves the meet badge as setLevel hid it.
        if (isJoinMeet == 1) {
            paint(meetView, COLOR_MEET);
            meetView.setVisibility(VISIBLE);
        }
    }

    /** Level, meet badge and the group (hidden when the group has no name). */
    public void setLevelInfo(Object level, String levelName, Object gender, int isJoinMeet, String groupName,
                             String groupColor) {
        setLevel(level, levelName, gender, isJoinMeet);
        // A null or empty group name keeps the group badge hidden, whatever the colour.
        if (!TextUtils.isEmpty(groupName)) {
            int color = COLOR_MEET;
            try {
                if (!TextUtils.isEmpty(groupColor)) {
                    // Accepts the colour with or without a leading #; e.g. "FF0000" becomes
                    // "#FF0000".
                    color = Color.parseColor(groupColor.startsWith("#") ? groupColor : "#" + groupColor);
                }
            } catch (IllegalArgumentException e) {
                // An unreadable colour falls back to the meet colour, so the badge still shows.
                color = COLOR_MEET;
            }
            groupView.setText(groupName);
            paint(groupView, color);
            groupView.setVisibility(VISIBLE);
        }
    }

    public void setLevelAndGroup(Object level, String levelName, Object gender, int isJoinMeet, String groupName,
                                 String groupColor) {
        setLevelInfo(level, levelName, gender, isJoinMeet, groupName, groupColor);
    }

    public void setUserLevelInfo(Object level, String levelName, Object gender, int isJoinMeet, String groupName,
                                 String groupColor) {
        setLevelInfo(level, levelName, gender, isJoinMeet, groupName, groupColor);
    }

    public void setUserLevel(Object level, String levelName, Object gender) {
        setLevel(level, levelName, gender);
    }

    public void setUserLevel(Object level, String levelName, Object gender, int isJoinMeet) {
        setLevel(level, levelName, gender, isJoinMeet);
    }

    public void setUserLevel(Object level, String levelName, Object gender, int isJoinMeet, String groupName,
                             String groupColor) {
        setLevelInfo(level, levelName, gender, isJoinMeet, groupName, groupColor);
    }

    /** As setLevelInfo; levelOnly leaves the group out. */
    public void setUserLevelWithGroup(Object level, String levelName, Object gender, int isJoinMeet, boolean levelOnly,
                                      String groupName, String groupColor) {
        // groupName and groupColor are ignored on this path.
        if (levelOnly) {
            setLevel(level, levelName, gender, isJoinMeet);
        } else {
            setLevelInfo(level, levelName, gender, isJoinMeet, groupName, groupColor);
        }
    }
}
