package util;

import android.view.View;
import android.view.ViewGroup;

/** Lookups for hand-written view bindings. */
public final class ViewUtils {
    private ViewUtils() {
    }

    /** The first view with the id below root (root itself not included), or null. */
    public static View findChildViewById(View root, int id) {
        if (!(root instanceof ViewGroup)) {
            return null;
        }
        ViewGroup group = (ViewGroup) root;
        for (int i = 0; i < group.getChildCount(); i++) {
            View view = group.getChildAt(i).findViewById(id);
            if (view != null) {
                return view;
            }
        }
        return null;
    }
}
