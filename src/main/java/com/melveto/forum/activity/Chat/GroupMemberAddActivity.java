/*
 * Lets the user pick contacts and add them to the group whose id arrives in the "groupId" extra.
 * loadContacts fills the indexed list. The adapter then reports the selection back through
 * onUserAdd, which keeps the confirm button's count and enabled state current. Pressing the button
 * sends the selected uids through addGroupMembers. Full success posts a ContactsPage on the
 * application bus and finishes. A partial result shows the server text and drops the rejected uids
 * from the selection.
 */
package com.melveto.forum.activity.Chat;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.melveto.forum.MyApplication;
import com.melveto.forum.R;
import com.melveto.forum.activity.Chat.adapter.GroupAddContactsAdapter;
import com.melveto.forum.base.BaseActivity;
import com.melveto.forum.callback.ResultCallback2;
import com.melveto.forum.d.contact.ContactsPage;
import com.melveto.forum.entity.chat.GroupMemberAddEntity;
import com.melveto.forum.entity.chat.GroupSelectContactsEntity;
import com.melveto.forum.request.ForumApi;
import com.melveto.forum.wedgit.ConfirmDialog;
import com.melveto.forum.wedgit.IndexableListView;
import com.squareup.okhttp.Request;

import java.util.List;

public class GroupMemberAddActivity extends BaseActivity implements View.OnClickListener, GroupAddContactsAdapter.UserAddListener {

    private IndexableListView listView;
    private GroupAddContactsAdapter adapter;
    private ForumApi<GroupSelectContactsEntity> contactsRequest;
    private ForumApi<GroupMemberAddEntity> addRequest;
    /**
     * Defaults to 0 when the extra is absent. It is sent with both requests and posted as the
     * ContactsPage total.
     */
    private int groupId;
    private TextView addButton;
    private ConfirmDialog confirmDialog;
    private ProgressDialog progressDialog;

    @Override
    protected void initContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_group_member_add);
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
        addButton = (TextView) findViewById(R.id.tv_add);

        addButton.setOnClickListener(this);
        listView.setFastScrollEnabled(true);
        adapter = new GroupAddContactsAdapter(this);
        listView.setAdapter(adapter);
        listView.setHeaderDividersEnabled(false);
        adapter.setUserAddListener(this);
    }

    private void loadContacts() {
        // Shown on every call, including retries from the failed state, and hidden again by the
        // response handler.
        mLoadingView.showLoadingWithTitle(true);
        if (null == contactsRequest) {
            contactsRequest = new ForumApi<>();
        }
        // The contact list for this screen is fetched through dismissGroup, keyed by groupId.
        contactsRequest.dismissGroup(groupId, new ResultCallback2<GroupSelectContactsEntity>() {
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

            // A network error shows the status code with a retry that reruns this whole load. Any
            // exception while showing it is only printed.
            @Override
            public void onError(Request request, Exception e, int statusCode) {
                try {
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
                        // Null or empty data leaves the adapter's existing contacts in place, but
                        // the loading view is still hidden.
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
     * Shows a progress dialog, reusing the same dialog and request objects across calls, then
     * submits the adapter's current selection.
     */
    public void addGroupMembers() {
        if (null == progressDialog) {
            progressDialog = new ProgressDialog(this);
        }
        progressDialog.setMessage("正在加入。。");
        progressDialog.show();

        if (null == addRequest) {
            addRequest = new ForumApi<>();
        }

        addRequest.addGroupMembers(groupId, adapter.getSelectedUids(), new ResultCallback2<GroupMemberAddEntity>() {
            @Override
            public void onSuccess(final GroupMemberAddEntity response) {
                handleAddResult((GroupMemberAddEntity) response);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
                // Dismisses the progress dialog opened at the start of addGroupMembers.
                progressDialog.dismiss();
            }

            @Override
            public void onError(Request request, Exception e, int statusCode) {
                super.onError(request, e, statusCode);
            }

            public void handleAddResult(GroupMemberAddEntity response) {
                super.onSuccess(response);
                if (response.getRet() == 0) {
                    if (null != response.getData()) {
                        GroupMemberAddEntity.DataEntity dataEntity = response.getData();
                        // A result of 1 means the whole selection was added. Any other result is
                        // handled as partial: the server text is shown and the uids it lists are
                        // deselected.
                        if(dataEntity.getResult() == 1){
                            //添加成功
                            ContactsPage page = new ContactsPage();
                            // The group id is carried in the total field of the posted page, next
                            // to the contacts that were added.
                            page.setTotal(groupId);
                            page.setContacts(adapter.getSelectedContacts());
                            MyApplication.getBus().post(page);
                            finish();

                        }else{
                            if(null == confirmDialog) {
                                confirmDialog = new ConfirmDialog(mContext);
                            }
                            confirmDialog.showMessage(""+dataEntity.getText(), "知道了");
                            confirmDialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    confirmDialog.dismiss();
                                }
                            });
                            // The label is rebuilt here from the adapter's remaining selection.
                            // Example: 5 selected with 2 cancelled gives "确定(3/10)".
                            adapter.deselectUids(dataEntity.getCancel_uids());
                            addButton.setText("确定(" + adapter.getSelectedUids().size() + "/10)");
                        }
                    }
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
        // Example: an empty selection disables the button at half opacity with "确定(0/10)". Three
        // uids enable it at full opacity with "确定(3/10)".
        if (uids.size() <= 0) {
            addButton.setEnabled(false);
            addButton.setText("确定(0/10)");
            addButton.setAlpha(0.5F);
        } else {
            addButton.setEnabled(true);
            addButton.setText("确定(" + uids.size() + "/10)");
            addButton.setAlpha(1F);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_add:
                addGroupMembers();
                break;
        }
    }
}
