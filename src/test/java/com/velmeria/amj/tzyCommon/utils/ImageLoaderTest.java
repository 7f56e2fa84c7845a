package com.velmeria.amj.tzyCommon.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.widget.ImageView;

import com.comic.cartoon36.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class ImageLoaderTest {

    @Test
    public void failedLoadLeavesThePlaceholder() throws Exception {
        ImageView imageView = new ImageView(RuntimeEnvironment.getApplication());
        ImageLoader.loadImage(RuntimeEnvironment.getApplication(), new File("/no/such/poster.png"), imageView);
        for (int i = 0; i < 50; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertNotNull(imageView.getDrawable());
        assertEquals(R.drawable.img_request_loading, Shadows.shadowOf(imageView.getDrawable()).getCreatedFromResId());
    }
}
