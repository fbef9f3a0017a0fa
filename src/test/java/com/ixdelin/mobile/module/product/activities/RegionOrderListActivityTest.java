/*
 * Robolectric tests of RegionOrderListActivity against a MockWebServer on the port of the app's
 * base URL, so the app's own client reaches it. Each test queues canned pages with answer and
 * opens the activity with open. It then pumps the main looper with waitUntil until the result
 * shows, because responses are posted there from OkHttp's threads. The checks cover request paths
 * (orderType, skip, limit, order), row texts, the empty text, the error toast, the toolbar and
 * recreation. list, text, open and waitUntil are also used by RegionOrderListLauncher.
 */
package com.ixdelin.mobile.module.product.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toolbar;

import com.ixdelin.mobile.module.product.R;

import java.net.URI;
import java.time.Duration;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RegionOrderListActivityTest {

    /**
     * The request path up to the percent-encoded orderType value. Tests append the number, the
     * encoded closing brace and the paging query.
     */
    private static final String FIRST_PAGE_OF_TYPE = "/region/agent/client?where=%7B%22orderType%22%3A";

    /**
     * JUnit makes a new test instance for each test, so each test gets a fresh server and a fresh
     * response queue.
     */
    private final MockWebServer server = new MockWebServer();

    @Before
    public void setUp() throws Exception
    {
        // The app builds its client from this resource, so listening on that port is how its
        // requests reach the mock.
        server.start(URI.create(RuntimeEnvironment.getApplication().getString(R.string.product_api_base_url)).getPort());
    }

    @After
    public void tearDown() throws Exception
    {
        // Frees the port before the next test binds it again.
        server.shutdown();
    }

    /** Runs the main looper until the condition holds, failing after a few seconds. */
    static void waitUntil(BooleanSupplier condition) throws InterruptedException
    {
        // Up to 200 rounds of 25 ms real sleep, letting OkHttp threads finish, and 25 ms of looper
        // time, running the posted callbacks: about 5 seconds at most.
        for(int i = 0; i < 200 && !condition.getAsBoolean(); i++)
        {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
        }
        assertTrue(condition.getAsBoolean());
    }

    static ListView list(Activity activity)
    {
        // Expects the activity to hold a ListFragment in R.id.container.
        return ((ListFragment)((FragmentActivity)activity).getSupportFragmentManager().findFragmentById(R.id.container)).getListView();
    }

    static String text(View row, int id)
    {
        return ((TextView)row.findViewById(id)).getText().toString();
    }

    /**
     * Queues one response of count rows numbered from first. answer(0, 2) gives RA0 with amount
     * 0.5 and RA1 with amount 1.5. MockWebServer hands out queued responses in order, and count 0
     * gives an empty results array.
     */
    private void answer(int first, int count)
    {
        StringBuilder rows = new StringBuilder();
        for(int i = first; i < first + count; i++)
        {
            rows.append(i == first ? "" : ",").append("{\"orderNo\":\"RA").append(i).append("\",\"amount\":").append(i).append(".5}");
        }
        server.enqueue(new MockResponse().setBody("{\"results\":[" + rows + "]}"));
    }

    /**
     * A null orderType leaves the extra out, which tests the activity's default. setup() runs the
     * activity through to resumed and visible.
     */
    static ActivityController<RegionOrderListActivity> open(Integer orderType)
    {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RegionOrderListActivity.class);
        if(orderType != null)
        {
            intent.putExtra("orderType", orderType);
        }
        return Robolectric.buildActivity(RegionOrderListActivity.class, intent).setup();
    }

    private void scrollToEnd(ListView list)
    {
        // Selecting the last row, then idling, lets layout run so that onScroll sees the last row
        // on screen.
        list.setSelection(list.getCount() - 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
    }

    @Test
    public void opensOnItsOrderTypeAndShowsTheAnsweredRows() throws Exception
    {
        answer(0, 2);
        ListView list = list(open(200).get());
        // takeRequest blocks until the first request arrives. The first page asks for skip=0 with
        // the page size of 20.
        assertEquals(FIRST_PAGE_OF_TYPE + "200%7D&skip=0&limit=20&order=-createdAt", server.takeRequest().getPath());
        waitUntil(() -> list.getCount() == 2);
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("RA1", text(row, android.R.id.text1));
        // The amount 1 + .5 from answer shows as "1.5".
        assertEquals("1.5", text(row, android.R.id.text2));
    }

    @Test
    public void opensOnType100WithoutAnExtraAndSaysWhenThereAreNoOrders() throws Exception
    {
        answer(0, 0);
        ListView list = list(open(null).get());
        // With no extra, the request carries orderType 100.
        assertEquals(FIRST_PAGE_OF_TYPE + "100%7D&skip=0&limit=20&order=-createdAt", server.takeRequest().getPath());
        waitUntil(() -> list.getEmptyView() != null && list.getEmptyView().getVisibility() == View.VISIBLE);
        assertEquals("No orders", ((TextView)list.getEmptyView()).getText().toString());
    }

    @Test
    public void scrollingToTheEndLoadsPagesUntilAShortOne() throws Exception
    {
        answer(0, 20);
        answer(20, 1);
        ListView list = list(open(100).get());
        waitUntil(() -> list.getCount() == 20);
        // Showing the first page alone must not start the second one.
        assertEquals(1, server.getRequestCount());
        scrollToEnd(list);
        waitUntil(() -> list.getCount() == 21);
        // Discards the first-page request so the next take returns the second.
        server.takeRequest();
        assertEquals(FIRST_PAGE_OF_TYPE + "100%7D&skip=20&limit=20&order=-createdAt", server.takeRequest().getPath());
        scrollToEnd(list);
        // The second page held 1 row, so it was short, and a further scroll must send nothing
        // within 200 ms.
        assertNull(server.takeRequest(200, TimeUnit.MILLISECONDS));
    }

    @Test
    public void aFailedPageShowsTheMessageAndKeepsTheRows() throws Exception
    {
        answer(0, 20);
        // The second page answers with HTTP 500.
        server.enqueue(new MockResponse().setResponseCode(500));
        ListView list = list(open(100).get());
        waitUntil(() -> list.getCount() == 20);
        scrollToEnd(list);
        waitUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Could not load orders", ShadowToast.getTextOfLatestToast());
        // The failure leaves the first page's 20 rows in place.
        assertEquals(20, list.getCount());
    }

    @Test
    public void theToolbarIsTitledAndItsNavigationButtonClosesTheScreen()
    {
        // Answers the activity's first load.
        answer(0, 0);
        assertToolbarTitledAndClosing(open(100).get());
    }

    private static void assertToolbarTitledAndClosing(RegionOrderListActivity activity)
    {
        // Clicks every ImageButton child of the toolbar, which includes its navigation button,
        // then expects the activity to be finishing.
        shadowOf(Looper.getMainLooper()).idle();
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        assertEquals("Region agent orders", toolbar.getTitle().toString());
        for(int i = 0; i < toolbar.getChildCount(); i++)
        {
            if(toolbar.getChildAt(i) instanceof ImageButton)
            {
                toolbar.getChildAt(i).performClick();
            }
        }
        assertTrue(activity.isFinishing());
    }

    @Test
    public void recreatingKeepsOneFragmentInTheContainerAndTheToolbar()
    {
        // Two empty pages, because the original activity and the recreated one each load once.
        answer(0, 0);
        answer(0, 0);
        ActivityController<RegionOrderListActivity> controller = open(100).recreate();
        // A single child in the container shows that recreation did not add a second fragment.
        assertEquals(1, ((ViewGroup)controller.get().findViewById(R.id.container)).getChildCount());
        assertToolbarTitledAndClosing(controller.get());
    }
}
