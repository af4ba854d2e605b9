/*
 * Base activity for a Unity game that carries calls from the game to Android features and sends
 * results and device state back to the game as JSON. The game calls AddMethob with a method name
 * and a data string, AddMethob dispatches to a method here, and replies go out through
 * U3DInterface.SendMessage with a MessageType. onCreate gathers device details, loads or creates a
 * stored device token and posts a launch report on a background thread. Init reports the network
 * state and device info and registers a connectivity receiver, which onDestroy unregisters only if
 * Init ran. UpdatePlayerInfo and PointOut fill the shared player and order fields that subclasses
 * read, while hooks such as Login, CreateRole and loginYYB are empty here.
 */
package com.lanbevex.mu;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.ConfigurationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.content.FileProvider;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.WindowManager;

import com.smarx.notchlib.INotchScreen;
import com.smarx.notchlib.NotchScreenManager;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.NetworkInterface;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class CommonBaseActivity extends UnityPlayerActivity implements ISDK {
    /**
     * Player, server and role fields. Until UpdatePlayerInfo runs they hold their initial text.
     * After it runs, all thirteen from reportType to strength are replaced together, and any key
     * missing from the JSON becomes "0".
     */
    public String serverId = "服务器ID";
    public String serverSign = "服务器标识";
    public String serverName = "服务器名称";
    public String roleId = "角色ID";
    public String roleName = "角色名称";
    public String roleLevel = "角色等级";
    public String roleCTime = "创角时间";
    public String reportType = "1";
    public String guildId = "公会ID";
    public String guildName = "公会名称";
    public String balance = "余额";
    public String vip = "vip等级";
    public String strength = "战力";
    /**
     * Order fields filled by PointOut. orderId, orderSign and productId change only when the
     * payment JSON has a "myParam" object; orderType, goodsName, goodsNum and money are replaced
     * on every call.
     */
    public String orderId = "订单号";
    public String orderType = "订单类型";
    public String orderSign = "验证标识";
    public String productId = "内购ID";
    public String goodsName = "商品名称";
    public String goodsNum = "商品数量";
    public String money = "金额";
    /**
     * Runs after the user confirms the exit dialog and before the process ends; null means nothing
     * runs.
     */
    public OnSureExitListener exitListener;
    /**
     * Holds the text of the latest PopupDialog call until the runnable on the UI thread reads it;
     * the dialog's button sets it back to null.
     */
    String dialogData;
    protected boolean isOpenExit = false;
    /**
     * True once Init has registered unityBroadcastReceiver, so onDestroy unregisters only a
     * receiver that is actually registered. Unregistering one that was never registered throws
     * IllegalArgumentException.
     */
    boolean unityInit = false;
    /**
     * Initmobileinfo sets this to "0"; GetMobileInfo sends it and sendphonedate puts it in the
     * launch report. getWifiMacAddress writes its result here.
     */
    public String MAC = "";
    public String opengl_version;
    /**
     * Last network type seen by the connectivity receiver, with -1 meaning no usable network. The
     * receiver reports to the game only when this value changes.
     */
    int lastType = -1;
    public String imei = "";
    public String mac = "";
    public String device = "";
    public String sys_model = "";
    public String sys_version = "";
    /**
     * Persistent device token. onCreate loads it from the "isfirstenter" preferences, and
     * sendphonedate creates and stores one when it is empty.
     */
    public String devicemd5 = "";
    private SharedPreferences sp;
    private NotchScreenManager notchScreenManager = NotchScreenManager.getInstance();
    /**
     * Size of the notch in the direction that matters for the current orientation, set by
     * GetScreenHeight's callback.
     */
    private int ScreenHeight = 0;
    /**
     * Gates every Print call; when false, Print logs nothing.
     */
    private static boolean isDebug = true;
    private Context mContext;
    private Activity mActivity;

    /**
     * Debug log under the tag "lylx", written only while isDebug is true.
     */
    public static void Print(String str) {
        if (isDebug) {
            Log.d("lylx", str);
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The order below matters. Initmobileinfo and the preference read must come before
        // sendphonedate, because the launch report is built from imei, sys_model, sys_version, MAC
        // and devicemd5.
        Print("CommanBaseActivity.onCreate");
        super.onCreate(savedInstanceState);
        mContext = this;
        mActivity = this;

        // Lets the window draw into the display cutout area.
        notchScreenManager.setDisplayInNotch(this);
        Initmobileinfo();

        // Creation time in whole seconds. For example, 1234567890123 ms becomes "1234567890".
        // UpdatePlayerInfo later overwrites it, with "0" when the JSON has no roleCTime.
        roleCTime = String.valueOf(System.currentTimeMillis() / 1000);

        // Keeps the screen on while this activity's window is shown.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // sp must be set here before Init runs, because GetMobileInfo reads the token through it.
        sp = getSharedPreferences("isfirstenter", MODE_PRIVATE);
        devicemd5 = sp.getString("devicemd5", "");
        Print("记录的device。。。。。。。。。。。。" + devicemd5);
        // Sends the launch report with location "0".
        sendphonedate("0");
    }


    /**
     * Fills the device fields used by the launch report and the device info message. getIMEI's
     * result passes through CheckValue, so an empty or "null" text becomes "0".
     */
    public void Initmobileinfo() {
        imei = CheckValue(getIMEI(this));
        sys_model = Build.MODEL;
        sys_version = Build.VERSION.RELEASE;
        MAC = "0";
    }

    @Override
    protected void onDestroy() {
        // SaveLastLoginTime runs before super.onDestroy, so subclasses that override it still see
        // a live activity.
        SaveLastLoginTime();
        super.onDestroy();
        if (unityInit) unregisterReceiver(unityBroadcastReceiver);
        Print("销毁监听-----------------");
    }

    /**
     * Interface entry point, reached from the game through AddMethob("Init"). It sends the current
     * network state and the device info first, then registers the receiver that reports later
     * changes. It must run after onCreate, because GetMobileInfo uses sp.
     */
    @Override
    public void Init() {
        GetNetState();

        GetMobileInfo();

        IntentFilter broadcastFilter = new IntentFilter(
                ConnectivityManager.CONNECTIVITY_ACTION);
        // Listens for connectivity changes. unityInit records the registration so onDestroy can
        // undo it.
        registerReceiver(unityBroadcastReceiver, broadcastFilter);
        unityInit = true;

    }

    @Override
    public void Login() {
    }

    public void Login(String loginData) {
    }

    public void LoginOut() {
    }

    public void ShowCenter() {
    }

    public void SwitchUser() {
    }

    /**
     * Parses a JSON string, assigns every player field at once, then calls one hook chosen by
     * reportType. Keys missing from the JSON become "0", and the "level" key feeds roleLevel. For
     * example, {"reportType":"2","roleId":"7"} sets roleId to "7", sets the other fields to "0"
     * and calls GameEnter with the whole string. reportType must be an integer string: values 1, 2
     * and 3 call CreateRole, GameEnter and UpdateLevel, and any other number calls nothing.
     */
    public void UpdatePlayerInfo(String str) {
        try {
            JSONObject jsonobj = new JSONObject(str);
            String str_reportType = "0";
            String str_serverId = "0";
            String str_serverSign = "0";
            String str_serverName = "0";
            String str_roleId = "0";
            String str_roleName = "0";
            String str_roleLevel = "0";
            String str_roleCTime = "0";
            String str_guildId = "0";
            String str_guildName = "0";
            String str_vip = "0";
            String str_balance = "0";
            String str_strength = "0";
            if (jsonobj.has("reportType")) {
                str_reportType = jsonobj.getString("reportType");
            }
            if (jsonobj.has("serverId")) {
                str_serverId = jsonobj.getString("serverId");
            }
            if (jsonobj.has("serverSign")) {
                str_serverSign = jsonobj.getString("serverSign");
            }
            if (jsonobj.has("serverName")) {
                str_serverName = jsonobj.getString("serverName");
            }
            if (jsonobj.has("roleId")) {
                str_roleId = jsonobj.getString("roleId");
            }
            if (jsonobj.has("roleName")) {
                str_roleName = jsonobj.getString("roleName");
            }
            if (jsonobj.has("level")) {
                str_roleLevel = jsonobj.getString("level");
            }
            if (jsonobj.has("roleCTime")) {
                str_roleCTime = jsonobj.getString("roleCTime");
            }
            if (jsonobj.has("guildId")) {
                str_guildId = jsonobj.getString("guildId");
            }
            if (jsonobj.has("guildName")) {
                str_guildName = jsonobj.getString("guildName");
            }
            if (jsonobj.has("balance")) {
                str_balance = jsonobj.getString("balance");
            }
            if (jsonobj.has("vip")) {
                str_vip = jsonobj.getString("vip");
            }
            if (jsonobj.has("strength")) {
                str_strength = jsonobj.getString("strength");
            }
            // The fields are assigned only after every read above has succeeded, so a JSON error
            // while reading leaves all of them unchanged.
            reportType = str_reportType;
            serverId = str_serverId;
            serverSign = str_serverSign;
            serverName = str_serverName;
            roleId = str_roleId;
            roleName = str_roleName;
            roleLevel = str_roleLevel;
            roleCTime = str_roleCTime;
            guildId = str_guildId;
            guildName = str_guildName;
            balance = str_balance;
            vip = str_vip;
            strength = str_strength;
            switch (Integer.parseInt(str_reportType)) {
                case 1:
                    CreateRole(str);
                    break;
                case 2:
                    GameEnter(str);
                    break;
                case 3:
                    UpdateLevel(str);
                    break;
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 重启应用
     */
    public void reStartApp() {
        // Restarts by starting the app's launcher activity with CLEAR_TOP and a "REBOOT" extra,
        // then finishes this activity.
        Print("commonBaseActivity.reStartApp");
        Intent intent = mContext.getApplicationContext().getPackageManager().
                getLaunchIntentForPackage(mContext.getApplicationContext().getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("REBOOT", "reboot");

        startActivity(intent);
        finish();
    }

    /**
     * 子类重写此方法
     */
    public void AddMethob(String methobName, String date) {
        // Dispatch point for calls from the game. Names are matched case-sensitively, and a name
        // not listed does nothing. Only LoginYYB, PointOut and UpdatePlayerInfo receive the data
        // string.
        Print("CommanBaseActivity.AddMethob:  methobName = " + methobName + "    date=" + date);
        switch (methobName) {
            case "Init":
                Init();
                break;
            case "LoginYYB":
                loginYYB(date);
                break;
            case "Login":
                Login();
                break;
            case "PointOut":
                PointOut(date);
                break;
            case "LoginOut":
                LoginOut();
                break;
            case "UpdatePlayerInfo":
                UpdatePlayerInfo(date);
                break;
            case "Exit":
                Exit();
                break;
            case "GetOrderPefixExt":
                GetOrderPefixExt();
                break;
            case "onBeginSpeaking":
                onBeginSpeaking();
                break;
            case "OpenAlbum":
                OpenAlbum();
                break;
            case "GetScreenHeight":
                GetScreenHeight();
                break;
        }
    }


    //添加tojson方法
    public static String tojson(String func, String param) {
        // Builds a {"func":...,"param":...} string. For example, tojson("a","b") gives
        // {"func":"a","param":"b"}. An empty or null param leaves out the "param" key, and a JSON
        // error returns "".
        String sign = "";

        JSONObject jo = new JSONObject();
        try {
            jo.put("func", func);
            if (!TextUtils.isEmpty(param))
                jo.put("param", param);
            sign = jo.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return sign;
    }


    /**
     * 打开相册
     */
    public void OpenAlbum() {
        // Request code 1 must match the check in onActivityResult, which copies the picked
        // picture.
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, 1);
    }

    /**
     * Handles the gallery result only for request code 1 with RESULT_OK and data present. It
     * resolves the picture's file path, copies the bytes into the app's pictures folder and sends
     * the copy's path to the game as {"imagepath":...}.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        //这里处理相册回调并获取图片路径
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    //根据返回值做操作
                    Uri selectedImage = data.getData(); //获取uri
                    String[] filePathColumn = {MediaStore.Images.Media.DATA};
                    // Asks the media provider for the DATA column, which holds the file path. When
                    // that column is null, the URI's last segment is used as the name instead.
                    Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
                    cursor.moveToFirst();
                    String imagePath = cursor.getString(cursor.getColumnIndex(filePathColumn[0]));
                    cursor.close();
                    if (imagePath == null) imagePath = selectedImage.getLastPathSegment();
                    // The copy keeps only the last path segment of the picked image. For example,
                    // ".../DCIM/a.jpg" becomes "<app pictures dir>/a.jpg", and a picture without a
                    // file path is named by the URI's last segment. Picking another file with the
                    // same name overwrites the earlier copy.
                    String path = mContext.getExternalFilesDir(Environment.DIRECTORY_PICTURES) + "/" + imagePath.split("\\/")[imagePath.split("\\/").length - 1];
                    FileInputStream inputStream;
                    try {
                        // The picture is read through the content resolver, not from imagePath, so
                        // only the last part of imagePath is used, as the copy's file name.
                        inputStream = (FileInputStream) getContentResolver().openInputStream(selectedImage);
                        // The game hears about the picture only when the copy succeeds; a failed
                        // copy sends nothing.
                        if (copyFile(imagePath, path, inputStream)) {
                            Log.e("lylx", "上传头像 androidQ 图片保存成功");
                            JSONObject jo = new JSONObject();
                            try {
                                jo.put("imagepath", path);
                                U3DInterface.SendMessage(MessageType.ON_OPENALBUM, jo.toString());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * 拷贝图片
     */
    public boolean copyFile(String fileName, String newPath, FileInputStream fis) {
        // Try-with-resources closes both the given input stream and the new output file on success
        // and on failure. Bytes move in 1024-byte chunks. Any exception returns false and may
        // leave a partly written file at newPath. fileName is not read.
        try (fis; FileOutputStream fs = new FileOutputStream(newPath)) {
            int byteRead = 0; // 读取的字节数
            byte[] buffer = new byte[1024];
            while ((byteRead = fis.read(buffer)) != -1) {
                fs.write(buffer, 0, byteRead);
            }
            fs.flush();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }


    @Override
    public void Exit() {
        // This flag keeps a second exit dialog from stacking on top of an open one. It is set as
        // soon as the dialog is asked for and cleared only by the cancel button, because
        // confirming ends the process.
        if (isOpenExit)
            return;
        isOpenExit = true;
        Print("CommanBaseActivity.Exit");
        // The dialog is built on the UI thread of UnityPlayer.currentActivity, because Exit can be
        // called from the game's thread.
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new AlertDialog.Builder(CommonBaseActivity.this)
                        .setTitle("退出")
                        .setMessage("确定要退出游戏吗?")
                        .setCancelable(false)
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (exitListener != null) {
                                    exitListener.onSureExit();
                                }
                                dialog.dismiss();
                                // The listener and the dismiss run before System.exit(0), which
                                // ends the whole process.
                                System.exit(0);
                            }
                        })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                isOpenExit = false;
                            }
                        })
                        .create()
                        .show();
            }
        });

    }

    @Override
    public void PointOut(String pointData) {
        Print("CommanBaseActivity.PointOut: " + pointData);
        try {
            JSONObject payInfo = new JSONObject(pointData);
            String str_orderId = "0";
            String str_orderSign = "0";
            String str_productId = "0";
            JSONObject myParam;
            if (payInfo.has("myParam")) {
                myParam = payInfo.getJSONObject("myParam");
                if (myParam.has("orderId")) {
                    str_orderId = myParam.getString("orderId");
                }
                if (myParam.has("orderSign")) {
                    str_orderSign = myParam.getString("orderSign");
                }
                if (myParam.has("conf_id")) {
                    // The product id comes from the "conf_id" key.
                    str_productId = myParam.getString("conf_id");
                }
                orderId = str_orderId;
                orderSign = str_orderSign;
                productId = str_productId;
            }
            String str_orderType = "0";
            String str_goodsName = "0";
            String str_goodsNum = "0";
            String str_money = "0";
            if (payInfo.has("orderType")) {
                str_orderType = payInfo.getString("orderType");
            }
            if (payInfo.has("goodsName")) {
                str_goodsName = payInfo.getString("goodsName");
            }
            if (payInfo.has("goodsNum")) {
                str_goodsNum = payInfo.getString("goodsNum");
            }
            if (payInfo.has("money")) {
                str_money = payInfo.getString("money");
            }
            orderType = str_orderType;
            goodsName = str_goodsName;
            goodsNum = str_goodsNum;
            money = str_money;
            Print("CommanBaseActivity.PointOut: orderId:" + orderId + ",orderSign:"
                    + orderSign + ",productId:" + productId + ",orderType:" + orderType
                    + ",goodsName:" + goodsName + ",goodsNum:" + goodsNum + ",money:" + money);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Empty here; GetOrderPefixExt sends its current value to the game as-is.
     */
    public String OrderPefixExt = "";

    public void GetOrderPefixExt() {
        U3DInterface.SendMessage(MessageType.ON_ORDERPEFIXEXT, OrderPefixExt);
    }

    /**
     * Called by UpdatePlayerInfo for reportType 1, 2 and 3, with the raw JSON. These hooks do
     * nothing here.
     */
    public void CreateRole(String str) {
    }

    public void GameEnter(String str) {
    }

    public void UpdateLevel(String str) {
    }

    @Override
    public void PopupDialog(String str) {
        this.dialogData = str;
        final Activity activity = UnityPlayer.currentActivity;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String[] data = dialogData.split(" ");
                String btnStr = data[0];
                String message = data[1];
                Print("CommanBaseActivity.PopupDialog: " + btnStr + "-" + message);
                AlertDialog dialog = new AlertDialog.Builder(activity)
                        .setTitle("提示")
                        .setCancelable(false)
                        .setMessage(message)
                        .setPositiveButton(btnStr, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                Print("CommanBaseActivity.PopupDialog: onClick");
                                dialogInterface.dismiss();
                                U3DInterface.SendMessage(MessageType.ON_CLICK_RETRY, "");
                                dialogData = null;
                            }
                        })
                        .create();
                //设置为系统提示窗口类型
                if (canShowSystemAlert(activity))
                    dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
                dialog.show();
            }
        });
    }

    /**
     * A system alert window needs the overlay permission, and Android 8 refuses the type to apps
     * that target it; otherwise a dialog stays a window of the activity.
     */
    public static boolean canShowSystemAlert(Activity activity) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.O && (Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                ? activity.checkCallingOrSelfPermission(Manifest.permission.SYSTEM_ALERT_WINDOW) == PackageManager.PERMISSION_GRANTED
                : Settings.canDrawOverlays(activity));
    }

    /**
     * 获取IMEI
     */
    public String getIMEI(Context context) {
        // Always "0", so imei is always "0".
        return "0";
    }

    /**
     * Maps the text "null" and the empty string to "0" and returns any other value unchanged.
     * value must not be null, because equals is called on it.
     */
    public static String CheckValue(String value) {
        if (value.equals("null") || value.equals("")) {
            value = "0";
        }
        return value;
    }

    /**
     * Looks for interfaces named "wlan0", ignoring case, and joins the hardware address bytes as
     * two lowercase hex digits with colons; bytes 0x0a and 0xff give "0a:ff". The result is stored
     * in MAC and returned. An exception returns MAC as it was.
     */
    private String getWifiMacAddress() {
        try {
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface intf : interfaces) {
                if (!intf.getName().equalsIgnoreCase("wlan0")) {
                    continue;
                }

                byte[] mac = intf.getHardwareAddress();
                if (mac == null) {
                    MAC = "";
                }

                StringBuilder buf = new StringBuilder();
                for (byte aMac : mac) {
                    buf.append(String.format("%02x:", aMac));
                }
                if (buf.length() > 0) {
                    buf.deleteCharAt(buf.length() - 1);
                }
                MAC = buf.toString();
            }
            return MAC;
        } catch (Exception ex) {
        }
        return MAC;
    }

    /**
     * Sends one ON_GET_PHONE_INFO message with the device fields, available memory in MB, the
     * stored token and the OpenGL ES version text. The token is read from preferences, not from
     * devicemd5; both are equal once sendphonedate has stored a token.
     */
    private void GetMobileInfo() {
        Print("CommanBaseActivity.GetMobileInfo");
        String deviceToken = sp.getString("devicemd5", "");
        JSONObject jo = new JSONObject();
        try {
            jo.put("mac", MAC);
            jo.put("imei", imei);
            jo.put("sys_model", sys_model);
            jo.put("sys_version", sys_version);
            jo.put("avail_memory", GetAvailMemory());
            jo.put("custom_device", deviceToken);
            jo.put("openGl", getOpenGL());
            U3DInterface.SendMessage(MessageType.ON_GET_PHONE_INFO, jo.toString());
        } catch (JSONException e) {
            e.printStackTrace();
            Print("CommanBaseActivity.GetMobileInfo" + e.getMessage());
        }
    }

    /**
     * reqGlEsVersion keeps the major version in the upper 16 bits and the minor version in the
     * lower 16 bits, so GLES 3.2 (0x30002) is returned as the hex text "30002".
     */
    public String getOpenGL() {
        final ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        final ConfigurationInfo configurationInfo = activityManager.getDeviceConfigurationInfo();
        Print("openGl =     " + Integer.toString(configurationInfo.reqGlEsVersion, 16));
        return Integer.toString(configurationInfo.reqGlEsVersion, 16);
    }

    /**
     * Reads the "ro.serialno" system property through Build's non-public static getString by
     * reflection. The Build instance passed to invoke is ignored for a static method. Reflection
     * failures are logged, and the method then returns the text "null".
     */
    public static String getDeviceSerial() {
        String serial = "null";
        try {
            Class<?> c = Class.forName("android.os.Build");
            Method getString =
                    c.getDeclaredMethod("getString", Class.forName("java.lang.String"));

            if (!getString.isAccessible()) {
                getString.setAccessible(true);
            }

            //noinspection JavaReflectionInvocation
            serial = (String) getString.invoke(new Build(), "ro.serialno");

        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        return serial;

    }

    /**
     * Classifies the active connection as "wifi", "4g", "2g" or "3g". Anything else, including no
     * connection or a mobile subtype not listed, stays "null". For example, a connected mobile
     * network with subtype HSDPA gives "3g". The result is sent as {"netState":...} under
     * ON_CHANGE_NET_STATE and also returned.
     */
    public String GetNetState() {
        String netType = "null";
        ConnectivityManager connectionManager = (ConnectivityManager) this
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectionManager != null) {
            NetworkInfo networkInfo = connectionManager.getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.isConnected()) {
                if (networkInfo.getState() == NetworkInfo.State.CONNECTED) {
                    int nType = networkInfo.getType();
                    if (nType == ConnectivityManager.TYPE_WIFI) {

                        netType = "wifi";
                    } else if (nType == ConnectivityManager.TYPE_MOBILE) {

                        int nSubType = networkInfo.getSubtype();
                        if (nSubType == TelephonyManager.NETWORK_TYPE_LTE) {
                            netType = "4g";
                        } else if (nSubType == TelephonyManager.NETWORK_TYPE_GPRS
                                || nSubType == TelephonyManager.NETWORK_TYPE_EDGE
                                || nSubType == TelephonyManager.NETWORK_TYPE_CDMA) {
                            netType = "2g";
                        } else if (nSubType == TelephonyManager.NETWORK_TYPE_EVDO_A
                                || nSubType == TelephonyManager.NETWORK_TYPE_UMTS
                                || nSubType == TelephonyManager.NETWORK_TYPE_EVDO_0
                                || nSubType == TelephonyManager.NETWORK_TYPE_HSDPA
                                || nSubType == TelephonyManager.NETWORK_TYPE_EVDO_B) {
                            netType = "3g";
                        }
                    }
                }
            }
        }


        Print("CommanBaseActivity.GetNetState: " + netType);
        JSONObject jo = new JSONObject();
        try {
            jo.put("netState", netType);
            U3DInterface.SendMessage(MessageType.ON_CHANGE_NET_STATE, jo.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return netType;
    }

    @Override
    public void ShieldPush(String shieldData) {
        Print("CommanBaseActivity.ShieldPush: " + shieldData);
    }

    /**
     * 网络状态监听
     */
    private BroadcastReceiver unityBroadcastReceiver = new BroadcastReceiver() {
        // Reports to the game only when the network type changes. For example, moving from Wi-Fi
        // to mobile changes lastType from TYPE_WIFI to TYPE_MOBILE and calls GetNetState once,
        // while repeated broadcasts for the same type send nothing. No active network, or
        // background data turned off, counts as -1.
        public void onReceive(Context context, Intent intent) {
            Print("CommanBaseActivity.onReceive" + intent.getAction());

            ConnectivityManager connectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if (networkInfo == null
                    || !connectivityManager.getBackgroundDataSetting()) {
                if (lastType != -1) {
                    lastType = -1;
                    GetNetState();
                }

            } else {
                if (lastType != networkInfo.getType()) {
                    lastType = networkInfo.getType();
                    GetNetState();
                }
            }
        }
    };


    /**
     * 子类重写
     */
    public String getChannelSign() {
        // Empty here; subclasses return their own value.
        return "";
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onResume() {
        // Tells the game it is in the foreground (runState 0) before super.onResume runs; onPause
        // sends runState 1 before super.onPause.
        JSONObject jo = new JSONObject();
        try {
            jo.put("runState", 0);
            U3DInterface.SendMessage(MessageType.ON_RunBackGround, jo.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        super.onResume();
    }

    @Override
    protected void onPause() {
        JSONObject jo = new JSONObject();
        try {
            jo.put("runState", 1);
            U3DInterface.SendMessage(MessageType.ON_RunBackGround, jo.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        super.onPause();

    }


    /**
     * Callback run when the user confirms the exit dialog.
     */
    public interface OnSureExitListener {
        void onSureExit();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Print("屏幕切换");

    }

    /**
     * Available memory in whole MB, truncated. For example, 1610612736 bytes gives 1536.
     */
    private int GetAvailMemory() {
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(memoryInfo);
        return (int) (memoryInfo.availMem / (1024 * 1024));
    }

    /**
     * Reads the first line of /proc/meminfo, such as "MemTotal: 3903416 kB", and converts the
     * second token from kB to MB by integer division: 3903416 / 1024 = 3811. Any failure returns
     * 0.
     */
    private long GetTotalMemory() {
        long totalMemorySize = 0;
        try {
            BufferedReader br = new BufferedReader(new FileReader("/proc/meminfo"), 8192);
            String line = br.readLine();
            String[] tokens = line.split("\\s+");
            for (String token : tokens) {
                Log.i(line, token + "\t");
            }
            totalMemorySize = Integer.parseInt(tokens[1]) / 1024;
            br.close();
        } catch (Exception e) {

        }
        return totalMemorySize;
    }

    /**
     * 获取AndroidManifest.xml里meta-data数据
     *
     * @param context Context上下文
     * @param keyName metaKey名
     */
    public static String getManifestMeta(Context context, String keyName) {
        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo info = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Object ret = info.metaData.get(keyName);
            if (ret == null) {
                Print("not found meta key = "+keyName);
                return null;
            }
            return ret.toString();
        } catch (PackageManager.NameNotFoundException e) {
            Print("NameNotFoundException : not found meta key = "+keyName);
            return null;
        }
    }


    /**
     * 复制到剪贴板
     * @param data 需要保存的文字
     */
    protected void setClipboard(final String data) {
        // Posted to the UI thread and stored as a plain-text clip with the label "data", replacing
        // the current clipboard content.
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            public void run() {
                ClipboardManager cmb = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                ClipData clipData = ClipData.newPlainText("data", data);
                cmb.setPrimaryClip(clipData);
            }
        });
    }

    /**
     * 从Assets中读取文本
     */
    public String getFromAssets(String fileName) {
        // Reads the whole asset in one read, sized by available(), and decodes it as UTF-8. Any
        // exception returns "".
        String result = "";
        try {
            InputStream in = getResources().getAssets().open(fileName);
            //获取文件的字节数
            int length = in.available();
            //创建byte数组
            byte[] buffer = new byte[length];
            //将文件中的数据读到byte数组中
            in.read(buffer);
            in.close();
            result = new String(buffer, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public void onBeginSpeaking() {
        Print("----开始说话");
    }

    public void onStopSpeaking() {
        Print("科大讯飞SDK----结束录音");
    }


    /**
     * Sends param as a form-encoded POST body, with 10 second connect and read timeouts. It
     * returns the response lines joined without line breaks, so "a\nb" becomes "ab". On any
     * exception it logs the message and returns whatever was read so far, often "". It blocks, so
     * callers run it off the main thread, as sendphonedate does.
     */
    public String transport(String address, String param) {
        StringBuffer stringBuffer = new StringBuffer();

        try {
            URL url = new URL(address);
            HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
            //请求方式
            urlConnection.setRequestMethod("POST");
            //设置请求头
            urlConnection.setRequestProperty("content-type", "application/x-www-form-urlencoded");
            urlConnection.setRequestProperty("charset", "UTF-8");
            //设置请求和返回可以写入
            urlConnection.setDoOutput(true);
            urlConnection.setDoInput(true);
            //设置请求和响应时间限制
            urlConnection.setReadTimeout(10 * 1000);
            urlConnection.setConnectTimeout(10 * 1000);

            //获取输出流（写）
            OutputStream out = urlConnection.getOutputStream();
            DataOutputStream dos = new DataOutputStream(out);
            //写入参数
            dos.write(param.getBytes("utf-8"));
            //刷新并关闭流
            dos.flush();
            out.close();

            //获取输入流（读）
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream(), "utf-8"));
            String temp = null;
            while (null != (temp = bufferedReader.readLine())) {
                stringBuffer.append(temp);
            }
            //关闭读
            bufferedReader.close();

        } catch (Exception e) {
            Print(e.getMessage());
        }

        return stringBuffer.toString();
    }

    /**
     * md5签名
     */
    public static String md5(String text) {
        // Null or empty text returns "". Otherwise the text is hashed as bytes in the platform
        // default charset.
        if (TextUtils.isEmpty(text))
            return "";
        MessageDigest msgDigest;
        try {
            msgDigest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return "";
        }

        msgDigest.update(text.getBytes());

        byte[] bytes = msgDigest.digest();

        String md5Str = "";
        for (byte b : bytes) {
            // Masking with 0xff makes each byte unsigned, and a leading zero keeps two digits per
            // byte. The byte -1 gives 255, which becomes "ff", and 10 becomes "0a". The result is
            // always 32 lowercase hex characters.
            int tn = b & 0xff;

            md5Str += ((tn < 16) ? "0" : "") + Integer.toHexString(tn);
        }
        return md5Str;
    }

    /**
     * 生成随机字母加时间戳的标识
     */
    public String getTOtelId(Context context) {
        // Sixteen random lowercase letters followed by the current time in milliseconds.
        // sendphonedate hashes this with md5 to make the device token.
        return getSmallLetter() + System.currentTimeMillis();
    }

    public static String getSmallLetter() {
        StringBuffer sb = new StringBuffer();
        // A new Random is created on each call.
        Random rd = new Random();
        // 根据自己要获取长度来设置数字
        for (int i = 0; i < 16; i++) {
            // 小写字母的ASC码位于 97 -122之间, 生成一个[97,122]的数字
            int n = rd.nextInt(26) + 97;
            sb.append((char) n);
        }
        return sb.toString();
    }

    /**
     * 获取刘海高度
     */
    public void GetScreenHeight() {
        // The notch library reports the notch asynchronously. For each notch rectangle the
        // callback sends one ON_SCREENHEIGHT message: the rectangle's width in landscape, or its
        // height in portrait. A landscape notch from left 0 to right 80 sends {"ScreenHeight":80}.
        // No notch sends 0, and any other orientation sends nothing for that rectangle.
        Print("CommonBaseActivity GetScreenHight");

        /*跨平台获取刘海高度*/
        notchScreenManager.getNotchInfo(this, new INotchScreen.NotchScreenCallback() {
            @Override
            public void onResult(INotchScreen.NotchScreenInfo notchScreenInfo) {
                Print("Is this screen notch? " + notchScreenInfo.hasNotch);
                if (notchScreenInfo.hasNotch) {
                    for (Rect rect : notchScreenInfo.notchRects) {
                        Print("高度:" + rect.bottom + "   " + rect.top + "   " + rect.left + "   " + rect.right);
                        int orientation = mContext.getResources().getConfiguration().orientation;
                        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                            ScreenHeight = rect.right - rect.left;
                            JSONObject jo = new JSONObject();
                            try {
                                jo.put("ScreenHeight", ScreenHeight);
                                U3DInterface.SendMessage(MessageType.ON_SCREENHEIGHT, jo.toString());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                            ScreenHeight = rect.bottom - rect.top;
                            JSONObject jo = new JSONObject();
                            try {
                                jo.put("ScreenHeight", ScreenHeight);
                                U3DInterface.SendMessage(MessageType.ON_SCREENHEIGHT, jo.toString());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                    }
                } else {
                    JSONObject jo = new JSONObject();
                    try {
                        jo.put("ScreenHeight", 0);
                        U3DInterface.SendMessage(MessageType.ON_SCREENHEIGHT, jo.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * 获取androidID
     */
    public static String getAndroidId(Context context) {
        // Returns "0" when the Android ID is null, empty or the text "null".
        String androidID = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return androidID == null || androidID.equals("null") || androidID.equals("") ? "0" : androidID;
    }

    /**
     * Filled by GetSDKConfig from assets/sdkConfig.txt; sendphonedate uses them for the report
     * address and the package and channel fields.
     */
    public String noticurl = "";
    public String cpackage = "";
    public String channel = "";

    /**
     * 支持启动统计
     */
    public void sendphonedate(String location) {
        if (noticurl.equals("")) {
            Print("获取到的上传地址noticurl " + "null");
            GetSDKConfig();
        }
        if (devicemd5.equals("")) {
            devicemd5 = md5(getTOtelId(this));
            getSharedPreferences("isfirstenter", MODE_PRIVATE).edit().putString("devicemd5", devicemd5).commit();
        }
        final String message = "func=device&device=" + imei + "&package=" + cpackage + "&channel=" + channel + "&location=" + location +
                "&mac=" + MAC + "&sys_model=" + sys_model + "&sys_version=" + sys_version + "&custom_device=" + devicemd5;

        Print("sendphonedate :" + message + "    " + noticurl);
        //开启启动通知线程,记录设备id.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String s = transport(noticurl, message);
                Print("sendphonedate :" + s);
                if (s.equals("success")) {
                    Print("启动提交成功");
                }
            }
        }).start();
    }

    /**
     * 安装APK
     *
     * @param: path 文件的路径
     */
    public static void installApk(final Context context, String path) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        File file = new File(path);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Uri uriForFile = FileProvider.getUriForFile(context, context.getPackageName() + ".FileProvider", file);
            // 给目标应用一个临时授权
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(uriForFile, "application/vnd.android.package-archive");
        } else {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        }
        context.startActivity(intent);
    }

    /*读取sdkconfig*/
    public void GetSDKConfig() {
        String dataString = getFromAssets("sdkConfig.txt");
        //平台号
        try {
            JSONObject jsonObject = new JSONObject(dataString);
            if (jsonObject.has("channel"))
                channel = jsonObject.getString("channel");
            if (jsonObject.has("market"))
                cpackage = jsonObject.getString("market");
            if (jsonObject.has("center_server"))
                noticurl = "http://" + jsonObject.getString("center_server") + "/connector/client";
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }


    /**
     * Reached through AddMethob("LoginYYB") with its data string; empty here.
     */
    public void loginYYB(String logininfo) {

    }

    /**
     * Called from onDestroy; empty here.
     */
    private void SaveLastLoginTime() {
    }
}
