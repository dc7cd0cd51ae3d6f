/*
 * On click, starts PaiDetailActivity from the stored context for one post, passing the post id as
 * the "id" extra.
 */
package com.melveto.forum.fragment.pai.listener;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.melveto.forum.activity.Pai.PaiDetailActivity;

public class DetailClickListener implements View.OnClickListener {
    private String postId;
    private Context context;
    public DetailClickListener(Context context, String postId){
        this.context = context;
        this.postId = postId;
    }


    @Override
    public void onClick(View view) {
        Intent intent = new Intent(context, PaiDetailActivity.class);
        intent.putExtra("id", postId);
        context.startActivity(intent);
    }
}
