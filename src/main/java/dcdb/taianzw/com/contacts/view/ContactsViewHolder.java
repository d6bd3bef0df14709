/*
 * Plain field holder for the views of one contacts list row, filled and read by the list adapter.
 */
package dcdb.taianzw.com.contacts.view;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ContactsViewHolder {
	public TextView tv_word;
	public ImageView img_headicon;
	public TextView tv_name;
	public LinearLayout ll_video;
}
