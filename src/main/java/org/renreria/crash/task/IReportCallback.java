/*
 * Report outcome callback: onError carries a repeatTime count, and onSuccess has no data.
 */
package org.renreria.crash.task;

public interface IReportCallback {

    void onError(int repeatTime);

    void onSuccess();
}
