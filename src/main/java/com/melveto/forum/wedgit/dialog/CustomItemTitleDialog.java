/*
 * Dialog with an optional title, an optional message and up to three tappable option rows.
 * setTextsAndBackgrounds fills the views and hides each one whose text is empty. It gives the last
 * visible option a rounded-corner background and the others a plain one, then shows the dialog.
 * Callers attach behavior to each row through the three listener setters; no row dismisses the
 * dialog on its own.
 */
package com.melveto.forum.wedgit.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melveto.forum.R;
import com.melveto.forum.util.ScreenUtil;
import com.melveto.forum.util.StringUtils;

public class CustomItemTitleDialog extends Dialog {
    private TextView titleView;
    private TextView contentView;
    private TextView firstItem;
    private TextView secondItem;
    private TextView thirdItem;
    /**
     * Used to convert dp margins to pixels when a title is present.
     */
    private Context context;

    public CustomItemTitleDialog(Context context) {
        this(context, R.style.DialogTheme);
    }

    public CustomItemTitleDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
        initViews();
    }

    private void initViews() {
        // The layout is set before the findViewById calls, so the view fields are usable right
        // after construction.
        setContentView(R.layout.layout_custom_item_title_dialog);
        titleView = (TextView) findViewById(R.id.tv_title);
        contentView = (TextView) findViewById(R.id.tv_content);
        firstItem = (TextView) findViewById(R.id.tv_item_one);
        secondItem = (TextView) findViewById(R.id.tv_item_two);
        thirdItem = (TextView) findViewById(R.id.tv_item_three);
    }

    /**
     * Two-option form: the third text is empty, so the third row is hidden and the second row gets
     * the rounded background.
     */
    public void setTexts(String title, String content, String oneText, String twoText) {
        setTextsAndBackgrounds(title, content, oneText, twoText, "");
    }

    public void setFirstItemListener(View.OnClickListener listener) {
        firstItem.setOnClickListener(listener);
    }

    public void setSecondItemListener(View.OnClickListener listener) {
        secondItem.setOnClickListener(listener);
    }

    public void setThirdItemListener(View.OnClickListener listener) {
        thirdItem.setOnClickListener(listener);
    }

    public TextView getFirstItem() {
        return firstItem;
    }

    /**
     * @param title      标题
     * @param content    内容
     * @param oneText    第一项
     * @param twoText    第二项
     * @param threeText  第三项
     */
    public void setTextsAndBackgrounds(String title, String content, String oneText, String twoText, String threeText) {
        if (StringUtils.isEmpty(title)) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setText(title);
            titleView.setVisibility(View.VISIBLE);

            // With a title, the message gets 32/20/32/17 dp margins (left, top, right, bottom).
            // Without a title nothing resets them, so margins from an earlier call that had a
            // title remain.
            LinearLayout.LayoutParams contentParams = (LinearLayout.LayoutParams) contentView.getLayoutParams();
            contentParams.setMargins(ScreenUtil.dpToPx(context, 32), ScreenUtil.dpToPx(context, 20),
                    ScreenUtil.dpToPx(context, 32), ScreenUtil.dpToPx(context, 17));
            contentView.setLayoutParams(contentParams);
        }

        if (StringUtils.isEmpty(content)) {
            contentView.setVisibility(View.GONE);
        } else {
            contentView.setText(content);//设置对话框的说明信息
            contentView.setVisibility(View.VISIBLE);
        }

        if (StringUtils.isEmpty(oneText)) {
            firstItem.setVisibility(View.GONE);
        } else {
            firstItem.setText(oneText);//第一个选项框的内容
            firstItem.setVisibility(View.VISIBLE);
            // The first row counts as last only when both later texts are empty. For example,
            // texts ("Copy", "", "") give it the rounded background, while ("Copy", "Share", "")
            // give it the plain one.
            if (StringUtils.isEmpty(twoText) && StringUtils.isEmpty(threeText)) {
                firstItem.setBackgroundResource(R.drawable.selector_bg_grey_transparent_corner);
            } else {
                firstItem.setBackgroundResource(R.drawable.selector_bg_grey_transparent);
            }
        }

        if (StringUtils.isEmpty(twoText)) {
            secondItem.setVisibility(View.GONE);
        } else {
            secondItem.setText(twoText);//第二个选项框的内容
            secondItem.setVisibility(View.VISIBLE);
            // The same rule one row down: the second row gets rounded corners only if no third row
            // follows it.
            if (StringUtils.isEmpty(threeText)) {
                secondItem.setBackgroundResource(R.drawable.selector_bg_grey_transparent_corner);
            } else {
                secondItem.setBackgroundResource(R.drawable.selector_bg_grey_transparent);
            }
        }

        if (StringUtils.isEmpty(threeText)) {
            thirdItem.setVisibility(View.GONE);
        } else {
            thirdItem.setText(threeText);//第三个选项框的内容
            thirdItem.setVisibility(View.VISIBLE);
            thirdItem.setBackgroundResource(R.drawable.selector_bg_grey_transparent_corner);
        }

        // Filling the views also displays the dialog, so this path needs no separate show() call.
        show();
    }
}
