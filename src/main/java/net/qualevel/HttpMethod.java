/*
 * Pairs each HTTP verb constant with its method name string.
 */
package net.qualevel;

public enum HttpMethod {
    GET("GET"),
    POST("POST");
    
    String value;

    public String getValue() {
        return this.value;
    }

    private HttpMethod(String value) {
        this.value = value;
    }
}
