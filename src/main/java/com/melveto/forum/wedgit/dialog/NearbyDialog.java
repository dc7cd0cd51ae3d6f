/*
 * Builds one titled radio group per row of OPTIONS, each starting on its first choice, and places
 * the dialog full width at the bottom of its window. Each button's id is its index plus one. When
 * confirm is tapped, choice turns the checked id back into the index passed to
 * FilterListener.onFilter.
 */
package com.melveto.forum.wedgit.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.melveto.forum.R;

/**
 * The filter of the nearby lists, at the bottom of the screen: sex, active time and age, each
 * 0 for "any" and then the index of the choice. The confirm button hands the three choices to
 * the FilterListener and closes the dialog.
 */
public class NearbyDialog extends Dialog {

    /**
     * Rows of choices in the order sex, time, age, the first entry of each row being index 0;
     * TITLES and groups must have as many entries as there are rows.
     */
    private static final String[][] OPTIONS = {
            {"不限", "男", "女"},
            {"不限", "15分钟", "1小时", "1天"},
            {"不限", "18-22岁", "23-26岁", "27-35岁", "35岁以上"}};
    private static final String[] TITLES = {"性别", "出现时间", "年龄"};

    private final RadioGroup[] groups = new RadioGroup[3];
    private FilterListener filterListener;

    /**
     * onFilter is the method called on confirm. By default it forwards to onFilterSelected, so a
     * listener can override either one; beyond that, both do nothing.
     */
    public interface FilterListener {
        default void onFilter(int sex, int time, int age) {
            onFilterSelected(sex, time, age);
        }

        default void onFilterSelected(int sex, int time, int age) {
        }
    }

    public NearbyDialog(Context context) {
        this(context, R.style.DialogTheme);
    }

    public NearbyDialog(Context context, int themeResId) {
        super(context, themeResId);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.setPadding(pad, pad, pad, pad);
        for (int i = 0; i < OPTIONS.length; i++) {
            TextView title = new TextView(context);
            title.setText(TITLES[i]);
            root.addView(title);
            RadioGroup group = new RadioGroup(context);
            group.setOrientation(RadioGroup.HORIZONTAL);
            for (int j = 0; j < OPTIONS[i].length; j++) {
                RadioButton button = new RadioButton(context);
                // Ids start at 1 because getCheckedRadioButtonId reports -1 when nothing is
                // checked. The same ids appear in every group, and each group looks only at its
                // own buttons.
                button.setId(j + 1);
                button.setText(OPTIONS[i][j]);
                group.addView(button);
            }
            // Checks the button with id 1, the first choice, so every filter starts at index 0.
            group.check(1);
            groups[i] = group;
            root.addView(group);
        }
        Button confirm = new Button(context);
        confirm.setText("确定");
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (filterListener != null) {
                    filterListener.onFilter(choice(0), choice(1), choice(2));
                }
                dismiss();
            }
        });
        root.addView(confirm, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(root);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    private int choice(int group) {
        int id = groups[group].getCheckedRadioButtonId();
        // Id 3 in the age group gives index 2; with nothing checked the id is -1 and the result is
        // 0.
        return id > 0 ? id - 1 : 0;
    }

    public void setFilterListener(FilterListener filterListener) {
        this.filterListener = filterListener;
    }
}
