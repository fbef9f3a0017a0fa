/*
 * Lists region agent orders for the orderType in its arguments, appending pages to one
 * ArrayAdapter. onActivityCreated builds the API client and adapter and requests the first page.
 * After that, onScroll requests each further page. The loading Disposable marks a request in
 * flight: it is set when a request starts, cleared in both callbacks, and disposed in
 * onDestroyView. Results are observed on the main looper so that the adapter and views are only
 * touched there.
 */
package com.ixdelin.mobile.module.product.fragments;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.ixdelin.mobile.module.common.models.MaxResponse;
import com.ixdelin.mobile.module.product.R;
import com.ixdelin.mobile.module.product.api.RxProductApi;
import com.ixdelin.mobile.module.product.api.RxProductApiFactory;
import com.ixdelin.mobile.module.product.models.RegionAgentOrder;

import io.reactivex.Scheduler;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

/**
 * Region agent orders of one orderType, newest first, a page at a time: the next page loads when
 * the list is scrolled to its last row and the last page came back full.
 */
public class RegionOrderListFragment extends ListFragment implements AbsListView.OnScrollListener {

    /**
     * Key of the order type in the fragment's arguments Bundle.
     */
    private static final String ARG_ORDER_TYPE = "orderType";
    /**
     * Used as the limit of each request and as the size that marks a page as full: a page of
     * exactly 20 rows allows another request, and any fewer ends paging.
     */
    private static final int PAGE_SIZE = 20;

    /**
     * Posts each task to a Handler on the main Looper. The factory delivers responses on OkHttp's
     * threads, and ArrayAdapter and the list must be updated on the main thread.
     */
    private final Scheduler mainThread = Schedulers.from(new Handler(Looper.getMainLooper())::post);
    private RxProductApi api;
    private ArrayAdapter<RegionAgentOrder> adapter;
    /**
     * Stays false until the first page arrives, so scrolling cannot request a second page before
     * the first one is known.
     */
    private boolean lastPageFull;
    /**
     * Non-null only while a request is in flight. onScroll fires often, and this marker keeps it
     * from starting a duplicate request.
     */
    private Disposable loading;

    /**
     * Keeps orderType in the arguments, which the framework restores when the fragment is
     * recreated.
     */
    public static RegionOrderListFragment newInstance(int orderType)
    {
        Bundle args = new Bundle();
        args.putInt(ARG_ORDER_TYPE, orderType);
        RegionOrderListFragment fragment = new RegionOrderListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        // The base URL comes from a string resource, and the tests serve their responses on that
        // URL's port.
        api = RxProductApiFactory.create(getString(R.string.product_api_base_url));
        // ArrayAdapter first fills text1 with toString(). getView then overwrites text1 with the
        // order number and text2 with the amount, so an amount of 1.5 shows as "1.5".
        adapter = new ArrayAdapter<RegionAgentOrder>(getActivity(), android.R.layout.simple_list_item_2, android.R.id.text1) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent)
            {
                View view = super.getView(position, convertView, parent);
                RegionAgentOrder order = getItem(position);
                ((TextView)view.findViewById(android.R.id.text1)).setText(order.getOrderNo());
                ((TextView)view.findViewById(android.R.id.text2)).setText(String.valueOf(order.getAmount()));
                return view;
            }
        };
        // The adapter must exist before loadPage, because loadPage reads the adapter's count as
        // the skip offset.
        setListAdapter(adapter);
        getListView().setOnScrollListener(this);
        loadPage();
    }

    private void loadPage()
    {
        // Builds the JSON {"orderType":N} and percent-encodes it. For 200, the request carries
        // %7B%22orderType%22%3A200%7D. Arguments without the key give 0.
        String where = Uri.encode("{\"orderType\":" + getArguments().getInt(ARG_ORDER_TYPE) + "}");
        // The skip value is the number of rows already shown, so after a full first page the next
        // request sends skip=20. The callbacks are posted to the main looper, so they cannot clear
        // this assignment before it is made.
        loading = api.getRegionAgentOrder(where, adapter.getCount(), PAGE_SIZE, "-createdAt")
                .observeOn(mainThread)
                .subscribe(new Consumer<MaxResponse<RegionAgentOrder>>() {
                    @Override
                    public void accept(MaxResponse<RegionAgentOrder> page)
                    {
                        // Cleared first, so that a later scroll to the end may request the next
                        // page.
                        loading = null;
                        List<RegionAgentOrder> rows = page.getResults();
                        // For example, 20 rows allows another page, while 1 row or 0 rows ends
                        // paging.
                        lastPageFull = rows.size() == PAGE_SIZE;
                        adapter.addAll(rows);
                        // The adapter can only be empty here when the first page came back with no
                        // rows.
                        if(adapter.isEmpty())
                        {
                            setEmptyText(getString(R.string.region_agent_order_list_empty));
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable error)
                    {
                        // lastPageFull keeps its value and the rows already shown stay. Scrolling
                        // to the end again therefore retries the same skip offset.
                        loading = null;
                        Toast.makeText(getActivity(), R.string.region_agent_order_list_error, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
    {
        // True once the last row is on screen: for example, first visible 15 plus 5 visible
        // reaches a total of 20.
        if(lastPageFull && loading == null && firstVisibleItem + visibleItemCount >= totalItemCount)
        {
            loadPage();
        }
    }

    /**
     * Paging is decided in onScroll alone.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState)
    {
    }

    @Override
    public void onDestroyView()
    {
        // Disposing drops the pending response, so neither callback runs after the view is gone.
        if(loading != null)
        {
            loading.dispose();
            loading = null;
        }
        super.onDestroyView();
    }
}
