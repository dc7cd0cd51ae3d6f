/*
 * Drives a vertical list of blocks for composing a forum post, where each row pairs an editable
 * text field with a horizontal photo strip backed by one AddImgTextEntity. onBindViewHolder loads
 * the entity's text into the row and, if setAtInfo was called, inserts that mention. It then sets
 * hint and delete-button visibility and wires listeners that post tagged ForumListHolder events on
 * the application bus. Each row's TextWatcher writes edits back into the entity list, so the list
 * passed in is shared, mutable state. addEntity sets pendingFocus so the next multi-row bind opens
 * the keyboard, and atName is cleared at the end of every bind, so a mention set through setAtInfo
 * is applied only once.
 */
package com.melveto.forum.activity.Forum.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.melveto.forum.MyApplication;
import com.melveto.forum.R;
import com.melveto.forum.d.forumdata.ForumListHolder;
import com.melveto.forum.entity.forum.AddImgTextEntity;
import com.melveto.forum.entity.forum.ForumQiNiuKeyEntity;
import com.melveto.forum.util.BaseSettingManager;
import com.melveto.forum.util.IntentNavigator;
import com.melveto.forum.util.RichTextUtils;
import com.melveto.forum.util.StringUtils;
import com.melveto.forum.wedgit.MentionInfo;
import com.melveto.forum.wedgit.PasteEditText;

import java.util.ArrayList;
import java.util.List;

public class AddImgTextAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Rows of the list, one per entity; the caller's list is edited in place by the text watcher,
     * the delete button and addEntity.
     */
    private List<AddImgTextEntity> entities;
    private Context context;
    private Activity activity;
    //定位@的数据
    private String atName;
    /**
     * User id and caret offset of the pending mention; atCursor is the offset just after the typed
     * '@'.
     */
    private int atUid;
    private int atCursor;
    //控制是否需要弹出键盘
    private boolean pendingFocus = false;

    /**
     * When true and the list has a single row, binding focuses that row and posts a
     * "TYPE_FIRST_ITEM" event.
     */
    private boolean firstItemFocus;

    /**
     * Mentions collected across all rows of this adapter, deduplicated by user id and copied into
     * each bound field's object list.
     */
    private List<MentionInfo> mentionObjects = new ArrayList<MentionInfo>();

    /**
     * The context is cast to Activity, so passing any other Context throws ClassCastException;
     * photoColumns and handler go to every row's photo adapter.
     */
    public AddImgTextAdapter(Context context, List<AddImgTextEntity> entities,int photoColumns,Handler handler) {
        this.entities = entities;
        this.context = context;
        activity = (Activity) context;
        this.photoColumns = photoColumns;
        this.handler = handler;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_add_img_text, parent, false);
        AddImgTextViewHolder holder = new AddImgTextViewHolder(view);
        return holder;
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so an id belongs to a slot and not to an entity.
        return position;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        final AddImgTextEntity entity = entities.get(position);
        final AddImgTextViewHolder viewHolder = (AddImgTextViewHolder) holder;
        final String atContent = entity.getAtContent();
        final PasteEditText editText = viewHolder.editText;
        // The plain text is set first so the caret and '@' checks below run against the row's
        // current content; it is set again further down with emoji spans.
        editText.setText(entity.getInputContent());
        try {
            if (!StringUtils.isEmpty(atName)) {
                // Example: text "hi @" and atCursor 4 give a selection start of 4, so index 3
                // holds '@' and is deleted, leaving "hi ". An atCursor beyond the text length
                // throws and is caught below.
                editText.setSelection(atCursor);
                int mSelectionStart = editText.getSelectionStart() - 1;
                String text = editText.getText().toString();
                if (mSelectionStart < 0 || mSelectionStart >= text.length()) {

                } else {
                    // 防止越界
                    if (text.charAt(mSelectionStart) == '@') {
                        editText.getText().delete(mSelectionStart,
                                mSelectionStart + 1);
                    }
                }
                MentionInfo mInfo = new MentionInfo();
                mInfo.setId(atUid);
                mInfo.setName(atName);
                editText.setObject(mInfo);
                boolean isFind = false;
                // Looks up the uid so that mentioning the same user twice keeps a single entry.
                for (int i = 0; i < mentionObjects.size(); i++) {
                    if (mentionObjects.get(i).getId() == atUid) {
                        isFind = true;
                        break;
                    }
                }

                if (!isFind) {
                    mentionObjects.add(mInfo);
                }
                // The field's list is replaced with the whole adapter-wide mention list.
                editText.getmRObjectsList().clear();
                editText.getmRObjectsList().addAll(mentionObjects);
            } else if (!StringUtils.isEmpty(atContent)) {
                // With no pending mention but stored mention content, the mention list is rebuilt
                // from that content and replaces the earlier one.
                mentionObjects.clear();
                mentionObjects.addAll(RichTextUtils.buildAtUserItems(atContent));
                editText.getmRObjectsList().clear();
                editText.getmRObjectsList().addAll(mentionObjects);
            }
        } catch (Exception e) {
            // A failure here, such as an out-of-range selection, is printed and binding continues.
            e.printStackTrace();
        }

        //控制提示的显示
        if (entities.size() == 1) {
            // A lone row can never be deleted.
            viewHolder.deleteLayout.setVisibility(View.GONE);
            if (!StringUtils.isEmpty(entity.getHintName())) {
                editText.setHint(entity.getHintName());
            }
            if(firstItemFocus){
                editText.setFocusable(true);
                editText.setFocusableInTouchMode(true);
                editText.requestFocus();
                ForumListHolder itemHolder = new ForumListHolder();
                itemHolder.setImageUrl("TYPE_FIRST_ITEM");
                itemHolder.setLoading(true);
                itemHolder.setItemView(editText);
                // The event carries the field itself so the receiver can act on it.
                MyApplication.getBus().post(itemHolder);
            }
        } else {
            // Rows after the first show the delete button only while their text is empty; row 0
            // never shows it.
            if (position != 0) {
                if (StringUtils.isEmpty(editText.getText().toString())) {
                    viewHolder.deleteLayout.setVisibility(View.VISIBLE);
                    editText.setHint("输入内容");
                } else {
                    viewHolder.deleteLayout.setVisibility(View.GONE);
                }
            } else {
                viewHolder.deleteLayout.setVisibility(View.GONE);
                if (!StringUtils.isEmpty(entity.getHintName())) {
                    editText.setHint(entity.getHintName());
                }
            }
            // Only the multi-row branch reads pendingFocus; a single-row list leaves it set. The
            // focus request and keyboard toggle run 500 ms later, and the flag is cleared at once
            // so only one bind uses it.
            if (pendingFocus) {
                editText.setFocusable(true);
                editText.setFocusableInTouchMode(true);
                editText.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        editText.requestFocus();
                        final InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                }, 500);
                pendingFocus = false;
            }
        }
        viewHolder.deleteLayout.setTag(viewHolder);
        viewHolder.deleteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    notifyDataSetChanged();
                    // Drops this row's image URLs from the application-wide image list before the
                    // row goes away.
                    List<ForumQiNiuKeyEntity> imagePath = entities.get(position).getImagePath();
                    if (imagePath != null && imagePath.size() > 0) {
                        for (int i = 0; i < imagePath.size(); i++) {
                            MyApplication.getAllImageList().remove(imagePath.get(i).getUrl());
                        }
                    }
                    AddImgTextViewHolder holder = (AddImgTextViewHolder) v.getTag();
                    // Gives the field focus and clears it at once, so the field does not hold
                    // focus when its row is removed.
                    editText.setFocusable(true);
                    editText.setFocusableInTouchMode(true);
                    editText.requestFocus();
                    editText.findFocus();
                    editText.clearFocus();
                    removeEntity(position);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // getInputContent must not be null here, because this is outside the try block. The text
        // is trimmed, so leading and trailing spaces are lost on rebind.
        if(!StringUtils.isEmpty(entity.getInputContent().trim())){
            editText.setText(RichTextUtils.applyEmojiSpansToEdit(context, editText,entity.getInputContent().trim()));
        }else{
            editText.setText("");
        }
        // Example: with atCursor 4 and atName "Tom", the caret is placed at 4 + 3 + 1 = 8; with no
        // pending mention it goes to the end.
        if (StringUtils.isEmpty(atName))
            editText.setSelection(editText.getText().length(), editText.getText().length());
        else
            editText.setSelection(atCursor + atName.length() + 1);

        // Returns false, so the field still receives every touch for its own scrolling and
        // editing.
        editText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (v.getId() == R.id.tv_input_content) {
                    // 内容可滚动时不让父布局拦截触摸事件
                    if (canScroll(editText)) {
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                        // On finger lift the parent may intercept touches again.
                        if (event.getAction() == MotionEvent.ACTION_UP) {
                            v.getParent().requestDisallowInterceptTouchEvent(
                                    false);
                        }
                    }
                }
                return false;
            }
        });
        // Focus events carry the row position bound at this time, along with the field.
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    ForumListHolder itemHolder = new ForumListHolder();
                    itemHolder.setImageUrl("type_focus");
                    itemHolder.setLoading(hasFocus);
                    itemHolder.setPageNumber(position);
                    itemHolder.setItemView(editText);
                    MyApplication.getBus().post(itemHolder);
                }
            }
        });

        //edittext的点击事件
        editText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap posts a bare "type_hide_emoji" event with no position or view.
                ForumListHolder itemHolder = new ForumListHolder();
                itemHolder.setImageUrl("type_hide_emoji");
                MyApplication.getBus().post(itemHolder);
            }
        });

        // Every bind installs a new horizontal layout manager on the photo strip.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        viewHolder.imageList.setLayoutManager(linearLayoutManager);


        // Keeps one trailing "add" placeholder unless the strip has reached the upload limit.
        // Example: with a limit of 9, photos [a,b,c] become [a,b,c,add]. Eight photos plus "add"
        // make 9 entries, so nothing more is appended. A placeholder already at the end is not
        // duplicated.
        if (entity.getImagePath().size() != 0 && entity.getImagePath().size() >= BaseSettingManager.getInstance().getBbsUploadNum()) {

        } else if (entity.getImagePath().size() == 0 || !entity.getImagePath().get(entity.getImagePath().size() - 1).getUrl().equals("add")) {
            ForumQiNiuKeyEntity entity1 = new ForumQiNiuKeyEntity();
            entity1.setUrl("add");
            entity.getImagePath().add(entity1);
        }

        // The photo adapter shares the entity's image list, so changes it makes show up in the
        // entity.
        ForumAddPhotoAdapter adapter = new ForumAddPhotoAdapter(activity, entity.getImagePath(), position,handler);
        adapter.setLastPosition(photoColumns);
        viewHolder.imageList.setAdapter(adapter);
        // Scrolls the strip to its last entry, usually the "add" placeholder.
        viewHolder.imageList.scrollToPosition(entity.getImagePath().size() - 1);

        // Copies the field's mention uids and mention content back into the entity after binding.
        entity.setAtUidsArray(editText.getAtUid());
        entity.setAtContent(editText.getAbbContent());
        editText.setOndeleteObjectListener(new PasteEditText.OnDeleteObjectListener() {
            @Override
            public void onDeleteObject(String del, int cursorIndex) {
                entity.setAtContent(editText.getAbbContent());
            }
        });
        // Clearing atName makes a pending mention apply to one bind only.
        atName = "";
    }

    public void refreshItem(int position) {
        // The Integer payload goes to the two-argument onBindViewHolder, because the payload
        // overload is not overridden, so the whole row is rebound.
        notifyItemChanged(position, Integer.valueOf(0));
    }


    @Override
    public int getItemCount() {
        return entities.size();
    }

    /**
     * Call this before rebinding the row that should receive the mention; cursor must lie inside
     * that row's text for the '@' removal to run.
     */
    public void setAtInfo(String name, int uid, int cursor) {
        this.atName = name;
        this.atUid = uid;
        this.atCursor = cursor;
    }

    /**
     * Appends at the end and makes the next bind in a multi-row list request focus and the
     * keyboard.
     */
    public void addEntity(AddImgTextEntity entity) {
        pendingFocus = true;
        entities.add(entity);
        notifyItemInserted(entities.size() - 1);
    }

    /**
     * The range-changed notice rebinds the rows after the removed one, so their listeners capture
     * updated positions.
     */
    public void removeEntity(int position){
        entities.remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, entities.size());
    }

    /**
     * The TextWatcher is attached once per holder and reads getAdapterPosition on each change, so
     * it follows whichever row the holder is bound to.
     */
    private class AddImgTextViewHolder extends RecyclerView.ViewHolder {

        PasteEditText editText;
        LinearLayout deleteLayout;
        RecyclerView imageList;

        public AddImgTextViewHolder(View itemView) {
            super(itemView);
            editText = (PasteEditText) itemView.findViewById(R.id.tv_input_content);
            deleteLayout = (LinearLayout) itemView.findViewById(R.id.ll_delete);
            imageList = (RecyclerView) itemView.findViewById(R.id.rv_image);
            editText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count,
                                              int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before,
                                          int count) {
                    String currentStr = s.toString();
                    if (!StringUtils.isEmpty(currentStr)) {
                        if (start >= 0 && start < editText.getText().length()) {
                            // Only a single typed '@' opens the contact picker, with the row index
                            // as text and the current caret; pasting "@x" inserts two characters
                            // and does not.
                            if (currentStr.charAt(start) == '@' && count == 1) {
                                IntentNavigator.openSelectContactsWithCursor(context, String.valueOf(getAdapterPosition()), editText.getSelectionStart());
                            }
                        }
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                    int position = getAdapterPosition();
                    String content = s.toString();
                    entities.get(position).setInputContent(content);
                    entities.get(position).setAtContent(editText.getAbbContent());
                    // Row 0 keeps its delete button hidden whatever its content.
                    if (position != 0) {
                        if (StringUtils.isEmpty(content)) {
                            deleteLayout.setVisibility(View.VISIBLE);
                        } else {
                            deleteLayout.setVisibility(View.GONE);
                        }
                    }
                }
            });
        }
    }

    /**
     * Compares the text layout height with the visible height inside the compound padding.
     * Example: a layout of 600 and an extent of 400 give a difference of 200, so scrollY 0 returns
     * true. A layout of 300 in an extent of 400 gives -100, so scrollY 0 returns false.
     */
    private boolean canScroll(EditText editText) {
        int scrollY = editText.getScrollY();
        int scrollRange = editText.getLayout().getHeight();
        int scrollExtent = editText.getHeight() - editText.getCompoundPaddingTop()
                - editText.getCompoundPaddingBottom();
        int scrollDifference = scrollRange - scrollExtent;

        if (scrollDifference == 0) {
            return false;
        }
        return (scrollY > 0) || (scrollY < scrollDifference - 1);
    }

    /**
     * Read only when the list has exactly one row.
     */
    public void setFirstItemFocus(boolean indexFirstItemFocus) {
        this.firstItemFocus = indexFirstItemFocus;
    }

    /**
     * Passed unchanged to each row's ForumAddPhotoAdapter, with photoColumns used as its last
     * position.
     */
    private Handler handler;
    private int photoColumns;
}
