package com.unity3d.player;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

/**
 * Stand-in for Unity's UnityPlayerActivity: it becomes UnityPlayer.currentActivity and shows a plain
 * view where the game would draw.
 */
public class UnityPlayerActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UnityPlayer.currentActivity = this;
        // An empty gray view, unlike Unity, which shows its game-rendering UnityPlayer view.
        View gameView = new View(this);
        gameView.setBackgroundColor(Color.DKGRAY);
        setContentView(gameView);
    }
}
