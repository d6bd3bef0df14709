/*
 * Turns the model's result messages into list updates on the view. It holds the presenter only
 * weakly, so messages that arrive after the presenter is collected are dropped. The first success
 * builds an adapter chosen by the view's index and passes it to showList. Later successes reuse
 * that cached adapter, give it the model's fresh list and call notifyDataSetChanged.
 */
package dcdb.taianzw.com.contacts.presenter;

import android.os.Handler;
import android.os.Message;

import com.wusy.wusylibrary.base.BaseMyAdapter;

import dcdb.taianzw.com.config.Constant;
import dcdb.taianzw.com.contacts.modle.IContactsModle;
import dcdb.taianzw.com.contacts.view.IContacetsView;

import java.io.IOException;
import java.lang.ref.WeakReference;

/**
 * Handler存在内存泄漏问题 提供了弱引用的方式
 */
public class ContactsHandler extends Handler{

    private WeakReference<ContactsPresenter> mPresenterReference;
    /**
     * Cached after the first success, so its class stays fixed for the handler's life even if the
     * view's index changes later.
     */
    private BaseMyAdapter adapter;
    public ContactsHandler(ContactsPresenter presenter) {
        mPresenterReference = new WeakReference<ContactsPresenter>(presenter);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        ContactsPresenter presenter = mPresenterReference.get();   //即Presenter对象
        if (presenter != null) {
            switch (msg.what) {
                // 请求成功
                case Constant.REQUEST_SUCCESS:
                    if(adapter==null){
                        switch (((IContacetsView)presenter.getMVPView()).getIndex()){
                            case "COMMON":
                                adapter = new ContactsAdapter(presenter.getMVPView().getmContext());
                                adapter.setList(presenter.getModle().getList());
                                break;
                            case "GOV_FIRST":
                                adapter = new ContactsGovAdapter(presenter.getMVPView().getmContext());
                                adapter.setList(presenter.getModle().getList());
                                break;
                            case "GOV_SECOND":
                                // For GOV_SECOND, msg.obj must be a String: "1" selects the
                                // second-level adapter and list, and any other value selects the
                                // third-level ones.
                                if(((String)msg.obj).equals("1")){
                                    adapter = new ContactsGovSecondAdapter(presenter.getMVPView().getmContext());
                                    adapter.setList(((IContactsModle)presenter.getModle()).getSecondList());
                                }else{
                                    adapter = new ContactsGovThirdAdapter(presenter.getMVPView().getmContext());
                                    adapter.setList(((IContactsModle)presenter.getModle()).getThirdList());
                                }
                                break;
                        }
                        // showList runs only here, once; later updates reach the screen through
                        // the same adapter.
                        presenter.getMVPView().showList(adapter);
                    }else{
                        // An index outside these cases leaves the list unchanged, but the adapter
                        // is still notified.
                        switch (((IContacetsView)presenter.getMVPView()).getIndex()){
                            case "COMMON":
                            case "GOV_FIRST":
                                adapter.setList(presenter.getModle().getList());
                                break;
                            case "GOV_SECOND":
                                adapter.setList(((IContactsModle)presenter.getModle()).getSecondList());
                                break;
                        }
                        adapter.notifyDataSetChanged();
                    }
                    break;

                // 请求失败
                case Constant.REQUEST_ERROR:
                    // msg.obj is read as an IOException when present. A null obj leaves the detail
                    // empty, so the log line holds only the prefix.
                    String msgFail = "";
                    if(msg.obj != null)
                        msgFail = ((IOException)msg.obj).getLocalizedMessage();

                   ((IContacetsView) presenter.getMVPView()).showLogError("获取通讯录错误---"+msgFail);
                    ((IContacetsView) presenter.getMVPView()).showToast("获取通讯录发生错误");

                    break;
            }
        }
    }
}
