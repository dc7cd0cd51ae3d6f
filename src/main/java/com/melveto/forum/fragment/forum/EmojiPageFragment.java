/*
 * Builds one page of an emoji picker as a seven-column grid of EmojiItem cells. The two-argument
 * constructor fills the item list from DisplayRules for a given emoji type and page. onCreateView
 * then hands that list and the screen width to EmojiAdapter. Taps on a cell are received but do
 * nothing here.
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
import com.melveto.forum.emoji.adapter.EmojiAdapter;
import com.qianfan.DisplayRules;

import java.util.ArrayList;
import java.util.List;

public class EmojiPageFragment extends Fragment {

    private EmojiAdapter adapter;
    private GridView gridView;
    private List<EmojiItem> items;

    public EmojiPageFragment() {

    }

    /**
     * Only this constructor loads items; after the no-argument one the field stays null, and
     * onCreateView passes that null to the adapter.
     */
    @SuppressLint("ValidFragment")
    public EmojiPageFragment(int current, int type) {
        loadItems(current, type);
    }

    /**
     * With more than one emoji tab configured, the page shows every emoji of the type. Otherwise
     * it shows a 20-item slice plus a delete entry: current 2 copies indices 40 to min(60,
     * size)-1, and a page past the end gets only the delete entry.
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
            // The delete entry is appended after the slice, so it is always the last cell of a
            // paged grid.
            items.add(new EmojiItem(R.mipmap.del_on, 1, "delete:"));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        gridView = new GridView(getActivity());
        // A full page of 20 emojis plus the delete entry is 21 cells, which fills exactly three
        // rows of seven.
        gridView.setNumColumns(7);
        adapter = new EmojiAdapter(getActivity(), items, getScreenWidth());
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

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
        // Reads the window through getActivity(), so the fragment must be attached to an activity
        // when this is called, as it is during onCreateView.
        WindowManager wm = getActivity().getWindowManager();

        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.widthPixels;
    }
}
