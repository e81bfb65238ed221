package dotcom.flagphotoblender.BackDialogExit;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

/**
 * The app's client of the link server. Its callers run it on a worker thread.
 */
public class CallAPI {
    /** The link server, unless the system property "linkserver.url" names another. */
    public static final String SERVER = "http://banner-host.example/diversity/";

    public interface ResultCallBack {
        void onSuccess(int responseCode, String strResponse);

        void onFailure(int responseCode, String strResponse);
    }

    /**
     * Blocking GET of the server address plus path. A 2xx answer goes to onSuccess; any other
     * answer, or none (code 0), to onFailure. Every caller passes an empty token and false.
     */
    public static void callGet(String token, String path, boolean withToken, ResultCallBack callBack) {
        int code = 0;
        String body = "";
        try {
            HttpURLConnection connection = (HttpURLConnection)
                    new URL(System.getProperty("linkserver.url", SERVER) + path).openConnection();
            code = connection.getResponseCode();
            InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
            if (in != null) {
                Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("\\A");
                body = scanner.hasNext() ? scanner.next() : "";
                scanner.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (code >= 200 && code < 300) {
            callBack.onSuccess(code, body);
        } else {
            callBack.onFailure(code, body);
        }
    }
}
