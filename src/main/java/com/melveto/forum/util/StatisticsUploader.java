/*
 * Queues statistic items with their timestamps, mirrors the queue into the StatisticsEntity table
 * through ActiveAndroid, and sends the whole queue through MiscApi once it holds 20 or more items.
 * The singleton holds the in-memory list, the lazily built API object and an uploading flag that
 * stops addItem from starting another upload until the current one replies or fails. The callback
 * captures how many items were sent, so that success removes only those items.
 */
package com.melveto.forum.util;

import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.melveto.forum.callback.ResultCallback2;
import com.melveto.forum.entity.SimpleReplyEntity;
import com.melveto.forum.entity.StatisticsEntity;
import com.melveto.forum.request.MiscApi;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

public class StatisticsUploader {
    /**
     * Null until the first addItem loads it from the table; saveAll then replaces it with freshly
     * saved copies.
     */
    private List<StatisticsEntity> statistics;
    private MiscApi<SimpleReplyEntity> replyUploader;
    /**
     * Set before a request is sent and cleared in onError or handleReply, so addItem starts no new
     * upload while one is pending.
     */
    private boolean uploading = false;

    //Lazy Load
    private static volatile StatisticsUploader instance = null;

    private StatisticsUploader() {
    }

    public static StatisticsUploader getInstance() {
        if (null == instance) {
            synchronized (StatisticsUploader.class) {
                if (null == instance) {
                    instance = new StatisticsUploader();
                }
            }
        }
        return instance;
    }

    public void addItem(int itemId) {
        if (null == statistics) {
            // The first call loads any items persisted by earlier runs, so a queue left behind is
            // sent together with the new items.
            statistics = new Select().from(StatisticsEntity.class).execute();
            if (null == statistics) {
                statistics = new ArrayList<>();
            }
        }
        statistics.add(new StatisticsEntity(itemId, System.currentTimeMillis()));
        // Every add rewrites the whole table, so the stored queue matches memory before any upload
        // starts.
        saveAll();
            // For example, with 19 queued items the 20th add starts an upload; if that upload
            // fails, the 21st add starts another.
            if (statistics.size() >= 20 && !uploading) {
                upload();
            }

    }

    private void upload() {
        if (null == replyUploader) {
            replyUploader = new MiscApi<>();
        }
        uploading = true;
        // Counted before sending, so items added while the request is pending stay queued. If 20
        // were sent and 3 arrived meanwhile, success clears the first 20 and keeps the 3.
        final int sentCount = statistics.size();
        replyUploader.uploadStatistics(statistics, new ResultCallback2<SimpleReplyEntity>() {
            @Override
            public void onSuccess(SimpleReplyEntity response) {
                this.handleReply(response);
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
            public void onError(Request request, Exception e, int errCode) {
                uploading = false;
                super.onError(request, e, errCode);
            }

            public void handleReply(SimpleReplyEntity simpleReplyEntity) {
                uploading = false;
                super.onSuccess(simpleReplyEntity);
                int ret = simpleReplyEntity.getRet();
                // The sent items are removed only when ret is 0, so failed replies keep the data for a
                // later upload.
                if (ret == 0) {
                    statistics.subList(0, sentCount).clear();
                    saveAll();
                }
            }

        });
    }

    private void saveAll() {
        List<StatisticsEntity> tmp = new ArrayList<>();
        for (StatisticsEntity item : statistics) {
            tmp.add(new StatisticsEntity(item.getItem_id(), item.getTimestamp()));
        }
        // Deletes every row, then saves the fresh copies, so the table holds exactly the list's
        // current items.
        new Delete().from(StatisticsEntity.class).execute();
        for (StatisticsEntity item : tmp) {
            item.save();
        }
        statistics = tmp;
    }

}
