/*
 * Hosts a PaiFriendFragment in a container and decides where Back leads. initData reads the
 * launching intent and forwards its extras plus two flags to the fragment. It also records whether
 * Back should return to the main screen instead of just closing.
 */
package com.melveto.forum.activity.Pai;

import android.content.Intent;
import android.os.Bundle;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.melveto.forum.R;
import com.melveto.forum.base.BaseActivity;
import com.melveto.forum.fragment.pai.PaiFriendFragment;

public class PaiFriendActivity extends BaseActivity {

    private Unbinder unbinder;


    /**
     * When true, Back calls backToMain rather than finish. It also drives the swipe-back setting
     * at the end of initData.
     */
    private boolean isFromAppContext = false;
    @Override
    protected void initListener() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_my_live);
        unbinder = ButterKnife.bind(this);
        Bundle bundle = null;
        try {
            if (getIntent()!=null) {
                bundle = getIntent().getExtras();
                isFromAppContext = getIntent().getBooleanExtra("isFromAppContext",false);
                // For a view-action launch the extra is overridden. If this activity is the root
                // of its task, nothing lies behind it, so Back must go to the main screen.
                if (Intent.ACTION_VIEW.equals(getIntent().getAction())){
                    if (isTaskRoot()) {
                        isFromAppContext = true;
                    }else{
                        isFromAppContext = false;
                    }
                }
            }
            // A launch without extras still gets a bundle, so the fragment always receives both
            // flags.
            if (bundle == null) {
                bundle = new Bundle();
            }
            bundle.putBoolean("isFromActivity",true);
            bundle.putBoolean("isFromAppContext",isFromAppContext);
            loadRootFragment(R.id.fl_container, PaiFriendFragment.newInstance(bundle));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Runs even if the try block failed, using whatever value the flag had reached by then.
        setSlidrCanBackIsGoMain(isFromAppContext);
    }

    @Override
    protected void onDestroy() {
        if (unbinder!=null){
            unbinder.unbind();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        if (isFromAppContext){
            backToMain();
        }else{
            finish();
        }
    }
}
