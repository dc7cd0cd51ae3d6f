package com.melveto.forum.pai;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.melveto.forum.R;
import com.melveto.forum.activity.Pai.PaiPublishActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** Publishing a text post from the Pai tab (a long press on its publish button). */
@RunWith(RobolectricTestRunner.class)
public class PaiPublishTest {

    @Test
    public void publishTextPostFromTab() throws Exception {
        final JSONObject me = PaiTestSupport.login("writer");
        final String text = "p" + System.nanoTime() + " hello";
        Activity publish = openPublish();
        ((EditText) publish.findViewById(R.id.pai_publish_et_input)).setText(text);
        publish.findViewById(R.id.btn_publish).performClick();

        Intent upload = Shadows.shadowOf(publish).getNextStartedService();
        Service service = Robolectric.buildService(
                Class.forName(upload.getComponent().getClassName()).asSubclass(Service.class), upload).create().get();
        service.onStartCommand(upload, 0, 1);
        PaiTestSupport.waitFor("post stored on the server", new Callable<Boolean>() {
            public Boolean call() {
                synchronized (PaiTestSupport.store()) {
                    return PaiTestSupport.store().find("sides", "content", text) != null;
                }
            }
        });
        assertEquals(me.getIntValue("uid"), PaiTestSupport.store().find("sides", "content", text).getIntValue("user_id"));
    }

    @Test
    public void emptyPostIsRefused() throws Exception {
        PaiTestSupport.login("silent");
        Activity publish = openPublish();
        publish.findViewById(R.id.btn_publish).performClick();
        assertEquals("内容不能为空！", ShadowToast.getTextOfLatestToast());
        assertNull(Shadows.shadowOf(publish).getNextStartedService());
    }

    private static Activity openPublish() throws Exception {
        Activity main = PaiTestSupport.startMain();
        main.findViewById(R.id.ll_pai).performClick();
        PaiTestSupport.settle(3);
        main.findViewById(R.id.imv_pai).performLongClick();
        Activity publish = PaiTestSupport.next(main);
        assertEquals(PaiPublishActivity.class, publish.getClass());
        return publish;
    }
}
