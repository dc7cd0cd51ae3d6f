/*
 * Robolectric tests of the nearby screen opened from the Pai tab. Each test logs a user in, goes
 * from the Pai tab through the radar to the nearby screen with openNear, and then polls with
 * waitFor until the server's answers reach the views or the store. The first test puts a second
 * user's place and post on the server over HTTP before it switches the app's saved user. The other
 * two clear my own place: once normally, and once with the clearing request made to fail by an
 * interceptor that is removed again in finally.
 */
package com.melveto.forum.pai;

import android.app.Activity;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.melveto.forum.R;
import com.melveto.forum.activity.Chat.RadarActivity;
import com.melveto.forum.activity.Pai.PaiNearActivity;
import com.melveto.forum.fragment.PaiFragment;
import com.melveto.forum.fragment.pai.PaiNearDynamicFragment;
import com.melveto.forum.fragment.pai.PaiNearPersonFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Nearby people and nearby posts: the Pai tab's nearby block, the radar's "view all", its two tabs. */
@RunWith(RobolectricTestRunner.class)
public class PaiNearbyTest {

    @Test
    public void nearbyPeopleAndNearbyPostsShow() throws Exception {
        // a neighbour near the location stand-in's fix (Tian'anmen) shared his place and posted there
        final JSONObject neighbour = PaiTestSupport.login("neighbour");
        JSONObject place = new JSONObject();
        place.put("longitude", "116.3980");
        place.put("latitude", "39.9090");
        place.put("page", 1);
        // Only the request's effect on the server matters here, so the answer is ignored.
        PaiTestSupport.call(neighbour, "user/near-list", place);
        // The nanoTime suffix makes the text unique, so the contains() check cannot match a post
        // that another test left in the same store.
        final String text = "near" + System.nanoTime();
        JSONObject body = new JSONObject();
        body.put("content", text);
        body.put("address", "天安门广场");
        body.put("longitude", "116.3980");
        body.put("latitude", "39.9090");
        PaiTestSupport.call(neighbour, "side/create", body);
        // The app's saved user is switched only after the neighbour's calls, which carry his own
        // token.
        PaiTestSupport.login("me");
        final Activity near = openNear();
        // The view is looked up once and its texts are read again on each poll; waitFor polls up
        // to 150 times with 100 ms sleeps, about 15 seconds in all.
        final View people = PaiTestSupport.fragmentView(near, PaiNearPersonFragment.class);
        PaiTestSupport.waitFor("neighbour listed", new Callable<Boolean>() {
            public Boolean call() {
                return PaiTestSupport.texts(people).toString().contains(neighbour.getString("username"));
            }
        });
        PaiTestSupport.tapTab(near.findViewById(R.id.tabLayout), "附近动态");
        // settle(3) runs the looper three times over about 0.3 s so the posts tab's fragment
        // exists before fragmentView looks for it, which throws when none is found.
        PaiTestSupport.settle(3);
        final View posts = PaiTestSupport.fragmentView(near, PaiNearDynamicFragment.class);
        PaiTestSupport.waitFor("nearby post shown", new Callable<Boolean>() {
            public Boolean call() {
                return PaiTestSupport.texts(posts).toString().contains(text);
            }
        });
    }

    @Test
    public void clearingMyPlaceHidesMeAndClosesTheScreen() throws Exception {
        final JSONObject me = PaiTestSupport.login("me");
        Activity near = openNear();
        // My row must exist before clearing, or the later assertNull would pass without the clear
        // having done anything.
        PaiTestSupport.waitFor("my place shared", new Callable<Boolean>() {
            public Boolean call() {
                return PaiTestSupport.store().find("locations", "uid", me.getIntValue("uid")) != null;
            }
        });
        PaiTestSupport.tap(near, R.id.iv_clear_address);
        // The icon opens a confirmation dialog, and the confirm label is tapped inside the latest
        // dialog's window.
        PaiTestSupport.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        PaiTestSupport.waitFor("place cleared", new Callable<Boolean>() {
            public Boolean call() {
                ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS); // the spinner stays half a second
                return "清除地理位置成功".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // Success means the server row is gone and the nearby screen is finishing.
        assertNull(PaiTestSupport.store().find("locations", "uid", me.getIntValue("uid")));
        assertTrue(near.isFinishing());
    }

    @Test
    public void clearingMyPlaceWhenTheNetworkFailsSaysSo() throws Exception {
        final JSONObject me = PaiTestSupport.login("me");
        final Activity near = openNear();
        PaiTestSupport.waitFor("my place shared", new Callable<Boolean>() {
            public Boolean call() {
                return PaiTestSupport.store().find("locations", "uid", me.getIntValue("uid")) != null;
            }
        });
        // the network drops the clearing request
        com.squareup.okhttp.Interceptor down = new com.squareup.okhttp.Interceptor() {
            public com.squareup.okhttp.Response intercept(Chain chain) throws java.io.IOException {
                if (chain.request().urlString().endsWith("user/del-lbs-info")) {
                    throw new java.io.IOException("network down");
                }
                return chain.proceed(chain.request());
            }
        };
        com.melveto.forum.base.ImageLoader.getOkHttpClient().interceptors().add(down);
        try {
            PaiTestSupport.tap(near, R.id.iv_clear_address);
            PaiTestSupport.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
            PaiTestSupport.waitFor("failure told", new Callable<Boolean>() {
                public Boolean call() {
                    return "清除地理位置失败，请重试".equals(ShadowToast.getTextOfLatestToast());
                }
            });
        } finally {
            // The client comes from a static getter and outlives this test, so the interceptor is
            // removed even when the wait fails.
            com.melveto.forum.base.ImageLoader.getOkHttpClient().interceptors().remove(down);
        }
        // On failure the dialog is closed, but the screen stays open.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(near.isFinishing());
    }

    /** From the start: the Pai tab's nearby block opens the radar (on in the seed), its "view all" the nearby screen. */
    private static Activity openNear() throws Exception {
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION);
        Activity main = PaiTestSupport.startPaiTab();
        PaiTestSupport.settle(2);
        PaiTestSupport.tap(PaiTestSupport.fragmentView(main, PaiFragment.class).findViewById(R.id.rlBlockNearby));
        Activity radar = PaiTestSupport.next(main);
        assertEquals(RadarActivity.class, radar.getClass());
        // The notice is tapped away only when a dialog is showing, so the helper works whether or
        // not it appears.
        if (ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()) {
            PaiTestSupport.tap(ShadowDialog.getLatestDialog().findViewById(R.id.ok)); // the privacy notice
        }
        // Waiting until the view-all button is shown keeps the tap from coming before the radar
        // has laid out its bottom bar.
        PaiTestSupport.waitFor("the radar's bottom bar", () -> radar.findViewById(R.id.tv_view_all).isShown());
        PaiTestSupport.tap(radar, R.id.tv_view_all);
        Activity near = PaiTestSupport.next(radar);
        assertEquals(PaiNearActivity.class, near.getClass());
        return near;
    }
}
