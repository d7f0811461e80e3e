package task;

/**
 * Outcome of one TaskRunner call: success for an HTTP 2xx answer, the HTTP status or a client
 * error code (see TaskRunner) in code, the server's message and the response body.
 */
public class TaskResult {

    public boolean success;
    public int code;
    public String message;
    public String body;

    TaskResult(boolean success, int code, String message, String body) {
        this.success = success;
        this.code = code;
        this.message = message;
        this.body = body;
    }
}
