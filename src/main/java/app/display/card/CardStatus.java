/*
 * Lists the lifecycle states stored for each card. fromName maps a stored name back to its
 * constant and returns null for null or unknown names.
 */
package app.display.card;

import java.util.EnumSet;

public enum CardStatus
{
    INCOMP_CANCEL_API,

    /**
     * 리소스 다운로드 미완료
     */
    INCOMP_RESOURCE,

    /**
     * 표시 미완료
     */
    INCOMP_DISPLAY,

    /**
     * 표시됨
     */
    DISPLAYED,

    GONE,

    FAILED,

    CANCELED,

    /**
     * API 호출 미완료
     */
    INCOMP_API
    ;

    public static CardStatus fromName(String name)
    {
        for(CardStatus state : EnumSet.allOf(CardStatus.class)) {
            if (state.name().equals(name))
                return state;
        }

        return null;
    }
}
