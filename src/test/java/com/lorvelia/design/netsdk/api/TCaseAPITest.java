/*
 * Calls TCaseAPI against the server that ServerRule provides and checks the parsed home page and
 * case lists. Each test makes a Result, passes it as the listener, then reads its fields after
 * await. setUp initialises TNetSdk with the Robolectric application before every test, ahead of
 * any request. TDesignerAPITest reuses Result.
 */
package com.lorvelia.design.netsdk.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lorvelia.design.netsdk.TNetSdk;
import com.lorvelia.design.netsdk.basenet.TBaseResult;
import com.lorvelia.design.netsdk.basenet.TErrorEntity;
import com.lorvelia.design.netsdk.basenet.TSimpleResponse;
import com.lorvelia.design.netsdk.entity.casebean.TCaseHome;
import com.lorvelia.design.netsdk.entity.casebean.TCases;
import com.lorvelia.testing.ServerRule;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TCaseAPITest {
    @Rule
    public ServerRule rule = new ServerRule();

    /** Keeps what a request delivers. */
    static class Result<T> extends TSimpleResponse<T> {
        /**
         * Set from whichever callback delivers; the field that stays null tells the test which way
         * the request ended.
         */
        TBaseResult<T> result;
        TErrorEntity error;

        @Override
        public void onResponse(TBaseResult<T> response) {
            result = response;
        }

        @Override
        public void onErrorResponse(TErrorEntity error) {
            this.error = error;
        }

        Result<T> await() {
            // Waits through ServerRule.idleUntil until either callback has fired, then returns
            // this so a test can chain field reads.
            ServerRule.idleUntil(() -> result != null || error != null);
            return this;
        }
    }

    @Before
    public void setUp() {
        TNetSdk.init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void indexHasBannersJiexiAndLatestCasesWithPortraits() {
        Result<TCaseHome> r = new Result<>();
        TCaseAPI.getCaseIndexData(r);
        TCaseHome home = r.await().result.getData();
        assertEquals(4, home.getBanner().size());
        assertEquals("designer", home.getBanner().get(1).getModule());
        assertEquals(1, home.getBanner().get(2).getNeedLogin());
        // Image URLs carry the test server's own origin, so the expected prefix is built from the
        // rule rather than written out.
        assertTrue(home.getBanner().get(0).getImgUrl().startsWith(rule.server.getOrigin() + "/img/"));
        assertEquals(2, home.getJiexi().size());
        assertEquals(6, home.getCases().size());
        assertEquals(13, home.getCases().get(0).getId());
        assertTrue(home.getCases().get(0).getFacePic().endsWith("u101.png"));
    }

    @Test
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void homeAndWorkListsFilterAndPage() {
        Result<List<TCases>> all = new Result<>();
        // The raw cast drops the type argument, so the call compiles whatever listener type
        // getHomeList declares.
        TCaseAPI.getHomeList(2, null, null, null, null, (Result) all);
        // Eleven rows in all with one on page 2 means page 1 held the other ten.
        assertEquals(11, all.await().result.getAllRow());
        assertEquals(1, all.result.getData().size());

        Result<List<TCases>> modern = new Result<>();
        TCaseAPI.getHomeList(1, "1", "0", null, "2", (Result) modern);
        List<TCases> cases = modern.await().result.getData();
        assertEquals(2, cases.size());
        for (TCases c : cases) {
            assertEquals("现代简约", c.getStyleName());
        }

        Result<List<TCases>> work = new Result<>();
        TCaseAPI.getWorkList(1, null, null, null, (Result) work);
        assertEquals(2, work.await().result.getData().size());
    }
}
