package app.alreto.connection;

/** A hosted screen that wants to know when the user leaves the host activity. */
public interface LeaveHintFragment {
    void onLeaveHint();
}
