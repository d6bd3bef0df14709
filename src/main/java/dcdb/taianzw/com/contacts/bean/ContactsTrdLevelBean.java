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

    public static class ListBean {
        private String img;
        private String name;
        private String position;
        private String mobile;
        private String phone;
        private String email;
        private String jgUserName;

        public String getImg() {
            return img;
        }

        public String getName() {
            return name;
        }

        public String getPosition() {
            return position;
        }

        public String getMobile() {
            return mobile;
        }

        public String getPhone() {
            return phone;
        }

        public String getEmail() {
            return email;
        }

        public String getJgUserName() {
            return jgUserName;
        }
    }
}
