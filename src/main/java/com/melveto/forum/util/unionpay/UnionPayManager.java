package com.melveto.forum.util.unionpay;

import android.app.Activity;
import android.widget.Toast;

/**
 * Starts a UnionPay point-of-sale payment from a "pos" link. The UnionPay payment service is not
 * part of this app, so a payment started here never completes: the user is told it was not paid
 * and nothing is charged or credited.
 */
public class UnionPayManager {

    private static UnionPayManager instance;

    public static UnionPayManager getInstance() {
        if (instance == null) {
            instance = new UnionPayManager();
        }
        return instance;
    }

    /**
     * A null activity is ignored. Otherwise only a short toast is shown, and no payment call is
     * made.
     */
    public void startPayment(Activity activity) {
        if (activity != null) {
            Toast.makeText(activity, "支付未完成", Toast.LENGTH_SHORT).show();
        }
    }
}
