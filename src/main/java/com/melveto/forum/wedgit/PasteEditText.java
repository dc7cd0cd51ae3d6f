/*
 * Tracks the user mentions inserted into the text as a list of MentionInfo. setObject normalizes a
 * name to "@name ", stores it and inserts it at the cursor. After every edit, a TextWatcher drops
 * each mention whose name no longer appears anywhere in the text and tells the delete listener.
 * getAtUid and getAbbContent read the same list to produce the ids and the tagged text. A paste
 * replaces the selection with the clipboard's first item as plain text.
 */
package com.melveto.forum.wedgit;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;

/**
 * A text input that holds user mentions ("@name "): setObject inserts one at the cursor, a mention
 * whose text is edited away is dropped (and the delete listener told), getAbbContent gives the
 * text with each mention written as [qf_at=id]name[/qf_at]. Pasting inserts plain text.
 */
public class PasteEditText extends EditText {

    public interface OnDeleteObjectListener {
        /**
         * del is the removed mention's shown name, and cursorIndex is the cursor position after
         * the edit.
         */
        void onDeleteObject(String del, int cursorIndex);
    }

    /**
     * Kept in insertion order; both getters return this same list, so callers see and can change
     * it directly.
     */
    private final List<MentionInfo> mRObjectsList = new ArrayList<>();
    private OnDeleteObjectListener deleteListener;

    public PasteEditText(Context context) {
        super(context);
        init();
    }

    public PasteEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PasteEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString();
                // Walks backwards so that remove(i) does not shift entries still to be checked.
                for (int i = mRObjectsList.size() - 1; i >= 0; i--) {
                    MentionInfo info = mRObjectsList.get(i);
                    // Only a substring check: deleting the trailing space of "@amy " drops the
                    // mention, while a name that appears twice keeps its entry until both copies
                    // are gone.
                    if (info.getName() == null || !text.contains(info.getName())) {
                        mRObjectsList.remove(i);
                        if (deleteListener != null) {
                            deleteListener.onDeleteObject(info.getName(), getSelectionStart());
                        }
                    }
                }
            }
        });
    }

    /** Inserts the mention's name at the cursor and keeps the mention. */
    public void setObject(MentionInfo info) {
        if (info == null || info.getName() == null) {
            return;
        }
        String name = info.getName();
        // For example, "amy" becomes "@amy "; setName writes the normalized form back into the
        // caller's object.
        if (!name.startsWith("@")) {
            name = "@" + name;
        }
        if (!name.endsWith(" ")) {
            name = name + " ";
        }
        info.setName(name);
        // There is no duplicate check, so mentioning the same user twice gives two entries and two
        // ids.
        mRObjectsList.add(info);
        // getSelectionStart is -1 when there is no selection, so the name is then inserted at the
        // start.
        int start = Math.max(getSelectionStart(), 0);
        getText().insert(start, name);
        // Puts the cursor just after the inserted name.
        setSelection(Math.min(start + name.length(), getText().length()));
    }

    public List<MentionInfo> getmRObjectsList() {
        return mRObjectsList;
    }

    public List<MentionInfo> getObjects() {
        return mRObjectsList;
    }

    /** The ids of the mentioned users. */
    public int[] getAtUid() {
        // One id per entry, in insertion order, duplicates included.
        int[] ids = new int[mRObjectsList.size()];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = mRObjectsList.get(i).getId();
        }
        return ids;
    }

    /** The text with each mention "@name " written as [qf_at=id]name[/qf_at]. */
    public String getAbbContent() {
        String text = getText().toString();
        for (MentionInfo info : mRObjectsList) {
            String shown = info.getName();
            // For example, shown "@amy " with id 7 becomes "[qf_at=7]amy[/qf_at]", and replace
            // rewrites every occurrence.
            String name = shown.trim();
            if (name.startsWith("@")) {
                name = name.substring(1);
            }
            text = text.replace(shown, "[qf_at=" + info.getId() + "]" + name + "[/qf_at]");
        }
        return text;
    }

    public int getTextLength() {
        return getText().length();
    }

    public void setOndeleteObjectListener(OnDeleteObjectListener listener) {
        deleteListener = listener;
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        if (id == android.R.id.paste) {
            ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            // With an empty clipboard, control falls through to the default paste handling.
            if (clipboard != null && clipboard.getPrimaryClip() != null
                    && clipboard.getPrimaryClip().getItemCount() > 0) {
                ClipData.Item item = clipboard.getPrimaryClip().getItemAt(0);
                CharSequence pasted = item.coerceToText(getContext());
                int start = Math.max(getSelectionStart(), 0);
                // The selection can run backwards, so min and max order the range; the replace
                // also fires the mention watcher.
                int end = Math.max(getSelectionEnd(), 0);
                getText().replace(Math.min(start, end), Math.max(start, end), pasted.toString());
                return true;
            }
        }
        return super.onTextContextMenuItem(id);
    }
}
