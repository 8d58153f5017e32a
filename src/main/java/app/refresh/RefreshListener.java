package app.refresh;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/** SwipeRefreshLayout's refresh listener. */
public interface RefreshListener extends SwipeRefreshLayout.OnRefreshListener {
}
