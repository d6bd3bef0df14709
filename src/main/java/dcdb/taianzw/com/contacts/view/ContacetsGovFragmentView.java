/*
 * Top-level government contacts list. init builds a title with no back button, makes this fragment
 * the row-click listener and asks the presenter to load the first-level data, which comes back
 * through showList. Tapping a row looks up the same position in the presenter's model list. It
 * then opens ContacetsGovActivity with that row's name and id, which the activity reads in its own
 * init.
 */
package dcdb.taianzw.com.contacts.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.wusy.wusylibrary.base.BaseMVPFragment;
import com.wusy.wusylibrary.util.ButtonUtils;
import com.wusy.wusylibrary.view.TitleView;

import dcdb.taianzw.com.R;
import dcdb.taianzw.com.contacts.bean.ContactsOneLevelBean;
import dcdb.taianzw.com.contacts.modle.IContactsModle;
import dcdb.taianzw.com.contacts.presenter.ContactsPresenter;

import java.util.List;

public class ContacetsGovFragmentView extends BaseMVPFragment<IContacetsView, ContactsPresenter> implements IContacetsView, AdapterView.OnItemClickListener {

	public static final String INDEX = "GOV_FIRST";
	private ListView listView;
	private TitleView titleView;
	private LinearLayout ll_search;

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
		listView=view.findViewById(R.id.fragment_contacts_gov_listview);
		titleView=view.findViewById(R.id.titleview);
		ll_search=view.findViewById(R.id.ll_sreach);
	}

	@Override
	public void init() {
		// showBackButton(false, ...) hides the back arrow, because this fragment is a top-level
		// page rather than a pushed screen.
		titleView.setTitle("新旧动能转换联系人").showBackButton(false,getActivity()).build();
		listView.setOnItemClickListener(this);
		getmPresenter().loadData();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The row is only acted on when ButtonUtils.noFastDoubleClick() returns true; otherwise
		// the tap is dropped.
		if (ButtonUtils.noFastDoubleClick()){
			// The clicked position is used directly as an index into the model's list, so the
			// adapter rows must keep the same order as this list. For example, the row at position
			// 2 opens list.get(2).
			List<ContactsOneLevelBean.ContactsOneLevelListBean> list=((IContactsModle)getmPresenter().getModle()).getList();
			Bundle bundle=new Bundle();
			// The keys "title" and "id" must match the ones ContacetsGovActivity.init reads back
			// from the extras.
			bundle.putString("title",list.get(position).getName());
			bundle.putInt("id",list.get(position).getId());
			Intent intent=new Intent(getmContext(),ContacetsGovActivity.class);
			intent.putExtras(bundle);
			startActivity(intent);
		}
	}


	@Override
	public void showProgress() {

	}

	@Override
	public void closeProgress() {

	}

	@Override
	public int getContentViewId() {
		// It uses the same layout as ContacetsGovActivity, which is why both screens look up the
		// same view ids.
		return R.layout.activity_contacts_gov;
	}

	@Override
	public String getIndex() {
		return INDEX;
	}

	@Override
	public void showList(RecyclerView.Adapter<RecyclerView.ViewHolder> adapter) {

	}
}
