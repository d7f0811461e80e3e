package fota.dialog;

/**
 * TimeChangeListener - 타이머 설정
 */
public interface TimeChangeListener {
    /**
     * The manager's implementation takes h as hour of day and m as minute.
     */
    public void onTimeChange(int h, int m);
}
