/*
 * Exercises TDesignerAPI list and search calls against the ServerRule server, reusing
 * TCaseAPITest.Result to capture each answer. The designers helper runs one getDesignerData
 * request per call, so a single params map can be changed and queried again. The filter test
 * builds its queries cumulatively on that map. The other tests check designer sub-lists, the trade
 * summary and each search endpoint by keyword.
 */
package com.lorvelia.design.netsdk.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.lorvelia.design.netsdk.TNetSdk;
import com.lorvelia.design.netsdk.api.TCaseAPITest.Result;
import com.lorvelia.design.netsdk.entity.designerbean.TDesigner;
import com.lorvelia.design.netsdk.entity.designerbean.TDesignerBolg;
import com.lorvelia.design.netsdk.entity.designerbean.TDesignerCase;
import com.lorvelia.design.netsdk.entity.designerbean.TDesignerTradeComment;
import com.lorvelia.design.netsdk.entity.designerbean.TDesignerTradeList;
import com.lorvelia.design.netsdk.entity.designerbean.TSearchAsk;
import com.lorvelia.design.netsdk.entity.picbean.TPicData;
import com.lorvelia.testing.ServerRule;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class TDesignerAPITest {
    @Rule
    public ServerRule rule = new ServerRule();

    @Before
    public void setUp() {
        TNetSdk.init(RuntimeEnvironment.getApplication());
    }

    /**
     * Each call makes a new Result, so an earlier answer never leaks into a later query; it
     * returns only the data list of a successful answer.
     */
    private List<TDesigner> designers(Map<String, String> params) {
        Result<List<TDesigner>> r = new Result<>();
        TDesignerAPI.getDesignerData(params, r);
        return r.await().result.getData();
    }

    @Test
    public void designerListFiltersByPlaceAndSpaceAndSorts() {
        // The map keeps every key across the queries below, so each query inherits the page, place
        // and sort values set earlier unless they are overwritten.
        Map<String, String> params = new HashMap<>();
        params.put("page", "1");
        params.put("shen", "北京");
        params.put("city", "0");
        // With city at "0" only the province filter applies, leaving two designers.
        assertEquals(2, designers(params).size());
        // A picked city wins over the province kept in the params.
        params.put("city", "杭州");
        List<TDesigner> hz = designers(params);
        assertEquals(1, hz.size());
        assertEquals(103, hz.get(0).uid);
        assertEquals(2, hz.get(0).caseImages.size());

        // Both place filters go back to "0", so only the space filter and the sort apply to this
        // query.
        params.put("city", "0");
        params.put("shen", "0");
        params.put("space", "客厅");
        params.put("orderBy", "1");
        List<TDesigner> sorted = designers(params);
        assertEquals(3, sorted.size());
        assertEquals(102, sorted.get(0).uid);
        assertEquals(104, sorted.get(2).uid);
        // Page 2 of the same sorted, filtered query is empty, so all three matches sat on page 1.
        params.put("page", "2");
        assertTrue(designers(params).isEmpty());
    }

    @Test
    public void designerPagesListTheirOwnRows() {
        Result<List<TDesignerCase>> cases = new Result<>();
        // uid and page go as strings here, while the search calls below take the page as an int.
        TDesignerAPI.getDesignerCaseData("101", "1", cases);
        assertEquals(3, cases.await().result.getData().size());
        assertTrue(cases.result.getData().get(0).facePic.endsWith("u101.png"));

        Result<List<TDesignerBolg>> blogs = new Result<>();
        TDesignerAPI.getDesignerBlogData("101", "1", blogs);
        assertEquals("客厅灯光布置", blogs.await().result.getData().get(0).title);

        Result<List<TDesignerTradeList>> trades = new Result<>();
        TDesignerAPI.getDesignertradeList("102", "1", trades);
        assertEquals("已签单", trades.await().result.getData().get(0).statusCN);

        Result<TDesignerTradeComment> summary = new Result<>();
        TDesignerAPI.getDesignerTradeComment("101", summary);
        TDesignerTradeComment c = summary.await().result.getData();
        assertEquals(2, c.tradeNum);
        assertEquals(1, c.qiandanNum);
        assertEquals(2, c.appraiseNum);
        assertEquals("50%", c.haopinglv);
        assertEquals(2, c.commentList.get(0).credits);

        // An empty uid ends in an error, unlike a keyword without matches, which yields a
        // successful empty list below.
        Result<List<TDesignerBolg>> noUid = new Result<>();
        TDesignerAPI.getDesignerBlogData("", "1", noUid);
        assertNotNull(noUid.await().error);
    }

    @Test
    public void searchMatchesKeyword() {
        Result<List<TDesignerCase>> found = new Result<>();
        TDesignerAPI.getSearchcases("北欧", 1, found);
        assertEquals(3, found.await().result.getData().size());

        Result<List<TDesignerCase>> none = new Result<>();
        TDesignerAPI.getSearchcases("地中海", 1, none);
        assertTrue(none.await().result.getData().isEmpty());

        Result<List<TDesigner>> designer = new Result<>();
        TDesignerAPI.getSearchdesigner("深圳", 1, designer);
        assertEquals("设计师5", designer.await().result.getData().get(0).nick);

        Result<List<TPicData>> pics = new Result<>();
        TDesignerAPI.getSearchimages("北欧", 1, pics);
        assertEquals(2, pics.await().result.getData().get(0).getId());

        Result<List<TSearchAsk>> asks = new Result<>();
        TDesignerAPI.getSearchask("墙漆", 1, asks);
        TSearchAsk ask = asks.await().result.getData().get(0);
        assertTrue(ask.title.contains("墙漆"));
        assertEquals(2, ask.comments);
    }
}
