/*
 * Models the units answer as three nested levels: the answer's code and list, each unit's name and
 * image, and the unit's leader as a UserBean. ContactsTrdLevelBean.ListBean inherits the UserBean
 * fields, so person rows on both levels share the same getters.
 */
package dcdb.taianzw.com.contacts.bean;

import java.util.List;

/**
 * A department's units with their leader, read by Gson from phoneList (type "1").
 */
public class ContactsTowLevelBean {
    private int code;
    private List<ListBean> list;

    public int getCode() {
        return code;
    }

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String name;
        private String img;
        /**
         * The unit's leader; each unit carries one person.
         */
        private UserBean user;

        public String getName() {
            return name;
        }

        public String getImg() {
            return img;
        }

        public UserBean getUser() {
            return user;
        }

        public static class UserBean {
            private String name;
            private String position;
            private String mobile;
            private String phone;
            private String email;
            /**
             * Chat account name of the leader, kept apart from the display name.
             */
            private String jgUserName;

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
}
