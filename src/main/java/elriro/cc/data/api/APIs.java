/*
 * Holds the default backend root; baseUrl returns it unless the system property elriro.base_url is
 * set at run time.
 */
package elriro.cc.data.api;

public class APIs {
    public static final String BASE_URL = "http://203.0.113.10:8080/";

    /** The backend address: the setting "elriro.base_url" when given, else BASE_URL. */
    public static String baseUrl() {
        return System.getProperty("elriro.base_url", BASE_URL);
    }
}
