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

    public static class ContactsOneLevelListBean {
        private String img;
        private String name;
        private int id;

        public ContactsOneLevelListBean(String img, String name, int id) {
            this.img = img;
            this.name = name;
            this.id = id;
        }

        public String getImg() {
            return img;
        }

        public String getName() {
            return name;
        }

        public int getId() {
            return id;
        }
    }
}
