/*
 * Opens RegionOrderListActivity against ShopBackend, an HTTP server on the base URL's port that is
 * fed from stubs/region-agent-orders.json. It waits for rows or an empty view, then prints the
 * toolbar title and each row's order number and amount. Finally it draws the window into
 * target/region-order-list.png. It reuses the open, list, text and waitUntil helpers of
 * RegionOrderListActivityTest.
 */
package com.ixdelin.mobile.module.product.activities;

import static com.ixdelin.mobile.module.product.activities.RegionOrderListActivityTest.list;
import static com.ixdelin.mobile.module.product.activities.RegionOrderListActivityTest.open;
import static com.ixdelin.mobile.module.product.activities.RegionOrderListActivityTest.text;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ListView;
import android.widget.Toolbar;

import backend.ShopBackend;

import com.ixdelin.mobile.module.product.R;
import com.sun.net.httpserver.HttpServer;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.URI;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start command: mvn -q test -Dtest=RegionOrderListLauncher [-DorderType=N]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RegionOrderListLauncher {

    @Test
    public void launch() throws Exception
    {
        Application application = RuntimeEnvironment.getApplication();
        // Only the port of the base URL is used; the server listens on localhost.
        int port = URI.create(application.getString(R.string.product_api_base_url)).getPort();
        HttpServer backend = ShopBackend.start(port, Paths.get("stubs/region-agent-orders.json"));
        try
        {
            String orderType = System.getProperty("orderType");
            // Without -DorderType no extra is sent, so the activity picks its default. A
            // non-numeric value makes Integer.valueOf throw NumberFormatException.
            RegionOrderListActivity activity = open(orderType == null ? null : Integer.valueOf(orderType)).get();
            ListView list = list(activity);
            // waitUntil fails after about five seconds if neither rows nor an empty view appear.
            RegionOrderListActivityTest.waitUntil(() -> list.getCount() > 0 || list.getEmptyView() != null);
            System.out.println(((Toolbar)activity.findViewById(R.id.toolbar)).getTitle());
            for(int i = 0; i < list.getCount(); i++)
            {
                View row = list.getAdapter().getView(i, null, list);
                System.out.println(text(row, android.R.id.text1) + "  " + text(row, android.R.id.text2));
            }
            // The class runs in GraphicsMode NATIVE, so drawing the decor view produces real
            // pixels for the PNG.
            View screen = activity.getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(bitmap));
            try (OutputStream out = new FileOutputStream("target/region-order-list.png"))
            {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        finally
        {
            // Stopped in finally, so the port is freed even when a step above fails; a delay of 0
            // does not wait for open exchanges.
            backend.stop(0);
        }
    }
}
