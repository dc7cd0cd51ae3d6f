/*
 * Shows incoming gift notices as dialogs in five fixed slots, and dismisses each one 3 seconds
 * after it appears. A single shared instance tracks which slots are taken and owns the Handler
 * that runs the timed dismissals. clearCallbacks cancels the pending timers and closes every open
 * dialog at once.
 */
package com.melveto.forum.wedgit.dialog.gift;

import android.os.Handler;
import android.support.v4.app.FragmentManager;

import com.melveto.forum.entity.gift.GiftDisplayEntity;

public class GiftDisplayManager {

    private static GiftDisplayManager instance;
    /**
     * The slot index is passed to each dialog with its data, and a slot is null while it is free.
     */
    private GiftDisplayDialog[] dialogSlots = new GiftDisplayDialog[5];
    /**
     * new Handler() binds to the Looper of the thread that first calls getInstance, so the delayed
     * dismissals run on that thread.
     */
    private Handler handler = new Handler();
    private FragmentManager fragmentManager;


    private GiftDisplayManager() {
    }

    public static GiftDisplayManager getInstance() {
        if (instance == null) {
            synchronized (GiftDisplayManager.class) {
                if (instance == null) {
                    instance = new GiftDisplayManager();
                }
            }
        }
        return instance;
    }

    /**
     * If all five slots are taken, the new dialog is never shown and is discarded.
     */
    public void showGift(GiftDisplayEntity displayEntity, FragmentManager manager) {
        final GiftDisplayDialog dialog = new GiftDisplayDialog();
        this.fragmentManager = manager;
        // take the first free slot; the dialog is dismissed and its slot freed after 3 seconds
        for (int i = 0; i < dialogSlots.length; i++) {
            if (dialogSlots[i] == null) {
                dialog.setDisplayData(displayEntity, i);
                dialog.show(manager);
                dialogSlots[i] = dialog;
                // The loop index is copied to a final local so the delayed Runnable clears the
                // slot it filled.
                final int finalI = i;
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dialogSlots[finalI] = null;
                        dialog.dismiss();
                    }
                }, 3000L);
                break;
            }
        }
    }

    public void clearCallbacks() {
        if (handler != null) {
            // Removing the pending timers, so the dialogs they would have dismissed are dismissed
            // here and their slots set back to null.
            handler.removeCallbacksAndMessages(null);
        }
        // Once every slot is null, the next showGift fills slots again from index 0.
        for (int i = 0; i < dialogSlots.length; i++) {
            if (dialogSlots[i] != null) {
                dialogSlots[i].dismiss();
                dialogSlots[i] = null;
            }
        }
    }
}
