package dcdb.taianzw.com.contacts.bean;

import java.util.List;

/**
 * A department's people, read by Gson from phoneList (type "2").
 */
public class ContactsTrdLevelBean {
    private int code;
    private List<ListBean> list;

    public int getCode() {
        return code;
    }

    public List<ListBean> getList() {
        return list;
    }

    /**
     * A person as in a unit's leader, with a head image.
     */
    public static class ListBean extends ContactsTowLevelBean.ListBean.UserBean {
        private String img;

        public String getImg() {
            return img;
        }
    }
}
