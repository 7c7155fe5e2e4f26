/*
 * Tests the Weibo, QQ and WeChat share classes against StandInAccounts, which records every
 * outgoing share in its shared list, and against the stub server started by ServerRule. Weibo and
 * QQ shares log in first, so an account must be set; the tests then idle the main looper and
 * inspect the recorded payload or the latest toast. WeChat shares finish on background work, so
 * those tests wait with idleUntil for the recorded count.
 */
package com.lorvelia.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Looper;

import com.lorvelia.social.share.QqShare;
import com.lorvelia.social.share.WeChatShare;
import com.lorvelia.social.share.WeChatTimelineShare;
import com.lorvelia.social.share.WeiboShare;
import com.lorvelia.stubsocial.StandInAccounts;
import com.lorvelia.testing.ServerRule;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;
import java.util.Random;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {
    @Rule
    public ServerRule rule = new ServerRule();

    private Activity activity;

    @Before
    public void setUp() {
        StandInAccounts.reset();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        StandInAccounts.reset();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void weiboShareLogsInFirstThenPosts() {
        StandInAccounts.weibo = new StandInAccounts.Account("2001", "weibo-user", "http://img/wb.png");
        new WeiboShare(activity, SocialConstants.WEIBO_APP_KEY)
                .shareWeibo("t", "summary ", "http://img/case.jpg", "http://case/1", null);
        idle();
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        Map<?, ?> posted = (Map<?, ?>) StandInAccounts.shared.get(0);
        // The status is the summary followed directly by the link, so the trailing space passed in
        // the summary is what separates them.
        assertEquals("summary http://case/1", posted.get("status"));
        assertEquals("http://img/case.jpg", posted.get("url"));
    }

    @Test
    public void weiboShareWithRejectedTokenShowsError() {
        StandInAccounts.weibo = new StandInAccounts.Account("2001", "weibo-user", "http://img/wb.png");
        new WeiboShare(activity, SocialConstants.WEIBO_APP_KEY)
                .shareWeibo("t", "summary", "http://img/case.jpg", "http://case/1", null);
        idle();
        StandInAccounts.weibo.issueToken(); // the stored token is no longer the account's
        // This second share carries the stale stored token and is refused.
        new WeiboShare(activity, SocialConstants.WEIBO_APP_KEY)
                .shareWeibo("t", "again", "http://img/case.jpg", "http://case/1", null);
        idle();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("error: invalid_access_token"));
        // The refused share is not recorded, so only the first post remains.
        assertEquals(1, StandInAccounts.shared.size());
    }

    @Test
    public void qqShareLogsInFirstThenShares() {
        StandInAccounts.qq = new StandInAccounts.Account("QQ0001", "qq-user", "http://img/qq.png");
        new QqShare(activity, SocialConstants.DIRECT_APP_ID)
                .shareToQq("title", "summary", "http://img/case.jpg", "http://case/1", null);
        idle();
        // QQ shares are recorded as a Bundle, with the image URL as the first element of the
        // imageUrl list.
        Bundle shared = (Bundle) StandInAccounts.shared.get(0);
        assertEquals("title", shared.getString("title"));
        assertEquals("http://img/case.jpg", shared.getStringArrayList("imageUrl").get(0));
    }

    @Test
    public void qqShareWithoutQqClientAsksToInstall() {
        StandInAccounts.qq = new StandInAccounts.Account("QQ0001", "qq-user", "http://img/qq.png");
        QqShare share = new QqShare(activity, SocialConstants.DIRECT_APP_ID);
        share.shareToQq("title", "summary", "http://img/case.jpg", "http://case/1", null);
        idle();
        // With the account removed, the second share on the same object shows the install prompt
        // checked below.
        StandInAccounts.qq = null;
        share.shareToQq("title", "summary", "http://img/case.jpg", "http://case/1", null);
        idle();
        assertEquals("请下载安装最新版qq客户端", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void wechatSharesGoOutWhenTheThumbnailDownloadFails() {
        // The stub server does not serve this path, so the thumbnail download fails.
        String thumb = rule.server.getOrigin() + "/gone/thumb.jpg";
        new WeChatTimelineShare(activity, SocialConstants.WECHAT_APP_ID).shareWebpage("t", "d", thumb, "http://case/1", null);
        new WeChatShare(activity, SocialConstants.WECHAT_APP_ID).shareWebpage("t", "d", thumb, "http://case/1", null);
        // Both shares must still be sent, and without thumbnail data.
        ServerRule.idleUntil(() -> StandInAccounts.shared.size() == 2);
        assertEquals(2, StandInAccounts.shared.size());
        assertNull(((SendMessageToWX.Req) StandInAccounts.shared.get(0)).message.thumbData);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void wechatShareGoesOutWithALargeDetailedThumbnail() throws Exception {
        // Fills 1600 by 1600 pixels with random opaque colours from a fixed seed. Noise barely
        // compresses, so the PNG stays large and detailed, and the seed makes it the same on every
        // run. 0xff000000 sets full alpha and nextInt(0x1000000) picks 24 bits of colour.
        int[] pixels = new int[1600 * 1600];
        Random random = new Random(1);
        for (int i = 0; i < pixels.length; i++) {
            pixels[i] = 0xff000000 | random.nextInt(0x1000000);
        }
        File file = new File(activity.getCacheDir(), "thumb.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(pixels, 1600, 1600, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The thumbnail is given as a local file path rather than a URL, and the share must still
        // go out once.
        new WeChatTimelineShare(activity, SocialConstants.WECHAT_APP_ID).shareWebpage("t", "d", file.getPath(), "http://case/1", null);
        ServerRule.idleUntil(() -> StandInAccounts.shared.size() == 1);
        assertEquals(1, StandInAccounts.shared.size());
    }
}
