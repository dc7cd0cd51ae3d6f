package com.melveto.forum.wedgit;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.melveto.forum.activity.Chat.adapter.ChatSearchAdapter;
import com.melveto.forum.entity.chat.ChatRecentlyEntity;
import com.melveto.forum.entity.chat.MyGroupEntity;
import com.melveto.forum.entity.chat.ResultContactsEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * A search box over the contacts and groups of the chat: what is typed filters them
 * (ChatSearchAdapter) in the list below the box, which shows only while there is a query. Taps
 * on a result go to the screen's handler (setHandler); in multi-choose mode the rows show
 * whether they are selected (setSelectedData) or already added (setOriginData).
 */
public class SearchRecyclerView extends LinearLayout {

    private final EditText searchText;
    private final RecyclerView resultList;
    private final ChatSearchAdapter adapter;

    /**
     * Made on the thread that builds the view, so messages from the adapter run there. Only
     * message 101 is handled, and it hides the keyboard.
     */
    private final Handler eventHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 101) {
                hideKeyboard();
            }
        }
    };

    public SearchRecyclerView(Context context) {
        this(context, null);
    }

    public SearchRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOrientation(VERTICAL);
        searchText = new EditText(context);
        searchText.setSingleLine(true);
        searchText.setHint("搜索");
        addView(searchText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        resultList = new RecyclerView(context);
        resultList.setLayoutManager(new LinearLayoutManager(context));
        // The adapter gets this internal handler; taps on results go to the screen's handler, set
        // through setHandler.
        adapter = new ChatSearchAdapter(context, eventHandler);
        resultList.setAdapter(adapter);
        // Hidden until the box holds something other than spaces.
        resultList.setVisibility(GONE);
        // MATCH_PARENT height lets the results fill the space under the box.
        addView(resultList, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        searchText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimmed, so a box of only spaces filters with an empty query and hides the list.
                String query = s.toString().trim();
                adapter.filter(query);
                resultList.setVisibility(query.length() > 0 ? VISIBLE : GONE);
            }
        });
    }

    private void hideKeyboard() {
        // getSystemService may return null, so the call is guarded.
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(searchText.getWindowToken(), 0);
        }
    }

    /** The screen's handler, which gets message 3 with the tapped result. */
    public void setHandler(Handler handler) {
        adapter.setCallbackHandler(handler);
    }

    public void setMultiChoose(boolean multiChoose) {
        adapter.setSearching(multiChoose);
    }

    /** The uids already added; their rows show as added and can't be picked. */
    public void setOriginData(ArrayList<String> uids) {
        adapter.setSelectedUids(uids);
    }

    public void setSelectedData(List<ChatRecentlyEntity> selected) {
        adapter.setSelectedContacts(selected);
    }

    public void refreshSelected() {
        // Redraws every row, for example after the selected list has changed.
        adapter.notifyDataSetChanged();
    }

    public void setRecentlyData(List<ChatRecentlyEntity> recentList) {
        adapter.setRecentList(recentList);
    }

    public void setChatData(ResultContactsEntity.ContactsDataEntity data) {
        adapter.loadContacts(data);
    }

    public void setGroupData(List<MyGroupEntity.MyGroupList.MyGroupData> groups) {
        adapter.setGroups(groups);
    }

    /** Empties the box, and with it the results. */
    public void clearSearch() {
        // The text watcher does the rest: the empty query resets the filter and hides the list.
        searchText.setText("");
    }
}
