/*
 * Shows a connection speed test page in a WebView below a back button set up by the base activity.
 * JavaScript, database and DOM storage are enabled before loading so the page's scripts and
 * storage work from the first load.
 */
package dorvirio.unlimited.proxymaster.superfastvpn.activity;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import dorvirio.unlimited.proxymaster.superfastvpn.R;
import dorvirio.unlimited.proxymaster.superfastvpn.ads.service.BaseActivity;

public class SpeedTestActivity extends BaseActivity {

    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_speedtest);

        webView = findViewById(R.id.wvSppedTest);
        setupBackButton();

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setDomStorageEnabled(true);
        webView.loadUrl("https://www.fusionconnect.com/speed-test-plus/");
    }

}
