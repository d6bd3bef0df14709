/*
 * Second-level government contacts screen: it reads a title and a numeric id from the launching
 * intent, shows that title with a back button, and asks the ContactsPresenter to load the entries
 * for that id. The presenter returns a BaseAdapter through showList, which is set on the ListView.
 */
package dcdb.taianzw.com.contacts.view;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.wusy.wusylibrary.base.BaseMVPActivity;
import com.wusy.wusylibrary.view.TitleView;

import dcdb.taianzw.com.R;
import dcdb.taianzw.com.contacts.presenter.ContactsPresenter;

public class ContacetsGovActivity  extends BaseMVPActivity<IContacetsView, ContactsPresenter> implements IContacetsView {

	public static final String INDEX = "GOV_SECOND";
	private ListView listView;
	private TitleView titleView;
	private LinearLayout ll_search;

	@Override
	protected ContactsPresenter createPresenter() {
		return new ContactsPresenter(this);
	}

	@Override
	public void findView() {
		listView = findViewById(R.id.fragment_contacts_gov_listview);
		titleView = findViewById(R.id.titleview);
		ll_search = findViewById(R.id.ll_sreach);
	}

	@Override
	public void init() {
		// The extras must carry "title" and "id", which ContacetsGovFragmentView puts there.
		// getExtras() returns null when the intent has no extras, so the next line would throw.
		Bundle bundle = getIntent().getExtras();
		String title = bundle.getString("title");
		int id = bundle.getInt("id");
		titleView.setTitle(title).showBackButton(true,this).build();
		// This call runs after the title is built and after findView has bound listView, so the
		// later showList call has a list to fill.
		getmPresenter().loadSecondData(id);
	}

	@Override
	public void showList(BaseAdapter adapter) {
		listView.setAdapter(adapter);
	}


	@Override
	public void showProgress() {

	}

	@Override
	public void closeProgress() {

	}

	@Override
	public int getContentViewId() {
		return R.layout.activity_contacts_gov;
	}

	@Override
	public String getIndex() {
		return INDEX;
	}

	/**
	 * This screen fills its rows through the BaseAdapter overload, so this overload leaves the
	 * screen as it is.
	 */
	@Override
	public void showList(RecyclerView.Adapter<RecyclerView.ViewHolder> adapter) {

	}

	@Override
	public Context getmContext() {
		return this;
	}
}
