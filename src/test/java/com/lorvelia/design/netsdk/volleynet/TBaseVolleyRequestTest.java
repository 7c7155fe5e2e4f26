/*
 * Tests TBaseVolleyRequest on its own by registering two handlers on the stub server in setUp.
 * test/list builds five rows and serves them two per page, and test/fail always throws an
 * ApiException. The post helper sends one request through TNetSdk's queue with a Recorder and
 * waits for the finalize callback. Each test then checks the parsed envelope, the error fields and
 * the callback order.
 */
package com.lorvelia.design.netsdk.volleynet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.lorvelia.design.netsdk.TNetSdk;
import com.lorvelia.design.netsdk.basenet.TBaseResult;
import com.lorvelia.design.netsdk.basenet.TErrorEntity;
import com.lorvelia.design.netsdk.basenet.TResponseListener;
import com.lorvelia.stubserver.StubServer;
import com.lorvelia.testing.ServerRule;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class TBaseVolleyRequestTest {
    @Rule
    public ServerRule rule = new ServerRule();

    /**
     * Field names match the row keys id and name that the list handler writes.
     */
    static class Item {
        int id;
        String name;
    }

    /** Records what the request delivers, in order. */
    static class Recorder<T> implements TResponseListener<T> {
        /**
         * Records callback names so tests can assert that exactly one of response or error came,
         * followed by finally.
         */
        final List<String> calls = new ArrayList<>();
        TBaseResult<T> result;
        TErrorEntity error;

        @Override
        public void onResponse(TBaseResult<T> response) {
            calls.add("response");
            result = response;
        }

        @Override
        public void onErrorResponse(TErrorEntity error) {
            calls.add("error");
            this.error = error;
        }

        @Override
        public void onFinalizeResponse() {
            calls.add("finally");
        }
    }

    @Before
    public void setUp() {
        TNetSdk.init(RuntimeEnvironment.getApplication());
        rule.server.register("test", "list", req -> {
            List<JsonObject> rows = new ArrayList<>();
            for (int i = 1; i <= 5; i++) {
                JsonObject row = new JsonObject();
                row.addProperty("id", i);
                // Each name is the request's prefix parameter followed by the row number, for
                // example item4 for row 4.
                row.addProperty("name", req.param("prefix") + i);
                rows.add(row);
            }
            // Two rows per page: for page 2 of five rows this returns ids 3 and 4 with a total of
            // 5.
            return StubServer.page(rows, req.intParam("page", 1), 2);
        });
        rule.server.register("test", "fail", req -> {
            throw new StubServer.ApiException(10007, "请重新登录");
        });
    }

    private <T> Recorder<T> post(String action, Map<String, String> extra, TypeToken<TBaseResult<T>> type) {
        // Copies extra so the caller's map is untouched; model and action are put after the copy,
        // so they override any same keys in extra.
        Map<String, String> params = new HashMap<>(extra);
        params.put("model", "test");
        params.put("action", action);
        Recorder<T> recorder = new Recorder<>();
        // The TypeToken's Type keeps the generic argument, such as List<Item>, which erasure would
        // otherwise drop.
        TNetSdk.getInstance().addRequest(new TBaseVolleyRequest<T>(params, type.getType(), recorder));
        // Waits on finally because it comes after either response or error.
        ServerRule.idleUntil(() -> recorder.calls.contains("finally"));
        return recorder;
    }

    @Test
    public void parsesTheEnvelopeIntoData() {
        Map<String, String> params = new HashMap<>();
        params.put("prefix", "item");
        params.put("page", "2");
        Recorder<List<Item>> r = post("list", params, new TypeToken<TBaseResult<List<Item>>>() {});

        assertEquals(List.of("response", "finally"), r.calls);
        assertEquals(5, r.result.getAllRow());
        assertEquals(2, r.result.getData().size());
        assertEquals(3, r.result.getData().get(0).id);
        assertEquals("item4", r.result.getData().get(1).name);
    }

    @Test
    public void deliversTheServersErrorMessageAndCode() {
        Recorder<Object> r = post("fail", new HashMap<>(), new TypeToken<TBaseResult<Object>>() {});

        assertEquals(List.of("error", "finally"), r.calls);
        assertNull(r.result);
        assertEquals(10007, r.error.getErrorCode());
        assertEquals("请重新登录", r.error.getErrorMsg());
    }

    @Test
    public void unknownActionIsAnError() {
        Recorder<Object> r = post("nothing", new HashMap<>(), new TypeToken<TBaseResult<Object>>() {});

        assertEquals(List.of("error", "finally"), r.calls);
        // An action with no registered handler comes back as an error with code 404.
        assertEquals(404, r.error.getErrorCode());
    }
}
