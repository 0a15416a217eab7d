/*
 * Receives a query's found rows, or a notice of failure.
 */
package indi.shinado.piping.saas;

import java.util.List;

public interface IFoundCallback {
    void found(List<? extends ISObject> list);

    void onFailed();
}
