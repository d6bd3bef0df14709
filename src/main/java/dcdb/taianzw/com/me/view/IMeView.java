/*
 * Marker view interface for the personal center, adding nothing to IBaseMVPView.
 */
package dcdb.taianzw.com.me.view;

import com.wusy.wusylibrary.base.IBaseMVPView;

public interface IMeView extends IBaseMVPView {
}
