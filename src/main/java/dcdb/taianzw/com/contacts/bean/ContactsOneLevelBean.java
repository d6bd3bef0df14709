/*
 * Holds the department list answer: a status code and the department entries. Each entry has a
 * head image, a numeric id and the name inherited from ContactsBean.
 */
package dcdb.taianzw.com.contacts.bean;

import java.util.List;

/**
 * The departments, read by Gson from deptList.
 */
public class ContactsOneLevelBean {
    private int code;
    private List<ContactsOneLevelListBean> list;

    public int getCode() {
        return code;
    }

    public List<ContactsOneLevelListBean> getList() {
        return list;
    }

    public static class ContactsOneLevelListBean extends ContactsBean {
        private String img;
        /**
         * Numeric department id, kept alongside the inherited name.
         */
        private int id;

        public ContactsOneLevelListBean(String img, String name, int id) {
            super(name);
            this.img = img;
            this.id = id;
        }

        public String getImg() {
            return img;
        }

        public int getId() {
            return id;
        }
    }
}
