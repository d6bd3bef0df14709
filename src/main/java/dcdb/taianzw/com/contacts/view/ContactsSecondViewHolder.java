package dcdb.taianzw.com.contacts.view;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Plain holder for the views of one second-level contact row; no logic.
 */
public class ContactsSecondViewHolder {

	public TextView tv_name;//姓名
	public TextView tv_managerName;//分管领导
	public TextView tv_unit;//分管单位
	public ImageView img_icon;//用户头像
	public LinearLayout ll_video;//视频通话
	public LinearLayout ll_user;//用户信息
	public TextView tv_telephone;//分管领导手机号
	public TextView tv_phone;//单位电话
	public TextView tv_email;//单位邮箱
}
