/*
 * Lets the user create a new shipping address, or edit or delete an existing one. initActivity
 * reads the type_address_edit flag. In edit mode it fills the form from the serialized address
 * extra; otherwise it starts a blank address whose default flag is 0. The area row opens
 * AddressProvinceActivity, and its result 103 fills province, city and area. The text fields feed
 * a watcher that controls the save button and records unsaved changes. Save and delete send
 * requests through ForumApi4 with one shared progress dialog, and on success set result 101 or 106
 * and finish.
 */
package com.melveto.forum.activity.My.wallet;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melveto.forum.MyApplication;
import com.melveto.forum.R;
import com.melveto.forum.callback.ResultCallback2;
import com.melveto.forum.base.BaseActivity;
import com.melveto.forum.event.ShippingAddressHolder;
import com.melveto.forum.entity.BaseResultEntity;
import com.melveto.forum.entity.wallet.MyShippingAddressEntity;
import com.melveto.forum.request.ForumApi4;
import com.melveto.forum.wedgit.ConfirmDialog;
import com.squareup.okhttp.Request;

public class AddShippingAddressActivity extends BaseActivity implements View.OnClickListener {

    private Toolbar toolbar;
    private TextView titleView;
    private Button saveButton;
    private EditText nameEdit, phoneEdit, detailEdit;
    private TextView areaView;
    private LinearLayout nameLayout, phoneLayout, areaLayout, defaultLayout, deleteLayout;

    /**
     * True when the activity is opened with type_address_edit set. On save it picks the update
     * request over the add request, and it shows the delete row.
     */
    private boolean editMode;
    /**
     * Set by any text change after the listeners are attached. Once it is true, back and
     * finish(View) ask for confirmation before leaving. Toggling the default row does not set it.
     */
    private boolean changed;

    /**
     * Shared by the delete prompt and the exit prompt. Each use rebinds both buttons, so the
     * confirm action is whichever prompt was shown last.
     */
    private ConfirmDialog confirmDialog;
    /**
     * Created on the first request and reused by add, edit and delete. Each request callback
     * dismisses it on both the error and the result path.
     */
    private ProgressDialog progressDialog;
    private ImageView defaultIcon;
    private InputMethodManager inputManager;

    /**
     * The address being edited or built. The picked area is stored on it when the picker returns,
     * and the text fields and default flag are stored on it before a request is sent.
     */
    private MyShippingAddressEntity.MyShippingAddressData address;

    private ForumApi4<BaseResultEntity> addRequest;
    private ForumApi4<BaseResultEntity> editRequest;
    private ForumApi4<BaseResultEntity> deleteRequest;

    /**
     * Attached to the three edit fields and the area label, so every change to any of them re-runs
     * updateSaveButton.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            updateSaveButton();
        }
    };

    @Override
    protected void initActivity(Bundle savedInstanceState) {
        setContentView(R.layout.activity_add_shipping_address);
        setSlidrCanBack();
        initViews();
        // reset the toolbar's content insets
        toolbar.setContentInsetsAbsolute(0, 0);

        if (getIntent() != null) {
            // Without the extra, the activity stays in add mode.
            editMode = getIntent().getBooleanExtra("type_address_edit", false);
        }

        if (editMode) {
            titleView.setText("收货地址");
            saveButton.setBackgroundResource(R.drawable.corner_orange);
            address = (MyShippingAddressEntity.MyShippingAddressData) getIntent().getSerializableExtra("data_address_edit");
            if (address != null) {
                nameEdit.setText(address.getName());
                phoneEdit.setText(address.getMobile());
                // The area label shows the three parts joined by single spaces; province A, city B
                // and area C give "A B C". onActivityResult builds the label the same way.
                areaView.setText(address.getProvince().concat(" ").concat(address.getCity()).concat(" ").concat(address.getArea()));
                detailEdit.setText(address.getDetail());

                // Only 1 marks the default. For any other value the icon is left as the layout
                // draws it.
                if (address.getIs_default() == 1) {
                    defaultIcon.setImageResource(R.mipmap.icon_address_choose);
                }

                deleteLayout.setVisibility(View.VISIBLE);
            }

        } else {
            // A new address starts with save disabled until updateSaveButton sees all four fields
            // filled. Edit mode leaves save enabled because its fields arrive already filled.
            saveButton.setBackgroundResource(R.drawable.corner_gray);
            saveButton.setEnabled(false);
            address = new MyShippingAddressEntity.MyShippingAddressData();
            address.setIs_default(0);
        }

        // Listeners are attached only after the fields are filled, so the setText calls above do
        // not reach the watcher and changed stays false.
        initListeners();

    }

    @Override
    protected void initData() {

    }

    private void initViews() {
        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        titleView = (TextView) findViewById(R.id.tv_title);
        saveButton = (Button) findViewById(R.id.btn_save);
        nameEdit = (EditText) findViewById(R.id.et_name);
        phoneEdit = (EditText) findViewById(R.id.et_phone);
        detailEdit = (EditText) findViewById(R.id.et_detail);
        areaView = (TextView) findViewById(R.id.tv_area);
        nameLayout = (LinearLayout) findViewById(R.id.ll_name);
        phoneLayout = (LinearLayout) findViewById(R.id.ll_phone);
        areaLayout = (LinearLayout) findViewById(R.id.ll_area);
        defaultLayout = (LinearLayout) findViewById(R.id.ll_default);
        deleteLayout = (LinearLayout) findViewById(R.id.ll_delete);
        defaultIcon = (ImageView) findViewById(R.id.iv_default);
    }

    private void initListeners() {
        areaLayout.setOnClickListener(this);
        defaultLayout.setOnClickListener(this);
        deleteLayout.setOnClickListener(this);
        saveButton.setOnClickListener(this);

        nameEdit.addTextChangedListener(textWatcher);
        phoneEdit.addTextChangedListener(textWatcher);
        detailEdit.addTextChangedListener(textWatcher);
        areaView.addTextChangedListener(textWatcher);

        // Touches on these views hide the soft keyboard; see touchListener.
        toolbar.setOnTouchListener(touchListener);
        nameLayout.setOnTouchListener(touchListener);
        phoneLayout.setOnTouchListener(touchListener);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_area:
                Intent provinceIntent = new Intent(context, AddressProvinceActivity.class);
                // Request code 100 is sent, but onActivityResult checks only the result code.
                startActivityForResult(provinceIntent, 100);
                break;

            case R.id.ll_default:
                // Toggles the flag between 0 and 1 and swaps the icon to match. The value is sent
                // with the next save.
                if (address.getIs_default() == 0) {
                    address.setIs_default(1);
                    defaultIcon.setImageResource(R.mipmap.icon_address_choose);
                } else {
                    address.setIs_default(0);
                    defaultIcon.setImageResource(R.mipmap.icon_address_unchoose);
                }
                break;

            case R.id.ll_delete:
                // Created lazily and shared with showExitConfirm. Both buttons are rebound here so
                // that confirm runs the delete rather than the exit.
                if (confirmDialog == null) {
                    confirmDialog = new ConfirmDialog(context);
                }
                confirmDialog.showInfo(getString(R.string.address_delete_notes), "确定",
                        "取消");
                confirmDialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        confirmDialog.dismiss();
                        requestDeleteAddress();
                    }
                });
                confirmDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        confirmDialog.dismiss();
                    }
                });
                break;

            case R.id.btn_save:
                // Copies the current text into address just before sending. Province, city and
                // area were already stored by onActivityResult, or came with the edit extra.
                address.setName(nameEdit.getText().toString());
                address.setMobile(phoneEdit.getText().toString());
                address.setDetail(detailEdit.getText().toString());

                if (editMode) {
                    requestEditAddress();
                } else {
                    requestAddAddress();
                }
                break;
        }
    }

    /**
     * Sends the form as a new address. The dialog is dismissed on both the error and the result
     * path. Only ret 0 shows the toast, sets result 101 and finishes; any other ret leaves the
     * form open with no message.
     */
    private void requestAddAddress() {
        if (addRequest == null) {
            addRequest = new ForumApi4<>();
        }

        if (progressDialog == null) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage("正在加载中");
        }
        progressDialog.show();

        addRequest.addAddress(address.getName(), address.getMobile(), address.getProvince(),
                address.getIs_default(), address.getCity(), address.getArea(),
                address.getDetail(), new ResultCallback2<BaseResultEntity>() {
                    @Override
                    public void onSuccess(BaseResultEntity response) {
                        handleResult(response);
                    }

                    @Override
                    public void onError(Request request, Exception e, int id) {
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                    }

                    public void handleResult(BaseResultEntity response) {
                        super.onSuccess(response);
                        progressDialog.dismiss();
                        if (response.getRet() == 0) {
                            Toast.makeText(context, "新增成功", Toast.LENGTH_SHORT).show();
                            setResult(101);
                            finish();
                        }
                    }
                });
    }

    /**
     * Follows the same flow as requestAddAddress, but passes the address id so that record is
     * updated. On ret 0 it also posts a ShippingAddressHolder carrying the edited address on the
     * bus from MyApplication.getBus(), before setting result 101.
     */
    private void requestEditAddress() {
        if (editRequest == null) {
            editRequest = new ForumApi4<>();
        }

        if (progressDialog == null) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage("正在加载中");
        }
        progressDialog.show();

        editRequest.updateAddress(address.getAid(), address.getName(), address.getMobile(), address.getProvince(),
                address.getIs_default(), address.getCity(), address.getArea(),
                address.getDetail(), new ResultCallback2<BaseResultEntity>() {
                    @Override
                    public void onSuccess(BaseResultEntity response) {
                        handleResult(response);
                    }

                    @Override
                    public void onError(Request request, Exception e, int id) {
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                    }

                    public void handleResult(BaseResultEntity response) {
                        super.onSuccess(response);
                        progressDialog.dismiss();
                        if (response.getRet() == 0) {
                            ShippingAddressHolder holder = new ShippingAddressHolder();
                            holder.setAddress(address);
                            MyApplication.getBus().post(holder);
                            Toast.makeText(context, "编辑成功", Toast.LENGTH_SHORT).show();
                            setResult(101);
                            finish();
                        }
                    }
                });
    }

    private void requestDeleteAddress() {
        // An aid of 0 returns before the dialog is shown, so no request is sent.
        int aid = address.getAid();
        if (aid == 0) {
            return;
        }

        if (deleteRequest == null) {
            deleteRequest = new ForumApi4<>();
        }

        if (progressDialog == null) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage("正在加载中");
        }
        progressDialog.show();

        // The id goes out through getAddressById. A network error dismisses the dialog and shows a
        // toast, and ret 0 sets result 106, which differs from the 101 used after saving.
        deleteRequest.getAddressById(aid, new ResultCallback2<BaseResultEntity>() {
            @Override
            public void onSuccess(BaseResultEntity response) {
                handleResult(response);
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
            public void onError(Request request, Exception e, int id) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                Toast.makeText(context, "网络错误，请稍后再试", Toast.LENGTH_SHORT).show();
            }

            public void handleResult(BaseResultEntity response) {
                super.onSuccess(response);
                progressDialog.dismiss();
                if (response.getRet() == 0) {
                    Toast.makeText(context, "删除成功", Toast.LENGTH_SHORT).show();
                    setResult(106);
                    finish();
                }

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 103 with data is used. Setting the label text fires the watcher, which
        // marks the form changed and rechecks the save button.
        if (resultCode == 103 && data != null) {
            address.setProvince(data.getStringExtra("address_province_name"));
            address.setCity(data.getStringExtra("address_city_name"));
            address.setArea(data.getStringExtra("address_area_name"));
            areaView.setText(address.getProvince().concat(" ").concat(address.getCity()).concat(" ").concat(address.getArea()));
        }
    }

    /**
     * Enables save only when name, phone, detail and area are all non-empty; for example, clearing
     * the phone turns the button gray and disabled. Every call also sets changed.
     */
    private void updateSaveButton() {

        if (TextUtils.isEmpty(nameEdit.getText()) || TextUtils.isEmpty(phoneEdit.getText())
                || TextUtils.isEmpty(detailEdit.getText()) || TextUtils.isEmpty(areaView.getText())) {
            saveButton.setBackgroundResource(R.drawable.corner_gray);
            saveButton.setEnabled(false);
        } else {
            saveButton.setBackgroundResource(R.drawable.corner_orange);
            saveButton.setEnabled(true);
        }

        changed = true;
    }


    /**
     * Takes a View so it can serve as a click handler, and applies the same rule as onBackPressed.
     */
    public void finish(View v) {
        if (!changed) {
            finish();
        } else {
            showExitConfirm();
        }
    }

    @Override
    public void onBackPressed() {
        if (!changed) {
            finish();
        } else {
            showExitConfirm();
        }
    }

    /**
     * Rebinds both buttons on every call, replacing a confirm action left by an earlier delete
     * prompt. Here confirm finishes the activity.
     */
    private void showExitConfirm() {
        if (confirmDialog == null) {
            confirmDialog = new ConfirmDialog(context);
        }
        confirmDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDialog.dismiss();
            }
        });

        confirmDialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                confirmDialog.dismiss();
            }
        });
        confirmDialog.showInfo("内容已经修改，是否继续退出？", "确定",
                "取消");
    }

    /**
     * Receives only touches that no child view consumed.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // 点击editTxt外的区域，关闭软键盘
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
                // Fetched on first use and cached in inputManager, which touchListener also uses.
                if (inputManager == null) {
                    inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                }
                inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
        // Passes the event on so the default handling still runs.
        return super.onTouchEvent(event);
    }

    /**
     * Hides the keyboard the same way as onTouchEvent, for the toolbar and the name and phone
     * rows.
     */
    View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // 点击editTxt外的区域，关闭软键盘
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
                    if (inputManager == null) {
                        inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    }
                    inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
            // Returning false leaves the touch unconsumed, so the view still handles it as usual.
            return false;
        }
    };
}
