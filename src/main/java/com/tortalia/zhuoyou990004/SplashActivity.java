/*
 * Launcher that paints the splash black and, once the splash stops, opens GameBaseActivity and
 * closes itself.
 */
package com.tortalia.zhuoyou990004;

import android.content.Intent;
import android.graphics.Color;

import com.lanbevex.mu.BaseSplashActivity;
import com.unity3d.player.GameBaseActivity;

/**
 * The launcher: shows the splash images, then hands on to the game activity.
 */
public class SplashActivity extends BaseSplashActivity {
    @Override
    public int getBackgroundColor() {
        return Color.BLACK;
    }

    @Override
    public void onSplashStop() {
        startActivity(new Intent(this, GameBaseActivity.class));
        // Without finish, pressing Back in the game would return to the splash.
        finish();
    }
}
