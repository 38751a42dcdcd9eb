/*
 * Downloads one year's holiday data as JSON on a background thread and hands the parsed object to
 * a callback on the main thread. The constructor stores the year and listener, and execute() then
 * runs doInBackground to request the fixed base URL plus the year. onPostExecute forwards a
 * non-null result to the listener. Any failure yields null, and the listener is then not called at
 * all.
 */
package com.welridex.bulgarian.bulgarianholidays.Other;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class FetchDataTask extends AsyncTask<Void, Void, JSONObject> {
    private static final String TAG = "FetchDataTask";
    /**
     * The year string is appended directly after the trailing slash, so the request path ends in
     * the year exactly as it was passed to the constructor.
     */
    private static final String API_URL = "http://www.holiday-data.example/bulgarian_holidays/v1/";

    public SharedPreferences sharedPrefs;
    public String year;

    Long savedTime;
    long SIX_HOURS_IN_MILLIS = 1000 * 60 * 60 * 6;

    // Define an interface for the callback
    public interface OnTaskCompleted {
        /**
         * Invoked on the main thread from onPostExecute, and only with a non-null parsed object.
         */
        void onTaskCompleted(JSONObject jsonObject);
    }

    private OnTaskCompleted listener;

    // Constructor to set the callback
    public FetchDataTask(String year, OnTaskCompleted listener, Context context) {
        this.listener = listener;
        this.year = year;
        sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
    }

    @Override
    protected JSONObject doInBackground(Void... voids) {
        JSONObject jsonHolidays = null;
        HttpURLConnection connection = null;
        BufferedReader reader = null;

        try {
            URL url = new URL(API_URL+year);
            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("POST");
            connection.connect();

            // getInputStream throws IOException for HTTP error statuses, and the catch below turns
            // that into a null result.
            InputStream inputStream = connection.getInputStream();
            StringBuilder buffer = new StringBuilder();

            if (inputStream == null) {
                return null;
            }

            reader = new BufferedReader(new InputStreamReader(inputStream));

            String line;
            // readLine strips line terminators, so each line is rejoined with a newline before the
            // body text reaches the JSON parser.
            while ((line = reader.readLine()) != null) {
                buffer.append(line).append("\n");
            }

            // An empty body returns null here instead of reaching the parser.
            if (buffer.length() == 0) {
                return null;
            }

            Log.i("gasStationData", "Getting new data");
            // Parse the JSON data and return the result
            jsonHolidays = new JSONObject(buffer.toString());

        } catch (IOException | JSONException e) {
            Log.e(TAG, "Error ", e);
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    Log.e(TAG, "Error closing stream", e);
                }
            }
        }

        return jsonHolidays;
    }

    // This method will be called after the task is executed
    @Override
    protected void onPostExecute(JSONObject jsonObj) {
        super.onPostExecute(jsonObj);
        // Call the listener's callback method and pass the result
        if (jsonObj != null) {
            listener.onTaskCompleted(jsonObj);
        } else {
            // Handle the case when the data is not received
            Log.e(TAG, "No data received from the server");
        }
    }
}
