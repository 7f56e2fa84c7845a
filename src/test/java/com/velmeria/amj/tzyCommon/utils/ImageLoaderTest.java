/*
 * Checks ImageLoader.loadImage through Glide under Robolectric. An image the TestServer serves
 * ends up in its view as a bitmap, while a load from a closed port leaves the view showing the
 * loading placeholder. The test starts the server itself to learn its port, and tearDown stops it.
 */
package com.velmeria.amj.tzyCommon.utils;

import static com.velmeria.amj.ui.MediaScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.comic.cartoon36.R;
import com.velmeria.amj.TestServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class ImageLoaderTest {

    @After
    public void tearDown() {
        TestServer.stop();
    }

    @Test
    public void loadsTheServersImageAndLeavesThePlaceholderOnFailure() throws Exception {
        int port = TestServer.start();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout layout = new LinearLayout(activity);
        ImageView poster = new ImageView(activity);
        ImageView broken = new ImageView(activity);
        // Both views get a fixed 100 x 100 size, so Glide has target dimensions and does not wait
        // for a layout pass.
        layout.addView(poster, new LinearLayout.LayoutParams(100, 100));
        layout.addView(broken, new LinearLayout.LayoutParams(100, 100));
        activity.setContentView(layout);
        ImageLoader.loadImage(activity, "http://127.0.0.1:" + port + "/files/news/2.png", poster);
        // Nothing listens on port 1 of the loopback address, so this load is expected to fail.
        ImageLoader.loadImage(activity, "http://127.0.0.1:1/x.png", broken);
        // Reads back the request Glide attached to the broken view, so the wait below can tell
        // when that failing load has finished.
        Request failing = new DrawableImageViewTarget(broken).getRequest();
        // Waits until the failing load has stopped and the poster no longer shows the placeholder;
        // waitFor gives up after about 300 rounds of 10 ms without failing, so the asserts below
        // decide the result.
        waitFor(() -> !failing.isRunning() && Shadows.shadowOf(poster.getDrawable()).getCreatedFromResId() != R.drawable.img_request_loading);
        assertTrue(poster.getDrawable() instanceof BitmapDrawable);
        assertNotEquals(R.drawable.img_request_loading, Shadows.shadowOf(poster.getDrawable()).getCreatedFromResId());
        // After the failure, the broken view still shows the placeholder drawable.
        assertEquals(R.drawable.img_request_loading, Shadows.shadowOf(broken.getDrawable()).getCreatedFromResId());
    }
}
