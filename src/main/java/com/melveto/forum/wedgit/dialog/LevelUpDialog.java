/*
 * Builds the dialog's layout in code: a title, a text line for the two levels and a button that
 * dismisses the dialog. The Builder collects the levels and names. Its show method creates the
 * dialog, fills the level line and shows it, so nothing appears until show is called. Each call to
 * show makes a new dialog.
 */
package com.melveto.forum.wedgit.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melveto.forum.R;

/**
 * Tells the user that their level went up: from the current level to the new one, with their
 * names. Built with LevelUpDialog.Builder.create(context).set...().show().
 */
public class LevelUpDialog extends Dialog {

    /**
     * Filled only by Builder.show; a dialog made directly through the constructor leaves it empty.
     */
    private final TextView levelText;

    public LevelUpDialog(Context context) {
        super(context, R.style.DialogTheme);
        // 20 dp in pixels, used around the whole layout and halved above and below the level line.
        int pad = (int) (20 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        root.setBackgroundColor(Color.WHITE);
        root.setPadding(pad, pad, pad, pad);
        TextView title = new TextView(context);
        title.setText("恭喜升级");
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        title.setTextColor(Color.parseColor("#FF9500"));
        root.addView(title);
        levelText = new TextView(context);
        levelText.setGravity(Gravity.CENTER);
        levelText.setPadding(0, pad / 2, 0, pad / 2);
        root.addView(levelText);
        Button ok = new Button(context);
        ok.setText("知道了");
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        root.addView(ok);
        setContentView(root);
    }

    public static class Builder {

        private final Context context;
        private int currentLevel;
        /**
         * Names start empty, so an unset name adds nothing but a space to the level line; a null
         * passed to a setter shows as the word null.
         */
        private String currentLevelName = "";
        private int upLevel;
        private String upLevelName = "";

        private Builder(Context context) {
            this.context = context;
        }

        public static Builder create(Context context) {
            return new Builder(context);
        }

        public Builder setCurrentLevel(int currentLevel) {
            this.currentLevel = currentLevel;
            return this;
        }

        public Builder setCurrentLevelName(String currentLevelName) {
            this.currentLevelName = currentLevelName;
            return this;
        }

        public Builder setUpLevel(int upLevel) {
            this.upLevel = upLevel;
            return this;
        }

        public Builder setUpLevelName(String upLevelName) {
            this.upLevelName = upLevelName;
            return this;
        }

        public LevelUpDialog show() {
            LevelUpDialog dialog = new LevelUpDialog(context);
            // Puts both levels on one line: current level 3 named A and new level 4 named B give
            // Lv3 A → Lv4 B.
            dialog.levelText.setText("Lv" + currentLevel + " " + currentLevelName + " → Lv" + upLevel + " " + upLevelName);
            dialog.show();
            return dialog;
        }
    }
}
