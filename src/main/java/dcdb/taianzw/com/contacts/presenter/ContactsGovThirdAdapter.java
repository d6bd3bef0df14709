/*
 * Binds third-level rows, where each item is itself a person with a picture, name, position,
 * mobile, phone and e-mail. It uses the second-level holder type and, like the second-level
 * adapter, dials the tapped phone field and opens a chat from the picture. The image loader lives
 * in a static field of ImageLoaderUtil that every construction assigns again, so the same loader
 * is seen by any other code that reads that field.
 */
package dcdb.taianzw.com.contacts.presenter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.jpush.im.android.api.JMessageClient;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.wusy.wusylibrary.base.BaseMyAdapter;
import com.wusy.wusylibrary.util.ImageLoaderUtil;

import dcdb.chat.activity.LoginActivity;
import dcdb.chat.activity.MainActivity;
import dcdb.taianzw.com.R;
import dcdb.taianzw.com.contacts.bean.ContactsTrdLevelBean;
import dcdb.taianzw.com.contacts.view.ContactsSecondViewHolder;

public class ContactsGovThirdAdapter extends BaseMyAdapter<ContactsTrdLevelBean.ListBean>{
    public ContactsGovThirdAdapter(Context context) {
        super(context);
        // This runs after super(context), so getmC() already returns the base adapter's context.
        ImageLoaderUtil.imageLoaderUtil = ImageLoaderUtil.getInstance(getmC());
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.default_headicon)
                .showImageOnFail(R.mipmap.default_headicon)
                .showImageForEmptyUri(R.mipmap.default_headicon)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    /**
     * The field has no initializer, so initView uses the value built in the constructor.
     */
    private DisplayImageOptions options;
    @Override
    public View initView(final int i, View view, ViewGroup viewGroup) {
        ContactsSecondViewHolder viewHolder;
        // This holder leaves ll_user unset, because the person's fields are read from the item
        // itself.
        if (view == null) {
            viewHolder = new ContactsSecondViewHolder();
            view = LayoutInflater.from(getmC()).inflate(R.layout.item_contacts_gov_third2, null, false);
            viewHolder.tv_name = view.findViewById(R.id.item_contacts_name);
            viewHolder.img_icon = view.findViewById(R.id.item_contacts_icon);
            viewHolder.tv_managerName = view.findViewById(R.id.item_contatcs_managername);
            viewHolder.tv_unit = view.findViewById(R.id.item_contacts_unit);
            viewHolder.tv_telephone = view.findViewById(R.id.item_contacts_telephone);
            viewHolder.tv_phone = view.findViewById(R.id.item_contacts_phone);
            viewHolder.tv_email = view.findViewById(R.id.item_contacts_email);
            viewHolder.ll_video = view.findViewById(R.id.ll_video);

            view.setTag(viewHolder);
        } else {
            viewHolder = (ContactsSecondViewHolder) view.getTag();
        }
        // Without a picture the loader drops the recycled row's earlier one and shows the
        // options' default head icon.
        if(!"".equals(getList().get(i).getImg()))
            ImageLoaderUtil.imageLoaderUtil.loadingImage(getList().get(i).getImg(),viewHolder.img_icon,options);
        else
            ImageLoaderUtil.imageLoaderUtil.loadingImage(null,viewHolder.img_icon,options);

        // The person's name goes into the manager-name field. Every text is set again on each
        // bind, so recycled rows show the current item.
        viewHolder.tv_managerName.setText(getList().get(i).getName());
        viewHolder.tv_unit.setText(getList().get(i).getPosition());
        viewHolder.tv_telephone.setText(getList().get(i).getMobile());
        viewHolder.tv_phone.setText(getList().get(i).getPhone());
        viewHolder.tv_email.setText(getList().get(i).getEmail());

        // Click handlers read the phone text through this holder at click time, so they dial
        // whatever the row shows at that moment.
        final ContactsSecondViewHolder holder = viewHolder;



        viewHolder.tv_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CallPhone(holder.tv_phone.getText().toString());
            }
        });


        viewHolder.tv_telephone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CallPhone(holder.tv_telephone.getText().toString());
            }
        });

        //点击头像进入 对话
        viewHolder.img_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a logged-in JMessage user the login screen opens. Otherwise the chat
                // opens for the chat user name taken straight from the item.
                if (JMessageClient.getMyInfo() == null) {
                    getmC().startActivity(new Intent(getmC(), LoginActivity.class));
                } else {
                    Intent intent = new Intent(getmC(), MainActivity.class);
                    intent.putExtra("openChat", "openChat");
                    intent.putExtra("chatName", getList().get(i).getJgUserName());
                    getmC().startActivity(intent);
                }
            }
        });

        return view;

    }

    /**
     * Empty text returns without doing anything. Other text, such as 123, is dialed at once as
     * tel:123 through ACTION_CALL, which needs the CALL_PHONE permission.
     */
    private void CallPhone(String phone) {
        if (phone.equals(""))
            return;
        Intent phoneIntent = new Intent();
        phoneIntent.setAction(Intent.ACTION_CALL);
        phoneIntent.setData(Uri.parse("tel:" + phone));
        getmC().startActivity(phoneIntent);
    }
}
