/*
 * Hosts an X5 web page inside a fragment and bridges it to native code. Page navigations whose URL
 * contains the Constant.PRE marker are intercepted in shouldOverrideUrlLoading, split into
 * parameters by getParamsMap, and the code/data pair is passed to WebViewH5Order to run a native
 * action. The chrome client opens system pickers for file inputs and hands the picked Uri back
 * through a stored ValueCallback in onActivityResult. Back presses, from the host screen's
 * listener or from the web view's key listener, become message 1 on the shared handler, which
 * calls goBack; widgetInit can be run again to reapply settings and reload the page.
 */
package dcdb.taianzw.com.webview;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v4.util.ArrayMap;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.wusy.wusylibrary.base.BaseFragment;

import dcdb.taianzw.com.R;
import dcdb.taianzw.com.config.Constant;
import dcdb.taianzw.com.main.modle.MainDataUtil;
import dcdb.taianzw.com.main.modle.OnFresListener22;
import dcdb.taianzw.com.main.modle.OnFresListener3;
import dcdb.taianzw.com.main.view.MainView;

import java.util.Map;

public class WebViewFragment2 extends BaseFragment
{
    private X5WebView webView;
    private WebSettings webSettings;
    /**
     * Pending callback from the older openFileChooser overloads; answered once in onActivityResult
     * under FILECHOOSER_RESULTCODE, then cleared.
     */
    private ValueCallback<Uri> mUploadMessage;
    /**
     * Pending callback from onShowFileChooser; answered under REQUEST_SELECT_FILE on API 21 and
     * above, then cleared so a later chooser can start.
     */
    public ValueCallback<Uri[]> uploadMessage;
    private static final int FILECHOOSER_RESULTCODE = 2;
    private WebChromeClient.CustomViewCallback customViewCallback;
    protected static final FrameLayout.LayoutParams COVER_SCREEN_PARAMS=new FrameLayout.LayoutParams(
           ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
    private FrameLayout fullscreenContainer;
    /**
     * Marker substring that identifies native command URLs; set from Constant.PRE in init before
     * any page loads.
     */
    private String pre = "";
    private String url = "";
    private View customView;

    @Override
    public void findView(View view)
    {
        webView = view.findViewById(R.id.webview);
    }

    @Override
    public void onHiddenChanged(boolean hidden)
    {
        super.onHiddenChanged(hidden);
        // Stored inverted: hide is true while the fragment is shown, and onFresListener3 only acts
        // on back presses in that state.
        hide = !hidden;
    }


    @Override
    public void init()
    {
        // The fragment arguments must carry "url"; it is read before widgetInit because loadUrl
        // uses it.
        url = getArguments().getString("url");
        pre = Constant.PRE;
        widgetInit();

        /*****************主界面点击监听************/
        registerListeners();
    }

    protected void registerListeners()
    {
        /***监听有没有显示此界面，如果有显示，在点击"back键"时，对此界面进行处理**/
        MainView.setOnFresListener3(onFresListener3);
        /***监听是否已经经过解订点击返回键操作，如果操作完成，更新界面**/
        MainDataUtil.setOnFresListener22(onFresListener22);
    }

    private void widgetInit()
    {
        webSettingsInit();
        // Registered as "callAnd", so the page reaches JsInteraction.webReload through that object
        // name.
        webView.addJavascriptInterface(new JsInteraction(), "callAnd");
        webView.loadUrl(url);
        showLogInfo("加载的url----" + url);
        webView.setWebViewClient(new WebViewClient()
        {
            @TargetApi(21)
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url)
            {
                showLogInfo("拦截到的url----" + url);
                // URLs without the marker return false so the WebView navigates to them normally.
                if(!url.contains(pre))
                    return false;

                // The marker URL is consumed rather than loaded; only its "code" and "data" values
                // are used, and the true return keeps the WebView from navigating.
                Map<String, String> dataMap = getParamsMap(url, pre);
                String code = dataMap.get("code");
                String data = dataMap.get("data");
                parseCode(code, data);
                return true;
            }
        });
        webView.setWebChromeClient(new com.tencent.smtt.sdk.WebChromeClient()
        {
            public void onProgressChanged(android.webkit.WebView webView, int i){}
            @Override
            public void onHideCustomView()
            {
                hideCustomView();
                // Leaving a fullscreen custom view always locks the activity back to portrait.
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }

            // Older file chooser hook: it keeps the callback and opens an image-only picker; the
            // result comes back in onActivityResult under request code 2.
            protected void openFileChooser(ValueCallback uploadFile, String acceptType)
            {
                mUploadMessage=uploadFile;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("image/*");
                startActivityForResult(Intent.createChooser(i,"File Browser"), WebViewFragment2.FILECHOOSER_RESULTCODE);
            }

            @TargetApi(21)
            public boolean onShowFileChooser(android.webkit.WebView webView,  ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams)
            {
                // An earlier callback that is still pending is answered with null so the page's
                // previous request finishes before the new one takes its place.
                if (uploadMessage != null) {
                    uploadMessage.onReceiveValue(null);
                    uploadMessage = null;
                }

                uploadMessage = filePathCallback;

                Intent intent = fileChooserParams.createIntent();
                try {
                    startActivityForResult(intent, REQUEST_SELECT_FILE);
                } catch (ActivityNotFoundException e) {
                    uploadMessage = null;
                    Toast.makeText(getContext(), "Cannot Open File Chooser", Toast.LENGTH_LONG).show();
                    return false;
                }
                return true;

            }

            /**
             * 选择图片用于文件上传
             * @param uploadFile
             * @param acceptType
             * @param capture
             */
            protected void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType, String capture)
            {
                mUploadMessage=uploadFile;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("image/*");
                startActivityForResult(Intent.createChooser(i,"File Browser"), FILECHOOSER_RESULTCODE);

            }

            protected void openFileChooser(ValueCallback<Uri> uploadFile)
            {
                mUploadMessage=uploadFile;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("image/*");
                startActivityForResult(Intent.createChooser(i,"File Chooser"), FILECHOOSER_RESULTCODE);
            }
        });
    }

    /**
     * Only one custom view may exist at a time, and hideCustomView undoes these steps in reverse.
     */
    private void showCustomView(View view, WebChromeClient.CustomViewCallback callback)
    {
        // if a view already exists then immediately terminate the new one
        if (customView != null)
        {
            // The newcomer is declined through its own callback, so the page treats it as closed.
            callback.onCustomViewHidden();
            return;
        }


        customView = view;
        // The holder is added straight onto the window's decor view so it covers the whole
        // activity, with 80 px padding left and right.
        FrameLayout frameLayout = (FrameLayout) getActivity().getWindow().getDecorView();
        fullscreenContainer = new FullscreenHolder(getActivity());
        fullscreenContainer.addView(customView, COVER_SCREEN_PARAMS);
        frameLayout.addView(fullscreenContainer);
        frameLayout.setBackgroundColor(Color.TRANSPARENT);
        frameLayout.setPadding(80, 0, 80, 0);
        this.customView = view;
        setStatusBarVisibility(false);
        // Kept so hideCustomView can tell the page the view was closed.
        customViewCallback = callback;
    }

    private void hideCustomView()
    {
        // Returns early when nothing is shown, which also keeps customViewCallback from being used
        // while null.
        if (customView == null)
            return;
        // Hide the custom view.
        webView.setVisibility(View.VISIBLE);
        setStatusBarVisibility(true);
        FrameLayout frameLayout = (FrameLayout) getActivity().getWindow().getDecorView();
        frameLayout.setPadding(0,0,0,0);
        frameLayout.removeView(fullscreenContainer);
        fullscreenContainer = null;
        customView = null;
        // The page is told only after the container has been removed and the fields cleared.
        customViewCallback.onCustomViewHidden();
        // Show the content view.
        webView.setVisibility(View.VISIBLE);
    }

    private void setStatusBarVisibility(boolean visible)
    {
        // setFlags uses FLAG_FULLSCREEN as the mask, so flag 0 clears fullscreen (status bar
        // shown) and FLAG_FULLSCREEN sets it (status bar hidden).
        int flag = visible ? 0 : WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getActivity().getWindow().setFlags(flag, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
/**
 * 监听是否显示界面（"跳到下一个界面"，“不显示界面”）
 */
boolean hide = false;
OnFresListener3 onFresListener3 = new OnFresListener3()
{
    @Override
    public boolean callback()
    {
        if(hide)
        {
            if (webView.canGoBack())
            {
                // Returning true tells the host the back press was consumed; the actual goBack
                // runs later through the handler.
                handler.sendEmptyMessage(1);
                return true;
            }
            return false;
        }else
        {
            return false;
        }
    }
};

    /**
     * 监听是否已经经过解订点击返回键操作，如果操作完成，更新界面
     */
    OnFresListener22 onFresListener22 = new OnFresListener22()
    {
        @Override
        public void callback()
        {
            // Re-runs the whole setup, which reapplies settings and the JS interface, replaces
            // both clients and reloads url.
            widgetInit();
        }
    };
    /**
     * 检测点击"返回键"，是否处理
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // Message 1 is the only one handled; every back request in this class is sent as 1.
            if (msg.what == 1)
                webView.goBack();
        }
    };

    private void webSettingsInit()
    {
        webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        //will support zoom
        webSettings.setSupportZoom(true);
        //缩放控件
        //will show zoommanager control while zoom
        webSettings.setBuiltInZoomControls(true);
        //显示缩放控件
        webSettings.setDisplayZoomControls(true);
        // 设置可以访问文件
        webSettings.setAllowFileAccess(true);
        //是否保存表单数据
        webSettings.setSaveFormData(true);
        //是否保存密码
        webSettings.setSavePassword(true);

        //缩放至屏幕的大小
        webSettings.setLoadWithOverviewMode(true);
        // 文字缩放比例为100%
        webSettings. setTextZoom(100);
        //就是这个属性，设置是否使用广视角，如果不使用会有些js错乱或者页面渲染不出来
        webSettings.setUseWideViewPort(true);
        //自适应屏幕
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);

        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        // No HTTP cache is used, so every load fetches the page again even with app cache and DOM
        // storage enabled.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setDomStorageEnabled(true);
        // 1024 * 1024 * 8 = 8,388,608 bytes, an 8 MB app cache stored in the app's cache
        // directory.
        webSettings.setAppCacheMaxSize(1024 * 1024 * 8);
        String appCachePath = getContext().getCacheDir().getAbsolutePath();
        webSettings.setAppCachePath(appCachePath);
        webSettings.setDatabaseEnabled(true);
        webSettings.setAppCacheEnabled(true);

        // Images load automatically from API 19; below that automatic image loading is turned off.
        if (Build.VERSION.SDK_INT>=19)
        {
            webSettings.setLoadsImagesAutomatically(true);
        }
        else
        {
            webSettings.setLoadsImagesAutomatically(false);
        }
        if (Build.VERSION.SDK_INT <19)
        {
            // A database path is set only below API 19, using the app's private databases folder.
            webSettings.setDatabasePath("/data/data/"+webView.getContext().getPackageName()+"/databases/");
        }
        webView.setOnKeyListener(new View.OnKeyListener()
        {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event)
            {
                // Only ACTION_DOWN is handled, so each press triggers one goBack; at the first
                // page the key passes on to the activity.
                if (event.getAction() == KeyEvent.ACTION_DOWN)
                {
                    if (keyCode==KeyEvent.KEYCODE_BACK&&webView.canGoBack())
                    {
                        handler.sendEmptyMessage(1);
                        return true;
                    }
                }
                return false;
            }
        });
    }

    public static final int REQUEST_SELECT_FILE = 100;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent)
    {
        // The SDK level decides which request code and callback are used: on API 21 and above only
        // REQUEST_SELECT_FILE (100) with uploadMessage, below it only FILECHOOSER_RESULTCODE (2)
        // with mUploadMessage.
        if (Build.VERSION.SDK_INT >= 21)
        {
            if (requestCode == REQUEST_SELECT_FILE)
            {
                if (uploadMessage == null)
                    return;
                // parseResult turns the result code and intent into a Uri array; callbacks get
                // null on cancel, so the page is always answered.
                uploadMessage.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, intent));
                uploadMessage = null;
            }
        }
        else
        {
            if (requestCode == FILECHOOSER_RESULTCODE)
            {
                if (null == mUploadMessage) {
                    return;
                }
                // A cancelled pick or an empty intent yields null, which still completes the
                // page's pending file request.
                Uri result = intent == null || resultCode != Activity.RESULT_OK ? null : intent.getData();

                mUploadMessage.onReceiveValue(result);
                mUploadMessage = null;
            }
            else
                Toast.makeText(getContext(), "Failed to Upload Image", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Full-window white container for a custom view; onTouchEvent returns true so touches on it
     * never reach the views beneath.
     */
    static class FullscreenHolder extends FrameLayout
    {
        public FullscreenHolder(Context ctx)
        {
            super(ctx);
            setBackgroundColor(ctx.getResources().getColor(android.R.color.white));
        }

        @Override
        public boolean onTouchEvent(MotionEvent evt)
        {
            return true;
        }
    }

    /**
     * Splits the text after the marker into a lower-cased key map. The +1 skips one separator
     * after pre. Example with pre "P": "P?code=downFile&data=x=1&y" gives paramString
     * "code=downFile&data=x=1&y", so code is "downFile", data is "x=1&y" and y is "". A missing
     * marker gives an empty map.
     */
    static Map<String, String> getParamsMap(String url, String pre)
    {
        ArrayMap<String, String> paramsMap = new ArrayMap<>();
        if (url.contains(pre))
        {
            String paramString = url.substring(url.indexOf(pre)+pre.length()+1);
            String[] params = paramString.split("&");
            for(String param:params)
            {
                // The data value may hold "=" and "&", so it is cut from the whole string instead
                // of from this piece: it takes everything after "data=", including later
                // parameters.
                if(param.toLowerCase().startsWith("data="))
                {
                    // Putting "&" in front lets the search match data at the start too; "&data="
                    // is six characters, but the extra leading character makes +5 land just after
                    // "=". In the example the match is at 14, so the value starts at 19.
                    String data = paramString.substring(("&"+paramString).toLowerCase().indexOf("&data=")+5);
                    paramsMap.put("data",data);
                    continue;
                }

                String[] str = param.split("=");
                String value = "";
                if(str.length>1)
                    value = str[1];
                // A piece without "=" maps to an empty value, and for a piece like "a=b=c" only
                // "b" is kept.
                paramsMap.put(str[0].toLowerCase(),value);
            }
        }

        return paramsMap;
    }

    private void parseCode(String code,String data)
    {
        // Dispatch needs the hosting activity, because the commands start activities, finish it or
        // show dialogs on it.
        WebViewH5Order.parseCodeOrder(getActivity(),code,data,webView);
    }

    @Override
    public int getContentViewId() {
        return R.layout.fragement_webview;
    }

    public class JsInteraction
    {
        /**
         * Called by the page on the JavaBridge thread; both steps go through the handler so they
         * run on its thread in order: first goBack (message 1), then widgetInit reloads url.
         */
        @JavascriptInterface
        public void webReload()
        {
            Log.i("1111111",url);
            handler.sendEmptyMessage(1);
            //页面脚本在JavaBridge线程调用，网页控件只能在主线程使用
            handler.post(new Runnable() {
                @Override
                public void run() {
                    widgetInit();
                }
            });
        }
    }
}
