/*
 * Opens a page of the rental service in an in-app WebView and adds at most one toolbar action,
 * whose label comes from the intent. Choosing any menu item ends the activity.
 */
package de.galsator.endiosone.oneWidgetBikeRenting.core;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import de.galsator.endiosone.foundation.views.OneToolbar;
import de.galsator.endiosone.oneWidgetBikeRenting.R;

/**
 * Shows a page of the rental service (extra "url"); the action labelled with the extra "contentItem" closes it.
 */
public class OneWidgetBikeRentingWebViewActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.one_widget_bike_renting_activity_webview);
        OneToolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        WebView webView = findViewById(R.id.webView);
        // Links open in this view, not in a browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        String contentItem = getIntent().getStringExtra("contentItem");
        // Without the "contentItem" extra, the menu stays empty.
        if (contentItem != null) {
            // Always shown in the toolbar rather than in the overflow menu.
            menu.add(contentItem).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every item ends the activity, since this is the only action added and up navigation is
        // not enabled here.
        finish();
        return true;
    }
}
