/*
 * Connects an IMeView to a MeModle created in its constructor. The base class reaches both through
 * getMVPView and getModle, and uploadImage passes the file list straight to the model's upload
 * request without checking or changing it.
 */
package dcdb.taianzw.com.me.presenter;

import com.wusy.wusylibrary.base.BaseMVPPresenter;
import com.wusy.wusylibrary.base.IBaseMVPModle;
import com.wusy.wusylibrary.base.IBaseMVPView;

import dcdb.taianzw.com.me.module.IMeModle;
import dcdb.taianzw.com.me.module.MeModle;
import dcdb.taianzw.com.me.view.IMeView;

import java.io.File;
import java.util.List;

public class MePresenter extends BaseMVPPresenter<IMeView> implements IMePresenter
{
    private IMeView view;
    private IMeModle modle;
    public MePresenter(IMeView view)
    {
        this.view = view;
        modle = new MeModle();
    }
    @Override
    public IBaseMVPView getMVPView()
    {
        return view;
    }

    @Override
    public IBaseMVPModle getModle()
    {
        return modle;
    }

    @Override
    public void uploadImage(List<File> file)
    {
        modle.requestUpLoadImage(file);
    }


}
