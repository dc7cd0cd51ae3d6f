/*
 * Robolectric tests of a friend's chat: sending an image and a location, the place the location
 * picker shows, routing to a shared place, voice messages, and saving a received picture. ChatApp
 * creates users, logs one in, posts to the server, taps, idles and polls; results the chat asked
 * for are handed back with ShadowActivity.receiveResult. Sent messages are read back from the
 * Hyphenate client's conversation with the friend, in the order they were sent. Most tests build
 * the chat screen themselves, with the friend's uid and username as extras.
 */
package com.melveto.forum.chat;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.facebook.cache.common.CacheKey;
import com.facebook.cache.common.WriterCallback;
import com.facebook.imagepipeline.cache.DefaultCacheKeyFactory;
import com.facebook.imagepipeline.core.ImagePipelineFactory;
import com.facebook.imagepipeline.request.ImageRequest;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMLocationMessageBody;
import com.hyphenate.chat.EMMessage;
import com.melveto.forum.R;
import com.melveto.forum.activity.Chat.BaiduMapActivity;
import com.melveto.forum.activity.Chat.ChatActivity;
import com.melveto.forum.callback.AppConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** An image and a location sent in a friend's chat (the picker's address comes from the server). */
@RunWith(RobolectricTestRunner.class)
public class ChatMediaTest {

    @Test
    public void imageAndLocationAreSentInTheChat() throws Exception {
        JSONObject me = ChatApp.newUser("md");
        final JSONObject friend = ChatApp.newUser("fr");
        ChatApp.startLoggedIn(me);
        // nanoTime makes the place name unique, so the picker can only show it if it came from
        // this test's post.
        final String place = "Square Gate " + System.nanoTime();
        // a post near the stand-in's fix (Tian'anmen) gives the geocoder its nearest place
        ChatApp.post(friend, "side/create", "content", "here", "address", place, "latitude", "39.9087", "longitude", "116.3975");
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), ChatActivity.class);
        intent.putExtra("uid", friend.getString("uid"));
        intent.putExtra("nickname", friend.getString("username"));
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
        ShadowActivity shadow = Shadows.shadowOf(chat);

        ChatApp.tap(chat, R.id.iv_more);
        ChatApp.tap(chat, R.id.ll_image);
        // The image entry opens the system picker for a result; nextScreenForResult skips any
        // permission request started after it.
        Intent pick = com.melveto.forum.UserInput.nextScreenForResult(chat).intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // The temp file holds only the first four bytes of the PNG signature, and its file URI is
        // what the picker hands back.
        File image = File.createTempFile("chat", ".png");
        FileOutputStream out = new FileOutputStream(image);
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        out.close();
        // Answers the picker as if this file had been chosen.
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
        ChatApp.idle(5);

        // Location permissions are granted before the location entry is tapped, as for a user who
        // allowed them.
        Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION);
        ChatApp.tap(chat, R.id.ll_location);
        final BaiduMapActivity map = ChatApp.open(chat, BaiduMapActivity.class);
        // Polls until the picker's name field shows the unique place.
        ChatApp.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return place.equals(((TextView) map.findViewById(R.id.tv_mylocation_name)).getText().toString());
            }
        });
        ChatApp.tap(map, R.id.btn_location_send);
        ShadowActivity mapShadow = Shadows.shadowOf(map);
        // Sending from the map screen sets RESULT_OK, with the place in its result intent.
        assertEquals(Activity.RESULT_OK, mapShadow.getResultCode());
        // receiveResult looks up the request code by an intent equal to the one the chat started,
        // here the map screen's component, and hands the map's result to the chat.
        shadow.receiveResult(new Intent(chat, BaiduMapActivity.class), Activity.RESULT_OK, mapShadow.getResultIntent());
        ChatApp.idle(5);

        // The conversation keeps messages in the order sent: first the image, then the location,
        // whose address must be the posted place.
        List<EMMessage> messages = EMClient.getInstance().chatManager()
                .getConversation(friend.getString("uid"), EMConversation.EMConversationType.Chat).getAllMessages();
        assertEquals(2, messages.size());
        assertEquals(EMMessage.Type.IMAGE, messages.get(0).getType());
        assertEquals(EMMessage.Type.LOCATION, messages.get(1).getType());
        assertEquals(place, ((EMLocationMessageBody) messages.get(1).getBody()).getAddress());
    }

    @Test
    public void aSatelliteFixShowsItsPlaceInTheLocationPicker() {
        JSONObject me = ChatApp.newUser("gp");
        JSONObject friend = ChatApp.newUser("fr");
        ChatApp.startLoggedIn(me);
        final String place = "Bund Gate " + System.nanoTime();
        // The post sits at the same coordinates as the device's position written below, so it is
        // the nearest place.
        ChatApp.post(friend, "side/create", "content", "here", "address", place, "latitude", "31.2304", "longitude", "121.4737");
        // the device's fix there comes from the satellites (BDLocation.TypeGpsLocation)
        org.robolectric.RuntimeEnvironment.getApplication().getSharedPreferences("baidu_location", 0).edit()
                .putString("latitude", "31.2304").putString("longitude", "121.4737").putString("type", "61").commit();
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), ChatActivity.class);
        intent.putExtra("uid", friend.getString("uid"));
        intent.putExtra("nickname", friend.getString("username"));
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
        Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION);
        ChatApp.tap(chat, R.id.iv_more);
        ChatApp.tap(chat, R.id.ll_location);
        final BaiduMapActivity map = ChatApp.open(chat, BaiduMapActivity.class);
        // Only the place the picker shows is checked here; nothing is sent.
        ChatApp.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return place.equals(((TextView) map.findViewById(R.id.tv_mylocation_name)).getText().toString());
            }
        });
    }

    @Test
    public void aSharedPlaceIsTheRouteDestinationAfterTheMapIsMoved() {
        ChatApp.startLoggedIn(ChatApp.newUser("nv"));
        Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION);
        // A package with the map app's name is installed, so the route chooser can offer that app.
        android.content.pm.PackageInfo baidu = new android.content.pm.PackageInfo();
        baidu.packageName = "com.baidu.BaiduMap";
        Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication().getPackageManager()).installPackage(baidu);
        // as a location message of the chat opens the map
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), BaiduMapActivity.class);
        // The shared place is 31.2304, 121.4737, and open_from_chat_histore is set as it is when a
        // location message from the chat opens the map.
        intent.putExtra("latitude", 31.2304);
        intent.putExtra("longitude", 121.4737);
        intent.putExtra("address", "Bund");
        intent.putExtra("open_from_chat_histore", true);
        BaiduMapActivity map = Robolectric.buildActivity(BaiduMapActivity.class, intent).setup().get();
        ChatApp.idle(5);
        // the user pans the map away (the map stand-in tells its listener as a moved map does)
        ((com.baidu.mapapi.map.TextureMapView) map.findViewById(R.id.baidu_mapView)).getMap().setMapStatus(
                com.baidu.mapapi.map.MapStatusUpdateFactory.newLatLng(new com.baidu.mapapi.model.LatLng(30.5, 120.5)));
        // The screen is laid out so image_selected has a size before it is tapped.
        ChatApp.layout(map);
        ChatApp.tap(map, R.id.image_selected);
        // The route chooser is the latest dialog, and tapping its map-app entry starts the route.
        android.app.Dialog choose = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ChatApp.tapText(choose.getWindow().getDecorView(), "百度地图");
        Intent route = Shadows.shadowOf(map).getNextStartedActivity();
        // The destination must be the shared place, not the panned centre at 30.5, 120.5; the data
        // string serves as the failure message.
        assertTrue(route.getDataString(), route.getDataString().contains("destination=latlng:31.2304,121.4737|"));
    }

    @Test
    public void voiceHeldDownIsSentAndShownWithItsLengthATapIsTooShort() throws Exception {
        JSONObject me = ChatApp.newUser("vo");
        JSONObject friend = ChatApp.newUser("fr");
        ChatApp.startLoggedIn(me);
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), ChatActivity.class);
        intent.putExtra("uid", friend.getString("uid"));
        intent.putExtra("nickname", friend.getString("username"));
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
        // RECORD_AUDIO is granted before the voice button is tapped.
        Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.RECORD_AUDIO);

        ChatApp.tap(chat, R.id.iv_voice);
        TextView speak = (TextView) chat.findViewById(R.id.tv_press_to_speak);
        // Holding down changes the label to the release-to-send prompt; lifting at once gives the
        // recording-too-short toast and sends nothing.
        ChatApp.press(speak, MotionEvent.ACTION_DOWN);
        assertEquals("松开 发送", speak.getText().toString());
        ChatApp.press(speak, MotionEvent.ACTION_UP);
        assertEquals("录音时间太短", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        ChatApp.press(speak, MotionEvent.ACTION_DOWN);
        // the host's recorder writes nothing: the recorder's file gets its bytes, as a microphone would
        File voice = ReflectionHelpers.getField(chat, "voiceFile");
        FileOutputStream sound = new FileOutputStream(voice);
        sound.write("#!AMR\n".getBytes("US-ASCII"));
        sound.close();
        // Real time passes between press and release, while the looper's clock does not move;
        // after 1100 ms the list later shows the length as 1 followed by a double quote.
        Thread.sleep(1100);
        ChatApp.press(speak, MotionEvent.ACTION_UP);
        ChatApp.idle(5);

        List<EMMessage> messages = EMClient.getInstance().chatManager()
                .getConversation(friend.getString("uid"), EMConversation.EMConversationType.Chat).getAllMessages();
        // Exactly one message: the short tap sent none, and the held press was sent with SUCCESS
        // status.
        assertEquals(1, messages.size());
        assertEquals(EMMessage.Type.VOICE, messages.get(0).getType());
        assertEquals(EMMessage.Status.SUCCESS, messages.get(0).status());
        // Laid out so the recycler view has its rows before their texts are gathered; the gathered
        // texts serve as the failure message.
        ChatApp.layout(chat);
        assertTrue(ChatApp.texts(chat.findViewById(R.id.recyclerView)).toString(),
                ChatApp.texts(chat.findViewById(R.id.recyclerView)).contains("1\""));
    }

    @Test
    public void aReceivedPictureThatCannotBeWrittenIsNotToldAsSaved() throws Exception {
        JSONObject me = ChatApp.newUser("sv");
        JSONObject friend = ChatApp.newUser("fr");
        ChatApp.startLoggedIn(me);
        java.io.ByteArrayOutputStream pixels = new java.io.ByteArrayOutputStream();
        // A plain 200 by 150 RGB PNG made with the JVM's ImageIO, written both to the message's
        // local file and to Fresco's cache.
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(200, 150, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", pixels);
        final byte[] png = pixels.toByteArray();
        File picture = File.createTempFile("chat", ".png");
        FileOutputStream out = new FileOutputStream(picture);
        out.write(png);
        out.close();
        // the friend's picture, its thumbnail on the server as Fresco keeps it once shown (in its
        // main disk cache: Fresco's own fetch needs native memory, which this host lacks)
        String url = "http://127.0.0.1/upload/picture_" + System.nanoTime() + ".png";
        // The key is the encoded cache key Fresco derives from a request for the thumbnail URL, so
        // the thumbnail is found in the cache under that URL.
        CacheKey key = DefaultCacheKeyFactory.getInstance().getEncodedCacheKey(ImageRequest.fromUri(url), null);
        ImagePipelineFactory.getInstance().getMainFileCache().insert(key, new WriterCallback() {
            public void write(OutputStream os) throws IOException {
                os.write(png);
            }
        });
        // A received image message: the picture file as its body, thumbnailUrl set by reflection
        // to the cached URL, and the friend's name and uid as attributes.
        EMMessage received = EMMessage.createReceiveMessage(EMMessage.Type.IMAGE);
        EMImageMessageBody body = new EMImageMessageBody(picture);
        ReflectionHelpers.setField(body, "thumbnailUrl", url);
        received.addBody(body);
        received.setFrom(friend.getString("uid"));
        received.setChatType(EMMessage.ChatType.Chat);
        received.setAttribute("from", friend.getString("username"));
        received.setAttribute("fromid", friend.getString("uid"));
        received.setAttribute("fheadimg", "");
        ChatApp.receive(received);
        // the storage refuses the saved picture: a file stands where its folder would be
        File folder = new File(AppConstants.imagesDir);
        folder.getParentFile().mkdirs();
        for (File saved : folder.isDirectory() ? folder.listFiles() : new File[0]) { // pictures earlier cases saved
            saved.delete();
        }
        // The emptied folder is removed and a plain file is made at its path; the assert checks
        // that the file really took the folder's place.
        folder.delete();
        assertTrue(folder.createNewFile());
        try {
            Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), ChatActivity.class);
            intent.putExtra("uid", friend.getString("uid"));
            intent.putExtra("nickname", friend.getString("username"));
            ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
            ChatApp.idle(5);
            ChatApp.layout(chat);

            // The first received picture in the list is the one that takes the long press.
            android.view.View shown = chat.findViewById(R.id.recyclerView).findViewById(R.id.iv_receive_Picture);
            ChatApp.press(shown, MotionEvent.ACTION_DOWN);
            // Moving the looper 100 ms past the long-press timeout fires the long press before the
            // finger lifts.
            ShadowLooper.idleMainLooper(ViewConfiguration.getLongPressTimeout() + 100, TimeUnit.MILLISECONDS);
            ChatApp.press(shown, MotionEvent.ACTION_UP);
            // The long press opens a popup window, and its save entry is tapped; the toast must
            // then say the save failed, not report success.
            ChatApp.tapText(Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "保存");
            assertEquals("保存失败", ShadowToast.getTextOfLatestToast());
        } finally {
            folder.delete(); // later cases save pictures there
        }
    }
}
