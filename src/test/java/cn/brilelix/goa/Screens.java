package cn.brilelix.goa;

import static cn.brilelix.goa.TestSupport.waitFor;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.TextView;

import cn.brilelix.goa.desktop.DesktopActivity;

import java.util.ArrayList;

/**
 * Finds what a user sees: the pages of a drawer screen and views by their text.
 */
public class Screens {

    /** Selects a drawer item and waits for a page of the given class anywhere under its screen. */
    public static <T extends Fragment> T open(DesktopActivity desktop, int navId, Class<T> page) {
        desktop.onNavigationItemSelected(desktop.navigationView.getMenu().findItem(navId));
        // the screen shown before (a new desktop opens at the last drawer item) goes first
        desktop.getSupportFragmentManager().executePendingTransactions();
        // The one-element array lets the wait's lambda hand the found page out, since a captured
        // local must be effectively final.
        Object[] found = new Object[1];
        // Waiting for resumed, not just present, means the page's views exist by the time the
        // caller uses them.
        waitFor(() -> (found[0] = find(desktop.getSupportFragmentManager(), page)) != null
                && ((Fragment) found[0]).isResumed());
        return page.cast(found[0]);
    }

    static Fragment find(FragmentManager fm, Class<?> page) {
        for (Fragment f : fm.getFragments()) {
            if (page.isInstance(f)) return f;
            // The search goes depth first into child managers, but only under fragments that are
            // added.
            Fragment inner = f.isAdded() ? find(f.getChildFragmentManager(), page) : null;
            if (inner != null) return inner;
        }
        return null;
    }

    /** Waits for a TextView under root that shows exactly s. */
    public static TextView text(View root, String s) {
        TextView[] found = new TextView[1];
        waitFor(() -> {
            ArrayList<View> out = new ArrayList<>();
            root.findViewsWithText(out, s, View.FIND_VIEWS_WITH_TEXT);
            for (View v : out) {
                // findViewsWithText matches substrings and ignores case, so the exact text is
                // checked here. The last exact match wins.
                if (s.equals(((TextView) v).getText().toString())) found[0] = (TextView) v;
            }
            return found[0] != null;
        });
        return found[0];
    }
}
