/*
 * Tracks the adapter's item count between scroll events to tell when a requested page has arrived,
 * so at most one onLoadMore request is outstanding at a time.
 */
package onliner.ir.talebian.woocommerce.pageCategoryThree;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

// Calls onLoadMore once the list is scrolled to within visibleThreshold items of its end
public abstract class EndlessRecyclerViewScrollListener extends RecyclerView.OnScrollListener {
    private int visibleThreshold = 4;
    private int currentPage = 1;
    private int previousTotalItemCount = 0;
    /**
     * Starts as true, so nothing is requested until the first page, which the caller loads, raises
     * the item count above zero.
     */
    private boolean loading = true;
    private LinearLayoutManager mLayoutManager;

    public EndlessRecyclerViewScrollListener(LinearLayoutManager layoutManager) {
        this.mLayoutManager = layoutManager;
    }

    @Override
    public void onScrolled(RecyclerView view, int dx, int dy) {
        int totalItemCount = mLayoutManager.getItemCount();
        int lastVisibleItemPosition = mLayoutManager.findLastVisibleItemPosition();
        // A smaller count means the list was reset. Paging restarts at 1, and an empty list stays
        // in the loading state until items arrive.
        if (totalItemCount < previousTotalItemCount) {
            currentPage = 1;
            previousTotalItemCount = totalItemCount;
            loading = totalItemCount == 0;
        }
        // A count that has grown means the pending page arrived. If a page returns no items,
        // loading stays true and no further pages are requested.
        if (loading && totalItemCount > previousTotalItemCount) {
            loading = false;
            previousTotalItemCount = totalItemCount;
        }
        // For example, with 20 items and item 16 as the last visible one, 16 + 4 >= 20, so page 2
        // is requested.
        if (!loading && lastVisibleItemPosition + visibleThreshold >= totalItemCount) {
            currentPage++;
            onLoadMore(currentPage, totalItemCount, view);
            loading = true;
        }
    }

    public abstract void onLoadMore(int page, int totalItemsCount, RecyclerView view);
}
