/*
 * Packs a request type and a preference group into one integer request code and unpacks it again.
 * The type code takes the hundreds place and the group code the last two digits, so a group code
 * must stay below 100 to decode back. For example, GET_HM_TOKEN_FOR_BNR (6) with HM (1) gives 601.
 * Codes with no matching type or group decode to NOTHING.
 */
package app.account;

public final class RequestCodes {

    /**
     * Each code here becomes the hundreds part of a combined request code.
     */
    public enum RequestType {

        NOTHING(0),
        GET_TOKEN_ALL(2),
        GET_HM_TOKEN_FOR_BNR(6),
        GET_AUTHCODE(1);

        private int value;
        private RequestType(int value) {
            this.value = value;
        }

        public int getCode() {
            return value;
        }
    }


    /**
     * Each group pairs client credentials with the preference file name used for its results;
     * NOTHING and USER_DATA carry null for all three.
     */
    public enum PrefGroup {
        NOTHING(null, null, null, 0),
        HM("YOUR_CLIENT_ID", "YOUR_CLIENT_SECRET", "scs_pref_HM", 1),
        USER_DATA(null, null, null, 4);

        private String clientId;
        private String clientSecret;
        private String prefName;    //preference group name to store/get the result
        private int code;           //last 2digit of the requestCode

        private PrefGroup(String cid, String secret, String preffrenceName, int code) {
            this.clientId = cid;
            this.clientSecret = secret;
            this.prefName = preffrenceName;
            this.code = code;
        }

        public String getClientId() {
            return clientId;
        }

        public String getClientSecret() {
            return clientSecret;
        }

        public String getPrefName() {
            return prefName;
        }

        public int getCode() {
            return code;
        }

    }

    /**
     * Parity of the type code: GET_AUTHCODE (1) gives 1, while GET_TOKEN_ALL (2),
     * GET_HM_TOKEN_FOR_BNR (6) and NOTHING (0) give 0.
     */
    public static int getRequestSuffix(RequestType type) {
        return type.getCode() % 2;
    }

    /**
     * Worked example: GET_TOKEN_ALL (2) with USER_DATA (4) gives 2 * 100 + 4 = 204.
     */
    public static int combineCode(RequestType type, PrefGroup group) {
        int suffix = type.getCode() * 100;
        suffix += group.getCode();
        return suffix;
    }

    //returns NOTHING when no request type matches the code
    public static RequestType requestFromCode(int code) {
        // Integer division drops the group digits, so 601 / 100 = 6 matches GET_HM_TOKEN_FOR_BNR.
        int findValue = code / 100;
        for (RequestType request : RequestType.values()) {
            if (findValue == request.getCode()) {
                return request;
            }
        }
        return RequestType.NOTHING;
    }

    /**
     * Same value combineCode gives for a group code of 0, e.g. 200 for GET_TOKEN_ALL.
     */
    public static int getCodeBase(RequestType type) {
        return type.getCode() * 100;
    }

    public static PrefGroup prefGroupFromCode(int code) {
        // Keeps the last two digits, so 601 % 100 = 1 matches HM; 605 leaves 5, which matches
        // nothing and falls through to NOTHING.
        int findValue = code % 100;
        for (PrefGroup group : PrefGroup.values()) {
            if (findValue == group.getCode()) {
                return group;
            }
        }
        return PrefGroup.NOTHING;
    }

}
