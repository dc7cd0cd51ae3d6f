/*
 * Drives the scan screen through its gallery button and checks what each decoded picture leads to.
 * Every scan builds a fresh scan screen, taps the gallery button, and answers the chooser with the
 * picture's file Uri as a picked result. The tests then check what the screen started, what it
 * shows, or what it toasts. A link opens another screen, plain text is shown in place, and a
 * picture with no readable code gets a toast.
 */
package com.melveto.forum.settings;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.melveto.forum.R;
import com.melveto.forum.activity.Forum.PostActivity;
import com.melveto.forum.activity.Chat.JoinGroupConfirmActivity;
import com.melveto.forum.activity.photo.CaptureActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Scanning a QR code from a gallery picture in the scan screen the discovery tab opens. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CaptureTest {

    /** The scan screen as the discovery tab's scan button opens it, given a picked picture. */
    private static CaptureActivity scan(File picture) {
        // The "type" extra of 0 is the only value these tests build the scan screen with.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CaptureActivity.class).putExtra("type", 0);
        CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, intent).setup().get();
        Drive.click(capture, R.id.btn_open_photo_gallery);
        // Keeping the pending for-result start gives the chooser Intent that the answer below is
        // delivered against; the assert checks that the button asked for a chooser.
        ShadowActivity.IntentForResult pick = com.melveto.forum.UserInput.nextScreenForResult(capture);
        assertEquals(Intent.ACTION_CHOOSER, pick.intent.getAction());
        // Delivers RESULT_OK with the picture's file Uri as the data, as a gallery app answering
        // the chooser would.
        Shadows.shadowOf(capture).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(picture)));
        // Idling lets the screen decode the picture and act on it before callers look at what it
        // started or showed.
        ShadowLooper.idleMainLooper();
        return capture;
    }

    @Test
    public void scanAQrPictureOpensWhatItNames() throws Exception {
        Drive.startApp(); // the start loads the site settings (its share host)
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        // a thread's link as the thread page builds it
        CaptureActivity capture = scan(QrImage.file(dir, "melvetoforum://thread/?tid=15"));
        // nextScreen takes the Intent the scan screen started after decoding; the thread link must
        // open PostActivity with tid passed as the string "15".
        Intent opened = com.melveto.forum.UserInput.nextScreen();
        assertEquals(PostActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("15", opened.getStringExtra("tid"));
        // The scan screen finishes itself once it has opened the target.
        assertTrue(capture.isFinishing());

        // a group's page as the site's share host prints it: the group join screen
        capture = scan(QrImage.file(dir, "http://127.0.0.1:8960/wap/group/index?gid=7"));
        // For the group page the gid arrives as an int extra, unlike the thread's string tid; the
        // default of 0 makes a missing extra fail the assert.
        opened = com.melveto.forum.UserInput.nextScreen();
        assertEquals(JoinGroupConfirmActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(7, opened.getIntExtra("gid", 0));
    }

    @Test
    public void aPlainTextCodeIsShownAndAPictureWithoutCodeIsRefused() throws Exception {
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        CaptureActivity capture = scan(QrImage.file(dir, "hello 123"));
        // Text that is not a link stays on the scan screen and fills tv_result.
        assertEquals("hello 123", ((android.widget.TextView) capture.findViewById(R.id.tv_result)).getText().toString());
        // A file cut to the first ten bytes of a picture's data, which the screen must refuse with
        // the no-code toast.
        File empty = new File(dir, "empty.png");
        java.io.FileOutputStream out = new java.io.FileOutputStream(empty);
        out.write(QrImage.png("x"), 0, 10);
        out.close();
        scan(empty);
        assertEquals("未发现二维码", ShadowToast.getTextOfLatestToast());
    }
}
