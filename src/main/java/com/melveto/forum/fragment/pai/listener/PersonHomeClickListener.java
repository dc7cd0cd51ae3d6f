/*
 * On click, opens PersonHomeActivity for the user, passing the uid as the string extra "uid"; a
 * uid of 0 makes the click do nothing.
 */
package com.melveto.forum.fragment.pai.listener;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.melveto.forum.activity.My.PersonHomeActivity;

public class PersonHomeClickListener implements View.OnClickListener {
    private Context context;
    private int uid;

    public PersonHomeClickListener(Context context, int uid) {
        this.context = context;
        this.uid = uid;
    }


    @Override
    public void onClick(View view) {
        if (uid == 0) {
            return;
        }
        Intent intent = new Intent(context, PersonHomeActivity.class);
        intent.putExtra("uid", uid + "");
        context.startActivity(intent);
    }
}
