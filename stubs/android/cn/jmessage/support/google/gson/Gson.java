/* Stand-in for the Gson copy inside the JMessage SDK, which is not served: hands on to Gson. */
package cn.jmessage.support.google.gson;

public class Gson {
    private final com.google.gson.Gson gson = new com.google.gson.Gson();

    public <T> T fromJson(String json, Class<T> classOfT) {
        return gson.fromJson(json, classOfT);
    }
}
