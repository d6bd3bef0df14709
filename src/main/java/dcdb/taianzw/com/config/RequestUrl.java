/*
 * Builds HTTP endpoint URLs from a base address held in static fields. getInstance recomputes that
 * base from saved preferences on every call, so each getter reflects whatever the most recent
 * getInstance call chose. BaseUrl ends with the "/app/" segment, while BaseUrl2 has no path and is
 * used only for the QR page.
 */
package dcdb.taianzw.com.config;

import android.net.Uri;

import com.wusy.wusylibrary.util.SharedPreferencesUtil;

import dcdb.taianzw.com.application.MyApplication;

import java.net.InetAddress;
import java.net.UnknownHostException;

public class RequestUrl {


    /*服务器地址*/
    private static String BaseUrl = "";
    /**
     * Same scheme, host and port as BaseUrl, but with no trailing path.
     */
    private static String BaseUrl2 = ""; //无二级目录，调二维码使用
    private static final String SECONDNAME = "/app/";

    private static RequestUrl requestUrl;

    private static SharedPreferencesUtil sharedPreferencesUtil;

    private static final String xdnUrlrm = "portal.example";

    private RequestUrl() {

    }

    //获取ip对象
    public static synchronized RequestUrl getInstance() {
        // The instance is created once, but the lines below run on every call and refresh the
        // shared base URLs.
        if (requestUrl == null) {
            requestUrl = new RequestUrl();
        }

        sharedPreferencesUtil = SharedPreferencesUtil.getInstance(MyApplication.getContextObject());

        String ip = (String) sharedPreferencesUtil.getData("ip", RequestConfig.IP);
        String port = (String) sharedPreferencesUtil.getData("port", RequestConfig.IPPORT);

        // The fixed alternate host is used only when the value saved under "xndym" is literally
        // the string "xndym". An empty value, a missing value (which defaults to the port) or any
        // other value selects the saved ip and port.
        String ymPort=(String)sharedPreferencesUtil.getData("xndym",RequestConfig.IPPORT);
        if (ymPort.isEmpty() || !ymPort.equals("xndym")) { //没有域名
            /*请求地址*/
            BaseUrl = "http://" + ip + ":" + port + SECONDNAME;
            BaseUrl2 = "http://" + ip + ":" + port;
        }else{
            BaseUrl = "http://" + RequestConfig.YM + ":" + RequestConfig.YMIPPORT + SECONDNAME;
            BaseUrl2 = "http://" + RequestConfig.YM + ":" + RequestConfig.YMIPPORT;
        }

        return requestUrl;
    }


    /**
     * Resolves the name through DNS and returns each address in text form. It returns null when
     * the host is unknown.
     */
    public String[] parseHostGetIPAddress(String domain) {
        try {
            InetAddress[] resultIP = null;
            resultIP = InetAddress.getAllByName(domain);

            if (resultIP != null && resultIP.length > 0) {
                String[] ipAddress = new String[resultIP.length];

                for (int i = 0; i < resultIP.length; i++) {
                    ipAddress[i] = resultIP[i].getHostAddress();
                }

                return ipAddress;
            }

        } catch (UnknownHostException e) {
            e.printStackTrace();
        }
        return null;
    }


    /*登录*/
    public String getLoginUrl() {
        return BaseUrl + "login";
    }

    /*验证登录*/
    public String getLoginKeyUrl() {
        return BaseUrl + "loginCheck";
    }

    /*获取一级单位*/
    public String getOneLevelContactsURL() {
        return BaseUrl + "deptList";
    }


    /*获取二级单位*/
    public String getTowLevelContactsUrl(int id) {
        // The id is appended as a query parameter without encoding. Being an int, it needs none.
        return BaseUrl + "phoneList?id=" + id;
    }


    /*激光推送，注册*/
    public String getJPushBindUserUrl(String phoneNumber, String longName, String shortName, String token) {
        // Each value is encoded separately, so a slash or space inside it cannot split the path
        // into extra segments.
        return BaseUrl + "msg/bindUser/" + Uri.encode(phoneNumber) + "/" + Uri.encode(longName) + "/" + Uri.encode(shortName) + "/" + Uri.encode(token);
    }


    /*激光推送，验证注册*/
    public String getJPushCheckUserBindUrl(String token) {
        return BaseUrl + "msg/checkUserBind/" + token;
    }

    /*一级列表*/
    public String getOneLevelMessageURL() {
        return BaseUrl + "findNewsList";
    }


    /*爬虫*/
    public String getContentH5PageURL(String token) {
        return BaseUrl + "index.html?token=" + token;
    }

    /*监察项目管理 webview*/
    public String getContentH5PageURL2(String token){
        return BaseUrl + "toProjectManage?token=" + token;
    }

    /*客服*/
    private final String FEEDBACKBASEURL = "https://support.qq.com/products/YOUR_PRODUCT_ID";

    /**
     * Each query value is encoded, so "&" or "=" in a nickname cannot break the parameter list.
     */
    public String getFeedBackPageURL(String nick_name, String avatar, String create_id) {
        return FEEDBACKBASEURL + "?nickname=" + Uri.encode(nick_name) + "&avatar=" + Uri.encode(avatar) + "&openid=" + Uri.encode(create_id);
    }

    /*二级页面*/
    public String getTowLevelMessageH5PageURL() {
        // Always returns an empty string.
        return "";
    }


    /*二维码*/
    public String getErweimaURL() {
        // Built on BaseUrl2, so the page sits at "/test/code.html" under the server root rather
        // than under "/app/".
        return BaseUrl2 + "/test/code.html";
    }


    /*头像上传*/
    public String getHeadIconUploadURL() {
        return BaseUrl + "user/upload";
    }

    /*更改密码*/
    public String getUpdatePasswordURL() {
        return BaseUrl + "user/modify";
    }


    /*退出登录*/
    public String getExitURL() {
        return BaseUrl + "logout";
    }


    /*首页*/
    public String getWelcomePicURL() {
        // Returns the same address as getLoginUrl.
        return BaseUrl + "login";
    }


    /*我的个人资料*/
    public String getAboutmeThresURL(String type, String token) {
        // type becomes a path segment directly after "/app/".
        return BaseUrl + type + "?token=" + token;
    }


    /*升级*/
    public String getUpdataURL() {
        return BaseUrl + "version/get";
    }


    /*icon数量*/
    public String geticonNum(String token){
        return BaseUrl+"dn/findCount?token="+token;
    }

    /*注册*/
    public String getRegister(String token) {
        // Ignores token and returns the bare base URL.
        return BaseUrl;
    }



}
