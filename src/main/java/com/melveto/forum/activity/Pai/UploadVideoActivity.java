/*
 * Lists the current user's videos that are still being compressed or uploaded, and shows live
 * progress from UpLoadService. On start it binds views, fills the adapter from saved publish
 * records, then binds the service. Once connected, the activity registers as the service's
 * progress listener, and each callback is moved to the main thread before it updates the adapter.
 * Rows disappear as their uploads finish, and the screen closes when none remain or the user
 * leaves. onDestroy unbinds the service.
 */
package com.melveto.forum.activity.Pai;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.activeandroid.query.Select;
import com.melveto.forum.R;
import com.melveto.forum.activity.Pai.adapter.UploadVideoAdapter;
import com.melveto.forum.base.BaseActivity;
import com.melveto.forum.entity.pai.Pai_PublishEntity;
import com.melveto.forum.entity.video.VideoUploadStateEntity;
import com.melveto.forum.service.UpLoadService;
import com.melveto.forum.util.DateUtils;
import com.melveto.forum.util.FileSizeUtils;
import com.melveto.forum.util.LogUtil;
import com.melveto.forum.util.MediaFileUtils;
import com.melveto.forum.util.UserManager;
import com.melveto.forum.util.VideoUtil;

import java.util.ArrayList;
import java.util.List;

public class UploadVideoActivity extends BaseActivity implements View.OnClickListener,
        UpLoadService.TransferProgressListener {

    @BindView(R.id.btn_finish)
    RelativeLayout btnFinish;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    private List<VideoUploadStateEntity> uploadList;

    private UploadVideoAdapter uploadAdapter;

    private UpLoadService.LocalBinder uploadBinder;

    @Override
    protected void initActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_upload_video);
        // Must run right after setContentView so that btnFinish and recyclerView are set before
        // initAdapter uses them.
        ButterKnife.bind(this);
        setSlidrCanBack();
        initAdapter();
        loadUploadList();
        bindUploadService();
    }

    private void initAdapter() {
        uploadAdapter = new UploadVideoAdapter(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(uploadAdapter);
        btnFinish.setOnClickListener(this);
    }

    private void loadUploadList() {
        // Only records of the logged-in user are read, newest first by id. Each resulting item
        // keeps its record's id, and the callbacks below address items by a long id.
        List<Pai_PublishEntity> pai_publishList = new Select()
                .from(Pai_PublishEntity.class)
                .where(" uid = ? ", UserManager.getInstance().getUid())
                .orderBy(" id desc")
                .execute();
        LogUtil.debug("pai_publishList size====>"+pai_publishList.size());
        // Created only once; calling this method again would append to the same list rather than
        // replace it.
        if (uploadList == null) {
            uploadList = new ArrayList<>();
        }
        for (Pai_PublishEntity entity : pai_publishList) {
            // Only records that have a video, are in state 1 or 2, and whose file still exists
            // become rows. E.g. of three records in states 1, 3 and 2 with their files present,
            // the first and third are listed, in that order.
            if (entity.getVideo() != null && (entity.getState() == 1 || entity.getState() == 2)) {
                if (MediaFileUtils.fileExists(entity.getVideo().getUrl())) {
                    //获取视频时长
                    int duration = VideoUtil.getVideoDuration(entity.getVideo().getUrl());
                    VideoUploadStateEntity item = new VideoUploadStateEntity();
                    item.setId(entity.getId());
                    item.setPath(entity.getVideo().getUrl());
                    // Every row starts at zero progress; real values arrive only through the
                    // listener callbacks once the service is bound.
                    item.setCompressProgress(0.0);
                    item.setUploadProgress(0.0);
                    item.setState(entity.getState());
                    item.setDuration(DateUtils.formatDuration(duration));
                    item.setFileSize(FileSizeUtils.getFileSize(entity.getVideo().getUrl(), 2));
                    uploadList.add(item);
                }
            }
        }
        uploadAdapter.setVideoList(uploadList);
    }

    private void bindUploadService() {
        Intent intent = new Intent(this, UpLoadService.class);
        // BIND_AUTO_CREATE starts the service if it is not already running. The connection is
        // asynchronous, so progress events sent before onServiceConnected do not reach this
        // screen.
        bindService(intent, serviceConnection, BIND_AUTO_CREATE);
    }

    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // This cast holds only for the binder of a service running in the same process.
            uploadBinder = (UpLoadService.LocalBinder) service;
            uploadBinder.setTransferListener(UploadVideoActivity.this);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
    };

    @Override
    public void onCompressStart(long id) {
        // Service callbacks may arrive on a worker thread, so each adapter update is posted to the
        // main thread, with id and progress captured by the runnable.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LogUtil.debug("id===>"+ id +"  onCompressStart");
                uploadAdapter.startCompress(id);
            }
        });
    }

    @Override
    public void onCompressProgress(long id, double progress) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LogUtil.debug("id===>"+ id +"compress progress====>"+progress);
                uploadAdapter.updateCompressProgress(id, progress);
            }
        });
    }

    @Override
    public void onCompressFinish(long id) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only logs; the row's display is not changed at this step.
                LogUtil.debug("id===>"+ id +"  onCompressFinish");
            }
        });
    }

    @Override
    public void onUploadStart(long id, double progress) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                uploadAdapter.startUpload(id, progress);
                LogUtil.debug("id===>"+ id +"  onUploadStart");
            }
        });
    }

    @Override
    public void onUploadProgress(long id, double progress) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                uploadAdapter.updateUploadProgress(id, progress);
                LogUtil.debug("id===>"+ id +"  onUploadProgress===>"+progress);
            }
        });
    }

    @Override
    public void onUploadFinish(long id) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LogUtil.debug("id===>"+ id +"  onUploadFinish");
                // Drops the finished row and closes the screen once the list is empty; e.g. with
                // two rows, the second finish leaves size 0 and finishes the activity.
                uploadAdapter.removeVideo(id);
                if(uploadAdapter.getVideoList().size()<=0){
                    finish();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the bindService call made during initActivity.
        unbindService(serviceConnection);
    }

    @Override
    protected void initEvents() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_finish:
                finish();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Closes without calling super, so back behaves like the finish button.
        finish();
    }
}
