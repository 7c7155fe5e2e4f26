/*
 * Tests TPicAPI listing, detail and group calls against the ServerRule server, and defines the
 * Result listener that TUpdateAPITest also uses. Unlike the other test Result classes, this one
 * waits for onFinalizeResponse rather than for a delivered value. A request that ends without
 * calling onResponse or onErrorResponse therefore still lets await return. The group test depends
 * on that for a repeated add, and its steps run in order: the group created first supplies the id
 * that every later add uses.
 */
package com.lorvelia.design.netsdk.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.lorvelia.design.netsdk.TNetSdk;
import com.lorvelia.design.netsdk.basenet.TBaseResult;
import com.lorvelia.design.netsdk.basenet.TErrorEntity;
import com.lorvelia.design.netsdk.basenet.TResponseListener;
import com.lorvelia.design.netsdk.entity.picbean.TPicCreateCol;
import com.lorvelia.design.netsdk.entity.picbean.TPicData;
import com.lorvelia.design.netsdk.entity.picbean.TPicDetailColList;
import com.lorvelia.design.netsdk.entity.picbean.TPicDetailData;
import com.lorvelia.testing.ServerRule;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TPicAPITest {
    @Rule
    public ServerRule rule = new ServerRule();

    /** Keeps what a request delivered once it is finished. */
    public static class Result<T> implements TResponseListener<T> {
        public TBaseResult<T> response;
        public TErrorEntity error;
        /**
         * Set only by onFinalizeResponse; response and error may both still be null when it turns
         * true.
         */
        boolean done;

        public void onResponse(TBaseResult<T> response) {
            this.response = response;
        }

        public void onErrorResponse(TErrorEntity error) {
            this.error = error;
        }

        public void onFinalizeResponse() {
            done = true;
        }

        public Result<T> await() {
            ServerRule.idleUntil(() -> done);
            return this;
        }
    }

    @Before
    public void setUp() {
        TNetSdk.init(RuntimeEnvironment.getApplication());
    }

    /**
     * Keeps the server's order, so the lists can be compared with List.of.
     */
    private static List<Integer> ids(List<TPicData> pics) {
        List<Integer> ids = new ArrayList<>();
        for (TPicData p : pics) {
            ids.add(p.getId());
        }
        return ids;
    }

    @Test
    public void listsPicturesByTypeAndFiltersInPages() {
        Result<List<TPicData>> page2 = new Result<>();
        TPicAPI.getPicData("home", "", "", 2, page2);
        // 30 rows in all; page 2 holds ten of them, ids 25 to 34.
        assertEquals(30, page2.await().response.getAllRow());
        assertEquals(List.of(25, 26, 27, 28, 29, 30, 31, 32, 33, 34), ids(page2.response.getData()));

        Result<List<TPicData>> livingRooms = new Result<>();
        // Filtering the same type by its second argument leaves three pictures; adding the third
        // argument at the next call cuts that to one.
        TPicAPI.getPicData("home", "1", "", 1, livingRooms);
        assertEquals(List.of(1, 5, 8), ids(livingRooms.await().response.getData()));

        Result<List<TPicData>> chinese = new Result<>();
        TPicAPI.getPicData("home", "1", "3", 1, chinese);
        assertEquals(List.of(8), ids(chinese.await().response.getData()));

        Result<List<TPicData>> offices = new Result<>();
        // The four-argument overload lists another type without the third filter.
        TPicAPI.getPicData("public", "11", 1, offices);
        assertEquals(List.of(9), ids(offices.await().response.getData()));
        assertTrue(offices.response.getData().get(0).getImgUrl().endsWith("/img/pic9.png"));
    }

    @Test
    public void detailHasDesignerCollectorsAndCase() {
        Result<TPicDetailData> r = new Result<>();
        TPicAPI.getPicDetail(1, r);
        TPicDetailData d = r.await().response.getData();
        assertEquals("现代简约客厅", d.getName());
        assertFalse(d.getComment().isEmpty());
        assertEquals(101, d.getMemberInfo().getUid());
        assertEquals(1, d.getColNum());
        assertEquals("客厅灵感", d.getColList().get(0).getName());
        assertEquals("现代简约两居室", d.getCaseData().getName());
        assertEquals(1, d.getCaseData().getKind());
        assertEquals("100-200元/㎡", d.getMemberInfo().getFeeRand());

        Result<TPicDetailData> missing = new Result<>();
        // An unknown id yields an error carrying the server's message instead of empty data.
        TPicAPI.getPicDetail(99, missing);
        assertEquals("图片不存在", missing.await().error.getErrorMsg());
    }

    @Test
    public void createsGroupsAndCollectsPictures() {
        Result<TPicCreateCol> empty = new Result<>();
        // A name of only spaces counts as empty.
        TPicAPI.createCol("3", "   ", empty);
        assertEquals("请输入图集名称", empty.await().error.getErrorMsg());
        Result<TPicCreateCol> tooLong = new Result<>();
        // The name has 21 characters, one over the limit of 20 given in the message checked below.
        TPicAPI.createCol("3", "一二三四五六七八九十一二三四五六七八九十一", tooLong);
        assertEquals("图集名称不能多于20个字哦", tooLong.await().error.getErrorMsg());
        Result<TPicCreateCol> anonymous = new Result<>();
        // An empty uid with an otherwise valid name is refused with code 10007.
        TPicAPI.createCol("", "客厅", anonymous);
        assertEquals(10007, anonymous.await().error.getErrorCode());

        Result<TPicCreateCol> created = new Result<>();
        TPicAPI.createCol("3", " 我的卧室 ", created);
        // Every later add uses this id, so the create must succeed first.
        int colId = created.await().response.getData().getColId();

        Result<TPicDetailColList> added = new Result<>();
        TPicAPI.addImage2Col("3", 2, colId, "我的卧室", added);
        assertEquals("我的卧室", added.await().response.getData().getName());
        assertEquals(colId, added.response.getData().getColId());
        Result<TPicDetailColList> again = new Result<>();
        TPicAPI.addImage2Col("3", 2, colId, "我的卧室", again);
        // The repeated add of picture 2 to the same group delivers no response; await still
        // returns because it waits on the finalize callback.
        assertNull(again.await().response);
        Result<TPicDetailColList> othersGroup = new Result<>();
        // User 3 adding to group 1 is refused, although a group with that id and name appears in
        // picture 1's detail.
        TPicAPI.addImage2Col("3", 2, 1, "客厅灵感", othersGroup);
        assertEquals("图集不存在", othersGroup.await().error.getErrorMsg());

        Result<TPicDetailData> detail = new Result<>();
        TPicAPI.getPicDetail(2, detail);
        assertEquals(2, detail.await().response.getData().getColNum());
    }
}
