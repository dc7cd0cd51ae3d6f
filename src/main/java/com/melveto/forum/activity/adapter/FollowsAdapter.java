/*
 * Lists users in a RecyclerView with one footer row at the end. From a row the viewer can follow a
 * user, chat with a user already followed, or open that user's profile. getItemViewType picks each
 * row's kind from its position and the user's show_name, onCreateViewHolder inflates the matching
 * layout, and onBindViewHolder fills it from the shared friends list. addFriends, clearFriends and
 * setFooterState change the list or the footer state and then refresh every row. All follow
 * requests go through one ForumApi3 instance and share one spinner dialog, shown before each
 * request and dismissed after it.
 */
package com.melveto.forum.activity.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.melveto.forum.R;
import com.melveto.forum.activity.Chat.ChatActivity;
import com.melveto.forum.activity.My.PersonHomeActivity;
import com.melveto.forum.callback.ResultCallback2;
import com.melveto.forum.entity.FriendsEntity;
import com.melveto.forum.entity.SimpleReplyEntity;
import com.melveto.forum.request.ForumApi3;
import com.melveto.forum.util.ImageUtil;
import com.melveto.forum.util.StringUtils;
import com.melveto.forum.util.UserManager;
import com.melveto.forum.wedgit.UserLevelLayout;
import com.squareup.okhttp.Request;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;
import java.util.List;

public class FollowsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	/**
	 * Gets message 1 when the footer's retry text is tapped; what happens next is up to the owner.
	 */
	private Handler handler;
	private Context context;
	private LayoutInflater inflater;
	/**
	 * Footer mode read when the footer is bound: 1 shows the progress bar, 2 the no-more text, 3
	 * the retry text. Any other value leaves the footer views as they were last set.
	 */
	private int footerState = 1;
	/**
	 * Backs every row but the last, so list index i is adapter position i.
	 */
	private List<FriendsEntity> friends;
	private ForumApi3<SimpleReplyEntity> followRequest;
	/**
	 * Shared by the follow requests of all rows; set up once here with the spinner style and the
	 * R.string.dialog_following message.
	 */
	private ProgressDialog progressDialog;

	public FollowsAdapter(Context context, Handler handler) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.friends = new ArrayList<>();
		this.followRequest = new ForumApi3<>();
		this.handler = handler;
		progressDialog = new ProgressDialog(context);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setMessage(context.getString(R.string.dialog_following));
	}
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// viewType comes from getItemViewType: 0 is a plain user row, 2 a user row with show_name,
		// 1 the footer.
		if (viewType == 0) {
			View view = inflater.inflate(R.layout.item_follows_detail, parent, false);
			AutoUtils.autoSize(view);
			return new FollowHolder(view);
		}
		if (viewType == 2) {
			View view = inflater.inflate(R.layout.item_bak_follows_detail, parent, false);
			AutoUtils.autoSize(view);
			return new FollowBakHolder(view);
		} else if (viewType == 1) {
			// Inflated without a parent, which drops the layout's own root params, so the explicit
			// MATCH_PARENT width and WRAP_CONTENT height take their place.
			View inflate = inflater.inflate(R.layout.item_footer, null, false);
			inflate.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			return new FooterHolder(inflate);
		}
		// getItemViewType returns only 0, 1 or 2, all handled above, so this line is not reached.
		return null;
	}
	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		if (holder instanceof FollowHolder) {
			final FriendsEntity friend = friends.get(position);
			final FollowHolder followHolder = (FollowHolder) holder;
			followHolder.usernameText.setText(friend.getUsername() + "");
			// Hides the button on the logged-in user's own row. INVISIBLE keeps the button's space
			// so the row doesn't shift. Uids are compared as strings, which is why getUid2() has +
			// "".
			if (UserManager.getInstance().isLogin() && friend.getUid().equals(UserManager.getInstance().getUid2() + "")) {
				followHolder.followButton.setVisibility(View.INVISIBLE);
			} else {
				followHolder.followButton.setVisibility(View.VISIBLE);
			}
			followHolder.levelLayout.setLevelInfo(friend.getU_level(), friend.getU_level_name(), friend.getGender(), 0, friend.getGroup_name(), friend.getGroup_color());
			followHolder.signText.setText(friend.getSign() + "");
			// is_follow 0 gets the follow background and 1 the chat background. Any other value
			// sets nothing, so the recycled view keeps its last background.
			switch (friend.getIs_follow()) {
				case 0:
					followHolder.followButton.setBackgroundResource(R.drawable.selector_bg_follow);
					break;
				case 1:
					followHolder.followButton.setBackgroundResource(R.drawable.selector_btn_chat);
					break;
			}
			// Only vipid 1 shows the VIP badge; in every other case GONE also removes its space.
			if (friend.getVipid() == 1) {
				followHolder.vipImage.setVisibility(View.VISIBLE);
			} else {
				followHolder.vipImage.setVisibility(View.GONE);
			}
			ImageUtil.displayImage(context, followHolder.headImage, friend.getFace() + "");

			followHolder.followButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// For a user already followed, the button opens ChatActivity with the uid,
					// username and face as extras and sends no request.
					if (friend.getIs_follow() == 1) {
						Intent intent = new Intent(context, ChatActivity.class);
						intent.putExtra("uid", friend.getUid() + "");
						intent.putExtra("nickname", friend.getUsername() + "");
						intent.putExtra("headimagename", friend.getFace() + "");
						context.startActivity(intent);
						return;
					}
					// Sends a follow request for this uid. The callback changes the same friend
					// object held in the list, so the new state is still there after a rebind.
					followRequest.setFollow(friend.getUid(), 1, new ResultCallback2<SimpleReplyEntity>() {
						@Override
						public void onSuccess(SimpleReplyEntity o) {
							onFollowResult(o);
						}
						@Override
						public void onBefore(Request request) {
							super.onBefore(request);
							progressDialog.show();
						}
						@Override
						public void onAfter() {
							super.onAfter();
							// Dismisses only a dialog that is still showing.
							if (progressDialog != null && progressDialog.isShowing()) {
								progressDialog.dismiss();
							}
						}
						public void onFollowResult(SimpleReplyEntity replyEntity) {
							// Calls the base onSuccess first. A ret of 0 sets is_follow to 1 and
							// swaps the button to the chat background without refreshing the whole
							// list.
							super.onSuccess(replyEntity);
							if (replyEntity.getRet() == 0) {//关注成功
								friend.setIs_follow(1);
								followHolder.followButton.setBackgroundResource(R.drawable.selector_btn_chat);
							}
						}
                    });
				}
			});
			// A tap anywhere else on the row opens PersonHomeActivity for this uid.
			followHolder.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Intent intent = new Intent(context, PersonHomeActivity.class);
					intent.putExtra("uid", friend.getUid() + "");
					context.startActivity(intent);
				}
			});
		} else if (holder instanceof FollowBakHolder) {
			// Binds like the plain row plus the show_name line; follow, chat and profile taps work
			// the same way as above.
			final FriendsEntity friend = friends.get(position);
			final FollowBakHolder bakHolder = (FollowBakHolder) holder;
			bakHolder.usernameText.setText(friend.getUsername() + "");
			if (UserManager.getInstance().isLogin() && friend.getUid().equals(UserManager.getInstance().getUid2() + "")) {
				bakHolder.followButton.setVisibility(View.INVISIBLE);
			} else {
				bakHolder.followButton.setVisibility(View.VISIBLE);
			}
			bakHolder.bakNameText.setText(friend.getShow_name());
			bakHolder.levelLayout.setLevelInfo(friend.getU_level(), friend.getU_level_name(), friend.getGender(), 0, friend.getGroup_name(), friend.getGroup_color());
			bakHolder.signText.setText(friend.getSign() + "");
			switch (friend.getIs_follow()) {
				case 0:
					bakHolder.followButton.setBackgroundResource(R.drawable.selector_bg_follow);
					break;
				case 1:
					bakHolder.followButton.setBackgroundResource(R.drawable.selector_btn_chat);
					break;
			}
			if (friend.getVipid() == 1) {
				bakHolder.vipImage.setVisibility(View.VISIBLE);
			} else {
				bakHolder.vipImage.setVisibility(View.GONE);
			}
			// Replaces the text set earlier in this branch with the R.string.text_bak_name prefix
			// followed by show_name.
			bakHolder.bakNameText.setText(context.getResources().getString(R.string.text_bak_name) + friend.getShow_name());
			ImageUtil.displayImage(context, bakHolder.headImage, friend.getFace() + "");
			bakHolder.followButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if (friend.getIs_follow() == 1) {
						Intent intent = new Intent(context, ChatActivity.class);
						intent.putExtra("uid", friend.getUid() + "");
						intent.putExtra("nickname", friend.getUsername() + "");
						intent.putExtra("headimagename", friend.getFace() + "");
						context.startActivity(intent);
						return;
					}
					// Same follow flow as the plain row, but a successful reply updates
					// bakHolder's button.
					followRequest.setFollow(friend.getUid(), 1, new ResultCallback2<SimpleReplyEntity>() {
						@Override
						public void onSuccess(SimpleReplyEntity o) {
							onFollowResult(o);
						}
						@Override
						public void onBefore(Request request) {
							super.onBefore(request);
							progressDialog.show();
						}
						@Override
						public void onAfter() {
							super.onAfter();
							if (progressDialog != null && progressDialog.isShowing()) {
								progressDialog.dismiss();
							}
						}
						public void onFollowResult(SimpleReplyEntity replyEntity) {
							super.onSuccess(replyEntity);
							if (replyEntity.getRet() == 0) {//关注成功
								friend.setIs_follow(1);
								bakHolder.followButton.setBackgroundResource(R.drawable.selector_btn_chat);
							}
						}
                    });
				}
			});
			bakHolder.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Intent intent = new Intent(context, PersonHomeActivity.class);
					intent.putExtra("uid", friend.getUid() + "");
					context.startActivity(intent);
				}
			});
		} else if (holder instanceof FooterHolder) {
			FooterHolder footHolder = (FooterHolder) holder;
			// Exactly one of the three footer views ends up visible; for example, after
			// setFooterState(2) only the no-more text shows.
			switch (footerState) {
				case 1:
					footHolder.progressBar.setVisibility(View.VISIBLE);
					footHolder.againText.setVisibility(View.GONE);
					footHolder.noMoreText.setVisibility(View.GONE);
					break;
				case 2:
					footHolder.progressBar.setVisibility(View.GONE);
					footHolder.againText.setVisibility(View.GONE);
					footHolder.noMoreText.setVisibility(View.VISIBLE);
					break;
				case 3:
					footHolder.progressBar.setVisibility(View.GONE);
					footHolder.againText.setVisibility(View.VISIBLE);
					footHolder.noMoreText.setVisibility(View.GONE);
					break;
			}
			footHolder.againText.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// The retry tap is the only footer action that reaches the owner; the message
					// has what 1 and no data.
					handler.sendEmptyMessage(1);
				}
			});
		}
	}

	/**
	 * notifyDataSetChanged rebinds every row, not just the footer.
	 */
	public void setFooterState(int footerState) {
		this.footerState = footerState;
		notifyDataSetChanged();
	}

	@Override
	public int getItemViewType(int position) {
		// The last position is always the footer. With 3 friends getItemCount is 4, positions 0–2
		// are users and 3 is the footer. With an empty list position 0 is the footer and friends
		// is never read.
		if (position + 1 == getItemCount()) {
			return 1;
		}
		// A show_name that StringUtils.isEmpty accepts selects the layout with the extra name
		// line; any other gets the plain layout.
		if (!StringUtils.isEmpty(friends.get(position).getShow_name())) {
			return 2;
		} else {
			return 0;
		}
	}
	@Override
	public int getItemCount() {
		// The extra slot is the footer.
		return friends.size() + 1;
	}

	/**
	 * Adds after the rows already shown, so pages pile up in arrival order.
	 */
	public void addFriends(List<FriendsEntity> list) {
		friends.addAll(list);
		notifyDataSetChanged();
	}

	/**
	 * Leaves only the footer row.
	 */
	public void clearFriends() {
		friends.clear();
		notifyDataSetChanged();
	}
	/**
	 * Views of a plain user row, found once when the row is inflated.
	 */
	public class FollowHolder extends RecyclerView.ViewHolder {
		View itemView;
		SimpleDraweeView headImage;
		ImageView followButton;
		TextView    signText;
		TextView    usernameText;
		UserLevelLayout levelLayout;
		ImageView   vipImage;
		public FollowHolder(View itemView) {
			super(itemView);
			this.itemView = itemView;

			headImage = (SimpleDraweeView) itemView.findViewById(R.id.img_head);
			followButton = (ImageView) itemView.findViewById(R.id.follow_participate);
			signText = (TextView) itemView.findViewById(R.id.tv_sign);
			usernameText = (TextView) itemView.findViewById(R.id.tv_username);
			levelLayout = (UserLevelLayout) itemView.findViewById(R.id.user_level);
			vipImage = (ImageView) itemView.findViewById(R.id.imv_vip);
		}

	}
	/**
	 * The same views as FollowHolder plus tv_bak_name for the show_name line.
	 */
	public class FollowBakHolder extends RecyclerView.ViewHolder {
		View itemView;
		SimpleDraweeView headImage;
		ImageView followButton;
		TextView    signText;
		TextView    usernameText;
		TextView    bakNameText;
		UserLevelLayout levelLayout;
		ImageView   vipImage;
		public FollowBakHolder(View itemView) {
			super(itemView);
			this.itemView = itemView;

			headImage = (SimpleDraweeView) itemView.findViewById(R.id.img_head);
			followButton = (ImageView) itemView.findViewById(R.id.follow_participate);
			signText = (TextView) itemView.findViewById(R.id.tv_sign);
			usernameText = (TextView) itemView.findViewById(R.id.tv_username);
			levelLayout = (UserLevelLayout) itemView.findViewById(R.id.user_level);
			vipImage = (ImageView) itemView.findViewById(R.id.imv_vip);
			bakNameText = (TextView) itemView.findViewById(R.id.tv_bak_name);
		}
	}

	/**
	 * The three footer states share one layout, and binding toggles which view is visible.
	 */
	public class FooterHolder extends RecyclerView.ViewHolder {
		ProgressBar progressBar;
		TextView noMoreText;
		TextView againText;
		public FooterHolder(View view) {
			super(view);
			progressBar = (ProgressBar) view.findViewById(R.id.pro_footer);
			noMoreText = (TextView) view.findViewById(R.id.tv_footer_nomore);
			againText = (TextView) view.findViewById(R.id.tv_footer_again);
		}
	}

}
