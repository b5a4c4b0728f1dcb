/*
 * Builds a toolbar that holds its own search field and passes query text events on to whatever
 * listener is set.
 */
package game.ducky.com.slideimagepuzzle.view.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;

/**
 * A toolbar holding a search field; the typed text goes to the query listener.
 */
public class SearchToolbar extends Toolbar {
    private SearchView searchView;

    public SearchToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        searchView = new SearchView(context);
        // Keeps the field open as a text box rather than collapsed to an icon.
        searchView.setIconifiedByDefault(false);
        addView(searchView);
    }

    public void setOnQueryTextListener(SearchView.OnQueryTextListener listener) {
        searchView.setOnQueryTextListener(listener);
    }
}
