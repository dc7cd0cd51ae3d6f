/*
 * Shows one page of emojis as a seven-column grid and types the tapped emoji into the host
 * activity's et_pai_detail_replay field. The list is built once by loadEmojis, either in the
 * constructor or, after the system recreates the fragment, in onCreateView from the saved
 * arguments. onCreateView then hands the list and the screen width to the adapter. When
 * EMOJI_TAB_CONTENT is 1 or less, the list is cut into pages of 20 with a delete key at the end,
 * and tapping that last cell deletes instead of inserting.
 */
package com.melveto.forum.fragment.pai;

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
import android.widget.EditText;
import android.widget.GridView;

import com.melveto.forum.MainTabActivity;
import com.melveto.forum.MyApplication;
import com.melveto.forum.R;
import com.melveto.forum.emoji.model.EmojiItem;
import com.melveto.forum.emoji.adapter.EmojiAdapter;
import com.melveto.forum.emoji.span.EmojiUtils;
import com.qianfan.DisplayRules;

import java.util.ArrayList;
import java.util.List;

public class PaiDetailEmojiFragment extends Fragment {
    private EmojiAdapter emojiAdapter;
    private GridView gridView;
    /**
     * Emojis shown in the grid; it stays null until loadEmojis runs, and onCreateView uses that
     * null to spot a recreated fragment.
     */
    private List<EmojiItem> emojiList;

    /**
     * The framework uses this constructor to recreate the fragment; it leaves emojiList null, so
     * onCreateView rebuilds the list from the arguments.
     */
    public PaiDetailEmojiFragment() {

    }

    /**
     * Page and type also go into the arguments, so a fragment recreated by the system through the
     * empty constructor loads the same emojis in onCreateView.
     */
    @SuppressLint("ValidFragment")
    public PaiDetailEmojiFragment(int page, int type) {
        Bundle args = new Bundle();
        args.putInt("page", page);
        args.putInt("type", type);
        setArguments(args);
        loadEmojis(page, type);
    }

    /**
     * When EMOJI_TAB_CONTENT is above 1, the whole list for the type is used and no delete key is
     * added. Otherwise page p covers indices p*20 up to (p+1)*20, capped at the list size. For
     * example, with 45 items page 2 takes indices 40 to 44 plus the delete cell, so 6 cells. A
     * page past the end gets only the delete cell.
     */
    private void loadEmojis(int page, int type) {
        emojiList = new ArrayList<>();
        if (MainTabActivity.EMOJI_TAB_CONTENT > 1) {
            // The empty ArrayList made just above is replaced by the list DisplayRules returns.
            emojiList = DisplayRules.getAllByType(type);

        } else {
            int start = 0;
            int pageItems = 0;
            List<EmojiItem> items = DisplayRules.getAllByType(type);
            start = page * 20;
            pageItems = Math.min(((page + 1) * 20), items.size());

            for (; start < pageItems; start++) {
                EmojiItem item = items.get(start);
                emojiList.add(item);
            }

            // Added after the slice so the delete key is always the last cell, which the click
            // handler depends on.
            emojiList.add(new EmojiItem(R.mipmap.del_on, 1, "delete:"));
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Only a fragment recreated through the empty constructor gets here with a null list.
        if (emojiList == null && getArguments() != null) {
            loadEmojis(getArguments().getInt("page"), getArguments().getInt("type"));
        }
        gridView = new GridView(getActivity());
        gridView.setNumColumns(7);
        // getScreenWidth reads from the activity, so the fragment must be attached at this point.
        emojiAdapter = new EmojiAdapter(getActivity(), emojiList, getScreenWidth());
        gridView.setAdapter(emojiAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int pos, long arg) {
                // Looked up from the host activity on every tap, so the host layout must contain
                // et_pai_detail_replay.
                EditText mEditText = (EditText) getActivity().findViewById(R.id.et_pai_detail_replay);
                // The last cell is the delete key only in the single-tab layout; with more than
                // one tab every cell is an emoji.
                if (MainTabActivity.EMOJI_TAB_CONTENT > 1 || pos + 1 != emojiList.size()) {
                    EmojiItem item = (EmojiItem) parent.getAdapter().getItem(pos);
                    EmojiUtils.insertEmoji(mEditText, item);
                } else {
                    EmojiUtils.backspace(mEditText);
                }
            }
        });
        // A transparent selector means tapped cells show no highlight.
        gridView.setSelector(ContextCompat.getDrawable(MyApplication.getInstance(), R.color.transparent));
        return gridView;
    }

    // 获取屏幕尺寸信息
    public int getScreenWidth() {
        WindowManager systemService = (WindowManager) getActivity().getWindowManager();
        DisplayMetrics dm = new DisplayMetrics();
        systemService.getDefaultDisplay().getMetrics(dm);
        int w_screen = dm.widthPixels;
        return w_screen;
    }


}
