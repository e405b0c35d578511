/*
 * Subclass of SwipeRefreshLayout with only the XML-inflation constructor; its nested listener type
 * adds nothing to SwipeRefreshLayout.OnRefreshListener.
 */
package onliner.ir.talebian.woocommerce.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public class PullRefreshLayout extends SwipeRefreshLayout {

    public interface OnRefreshListener extends SwipeRefreshLayout.OnRefreshListener {
    }

    public PullRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
