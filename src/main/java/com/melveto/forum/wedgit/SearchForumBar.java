/*
 * Builds a horizontal bar in code: a back icon, a single-line box that takes the remaining width,
 * and a search text button. Typing reports each change to the OnSearchListener, and both the
 * button and the keyboard's search action go through search(). Two flags steer behaviour.
 * searchBack decides whether the back icon calls OnSearchBackListener or finishes the activity.
 * pageShown is set by onPageLoaded and cleared by showHistory, so a tap or focus on the box asks
 * for the history once per loaded page.
 */
package com.melveto.forum.wedgit;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melveto.forum.R;

/**
 * The bar of the forum search: a back arrow, the search box and a search button. The button or
 * the keyboard's search key hands the text to the OnSearchListener. The back arrow goes back in
 * the result page while it can (setSearchBack), else closes the screen. Once a result page has
 * loaded, tapping into the box again asks for the history (onShowHistory).
 */
public class SearchForumBar extends LinearLayout {

    /**
     * onSearch gets the whole text on submit, onTextChanged fires after every edit including
     * setSearchText, and onShowHistory fires once after each onPageLoaded.
     */
    public interface OnSearchListener {
        void onSearch(String keyword);

        void onTextChanged(String keyword);

        void onShowHistory();
    }

    public interface OnSearchBackListener {
        void onSearchBack();
    }

    private final EditText searchEditText;
    private Activity activity;
    private OnSearchListener onSearchListener;
    private OnSearchBackListener onSearchBackListener;
    private boolean searchBack;
    /**
     * True between onPageLoaded and the next showHistory, which stops the history from being
     * requested on every tap.
     */
    private boolean pageShown;

    public SearchForumBar(Context context) {
        this(context, null);
    }

    public SearchForumBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchForumBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int pad = (int) (10 * context.getResources().getDisplayMetrics().density);
        ImageView back = new ImageView(context);
        back.setImageResource(R.mipmap.icon_arrow_left);
        back.setPadding(pad, pad, pad, pad);
        addView(back, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        searchEditText = new EditText(context);
        searchEditText.setSingleLine(true);
        searchEditText.setHint("搜索");
        searchEditText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        // Makes the keyboard's action key report IME_ACTION_SEARCH, which the editor listener
        // below turns into a search.
        searchEditText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        // Zero width with weight 1 lets the box take whatever width the icon and button leave.
        addView(searchEditText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        TextView search = new TextView(context);
        search.setText("搜索");
        search.setTextColor(Color.parseColor("#333333"));
        search.setPadding(pad, pad, pad, pad);
        addView(search, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both conditions are needed. With searchBack set but no back listener, the tap
                // falls through to finishing the activity; with neither an activity nor a listener
                // it does nothing.
                if (searchBack && onSearchBackListener != null) {
                    onSearchBackListener.onSearchBack();
                } else if (activity != null) {
                    activity.finish();
                }
            }
        });
        search.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                search();
            }
        });
        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning true consumes the search action; other actions return false so their
                // default handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search();
                    return true;
                }
                return false;
            }
        });
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs for text set in code too, so setSearchText also reaches onTextChanged.
                if (onSearchListener != null) {
                    onSearchListener.onTextChanged(s.toString());
                }
            }
        });
        // Click and focus both lead to showHistory. On an unfocused box the first touch gives
        // focus, and later taps on a focused box arrive as clicks. pageShown makes the two
        // together request the history only once.
        searchEditText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showHistory();
            }
        });
        searchEditText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    showHistory();
                }
            }
        });
    }

    private void search() {
        if (onSearchListener != null) {
            // Sends the text as typed, untrimmed and possibly empty.
            onSearchListener.onSearch(getSearchText());
        }
    }

    private void showHistory() {
        if (pageShown && onSearchListener != null) {
            // Cleared before the callback, so a further tap or focus event before the next
            // onPageLoaded does nothing.
            pageShown = false;
            onSearchListener.onShowHistory();
        }
    }

    /** The screen the back arrow closes. */
    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public EditText getSearchEditText() {
        return searchEditText;
    }

    public String getSearchText() {
        return searchEditText.getText().toString();
    }

    public void setSearchText(String text) {
        searchEditText.setText(text);
        // Puts the cursor after the new text instead of at its start.
        searchEditText.setSelection(searchEditText.getText().length());
    }

    /** Whether the back arrow goes back in the result page. */
    public void setSearchBack(boolean searchBack) {
        this.searchBack = searchBack;
    }

    /** A result page is up: the box lets go of the focus, and the next tap into it shows the history. */
    public void onPageLoaded() {
        pageShown = true;
        // Dropping focus means the next touch regains it and fires the focus listener, which then
        // shows the history.
        searchEditText.clearFocus();
    }

    public void setOnSearchListener(OnSearchListener onSearchListener) {
        this.onSearchListener = onSearchListener;
    }

    public void setOnSearchBackListener(OnSearchBackListener onSearchBackListener) {
        this.onSearchBackListener = onSearchBackListener;
    }
}
