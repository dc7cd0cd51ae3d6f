/*
 * Binds the country-selection screen's views from a source view onto the activity's fields and
 * sends clicks on three of them to the activity's single onClick. The constructor looks up each
 * view by id and fails if a view is missing or has the wrong type. It also keeps references to the
 * clickable views. unbind nulls the activity's fields and detaches those listeners, and it may run
 * only once per binding.
 */
package com.melveto.forum.activity.login;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melveto.forum.R;
import com.melveto.forum.wedgit.IndexableListView;

public class SelectCountryActivity_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind, so a null value marks the binding as already released.
     */
    private SelectCountryActivity target;

    /**
     * Held only so unbind can remove the back button's click listener after the activity's field
     * has been cleared.
     */
    private View btnBackView;
    private View searchCountryView;
    private View cancelView;

    public SelectCountryActivity_ViewBinding(final SelectCountryActivity target, View source) {
        this.target = target;

        View view;
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        // Looked up as a plain View first so the same reference can be cast into the typed field
        // and also receive the click listener.
        view = Utils.findRequiredView(source, R.id.btn_back, "field 'btn_back' and method 'onClick'");
        target.btn_back = Utils.castView(view, R.id.btn_back, "field 'btn_back'", RelativeLayout.class);
        btnBackView = view;
        // Back, search-entry and cancel taps all reach the same target.onClick, which has to tell
        // them apart by the view's id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.ilv_content = Utils.findRequiredViewAsType(source, R.id.ilv_content, "field 'ilv_content'", IndexableListView.class);
        view = Utils.findRequiredView(source, R.id.ll_search_country, "field 'll_search_country' and method 'onClick'");
        target.ll_search_country = Utils.castView(view, R.id.ll_search_country, "field 'll_search_country'", LinearLayout.class);
        searchCountryView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.rl_search = Utils.findRequiredViewAsType(source, R.id.rl_search, "field 'rl_search'", RelativeLayout.class);
        target.edit_country_name = Utils.findRequiredViewAsType(source, R.id.edit_country_name, "field 'edit_country_name'", EditText.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.cancel, "field 'cancel' and method 'onClick'");
        target.cancel = Utils.castView(view, R.id.cancel, "field 'cancel'", TextView.class);
        cancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        SelectCountryActivity target = this.target;
        // A second unbind fails here before any field is touched, so the listener cleanup below
        // never runs twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
        target.btn_back = null;
        target.ilv_content = null;
        target.ll_search_country = null;
        target.rl_search = null;
        target.edit_country_name = null;
        target.recyclerView = null;
        target.cancel = null;

        // Listeners are removed through the saved views rather than the activity's fields, which
        // were already nulled above.
        btnBackView.setOnClickListener(null);
        btnBackView = null;
        searchCountryView.setOnClickListener(null);
        searchCountryView = null;
        cancelView.setOnClickListener(null);
        cancelView = null;
    }
}
