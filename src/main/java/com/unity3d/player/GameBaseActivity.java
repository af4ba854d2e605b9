/*
 * Connects a Unity game to Android. Unity calls AddMethob with a method name and a data string,
 * and the activity routes each call to a handler that parses JSON player reports or payment data,
 * shows dialogs, picks an image or measures the notch. Results go back to Unity through
 * U3DInterface.SendMessage, tagged with a MessageType. On create it reads the device model and
 * version, loads or creates a device hash stored in the "isfirstenter" preferences, and posts a
 * launch report on a background thread to a URL built from an assets config file. Init registers a
 * connectivity receiver that reports network changes, and onDestroy unregisters it only when Init
 * has run.
 */
package com.unity3d.player;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentResolver;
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
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.WindowManager;

import com.smarx.notchlib.INotchScreen;
import com.smarx.notchlib.NotchScreenManager;
import com.lanbevex.mu.ISDK;
import com.lanbevex.mu.MessageType;
import com.lanbevex.mu.U3DInterface;

import java.io.BufferedReader;
import java.io.DataOutputStream;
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

/**
 * Plain fields hold the state shared between the Unity entry points and the reports built from it.
 * Several entry points (Login, GameEnter, CreateRole, UpdateLevel, SelectServer, LoginOut,
 * SwitchUser) have empty bodies in this class, so calling them has no effect unless they are
 * overridden.
 */
public class GameBaseActivity extends com.unity3d.player.UnityPlayerActivity implements ISDK{
    /**
     * Static, so the static helpers such as getManifestMeta also log through Print.
     */
    private static boolean isDebug = true;
    private Activity mActivity;
    private Context mContext;
    public String opengl_version;

    //玩家数据上报
    public String serverId = "服务器ID";
    public String serverSign = "服务器标识";
    public String serverName = "服务器名称";
    public String roleId = "角色ID";
    public String roleName = "角色名称";
    public String roleLevel = "角色等级";
    public String roleCTime = "创角时间";

    /**
     * Picks which hook UpdatePlayerInfo calls. It is reset to "0" when the incoming JSON has no
     * "reportType" key.
     */
    public String reportType = "1";
    public String guildId = "公会ID";
    public String guildName = "公会名称";
    public String balance = "余额";
    public String vip = "vip等级";
    public String strength = "战力";

    //支付参数
    public String orderId = "订单号";
    public String orderType = "订单类型";
    public String orderSign = "验证标识";
    public String productId = "内购ID";
    public String goodsName = "商品名称";
    public String goodsNum = "商品数量";
    public String money = "金额";

    // 通用字段
    private SharedPreferences sp;

    //异形屏
    private NotchScreenManager notchScreenManager = NotchScreenManager.getInstance();
    /**
     * Holds the last notch size that GetScreenHeight sent to Unity.
     */
    private int ScreenHeight = 0;

    //启动数据上报地址及渠道信息
    public String noticurl = "";
    public String cpackage = "";
    public String channel = "";


    /**
     * Assign exitListener to run work on the UI thread from the exit dialog's confirm button, just
     * before the process ends. When it is null the exit goes ahead without a callback.
     */
    public interface OnSureExitListener{
        void onSureExit();
    }

    public OnSureExitListener exitListener;

    /**
     * Logs at debug level under the tag "lylx", and only while isDebug is true.
     */
    public static void Print(String tag){
        if(isDebug) Log.d("lylx",tag);
    }


    @Override
    protected void onCreate(Bundle bundle) {
        // The order matters. Initmobileinfo must run before sendphonedate because it fills imei,
        // sys_model, sys_version and MAC, which go into the launch message. devicemd5 must be
        // loaded from preferences first so a saved hash is reused and not regenerated.
        Print("CommanBaseActivity.onCreate");
        super.onCreate(bundle);
        mContext = this;
        mActivity = this;
        notchScreenManager.setDisplayInNotch(this);//允许在刘海区域显示
        Initmobileinfo();
        // Unix time in seconds. For example, 1234567890123 ms / 1000 gives "1234567890".
        roleCTime = String.valueOf(System.currentTimeMillis() / 1000L);//获取时间戳
        //游戏保持屏幕常亮。。。。。。。。
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        //获取到保存的device
        sp = getSharedPreferences("isfirstenter", Context.MODE_PRIVATE);
        // An empty string means no hash was ever saved, and sendphonedate then creates and stores
        // one.
        devicemd5 = sp.getString("devicemd5", "");
        Print("记录的device。。。。。。。。。。" + devicemd5);
        //进入打点
        sendphonedate("0");
    }

    /**
     * Guards Exit against stacking dialogs. See Exit for when it resets.
     */
    protected boolean isOpenExit = false;

    @Override
    public void Init(){
        unityInit =true;
        if(sdkInit && times != 1){
            GetNetState();
            GetMobileInfo();
        }
        IntentFilter intentFilter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
        // From here on, each connectivity broadcast reaches unityBroadcastReceiver, which reports
        // to Unity only when the network type changes.
        registerReceiver(unityBroadcastReceiver, intentFilter);
    }





    //初始化获取手机信息
    public String imei = "";
    public String mac = "";
    public String MAC = "";
    public String device = "";

    public void Initmobileinfo() {
        imei = CheckValue(getIMEI(this));
        sys_model = Build.MODEL;
        sys_version = Build.VERSION.RELEASE;
        MAC = "0";
    }

    /**
     * Always returns "0", so imei is "0" after Initmobileinfo.
     */
    public String getIMEI(Context context) {
        return "0";
    }


    @Override
    public void Login(){}

    public void Login(String data){}


    /**
     * Each field takes the string form of its key; org.json turns a number such as {"level":12}
     * into "12". The JSON key "level" feeds roleLevel. For example,
     * {"reportType":"2","serverId":"7"} stores serverId "7", sets the other fields to "nullValue",
     * and passes the whole original string to GameEnter.
     */
    public void UpdatePlayerInfo(String playerJson) {
        try {
            JSONObject object = new JSONObject(playerJson);
            reportType = object.has("reportType") ? object.getString("reportType") : "0";
            serverId = object.has("serverId") ? object.getString("serverId") : "nullValue";
            serverSign = object.has("serverSign") ? object.getString("serverSign") : "nullValue";
            serverName = object.has("serverName") ? object.getString("serverName") : "nullValue";
            roleId = object.has("roleId") ? object.getString("roleId") : "nullValue";
            roleName = object.has("roleName") ? object.getString("roleName") : "nullValue";
            roleLevel = object.has("level") ? object.getString("level") : "nullValue";
            roleCTime = object.has("roleCTime") ? object.getString("roleCTime") : "nullValue";
            guildId = object.has("guildId") ? object.getString("guildId") : "nullValue";
            guildName = object.has("guildName") ? object.getString("guildName") : "nullValue";
            balance = object.has("balance") ? object.getString("balance") : "nullValue";
            vip = object.has("vip") ? object.getString("vip") : "nullValue";
            strength = object.has("strength") ? object.getString("strength") : "nullValue";
            // reportType must be an integer string. Values 0 and 4, and any value outside 0–5,
            // only store the fields.
            switch (Integer.parseInt(reportType)) {
                case 0:
                    break;
                case 1:
                    CreateRole(playerJson);
                    break;
                case 2:
                    GameEnter(playerJson);
                    break;
                case 3:
                    UpdateLevel(playerJson);
                    break;
                case 4:
                    break;
                case 5:
                    SelectServer(playerJson);
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //选服
    public void SelectServer(String gameJson){}



    //重启app
    public  void reStartApp(){
        Print("commonBaseActivity.reStartApp");
        Context context = mContext.getApplicationContext();
        final Intent intent = context.getPackageManager()
                .getLaunchIntentForPackage(context.getPackageName());
        intent
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .putExtra("REBOOT", "reboot");
        startActivity(intent);
        finish();
    }

    //安装apk
    public static void installApk(Context context, String path){
        // Passes the call straight to the static installApk of the other CommonBaseActivity class.
        com.lanbevex.mu.CommonBaseActivity.installApk(context, path);
    }


    /**
     * The single string-keyed dispatcher for Unity. Names must match exactly, including case, and
     * unknown names are ignored. Only LoginYYB, PointOut and UpdatePlayerInfo use data; every
     * other case drops it. "GetPhoneInfo" maps to GetMobileInfo.
     */
    public void AddMethob(String methodName,String data){
        Print("CommanBaseActivity.AddMethob:  methobName = " + methodName + "    date=" + data);
        switch (methodName) {
            case "Init":
                Init();
                break;
            case "LoginYYB":
                loginYYB(data);
                break;
            case "Login":
                Login();
                break;
            case "PointOut":
                PointOut(data);
                break;
            case "UpdatePlayerInfo":
                UpdatePlayerInfo(data);
                break;
            case "GetPhoneInfo":
                GetMobileInfo();
                break;
            case "LoginOut":
                LoginOut();
                break;
            case "Exit":
                Exit();
                break;
            case "OpenAlbum":
                OpenAlbum();
                break;
            case "onBeginSpeaking":
                onBeginSpeaking();
                break;
            case "GetOrderPefixExt":
                GetOrderPefixExt();
                break;
            case  "GetScreenHeight":
                GetScreenHeight();
                break;
            default:
                break;
        }
    }

    public void loginYYB(String data){

    }


    //登出
    public void LoginOut(){
    }

    /**
     * Builds {"func":func,"param":json} and leaves out "param" when json is null or empty. param
     * is stored as a string, so JSON text inside it is escaped: tojson("pay","{\"a\":1}") gives
     * {"func":"pay","param":"{\"a\":1}"}. Returns "" if org.json throws.
     */
    public static String tojson(String func, String json){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("func", func);
            if (!TextUtils.isEmpty(json)) {
                jsonObject.put("param", json);
            }
            return jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    //打开相册获取图片
    public void OpenAlbum(){
        // Request code 1 is the value onActivityResult matches to handle the picked image.
        Intent mIntent = new Intent(Intent.ACTION_PICK,MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(mIntent, 1);

    }
    //处理intent
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles only request 1 with RESULT_OK and a non-null Intent. A cancelled pick sends
        // nothing to Unity.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    Uri selectedImage = data.getData();
                    String[] filePathColumns = {MediaStore.Images.Media.DATA};
                    ContentResolver contentResolver = getContentResolver();
                    // Queries the legacy DATA column for the picked URI to get a file path, which
                    // is used for the file name.
                    Cursor c = contentResolver.query(selectedImage, filePathColumns, null, null, null);
                    c.moveToFirst();
                    int columnIndex = c.getColumnIndex(filePathColumns[0]);
                    String imagePath = c.getString(columnIndex);
                    c.close();
                    if (imagePath == null) imagePath = selectedImage.getLastPathSegment();
                    // The DATA column is used only for the file name: "/x/y/a.jpg" gives "a.jpg";
                    // without it, the URI's last segment names the copy.
                    // The bytes are read from the content URI, and a file with the same name in
                    // the app pictures directory is overwritten.
                    String[] splits = imagePath.split("\\/");
                    String fileName = splits[splits.length - 1];

                    // The copy goes to the app-specific external pictures directory, for example
                    // ".../Pictures/a.jpg".
                    String newPicturePath = mContext.getExternalFilesDir(Environment.DIRECTORY_PICTURES) + "/" + fileName;
                    //把选择的图片读取成文件流，然后保存到应用的图片目录中
                    try {
                        FileInputStream fis = (FileInputStream) getContentResolver()
                                .openInputStream(selectedImage);
                        // copyFile closes fis. Unity hears ON_OPENALBUM with
                        // {"imagepath":newPicturePath} only when the copy succeeds; a failed copy
                        // sends no message.
                        boolean isSave = copyFile(imagePath, newPicturePath, fis);
                        //保存成功后把图片路径通知给Unity
                        if (isSave) {
                            Log.e("lylx", "上传头像 androidQ 图片保存成功");
                            JSONObject jsonObject = new JSONObject();
                            try {
                                jsonObject.put("imagepath", newPicturePath);
                                U3DInterface.SendMessage(MessageType.ON_OPENALBUM, jsonObject.toString());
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
     * Copies in 1 KB chunks. Any exception gives false. Both streams are closed either way.
     */
    public boolean copyFile(String oldPath, String newPath, FileInputStream is) {
        boolean isSaved = true;
        int byteread = 0; // 读取的字节数

        // Try-with-resources on the existing stream variable (Java 9 syntax) closes both the input
        // and the new output file.
        try (is; FileOutputStream fs = new FileOutputStream(newPath)) {
            byte[] buffer = new byte[1024];
            // read returns -1 at the end of the stream. Only the bytes actually read are written,
            // so a 2500-byte image is written as 1024, 1024 and 452.
            while ((byteread = is.read(buffer)) != -1) {
                fs.write(buffer, 0, byteread);
            }


            fs.flush();
        } catch (Exception e) {
            isSaved = false;
            e.printStackTrace();
        }

        return isSaved;
    }


    //退出
    @Override
    public void Exit() {
        // isOpenExit keeps a second dialog from opening. It becomes true as soon as the dialog is
        // asked for and is reset only by "取消". "确定" runs exitListener before System.exit(0).
        if (!isOpenExit) {
            isOpenExit = true;
            Print("CommanBaseActivity.Exit");
            // The dialog is built on the UI thread of UnityPlayer.currentActivity, so Exit may be
            // called from any thread. setCancelable(false) means back presses and outside taps
            // cannot close it, so only the buttons end it.
            UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    new AlertDialog.Builder(GameBaseActivity.this)
                            .setTitle("退出")
                            .setMessage("确定要退出游戏吗?")
                            .setCancelable(false)
                            .setPositiveButton("确定", new DialogInterface.OnClickListener(){
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if (exitListener != null) {
                                        exitListener.onSureExit();
                                    }
                                    dialog.dismiss();
                                    // Ends the whole process right after the listener runs, with
                                    // no further Activity lifecycle.
                                    System.exit(0);
                                }

                            })
                            .setNegativeButton("取消", (dialog, which) -> {
                                dialog.dismiss();
                                isOpenExit = false;
                            }).create().show();
                }
            });

        }


    }

    //调用支付
    @Override
    public void PointOut(String pointJson){
        // Only stores and logs the order fields; no payment starts in this class. For example,
        // {"myParam":{"orderId":"A1","conf_id":"p9"},"money":"6"} gives orderId "A1", productId
        // "p9", orderSign "0", money "6", and "0" for orderType, goodsName and goodsNum.
        Print("CommanBaseActivity.PointOut: " + pointJson);

        try {
            JSONObject object = new JSONObject(pointJson);
            if (object.has("myParam")) {
                JSONObject param = object.getJSONObject("myParam");
                orderId = param.has("orderId") ? param.getString("orderId") : "0";
                orderSign = param.has("orderSign") ? param.getString("orderSign") : "0";
                productId = param.has("conf_id") ? param.getString("conf_id") : "0";
            }
            orderType = object.has("orderType") ? object.getString("orderType") : "0";
            goodsName = object.has("goodsName") ? object.getString("goodsName") : "0";
            goodsNum = object.has("goodsNum") ? object.getString("goodsNum") : "0";
            money = object.has("money") ? object.getString("money") : "0";

            Print("CommanBaseActivity.PointOut: orderId:" + orderId + ",orderSign:" + orderSign + ",productId:" + productId + ",orderType:" + orderType + ",goodsName:" + goodsName + ",goodsNum:" + goodsNum + ",money:" + money);

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Sent to Unity as-is by GetOrderPefixExt. It is empty unless something assigns it.
     */
    public String OrderPefixExt = "";
    public void GetOrderPefixExt() {
        U3DInterface.SendMessage(MessageType.ON_ORDERPEFIXEXT, OrderPefixExt);
    }


    //游户进入游戏
    public void GameEnter(String gameJson){
    }

    //退出账户
    public void SwitchUser(){

    }
    public void CreateRole(String gameJson){}

    public void UpdateLevel(String gameJson){}

    //返回平台
    public  void  ShowCenter(){

    }

    /**
     * The runnable reads this field and not the method argument, so it shows whatever dialogData
     * holds when it runs. A click sets it to null.
     */
    String dialogData;

    @Override
    public void PopupDialog(String data) {
        dialogData = data;
        Activity currentActivity = UnityPlayer.currentActivity;
        currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // data must hold the button label and the message separated by a space: "重试 网络断开"
                // gives button "重试" and message "网络断开". Only the first two pieces are used, so "OK
                // a b" shows message "a".
                String[] split = dialogData.split(" ");
                String tip = split[0];
                String message = split[1];
                Print("CommanBaseActivity.PopupDialog: " + tip + "-" + message);
                AlertDialog dialog = new AlertDialog.Builder(currentActivity)
                        .setTitle("提示").setCancelable(false)
                        .setMessage(message)
                        .setPositiveButton(tip,
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which)
                                {
                                    Print("CommanBaseActivity.PopupDialog: onClick");
                                    dialog.dismiss();
                                    // Tells Unity the button was pressed, with an empty payload.
                                    U3DInterface.SendMessage(MessageType.ON_CLICK_RETRY, "");
                                    dialogData = null;
                                }
                            }).create();

                // The window becomes a system alert only when the helper allows it; otherwise it
                // is an ordinary activity dialog.
                if (com.lanbevex.mu.CommonBaseActivity.canShowSystemAlert(currentActivity))
                    dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
                dialog.show();
            }
        });


    }

    @Override
    public void ShieldPush(String data){
        // Only logs the data.
        Print("CommanBaseActivity.ShieldPush: " + data);
    }

    //信息上报
    public JSONObject getCommonjson(JSONObject jsonObject) {
        // Adds the keys to the caller's object and returns that same object. avail_memory is in
        // MB, openGl is the hex string from getOpenGL, and group_id is always 2. A JSONException
        // is rethrown unchecked.
        try {
            jsonObject.put("mac", MAC);
            jsonObject.put("sys_model", sys_model);
            jsonObject.put("sys_version", sys_version);
            jsonObject.put("avail_memory", GetAvailMemory());
            jsonObject.put("custom_device", devicemd5);
            jsonObject.put("openGl",getOpenGL());
            jsonObject.put("group_id", 2);
            return jsonObject;

        } catch (JSONException e) {
            throw new RuntimeException(e);
        }

    }

    public String getPackageVsersionName(){
        try {
            // Returns the installed versionName, or "" when the package lookup fails.
            return mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }

    public String getOpenGL(){
        ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        ConfigurationInfo info = activityManager.getDeviceConfigurationInfo();
        // reqGlEsVersion packs the major version in the high 16 bits and the minor in the low 16,
        // so printing it in hex gives 0x30002 → "30002" for GLES 3.2 and 0x20000 → "20000" for
        // 2.0.
        String glEsVersion = Integer.toString(info.reqGlEsVersion, 16);
        Print( "openGl =     " + glEsVersion);
        return glEsVersion;
    }


    /**
     * Calls Build's hidden getString("ro.serialno") through reflection. The reflection exceptions
     * caught below leave the literal string "null" as the result.
     */
    public static String getDeviceSerial() {
        String ret = "null";
        try {
            Class<?> c = Class.forName("android.os.Build");
            Method get = c.getDeclaredMethod("getString", Class.forName("java.lang.String"));
            get.setAccessible(true);
            ret = (String) get.invoke(new Build(), "ro.serialno");
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return ret;
    }

    //字符串检测为空
    public static String CheckValue(String value) {
        // value must not be null. "null" and "" both become "0", and any other value is returned
        // unchanged.
        if (value.equals("null")) {
            value = "0";

        } else if (value.equals("")) {
            value = "0";
            return value;
        }
        return value;
    }

    //广播监听网络
    int lastType = -1;
    private BroadcastReceiver unityBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            Print("CommanBaseActivity.onReceive" + intent.getAction());
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            // A network counts as absent when background data is turned off, even if one is
            // active.
            if (networkInfo != null && connectivityManager.getBackgroundDataSetting()) {
                if (lastType != networkInfo.getType()) {
                    lastType = networkInfo.getType();
                    GetNetState();
                }

            } else {
                if (lastType != -1) {
                    lastType = -1;
                    GetNetState();
                }
            }
        }
    };

    /**
     * Scans interfaces for one named "wlan0" in any case. Each byte is formatted as two lowercase
     * hex digits plus a colon, and the trailing colon is removed: bytes 0x0a, 0xab give "0a:ab",
     * since %02x formats a negative byte as its unsigned value. On any exception MAC keeps its
     * previous value.
     */
    private String getWifiMacAddress() {
        try {
            List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface nif : all) {
                if (!nif.getName().equalsIgnoreCase("wlan0")) continue;

                byte[] macBytes = nif.getHardwareAddress();
                if (macBytes == null) {
                    MAC = "";
                }

                StringBuilder res1 = new StringBuilder();
                for (byte b : macBytes) {
                    res1.append(String.format("%02x:",b));
                }
                if (res1.length() > 0) {
                    res1.deleteCharAt(res1.length() - 1);
                }
                MAC = res1.toString();
            }
        } catch (Exception ex) {
        }
        return MAC;
    }

    /**
     * Besides returning the state, it always sends it to Unity as {"netState":...}. Wi-Fi gives
     * "wifi". Mobile subtypes map to "2g", "3g" or "4g". No connection, any other network type or
     * an unlisted subtype keeps "null".
     */
    public String GetNetState(){
        String netState = "null";
        ConnectivityManager manager  = (ConnectivityManager)this.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager != null){
            NetworkInfo networkInfo = manager.getActiveNetworkInfo();   //获得网络连接信息
            if (networkInfo != null && networkInfo.isConnected()){
                if (networkInfo.getState() == NetworkInfo.State.CONNECTED){    //判断网络是否已连接
                    if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI){    //判断WIFI网
                        netState = "wifi";
                    }else if (networkInfo.getType()==ConnectivityManager.TYPE_MOBILE){     //判断是否是手机网
                        switch (networkInfo.getSubtype()){             //判断手机网的网络类型
                            case TelephonyManager.NETWORK_TYPE_GPRS:
                            case TelephonyManager.NETWORK_TYPE_CDMA:
                            case TelephonyManager.NETWORK_TYPE_EDGE:
                                netState = "2g";
                                break;
                            case TelephonyManager.NETWORK_TYPE_EVDO_A:
                            case TelephonyManager.NETWORK_TYPE_UMTS:
                            case TelephonyManager.NETWORK_TYPE_EVDO_0:
                                netState = "3g";
                                break;
                            case TelephonyManager.NETWORK_TYPE_HSDPA:
                            case TelephonyManager.NETWORK_TYPE_EVDO_B:
                                netState = "3g";
                                break;
                            case TelephonyManager.NETWORK_TYPE_LTE:
                                netState = "4g";
                                break;
                        }
                    }
                }
            }
        }
        Print("CommanBaseActivity.GetNetState: " + netState);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("netState", netState);
            U3DInterface.SendMessage(MessageType.ON_CHANGE_NET_STATE, jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return netState;
    }
    public void GetMobileInfo(){
        Print("CommanBaseActivity.GetMobileInfo");
        // Each call builds a fresh common payload, so memory and the other values are current.
        U3DInterface.SendMessage(MessageType.ON_GET_PHONE_INFO, getCommonjson(new JSONObject()).toString());
    }


    public String getChannelSign(){
        return "";
    }
    //复制文本到剪贴板
    protected void setClipboard(final String data) {
        // Runs on the UI thread with the clip label "data".
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("data", data);
                clipboard.setPrimaryClip(clip);
            }
        });
    }

    //读取Manifest中的meta-data
    public static String getManifestMeta(Context ctx,String key) {
        // Returns the meta-data value as text, so an integer entry 123 gives "123". A missing key
        // or an unknown package gives null.
        try {
            ApplicationInfo appInfo = ctx.getPackageManager().getApplicationInfo(ctx.getPackageName(),PackageManager.GET_META_DATA);
            Object value = appInfo.metaData.get(key);
            if (value == null) {
                Print("not found meta key = " + key);
                return null;
            }
            return value.toString();
        } catch (PackageManager.NameNotFoundException e) {
            Print("NameNotFoundException : not found meta key = " + key);
            return null;
        }
    }
    //读取assets下的json文件
    public String getFromAssets(String fileName){
        // Reads the whole asset in one read into a buffer sized by available() and decodes it as
        // UTF-8. Any exception, such as a missing asset, leaves the result as "".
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

            result = new String(buffer,"UTF-8");

        } catch (Exception e) {

            e.printStackTrace();

        }

        return result;

    }

    //语音识别
    public void onBeginSpeaking(){
        // The speech hooks only log here.
        Print("----开始说话");
    }

    public void onStopSpeaking(){
        Print("科大讯飞SDK----结束录音");
    }

    //转发服务器
    public String transport(String urlAddress, String param) {

        // Sends param as a UTF-8 form-urlencoded POST body with 10-second connect and read
        // timeouts. This call blocks and does network I/O, so it must not run on the main thread;
        // sendphonedate calls it from a worker thread.
        StringBuffer result = new StringBuffer();
        try {
            URL url = new URL(urlAddress);

            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("POST");
            conn.setRequestProperty("content-type", "application/x-www-form-urlencoded");
            conn.setRequestProperty("charset", "UTF-8");

            conn.setDoOutput(true);
            conn.setDoInput(true);
            conn.setReadTimeout(10000);
            conn.setConnectTimeout(10000);
            OutputStream os = conn.getOutputStream();
            DataOutputStream out = new DataOutputStream(os);
            out.write(param.getBytes("utf-8"));
            out.flush();
            os.close();
            BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream(), "utf-8"));
            String line;
            // readLine drops the line breaks, so a reply "a\nb" comes back as "ab".
            while ((line = in.readLine()) != null) {
                result.append(line);
            }
            in.close();

        } catch (Exception e) {
            // On any failure it logs the message and returns whatever was read so far, usually "".
            Print(e.getMessage());
        }
        return result.toString();
    }

    public  static String md5(String string) {
        // null or empty input gives "" and not the hash of an empty string.
        if (TextUtils.isEmpty(string)) {
            return "";
        }
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            byte[] bytes = md5.digest(string.getBytes());
            String result = "";
            for (byte b : bytes) {
                // Masking with 0xff turns a negative byte into 0–255, and one-digit results are
                // padded, so 0x0a becomes "0a". The result is 32 lowercase hex characters, for
                // example md5("abc") = "900150983cd24fb0d6963f7d28e17f72".
                String temp = Integer.toHexString(b & 0xff);
                if (temp.length() == 1) {
                    temp = "0" + temp;
                }
                result += temp;
            }
            return result;
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return "";
    }


    /**
     * Together these gate the immediate reports in Init. unityInit also tells onDestroy whether
     * the receiver needs unregistering.
     */
    int times = 0;
    boolean unityInit = false;
    boolean sdkInit = false;


    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onResume() {
        // Reports runState 0 (foreground) to Unity before the superclass resumes, and onPause
        // reports 1 before pausing.
        JSONObject jsonObject = new JSONObject();
        try {

            jsonObject.put("runState", 0);
            U3DInterface.SendMessage(MessageType.ON_RunBackGround, jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }



        super.onResume();
    }

    @Override
    protected void onPause() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("runState", 1);
            U3DInterface.SendMessage(MessageType.ON_RunBackGround, jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Only Init registers the receiver, so it is unregistered only after Unity called Init.
        SaveLastLoginTime();
        super.onDestroy();
        if (unityInit) unregisterReceiver(unityBroadcastReceiver);

        Print("销毁监听-----------------");

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Print("屏幕切换");
    }

    /**
     * 16 random lowercase letters followed by the millisecond clock, for example
     * "qwertyuiopasdfgh" + "1234567890123". sendphonedate hashes it once to make devicemd5.
     */
    public String getTOtelId(Context context) {
        return getSmallLetter() + System.currentTimeMillis();
    }
    private void SaveLastLoginTime(){
    }

    public static String getSmallLetter() {
        StringBuffer stringBuffer = new StringBuffer();
        Random random = new Random();
        for (int i = 0; i < 16; i++) {
            // 97 is 'a' and nextInt(26) is 0–25, so each character is in 'a'–'z'.
            stringBuffer.append((char) (97 + random.nextInt(26)));

        }
        return stringBuffer.toString();
    }


    private int GetAvailMemory(){// 获取android当前可用内存大小

        ActivityManager am = (ActivityManager)getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(mi);
        // availMem is in bytes and is truncated to whole MB: 1,610,612,736 / 1,048,576 = 1536.
        return (int) (mi.availMem / (1024 * 1024));
    }
    private long GetTotalMemory(){
        long initial_memory = 0;
        try{
            // The first line of /proc/meminfo looks like "MemTotal: 3891520 kB". tokens[1] is the
            // kB count, and / 1024 gives 3800 MB. Any failure returns 0.
            BufferedReader reader = new BufferedReader(new FileReader("/proc/meminfo"), 8192);// 系统内存信息文件
            String firstLine = reader.readLine();// 读取meminfo第一行，系统总内存大小
            String[] tokens = firstLine.split("\\s+");
            for (String num : tokens) {
                Log.i(firstLine, num + "\t");
            }
            initial_memory = Integer.parseInt(tokens[1]) / 1024;// 获得系统总内存，由KB换算为MB

            reader.close();
        }catch (Exception e){
        }
        return initial_memory;
    }

    //获取异形屏高度并通知Unity
    public void GetScreenHeight(){
        Print("GameBaseActivity GetScreenHight");
        // The result comes back asynchronously in the callback, so Unity gets ON_SCREENHEIGHT
        // later and not from this call.
        notchScreenManager.getNotchInfo(this, new INotchScreen.NotchScreenCallback() {
            @Override
            public void onResult(INotchScreen.NotchScreenInfo notchScreenInfo) {
                Print("Is this screen notch? " + notchScreenInfo.hasNotch);
                // One message is sent per notch rectangle. Landscape sends the rectangle's width
                // and portrait its height: top 0, bottom 80, left 400, right 680 gives 80 in
                // portrait and 280 in landscape. Any other orientation sends nothing for that
                // rectangle. With no notch, 0 is sent once.
                if (notchScreenInfo.hasNotch) {
                    for (Rect rect : notchScreenInfo.notchRects) {
                        Print("高度:" + rect.bottom + "   " + rect.top + "   " + rect.left + "   " + rect.right);
                        int orientation = mContext.getResources().getConfiguration().orientation;
                        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                            ScreenHeight = rect.right - rect.left;
                            JSONObject jsonObject = new JSONObject();
                            try {
                                jsonObject.put("ScreenHeight", ScreenHeight);
                                U3DInterface.SendMessage(MessageType.ON_SCREENHEIGHT, jsonObject.toString());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                            ScreenHeight = rect.bottom - rect.top;
                            JSONObject jsonObject = new JSONObject();
                            try {
                                jsonObject.put("ScreenHeight", ScreenHeight);
                                U3DInterface.SendMessage(MessageType.ON_SCREENHEIGHT, jsonObject.toString());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                } else {
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("ScreenHeight", 0);
                        U3DInterface.SendMessage(MessageType.ON_SCREENHEIGHT, jsonObject.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    public static String getAndroidId(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // An empty or "null" ANDROID_ID is reported as "0".
        return androidId.equals("null") || androidId.equals("") ? "0" : androidId;
    }

    //上报设备启动数据
    public void sendphonedate(String location) {
        // The config is loaded lazily here. If the assets config gives no usable center_server,
        // noticurl stays empty and the worker's transport call returns nothing.
        if (noticurl.equals("")) {
            Print("获取到的上传地址noticurl null");
            GetSDKConfig();
        }
        // The hash is made only once and saved with commit, which writes synchronously, so later
        // launches read it back in onCreate and keep the same custom_device.
        if (devicemd5.equals("")) {
            devicemd5 = md5(getTOtelId(this));
            getSharedPreferences("isfirstenter", Context.MODE_PRIVATE).edit().putString("devicemd5", devicemd5).commit();
        }
        // A form-encoded body built by plain string concatenation of the device fields and the
        // location argument.
        final String message = "func=device&device=" + imei + "&package=" + cpackage + "&channel=" + channel
                + "&location=" + location + "&mac=" + MAC + "&sys_model=" + sys_model + "&sys_version=" + sys_version
                + "&custom_device=" + devicemd5;
        Print("sendphonedate :" + message + "    " + noticurl);
        // transport blocks on the network, so it runs on a new thread. A reply of "success" is
        // only logged.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result = transport(noticurl, message);
                Print("sendphonedate :" + result);
                if (result.equals("success")) {
                    Print("启动提交成功");
                }
            }
        }).start();
    }

    //读取assets下的sdk配置
    public void GetSDKConfig() {
        // Reads "sdkConfig.txt" from assets. Unparseable text throws JSONException, which leaves
        // all three fields unchanged.
        String config = getFromAssets("sdkConfig.txt");
        try {
            JSONObject jsonObject = new JSONObject(config);
            if (jsonObject.has("channel")) {
                channel = jsonObject.getString("channel");
            }
            if (jsonObject.has("market")) {
                cpackage = jsonObject.getString("market");
            }
            if (jsonObject.has("center_server")) {
                String centerServer = jsonObject.getString("center_server");
                // A center_server "A" that already has an http or https scheme gives
                // "A/connector/client". Otherwise a config key "http" with value "B" gives
                // "BA/connector/client". With neither, noticurl stays as it was.
                if (centerServer.startsWith("http://") || centerServer.startsWith("https://")) {
                    noticurl = centerServer + "/connector/client";
                } else if (jsonObject.has("http")) {
                    noticurl = jsonObject.getString("http") + jsonObject.getString("center_server") + "/connector/client";
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    //获取手机设备信息

    public String sys_model = "";  //手机型号
    public String sys_version = "";    //手机安卓系统版本

    // 上传自定义数据
    public String devicemd5 = "";    //自定义使用的md5
}
