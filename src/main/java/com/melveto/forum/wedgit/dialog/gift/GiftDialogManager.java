/*
 * Holds the gift-dialog selection as a single shared instance: the chosen gift, a send count
 * starting at 1, selection listeners keyed by an int id, and one count listener. selectGift
 * toggles the selection and broadcasts it to every selection listener. Each selection change
 * resets the count to 1. increaseCount and decreaseCount step the count and report a refused step
 * through onLimitReached. reset drops the selection, the count and all selection listeners.
 */
package com.melveto.forum.wedgit.dialog.gift;

import android.util.SparseArray;

import com.melveto.forum.entity.gift.GiftDialogEntity;

public class GiftDialogManager {

    /**
     * EMPTY is null, so assigning it here and assigning null in reset both mean nothing is
     * selected.
     */
    public static final GiftDialogEntity EMPTY = null;
    private GiftDialogEntity currentGift;
    private int count = 1;
    private static GiftDialogManager instance;
    private SparseArray<GiftSelectListener> listeners = new SparseArray<>();
    private CountListener countListener;

    public static GiftDialogManager getInstance() {
        if (instance == null) {
            synchronized (GiftDialogManager.class) {
                if (instance == null) {
                    instance = new GiftDialogManager();
                }
            }
        }
        return instance;
    }

    public void selectGift(GiftDialogEntity entity) {
        if (entity == null) return;
        // Choosing the current gift again clears the selection. While nothing is selected,
        // currentGift is null and equals(null) is false, so any gift counts as a new selection.
        if (entity.equals(currentGift)) {
            for (int i = 0; i < listeners.size(); i++) {
                listeners.get(listeners.keyAt(i)).onDeselected();
            }
            currentGift = EMPTY;
        } else {
            for (int i = 0; i < listeners.size(); i++) {
                listeners.get(listeners.keyAt(i)).onSelected(entity);
            }
            currentGift = entity;
        }
        // Each selection change resets the count to 1 and reports that value to the count
        // listener.
        setCount(1);
    }

    public GiftDialogEntity getGift() {
        return currentGift;
    }

    public void increaseCount() {
        // The count starts at 1 and decreaseCount never takes it below 1, so only a negative value
        // set through setCount makes this refuse and report the limit.
        if (count >= 0) {
            count++;
            setCount(count);
        } else {
            if (countListener != null) {
                countListener.onLimitReached();
            }
        }
    }

    public void decreaseCount() {
        // The count never drops below 1; at 1 the step is refused and the listener is told the
        // limit was reached.
        if (count > 1) {
            count--;
            setCount(count);
        } else {
            if (countListener != null) {
                countListener.onLimitReached();
            }
        }
    }

    public void setCount(int count) {
        this.count = count;
        if (countListener != null) {
            countListener.onCountChanged(this.count);
        }
    }

    public int getCount() {
        return count;
    }

    /**
     * SparseArray.put replaces any listener already stored under the same id.
     */
    public void addListener(int identity, GiftSelectListener listener){
        listeners.put(identity,listener);
    }

    public void setCountListener(CountListener countListener) {
        this.countListener = countListener;
    }

    /**
     * The count listener is kept and is not told that the count went back to 1.
     */
    public void reset() {
        currentGift = null;
        count = 1;
        listeners.clear();
    }


    public interface GiftSelectListener {
        void onSelected(GiftDialogEntity entity);

        void onDeselected();
    }

    public interface CountListener {
        void onLimitReached();

        void onCountChanged(int count);
    }
}
