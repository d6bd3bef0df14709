/*
 * Stores the application object as both static context and application, then sets up MTA
 * statistics and crash reporting and starts the X5 web core in the background. init must assign
 * the two static fields before calling initMTA, because initMTA and initMTAConfig read them rather
 * than taking parameters. Starting data collection is a separate step: startMTA reads the context
 * through getContextObject, so it only gets a usable context after onCreate has run init.
 */
package dcdb.taianzw.com.application;

import android.content.Context;
import android.util.Log;

import com.activeandroid.app.Application;
import com.tencent.mta.track.StatisticsDataAPI;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.stat.MtaSDkException;
import com.tencent.stat.StatConfig;
import com.tencent.stat.StatCrashCallback;
import com.tencent.stat.StatCrashReporter;
import com.tencent.stat.StatReportStrategy;
import com.tencent.stat.StatService;
import com.tencent.stat.hybrid.StatHybridHandler;

/**
 * 这里面可以进行第三方的初始化操作
 */

public class MyApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // The application passes itself twice, once as the Application used for lifecycle
        // callbacks and once as the Context used by every SDK call.
        init(this, this);
    }

    /**
     * Set only by init; getContextObject returns null before onCreate has run.
     */
    private static Context mycontext;

    private static Application application;


    /**
     * Constant false, so initMTAConfig always takes its non-debug branch.
     */
    private static boolean isDebug = false;

    private final static String MTAAppkey = "YOUR_MTA_APP_KEY";


    /**
     * Static, so it can be called with any Application; a second call overwrites both shared
     * fields and registers the SDKs again.
     */
    public static void init(final Application application, Context context) {
        MyApplication.application = application;
        MyApplication.mycontext = context;

        //初始化腾讯统计
        initMTA();


        // onCoreInitFinished does nothing, and onViewInitFinished only logs whether the X5 core
        // loaded.
        QbSdk.PreInitCallback cb = new QbSdk.PreInitCallback() {
            @Override
            public void onCoreInitFinished() {

            }

            @Override
            public void onViewInitFinished(boolean arg0) {
                // x5內核初始化完成的回调，为true表示x5内核加载成功，否则表示x5内核加载失败，会自动切换到系统内核。
                Log.d("app", " onViewInitFinished is " + arg0);
            }
        };

        //x5内核初始化接口
        QbSdk.initX5Environment(mycontext, cb);
    }


    private static void initMTA() {
        StatisticsDataAPI.instance(mycontext);
        StatService.setContext(mycontext);
        StatConfig.setTLinkStatus(true);
        StatHybridHandler.init(mycontext);

        //MTA配置
        initMTAConfig();

        //自动检测Activity的启动
        StatService.registerActivityLifecycleCallbacks(application);

        //MTA异常上报
        MTACrashModule.initMtaCrashModule(mycontext);

    }


    /**
     * With isDebug false, uncaught exceptions are captured and reports are sent in batches every
     * 10 minutes. Java and native crash reporting are switched on in either branch.
     */
    private static void initMTAConfig() {
        if (isDebug) {
            StatConfig.setDebugEnable(true);
        } else {
            StatConfig.setDebugEnable(false);
            //开启自动捕获未处理的异常
            StatConfig.setAutoExceptionCaught(true);
            StatConfig.setStatSendStrategy(StatReportStrategy.PERIOD);
            StatConfig.setSendPeriodMinutes(10);
        }

        //java异常上报
        StatCrashReporter.getStatCrashReporter(mycontext).setJavaCrashHandlerStatus(true);
        //NDK上报
        StatCrashReporter.getStatCrashReporter(mycontext).setJniNativeCrashStatus(true);

        // The callback only logs each crash. It does not stop the reporter's own handling.
        StatCrashReporter.getStatCrashReporter(mycontext).addCrashCallback(new StatCrashCallback() {
            @Override
            public void onJniNativeCrash(String s) {
                Log.d("MTA", "Native crash happened, tombstone message:" + s);
            }

            @Override
            public void onJavaCrash(Thread thread, Throwable throwable) {
                Log.d("MTA", "Java crash happened, thread: " + thread + ",Throwable:" + throwable.toString());
            }
        });

    }

    /**
     * 启动mta数据收集
     */
    public static void startMTA() {
        //启动MTA
        try {
            // The key and version string go straight to the SDK. A failure is logged and
            // swallowed, so callers cannot tell whether collection started.
            StatService.startStatService(MyApplication.getContextObject(), MTAAppkey, "3.4.3");
            Log.i("MTA", "MTA初始化成功");
        } catch (MtaSDkException e) {
            // MTA初始化失败
            Log.i("MTA", "MTA初始化失败" + e);
        }

    }


    public static Context getContextObject() {
        return mycontext;
    }
}
