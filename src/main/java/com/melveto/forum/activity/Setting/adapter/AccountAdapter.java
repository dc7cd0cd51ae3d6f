/*
 * Shows the saved accounts as a list topped by one "add account" row, and switches the active
 * account when another account row is tapped. Adapter position 0 is that row and position n maps
 * to accounts index n - 1, so every lookup and every selected index is shifted by one. A tap on
 * another account shows a shared progress dialog and calls AccountManager.login. On success it
 * clears BaseSettingManager's login data, moves the checkmark and sets a flag that callers can
 * read. addOrUpdateAccount and removeAccount let callers keep the list in step with the
 * ActiveAndroid table of logged-in users.
 */
package com.melveto.forum.activity.Setting.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.melveto.forum.R;
import com.melveto.forum.activity.LoginActivity;
import com.melveto.forum.base.holder.BaseViewHolder;
import com.melveto.forum.entity.login.UserLoginEntity;
import com.melveto.forum.util.AccountManager;
import com.melveto.forum.util.BaseSettingManager;
import com.melveto.forum.util.LogUtil;
import com.melveto.forum.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class AccountAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<UserLoginEntity> accounts;
    // adapter position of the current account; position 0 is the "add account" row
    private int selectedPosition=1;
    /**
     * One spinner dialog, built once in the constructor, is shared by every row's switch request.
     */
    private ProgressDialog progressDialog;
    /**
     * Set to true after any successful switch, and nothing in this adapter sets it back to false.
     */
    private boolean switched=false;

    /**
     * Tells the owner whether at least one account switch succeeded while this adapter was in use.
     */
    public boolean isSwitched() {
        return switched;
    }

    public AccountAdapter(Context context) {
        this.context = context;
        accounts=new ArrayList<>();
        progressDialog=new ProgressDialog(context);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage("正在切换账号");
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null for any view type other than 0 or 1, and is handed on as null.
        View view=null;
        switch (viewType){
            case 0:
                view = LayoutInflater.from(context).inflate(R.layout.item_add_account,parent,false);
                break;
            case 1:
                view = LayoutInflater.from(context).inflate(R.layout.item_choose_account,parent,false);
                break;
            default:
                LogUtil.log("不支持的布局类型");
                break;
        }

        // Returns null for an unknown view type; only 0 and 1 come from getItemViewType.
        return onCompatCreateViewHolder(view, viewType);
    }

    /**
     * Both known view types wrap the inflated view in the same BaseViewHolder, while an unknown
     * type only logs and yields null.
     */
    public RecyclerView.ViewHolder onCompatCreateViewHolder(View realContentView, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType){
            case 0:
                holder = new BaseViewHolder(realContentView);
                break;
            case 1:
                holder = new BaseViewHolder(realContentView);
                break;
            default:
                LogUtil.log("不支持的布局类型");
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final BaseViewHolder baseHolder = (BaseViewHolder) holder;
        if(getItemViewType(position)==0){
            // The header row opens the login screen only when AccountManager.checkAccountLimit
            // returns false; both extras are passed as false.
            baseHolder.setOnClickListener2(R.id.ll_add_account, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(!AccountManager.checkAccountLimit(context)){
                        Intent intent = new Intent(context, LoginActivity.class);
                        intent.putExtra("fill_account", false);
                        intent.putExtra("check_login", false);
                        context.startActivity(intent);
                    }
                }
            });
        }else if(getItemViewType(position)==1){
            // Subtracts one for the header row, so adapter position 1 reads accounts.get(0).
            final UserLoginEntity account = accounts.get(position - 1);
            baseHolder.loadImageUri(R.id.sdv_head,account.getAvatar());
            baseHolder.setText2(R.id.tv_username,account.getUserName());
            // The checkmark shows only on the row whose adapter position equals selectedPosition.
            if (selectedPosition==position){
                baseHolder.setVisible(R.id.imv_choose,true);
            }else {
                baseHolder.setGone(R.id.imv_choose);
            }
            baseHolder.setOnClickListener2(R.id.rl_choose_account, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the row that is already selected does nothing, so no login request
                    // is sent.
                    if(selectedPosition!=position) {
                        progressDialog.show();
                        AccountManager.login(context, account, new AccountManager.LoginCallback() {
                            @Override
                            public void onSuccess2() {
                                progressDialog.dismiss();
                                // The stored login data is cleared only after the new account's
                                // login has succeeded.
                                BaseSettingManager.getInstance().clearLoginData();
                                // View.post runs the toast and the selection change on the UI
                                // thread through the item view's message queue.
                                baseHolder.getItemView().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        switched = true;
                                        Toast.makeText(context, "已切换", Toast.LENGTH_SHORT).show();
                                        selectedPosition = position;
                                        // A full refresh is needed because both the old and the
                                        // new row must redraw their checkmarks.
                                        notifyDataSetChanged();
                                    }
                                });
                            }

                            @Override
                            public void onStart() {
                                // The dialog is also dismissed as soon as the login callback
                                // reports its start.
                                progressDialog.dismiss();
                            }

                            @Override
                            public void onFailure(final String s) {
                                progressDialog.dismiss();
                                // A null or empty failure message closes the dialog without
                                // showing a toast.
                                if(!StringUtils.isEmpty(s))
                                    baseHolder.getItemView().post(new Runnable() {
                                        @Override
                                        public void run() {
                                            Toast.makeText(context, s, Toast.LENGTH_SHORT).show();
                                        }
                                    });
                            }
                        });
                    }
                }
            });

            // With 3 accounts getItemCount is 4, so only position 3, the last account, gets the
            // long divider and the others get the short one.
            if(position==getItemCount()-1){
                baseHolder.setVisible(R.id.divider_long,true);
                baseHolder.setGone(R.id.divider_short);
            }else{
                baseHolder.setVisible(R.id.divider_short,true);
                baseHolder.setGone(R.id.divider_long);
            }

        }
    }

    // view type 0 is the "add account" row, 1 an account row
    @Override
    public int getItemViewType(int position) {
        if(position==0){
            return 0;
        }else {
            return 1;
        }
    }

    @Override
    public int getItemCount() {
        // The extra row is the header, so an empty account list still yields a count of 1.
        return accounts.size()+1;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setAccounts(List<UserLoginEntity> accounts) {
        // Keeps the caller's list object itself, so later adds and removes here change that same
        // list.
        this.accounts = accounts;
        notifyDataSetChanged();
    }

    public List<UserLoginEntity> getAccounts() {
        return accounts;
    }

    public void addOrUpdateAccount(int uid){
        // ActiveAndroid returns the single row whose uid matches, or null, and in the null case
        // the method changes nothing.
        UserLoginEntity userLoginEntity = (UserLoginEntity) new com.activeandroid.query.Select().from(UserLoginEntity.class)
                .where("uid = ?", uid).executeSingle();
        if(userLoginEntity!=null){
            for (int i = 0; i < accounts.size(); i++) {
                if(accounts.get(i).getUid()==uid){
                    // An existing account is replaced where it stands, and that row, at adapter
                    // position i + 1, becomes the selected one.
                    accounts.set(i,userLoginEntity);
                    selectedPosition=i+1;
                    notifyDataSetChanged();
                    return;
                }
            }

            // A new account is inserted first, which places it at adapter position 1, right under
            // the header, and selects it.
            accounts.add(0, userLoginEntity);
            selectedPosition=1;
            notifyDataSetChanged();
        }
    }

    public void removeAccount(int uid){
        int index=-1;
        // Only the first entry with a matching uid is removed, and an unknown uid leaves the list
        // untouched.
        for (int i = 0; i < accounts.size(); i++) {
            if(accounts.get(i).getUid()==uid){
                index = i;
                break;
            }
        }

        if(index>=0){
            accounts.remove(index);
            notifyDataSetChanged();
        }
    }

}
