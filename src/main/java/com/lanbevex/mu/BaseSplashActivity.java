/*
 * Shows a full-screen splash that displays each image in the asset folder "sdk_splash" in turn for
 * two seconds, then removes itself and calls onSplashStop. onCreate lists the folder, shows the
 * first image and posts a delayed message to a main-looper handler. Each message decrements the
 * shared count, shows the next image and posts again until count reaches zero. The layout is added
 * straight to the WindowManager as an overlay rather than through setContentView. Subclasses
 * supply the background colour and decide what follows the splash.
 */
package com.lanbevex.mu;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.io.IOException;
import java.io.InputStream;

public abstract class BaseSplashActivity extends Activity {
    /**
     * Counts the images still to be shown, including the one on screen; it is set from the asset
     * list length and decremented once per handler message.
     */
    private int count = 0;

    String assetDir = "sdk_splash";
    /**
     * Starts empty so that the length is 0 when listing the folder throws.
     */
    private String[] assetPaths = new String[]{};

    @SuppressWarnings("deprecation")
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        final Window window = getWindow();
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        RelativeLayout layout = new RelativeLayout(this);
        layout.setBackgroundColor(this.getBackgroundColor());
        final ImageView imageView = new ImageView(this);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

        layout.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        try {
            // Images are shown in the order that list() returns the file names.
            assetPaths = getAssets().list(assetDir);
        } catch (Exception e) {
            Log.e("lylx", "load assets splash error\u951f\u65a4\u62f7" + e);
        }
        Log.d("lylx", "assetsPaths size " + assetPaths.length);
        count = assetPaths.length;
        if (assetPaths.length > 0) {
            // If decoding fails, the image view stays blank but the timer still runs for this
            // slot.
            try (InputStream in = getAssets().open(assetDir + "/" + assetPaths[0])) {
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                imageView.setImageBitmap(bitmap);
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            Log.e("lylx", "assets/sdk_splash\u951f\u65a4\u62f7\u6ca1\u951f\u63ed\u7889\u62f7\u951f\u65a4\u62f7\u951f\u65a4\u62f7\u951f\u4fa5\u7877\u62f7 ");
        }
        WindowManager manager = getWindowManager();
        final ViewGroup.LayoutParams params = createWindowParams();
        manager.addView(layout, params);
        // Bound to the main looper so that the image swaps and removeView run on the UI thread.
        Handler handler = new Handler(getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                count--;
                if (count > 0) {
                    // Worked example with 3 images: count starts at 3, the first message makes it
                    // 2 and shows index 1, the second makes it 1 and shows index 2, and the third
                    // makes it 0 and removes the layout.
                    try (InputStream in = getAssets().open(assetDir + "/" + assetPaths[assetPaths.length - count])) {
                        Bitmap bitmap = BitmapFactory.decodeStream(in);
                        imageView.setImageBitmap(bitmap);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The message's what value is set to count, but handleMessage never reads it.
                    sendEmptyMessageDelayed(count, 2 * 1000);
                } else {
                    Log.w("lylx", "\u95c2\ue044\u7746\u7039\u5c7e\u579a");
                    manager.removeView(layout);
                    onSplashStop();
                }
            }
        };
        if (count > 0) {
            handler.sendEmptyMessageDelayed(count, 2 * 1000);
        } else {
            manager.removeView(layout);
            onSplashStop();
        }
    }

    /**
     * Makes the overlay translucent, full screen and anchored at the top-left. FLAG_NOT_FOCUSABLE
     * means it never takes key focus, so key events go to the focusable window behind it.
     */
    private ViewGroup.LayoutParams createWindowParams() {
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.format = PixelFormat.TRANSLUCENT;
        params.flags = WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        params.gravity = Gravity.TOP | Gravity.LEFT;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        params.x = 0;
        return params;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    public abstract int getBackgroundColor();


    public abstract void onSplashStop();
}
