/*
 * Argument-less callback that signals a successful outcome.
 */
package app.heartrate.ui;

public interface SuccessCallback {
    void onSuccess();
}
