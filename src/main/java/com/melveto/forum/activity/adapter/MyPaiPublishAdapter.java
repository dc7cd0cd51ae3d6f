/*
 * Shows a user's own posts as a dated timeline in a RecyclerView, with one footer row at the end
 * whose look is set by setMode. Each post row shows an image grid, or the text alone when the post
 * has no images, and links to PaiDetailActivity. The row at position 0 shows a today label
 * instead, and its grid opens PaiPublishActivity. Each row compares its date with the post above
 * it, so day and month appear only on the first post of each day. The adapter registers itself on
 * the application bus in the constructor, removes a post when a matching PanelLayout event
 * arrives, and stays registered until unregisterFromBus is called.
 */
package com.melveto.forum.activity.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melveto.forum.MyApplication;
import com.melveto.forum.R;
import com.melveto.forum.activity.Pai.PaiDetailActivity;
import com.melveto.forum.activity.Pai.PaiPublishActivity;
import com.melveto.forum.entity.my.MyPublishPaiEntity;
import com.melveto.forum.event.PanelLayout;
import com.melveto.forum.util.DateUtils;
import com.melveto.forum.util.RichTextUtils;
import com.melveto.forum.util.ScreenUtil;
import com.melveto.forum.util.StringUtils;
import com.melveto.forum.wedgit.AutoSquaredUpFour;

import java.util.ArrayList;
import java.util.List;

public class MyPaiPublishAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	private Handler handler;
	private Context context;
	private LayoutInflater inflater;
	private List<MyPublishPaiEntity> pais;
	/**
	 * Footer mode: 1 shows the progress bar, 2 the no-more text, 3 the retry text. The starting
	 * -1, or any other value, hides the footer entirely.
	 */
	private int mode = -1;

	public MyPaiPublishAdapter(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
		// Registering here lets onEvent receive events from the start; only unregisterFromBus ends
		// the registration.
		MyApplication.getBus().register(this);
		pais = new ArrayList<>();
		inflater = LayoutInflater.from(context);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		if (viewType == 0) {
			View inflate = inflater.inflate(R.layout.item_my_pai_publish_detail, parent, false);
			return new PaiHolder(inflate);
		} else if (viewType == 1) {
			// Inflated without a parent, so explicit params give it full width and wrapped height.
			View inflate = inflater.inflate(R.layout.item_footer, null, false);
			inflate.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			return new PaiFooterHolder(inflate);
		}
		return null;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
		if (holder instanceof PaiHolder) {
			PaiHolder paiHolder = (PaiHolder) holder;
			final MyPublishPaiEntity pai = pais.get(position);
			paiHolder.dayText.getPaint().setFakeBoldText(true);
			// Appending "000" to the seconds value multiplies it by 1000; for example, dateline
			// 86400 becomes 86400000 ms.
			Long dateline = Long.valueOf(pai.getDateline() + "000");
			paiHolder.dayText.setText(DateUtils.getDayOfMonth(dateline) + "");
			// Gives the same millisecond value by multiplying, here for the month name.
			dateline = Long.valueOf(pai.getDateline()) * 1000L;
			paiHolder.monthText.setText(DateUtils.getMonthName(dateline) + "");
            // A post with images shows the grid section and hides the text-only block. A post
            // without images shows its rich content in the text-only block, which has its own tap
            // to the detail page.
            if (pai.getImages().size() > 0) {
                paiHolder.rightLayout.setVisibility(View.VISIBLE);
                paiHolder.textOnlyLayout.setVisibility(View.GONE);
                paiHolder.photoGrid.setDatas(pai.getImages());
                int num = pai.getImages().size();
            } else {
                paiHolder.rightLayout.setVisibility(View.GONE);
                paiHolder.textOnlyLayout.setVisibility(View.VISIBLE);
                paiHolder.contentOnlyText.setText(RichTextUtils.applyRichTextWithAt(
                        context, paiHolder.contentOnlyText, pai.getContent(), pai.getContent(),
                        false, pai.getTags(), 0, 0, false));
                paiHolder.contentOnlyText.setFocusable(false);
                paiHolder.textOnlyLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, PaiDetailActivity.class);
                        intent.putExtra("id", pai.getId() + "");
                        context.startActivity(intent);
                    }
                });
            }
            // contentText is filled for every post, with or without images.
            paiHolder.contentText.setText(RichTextUtils.applyRichTextWithAt(
                    context, paiHolder.contentText, pai.getContent(), pai.getContent(),
                    false, pai.getTags(), 0, 0, false));
			// Rows after the first get the date, the photo count or video icon, and taps to the
			// detail page; position 0 is handled below.
			if (position != 0) {
                // The video icon needs a video object with a non-empty URL and a positive width;
                // otherwise the getImgstr photo count shows instead.
                if (pai.getVideo() != null && !StringUtils.isEmpty(pai.getVideo().getUrl()) && pai.getVideo().getWidth() > 0) {
                    paiHolder.videoImage.setVisibility(View.VISIBLE);
                    paiHolder.photoNumText.setVisibility(View.GONE);
                } else {
                    paiHolder.videoImage.setVisibility(View.GONE);
                    paiHolder.photoNumText.setVisibility(View.VISIBLE);
                }
				paiHolder.dayText.setVisibility(View.VISIBLE);
				paiHolder.monthText.setVisibility(View.VISIBLE);
				paiHolder.todayText.setVisibility(View.GONE);
                paiHolder.photoNumText.setText(pai.getImgstr());
				paiHolder.rightLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						Intent intent = new Intent(context, PaiDetailActivity.class);
						intent.putExtra("id", pai.getId() + "");
						context.startActivity(intent);
					}
				});
				paiHolder.photoGrid.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						Intent intent = new Intent(context, PaiDetailActivity.class);
						intent.putExtra("id", pai.getId() + "");
						context.startActivity(intent);
					}
				});
			}
			// The first row swaps day and month for the today label, hides the photo count and
			// uses the narrow 5dp divider.
			if (position == 0) {
				paiHolder.dayText.setVisibility(View.GONE);
				paiHolder.monthText.setVisibility(View.GONE);
				paiHolder.todayText.setVisibility(View.VISIBLE);
				paiHolder.photoNumText.setVisibility(View.GONE);
				paiHolder.divider.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtil.dpToPx(context, 5.0F)));
				// 点击时打开发布页面
				paiHolder.photoGrid.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						Intent intent = new Intent(context, PaiPublishActivity.class);
						context.startActivity(intent);
					}
				});
            } else {
                // Compares this post's millisecond date with the post just above it. On the same
                // day the row gets a 5dp divider and a blank day and month, so three posts from
                // one day show the date once, above the first. A new day gets a 30dp divider and
                // keeps its date.
                if (ScreenUtil.isSameDay(Long.valueOf(pai.getDateline()) * 1000L,
                        Long.valueOf(pais.get(position - 1).getDateline()) * 1000L)) {
                    paiHolder.divider.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtil.dpToPx(context, 5.0F)));
                    paiHolder.dayText.setText("");
                    paiHolder.monthText.setText("");
                } else {
                    paiHolder.divider.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtil.dpToPx(context, 30.0F)));
                }
            }
		} else {
			// getItemViewType returns only 0 or 1, so any holder that isn't a PaiHolder is the
			// footer.
			PaiFooterHolder footerHolder = (PaiFooterHolder) holder;
			// Set visible first, so a footer hidden by the default case shows again once setMode
			// picks 1, 2 or 3.
			footerHolder.itemView.setVisibility(View.VISIBLE);
			switch (mode) {
				case 1:
					footerHolder.progressBar.setVisibility(View.VISIBLE);
					footerHolder.againText.setVisibility(View.GONE);
					footerHolder.noMoreText.setVisibility(View.GONE);
					break;
				case 2:
					footerHolder.progressBar.setVisibility(View.GONE);
					footerHolder.againText.setVisibility(View.GONE);
					footerHolder.noMoreText.setVisibility(View.VISIBLE);
					break;
				case 3:
					footerHolder.progressBar.setVisibility(View.GONE);
					footerHolder.againText.setVisibility(View.VISIBLE);
					footerHolder.noMoreText.setVisibility(View.GONE);
					break;
				default:
					footerHolder.itemView.setVisibility(View.GONE);
			}
			footerHolder.againText.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// The retry tap sends message 1, with no data, to the owner's handler.
					handler.sendEmptyMessage(1);
				}
			});
		}


	}
	@Override
	public int getItemViewType(int position) {
		// The last position is the footer; with no posts, position 0 is the footer and pais is not
		// read.
		if (position + 1 == getItemCount()) {
			return 1;
		}
		return 0;
	}
	public void unregisterFromBus() {
		MyApplication.getBus().unregister(this);
	}

	/**
	 * Turns the event's getHeight() value into a string and compares it with each post id. Only
	 * the first match is removed, followed by a full refresh; with no match nothing changes.
	 */
	public void onEvent(PanelLayout panelLayout) {
		String wid = panelLayout.getHeight() + "";
		Log.d("jdoe", "" + wid);
		//查出被删除的pai
		for (int i = 0; i < pais.size(); i++) {
			if (wid.equals(pais.get(i).getId())) {
				pais.remove(i);
				notifyDataSetChanged();
				break;
			}
		}
	}

	/**
	 * Refreshes every row so the footer redraws in the new mode.
	 */
	public void setMode(int mode) {
		this.mode = mode;
		notifyDataSetChanged();
	}
	@Override
	public int getItemCount() {
		// The extra slot is the footer.
		return pais.size() + 1;
	}

	/**
	 * Adds to the current posts in arrival order. Date grouping compares neighbours, so the list's
	 * order decides where dates appear.
	 */
	public void addPais(List<MyPublishPaiEntity> list) {
		pais.addAll(list);
		notifyDataSetChanged();
	}

	/**
	 * Leaves only the footer row.
	 */
	public void clearPais() {
		pais.clear();
		notifyDataSetChanged();
	}
	/**
	 * Views of one post row, found once when the row is inflated.
	 */
	public class PaiHolder extends RecyclerView.ViewHolder {
		View itemView;
		TextView dayText;
		TextView monthText;
        RelativeLayout rightLayout;
		AutoSquaredUpFour photoGrid;
        RelativeLayout textOnlyLayout;
        TextView contentOnlyText;
        TextView contentText;
		TextView photoNumText;
		TextView todayText;
		View divider;
        ImageView videoImage;
		public PaiHolder(View itemView) {
			super(itemView);
			this.itemView = itemView;
			divider = itemView.findViewById(R.id.divier);
			dayText = (TextView) itemView.findViewById(R.id.day);
			monthText = (TextView) itemView.findViewById(R.id.month);
            rightLayout = (RelativeLayout) itemView.findViewById(R.id.ll_right);
			photoGrid = (AutoSquaredUpFour) itemView.findViewById(R.id.squareupfour);
            contentText = (TextView) itemView.findViewById(R.id.content);
			photoNumText = (TextView) itemView.findViewById(R.id.photo_num);
			todayText = (TextView) itemView.findViewById(R.id.tv_today);
            textOnlyLayout = (RelativeLayout) itemView.findViewById(R.id.ll_right_only_text);
            contentOnlyText = (TextView) itemView.findViewById(R.id.tv_content);
            videoImage = (ImageView) itemView.findViewById(R.id.imv_video);
		}
	}

	/**
	 * Footer views; itemView is kept so the whole footer can be hidden or shown.
	 */
	public class PaiFooterHolder extends RecyclerView.ViewHolder {
		View itemView;
		ProgressBar progressBar;
		TextView noMoreText;
		TextView againText;
		public PaiFooterHolder(View view) {
			super(view);
			itemView = view;
			progressBar = (ProgressBar) view.findViewById(R.id.pro_footer);
			noMoreText = (TextView) view.findViewById(R.id.tv_footer_nomore);
			againText = (TextView) view.findViewById(R.id.tv_footer_again);
		}
	}
}
