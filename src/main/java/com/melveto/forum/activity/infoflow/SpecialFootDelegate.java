/*
 * Adds a one-row footer block to a special-topic section. It inflates the foot layout, sets a
 * fixed label and makes the whole row open the entity's direct target, passing the entity's
 * need_login value. All binding happens in onBindViewHolderWithOffset; onBindViewHolder is left
 * empty.
 */
package com.melveto.forum.activity.infoflow;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.melveto.forum.R;
import com.melveto.forum.activity.infoflow.holder.InfoFlowItemHolder;
import com.melveto.forum.base.holder.BaseViewHolder;
import com.melveto.forum.entity.infoflowmodule.InfoFlowSpecialEntity;
import com.melveto.forum.util.ScreenUtil;

public class SpecialFootDelegate extends DelegateAdapter.Adapter<BaseViewHolder> {
    private Context context;
    private InfoFlowSpecialEntity entity;

    public SpecialFootDelegate(Context context, InfoFlowSpecialEntity entity) {
        this.context = context;
        this.entity = entity;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return (new com.alibaba.android.vlayout.layout.LinearLayoutHelper());
    }

    @Override
    public InfoFlowItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_info_flow_special_foot, parent, false);
        return new InfoFlowItemHolder(v);
    }

    @Override
    protected void onBindViewHolderWithOffset(BaseViewHolder holder, int position, int offsetTotal) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The entity is read when the tap happens, not when the row is bound.
                ScreenUtil.openDirect(context, entity.getDirect(), entity.getNeed_login());
            }
        });
        TextView subjectTextView = (TextView) holder.getView(R.id.tv_subject);
        // The label is a fixed string and does not come from the entity.
        subjectTextView.setText("查看专题全部内容");
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    /**
     * Left empty; this row's binding is done in onBindViewHolderWithOffset above.
     */
    @Override
    public void onBindViewHolder(final BaseViewHolder holder, final int position) {

    }

    @Override
    public int getItemViewType(int position) {
        return 1008;
    }
}
