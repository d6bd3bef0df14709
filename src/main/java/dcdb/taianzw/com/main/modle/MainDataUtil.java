/*
 * Builds the bottom navigation tabs for the main screen, one BottomSelectBean per tab with title,
 * icons, fragment and click listener. A single shared instance is kept through getInstance. Three
 * static listener slots let other code be told when the service, project or chat tabs are clicked.
 * getBottomSelectData replaces the cached list on each call and returns three tabs in the order
 * service, project, me, with service selected first. The service and project tabs load web pages
 * whose URLs are built from the token stored in shared preferences at the time of the call.
 */
package dcdb.taianzw.com.main.modle;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.wusy.wusylibrary.util.SharedPreferencesUtil;
import com.wusy.wusylibrary.view.bottomSelect.BottomSelectBean;
import com.wusy.wusylibrary.view.bottomSelect.BottomSelectView;

import dcdb.chat.activity.MainActivity;
import dcdb.taianzw.com.R;
import dcdb.taianzw.com.config.RequestUrl;
import dcdb.taianzw.com.contacts.view.ContacetsGovFragmentView;
import dcdb.taianzw.com.home.HomeView;
import dcdb.taianzw.com.login.bean.PersonBean;
import dcdb.taianzw.com.me.view.MeView;
import dcdb.taianzw.com.message.view.MessageView;
import dcdb.taianzw.com.util.MTAUtil;
import dcdb.taianzw.com.webview.WebViewFragment;
import dcdb.taianzw.com.webview.WebViewFragment2;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public class MainDataUtil {
    /**
     * Shared instance created lazily by getInstance. It keeps the Context passed on the first
     * call, and contexts passed on later calls are ignored.
     */
    private static MainDataUtil mainDataUtil;
    private List<BottomSelectBean> bottomSelectBeanList;
    private Context mC;
    /**
     * Static, so a registering fragment and the tab listeners built here need not hold references
     * to each other. A new registration replaces the previous one, and the click listeners read
     * the field at click time, not when the tabs are built.
     */
    public static OnFresListener2 onFresListener2;
    public static OnFresListener22 onFresListener22;
    public static OnFresDBListener onFresDBListener;

    public MainDataUtil(Context context) {
        this.mC = context;
    }
    /**
     * Synchronized so two threads calling it first at the same moment cannot create two instances.
     */
    public static synchronized MainDataUtil getInstance(Context context) {
        if (null == mainDataUtil){
            mainDataUtil = new MainDataUtil(context);
        }
        return mainDataUtil;
    }
    public static void setOnFresListener2(OnFresListener2 onFresListener2) {
        MainDataUtil.onFresListener2 = onFresListener2;
    }
    public static void setOnFresListener22(OnFresListener22 onFresListener22) {
        MainDataUtil.onFresListener22 = onFresListener22;
    }
    public static void setOnFresDBListener(OnFresDBListener onFresDBListener) {
        MainDataUtil.onFresDBListener = onFresDBListener;
    }
    public List<BottomSelectBean> getBottomSelectData(PersonBean personBean){
        // A fresh list and fresh fragments are made on every call, so each call yields new tab
        // objects rather than reusing earlier ones.
        bottomSelectBeanList = new ArrayList<>();
        BottomSelectBean bottomSelectBean ;
        //聊天页
        bottomSelectBean = new BottomSelectBean();
        bottomSelectBean.setSelect(false);
        bottomSelectBean.setTitle("聊天");
        bottomSelectBean.setNormalIcon(R.mipmap.main_message_normal);
        bottomSelectBean.setSelectIcon(R.mipmap.main_message_select);
        bottomSelectBean.setFragment(new MessageView());
        bottomSelectBean.setListener(new BottomSelectView.BottomSelectViewClickListener() {
            @Override
            public void clickListener() {
                if (onFresDBListener != null) {
                    onFresDBListener.callback();
                }
                // Starts the chat activity with the stored context; the registered DB listener, if
                // any, runs first.
                Intent intent = new Intent(mC, MainActivity.class);
                mC.startActivity(intent);
            }
        });


        MeView meView = new MeView();
        Bundle args = new Bundle();
        // Passes the signed-in person to the me fragment under the "PersonBean" key, so the bean
        // must be Parcelable.
        args.putParcelable("PersonBean", personBean);
        meView.setArguments(args);
        bottomSelectBean = new BottomSelectBean();
        bottomSelectBean.setSelect(false);
        bottomSelectBean.setTitle("我的");
        bottomSelectBean.setNormalIcon(R.mipmap.main_me_normal);
        bottomSelectBean.setSelectIcon(R.mipmap.main_me_select);
        bottomSelectBean.setFragment(meView);
        bottomSelectBean.setListener(new BottomSelectView.BottomSelectViewClickListener() {
            @Override
            public void clickListener() {
                // Records a "me" click event with empty properties.
                MTAUtil.getInstance().MATClickStatistics(mC,"me",new Properties());
            }
        });
        // Keeps this bean before the shared variable is reused for the next tab, so it can be
        // added to the list last.
        BottomSelectBean meBean = bottomSelectBean;

        bottomSelectBean = new BottomSelectBean();
        bottomSelectBean.setSelect(false);
        bottomSelectBean.setTitle("通讯录");
        bottomSelectBean.setNormalIcon(R.mipmap.main_contacts_normal);
        bottomSelectBean.setSelectIcon(R.mipmap.main_contacts_select);
        bottomSelectBean.setFragment(new ContacetsGovFragmentView());
        bottomSelectBean.setListener(new BottomSelectView.BottomSelectViewClickListener() {
            @Override
            public void clickListener() {
               MTAUtil.getInstance().MATClickStatistics(mC,"contacts",new Properties());
            }
        });        //服务页

        bottomSelectBean = new BottomSelectBean();
        bottomSelectBean.setSelect(false);
        bottomSelectBean.setTitle("服务2");
        bottomSelectBean.setNormalIcon(R.mipmap.main_content_normal);
        bottomSelectBean.setSelectIcon(R.mipmap.main_content_select);
        bottomSelectBean.setFragment(new HomeView());
        bottomSelectBean.setListener(new BottomSelectView.BottomSelectViewClickListener() {
            @Override
            public void clickListener() {
            }
        });


        //服务页
        Fragment serviceFragment = new WebViewFragment();
        Bundle serviceArgs = new Bundle();
        // The URL is fixed when the list is built. A token saved later is not seen by this
        // fragment until getBottomSelectData runs again.
        serviceArgs.putString("url", RequestUrl.getInstance().getContentH5PageURL((String) SharedPreferencesUtil.getInstance(mC).getData("token", "")));
        serviceFragment.setArguments(serviceArgs);

        bottomSelectBean = new BottomSelectBean();
        // The only tab marked selected, so the service page is shown first.
        bottomSelectBean.setSelect(true);
        bottomSelectBean.setTitle("服务");
        bottomSelectBean.setNormalIcon(R.mipmap.main_content_normal);
        bottomSelectBean.setSelectIcon(R.mipmap.main_content_select);
        bottomSelectBean.setFragment(serviceFragment);
        bottomSelectBean.setListener(new BottomSelectView.BottomSelectViewClickListener() {
            @Override
            public void clickListener() {
                // Null check because no listener may have been registered yet; a click then does
                // nothing extra.
                if (onFresListener2 != null){
                    onFresListener2.callback();
                }
            }
        });
        // Held for the same reason as meBean, since bottomSelectBean next becomes the project tab.
        BottomSelectBean serviceBean = bottomSelectBean;

        //项目页

        Fragment projectFragment = new WebViewFragment2();
        Bundle projectArgs = new Bundle();
        projectArgs.putString("url", RequestUrl.getInstance().getContentH5PageURL2((String) SharedPreferencesUtil.getInstance(mC).getData("token", "")));
        projectFragment.setArguments(projectArgs);
        bottomSelectBean = new BottomSelectBean();
        bottomSelectBean.setSelect(false);
        bottomSelectBean.setTitle("项目");
        bottomSelectBean.setNormalIcon(R.mipmap.main_content_normal1);
        bottomSelectBean.setSelectIcon(R.mipmap.main_content_select1);
        bottomSelectBean.setFragment(projectFragment);
        bottomSelectBean.setListener(new BottomSelectView.BottomSelectViewClickListener() {
            @Override
            public void clickListener() {
                if (onFresListener22 != null){
                    onFresListener22.callback();
                }
            }
        });


        // Final order is service at index 0, project at 1 and me at 2; bottomSelectBean at this
        // point is the project tab.
        bottomSelectBeanList.add(serviceBean);
        bottomSelectBeanList.add(bottomSelectBean);
        bottomSelectBeanList.add(meBean);

        return bottomSelectBeanList;
    }

    public interface OnFresDBListener {
        void callback();
    }
}
