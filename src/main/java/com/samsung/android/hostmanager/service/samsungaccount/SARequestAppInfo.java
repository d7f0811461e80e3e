/*
 * Packs a request mode and a service id into one integer request code as mode*100 + id, and
 * unpacks it again with division and remainder. Each service id also carries a client id, a client
 * secret and a preference file name, and only HM has them set.
 */
package com.samsung.android.hostmanager.service.samsungaccount;

public final class SARequestAppInfo {
    public static final int REQUEST_TOKEN_MODE = 0;
    public static final int REQUEST_AUTH_MODE = 1;
    public static final String SCS_CLIENT_ID_OF_HM = "YOUR_CLIENT_ID";
    public static final String SCS_CLIENT_KEY_OF_HM = "YOUR_CLIENT_SECRET";

    /**
     * Token modes have even values and GET_AUTHCODE an odd one, which is what getTypeFromReqMode
     * relies on to tell them apart.
     */
    public enum REQUEST_MODE {
        NOTHING(0),
        GET_TOKEN_ALL(REQUEST_TOKEN_MODE+2), //2
        GET_HM_TOKEN_FOR_BNR(REQUEST_TOKEN_MODE+6), //6
        GET_AUTHCODE(REQUEST_AUTH_MODE); //1
        private int value;

        REQUEST_MODE(int value){
            this.value = value;
        }

        public int toValue(){
            return value;
        }
    }

    public enum SERVICE_ID{
        NOTHING(null, null, null, 0),
        HM(SCS_CLIENT_ID_OF_HM, SCS_CLIENT_KEY_OF_HM, "scs_pref_HM", 1),
        /**
         * USER_DATA has no credentials or preference name, so its getters all return null.
         */
        USER_DATA(null, null, null, 1*4);
        private int value;
        private String clientId;
        private String clientSecret;
        private String prefName;

        SERVICE_ID(String cid, String csecret, String pref, int value){
            this.clientId = cid;
            this.clientSecret = csecret;
            this.prefName = pref;
            this.value = value;
        }
        public String getClientId(){
            return this.clientId;
        }

        public String getClientSecret(){
            return this.clientSecret;
        }

        public String getPrefName() {
            return this.prefName;
        }

        public int toValue(){ return value;}
    }

    // 꼭 service_id 추가할때 함께 수정할것
    public static int requestModeToCode(REQUEST_MODE mode){
        // No service id is added, so decoding such a code gives SERVICE_ID.NOTHING; for example,
        // GET_AUTHCODE becomes 100.
        return mode.toValue()*100; // mode*100 + service_id 순으로해서 request 코드를 만든다.
    }

    public static int requestInfoToCode(REQUEST_MODE mode, SERVICE_ID id){
        // Example: GET_TOKEN_ALL with HM gives 2*100+1 = 201. Service id values must stay below
        // 100 or they would spill into the mode part.
        return mode.toValue()*100+id.toValue(); // mode*100 + service_id 순으로해서 request 코드를 만든다.
    }

    public static REQUEST_MODE requestModeFromCode(int code){

        // Integer division drops the service id: 601/100 = 6 gives GET_HM_TOKEN_FOR_BNR, while an
        // unmatched quotient such as 3 falls through to NOTHING.
        int modeint = code/100;

        for(REQUEST_MODE enummode : REQUEST_MODE.values()){
            if(modeint == enummode.toValue()){
                return enummode;
            }
        }

        return REQUEST_MODE.NOTHING;
    }

    public static SERVICE_ID serviceIdFromCode(int code){
        // 201%100 = 1 gives HM and 204 gives USER_DATA; a negative code leaves a negative
        // remainder that matches no id.
        int idint = code%100;

        for(SERVICE_ID enumid: SERVICE_ID.values()){
            if(idint == enumid.toValue()){
                return enumid;
            }
        }

        return SERVICE_ID.NOTHING;
    }

    public static int getTypeFromReqMode(REQUEST_MODE mode){
        // Parity of the mode value: 2 and 6 give 0 (REQUEST_TOKEN_MODE), 1 gives 1
        // (REQUEST_AUTH_MODE), and NOTHING also gives 0.
        return mode.toValue()%2;
    }
}
