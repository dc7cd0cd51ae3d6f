/*
 * Lets the user choose personality tags from the server's list and save them. loadTags() fetches
 * every tag, shows them in the LabelLayout, and preselects those whose names match
 * MyApplication.mTags; each label stores its picked state in its selected flag. saveTags() walks
 * the labels, collects the picked tags and their ids, and sends the ids. Label i and
 * allTags.get(i) are treated as the same tag, so the layout's children must follow the list's
 * order.
 */
package com.melveto.forum.activity.My;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.melveto.forum.MyApplication;
import com.melveto.forum.R;
import com.melveto.forum.base.BaseActivity;
import com.melveto.forum.callback.ResultCallback2;
import com.melveto.forum.entity.BaseResultEntity;
import com.melveto.forum.entity.my.ResultTagsEntity;
import com.melveto.forum.entity.my.TagsData;
import com.melveto.forum.request.ForumApi3;
import com.melveto.forum.wedgit.labelLayout.LabelLayout;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

/**
 * 个性标签: the tags of user/tag-list, those in MyApplication.mTags shown picked; a tap picks or
 * drops a tag, and saving sends the picked ids to user/set-tag and puts the picked tags in
 * MyApplication.mTags, which the edit screen shows when it resumes.
 */
public class CharacterTagsActivity extends BaseActivity {

    private LabelLayout labTags;
    /**
     * Starts empty, so saving before the tags arrive sends an empty id list.
     */
    private List<TagsData> allTags = new ArrayList<>();
    private ForumApi3<ResultTagsEntity> tagListApi;
    private ForumApi3<BaseResultEntity> setTagApi;

    @Override
    protected void init(Bundle savedInstanceState) {
        setContentView(R.layout.activity_character_tags);
        setSlidrCanBack();
        labTags = (LabelLayout) findViewById(R.id.lab_tags);
        tagListApi = new ForumApi3<>();
        setTagApi = new ForumApi3<>();
        findViewById(R.id.rl_finish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.tv_finish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveTags();
            }
        });
        loadTags();
    }

    private void loadTags() {
        tagListApi.loadDefault(new ResultCallback2<ResultTagsEntity>() {
            @Override
            public void onError(Request request, Exception e, int code) {
                // A failed load leaves the layout empty, and this screen offers no retry.
                Toast.makeText(CharacterTagsActivity.this, "加载标签失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(ResultTagsEntity result) {
                if (result.getRet() != 0 || result.getData() == null) {
                    // A non-zero ret or missing data returns without a message and shows no
                    // labels.
                    return;
                }
                allTags = result.getData();
                labTags.setLabels(allTags, false);
                for (int i = 0; i < labTags.getChildCount(); i++) {
                    View label = labTags.getChildAt(i);
                    // Tags are matched by name, not by id, and a tag with a null name is never
                    // shown as picked.
                    for (TagsData mine : MyApplication.mTags) {
                        if (allTags.get(i).getName() != null && allTags.get(i).getName().equals(mine.getName())) {
                            showPicked(label, true);
                        }
                    }
                    label.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Flips the label's own selected flag, which saveTags() reads later.
                            showPicked(v, !v.isSelected());
                        }
                    });
                }
            }
        });
    }

    private void showPicked(View label, boolean picked) {
        label.setSelected(picked);
        // The selected flag and the background are set together so the look matches the state that
        // saveTags() reads.
        label.setBackgroundColor(picked ? Color.parseColor("#4D9FE8") : Color.TRANSPARENT);
    }

    private void saveTags() {
        final List<TagsData> picked = new ArrayList<>();
        StringBuilder ids = new StringBuilder();
        // Bounded by both counts, so the label index and the tag index stay in range.
        for (int i = 0; i < labTags.getChildCount() && i < allTags.size(); i++) {
            if (labTags.getChildAt(i).isSelected()) {
                picked.add(allTags.get(i));
                // A comma goes only between ids: picking ids 3, 8 and 12 gives "3,8,12", and
                // picking none sends an empty string.
                ids.append(ids.length() == 0 ? "" : ",").append(allTags.get(i).getId());
            }
        }
        setTagApi.loadByTags(ids.toString(), new ResultCallback2<BaseResultEntity>() {
            @Override
            public void onError(Request request, Exception e, int code) {
                Toast.makeText(CharacterTagsActivity.this, "保存失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(BaseResultEntity result) {
                if (result.getRet() != 0) {
                    Toast.makeText(CharacterTagsActivity.this, result.getText(), Toast.LENGTH_SHORT).show();
                    return;
                }
                // The shared list is replaced only after the server accepts, so a rejected save
                // keeps the old tags and leaves the screen open.
                MyApplication.mTags.clear();
                MyApplication.mTags.addAll(picked);
                finish();
            }
        });
    }
}
