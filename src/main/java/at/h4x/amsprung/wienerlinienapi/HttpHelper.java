/*
 * Sends blocking HTTP GET and POST requests with HttpURLConnection and returns the response body
 * as one string, and getJson parses a GET result into a JSONObject. Both request methods read the
 * body line by line and join the lines with '\r'. Both turn any Exception into a printed stack
 * trace and a null result. The connection is disconnected in the finally block whether the request
 * succeeded or failed.
 */
package at.h4x.amsprung.wienerlinienapi;

import at.h4x.amsprung.util.MinLog;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpHelper {
    public static JSONObject getJson(String url) {
        JSONObject jsonObject = null;
        try {
            String resultString = HttpHelper.get(url);
            MinLog.v("%s -> %s", url, resultString);
            if (resultString == null) {
                return null;
            }
            // The object is assigned before the monitor count is logged. If the body parses but
            // lacks data.monitors, the JSONException is caught and the parsed object is still
            // returned; only a body that is not a JSON object yields null here.
            jsonObject = new JSONObject(resultString);
            MinLog.v("number of monitors %d", jsonObject.getJSONObject("data").getJSONArray("monitors").length());

        } catch (JSONException jex) {
            jex.printStackTrace();
        }
        return jsonObject;
    }

    public static String get(String targetURL) {
        URL url;
        HttpURLConnection connection = null;
        try {
            //Create connection
            url = new URL(targetURL);
            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("GET");

            //Get Response
            InputStream is = connection.getInputStream();
            BufferedReader rd = new BufferedReader(new InputStreamReader(is));
            String line;
            StringBuilder response = new StringBuilder();
            // readLine drops each line terminator and '\r' is appended instead, so a body "a\nb"
            // comes back as "a\rb\r", always with a trailing '\r' after the last line.
            while ((line = rd.readLine()) != null) {
                response.append(line);
                response.append('\r');
            }
            rd.close();
            return response.toString();

        } catch (Exception e) {

            e.printStackTrace();
            return null;

        } finally {

            // connection is still null when the URL is malformed or openConnection throws, so only
            // an opened connection is disconnected.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    public static String executePost(String targetURL, String urlParameters) {
        URL url;
        HttpURLConnection connection = null;
        try {
            //Create connection
            url = new URL(targetURL);
            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            connection.setRequestProperty("Content-Length", Integer.toString(urlParameters.getBytes().length));
            connection.setRequestProperty("Content-Language", "en-US");
            connection.setUseCaches(false);
            // Output must be enabled before getOutputStream is called, otherwise the request body
            // cannot be written.
            connection.setDoOutput(true);

            //Send request
            DataOutputStream wr = new DataOutputStream(connection.getOutputStream());
            wr.writeBytes(urlParameters);
            // Closing the writer finishes the request body before getInputStream waits for the
            // response.
            wr.close();

            //Get Response
            InputStream is = connection.getInputStream();
            BufferedReader rd = new BufferedReader(new InputStreamReader(is));
            String line;
            StringBuilder response = new StringBuilder();
            while ((line = rd.readLine()) != null) {
                response.append(line);
                response.append('\r');
            }
            rd.close();
            return response.toString();

        } catch (Exception e) {

            e.printStackTrace();
            return null;

        } finally {

            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
