package com.alviza.hairstylesstepbystep;

import android.content.Context;

import androidx.loader.content.AsyncTaskLoader;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

/**
 * Downloads a section's list, main URL + file name + ".json", a JSON array of objects, and makes a
 * record of each. The main URL is the string resource main_url unless the my_settings preferences
 * hold another. A failed download or parse gives an empty list, never null.
 */
public abstract class JsonListLoader<T> extends AsyncTaskLoader<ArrayList<T>> {

    private final String mFileName;
    private ArrayList<T> mData;

    protected JsonListLoader(Context context, String fileName) {
        super(context);
        mFileName = fileName;
    }

    protected abstract T newRecord(JSONObject item, String mainUrl) throws JSONException;

    @Override
    public ArrayList<T> loadInBackground() {
        ArrayList<T> records = new ArrayList<>();
        String mainUrl = getContext().getSharedPreferences(Constants.MY_SETTINGS, Context.MODE_PRIVATE)
                .getString(Constants.MY_SETTINGS_MAIN_URL, getContext().getString(R.string.main_url));
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(mainUrl + mFileName + ".json").openConnection();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) body.write(buffer, 0, n);
            } finally {
                connection.disconnect();
            }
            JSONArray items = new JSONArray(body.toString("UTF-8"));
            for (int i = 0; i < items.length(); i++) {
                records.add(newRecord(items.getJSONObject(i), mainUrl));
            }
        } catch (Exception e) {
            e.printStackTrace();
            records.clear();
        }
        return records;
    }

    @Override
    public void deliverResult(ArrayList<T> data) {
        mData = data;
        if (isStarted()) super.deliverResult(data);
    }

    @Override
    protected void onStartLoading() {
        if (mData != null) deliverResult(mData);
        else forceLoad();
    }
}
