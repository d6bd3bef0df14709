/*
 * Declares the two load calls that the contacts view asks of the presenter.
 */
package dcdb.taianzw.com.contacts.presenter;

import com.wusy.wusylibrary.base.IBaseMVPPresenter;

public interface IContacetsPresenter extends IBaseMVPPresenter {

    void loadData();
    void loadSecondData(int flag);

}
