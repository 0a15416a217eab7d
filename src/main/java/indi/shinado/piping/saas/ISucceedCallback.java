/*
 * Reports a save's object id on success, or a failure message.
 */
package indi.shinado.piping.saas;

public interface ISucceedCallback {
    void onSucceed(String objectId);

    void onFail(String msg);
}
