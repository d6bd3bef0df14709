/*
 * Base class that gives every contact entry a name, set once at construction.
 */
package dcdb.taianzw.com.contacts.bean;

public class ContactsBean {
    private String name;

    public ContactsBean(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
