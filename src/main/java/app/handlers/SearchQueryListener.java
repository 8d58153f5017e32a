package app.handlers;

import androidx.appcompat.widget.SearchView;

import com.quasatix.matka.activityclass.DisawarActivity;

/**
 * Kind 2 filters DisawarActivity's market list by name as the search text changes.
 */
public final class SearchQueryListener implements SearchView.OnQueryTextListener {
    public final DisawarActivity activity;
    public final DisawarActivity context;
    public final int kind;

    public SearchQueryListener(DisawarActivity activity, DisawarActivity context, int kind) {
        this.activity = activity;
        this.context = context;
        this.kind = kind;
    }

    @Override
    public final boolean onQueryTextSubmit(String query) {
        return false;
    }

    @Override
    public final boolean onQueryTextChange(String query) {
        DisawarActivity.filterGames(activity, query == null ? "" : query, context);
        return true;
    }
}
