/*
 * Sends messages from Java to Unity through UnityPlayer.UnitySendMessage and logs each call
 * through CommonBaseActivity.Print. The two-argument Call targets the fixed object "SDKInterface".
 * SendMessage wraps a type and payload with CommonBaseActivity.tojson and delivers the result to
 * that object's "OnMessage" method.
 */
package com.lanbevex.mu;

import com.unity3d.player.UnityPlayer;

public class U3DInterface {
    public static final String u3dObjName = "SDKInterface";
    public static final String callBackMethodName = "OnMessage";

    /**
     * The parameter shadows the u3dObjName constant, so the caller's object name is used here.
     */
    public static void Call(String u3dObjName, String methodName, String param) {
        CommonBaseActivity.Print("U3DInterface.Call: " + u3dObjName + ", " + methodName + ", " + param);
        UnityPlayer.UnitySendMessage(u3dObjName, methodName, param);
    }


    public static void Call(String methodName, String param) {
        CommonBaseActivity.Print("U3DInterface.Call: " + methodName + ", " + param);
        UnityPlayer.UnitySendMessage(u3dObjName, methodName, param);
    }

    public static void SendMessage(String messageType, String param) {
        String msg = CommonBaseActivity.tojson(messageType, param);
        CommonBaseActivity.Print("U3DInterface.SendMessage----- msg: " + msg);
        UnityPlayer.UnitySendMessage(u3dObjName, callBackMethodName, msg);
    }
}
