package fota.dialog;

/**
 * BackPressListener - 백 버튼 눌렀을 때
 */
public interface BackPressListener {
    /**
     * which is the type constant of the dialog that received the back press.
     */
    public void onBackPressed(int which);
}
