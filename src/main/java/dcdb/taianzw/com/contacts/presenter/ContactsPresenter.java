/*
 * Connects the contacts view to its model. It creates the handler first, because the model is
 * built with it and reports results through it, and then passes load requests on to the model.
 */
package dcdb.taianzw.com.contacts.presenter;

import com.wusy.wusylibrary.base.BaseMVPPresenter;
import com.wusy.wusylibrary.base.IBaseMVPModle;
import com.wusy.wusylibrary.base.IBaseMVPView;

import dcdb.taianzw.com.contacts.modle.ContactsModle;
import dcdb.taianzw.com.contacts.modle.IContactsModle;
import dcdb.taianzw.com.contacts.view.IContacetsView;

public class ContactsPresenter extends BaseMVPPresenter<IContacetsView> implements IContacetsPresenter {

    private IContacetsView view;
    private IContactsModle modle;
    private ContactsHandler handler;

    public ContactsPresenter(IContacetsView iContacetsView) {
        view = iContacetsView;
        // this reaches the handler before construction ends, but only as a weak reference that is
        // read later, when messages arrive.
        handler = new ContactsHandler(this);
        modle = new ContactsModle(view.getmContext(),handler);

    }

    @Override
    public IBaseMVPView getMVPView() {
        return view;
    }

    @Override
    public IBaseMVPModle getModle() {
        return modle;
    }

    @Override
    public void loadData() {
        // The first-level load always asks the model with 0.
        modle.requestData(0);
    }

    @Override
    public void loadSecondData(int flag) {

        modle.requestSecondData(flag);
    }

}
