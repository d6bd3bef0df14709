/*
 * Callback run when the project tab built in MainDataUtil is clicked.
 */
package dcdb.taianzw.com.main.modle;

public interface OnFresListener22 {
    void callback();
}
