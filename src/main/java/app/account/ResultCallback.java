/*
 * Callback contract that delivers a JSON string result with a success flag, plus a separate
 * completion notice.
 */
package app.account;

public interface ResultCallback {

    public void onResult(String jsonString, boolean success);

    public void onComplete();
    
}
