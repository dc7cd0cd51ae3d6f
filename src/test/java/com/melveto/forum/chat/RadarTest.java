/*
 * Robolectric tests for the radar and the nearby-people list, drawn with native graphics.
 * radarPastItsNotice grants location, opens the radar from the Pai tab and closes the privacy
 * dialog. Each test first has another user send a near-list request at fixed coordinates so the
 * server knows that user's place, then waits for that name to appear. The second test also checks
 * that a reused list row shows the default sign instead of the previous user's sign.
 */
package com.melveto.forum.chat;

import com.alibaba.fastjson.JSONObject;
import com.melveto.forum.MainTabActivity;
import com.melveto.forum.R;
import com.melveto.forum.activity.Chat.RadarActivity;
import com.melveto.forum.activity.Pai.PaiNearActivity;
import com.melveto.forum.fragment.PaiFragment;
import com.melveto.forum.fragment.pai.PaiNearPersonFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Nearby people on the radar, opened from the Pai tab's nearby block (radar on in the site's settings). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the notice's text and button take their real sizes
public class RadarTest {

    @Test
    public void radarShowsAUserWhoSharedAPlaceNearby() {
        JSONObject me = ChatApp.newUser("rd");
        JSONObject near = ChatApp.newUser("nb");
        // the other user looked for people near the stand-in's fix (Tian'anmen) and so shared his place
        ChatApp.post(near, "user/near-list", "longitude", "116.3980", "latitude", "39.9090", "page", 1);
        RadarActivity radar = radarPastItsNotice(me);
        final android.view.View view = radar.findViewById(R.id.radarView);
        // The radar labels people by username, so it waits for that rather than the nickname.
        final String name = near.getString("username");
        ChatApp.waitFor(new java.util.concurrent.Callable<Boolean>() {
            public Boolean call() {
                return ChatApp.texts(view).toString().contains(name);
            }
        });
        List<String> shown = ChatApp.texts(view);
        // A distance with its km unit must be shown next to the user.
        assertTrue(shown.toString(), shown.toString().contains("km"));
    }

    @Test
    public void aNeighbourWithoutASignShowsTheDefaultSignInAReusedRow() {
        JSONObject me = ChatApp.newUser("rs");
        JSONObject signed = ChatApp.newUser("sg");
        final String sign = "sign" + System.nanoTime();
        // The sign is set on the user record before the near-list request, so the nearby list can
        // show it.
        signed.put("sign", sign);
        ChatApp.post(signed, "user/near-list", "longitude", "116.3980", "latitude", "39.9090", "page", 1);
        final RadarActivity radar = radarPastItsNotice(me);
        ChatApp.waitFor(new java.util.concurrent.Callable<Boolean>() {
            public Boolean call() {
                // The view-all link only becomes visible once the radar has results.
                return radar.findViewById(R.id.tv_view_all).isShown();
            }
        });
        ChatApp.tap(radar, R.id.tv_view_all);
        PaiNearActivity near = ChatApp.open(radar, PaiNearActivity.class);
        // The list belongs to the person fragment's view, not to the activity's own layout.
        final android.view.View list = ChatApp.fragment(near, PaiNearPersonFragment.class).getView().findViewById(R.id.recyclerView);
        ChatApp.waitFor(new java.util.concurrent.Callable<Boolean>() {
            public Boolean call() {
                return ChatApp.texts(list).contains(sign);
            }
        });

        // he leaves; a neighbour who never wrote a sign shares his place; the list is filtered anew (its row is reused)
        ChatApp.post(signed, "user/del-lbs-info");
        final JSONObject unsigned = ChatApp.newUser("us");
        // The key is removed entirely, so the record has no sign at all rather than an empty one.
        unsigned.remove("sign");
        ChatApp.post(unsigned, "user/near-list", "longitude", "116.3980", "latitude", "39.9090", "page", 1);
        // Confirming the filter dialog reloads the list.
        ChatApp.tap(near, R.id.iv_filter);
        ChatApp.tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        ChatApp.waitFor(new java.util.concurrent.Callable<Boolean>() {
            public Boolean call() {
                return ChatApp.texts(list).toString().contains(unsigned.getString("username"));
            }
        });
        List<String> shown = ChatApp.texts(list);
        // The old sign must not remain in the reused row; the default sign text appears in its
        // place.
        assertFalse(shown.toString(), shown.contains(sign));
        assertTrue(shown.toString(), shown.contains("这人很懒，什么都没有留下..."));
    }

    /** Logs in with the location allowed, opens the radar from the Pai tab's nearby block and closes its privacy notice. */
    private static RadarActivity radarPastItsNotice(JSONObject me) {
        // Location is granted before the app starts, so no permission prompt interrupts the radar.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION);
        MainTabActivity main = ChatApp.startLoggedIn(me);
        ChatApp.tap(main, R.id.ll_pai);
        // Idling lets the Pai tab's fragment attach before its view is searched.
        ChatApp.idle(5);
        ChatApp.tap(ChatApp.fragment(main, PaiFragment.class).getView().findViewById(R.id.rlBlockNearby));
        RadarActivity radar = ChatApp.open(main, RadarActivity.class);

        // Waits for a dialog that is showing and has an ok view, so another dialog cannot be
        // mistaken for the notice.
        ChatApp.waitFor(new java.util.concurrent.Callable<Boolean>() {
            public Boolean call() {
                android.app.Dialog shown = ShadowDialog.getLatestDialog();
                return shown != null && shown.isShowing() && shown.findViewById(R.id.ok) != null;
            }
        });
        android.app.Dialog notice = ShadowDialog.getLatestDialog(); // the privacy notice, shown once
        ChatApp.tapText(notice.getWindow().getDecorView(), "知道了");
        // Tapping the button must close the notice before the radar is used.
        assertFalse(notice.isShowing());
        return radar;
    }
}
