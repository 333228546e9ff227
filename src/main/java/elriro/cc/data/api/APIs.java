package elriro.cc.data.api;

public class APIs {
    public static final String BASE_URL = "http://203.0.113.10:8080/";
}
