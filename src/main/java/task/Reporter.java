/*
 * Declares an abstract sink with separate event and error calls, each taking one int and three
 * strings.
 */
package task;

public abstract class Reporter {

    abstract public void logEvent(int paramInt1, String paramString1, String paramString2, String paramString3) ;
    abstract public void logError(int paramInt1, String paramString1, String paramString2, String paramString3) ;
}
