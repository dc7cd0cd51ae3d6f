/*
 * Shows the integer passed under the POSITION argument as text in one bound TextView, once the
 * base fragment calls onDataReady.
 */
package com.melveto.forum.fragment.forum;

import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import butterknife.BindView;

import com.melveto.forum.R;
import com.melveto.forum.base.BaseFragment;

public class FilterTypeFragment extends BaseFragment {

    @BindView(R.id.tv_text)
    TextView tv_text;


    @Override
    protected void onDataReady() {
        refreshHelper.dismiss();

        Bundle arguments = getArguments();
        if (arguments!=null){
            // getInt returns 0 when POSITION is absent, so a bundle without that key shows "0".
            int position = arguments.getInt("POSITION");
            Log.e("LUYS","当前:"+position);
            tv_text.setText(position+"");
        }
    }


    @Override
    public int getLayoutId() {
        return R.layout.fragment_filter_type;
    }


}
