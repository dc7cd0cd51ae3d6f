/*
 * Drives the shipping address screens reached from the side panel's profile page. It covers adding
 * with the three-level region picker, managing (default, edit, delete), closing the manage screen
 * before its list answers, and the add screen's save and leave rules. Rows are made directly in
 * the store's addresses table with address() and read back with addressesOf(). Because those are
 * the objects the table holds, field checks on them see what the app's requests changed. Results
 * of the picker and add screens reach their callers only through returnResult.
 */
package com.melveto.forum.wallet;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.melveto.forum.R;
import com.melveto.forum.UserInput;
import com.melveto.forum.activity.My.wallet.AddShippingAddressActivity;
import com.melveto.forum.activity.My.wallet.ManageShippingAddressActivity;
import com.melveto.forum.activity.My.wallet.MyShippingAddressActivity;
import com.melveto.forum.wedgit.ConfirmDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static com.melveto.forum.wallet.WalletSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Shipping addresses, from the side panel's profile page (个人资料 - 收货地址). */
@RunWith(RobolectricTestRunner.class)
public class ShippingAddressTest {

    /**
     * Keeps the table's order and returns the row objects themselves, so a test can count a user's
     * addresses after a delete or read saved fields.
     */
    private static List<JSONObject> addressesOf(JSONObject user) {
        List<JSONObject> list = new ArrayList<JSONObject>();
        for (JSONObject row : store().table("addresses")) {
            if (row.getIntValue("uid") == user.getIntValue("uid")) {
                list.add(row);
            }
        }
        return list;
    }

    /**
     * Only the name and the default flag vary; every other field is fixed, so in the lists the
     * rows differ only by name.
     */
    private static JSONObject address(JSONObject user, String name, int isDefault) {
        JSONObject row = new JSONObject(true);
        row.put("aid", store().nextId());
        row.put("uid", user.getIntValue("uid"));
        row.put("is_default", isDefault);
        row.put("name", name);
        row.put("mobile", "13912345678");
        row.put("province", "北京市");
        row.put("city", "北京市");
        row.put("area", "东城区");
        row.put("detail", "长安街1号");
        store().table("addresses").add(row);
        return row;
    }

    private static Activity openAddresses(JSONObject user) throws Exception {
        Activity main = startAs(user);
        Activity detail = sidePanel(main, R.id.ll_left_userinfo);
        Activity list = click(detail, R.id.rl_address);
        assertEquals(MyShippingAddressActivity.class, list.getClass());
        return list;
    }

    /**
     * Each picker level loads its list before it can be tapped, hence a wait before every choice.
     * The first address of a user with none saved is expected back with is_default 1, though the
     * form sets no default.
     */
    @Test
    public void addsAddressPickingProvinceCityAndArea() throws Exception {
        JSONObject user = newUser("0.00", 0);
        Activity list = openAddresses(user);
        Activity add = click(list, R.id.btn_add);
        assertEquals(AddShippingAddressActivity.class, add.getClass());

        Activity picker = click(add, R.id.ll_area);
        waitForText(picker, "广东省");
        clickText(picker, "广东省");
        waitForText(picker, "深圳市");
        clickText(picker, "深圳市");
        waitForText(picker, "南山区");
        clickText(picker, "南山区");
        // Hands the picker's result to the add screen. Without it the region fields stay empty and
        // save stays disabled, as the last test shows.
        returnResult(add, picker);
        type(add, R.id.et_name, "张三");
        type(add, R.id.et_phone, "13912345678");
        type(add, R.id.et_detail, "科技园1号");
        tap(add.findViewById(R.id.btn_save));
        settle();

        List<JSONObject> saved = addressesOf(user);
        assertEquals(1, saved.size());
        assertEquals("广东省", saved.get(0).getString("province"));
        assertEquals("深圳市", saved.get(0).getString("city"));
        assertEquals("南山区", saved.get(0).getString("area"));
        assertEquals(1, saved.get(0).getIntValue("is_default"));
        // Hands the add screen's result to the list, after which the new name is expected there.
        returnResult(list, add);
        waitForText(list, "张三");
        assertTrue(texts(list).contains("张三"));
    }

    @Test
    public void managesAddressesEditDefaultAndDelete() throws Exception {
        JSONObject user = newUser("0.00", 0);
        JSONObject first = address(user, "李四", 1);
        JSONObject second = address(user, "王五", 0);
        Activity list = openAddresses(user);
        waitForText(list, "王五");
        Activity manage = click(list, R.id.rl_manage);
        assertEquals(ManageShippingAddressActivity.class, manage.getClass());
        waitForText(manage, "王五");
        RecyclerView rows = (RecyclerView) manage.findViewById(R.id.recyclerView);

        // The test takes the second shown row to be the second address. Making it the default must
        // clear the first, so the user keeps a single default.
        tap(rows.getChildAt(1).findViewById(R.id.ll_default));
        settle();
        assertEquals(1, second.getIntValue("is_default"));
        assertEquals(0, first.getIntValue("is_default"));

        // The first shown row may be either address, so its prefilled name decides which row
        // object must carry the appended 改.
        tap(rows.getChildAt(0).findViewById(R.id.ll_edit));
        Activity edit = openNext(manage);
        assertEquals(AddShippingAddressActivity.class, edit.getClass());
        EditText name = (EditText) edit.findViewById(R.id.et_name);
        String before = name.getText().toString();
        type(name, before + "改");
        tap(edit.findViewById(R.id.btn_save));
        settle();
        JSONObject edited = "李四".equals(before) ? first : second;
        assertEquals(before + "改", edited.getString("name"));

        // Clearing earlier dialogs makes getLatestDialog return the delete confirmation that this
        // tap shows.
        ShadowDialog.reset();
        tap(rows.getChildAt(0).findViewById(R.id.ll_delete));
        tap(((ConfirmDialog) ShadowDialog.getLatestDialog()).getConfirmButton());
        settle();
        assertEquals(1, addressesOf(user).size());
    }

    @Test
    public void closingTheManageScreenBeforeItsListArrivesCrashesNothing() throws Exception {
        JSONObject user = newUser("0.00", 0);
        address(user, "李四", 1);
        Activity list = openAddresses(user);
        waitForText(list, "李四");
        // Exceptions uncaught on any thread are collected instead of ending the run, and the
        // earlier handler is put back in finally.
        final List<Throwable> crashes = new ArrayList<Throwable>();
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        try {
            // The manage screen is built from the tapped intent so the test owns its lifecycle.
            // Back, pause, stop and destroy all happen while the store's lock is held.
            synchronized (store()) { // the server answers only after the screen closed
                UserInput.tap(list, R.id.rl_manage);
                ActivityController<ManageShippingAddressActivity> manage = Robolectric.buildActivity(
                        ManageShippingAddressActivity.class, UserInput.nextScreen()).setup();
                manage.get().onBackPressed();
                manage.pause().stop().destroy();
            }
            // Once the lock is released, the held answer reaches a screen that is already
            // destroyed. The assertion's message lists whatever was thrown.
            settle();
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
        assertTrue(crashes.toString(), crashes.isEmpty());
    }

    /**
     * Save stays disabled while name, phone and detail are typed but no region is picked. Leaving
     * with changes must ask first: the screen keeps running until the confirm button is tapped,
     * and nothing is stored.
     */
    @Test
    public void saveWaitsForEveryFieldAndLeavingAnEditAsksFirst() throws Exception {
        JSONObject user = newUser("0.00", 0);
        Activity add = click(openAddresses(user), R.id.btn_add);
        assertFalse(add.findViewById(R.id.btn_save).isEnabled());
        type(add, R.id.et_name, "李四");
        type(add, R.id.et_phone, "13912345678");
        type(add, R.id.et_detail, "科技园2号");
        assertFalse(add.findViewById(R.id.btn_save).isEnabled()); // no province/city/area picked yet

        ShadowDialog.reset();
        add.onBackPressed();
        ConfirmDialog confirm = (ConfirmDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialogTexts(confirm).contains("内容已经修改，是否继续退出？"));
        assertFalse(add.isFinishing());
        tap(confirm.getConfirmButton());
        assertTrue(add.isFinishing());
        assertEquals(0, addressesOf(user).size());
    }
}
