/*
 * Names for the func field of the JSON messages sent to Unity; the tests match them as exact text.
 */
package com.lanbevex.mu;

/**
 * The message types sent to Unity through U3DInterface.SendMessage; each value is its own name.
 */
public class MessageType {
    public static final String ON_SCREENHEIGHT = "ON_SCREENHEIGHT";
    public static final String ON_OPENALBUM = "ON_OPENALBUM";
    public static final String ON_ORDERPEFIXEXT = "ON_ORDERPEFIXEXT";
    public static final String ON_CLICK_RETRY = "ON_CLICK_RETRY";
    public static final String ON_GET_PHONE_INFO = "ON_GET_PHONE_INFO";
    public static final String ON_CHANGE_NET_STATE = "ON_CHANGE_NET_STATE";
    /**
     * This is the one value in mixed case, and the resume and pause tests expect exactly this
     * text.
     */
    public static final String ON_RunBackGround = "ON_RunBackGround";
}
