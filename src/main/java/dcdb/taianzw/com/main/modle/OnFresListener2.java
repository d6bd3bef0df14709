/*
 * Callback run when the service tab built in MainDataUtil is clicked.
 */
package dcdb.taianzw.com.main.modle;

public interface OnFresListener2 {
    void callback();
}
