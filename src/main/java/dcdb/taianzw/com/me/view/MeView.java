/*
 * Fragment for the personal center. init reads a PersonBean from the fragment arguments, which
 * must be present, since a missing bundle or bean throws. It fills in the name, username and
 * avatar, and gives the presenter's MeModle setting rows to the ModuleView. Tapping the avatar
 * opens a pop-up to take a photo or pick one from the gallery. onActivityResult compresses and
 * saves the chosen image, shows it, and passes it through uploadImg to the presenter, which
 * forwards it to the model. The exit button asks for confirmation before calling
 * CommonFunction.exit, and the interface's progress and list callbacks do nothing here.
 */
package dcdb.taianzw.com.me.view;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.wusy.wusylibrary.base.BaseMVPFragment;
import com.wusy.wusylibrary.util.ButtonUtils;
import com.wusy.wusylibrary.util.ImageLoaderUtil;
import com.wusy.wusylibrary.util.MaterialDialogsUtil;
import com.wusy.wusylibrary.util.popwindow.PopupWindowUtil;
import com.wusy.wusylibrary.view.TitleView;
import com.wusy.wusylibrary.view.moduleComponents.ModuleView;

import dcdb.taianzw.com.R;
import dcdb.taianzw.com.config.Constant;
import dcdb.taianzw.com.login.bean.PersonBean;
import dcdb.taianzw.com.me.module.MeModle;
import dcdb.taianzw.com.me.presenter.MePresenter;
import dcdb.taianzw.com.util.CommonFunction;
import dcdb.taianzw.com.util.CustomDialog;
import dcdb.taianzw.com.util.FileUtil;
import dcdb.taianzw.com.util.MTAUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public class MeView extends BaseMVPFragment<IMeView, MePresenter> implements IMeView, View.OnClickListener {
    private TitleView titleView;
    private ModuleView moduleView;
    private ImageView img_icon;
    private TextView tv_nickname;
    private TextView tv_username;
    private Button btn_exit;
    private MaterialDialogsUtil materialDialogsUtil;
    private PopupWindowUtil popupWindowUtil;
    private PopupWindow popupWindow;
    private List<PopupWindowUtil.PopSelectBean> list_exit;
    /**
     * Item order matters: onItemClick maps index 0 to the camera and index 1 to the gallery.
     */
    private List<PopupWindowUtil.PopSelectBean> list_takephone;
    private FileUtil fileUtil;
    private PersonBean personBean;
    /**
     * Holds the path returned by openCamera. The camera branch of onActivityResult reads this
     * field rather than the returned intent to find the photo.
     */
    private String photoPath = "";
    private DisplayImageOptions options;
    private ImageLoaderUtil imageLoaderUtil;

    /**
     * Returns the fragment's host context, which is null while the fragment is not attached.
     */
    @Override
    public Context getmContext() {
        return getContext();
    }

    @Override
    protected MePresenter createPresenter() {
        return new MePresenter(this);
    }

    @Override
    public void findView(View view) {
        titleView = view.findViewById(R.id.titleview);
        moduleView = view.findViewById(R.id.fragment_me_setting);
        img_icon = view.findViewById(R.id.fragment_me_headicon);
        tv_nickname = view.findViewById(R.id.fragment_me_nickname);
        tv_username = view.findViewById(R.id.fragment_me_username);
        btn_exit = view.findViewById(R.id.fragment_me_btn_exit);
    }

    @Override
    public void init() {
        imageLoaderUtil = ImageLoaderUtil.getInstance(getContext());
        // Shows the default head icon while loading and on failure, caches in memory and on disk,
        // and decodes in RGB_565, which uses 2 bytes per pixel instead of 4 for ARGB_8888.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.default_headicon)
                .showImageOnFail(R.mipmap.default_headicon)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        personBean = getArguments().getParcelable("PersonBean");
        tv_nickname.setText(personBean.getName());
        tv_username.setText(personBean.getUsername());
        // An empty head URL skips loading and leaves the layout's own image; a null URL would
        // throw at equals.
        if (!personBean.getHeadUrl().equals("")) {
            imageLoaderUtil.loadingImage(personBean.getHeadUrl(), img_icon, options);
        }
        titleView.setTitle("个人中心").showBackButton(false, getActivity()).build();
        moduleView
                .isShowTitle(false)
                .showRecycelerView(getContext(), ((MeModle) getmPresenter().getModle()).getModuleViewData(personBean));
        btn_exit.setOnClickListener(this);
        materialDialogsUtil = MaterialDialogsUtil.getInstance(getContext());
        popupWindowUtil = PopupWindowUtil.getInstance();
        list_exit = new ArrayList<>();
        list_exit.add(new PopupWindowUtil.PopSelectBean("确定"));
        list_takephone = new ArrayList<>();
        list_takephone.add(new PopupWindowUtil.PopSelectBean("拍照"));
        list_takephone.add(new PopupWindowUtil.PopSelectBean("从相册选取照片"));
        img_icon.setOnClickListener(this);
        fileUtil = FileUtil.getInstance();
    }

    @Override
    public int getContentViewId() {
        return R.layout.xfragment_me;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fragment_me_btn_exit:
                if (ButtonUtils.noFastDoubleClick()) {
                    // The exit event is recorded before the dialog opens, so a cancelled exit
                    // still counts as a click.
                    MTAUtil.getInstance().MATClickStatistics(getContext(), "exit", new Properties());
                    CustomDialog.Builder builder = new CustomDialog.Builder(getmContext());
                    builder.setMessage("确定退出登录？");
                    builder.setTitle("提示");
                    builder.setPositiveButton("确定",
                            new android.content.DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.dismiss();
                                    // The dialog is dismissed before CommonFunction.exit runs.
                                    CommonFunction.exit();
                                }
                            });
                    builder.setNegativeButton(
                            "取消",
                            new android.content.DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.dismiss();
                                }
                            });
                    builder.create().show();
                }
                break;
            case R.id.fragment_me_headicon:
                // Unlike the exit branch, this one has no noFastDoubleClick check, so each tap
                // records a changeHeadIcon event and opens the pop-up.
                MTAUtil.getInstance().MATClickStatistics(getContext(), "changeHeadIcon", new Properties());
                popupWindowUtil.showSelectPop(getContext(), "更换头像", list_takephone, new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        switch (i) {
                            case 0:
                                // The name is the current time in milliseconds followed by
                                // ".jpeg", so each capture gets a different file name.
                                String photoname = System.currentTimeMillis() + ".jpeg";
                                // Keeps the path that openCamera returns so onActivityResult can
                                // find the photo once the camera finishes.
                                photoPath = fileUtil.openCamera(MeView.this, Constant.FILEDIR, photoname);
                                popupWindowUtil.closePopupWindow();
                                break;
                            case 1:
                                fileUtil.openGallery(MeView.this);
                                popupWindowUtil.closePopupWindow();
                                break;
                        }
                    }
                });
                break;
        }
    }

    @Override
    public void showProgress() {
    }

    @Override
    public void showList(RecyclerView.Adapter<RecyclerView.ViewHolder> adapter) {

    }

    @Override
    public void showList(BaseAdapter adapter) {

    }

    @Override
    public void closeProgress() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // super runs first so the base fragment also receives every result.
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Results that are not RESULT_OK are ignored for both request codes, and other request
            // codes do nothing here.
            case Constant.CAMEARCODE:
                if (resultCode == Activity.RESULT_OK) {
                    // The compressed bitmap is saved using the capture path, and the file returned
                    // by saveBitmapFile is the one uploaded. The bitmap is shown right away,
                    // before the upload is sent.
                    Bitmap bitmap = fileUtil.compress(getActivity(), photoPath);
                    File newfile = fileUtil.saveBitmapFile(bitmap, photoPath);
                    img_icon.setImageBitmap(bitmap);
                    List<File> files = new ArrayList<>();
                    files.add(newfile);
                    uploadImg(files);


                }
                break;
            case Constant.ALBUMCODE:
                if (resultCode == Activity.RESULT_OK) {
                    // uri stays null when the gallery returns no intent, and it is then passed to
                    // getFileByUri as it is.
                    Uri uri = null;
                    if (data != null) {
                        uri = data.getData();
                    }
                    List<File> files = new ArrayList<>();
                    File file = fileUtil.getFileByUri(uri, getActivity());
                    // The gallery file's path goes to compress and saveBitmapFile, just as the
                    // camera branch uses photoPath.
                    Bitmap bitmap = fileUtil.compress(getActivity(), file.getPath());
                    File newfile = fileUtil.saveBitmapFile(bitmap, file.getPath());
                    img_icon.setImageBitmap(bitmap);
                    files.add(newfile);
                    uploadImg(files);
                }
        }
    }

    /**
     * 头像上传
     */
    private void uploadImg(List<File> files) {
        // The upload goes through the presenter to the model, and this fragment receives no result
        // callback. The avatar therefore keeps the local bitmap set before the call, whatever the
        // upload outcome.
        getmPresenter().uploadImage(files);
    }
}
