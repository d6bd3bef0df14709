/*
 * Carries the login answer, including the chat account name and password, and moves it between
 * screens through a Parcel. The Parcel constructor reads the fields in exactly the order
 * writeToParcel writes them, so adding or reordering a field means changing both together.
 */
package dcdb.taianzw.com.login.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The logged-in person, read by Gson from the login answer and handed to MainView as a Parcelable.
 */
public class PersonBean implements Parcelable {
    /**
     * Status of the login answer; it travels through the parcel with the rest of the fields.
     */
    private int code;
    private String msg;
    private String userType;
    private String name;
    private String username;
    private String token;
    private String headUrl;
    private String jgUserName;
    private String jgPassword;

    /**
     * Reads one int and then eight strings, matching writeToParcel; a mismatch would shift every
     * later field.
     */
    protected PersonBean(Parcel in) {
        code = in.readInt();
        msg = in.readString();
        userType = in.readString();
        name = in.readString();
        username = in.readString();
        token = in.readString();
        headUrl = in.readString();
        jgUserName = in.readString();
        jgPassword = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(code);
        dest.writeString(msg);
        dest.writeString(userType);
        dest.writeString(name);
        dest.writeString(username);
        dest.writeString(token);
        dest.writeString(headUrl);
        dest.writeString(jgUserName);
        dest.writeString(jgPassword);
    }

    @Override
    public int describeContents() {
        // 0 means the contents hold no file descriptors.
        return 0;
    }

    /**
     * Required by Parcelable so the receiving side can rebuild one bean or an array of them.
     */
    public static final Creator<PersonBean> CREATOR = new Creator<PersonBean>() {
        @Override
        public PersonBean createFromParcel(Parcel in) {
            return new PersonBean(in);
        }

        @Override
        public PersonBean[] newArray(int size) {
            return new PersonBean[size];
        }
    };

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getUserType() {
        return userType;
    }

    public String getName() {
        return name;
    }

    public String getUsername() {
        return username;
    }

    public String getToken() {
        return token;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public String getjgUserName() {
        return jgUserName;
    }

    public String getjgPassword() {
        return jgPassword;
    }
}
