/*
 * Fills each first-level government contacts row with the item's name and picture, and the picture
 * is loaded through the image loader. Only new rows are inflated. Recycled rows reuse the holder
 * kept in their tag, and each bind overwrites both the text and the image.
 */
package dcdb.taianzw.com.contacts.presenter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.wusy.wusylibrary.base.BaseMyAdapter;
import com.wusy.wusylibrary.util.ImageLoaderUtil;

import dcdb.taianzw.com.R;
import dcdb.taianzw.com.contacts.bean.ContactsOneLevelBean;
import dcdb.taianzw.com.contacts.view.ContactsViewHolder;

/**
 * 功能：政务通讯录
 */
public class ContactsGovAdapter extends BaseMyAdapter<ContactsOneLevelBean.ContactsOneLevelListBean> {

    public ContactsGovAdapter(Context context) {
        super(context);
    }

    /**
     * getmC() is read in a field initializer, which Java runs after super(context) returns, so the
     * context set by the base adapter is already available.
     */
    private ImageLoaderUtil imageLoaderUtil = ImageLoaderUtil.getInstance(getmC());
    /**
     * Loading, failed and empty addresses all show the default head icon. RGB_565 uses half the
     * memory per pixel of ARGB_8888, and results are cached both in memory and on disk.
     */
    private DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.mipmap.default_headicon)
            .showImageOnFail(R.mipmap.default_headicon)
            .showImageForEmptyUri(R.mipmap.default_headicon)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .build();

    @Override
    public View initView(int i, View view, ViewGroup viewGroup) {
        ContactsViewHolder viewHolder;
        if (view == null) {
            viewHolder = new ContactsViewHolder();
            view = LayoutInflater.from(getmC()).inflate(R.layout.item_contacts_gov_fist, null, false);
            viewHolder.tv_name = view.findViewById(R.id.item_contacts_name);
            viewHolder.img_headicon = view.findViewById(R.id.item_contacts_icon);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ContactsViewHolder) view.getTag();
        }
        viewHolder.tv_name.setText(getList().get(i).getName());
        imageLoaderUtil.loadingImage(getList().get(i).getImg(),viewHolder.img_headicon,options);
        return view;
    }
}
