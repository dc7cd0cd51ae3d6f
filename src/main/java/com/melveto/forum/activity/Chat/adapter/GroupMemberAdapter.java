/*
 * Feeds a RecyclerView listing a chat group's members, with a search-bar row at position 0 and a
 * load-state footer at the last position. Up to two action tiles sit between the members and the
 * footer: one opens GroupMemberAddActivity and the other opens GroupMemberDeleteActivity. Whether
 * each tile appears is fixed by the showAddButton and showDeleteButton flags, which the
 * constructor sets and addData recomputes. getItemCount and getItemViewType both read those flags,
 * so the flags and the members list must change together before a notify. The footer's look
 * follows loadState, which setLoadState changes, and its retry row posts a message to the supplied
 * Handler.
 */
package com.melveto.forum.activity.Chat.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.melveto.forum.R;
import com.melveto.forum.activity.Chat.GroupMemberAddActivity;
import com.melveto.forum.activity.Chat.GroupMemberDeleteActivity;
import com.melveto.forum.activity.My.PersonHomeActivity;
import com.melveto.forum.entity.chat.ContactsDetailEntity;
import com.melveto.forum.util.ImageUtil;

import java.util.ArrayList;
import java.util.List;

public class GroupMemberAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<ContactsDetailEntity> members;
    /**
     * Only the value 1 lets the action tiles appear; any other mode keeps both flags false, both
     * in the constructor and in addData.
     */
    private int mode;
    private LayoutInflater inflater;
    private int groupId;
    /**
     * Compared against limit: once memberCount reaches or passes limit, showDeleteButton is
     * cleared, which removes the type-1 tile that opens the add screen.
     */
    private int memberCount;
    /**
     * When set, this adds one row and makes the slot right before the footer the type-2 tile, the
     * one whose click opens GroupMemberDeleteActivity.
     */
    private boolean showAddButton;
    /**
     * When set, this adds one row holding the type-1 tile, whose click opens
     * GroupMemberAddActivity.
     */
    private boolean showDeleteButton;
    private Handler handler;
    private int limit;
    /**
     * Starts at 1103, so a fresh footer shows the progress bar until setLoadState changes it.
     */
    private int loadState = 1103;
    /**
     * Receives search-bar taps; it may stay null, and then taps do nothing.
     */
    OnSearchBarClickListener listener;

    public GroupMemberAdapter(Context context, int groupId, Handler handler, int mode, int memberCount, int limit) {
        this.context = context;
        this.groupId = groupId;
        this.handler = handler;
        this.memberCount = memberCount;
        this.mode = mode;
        this.limit = limit;
        members = new ArrayList<>();
        inflater = LayoutInflater.from(this.context);

        // These are only the starting flags; addData later replaces them using the caller's admin
        // flag and the combined member count.
        if (mode == 1) {
            this.showAddButton = true;
            this.showDeleteButton = true;
        } else {
            this.showAddButton = false;
            this.showDeleteButton = false;
        }

        // Example: with mode 1, memberCount 50 and limit 50, only the type-2 tile is left.
        if (memberCount >= limit) showDeleteButton = false;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 0, the member row, is handled by the default case, so any type not listed here also
        // inflates a member row.
        switch (viewType) {
            case 1:
                View viewAdd = inflater.inflate(R.layout.item_group_detail_add, parent, false);
                return new AddViewHolder(viewAdd);
            case 2:
                View viewDelete = inflater.inflate(R.layout.item_group_detail_substract, parent, false);
                return new DeleteViewHolder(viewDelete);
            case 1203:
                View viewFooter = inflater.inflate(R.layout.item_footer, parent, false);
                return new FooterViewHolder(viewFooter);
            case 3:
                View viewSearchBar = inflater.inflate(R.layout.item_group_detail_top, parent, false);
                return new SearchBarViewHolder(viewSearchBar);
            default:
                View viewMember = inflater.inflate(R.layout.item_group_detail, parent, false);
                return new MemberViewHolder(viewMember);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof AddViewHolder) {
            AddViewHolder addViewHolder = (AddViewHolder) holder;
            addViewHolder.addButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, GroupMemberAddActivity.class);
                    intent.putExtra("groupId", groupId);
                    context.startActivity(intent);
                }
            });

        } else if (holder instanceof DeleteViewHolder) {
            DeleteViewHolder deleteViewHolder = (DeleteViewHolder) holder;
            deleteViewHolder.deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, GroupMemberDeleteActivity.class);
                    intent.putExtra("groupId", groupId);
                    context.startActivity(intent);
                }
            });
        } else if (holder instanceof MemberViewHolder) {
            MemberViewHolder memberViewHolder = (MemberViewHolder) holder;
            // Position 0 is the search bar, so member i sits at adapter position i + 1, and
            // subtracting one maps back into the list.
            final ContactsDetailEntity contact = members.get(position - 1);
            memberViewHolder.nameText.setText(contact.getNickname());
            ImageUtil.loadImage(memberViewHolder.avatar, Uri.parse(contact.getAvatar()));

            // Both branches set the visibility because a recycled holder keeps whatever state the
            // row it showed before had.
            if (contact.getIs_admin() == 1) {
                memberViewHolder.ownerIcon.setVisibility(View.VISIBLE);
            } else {
                memberViewHolder.ownerIcon.setVisibility(View.GONE);
            }

            memberViewHolder.avatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, PersonHomeActivity.class);
                    // The uid is turned into a String by concatenation, so the receiving screen
                    // gets a String extra.
                    intent.putExtra("uid", "" + contact.getUid());
                    context.startActivity(intent);
                }
            });

        } else if (holder instanceof FooterViewHolder) {
            updateFooter(holder);
        } else if (holder instanceof SearchBarViewHolder) {
            SearchBarViewHolder searchViewHolder = (SearchBarViewHolder) holder;
            searchViewHolder.searchBar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.OnClick();
                    }
                }
            });
        }
    }

    /**
     * Positions are resolved from both ends. Position 0 is the search bar, count - 1 is the
     * footer, and the slots just before the footer hold whichever tiles are switched on. Example:
     * with 3 members and both flags set, the count is 7, so positions 1 to 3 are members, 4 is
     * type 1, 5 is type 2 and 6 is the footer. With only showAddButton set, the count is 6 and
     * position 4 is type 2. A slot whose tile flag is off falls through to 0, a member row.
     */
    @Override
    public int getItemViewType(int position) {
        // 3: search bar, 1203: footer, 2: delete button, 1: add button, 0: member
        if (position == 0) {
            return 3;
        } else if (position == getItemCount() - 1) {
            return 1203;
        } else if (position == getItemCount() - 2) {
            // With showAddButton set, this slot always holds the type-2 tile; only when that flag
            // is off does showDeleteButton put the type-1 tile here instead.
            if (showAddButton) return 2;
            if (showDeleteButton) return 1;
        } else if (position == getItemCount() - 3) {
            // This slot holds a tile only when both flags are set; with just one flag set, it is
            // the last member.
            if (showAddButton && showDeleteButton) {
                return 1;
            }
        }
        return 0;
    }

    @Override
    public int getItemCount() {
        // The count is the members, plus one row per set flag, plus the search bar and the footer,
        // so it is never below 2.
        int size = members.size();
        if (showDeleteButton) size++;
        if (showAddButton) size++;
        size += 2;
        return size;
    }

    /**
     * Empties the list but keeps the flags and posts no change notification; the rows redraw on
     * the next notify, such as the one in addData.
     */
    public void clear() {
        members.clear();
    }

    /**
     * A null or empty batch returns without touching the flags, the list or the view. Otherwise
     * the flags are recomputed from mode, is_admin, memberCount versus limit and the combined
     * size, and then the batch is appended and the whole list is redrawn.
     */
    public void addData(List<ContactsDetailEntity> members, int is_admin) {

        if (members != null && members.size() > 0) {
            if (mode == 1) {
                if (is_admin == 1) {
                    this.showAddButton = true;
                    this.showDeleteButton = true;
                } else {
                    this.showAddButton = false;
                    this.showDeleteButton = false;
                }

                if (memberCount >= limit) showDeleteButton = false;
                // Counts the members already held plus the batch; when the total is at most one,
                // the type-2 tile that opens the delete screen is dropped.
                if (this.members.size() + members.size() <= 1) showAddButton = false;
            } else {
                this.showAddButton = false;
                this.showDeleteButton = false;
            }

            this.members.addAll(members);
            notifyDataSetChanged();
        }
    }

    /**
     * Only stored here; the flags pick it up at the next non-empty addData, not right away.
     */
    public void setMemberCount(int count) {
        memberCount = count;
    }

    /**
     * Returns the adapter's own list, so changes made through it affect the rows and need a notify
     * from the caller.
     */
    public List<ContactsDetailEntity> getMembers() {
        return this.members;
    }

    /**
     * Only the last position, the footer, is rebound, so member rows are not redrawn.
     */
    public void setLoadState(int state) {
        this.loadState = state;
        notifyItemChanged(getItemCount() - 1);
    }

    /**
     * Each listed state shows exactly one of the four footer views and hides the other three; any
     * state not listed leaves the views as they were.
     */
    private void updateFooter(RecyclerView.ViewHolder holder) {
        final FooterViewHolder footerViewHolder = (FooterViewHolder) holder;

        switch (loadState) {
            case 1103:
                footerViewHolder.progressBar.setVisibility(View.VISIBLE);
                footerViewHolder.loadMoreText.setVisibility(View.GONE);
                footerViewHolder.noMoreText.setVisibility(View.GONE);
                footerViewHolder.retryText.setVisibility(View.GONE);
                break;
            case 1104:
                footerViewHolder.progressBar.setVisibility(View.GONE);
                footerViewHolder.loadMoreText.setVisibility(View.VISIBLE);
                footerViewHolder.noMoreText.setVisibility(View.GONE);
                footerViewHolder.retryText.setVisibility(View.GONE);
                break;
            case 1105:
                footerViewHolder.loadMoreText.setVisibility(View.GONE);
                footerViewHolder.progressBar.setVisibility(View.GONE);
                footerViewHolder.noMoreText.setVisibility(View.VISIBLE);
                footerViewHolder.retryText.setVisibility(View.GONE);
                break;
            case 1106:
                footerViewHolder.loadMoreText.setVisibility(View.GONE);
                footerViewHolder.progressBar.setVisibility(View.GONE);
                footerViewHolder.noMoreText.setVisibility(View.GONE);
                footerViewHolder.retryText.setVisibility(View.VISIBLE);
                // This listener is set on every bind into this state and sends what 1103 to the
                // handler given at construction.
                footerViewHolder.retryText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        handler.sendEmptyMessage(1103);
                    }
                });
                break;
        }
    }

    /**
     * Holds the avatar, name and owner-icon views of one member row.
     */
    class MemberViewHolder extends RecyclerView.ViewHolder {

        SimpleDraweeView avatar;
        TextView nameText;
        ImageView ownerIcon;

        public MemberViewHolder(View itemView) {
            super(itemView);
            avatar = (SimpleDraweeView) itemView.findViewById(R.id.smv_avater);
            nameText = (TextView) itemView.findViewById(R.id.tv_name);
            ownerIcon = (ImageView) itemView.findViewById(R.id.iv_group_owner);
        }
    }

    /**
     * The whole inflated item is the click target, so no child view is looked up; DeleteViewHolder
     * below works the same way.
     */
    class AddViewHolder extends RecyclerView.ViewHolder {

        View addButton;

        public AddViewHolder(View itemView) {
            super(itemView);
            addButton = itemView;
        }

    }

    class DeleteViewHolder extends RecyclerView.ViewHolder {

        View deleteButton;

        public DeleteViewHolder(View itemView) {
            super(itemView);
            deleteButton = itemView;
        }

    }

    /**
     * Holds the footer views that updateFooter toggles by loadState.
     */
    class FooterViewHolder extends RecyclerView.ViewHolder {
        ProgressBar progressBar;
        TextView loadMoreText;
        TextView retryText;
        TextView noMoreText;
        LinearLayout footerLayout;

        public FooterViewHolder(View view) {
            super(view);
            progressBar = (ProgressBar) view.findViewById(R.id.pro_footer);
            noMoreText = (TextView) view.findViewById(R.id.tv_footer_nomore);
            retryText = (TextView) view.findViewById(R.id.tv_footer_again);
            loadMoreText = (TextView) view.findViewById(R.id.tv_footer_loadmore);
            footerLayout = (LinearLayout) view.findViewById(R.id.ll_footer);
        }

    }

    class SearchBarViewHolder extends RecyclerView.ViewHolder {
        LinearLayout searchBar;

        public SearchBarViewHolder(View itemView) {
            super(itemView);
            searchBar = (LinearLayout) itemView.findViewById(R.id.rl_search_bar);
        }
    }

    //搜索栏点击回调
    public interface OnSearchBarClickListener {
        void OnClick();
    }

    /**
     * Replaces any earlier listener; passing null makes search-bar taps do nothing.
     */
    public void setOnSearchBarClickListener(OnSearchBarClickListener listener) {
        this.listener = listener;
    }
}
