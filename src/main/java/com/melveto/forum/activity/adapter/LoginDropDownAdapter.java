/*
 * Feeds a dropdown list of saved login accounts, showing each user's name next to a delete
 * control. Rows are recycled through the ViewHolder kept in each row view's tag. A click on the
 * name area or the delete area is passed, with the row's position, to one of the two listeners the
 * owner registers through the setters.
 */
package com.melveto.forum.activity.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melveto.forum.R;
import com.melveto.forum.entity.login.UserLoginEntity;

import java.util.List;

public class LoginDropDownAdapter extends BaseAdapter {
    Context context;
    List<UserLoginEntity> userList;
    LayoutInflater inflater;
    /**
     * Both listeners are called without a null check, so each one must be set before any row can
     * be clicked.
     */
    public OnPhoneClickListener phoneClickListener;
    public OnDeleteListener deleteListener;

    public interface OnPhoneClickListener{
        void onClick(int position);
    }
    public interface OnDeleteListener{
        void onClick(int position);
    }
    public LoginDropDownAdapter(Context context, List<UserLoginEntity> userList) {
        this.context = context;
        // The list is kept by reference, so the caller's later changes show up the next time the
        // list is refreshed.
        this.userList = userList;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return userList.size();
    }

    @Override
    public Object getItem(int i) {
        return userList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row's position serves as its ID.
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        final ViewHolder viewHolder ;
        // A new row is inflated, and its holder stored in the tag, only when there is no view to
        // reuse. A reused view gets its holder back from the tag.
        if(convertView==null){
            convertView = inflater.inflate(R.layout.pop_login_item,viewGroup,false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.phone.setText(userList.get(position).getUserName());
        // The listeners are set again on every bind, so a recycled row reports its current
        // position, not the one it was first built for.
        viewHolder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deleteListener.onClick(position);
            }
        });

        viewHolder.linear_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                phoneClickListener.onClick(position);
            }
        });
        return convertView;
    }


    public void setOnPhoneClickListener(OnPhoneClickListener phoneClickListener) {
        this.phoneClickListener = phoneClickListener;
    }

    public void setOnDeleteListener(OnDeleteListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.delete)
        LinearLayout delete;
        @BindView(R.id.linear_phone)
        LinearLayout linear_phone;
        @BindView(R.id.textview)
        TextView phone;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }
    }
}
