/*
 * Feedback event types, each carrying a fixed integer code: positive for DELIVER through CLICKED
 * and for CUSTOM_FEEDBACK, negative for the rest.
 */
package feedback;

import java.util.EnumSet;

public enum FeedbackType {
    DELIVER(20),
    DOWNLOADED(40),
    CONSUMED(60),
    CLICKED(80),
    WRONG_PUSH_PLATFORM(-21),
    WRONG_META_DATA(-24),
    PUSH_CHANNEL_NOT_CREATED(-26),
    DISAGREE(-32),
    UNSUPPORTED_CARD_TYPE(-36),
    OVERCANCELRETRY(-39),
    DOWNLOAD_FAIL(-40),
    CONTENTS_FILE_ERROR(-42),
    LOCALE_NOT_MATCHED(-43),
    CONSUME_FAIL(-60),
    BUSY(-61),
    DISABLE_NOTI_OPTION(-65),
    NONE_REACTION(-70),
    IGNORED(-80),
    FC_LIMIT_OVER(-110),
    CLIENT_INTERNAL_ERROR(-120),
    CUSTOM_FEEDBACK(999),
    ;

    private final int code;

    private FeedbackType(int code) {
        this.code = code;
    }

    /**
     * Scans the constants in turn and returns the first with a matching code, e.g. 80 gives
     * CLICKED, while an unknown code such as 0 gives null.
     */
    public static FeedbackType fromCode(int code) {
        for (FeedbackType type : EnumSet.allOf(FeedbackType.class)) {
            if (type.getCode() == code) {
                return type;
            }
        }
        return null;
    }

    public int getCode() {
        return code;
    }
}
