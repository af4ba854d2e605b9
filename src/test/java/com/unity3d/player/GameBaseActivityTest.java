/*
 * Exercises GameBaseActivity under Robolectric by making calls as Unity would, through AddMethob
 * and the ISDK methods, and then reading what came back. Messages to Unity appear as log lines
 * under the UnityPlayer tag, written as object.method followed by a space and the argument.
 * Messages to SDKInterface.OnMessage carry JSON with func and param. Each test gets a fresh, fully
 * set up game from the field initializers, so the first logged message is the resume report.
 * Whatever the activity reads from Android, such as network state, display cutout, content
 * resolver and activity results, is faked through Robolectric shadows before each call.
 */
package com.unity3d.player;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Insets;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.WindowManager;

import com.lanbevex.mu.CommonBaseActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class GameBaseActivityTest {
    /** A channel's subclass, as a channel SDK would write one: it records the hooks that the base reaches. */
    public static class ChannelActivity extends GameBaseActivity {
        /**
         * Records hook names in the order the base reached them.
         */
        final List<String> hooks = new ArrayList<>();

        @Override public void Login() { hooks.add("Login"); }
        @Override public void loginYYB(String data) { hooks.add("LoginYYB " + data); }
        @Override public void LoginOut() { hooks.add("LoginOut"); }
        @Override public void onBeginSpeaking() { hooks.add("onBeginSpeaking"); }
        @Override public void CreateRole(String json) { hooks.add("CreateRole"); }
        @Override public void GameEnter(String json) { hooks.add("GameEnter"); }
        @Override public void UpdateLevel(String json) { hooks.add("UpdateLevel"); }
        @Override public void SelectServer(String json) { hooks.add("SelectServer"); }
    }

    /**
     * JUnit makes a new instance for each test, so each test gets a game that is created, started
     * and resumed before it runs.
     */
    private final ActivityController<GameBaseActivity> controller = Robolectric.buildActivity(GameBaseActivity.class).setup();
    private final GameBaseActivity game = controller.get();

    static List<String> unityMessages() {
        return ShadowLog.getLogsForTag("UnityPlayer").stream().map(item -> item.msg).collect(Collectors.toList());
    }

    /** The param of the last message to Unity, which must be of the given type. */
    static JSONObject lastParam(String func) throws Exception {
        List<String> messages = unityMessages();
        String last = messages.get(messages.size() - 1);
        JSONObject message = new JSONObject(last.substring("SDKInterface.OnMessage ".length()));
        assertEquals(func, message.getString("func"));
        // param is JSON held as a string, so it is parsed a second time; for example
        // {"runState":0} sits inside the outer message as a quoted string.
        return new JSONObject(message.getString("param"));
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void resumeAndPauseTellUnity() {
        // Setup resumes the game, which sends runState 0 and nothing else; pause then sends
        // runState 1 as the second message.
        assertEquals(List.of("SDKInterface.OnMessage {\"func\":\"ON_RunBackGround\",\"param\":\"{\\\"runState\\\":0}\"}"), unityMessages());
        controller.pause();
        assertEquals("SDKInterface.OnMessage {\"func\":\"ON_RunBackGround\",\"param\":\"{\\\"runState\\\":1}\"}", unityMessages().get(1));
    }

    @Test
    public void u3dInterfaceCallReachesUnity() {
        com.lanbevex.mu.U3DInterface.Call("Canvas", "OnLogin", "ok");
        com.lanbevex.mu.U3DInterface.Call("OnLogin", "ok");
        // The two-argument Call goes to the SDKInterface object; index 0 is skipped because it
        // holds the resume report.
        assertEquals(List.of("Canvas.OnLogin ok", "SDKInterface.OnLogin ok"), unityMessages().subList(1, 3));
    }

    private void network(int type, int subtype) {
        ConnectivityManager manager = (ConnectivityManager) game.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setBackgroundDataSetting(true);
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                type, subtype, true, NetworkInfo.State.CONNECTED));
        // The broadcast only queues the receiver, so the looper must idle before the change can be
        // read.
        game.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
    }

    @Test
    public void initReportsEachChangeOfNetworkTypeOnce() throws Exception {
        game.AddMethob("Init", "");
        // Init registers the network receiver, which sends a message only when the network type
        // changes: wifi, wifi again, then LTE give two messages, wifi and 4g.
        network(ConnectivityManager.TYPE_WIFI, 0);
        assertEquals("wifi", lastParam("ON_CHANGE_NET_STATE").getString("netState"));
        int sent = unityMessages().size();
        network(ConnectivityManager.TYPE_WIFI, 0);
        assertEquals(sent, unityMessages().size());
        network(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE);
        assertEquals("4g", lastParam("ON_CHANGE_NET_STATE").getString("netState"));
        int receivers = shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().size();
        controller.pause().stop().destroy();
        // Destroy unregisters exactly one receiver, matching the one Init added.
        assertEquals(receivers - 1, shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().size());
    }

    @Test
    public void destroyBeforeInitDoesNotThrow() {
        // Neither activity has had Init called, so destroy has to cope with no receiver
        // registered.
        Robolectric.buildActivity(GameBaseActivity.class).setup().pause().stop().destroy();
        Robolectric.buildActivity(CommonBaseActivity.class).setup().pause().stop().destroy();
    }

    @Test
    public void getPhoneInfoSendsTheDeviceAndTheKeptToken() throws Exception {
        game.AddMethob("GetPhoneInfo", "");
        JSONObject info = lastParam("ON_GET_PHONE_INFO");
        // The token sent as custom_device is the 32-character value stored under devicemd5.
        String token = game.getSharedPreferences("isfirstenter", Context.MODE_PRIVATE).getString("devicemd5", "");
        assertEquals(32, token.length());
        assertEquals(token, info.getString("custom_device"));
        assertEquals(android.os.Build.MODEL, info.getString("sys_model"));
        assertEquals(2, info.getInt("group_id"));
        // These values differ by device, so only their presence is checked.
        for (String key : new String[]{"mac", "sys_version", "avail_memory", "openGl"}) {
            assertTrue(key, info.has(key));
        }
    }

    @Test
    public void updatePlayerInfoSetsTheFieldsAndReachesEachReportType() {
        ChannelActivity channel = Robolectric.setupActivity(ChannelActivity.class);
        channel.AddMethob("UpdatePlayerInfo", "{\"reportType\":\"1\",\"roleName\":\"Hero\",\"level\":\"12\"}");
        // roleName and level fill roleName and roleLevel, and a missing serverId leaves the text
        // nullValue.
        assertEquals("Hero", channel.roleName);
        assertEquals("12", channel.roleLevel);
        assertEquals("nullValue", channel.serverId);
        // Seven report types are sent in all, counting 1 above, and four of them reach a hook in
        // this order; the rest reach none but still overwrite reportType, as 9 shows.
        for (String type : new String[]{"2", "3", "5", "0", "4", "9"}) {
            channel.AddMethob("UpdatePlayerInfo", "{\"reportType\":\"" + type + "\"}");
        }
        assertEquals(List.of("CreateRole", "GameEnter", "UpdateLevel", "SelectServer"), channel.hooks);
        assertEquals("9", channel.reportType);
    }

    @Test
    public void pointOutChangesTheOrderOnlyWithMyParam() {
        game.AddMethob("PointOut", "{\"myParam\":{\"orderId\":\"A1\",\"orderSign\":\"s1\",\"conf_id\":\"p6\"},\"money\":\"6\"}");
        // With myParam present, its orderId, orderSign and conf_id set the order, money comes from
        // the top level, and a missing goodsName becomes 0.
        assertArrayEquals(new String[]{"A1", "s1", "p6", "6", "0"},
                new String[]{game.orderId, game.orderSign, game.productId, game.money, game.goodsName});
        game.AddMethob("PointOut", "{\"goodsName\":\"gems\"}");
        // Without myParam the order fields keep their last values, but money and goodsName are
        // read again, so money falls back to 0.
        assertArrayEquals(new String[]{"A1", "s1", "p6", "0", "gems"},
                new String[]{game.orderId, game.orderSign, game.productId, game.money, game.goodsName});
    }

    @Test
    public void exitShowsOneConfirmDialogThatCancelCloses() {
        game.AddMethob("Exit", "");
        // A second Exit while the confirm dialog is showing opens no new dialog.
        game.AddMethob("Exit", "");
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("取消", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        assertEquals("确定", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        // The negative button dismisses the dialog, after which Exit shows a new one, two in all.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(dialog.isShowing());
        game.AddMethob("Exit", "");
        assertEquals(2, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void popupDialogButtonSendsRetry() {
        game.PopupDialog("Retry Timeout");
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // From Retry Timeout the dialog shows only Timeout.
        assertEquals("Timeout", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // The retry message has no param field at all.
        assertEquals("SDKInterface.OnMessage {\"func\":\"ON_CLICK_RETRY\"}", unityMessages().get(unityMessages().size() - 1));
        // Without the overlay permission, and on Android 8 or later at all, a system alert window is refused.
        assertEquals(WindowManager.LayoutParams.TYPE_APPLICATION, dialog.getWindow().getAttributes().type);
        // CommonBaseActivity's PopupDialog gets the same window type.
        Robolectric.setupActivity(CommonBaseActivity.class).PopupDialog("Retry Timeout");
        assertEquals(WindowManager.LayoutParams.TYPE_APPLICATION, ShadowDialog.getLatestDialog().getWindow().getAttributes().type);
    }

    @Test
    public void shieldPushLogsWhatItGot() {
        game.ShieldPush("{\"push\":0}");
        // The argument is logged under lylx after this exact prefix.
        assertTrue(ShadowLog.getLogsForTag("lylx").stream().anyMatch(item -> item.msg.equals("CommanBaseActivity.ShieldPush: {\"push\":0}")));
    }

    /** Answers the album's pick with the picture at picked, whose DATA column holds path. */
    private void answerPick(Intent pick, Uri picked, String path, File picture) throws Exception {
        // Opening the picked URI reads the temp file's bytes.
        shadowOf(game.getContentResolver()).registerInputStream(picked, new FileInputStream(picture));
        // The cursor answers only what the copy needs: a first row and the DATA column at index 0,
        // with every other column giving -1.
        shadowOf(game.getContentResolver()).setCursor(picked, new BaseCursor() {
            @Override public boolean moveToFirst() { return true; }
            @Override public void close() {}
            @Override public int getColumnIndex(String column) { return column.equals(MediaStore.Images.Media.DATA) ? 0 : -1; }
            @Override public String getString(int column) { return path; }
        });
        // Delivers the pick to onActivityResult as if the album had returned it.
        shadowOf(game).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
    }

    @Test
    public void openAlbumCopiesThePickedPicture() throws Exception {
        game.AddMethob("OpenAlbum", "");
        // OpenAlbum only starts a pick on the external image store and waits for the result.
        Intent pick = shadowOf(game).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.getData());
        File picture = File.createTempFile("picked", ".jpg");
        // Four known bytes let the copy be compared exactly.
        Files.write(picture.toPath(), new byte[]{1, 2, 3, 4});
        answerPick(pick, Uri.parse("content://gallery/images/7"), "/sdcard/DCIM/hero.jpg", picture);
        // With a DATA path, the copy in the app's Pictures folder takes that path's file name,
        // hero.jpg, and its path is sent to Unity as imagepath.
        File copy = new File(game.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "hero.jpg");
        assertEquals(copy.getPath(), lastParam("ON_OPENALBUM").getString("imagepath"));
        assertArrayEquals(new byte[]{1, 2, 3, 4}, Files.readAllBytes(copy.toPath()));
        // A provider without a file path for the picture: the copy is named by the URI's last segment.
        answerPick(pick, Uri.parse("content://gallery/images/8"), null, picture);
        copy = new File(game.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "8");
        assertEquals(copy.getPath(), lastParam("ON_OPENALBUM").getString("imagepath"));
        assertArrayEquals(new byte[]{1, 2, 3, 4}, Files.readAllBytes(copy.toPath()));
    }

    @Test
    public void getScreenHeightWithoutANotchSendsZero() throws Exception {
        game.AddMethob("GetScreenHeight", "");
        // No display cutout is set, so the height sent is 0.
        assertEquals(0, lastParam("ON_SCREENHEIGHT").getInt("ScreenHeight"));
    }

    private int notchHeight() throws Exception {
        shadowOf(game.getWindowManager().getDefaultDisplay()).setDisplayCutout(
                new android.view.DisplayCutout(Insets.of(0, 80, 0, 0), null, new Rect(100, 0, 300, 80), null, null));
        game.AddMethob("GetScreenHeight", "");
        return lastParam("ON_SCREENHEIGHT").getInt("ScreenHeight");
    }

    @Test
    public void getScreenHeightInPortraitSendsTheNotchHeight() throws Exception {
        // In portrait the rect's height, 80, is sent.
        assertEquals(80, notchHeight());
    }

    @Test
    @Config(qualifiers = "land")
    public void getScreenHeightInLandscapeSendsTheNotchWidth() throws Exception {
        // In landscape the rect's width, 300 minus 100, is sent instead.
        assertEquals(200, notchHeight());
    }

    @Test
    public void getOrderPefixExtSendsIt() throws Exception {
        game.OrderPefixExt = "zy_";
        game.AddMethob("GetOrderPefixExt", "");
        // param here is the raw prefix, not JSON, so lastParam cannot read it.
        assertEquals("SDKInterface.OnMessage {\"func\":\"ON_ORDERPEFIXEXT\",\"param\":\"zy_\"}", unityMessages().get(unityMessages().size() - 1));
    }

    @Test
    public void addMethobReachesTheChannelHooksAndIgnoresUnknownNames() {
        ChannelActivity channel = Robolectric.setupActivity(ChannelActivity.class);
        int sent = unityMessages().size();
        for (String name : new String[]{"Login", "LoginYYB", "LoginOut", "onBeginSpeaking", "login", "Unknown"}) {
            // Names match case-sensitively, so login and Unknown reach no hook; LoginYYB passes
            // its data on, while Login, LoginOut and onBeginSpeaking take none.
            channel.AddMethob(name, "qq");
        }
        assertEquals(List.of("Login", "LoginYYB qq", "LoginOut", "onBeginSpeaking"), channel.hooks);
        // None of these calls sends anything to Unity.
        assertEquals(sent, unityMessages().size());
    }

    @Test
    public void reStartAppRelaunchesTheLauncher() {
        // Restart opens the launcher splash again with REBOOT set to reboot and CLEAR_TOP set, and
        // finishes the game.
        game.reStartApp();
        Intent intent = shadowOf(game).getNextStartedActivity();
        assertEquals("com.tortalia.zhuoyou990004.SplashActivity", intent.getComponent().getClassName());
        assertEquals("reboot", intent.getStringExtra("REBOOT"));
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(game.isFinishing());
    }

    @Test
    public void installApkViewsTheApkThroughTheFileProvider() {
        File apk = new File(game.getExternalFilesDir(null), "update.apk");
        GameBaseActivity.installApk(game, apk.getPath());
        Intent intent = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("application/vnd.android.package-archive", intent.getType());
        // A file in the external files dir maps to the external_files path under the app's
        // FileProvider authority.
        assertEquals("content://com.tortalia.zhuoyou990004.FileProvider/external_files/update.apk", intent.getData().toString());
        // The read grant lets the installer open the content URI.
        assertTrue((intent.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    public void helpersReachTheClipboardAssetsAndManifest() {
        game.setClipboard("invite-42");
        ClipData clip = ((ClipboardManager) game.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip();
        // setClipboard labels its clip data.
        assertEquals("data", clip.getDescription().getLabel().toString());
        assertEquals("invite-42", clip.getItemAt(0).getText().toString());
        assertTrue(game.getFromAssets("sdkConfig.txt").contains("\"center_server\":\"127.0.0.1:18600\""));
        assertEquals("zhuoyou990004", GameBaseActivity.getManifestMeta(game, "channel"));
        // A meta-data key absent from the manifest gives null.
        assertNull(GameBaseActivity.getManifestMeta(game, "absent"));
        Settings.Secure.putString(game.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        // A set ANDROID_ID comes back unchanged, and an empty one gives 0.
        assertEquals("9774d56d682e549c", GameBaseActivity.getAndroidId(game));
        Settings.Secure.putString(game.getContentResolver(), Settings.Secure.ANDROID_ID, "");
        assertEquals("0", GameBaseActivity.getAndroidId(game));
    }
}
