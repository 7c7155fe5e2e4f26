/*
 * Starts TWebActivity from a plain activity through its StartActivity helper and opens it with the
 * captured intent. It then checks that the title reaches the action bar and the URL reaches the
 * WebView.
 */
package com.lorvelia.wireless.designroot.ui.web;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.lorvelia.wireless.designroot.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TWebActivityTest {

    @Test
    public void showsTheTitleAndLoadsTheUrl() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        TWebActivity.StartActivity(from, "http://127.0.0.1/web/measure", "免费量房");
        // The captured intent is the one the helper built, so the extras it wrote are what the web
        // screen reads.
        Intent started = shadowOf(from).getNextStartedActivity();

        TWebActivity web = Robolectric.buildActivity(TWebActivity.class, started).setup().get();
        assertEquals("免费量房", web.getSupportActionBar().getTitle());
        WebView view = web.findViewById(R.id.id_web_view);
        assertEquals("http://127.0.0.1/web/measure", shadowOf(view).getLastLoadedUrl());
    }
}
