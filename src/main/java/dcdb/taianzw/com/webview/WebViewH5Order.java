/*
 * Turns a command code and its JSON data, taken from an intercepted page URL, into one native
 * action. Each case reads only the keys it needs; if the JSON fails to parse, the stack trace is
 * printed and the action still runs with empty strings. File and share text values are URL-decoded
 * as UTF-8, while the URLs are used as given. Codes not listed do nothing.
 */
package dcdb.taianzw.com.webview;

import android.app.Activity;
import android.content.Intent;

import dcdb.chat.activity.LoginActivity;
import dcdb.taianzw.com.config.Constant;
import dcdb.taianzw.com.util.CommonFunction;

import java.io.File;
import java.net.URLDecoder;

import org.json.JSONObject;

public class WebViewH5Order
{
    /**
     * Shared download folder for every "downFile" command, built from Constant.FILEDIRWORK.
     */
    public static File fileDir = new File(Constant.FILEDIRWORK);

    public static void parseCodeOrder(final Activity activity, String code, String data, final X5WebView webView)
    {
        switch (code)
        {
            case "toLogin":
                CommonFunction.exit();
                break;
            case "openChoosePartakeActivity":
                activity.startActivity(new Intent(activity,LoginActivity.class));
                break;
            case "downFile":
                String fileUrl = "",fileName = "",fileId = "";
                try{
                    JSONObject jsonObject = new JSONObject(data);
                    fileId = jsonObject.getString("fileId");
                    fileUrl = jsonObject.getString("fileUrl");
                    fileName = URLDecoder.decode(jsonObject.getString("fileName"),"utf-8");
                }catch (Exception e){
                    e.printStackTrace();
                }

                WebviewUtil.getInstance().downLoadFile(webView,fileUrl,fileDir.getPath(),fileName,fileId,activity);
                break;
            case "XdnShare":
                String title = "",titleUrl = "",text = "";
                try{
                    JSONObject jsonObject = new JSONObject(data);
                    title = URLDecoder.decode(jsonObject.getString("title"),"utf-8");
                    titleUrl = jsonObject.getString("titleUrl");
                    text = URLDecoder.decode(jsonObject.getString("text"),"utf-8");
                }catch (Exception e){
                    e.printStackTrace();
                }

                CommonFunction.showShare(activity,title,titleUrl,text);
                break;
            // The URL is opened in a separate WebViewActivity; on bad data the extra is "".
            case "openNewView":
                String newViewUrl = "";
                try {
                    newViewUrl = new JSONObject(data).getString("url");
                } catch (Exception e) {
                    e.printStackTrace();
                }

                Intent intent = new Intent(activity, WebViewActivity.class);
                intent.putExtra("url", newViewUrl);
                activity.startActivity(intent);
                break;
            case "H5close":
                activity.finish();
                break;
        }
    }
}
