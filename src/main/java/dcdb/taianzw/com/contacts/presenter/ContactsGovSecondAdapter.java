/*
 * Binds second-level government rows: a unit's name and picture, plus a contact block for the
 * unit's person when one is attached. Clicking either phone field dials the text it shows.
 * Clicking the picture opens a chat with that person, or opens the login screen when no chat user
 * is signed in. Listeners are set again on every bind, so a recycled row acts on the item it
 * currently shows.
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
import dcdb.taianzw.com.contacts.bean.ContactsTowLevelBean;
import dcdb.taianzw.com.contacts.view.ContactsSecondViewHolder;

/**
 * 功能：政务通讯录二级
 */
public class ContactsGovSecondAdapter extends BaseMyAdapter<ContactsTowLevelBean.ListBean> {

    public ContactsGovSecondAdapter(Context context) {
        super(context);
    }

    /**
     * Field initializers run after super(context), so getmC() already returns the context here.
     */
    private ImageLoaderUtil imageLoaderUtil = ImageLoaderUtil.getInstance(getmC());
    private DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.mipmap.default_headicon)
            .showImageForEmptyUri(R.mipmap.default_headicon)
            .showImageOnFail(R.mipmap.default_headicon)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .build();


    @Override
    public View initView(final int i, View view, ViewGroup viewGroup) {
        ContactsSecondViewHolder viewHolder;
        // Only a new row inflates the layout and looks up its views; all nine views go into one
        // holder stored as the tag.
        if (view == null) {
            viewHolder = new ContactsSecondViewHolder();
            view = LayoutInflater.from(getmC()).inflate(R.layout.item_contacts_gov_second2, null, false);
            viewHolder.tv_name = view.findViewById(R.id.item_contacts_name);
            viewHolder.img_icon = view.findViewById(R.id.item_contacts_icon);
            viewHolder.tv_managerName = view.findViewById(R.id.item_contatcs_managername);
            viewHolder.tv_unit = view.findViewById(R.id.item_contacts_unit);
            viewHolder.tv_telephone = view.findViewById(R.id.item_contacts_telephone);
            viewHolder.tv_phone = view.findViewById(R.id.item_contacts_phone);
            viewHolder.tv_email = view.findViewById(R.id.item_contacts_email);
            viewHolder.ll_user = view.findViewById(R.id.item_contacts_ll_user);
            viewHolder.ll_video = view.findViewById(R.id.ll_video);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ContactsSecondViewHolder) view.getTag();
        }
        viewHolder.tv_name.setText(getList().get(i).getName());
        // Without a picture the loader drops the recycled row's earlier one and shows the
        // options' default head icon.
        if(!"".equals(getList().get(i).getImg())) {
            // A null address also fails the empty-string test and is passed on as null, so it too
            // ends with the default icon.
            imageLoaderUtil.loadingImage(getList().get(i).getImg(), viewHolder.img_icon, options);

        }else
            imageLoaderUtil.loadingImage(null, viewHolder.img_icon, options);

        // The contact block is shown and filled only when the item has a user; otherwise it is
        // hidden, so a recycled row does not display another unit's person.
        if(getList().get(i).getUser() != null){
            viewHolder.ll_user.setVisibility(View.VISIBLE);
            viewHolder.tv_managerName.setText(getList().get(i).getUser().getName());
            viewHolder.tv_unit.setText(getList().get(i).getUser().getPosition());
            viewHolder.tv_telephone.setText(getList().get(i).getUser().getMobile());
            viewHolder.tv_phone.setText(getList().get(i).getUser().getPhone());
            viewHolder.tv_email.setText(getList().get(i).getUser().getEmail());
        }else
            viewHolder.ll_user.setVisibility(View.GONE);


        // The listeners read through this final copy of the holder, so they take the phone text at
        // click time rather than at bind time.
        final ContactsSecondViewHolder holder = viewHolder;
        viewHolder.tv_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CallPhone(holder.tv_phone.getText().toString());
            }
        });

        //点击头像进入 对话
        viewHolder.img_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A null getMyInfo() means no JMessage user is logged in, so the login screen
                // opens instead of a chat. If a user is logged in but the item has no person, the
                // click does nothing.
                if (JMessageClient.getMyInfo() == null) {
                    getmC().startActivity(new Intent(getmC(), LoginActivity.class));
                } else if (getList().get(i).getUser() != null) {
                    // MainActivity receives the openChat marker and the person's chat user name as
                    // extras.
                    Intent intent = new Intent(getmC(), MainActivity.class);
                    intent.putExtra("openChat", "openChat");
                    intent.putExtra("chatName", getList().get(i).getUser().getJgUserName());
                    getmC().startActivity(intent);
                }
            }
        });



        viewHolder.tv_telephone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CallPhone(holder.tv_telephone.getText().toString());
            }
        });

        return view;
    }

    /**
     * Empty text, as left in a field that was never filled, returns without starting anything;
     * otherwise a number like 123 becomes the URI tel:123. ACTION_CALL dials at once and needs the
     * CALL_PHONE permission.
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
