/*
 * View contract for the contacts screens; getIndex returns a screen key such as "COMMON".
 */
package dcdb.taianzw.com.contacts.view;

import com.wusy.wusylibrary.base.IBaseMVPView;

public interface IContacetsView extends IBaseMVPView {
	String getIndex();

	void showToast(String msg);

	void showLogError(String msg);
}
