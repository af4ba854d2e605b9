/*
 * Checks the launch path from start to finish. It covers the splash timing and hand-off to
 * GameBaseActivity, and the device report the game posts to the center server. That report carries
 * a device token that is kept across launches.
 */
package com.tortalia.zhuoyou990004;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.sun.net.httpserver.HttpServer;
import com.unity3d.player.GameBaseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void splashShowsEachImageForTwoSecondsThenStartsTheGame() {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        ImageView image = null;
        // The splash's RelativeLayout is found among the window root views, and the image is its
        // first child.
        for (View view : WindowManagerGlobal.getInstance().getWindowViews()) {
            if (view instanceof RelativeLayout) {
                image = (ImageView) ((RelativeLayout) view).getChildAt(0);
            }
        }
        // Identifies the first image by its top-left pixel.
        assertEquals(0xFFC82828, ((BitmapDrawable) image.getDrawable()).getBitmap().getPixel(0, 0));
        // One millisecond short of six seconds nothing has started and the splash is still open;
        // the next millisecond starts the game and finishes the splash.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5999));
        assertNull(shadowOf(app).getNextStartedActivity());
        assertFalse(splash.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals(GameBaseActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // Finishing also removes the splash layout from the window.
        assertFalse(WindowManagerGlobal.getInstance().getWindowViews().stream().anyMatch(view -> view instanceof RelativeLayout));
    }

    @Test
    public void launchReportCarriesTheKeptDeviceToken() throws Exception {
        BlockingQueue<String> reports = new LinkedBlockingQueue<>();
        // Listens at the address that sdkConfig.txt gives for the center server, and answers each
        // POST with the seven bytes of success.
        HttpServer center = HttpServer.create(new InetSocketAddress("127.0.0.1", 18600), 0);
        center.createContext("/connector/client", exchange -> {
            reports.add(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            exchange.sendResponseHeaders(200, 7);
            exchange.getResponseBody().write("success".getBytes(StandardCharsets.UTF_8));
            exchange.close();
        });
        center.start();
        try {
            Robolectric.buildActivity(GameBaseActivity.class).setup();
            // The report can arrive after setup returns, so this waits up to ten seconds.
            String first = reports.poll(10, TimeUnit.SECONDS);
            // The token is kept in the isfirstenter preferences under devicemd5 and ends the
            // report's form body.
            String token = app.getSharedPreferences("isfirstenter", Context.MODE_PRIVATE).getString("devicemd5", "");
            assertNotNull(first);
            assertTrue(first, first.startsWith("func=device&"));
            assertTrue(first, first.endsWith("&custom_device=" + token));
            assertEquals(32, token.length());
            // A second launch sends the same body exactly, so the token is reused rather than made
            // anew.
            Robolectric.buildActivity(GameBaseActivity.class).setup();
            assertEquals(first, reports.poll(10, TimeUnit.SECONDS));
        } finally {
            center.stop(0);
        }
    }
}
