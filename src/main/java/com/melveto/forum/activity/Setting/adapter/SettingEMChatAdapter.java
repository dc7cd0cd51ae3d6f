/*
 * Lists chat notification settings, one row per entry, each row holding a title and an on/off
 * toggle. Flipping a toggle updates the entry's ignore_notice flag in memory, then sends
 * setItemIgnored through ForumApi3 with the item id and 0 to receive or 1 to ignore. The result is
 * only logged when ret is nonzero, and a network error shows a toast. Entries are appended through
 * addEntries, and every row is bound as a content row.
 */
package com.melveto.forum.activity.Setting.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melveto.forum.R;
import com.melveto.forum.callback.ResultCallback2;
import com.melveto.forum.entity.my.SettingEMChatEntity;
import com.melveto.forum.request.ForumApi3;
import com.melveto.forum.util.LogUtil;
import com.melveto.forum.wedgit.ToggleButton;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

public class SettingEMChatAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<SettingEMChatEntity.SettingEMChatData> entries;

    /**
     * The class name, passed with every setItemIgnored request and used as the log tag.
     */
    private String tag;

    public SettingEMChatAdapter(Context context) {
        this.context = context;

        entries = new ArrayList<SettingEMChatEntity.SettingEMChatData>();
        tag = this.getClass().getName();
    }

    /**
     * getItemViewType returns contentViewType for every position.
     */
    final private int contentViewType = 1204;
    final private int footerViewType = 1203;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == contentViewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_setting_emchat, parent, false);
            RecyclerView.ViewHolder holder = new MyViewHolder(view);
            return holder;
        }

        else if(viewType == footerViewType){
            View view = LayoutInflater.from(context).inflate(R.layout.item_setting_emchat_footer, parent, false);
            RecyclerView.ViewHolder holder = new FooterViewHolder(view);
            return holder;
        }

        // Any view type other than the two constants yields no holder.
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        // Dispatches on the holder's class rather than on the view type number.
        if(holder instanceof MyViewHolder){
            bindContentItem((MyViewHolder) holder, position);
        }
        else if(holder instanceof FooterViewHolder){
            LogUtil.d("onBindViewHolder", "FooterViewHolder");
        }

    }

    private void bindContentItem(final MyViewHolder holder, final int position){
        // An empty item name leaves the title text as it is and only writes a log line.
        if (!entries.get(position).getItem_name().equals("")) {
            holder.title.setText(entries.get(position).getItem_name());
        } else {
            LogUtil.d(tag, "没有获取到名称");
        }

        // ignore_notice true means notifications are ignored, so the toggle is shown as off.
        if (entries.get(position).isIgnore_notice()) {
            holder.setting_togglebutton.toggleOff();
        } else {
            holder.setting_togglebutton.toggleOn();
        }
        final ToggleButton toggleButton = holder.setting_togglebutton;
        // Each bind sets a new listener that captures this position, so a toggle writes to the
        // entry at the position it was last bound to.
        holder.setting_togglebutton.setOnToggleChanged(new ToggleButton.OnToggleChangedListener() {
            @Override
            public void onToggle(boolean on) {
                // switched on: receive notifications (0), switched off: ignore them (1)
                if (on) {
                    toggleButton.toggleOn();
                    entries.get(position).setIgnore_notice(false);
                    updateSetting(entries.get(position).getItem(), 0);
                } else {
                    toggleButton.toggleOff();
                    entries.get(position).setIgnore_notice(true);
                    updateSetting(entries.get(position).getItem(), 1);
                }
            }
        });

    }

    /**
     * item is the setting's id and ignoreNotice is 0 or 1, as chosen in onToggle.
     */
    private void updateSetting(int item, int ignoreNotice) {

        ForumApi3<SettingEMChatEntity> forumApi3 = new ForumApi3<>();
        forumApi3.setItemIgnored(item, ignoreNotice, tag, new ResultCallback2<SettingEMChatEntity>() {

            @Override
            public void onSuccess(SettingEMChatEntity settingEMChatEntity) {
                handleEntity(settingEMChatEntity);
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
            public void onError(Request request, Exception e, int statusCode) {
                // Any exception thrown while showing the toast is caught and dropped.
                try {
                    Toast.makeText(context, "网络错误", Toast.LENGTH_SHORT).show();
                } catch (Exception ex) {
                }

            }

            // Calls the base onSuccess first, and only logs when the server's ret is nonzero.
            public void handleEntity(SettingEMChatEntity entity) {
                super.onSuccess(entity);
                if (entity.getRet() != 0) {
                    LogUtil.d(tag, "no such ret");
                }
            }
        });
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public MyViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @BindView(R.id.setting_title)
        TextView title;

        @BindView(R.id.setting_togglebutton)
        ToggleButton setting_togglebutton;
    }

    class FooterViewHolder extends RecyclerView.ViewHolder{
        public FooterViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Appends rather than replaces; a null or empty list adds nothing but still triggers a
     * refresh.
     */
    public void addEntries(List<SettingEMChatEntity.SettingEMChatData> new_entries) {
        if (new_entries != null) {
            if (new_entries.size() != 0) {
                entries.addAll(new_entries);
            }
        }

        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        return contentViewType;
    }

    @Override
    public int getItemCount() {
        // The count equals the number of entries, with no extra row added.
        return entries.size();
    }
}
