/*
 * Lists the user's contacts in a single list and, when one is tapped, posts it as a ContactEntry
 * on the default EventBus, then closes. The entry also carries the "tag" string and the
 * "cursor_index" value taken from the starting intent. The list is empty until the request's
 * success callback fills the adapter.
 */
package com.melveto.forum.activity.My;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.melveto.forum.R;
import com.melveto.forum.activity.My.adapter.ContactsAdapter;
import com.melveto.forum.base.BaseActivity;
import com.melveto.forum.callback.ResultCallback2;
import com.melveto.forum.entity.chat.ContactsDetailEntity;
import com.melveto.forum.entity.chat.ResultContactsEntity;
import com.melveto.forum.event.list.ContactEntry;
import com.melveto.forum.request.ForumApi3;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * Picks a contact for an @ mention: lists the user's contacts and hands the picked one, with the
 * text position ("cursor_index") and the caller's tag, back as a ContactEntry.
 */
public class SelectContactsActivity extends BaseActivity {

    /**
     * Created in init, and filled later from the network callback.
     */
    private ContactsAdapter adapter;

    @Override
    protected void init(Bundle savedInstanceState) {
        setContentView(R.layout.activity_select_contacts);
        // tag is null if the caller did not supply it, and it is passed on unchanged.
        final String tag = getIntent().getStringExtra("tag");
        // Defaults to 0 when the intent lacks "cursor_index".
        final int cursor = getIntent().getIntExtra("cursor_index", 0);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ContactsAdapter(this);
        adapter.setOnContactClickListener(new ContactsAdapter.OnContactClickListener() {
            @Override
            public void onContactClick(ContactsDetailEntity contact) {
                // Any subscriber registered on the default bus for ContactEntry receives it. The
                // activity finishes right after posting, so it takes no further part.
                EventBus.getDefault().post(new ContactEntry(cursor, tag, contact));
                finish();
            }
        });
        recyclerView.setAdapter(adapter);
        // The request's callback receives a ResultContactsEntity. Only onSuccess is handled here.
        new ForumApi3<ResultContactsEntity>().loadCategoryD(new ResultCallback2<ResultContactsEntity>() {
            @Override
            public void onSuccess(ResultContactsEntity response) {
                // A non-zero ret, missing data or a missing list leaves the adapter untouched, so
                // the screen stays empty.
                if (response.getRet() != 0 || response.getData() == null || response.getData().getList() == null) {
                    return;
                }
                List<ContactsDetailEntity> contacts = new ArrayList<>();
                // The grouped response is flattened into one list, keeping the order of the groups
                // and of the contacts within each group.
                for (ResultContactsEntity.ContactsDataEntity.ContactsEntity group : response.getData().getList()) {
                    // A group with a null list is skipped instead of aborting the whole list.
                    if (group.getList() != null) {
                        contacts.addAll(group.getList());
                    }
                }
                adapter.setContacts(contacts);
            }
        });
    }
}
