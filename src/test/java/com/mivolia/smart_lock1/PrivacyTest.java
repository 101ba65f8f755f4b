/*
 * Opens each menu page, checks that its return button closes it, and reads the asset file that the
 * page's WebView loaded to confirm it is the right document.
 */
package com.mivolia.smart_lock1;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class PrivacyTest extends AppTestBase {

    private static String pageFromMenu(Smart_lock_Main main, int item) throws Exception {
        menu(main, item);
        Intent started = shadowOf(main).getNextStartedActivity();
        Privacy_1 page = Robolectric.buildActivity(Privacy_1.class, started).setup().get();
        String url = shadowOf((WebView) page.findViewById(R.id.webView1)).getLastLoadedUrl();
        click(page, R.id.buttonp1);
        assertTrue(page.isFinishing());
        // The loaded URL is turned back into an asset path by dropping the android_asset prefix,
        // so the test reads the same file the WebView was given.
        try (InputStream in = main.getAssets().open(url.replace("file:///android_asset/", ""))) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void menuOpensPolicyAndAgreementAndReturnCloses() throws Exception {
        Smart_lock_Main main = startMain(true);
        assertTrue(pageFromMenu(main, R.id.item0).contains("<h3>隐私政策</h3>"));
        assertTrue(pageFromMenu(main, R.id.item1).contains("<h3>用户协议</h3>"));
    }
}
