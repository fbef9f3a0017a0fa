/*
 * Checks RxProductApi as RxProductApiFactory builds it, against a MockWebServer whose base path is
 * /api/. Each test queues a body with answer, which subscribes and blocks for the first value. It
 * then compares the decoded result with the exact request line and body that were sent. Together
 * the tests cover path and query parameters, JSON bodies, raw ResponseBody results, nothing being
 * sent before subscription, and HTTP errors.
 */
package com.ixdelin.mobile.module.product.api;

import static org.junit.Assert.assertEquals;

import com.ixdelin.mobile.module.product.models.FreightPost;
import com.ixdelin.mobile.module.product.models.ReqArea;

import io.reactivex.Flowable;

import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Test;

import retrofit2.HttpException;

/**
 * One call of each job of RxProductApi, on the service as the app builds it: building it checks
 * all of its calls.
 */
public class RxProductApiTest {

    /**
     * A page of two empty rows; the tests only count its results.
     */
    private static final String PAGE_OF_TWO = "{\"results\":[{},{}]}";

    private final MockWebServer server = new MockWebServer();
    /**
     * Built with validateEagerly, so a malformed method anywhere in the interface fails creation
     * and with it every test.
     */
    private final RxProductApi api = RxProductApiFactory.create(server.url("/api/").toString());

    @After
    public void tearDown() throws Exception
    {
        server.shutdown();
    }

    /**
     * Subscribing is what sends the request, so the response must be queued before blockingFirst
     * waits for the first emitted value.
     */
    private <T> T answer(String body, Flowable<T> call)
    {
        server.enqueue(new MockResponse().setBody(body));
        return call.blockingFirst();
    }

    /**
     * The expected line gets " HTTP/1.1" appended; a call with no body must record an empty
     * string.
     */
    private void assertRequest(String requestLine, String body) throws InterruptedException
    {
        RecordedRequest request = server.takeRequest();
        assertEquals(requestLine + " HTTP/1.1", request.getRequestLine());
        assertEquals(body, request.getBody().readUtf8());
    }

    private static RequestBody json(String body)
    {
        // The body passes through unchanged, as the members and vouchers tests show.
        return RequestBody.create(MediaType.get("application/json"), body);
    }

    @Test
    public void products() throws Exception
    {
        // The where value "%7B%7D" appears unchanged in the path, so it is not encoded a second
        // time.
        assertEquals(2, answer(PAGE_OF_TWO, api.getProductList("%7B%7D", 5)).getResults().size());
        assertRequest("GET /api/products/client?where=%7B%7D&limit=5", "");
    }

    @Test
    public void homeAreas() throws Exception
    {
        // Each result element is read as a JSON object. ReqArea has no fields, so its list is sent
        // as [{}].
        assertEquals("A", answer("[{\"name\":\"A\"}]", api.getHomeAreaList(Collections.singletonList(new ReqArea()))).get(0).get("name").getAsString());
        assertRequest("PUT /api/home/recommendArea/findRecommendAreaClient", "[{}]");
    }

    @Test
    public void categories() throws Exception
    {
        assertEquals(2, answer(PAGE_OF_TWO, api.getSecondCategoryList(3, "%7B%7D", 0, 10, 6, "index")).getResults().size());
        assertRequest("GET /api/category/3/secondary?where=%7B%7D&skip=0&limit=10&productNum=6&order=index", "");
    }

    @Test
    public void favourites() throws Exception
    {
        assertEquals("ok", answer("ok", api.deleteFavor("m1", "a/b")).string());
        // The slash in "a/b" is sent as %2F, keeping it inside one path segment.
        assertRequest("DELETE /api/mems/m1/favor/a%2Fb", "");
    }

    @Test
    public void comments() throws Exception
    {
        assertEquals("7", answer("7", api.getCommentNum("p1", 2)).string());
        assertRequest("GET /api/products/p1/comment/2", "");
    }

    @Test
    public void cartSendsNothingUntilSubscribed() throws Exception
    {
        Flowable<okhttp3.ResponseBody> call = api.deleteCartProducts(Arrays.asList("c1", "c2"));
        // Building the Flowable alone must not reach the server.
        assertEquals(0, server.getRequestCount());
        assertEquals("ok", answer("ok", call).string());
        assertRequest("POST /api/shopCart/delete/client", "[\"c1\",\"c2\"]");
    }

    @Test
    public void freight() throws Exception
    {
        assertEquals("12.5", answer("12.5", api.calcFee(new FreightPost())).string());
        // FreightPost has no fields, so Gson sends {}.
        assertRequest("POST /api/freight/template/calc_fee", "{}");
    }

    @Test
    public void deliveryPoints() throws Exception
    {
        assertEquals(2, answer(PAGE_OF_TWO, api.getDeliveryPointList(0, 10, "addr1", "%7B%7D", "-createdAt")).getResults().size());
        assertRequest("GET /api/deliveryPoint/client?skip=0&limit=10&addressId=addr1&where=%7B%7D&order=-createdAt", "");
    }

    @Test
    public void members() throws Exception
    {
        assertEquals("sent", answer("sent", api.sendSms(json("{\"phone\":\"13800000000\"}"))).string());
        assertRequest("POST /api/mems/sendSms", "{\"phone\":\"13800000000\"}");
    }

    @Test
    public void groupRuleIsUnderTheHostRoot() throws Exception
    {
        answer("{}", api.getGroupRule("p1"));
        // There is no /api/ prefix here: a Retrofit path beginning with "/" resolves against the
        // host root, not the base path.
        assertRequest("GET /products/group/p1/rule", "");
    }

    @Test
    public void orders() throws Exception
    {
        assertEquals("ok", answer("ok", api.updateOrderStatus("m1", "o1", 3)).string());
        assertRequest("PUT /api/mems/m1/orders/o1/3", "");
    }

    @Test
    public void promotions() throws Exception
    {
        assertEquals(2, answer("[{},{}]", api.getPackageProductsList("p1", 3)).size());
        assertRequest("GET /api/product/marketing/activityPackageChildren/p1/3/client", "");
    }

    @Test
    public void vouchers() throws Exception
    {
        assertEquals(2, answer(PAGE_OF_TWO, api.getVoucherListForPay(json("{\"total\":99}"))).getResults().size());
        assertRequest("POST /api/voucher/findMemberVoucherForPayNew", "{\"total\":99}");
    }

    @Test
    public void anHttpErrorReachesTheSubscriberAsAnError()
    {
        server.enqueue(new MockResponse().setResponseCode(500));
        // A 500 reaches the subscriber as an HttpException, with no value emitted; awaitDone
        // bounds the wait at 5 seconds.
        api.getProduct("p1").test().awaitDone(5, TimeUnit.SECONDS).assertNoValues().assertError(HttpException.class);
    }
}
