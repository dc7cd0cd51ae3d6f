/*
 * Hosts the form for sending a red packet and picks a person or group fragment once the base
 * settings report back. The SendPacketEntity extra is required, and without it the screen closes
 * before anything is set up. The activity subscribes to the event bus from onCreateContent until
 * onDestroy and also acts as the BaseSettingManager listener. The loading view stays up until
 * onBaseSettingSucceed is called.
 */
package com.melveto.forum.activity.redpacket;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.melveto.forum.MyApplication;
import com.melveto.forum.R;
import com.melveto.forum.util.ScreenUtil;
import com.melveto.forum.base.BaseActivity;
import com.melveto.forum.event.RedPacketTarget;
import com.melveto.forum.entity.packet.SendPacketEntity;
import com.melveto.forum.event.list.ShareInfo;
import com.melveto.forum.fragment.chat.GroupRedPacketFragment;
import com.melveto.forum.fragment.chat.PersonRedPacketFragment;
import com.melveto.forum.util.BaseSettingManager;

public class SendRedPacketActivity extends BaseActivity implements BaseSettingManager.BaseSettingListener {

    public static final String TAG = "SendRedPacketActivity";

    private Toolbar toolbar;
    private SendPacketEntity packetEntity;

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_send_red_packet);

        setSlidrCanBack();
        // Unregistered in onDestroy, so onEvent receives ShareInfo posts only while the activity
        // lives.
        MyApplication.getBus().register(this);
        if (null != mLoadingView) mLoadingView.showLoadingWithTitle(false);
        initViews();
        setupContent();
    }

    private void initViews() {
        toolbar = (Toolbar) findViewById(R.id.tool_bar);
    }

    private void setupContent() {
        if (getIntent() != null) {
            packetEntity = (SendPacketEntity) getIntent().getSerializableExtra("red_packet_entity");
        }
        if (packetEntity == null) {
            finish();
            return;
        }

        // Chat and group targets get the plain send title; any other target type is titled as a
        // share red packet.
        if (packetEntity.getTargetType() == SendPacketEntity.RedPacketTargetType.RED_PACKET_TARGET_TYPE_CHAT ||
                packetEntity.getTargetType() == SendPacketEntity.RedPacketTargetType.RED_PACKET_TARGET_TYPE_GROUP) {
            initToolbar(toolbar, "发红包");
        } else {
            initToolbar(toolbar, "发分享红包");
        }

        // No settings load starts here; the activity waits for the manager's callback, and only
        // the failure retry calls loadBaseSetting.
        BaseSettingManager.getInstance().setListener(this);

        // A tap on the container area hides the soft keyboard.
        findViewById(R.id.fl_container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ScreenUtil.hideSoftKeyboard(mContext, getCurrentFocus());
            }
        });
    }

    @Override
    public void onBackPressed() {
        ScreenUtil.hideSoftKeyboard(mContext, getCurrentFocus());
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyApplication.getBus().unregister(this);
        // Cleared so that the manager no longer calls back into the destroyed activity.
        BaseSettingManager.getInstance().setListener(null);
    }

    /**
     * Only position 9000 ends the flow: the packet's target type and id are posted as a
     * RedPacketTarget, then the screen closes. Any other ShareInfo is ignored.
     */
    public void onEvent(ShareInfo data) {
        if (data != null && data.getPosition() == 9000) {
            if (packetEntity != null) {
                MyApplication.getBus().post(new RedPacketTarget(packetEntity.getTargetType(), packetEntity.getTargetId()));
            }
            finish();
        }
    }

    @Override
    public void onBaseSettingSucceed(boolean isSuccess) {
        if (isSuccess) {
            // The listener is cleared first so that a later settings callback cannot load the root
            // fragment a second time.
            BaseSettingManager.getInstance().setListener(null);
            if (null != mLoadingView) mLoadingView.hide();
            Bundle bundle = new Bundle();
            bundle.putSerializable("red_packet_entity", packetEntity);
            // Only CHAT targets use the person fragment; GROUP and every other type get the group
            // fragment, and both receive the same entity bundle.
            if (packetEntity.getTargetType() == SendPacketEntity.RedPacketTargetType.RED_PACKET_TARGET_TYPE_CHAT) {
                loadRootFragment(R.id.fl_container, PersonRedPacketFragment.newInstance(bundle));
            }
            else {
                loadRootFragment(R.id.fl_container, GroupRedPacketFragment.newInstance(bundle));
            }
        }
        else {
            if (null != mLoadingView) {
                mLoadingView.showFailedWithCodeAndTitle(false, 9998);
                mLoadingView.setOnFailedClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        BaseSettingManager.getInstance().loadBaseSetting();
                    }
                });
            }
        }
    }

    @Override
    protected void initStatusBar() {
    }

}
