/*
 * Contact model contract: the base model for first-level entries, plus second- and third-level
 * lists and a position-based request that fills one of them.
 */
package dcdb.taianzw.com.contacts.modle;

import com.wusy.wusylibrary.base.IBaseMVPModle;

import dcdb.taianzw.com.contacts.bean.ContactsOneLevelBean;
import dcdb.taianzw.com.contacts.bean.ContactsTowLevelBean;
import dcdb.taianzw.com.contacts.bean.ContactsTrdLevelBean;

import java.util.List;

public interface IContactsModle extends IBaseMVPModle<ContactsOneLevelBean.ContactsOneLevelListBean> {

    List<ContactsTowLevelBean.ListBean> getSecondList();

    /**
     * Fills either the second or the third list, depending on the server response.
     */
    void requestSecondData(int position);

    List<ContactsTrdLevelBean.ListBean> getThirdList();
}
