package com.melveto.forum.wedgit;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.melveto.forum.MyApplication;
import com.melveto.forum.R;
import com.melveto.forum.event.list.MediaProfile;

/**
 * A list of the options of a string array at the bottom of the screen. Picking one posts a
 * MediaProfile with the type given to showForType, the option's text and its position counted
 * from 1, then closes the list.
 */
public class OptionPickerDialog extends Dialog {

    private final String[] options;
    /**
     * Zero until showForType sets it. It is set before show(), so a pick always carries the latest
     * type.
     */
    private int type;

    public OptionPickerDialog(Context context, int stringArray) {
        super(context, R.style.DialogTheme);
        // stringArray is a string-array resource id. The options are read once, so the list never
        // changes after construction.
        options = context.getResources().getStringArray(stringArray);
        ListView listView = new ListView(context);
        listView.setBackgroundColor(Color.WHITE);
        listView.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, options));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MediaProfile profile = new MediaProfile();
                profile.setType(type);
                profile.setLabel(options[position]);
                // Counted from 1: picking the first option sends position 1.
                profile.setPosition(position + 1);
                MyApplication.getBus().post(profile);
                dismiss();
            }
        });
        setContentView(listView);
        Window window = getWindow();
        // If the window is null, the list keeps the dialog's default placement.
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /** Shows the options; the pick is sent back under this type code. */
    public void showForType(int type) {
        this.type = type;
        show();
    }
}
