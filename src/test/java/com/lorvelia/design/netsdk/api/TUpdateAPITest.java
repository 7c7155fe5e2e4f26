/*
 * Asks TUpdateAPI whether the installed build, described by a TApkInfo with a version code and a
 * channel, needs an update, and checks the three kinds of answer. It reuses TPicAPITest.Result,
 * which waits for the finalize callback.
 */
package com.lorvelia.design.netsdk.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.lorvelia.design.netsdk.TNetSdk;
import com.lorvelia.design.netsdk.entity.update.TApkInfo;
import com.lorvelia.testing.ServerRule;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TUpdateAPITest {
    @Rule
    public ServerRule rule = new ServerRule();

    @Before
    public void setUp() {
        TNetSdk.init(RuntimeEnvironment.getApplication());
    }

    private TApkInfo check(int versionCode, String channel) {
        TApkInfo current = new TApkInfo();
        // Only the version code and channel vary between checks; the version name and package stay
        // fixed.
        current.setApkUpdateToVersionName("x");
        current.setApkUpdateToVersionId(versionCode + "");
        current.setApkPackageName("com.lorvelia.wireless.designroot");
        current.setApkChannel(channel);
        TPicAPITest.Result<TApkInfo> r = new TPicAPITest.Result<>();
        TUpdateAPI.checkApkUpdateInfo(current, r);
        return r.await().response.getData();
    }

    @Test
    public void answersNoneOptionalOrForcedByVersionAndChannel() {
        // A null target id in the returned info means no update for this code and channel.
        assertNull(check(26, "阿里云").getApkUpdateToVersionId());

        TApkInfo optional = check(25, "阿里云");
        assertEquals("26", optional.getApkUpdateToVersionId());
        assertEquals("0", optional.getApkUpdateType());
        assertTrue(optional.getApkDownloadUrl().startsWith(rule.server.getOrigin() + "/apk/"));
        // 32 characters is the length of an MD5 digest written in hex.
        assertEquals(32, optional.getApkMD5().length());

        // The same code on another channel is offered 27, so each channel has its own latest
        // version.
        assertEquals("27", check(26, "豌豆荚").getApkUpdateToVersionId());

        // An older code gets the same target as 25 did, but with update type "1" instead of "0".
        TApkInfo forced = check(19, "阿里云");
        assertEquals("26", forced.getApkUpdateToVersionId());
        assertEquals("1", forced.getApkUpdateType());
    }
}
