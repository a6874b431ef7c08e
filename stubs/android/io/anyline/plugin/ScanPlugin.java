// Stand-in for the scan plugins of the Anyline scanning SDK (not served): the recogniser a scan view plugin runs,
// named by its id.
package io.anyline.plugin;

import android.content.Context;

public abstract class ScanPlugin {
    private final String id;

    protected ScanPlugin(Context context, String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
