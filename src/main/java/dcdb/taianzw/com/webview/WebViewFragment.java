/*
 * Service tab page: it keeps all of WebViewFragment2's page handling and only changes which
 * callbacks get registered, sending onFresListener3 to MainView and onFresListener22 to
 * MainDataUtil.
 */
package dcdb.taianzw.com.webview;

import dcdb.taianzw.com.main.modle.MainDataUtil;
import dcdb.taianzw.com.main.view.MainView;

/**
 * 服务页：与项目页相同，注册的是主界面的另一组监听
 */
public class WebViewFragment extends WebViewFragment2 {

    @Override
    protected void registerListeners() {
        MainView.setOnFresListener(onFresListener3::callback);
        MainDataUtil.setOnFresListener2(onFresListener22::callback);
    }
}
