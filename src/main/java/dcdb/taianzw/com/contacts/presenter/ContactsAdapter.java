/*
 * Binds contact names into list rows and shows a header word above a row only where a new group
 * starts. Each row's header word comes from its name's pinyin. The previous row's word is worked
 * out again for comparison, so adjacent rows that share a word appear under one header.
 */
package dcdb.taianzw.com.contacts.presenter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.wusy.wusylibrary.base.BaseMyAdapter;

import dcdb.taianzw.com.R;
import dcdb.taianzw.com.contacts.bean.ContactsBean;
import dcdb.taianzw.com.contacts.utils.PinYinUtils;
import dcdb.taianzw.com.contacts.view.ContactsViewHolder;

public class ContactsAdapter extends BaseMyAdapter<ContactsBean> {
    public ContactsAdapter(Context context) {
        super(context);
    }

    @Override
    public View initView(int position, View view, ViewGroup viewGroup) {
        ContactsViewHolder viewHolder;
        // A new row inflates the layout and keeps its holder as the tag; a recycled row reuses
        // that holder.
        if(view==null){
            viewHolder=new ContactsViewHolder();
            view=LayoutInflater.from(getmC()).inflate(R.layout.item_contacts,null,false);
            viewHolder.tv_word=view.findViewById(R.id.item_contacts_tv_word);
            viewHolder.tv_name=view.findViewById(R.id.item_contacts_tv_name);
            view.setTag(viewHolder);
        }else{
            viewHolder=(ContactsViewHolder)view.getTag();
        }
        String headerWord=PinYinUtils.PingyinToHeaderWord(PinYinUtils.getPinyin(getList().get(position).getName()));
        viewHolder.tv_word.setText(headerWord);
        viewHolder.tv_name.setText(getList().get(position).getName());
        // Visibility is set on every path so a recycled row never keeps an earlier GONE. For
        // header words A, A, B, rows 0, 1 and 2 come out shown, hidden and shown.
        if(position==0){
            viewHolder.tv_word.setVisibility(View.VISIBLE);
        }else{
            String lastWord= PinYinUtils.PingyinToHeaderWord(PinYinUtils.getPinyin(getList().get(position-1).getName()));
            if(headerWord.equals(lastWord)){
                viewHolder.tv_word.setVisibility(View.GONE);
            }else{
                viewHolder.tv_word.setVisibility(View.VISIBLE);
            }
        }
        return view;
    }
}
