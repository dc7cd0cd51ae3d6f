/*
 * Shows one page of gifts as grid cells and lets the user pick one, with the selection itself held
 * by GiftDialogManager. Each bind resets the cell, fills in cover, name and price, and builds a
 * looping scale pulse that it stores as a view tag. It then registers a listener under the gift's
 * id. When any cell is clicked, the manager calls every registered listener. The matching cell
 * lifts, shows its selected background and popularity, and starts pulsing, while every other cell
 * resets. The tag lets a listener tell whether its holder still shows the gift it was bound for.
 */
package com.melveto.forum.wedgit.dialog.gift;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melveto.forum.R;
import com.melveto.forum.base.holder.BaseViewHolder;
import com.melveto.forum.entity.gift.GiftDialogEntity;
import com.melveto.forum.util.BaseSettingManager;
import com.melveto.forum.util.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

public class GiftAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    private Context context;
    private List<GiftDialogEntity> gifts = new ArrayList<>();

    public GiftAdapter(Context context, List<GiftDialogEntity> gifts) {
        this.context = context;
        this.gifts = gifts;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_send_gift, parent, false);
        BaseViewHolder viewHolder = new BaseViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final BaseViewHolder holder, int position) {
        final GiftDialogEntity gift = gifts.get(position);
        // A recycled holder may still carry a running pulse from the item it showed before, stored
        // under this tag key, so it is cancelled before the view is reused.
        Object previous = holder.itemView.getTag(R.id.sdv_gift);
        if (previous instanceof AnimatorSet) {
            ((AnimatorSet) previous).cancel();
        }
        // Recycled views keep the scale, lift and visibility of their last item, so every bind
        // starts from the unselected look.
        holder.getView(R.id.sdv_gift).setScaleX(1.0f);
        holder.getView(R.id.sdv_gift).setScaleY(1.0f);
        holder.getView(R.id.ll_gift).setTranslationY(0);
        holder.setVisible(R.id.bg_selected, false);
        holder.setGone(R.id.tv_popularity);
        holder.setImageUri(R.id.sdv_gift, gift.getCover());
        holder.setText2(R.id.tv_gift_name, gift.getName());
        // Price text depends on type: 0 shows a fixed label, 1 shows the gold amount plus the
        // configured gold name, and 2 shows the cash amount with a fixed unit suffix. Any other
        // type leaves the recycled price text as it was.
        if (gift.getType() == 0) {
            holder.setText2(R.id.tv_gift_price, "免费");
        } else if (gift.getType() == 1) {
            holder.setText2(R.id.tv_gift_price, gift.getGold() + BaseSettingManager.getInstance().getGoldName());
        } else if (gift.getType() == 2) {
            holder.setText2(R.id.tv_gift_price, gift.getCash() + "元");
        }
        final ObjectAnimator animatorScaleX = ObjectAnimator.ofFloat(holder.getView(R.id.sdv_gift), "scaleX", 1.0f, 1.1f, 1.0f);
        animatorScaleX.setRepeatCount(ValueAnimator.INFINITE);
        final ObjectAnimator animatorScaleY = ObjectAnimator.ofFloat(holder.getView(R.id.sdv_gift), "scaleY", 1.0f, 1.1f, 1.0f);
        animatorScaleY.setRepeatCount(ValueAnimator.INFINITE);

        final AnimatorSet animatorSet = new AnimatorSet();
        // The duration is applied to each child animator, so one 1.0 → 1.1 → 1.0 cycle takes 2000
        // ms and repeats until cancel is called.
        animatorSet.setDuration(2000);
        animatorSet.playTogether(animatorScaleX, animatorScaleY);
        // The tag holds the current pulse and also marks which bind owns this holder, which the
        // listeners below compare against.
        holder.itemView.setTag(R.id.sdv_gift, animatorSet);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Selection goes through the manager, which notifies all listeners; clicking the
                // already selected gift deselects it instead.
                GiftDialogManager.getInstance().selectGift(gift);
            }
        });
        // Listeners are stored by gift id, so binding the same gift again replaces its earlier
        // listener. A listener whose holder was later rebound to another gift stays registered.
        GiftDialogManager.getInstance().addListener(gift.getGid(), new GiftDialogManager.GiftSelectListener() {
            @Override
            public void onSelected(GiftDialogEntity entity) {
                // The holder has been rebound since this listener was made, so it now shows
                // another gift and must not be touched.
                if (holder.itemView.getTag(R.id.sdv_gift) != animatorSet) {
                    return;
                }
                // Every listener receives each selection, so only the cell whose gid matches takes
                // the selected look.
                if (entity != null && entity.getGid() == gift.getGid()) {
                    holder.setVisible(R.id.bg_selected, true);
                    if (gift.getHot() != 0) {
                        holder.setVisible(R.id.tv_popularity, true);
                        // A positive value gets an explicit plus, for example hot 5 gives the
                        // popularity label followed by "+5". A negative value such as -3 already
                        // prints its minus sign.
                        if (gift.getHot() > 0) {
                            holder.setText2(R.id.tv_popularity, context.getString(R.string.popularity) + '+' + gift.getHot());
                        } else {
                            holder.setText2(R.id.tv_popularity, context.getString(R.string.popularity) + gift.getHot());
                        }
                        // The cell is lifted 12 dp when the popularity line is shown and 7 dp when
                        // it is not.
                        holder.getView(R.id.ll_gift).setTranslationY(-ScreenUtil.dpToPx(context, 12.0F));
                    } else {
                        holder.setVisible(R.id.tv_popularity, false);
                        holder.getView(R.id.ll_gift).setTranslationY(-ScreenUtil.dpToPx(context, 7.0F));
                    }
                    animatorSet.start();
                } else {
                    holder.getView(R.id.ll_gift).setTranslationY(0);
                    holder.setVisible(R.id.bg_selected, false);
                    holder.setGone(R.id.tv_popularity);
                    animatorSet.cancel();
                }
            }

            @Override
            public void onDeselected() {
                if (holder.itemView.getTag(R.id.sdv_gift) != animatorSet) {
                    return;
                }
                holder.getView(R.id.ll_gift).setTranslationY(0);
                holder.setVisible(R.id.bg_selected, false);
                holder.setGone(R.id.tv_popularity);
                animatorSet.cancel();
            }
        });
    }

    @Override
    public int getItemCount() {
        return gifts.size();
    }

}
