/*
 * Lets a user choose members of the group in the "groupId" extra and remove them after a
 * confirmation dialog. It has the same shape as the member-add screen. loadContacts fills the
 * indexed list, and onUserAdd keeps the button label and enabled state in step with the selection.
 * onClick builds a prompt from the chosen nicknames, and confirming it calls addGroupMembers. When
 * that removal request returns ret 0, a ContactsBatch carrying the group id and removed contacts
 * is posted on the application bus and the screen finishes.
 */
package com.melveto.forum.activity.Chat;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.melveto.forum.MyApplication;
import com.melveto.forum.R;
import com.melveto.forum.activity.Chat.adapter.GroupOwnerContactsAdapter;
import com.melveto.forum.base.BaseActivity;
import com.melveto.forum.callback.ResultCallback2;
import com.melveto.forum.d.contact.ContactsBatch;
import com.melveto.forum.entity.BaseResultEntity;
import com.melveto.forum.entity.chat.ContactsDetailEntity;
import com.melveto.forum.entity.chat.GroupSelectContactsEntity;
import com.melveto.forum.request.ForumApi;
import com.melveto.forum.wedgit.ConfirmDialog;
import com.melveto.forum.wedgit.IndexableListView;
import com.squareup.okhttp.Request;

import java.util.List;

public class GroupMemberDeleteActivity extends BaseActivity implements View.OnClickListener, GroupOwnerContactsAdapter.UserAddListener {

    private IndexableListView listView;
    private GroupOwnerContactsAdapter adapter;
    private ForumApi<GroupSelectContactsEntity> contactsRequest;
    private ForumApi<BaseResultEntity> deleteRequest;
    private int groupId;
    private TextView deleteButton;
    private ConfirmDialog confirmDialog;
    private ProgressDialog progressDialog;

    @Override
    protected void initContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_group_member_delete);
        setSlidrCanBack();
        Toolbar toolbar = (Toolbar) findViewById(R.id.tool_bar);
        toolbar.setContentInsetsAbsolute(0, 0);
        if (null != getIntent()) {
            groupId = getIntent().getIntExtra("groupId", 0);
        }
        initViews();
        loadContacts();
    }

    private void initViews() {
        listView = (IndexableListView) findViewById(R.id.listview);
        deleteButton = (TextView) findViewById(R.id.tv_add);

        deleteButton.setOnClickListener(this);
        listView.setFastScrollEnabled(true);
        adapter = new GroupOwnerContactsAdapter(this);
        listView.setAdapter(adapter);
        listView.setHeaderDividersEnabled(false);
        adapter.setUserAddListener(this);
    }

    private void loadContacts() {
        mLoadingView.showLoadingWithTitle(true);
        if (null == contactsRequest) {
            contactsRequest = new ForumApi<>();
        }
        // The member list for this screen is fetched through quitGroup, keyed by groupId.
        contactsRequest.quitGroup(groupId, new ResultCallback2<GroupSelectContactsEntity>() {
            @Override
            public void onSuccess(final GroupSelectContactsEntity response) {
                handleContactsResult((GroupSelectContactsEntity) response);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            @Override
            public void onError(Request request, Exception e, int statusCode) {
                try {
                    // A network error shows the status code with a retry that reruns the whole
                    // load. Any exception while showing it is only printed.
                    mLoadingView.showFailedWithCodeAndTitle(false, statusCode);
                    mLoadingView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            loadContacts();
                        }
                    });
                } catch (Exception e1) {
                    e1.printStackTrace();
                }

            }

            public void handleContactsResult(GroupSelectContactsEntity response) {
                super.onSuccess(response);
                try {
                    if (null != response) {
                        // Contacts are set only for a non-empty list; otherwise the adapter keeps
                        // what it had, and the loading view is hidden either way.
                        if (null != response.getData() && response.getData().size() > 0) {
                            adapter.setContacts(response.getData());
                        }
                        mLoadingView.hide();
                    } else if (null != mLoadingView) {
                        mLoadingView.hide();
                        mLoadingView.showFailedWithCodeAndTitle(false, response.getRet());
                        mLoadingView.setOnFailedClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                loadContacts();
                            }
                        });
                    }
                } catch (Exception e) {
                    if (null != mLoadingView) {
                        mLoadingView.hide();
                        mLoadingView.showFailedWithCodeAndTitle(false, response.getRet());
                        mLoadingView.setOnFailedClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                loadContacts();
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Despite its name, this sends the selected uids to removeGroupMembers. It runs only after the
     * confirm button in onClick's dialog is pressed.
     */
    public void addGroupMembers() {
        if (null == progressDialog) {
            progressDialog = new ProgressDialog(this);
        }
        progressDialog.setMessage("正在删除。。");
        progressDialog.show();

        if (null == deleteRequest) {
            deleteRequest = new ForumApi<>();
        }

        deleteRequest.removeGroupMembers(groupId, adapter.getSelectedUids(), new ResultCallback2<BaseResultEntity>() {
            @Override
            public void onSuccess(final BaseResultEntity response) {
                handleDeleteResult((BaseResultEntity) response);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
                // Dismisses the progress dialog shown before the request.
                progressDialog.dismiss();
            }

            @Override
            public void onError(Request request, Exception e, int statusCode) {
                super.onError(request, e, statusCode);
            }

            public void handleDeleteResult(BaseResultEntity response) {
                super.onSuccess(response);
                // Only ret 0 posts the batch and finishes. Any other ret leaves the screen open
                // with the selection unchanged.
                if (response.getRet() == 0) {
                    ContactsBatch contactsBatch = new ContactsBatch();
                    // The group id travels in the batch's total field, together with the selected
                    // contacts being removed.
                    contactsBatch.setTotal(groupId);
                    contactsBatch.setContacts(adapter.getSelectedContacts());
                    MyApplication.getBus().post(contactsBatch);
                    finish();
                }
            }
        });
    }

    @Override
    protected void initStatusBar() {

    }

    public void back(View view) {
        finish();
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onUserAdd(List<Integer> uids) {
        // Example: two selected uids enable the button at full opacity with "删除(2/10)". None
        // disables it at half opacity.
        if (uids.size() <= 0) {
            deleteButton.setEnabled(false);
            deleteButton.setText("删除(0/10)");
            deleteButton.setAlpha(0.5F);
        } else {
            deleteButton.setEnabled(true);
            deleteButton.setText("删除(" + uids.size() + "/10)");
            deleteButton.setAlpha(1F);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_add:
                // With nothing selected the tap does nothing, so no dialog appears.
                if (adapter.getSelectedUids().size() > 0) {
                    if (null == confirmDialog) {
                        confirmDialog = new ConfirmDialog(mContext);
                    }
                    // This generic prompt is kept whenever there are more selected uids than
                    // selected contact objects.
                    String formatStr = "确定要删除群成员？";
                    List<ContactsDetailEntity> contacts = adapter.getSelectedContacts();
                    if (adapter.getSelectedUids().size() <= contacts.size()) {
                        // list up to three nicknames, then summarize the rest by count
                        StringBuilder sb = new StringBuilder();
                        sb.append("确定要删除群成员");
                        // The loop stops after index 2, so at most three nicknames are listed.
                        for (int i = 0; i < contacts.size() && i <= 2; i++) {
                            sb.append(contacts.get(i).getNickname());
                            // A separator is added only between listed names. Example: with A, B,
                            // C, D selected it builds "A、B、C" with no trailing separator.
                            if (i < contacts.size() - 1 && i < 2) {
                                sb.append("、");
                            }
                        }
                        // More than three selected adds a total-count suffix. Example: 5 selected
                        // gives "确定要删除群成员A、B、C等5位群成员？". With exactly 3 it ends "A、B、C？".
                        if(adapter.getSelectedUids().size() > 3){
                            sb.append("等");
                            sb.append(adapter.getSelectedUids().size());
                            sb.append("位群成员？");
                        }else{
                            sb.append("？");
                        }
                        formatStr = sb.toString();
                    }
                    // Confirm closes the dialog and starts the removal; cancel only closes it. The
                    // listeners are set again on each tap because the dialog instance is reused.
                    confirmDialog.showMessage(formatStr, "确定", "取消");
                    confirmDialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            confirmDialog.dismiss();
                            addGroupMembers();
                        }
                    });
                    confirmDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            confirmDialog.dismiss();
                        }
                    });
                }
                break;
        }
    }
}
