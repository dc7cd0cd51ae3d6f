/*
 * Shows a one-line reply box for a feed post in a dialog fragment. The caller passes the post, an
 * optional row position, a window token used to hide the keyboard and the adapter to refresh.
 * showAtPosition stores these and shows the fragment only if it is not already added. send trims
 * the text, rejects empty input with a toast and posts the reply through ForumApi2. Only a ret of
 * 0 clears and closes the box and refreshes either the given row or, when position is negative,
 * the whole list.
 */
package com.melveto.forum.wedgit;

import android.app.Dialog;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.melveto.forum.MyApplication;
import com.melveto.forum.R;
import com.melveto.forum.callback.ResultCallback2;
import com.melveto.forum.entity.infoflowmodule.InfoFlowPaiEntity;
import com.melveto.forum.entity.pai.SimpleReplyEntity;
import com.melveto.forum.request.ForumApi2;
import com.melveto.forum.util.DeviceUtils;

/**
 * The reply box of a post in a feed, at the bottom of the screen over the keyboard. Sending
 * posts the reply to the post; on success the box closes, the keyboard goes away and the feed's
 * row (or the whole list) is refreshed.
 */
public class PaiReplyView extends DialogFragment {

    private InfoFlowPaiEntity entity;
    /**
     * A negative position, the default, means the whole adapter is refreshed after a reply.
     */
    private int position = -1;
    /**
     * Token of the caller's window whose keyboard hideKeyboard closes, not the dialog's own
     * window.
     */
    private IBinder windowToken;
    private RecyclerView.Adapter adapter;
    private EditText input;
    private final ForumApi2<SimpleReplyEntity> replyRequest = new ForumApi2<>();

    public void show(FragmentManager fragmentManager, InfoFlowPaiEntity entity, IBinder windowToken,
                     RecyclerView.Adapter adapter) {
        // Passes -1, so a successful reply refreshes the whole list.
        showAtPosition(fragmentManager, entity, -1, windowToken, adapter);
    }

    /** As show, refreshing only the row at this position after a reply. */
    public void showAtPosition(FragmentManager fragmentManager, InfoFlowPaiEntity entity, int position,
                               IBinder windowToken, RecyclerView.Adapter adapter) {
        this.entity = entity;
        this.position = position;
        this.windowToken = windowToken;
        this.adapter = adapter;
        // The fields are updated even when the box is already showing, so an open box then replies
        // to the new post without being added a second time.
        if (!isAdded()) {
            show(fragmentManager, "PaiReplyView");
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.DialogTheme);
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.HORIZONTAL);
        root.setBackgroundColor(0xFFFFFFFF);
        input = new EditText(getActivity());
        input.setHint("回复");
        // Width 0 with weight 1 lets the input take all the space left of the send button.
        root.addView(input, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        Button send = new Button(getActivity());
        send.setText("发送");
        root.addView(send, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send();
            }
        });
        dialog.setContentView(root);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Together with the requestFocus below, this asks for the keyboard to appear when the
            // dialog window gets focus.
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        }
        input.requestFocus();
        return dialog;
    }

    private void send() {
        // Trimmed first, so input made only of whitespace counts as empty.
        final String content = input.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            Toast.makeText(getActivity(), "请输入回复内容", Toast.LENGTH_SHORT).show();
            return;
        }
        // Only the post id and the trimmed text come from this box; the remaining arguments are
        // fixed values or come from the device and network helpers.
        replyRequest.replyPost(entity.getId(), 0, content, 1, "", "",
                DeviceUtils.getMacAddress(), DeviceUtils.getDeviceModel(), MyApplication.getNetworkName(), "320",
                new int[0], new ResultCallback2<SimpleReplyEntity>() {
                    @Override
                    public void onSuccess(SimpleReplyEntity response) {
                        super.onSuccess(response);
                        // On a nonzero ret the box stays open with its text, so the user can send
                        // again.
                        if (response.getRet() != 0) {
                            return;
                        }
                        hideKeyboard();
                        // Cleared so the same fragment opens empty next time.
                        input.setText("");
                        // The response can arrive after the activity has saved its state, where a
                        // plain dismiss would throw.
                        dismissAllowingStateLoss();
                        if (adapter != null) {
                            // With a row position only that row is rebound; otherwise every row
                            // is.
                            if (position >= 0) {
                                adapter.notifyItemChanged(position);
                            } else {
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }
                });
    }

    private void hideKeyboard() {
        // Does nothing once the fragment is detached or when no token was given.
        if (getActivity() == null || windowToken == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(android.content.Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(windowToken, 0);
        }
    }
}
