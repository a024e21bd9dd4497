package valdavel.schoolmanagementsystem.utils;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;

/**
 * The app's one request queue.
 */
public class VolleySingleton {
    /**
     * A system property that, when set (e.g. to http://127.0.0.1:8080), sends the requests meant
     * for the school's server to that address instead.
     */
    public static final String API_PROPERTY = "school.api.url";

    private static VolleySingleton instance;
    private final RequestQueue requestQueue;

    private VolleySingleton(Context context) {
        requestQueue = Volley.newRequestQueue(context.getApplicationContext(), new HurlStack(new HurlStack.UrlRewriter() {
            @Override
            public String rewriteUrl(String url) {
                String api = System.getProperty(API_PROPERTY);
                return api == null ? url : url.replaceFirst("^https://(www\\.)?school-api\\.example", api);
            }
        }));
    }

    public static synchronized VolleySingleton getInstance(Context context) {
        if (instance == null) {
            instance = new VolleySingleton(context);
        }
        return instance;
    }

    public <T> void addToRequestQueue(Request<T> request) {
        requestQueue.add(request);
    }
}
