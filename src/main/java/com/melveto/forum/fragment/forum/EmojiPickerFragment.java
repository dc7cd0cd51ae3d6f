/*
 * Shows one page of emoji choices as a seven-column grid and reports each tap on the application
 * event bus. The two-argument constructor loads the items for an emoji type and page from
 * DisplayRules. onCreateView builds the grid and its adapter. The click listener wraps the shared
 * items list and the tapped position in a ForumListHolder, so subscribers resolve the emoji
 * themselves.
 */
package com.melveto.forum.fragment.forum;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;

import com.melveto.forum.MainTabActivity;
import com.melveto.forum.MyApplication;
import com.melveto.forum.R;
import com.melveto.forum.emoji.model.EmojiItem;
import com.melveto.forum.d.forumdata.ForumListHolder;
import com.melveto.forum.emoji.adapter.EmojiAdapter;
import com.qianfan.DisplayRules;

import java.util.ArrayList;
import java.util.List;

public class EmojiPickerFragment extends Fragment {

    private EmojiAdapter adapter;
    private GridView gridView;
    private List<EmojiItem> items;

    public EmojiPickerFragment() {

    }

    /**
     * Only this constructor fills items; the no-argument constructor leaves the field null, and
     * that null reaches the adapter and the click handler.
     */
    @SuppressLint("ValidFragment")
    public EmojiPickerFragment(int current, int type) {
        loadItems(current, type);
    }

    /**
     * Several emoji tabs give the whole type list with no delete entry. A single tab gives a page
     * of at most 20 plus a delete entry. For example, current 1 with 30 emojis copies indices 20
     * to 29 and then appends delete.
     */
    private void loadItems(int current, int type) {
        items = new ArrayList<>();
        if (MainTabActivity.EMOJI_TAB_CONTENT > 1) {
            items = DisplayRules.getAllByType(type);
        } else {
            List<EmojiItem> tmpList = DisplayRules.getAllByType(type);
            int pageSize = 20;
            int to = current * pageSize;
            int end = 0;
            end = Math.min((to + pageSize), tmpList.size());
            for (int i = current * pageSize; i < end; i++) {
                items.add(tmpList.get(i));
            }
            // On a full page the delete entry sits at position 20, so a click there posts position
            // 20, which subscribers must handle as a delete rather than as an emoji.
            items.add(new EmojiItem(R.mipmap.del_on, 1, "delete:"));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        gridView = new GridView(getActivity());
        gridView.setNumColumns(7);
        adapter = new EmojiAdapter(getActivity(), items, getScreenWidth());
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The holder carries the tag "type_emoji", the grid, the full item list and the
                // tapped index. Subscribers can then read items.get(position), which only matches
                // the tapped cell while the adapter shows this same list in the same order.
                ForumListHolder holder = new ForumListHolder();
                holder.setImageUrl("type_emoji");
                holder.setAdapterView(parent);
                holder.setListeners(items);
                holder.setPageNumber(position);
                MyApplication.getBus().post(holder);
            }
        });
        // 去掉GridView选中时的背景
        gridView.setSelector(ContextCompat.getDrawable(MyApplication.getInstance(), R.color.transparent));
        return gridView;
    }

    /**
     * 返回屏幕宽度
     */
    public int getScreenWidth() {
        // Uses getActivity(), so it only works while the fragment is attached to an activity.
        WindowManager wm = getActivity().getWindowManager();

        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.widthPixels;
    }
}
