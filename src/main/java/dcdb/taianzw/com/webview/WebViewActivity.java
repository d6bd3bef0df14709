/*
 * Opens the url extra in an X5 WebView with JavaScript on, titled by the title extra. Links
 * containing Constant.PRE are not loaded. Instead their code and data parameters go to
 * WebViewH5Order, together with this activity and the web view.
 */
package dcdb.taianzw.com.webview;

import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.wusy.wusylibrary.base.BaseActivity;
import com.wusy.wusylibrary.view.TitleView;

import dcdb.taianzw.com.R;
import dcdb.taianzw.com.config.Constant;

import java.util.Map;

/**
 * 打开一个网页：标题栏带返回，protocol://链接交给WebViewH5Order
 */
public class WebViewActivity extends BaseActivity {
    private TitleView titleView;
    private X5WebView webView;

    @Override
    public int getContentViewId() {
        return R.layout.activity_webview;
    }

    @Override
    public void findView() {
        titleView = findViewById(R.id.titleview);
        webView = findViewById(R.id.webview);
    }

    @Override
    public void init() {
        titleView.setTitle(getIntent().getStringExtra("title")).showBackButton(true, this).build();
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets the web view load ordinary links itself.
                if (!url.contains(Constant.PRE))
                    return false;
                Map<String, String> dataMap = WebViewFragment2.getParamsMap(url, Constant.PRE);
                WebViewH5Order.parseCodeOrder(WebViewActivity.this, dataMap.get("code"), dataMap.get("data"), webView);
                // Returning true stops the web view from loading the order link.
                return true;
            }
        });
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
