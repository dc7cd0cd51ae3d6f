package com.melveto.forum.wedgit;

import android.content.Context;
import android.graphics.Color;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * A payment password shown as a row of boxes, one dot per typed digit, over a hidden EditText
 * that holds the digits. When all boxes are filled, the OnTextFinishListener gets the password.
 */
public class PayPwdEditText extends RelativeLayout {

    public interface OnTextFinishListener {
        void onTextFinish(String password);
    }

    private EditText editText;
    private LinearLayout boxLayout;
    /**
     * Empty until initStyle, so before that updateText shows nothing and never calls the listener.
     */
    private TextView[] boxes = new TextView[0];
    private OnTextFinishListener onTextFinishListener;

    public PayPwdEditText(Context context) {
        this(context, null);
    }

    public PayPwdEditText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PayPwdEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        editText = new EditText(context);
        editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        editText.setCursorVisible(false);
        // Invisible but laid out under the boxes. Its text is the password; the boxes only mirror
        // it.
        editText.setVisibility(View.INVISIBLE);
        addView(editText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        boxLayout = new LinearLayout(context);
        boxLayout.setOrientation(LinearLayout.HORIZONTAL);
        addView(boxLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Builds the boxes: background, number of digits, width in dp of the line between boxes,
     * its color, the dot color and the dot size in sp.
     */
    public void initStyle(int bgResId, int pwdLength, float splitLineWidth, int splitLineColor, int pwdColor,
                          int pwdSize) {
        boxLayout.removeAllViews();
        boxLayout.setBackgroundResource(bgResId);
        // Caps input at pwdLength digits, so the text never outgrows the boxes.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(pwdLength)});
        boxes = new TextView[pwdLength];
        // At least 1 px, so a thin line still shows: 0.5dp at density 1.5 gives 0.75, which rounds
        // down to 0 without the floor.
        int lineWidth = Math.max(1, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, splitLineWidth,
                getResources().getDisplayMetrics()));
        for (int i = 0; i < pwdLength; i++) {
            // Lines go only between boxes: 6 boxes get 5 lines.
            if (i > 0) {
                View line = new View(getContext());
                // splitLineColor and pwdColor are color resource ids, not color values.
                line.setBackgroundColor(getResources().getColor(splitLineColor));
                boxLayout.addView(line, new LinearLayout.LayoutParams(lineWidth, LinearLayout.LayoutParams.MATCH_PARENT));
            }
            TextView box = new TextView(getContext());
            box.setGravity(Gravity.CENTER);
            box.setTextColor(getResources().getColor(pwdColor));
            box.setTextSize(TypedValue.COMPLEX_UNIT_SP, pwdSize);
            box.setBackgroundColor(Color.TRANSPARENT);
            boxLayout.addView(box, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
            boxes[i] = box;
        }
        updateText();
    }

    public EditText getEditText() {
        return editText;
    }

    /** Shows a dot for each digit; with every box filled, hands the password to the listener. */
    public void updateText() {
        String text = editText.getText().toString();
        for (int i = 0; i < boxes.length; i++) {
            // One dot per typed digit; the digits themselves are never shown.
            boxes[i].setText(i < text.length() ? "●" : "");
        }
        // Checked only when updateText runs, since nothing in this class watches the EditText.
        // Each call made while all boxes are full reports the password again.
        if (boxes.length > 0 && text.length() == boxes.length && onTextFinishListener != null) {
            onTextFinishListener.onTextFinish(text);
        }
    }

    public void clearText() {
        editText.setText("");
        updateText();
    }

    public void setOnTextFinishListener(OnTextFinishListener onTextFinishListener) {
        this.onTextFinishListener = onTextFinishListener;
    }
}
