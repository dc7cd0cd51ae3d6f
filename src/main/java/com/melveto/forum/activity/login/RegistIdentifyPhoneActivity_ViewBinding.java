/*
 * Connects RegistIdentifyPhoneActivity's annotated fields and its onClick method to the views in
 * its layout. The constructor looks up each view by id, and the required lookups fail when a view
 * is absent. It casts each view and assigns it to the activity's field, then wraps onClick in
 * debounced listeners on next, rl_select_country and rl_finish. These three views are kept so that
 * unbind can detach their listeners after it clears the activity's fields.
 */
package com.melveto.forum.activity.login;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melveto.forum.R;
import com.melveto.forum.wedgit.Button.VariableStateButton;
import com.melveto.forum.wedgit.WarningView;

public class RegistIdentifyPhoneActivity_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and cleared by unbind; a null value marks bindings that have already
     * been released.
     */
    private RegistIdentifyPhoneActivity target;

    private View rlSelectCountryView;
    private View nextView;
    private View rlFinishView;

    /**
     * The source view is expected to hold every id looked up here, and the activity's fields are
     * filled in as a side effect of construction.
     */
    public RegistIdentifyPhoneActivity_ViewBinding(RegistIdentifyPhoneActivity target, View source) {
        this.target = target;

        target.mPhoneEditText = Utils.findRequiredViewAsType(source, R.id.et_national_phone, "field 'mPhoneEditText'", EditText.class);
        target.mWarningView = Utils.findRequiredViewAsType(source, R.id.warningview, "field 'mWarningView'", WarningView.class);
        target.rl_check = Utils.findRequiredViewAsType(source, R.id.rl_check, "field 'rl_check'", RelativeLayout.class);
        target.imv_check = Utils.findRequiredViewAsType(source, R.id.imv_check, "field 'imv_check'", ImageView.class);
        target.et_check = Utils.findRequiredViewAsType(source, R.id.et_check, "field 'et_check'", EditText.class);
        // One lookup is both cast into the field and used for the click listener, and the view is
        // stored so unbind can remove the listener.
        View view = Utils.findRequiredView(source, R.id.rl_select_country, "field 'rl_select_country' and method 'onClick'");
        target.rl_select_country = Utils.castView(view, R.id.rl_select_country, "field 'rl_select_country'", RelativeLayout.class);
        rlSelectCountryView = view;
        // A debouncing listener filters rapid repeat clicks before they reach the activity's
        // onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.tv_country = Utils.findRequiredViewAsType(source, R.id.tv_country, "field 'tv_country'", TextView.class);
        target.tv_country_code = Utils.findRequiredViewAsType(source, R.id.tv_country_code, "field 'tv_country_code'", TextView.class);
        view = Utils.findRequiredView(source, R.id.next, "field 'next' and method 'onClick'");
        target.next = Utils.castView(view, R.id.next, "field 'next'", VariableStateButton.class);
        nextView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.v_national_divider = Utils.findRequiredView(source, R.id.v_national_divider, "field 'v_national_divider'");
        target.v_check_divider = Utils.findRequiredView(source, R.id.v_check_divider, "field 'v_check_divider'");
        target.rl_cn_phone = Utils.findRequiredViewAsType(source, R.id.rl_cn_phone, "field 'rl_cn_phone'", RelativeLayout.class);
        target.rl_national_phone = Utils.findRequiredViewAsType(source, R.id.rl_national_phone, "field 'rl_national_phone'", RelativeLayout.class);
        target.tv_phone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tv_phone'", EditText.class);
        target.tv_service = Utils.findRequiredViewAsType(source, R.id.tv_service, "field 'tv_service'", TextView.class);
        // rl_finish has no field in the activity; the view is looked up only to route its clicks
        // to onClick.
        view = Utils.findRequiredView(source, R.id.rl_finish, "method 'onClick'");
        rlFinishView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        RegistIdentifyPhoneActivity target = this.target;
        // Calling unbind a second time fails here because the target was cleared on the first
        // call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared before the fields so that any later call takes the failure branch
        // above.
        this.target = null;

        target.mPhoneEditText = null;
        target.mWarningView = null;
        target.rl_check = null;
        target.imv_check = null;
        target.et_check = null;
        target.rl_select_country = null;
        target.tv_country = null;
        target.tv_country_code = null;
        target.next = null;
        target.v_national_divider = null;
        target.v_check_divider = null;
        target.rl_cn_phone = null;
        target.rl_national_phone = null;
        target.tv_phone = null;
        target.tv_service = null;

        // Listeners are removed and the view references dropped, so the views no longer call back
        // into the activity.
        rlSelectCountryView.setOnClickListener(null);
        rlSelectCountryView = null;
        nextView.setOnClickListener(null);
        nextView = null;
        rlFinishView.setOnClickListener(null);
        rlFinishView = null;
    }
}
