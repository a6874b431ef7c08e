// Stand-in for io.anyline.view.ActivityUtil of the Anyline document-scanner UI (not served): finds the Activity
// behind a context.
package io.anyline.view;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

final class ActivityUtil {
    private ActivityUtil() {}

    /** The Activity the context is or wraps, or null. */
    static Activity getActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) return (Activity) context;
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
