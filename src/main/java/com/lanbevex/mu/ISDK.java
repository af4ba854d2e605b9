/*
 * Plain interface: three calls take no argument and three take one string each.
 */
package com.lanbevex.mu;

/**
 * The calls that Unity makes on the game activity, beside AddMethob.
 */
public interface ISDK {
    void Init();

    void Login();

    void Exit();

    void PointOut(String data);

    void PopupDialog(String data);

    void ShieldPush(String data);
}
