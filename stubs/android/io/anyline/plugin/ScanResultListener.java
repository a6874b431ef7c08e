// Stand-in for io.anyline.plugin.ScanResultListener of the Anyline scanning SDK (not served): receives a plugin's
// results.
package io.anyline.plugin;

public interface ScanResultListener<T> {
    void onResult(T result);
}
