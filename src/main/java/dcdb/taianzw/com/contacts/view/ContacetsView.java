/*
 * Alphabetical contacts list with a letter sidebar that works in both directions. Scrolling
 * highlights, in the WordsNavigation sidebar, the header letter of the first visible contact.
 * Touching a letter shows it in a centre TextView for 500 ms and jumps the list to the first
 * contact with that letter. Both directions take the pinyin header letter of a contact's name and
 * index the presenter's model list by row position, so that list must keep the adapter's order.
 */
package dcdb.taianzw.com.contacts.view;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.wusy.wusylibrary.base.BaseMVPFragment;
import com.wusy.wusylibrary.view.TitleView;

import dcdb.taianzw.com.R;
import dcdb.taianzw.com.contacts.bean.ContactsBean;
import dcdb.taianzw.com.contacts.presenter.ContactsPresenter;
import dcdb.taianzw.com.contacts.utils.PinYinUtils;

import java.util.List;

public class ContacetsView extends BaseMVPFragment<IContacetsView, ContactsPresenter> implements IContacetsView, WordsNavigation.onWordsChangeListener, AbsListView.OnScrollListener, AdapterView.OnItemClickListener
{

	public static final String INDEX = "COMMON";
	private ListView listView;
	private TitleView titleView;
	private WordsNavigation wordsNavigation;
	private TextView tv_middle;
	private Handler handler;

	@Override
	public Context getmContext() {
		return getContext();
	}

	@Override
	public void showList(BaseAdapter adapter) {
		listView.setAdapter(adapter);
	}

	@Override
	protected ContactsPresenter createPresenter() {
		return new ContactsPresenter(this);
	}

	@Override
	public void findView(View view) {
		titleView=view.findViewById(R.id.titleview);
		listView=view.findViewById(R.id.fragment_contacts_listview);
		wordsNavigation=view.findViewById(R.id.fragment_contacts_wordsnavigation);
		tv_middle=view.findViewById(R.id.fragment_contacts_tv_middle);
	}

	@Override
	public void init() {
		titleView.setTitle("通讯录").showBackButton(false,getActivity()).build();
		// The Handler is made on the thread that runs init, so the hide runnable posted in
		// updateWord runs on that same UI thread.
		handler=new Handler();
		wordsNavigation.setOnWordsChangeListener(this);
		listView.setOnScrollListener(this);
		listView.setOnItemClickListener(this);
		getmPresenter().loadData();
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		try {
			// Any exception here is swallowed, such as an index past the end before the data loads
			// or a failed ContactsBean cast. When that happens, the sidebar keeps its previous
			// letter.
			wordsNavigation.setTouchIndex(PinYinUtils.PingyinToHeaderWord(PinYinUtils.getPinyin(((ContactsBean) getmPresenter().getModle().getList().get(firstVisibleItem)).getName())));
		} catch (Exception e) {

		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	@Override
	public void wordsChange(String words) {
		// The letter popup is updated before the list jumps; the two steps do not depend on each
		// other.
		updateWord(words);
		updateListView(words);
	}

	/**
	 * A linear scan that stops at the first match, so the list must be grouped by header letter.
	 * For example, if rows 0–4 are "A" and row 5 is "B", choosing "B" selects row 5. If no row
	 * matches, the position stays where it was.
	 */
	public void updateListView(String word) {
		List data = getmPresenter().getModle().getList();
		for (int i = 0; i < data.size(); i++) {
			if (word.equals(PinYinUtils.PingyinToHeaderWord(PinYinUtils.getPinyin(((ContactsBean) data.get(i)).getName())))) {
				listView.setSelection(i);
				return;
			}
		}
	}


	public void updateWord(String word) {
		tv_middle.setText(word);
		tv_middle.setVisibility(View.VISIBLE);
		// Pending hides are cleared first so that each new letter restarts the full 500 ms.
		// Without this, a hide queued for an earlier letter could close the popup early.
		handler.removeCallbacksAndMessages(null);
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				tv_middle.setVisibility(View.GONE);
			}
		}, 500);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		getmPresenter().getModle().getList();

	}

	@Override
	public void showProgress() {

	}

	@Override
	public void closeProgress() {

	}

	@Override
	public int getContentViewId() {
		// This layout must hold the title view, list, sidebar and middle text ids that findView
		// looks up.
		return R.layout.xfragment_contacts;
	}

	@Override
	public String getIndex() {
		return INDEX;
	}

	@Override
	public void showList(RecyclerView.Adapter<RecyclerView.ViewHolder> adapter
	) {

	}
}
