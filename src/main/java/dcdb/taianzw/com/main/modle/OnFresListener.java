/*
 * Callback that takes no arguments and returns a boolean to its caller.
 */
package dcdb.taianzw.com.main.modle;

public interface OnFresListener {
    boolean callback();
}
