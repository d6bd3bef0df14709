/*
 * Home tab fragment. findView binds the title, frame and scrolling message views. init fetches the
 * shared HTTP, URL and preference singletons, then fills the message with fixed visit statistics
 * written as HTML with red numbers. onStart makes the message focused and selected so its marquee
 * scrolls. getBaner sends the saved token in an asynchronous POST to the URL from getLoginKeyUrl;
 * both of its callbacks leave the screen unchanged.
 */
package dcdb.taianzw.com.home;

import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.wusy.wusylibrary.base.BaseFragment;
import com.wusy.wusylibrary.util.OkHttpUtil;
import com.wusy.wusylibrary.util.SharedPreferencesUtil;
import com.wusy.wusylibrary.view.TitleView;

import dcdb.taianzw.com.R;
import dcdb.taianzw.com.application.MyApplication;
import dcdb.taianzw.com.config.RequestUrl;
import dcdb.taianzw.com.util.ScrollTextView;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class HomeView extends BaseFragment{

	private TitleView titleView;
	private FrameLayout frameLayout;
	private ScrollTextView stv_message;
	private OkHttpUtil okHttpUtil;
	private RequestUrl requestUrl;
	private SharedPreferencesUtil sharedPreferencesUtil;

	@Override
	public void findView(View view) {
		titleView=view.findViewById(R.id.titleview);
		frameLayout=view.findViewById(R.id.tab4_vp);
		stv_message=view.findViewById(R.id.stv_message);
	}

	@Override
	public void onStart() {
		super.onStart();
		// A TextView only runs its marquee while it can take focus and is selected, so these
		// settings go together with setSelected below.
		stv_message.setFocusable(true);
		stv_message.setEllipsize(TextUtils.TruncateAt.MARQUEE);
		// 设置跑动次数-1表示一直跑动
		stv_message.setMarqueeRepeatLimit(-1);
		stv_message.setFocusableInTouchMode(true);
		// Selecting the view is what starts the marquee scrolling.
		stv_message.setSelected(true);
	}

	@Override
	public void init() {
		okHttpUtil=OkHttpUtil.getInstance();
		requestUrl=RequestUrl.getInstance();
		sharedPreferencesUtil=SharedPreferencesUtil.getInstance(MyApplication.getContextObject());
		// Html.fromHtml turns each font colour tag into a coloured span, so only the numbers show
		// in red. The four parts are joined with no separator between them.
		String currentVisitCnt= "今日浏览量：<font color='#FF0000'>"+"191191191191191191191191191191191191191191"+"</font>";
		currentVisitCnt+="访客数：<font color='#FF0000'>"+"77"+"</font>";
		currentVisitCnt+="IP数：<font color='#FF0000'>"+"55"+"</font>";
		currentVisitCnt+="总浏览量：<font color='#FF0000'>"+"164612"+"</font>";
		stv_message.setText(Html.fromHtml(currentVisitCnt));
	}
	private void getBaner(){
		Map<String, String> map=new HashMap<>();
		// The token falls back to an empty string when none has been saved, so the request is
		// still sent without it.
		map.put("token",(String) sharedPreferencesUtil.getData("token",""));
		okHttpUtil.asynPost(requestUrl.getLoginKeyUrl(), map, new OkHttpUtil.ResultCallBack() {
			@Override
			public void failListener(Call call, IOException e) {
				// A network failure is ignored and nothing is shown to the user.
				return;
			}

			@Override
			public void successListener(Call call, String response) {
			}
		});
	}

	@Override
	public int getContentViewId() {
		// This layout must hold the titleview, tab4_vp and stv_message ids that findView binds.
		return R.layout.fragment_home;
	}
}
