/*
 * Shows a grid of wallpapers whose list comes from a remote JSON file and is cached in a local
 * database. At start and on each swipe, CheckNetwork tests connectivity and then runs an
 * AsyncTask. The task either reuses the cached rows or fetches the JSON, rebuilds the cache and
 * builds the list to show. The refresh flag is shared by the swipe listener, the task and
 * CheckNetwork; it decides whether new entries are merged into the shown list and which busy
 * indicator is used. After a successful load the app's version code is stored, so the cache is
 * reused until the version rises or the user refreshes.
 */
package com.welmelio.dashboardui.fragment;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.welmelio.dashboardui.adapter.WallpapersAdapter;
import com.welmelio.dashboardui.constructor.WallpaperItems;
import com.welmelio.dashboardui.function.DatabaseHandler;
import com.welmelio.dashboardui.function.PreferencesHelper;
import com.kikkosart.MATERIALUI.R;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentWallpapers extends Fragment {

    private SwipyRefreshLayout swype;
    private RecyclerView wallpapergrid;
    private StaggeredGridLayoutManager stglm;
    private WallpapersAdapter adapter;
    private ArrayList<WallpaperItems> wallitems;
    private DatabaseHandler db;
    private PreferencesHelper prefhelper;
    private ProgressBar progress;
    /**
     * Handle to the latest load task, kept so onDetach can cancel it; it stays null until the
     * first task is created.
     */
    private AsyncTask<String, Void, Boolean> JSONParser;
    /**
     * Set in doInBackground and read in onPostExecute: false means the server could not be
     * reached, which shows the reach failure toast instead of the parse failure toast.
     */
    private boolean reachable;
    /**
     * True for swipe-triggered loads and after a failed connectivity check; it forces a fresh
     * download, merges new entries at the top instead of rebuilding, and makes the swipe spinner
     * rather than the progress bar the busy indicator.
     */
    private boolean refresh = false;
    /**
     * App version code last read by isNewVersion; it is saved to preferences only after a
     * successful load.
     */
    private int version;
    /**
     * Read from the system property wallpapers.json, with a built-in fallback; the same address
     * serves both the reachability probe and the GET.
     */
    private static final String JSON_Link = System.getProperty("wallpapers.json", "https://wallpapers.example/JSON.txt");

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_wallpaper, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        prefhelper = new PreferencesHelper(getActivity());
        this.wallitems = new ArrayList<>();
        this.db = new DatabaseHandler(getActivity());
        progress = (ProgressBar)getView().findViewById(R.id.wallpaper_progressbar);

        this.wallpapergrid = (RecyclerView)getView().findViewById(R.id.wallpaper_grid);
        this.wallpapergrid.setHasFixedSize(true);
        // Two columns in portrait and three in landscape; onConfigurationChanged keeps this in
        // step when the orientation changes.
        this.stglm = new StaggeredGridLayoutManager(getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? 3 : 2, StaggeredGridLayoutManager.VERTICAL);
        this.wallpapergrid.setLayoutManager(this.stglm);
        this.wallpapergrid.setItemAnimator(new DefaultItemAnimator());

        this.swype = (SwipyRefreshLayout)getView().findViewById(R.id.iconrequest_swype);
        this.swype.setColorSchemeColors(getActivity().getResources().getColor(R.color.swipe_wallpaper));
        // The listener is chosen once here, from the progress bar's visibility at this moment; the
        // check inside onRefresh tests it again on every swipe.
        this.swype.setOnRefreshListener(progress.getVisibility() == View.VISIBLE ? null : new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection swipyRefreshLayoutDirection) {
                // A swipe while the first load shows its progress bar only stops the spinner, so
                // it does not start a second task.
                if(progress.getVisibility() != View.VISIBLE) {
                    refresh = true;
                    CheckNetwork();
                } else {
                    swype.setRefreshing(false);
                }
            }
        });

        // Initial load with refresh still false, so the progress bar is shown and the list is
        // built from scratch.
        CheckNetwork();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        this.stglm.setSpanCount(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE ? 3 : 2);
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Builds and starts a new AsyncTask on each call, replacing the handle in JSONParser; the task
     * reads and writes the fragment's fields refresh, reachable, version and wallitems.
     */
    public void JSONParser() {
        this.JSONParser = new AsyncTask<String, Void, Boolean>() {

            boolean load;
            /**
             * The background work fills this copy of the shown list; onPostExecute puts it in place
             * on the main thread.
             */
            final ArrayList<WallpaperItems> shown = new ArrayList<>(wallitems);
            @Override
            protected void onPreExecute() {
                // Swipe loads already show the SwipyRefreshLayout spinner, so the progress bar is
                // used only for loads with refresh false.
                if(!refresh)
                    progress.setVisibility(View.VISIBLE);
                super.onPreExecute();
            }

            @Override
            protected Boolean doInBackground(String... urls) {
                // The cache decides the path: with rows present and neither a refresh nor a
                // version rise, the task just copies them; otherwise it downloads. For example, a
                // stored version 5 and an app versionCode of 6 force a download even with a full
                // cache.
                List<WallpaperItems> cached = db.getAllWalls();

                if(cached.size() > 0) {
                    if(refresh || isNewVersion())
                        load = true;
                    else
                        load = false;
                } else {
                    // Called only to set version, so a load into an empty cache still records the
                    // current version once the download succeeds.
                    isNewVersion();
                    load = true;
                }

                if(load) {
                    try {
                        // A plain connection to the same address acts as a reachability probe, and
                        // its response is not read. Timeouts are 3.5 s to connect and 3 s to read,
                        // and any failure ends the task with reachable false.
                        URL url = new URL(JSON_Link);
                        HttpURLConnection con = (HttpURLConnection) url.openConnection();
                        con.setReadTimeout(3000);
                        con.setConnectTimeout(3500);
                        con.setRequestMethod("GET");
                        con.setDoInput(true);
                        con.connect();

                    /*
                     *jika reachable true maka koneksi internet ada. sebaliknya, jika false
                     *maka koneksi internet tidak ada.
                     */
                        reachable = true;
                        Log.d("JSON", "REACHABLE");
                    } catch (Exception e) {
                        Log.d("FragmentWallpapers", Log.getStackTraceString(e));
                        reachable = false;
                        return false;
                    }
                    if (reachable) {
                        try {

                            // urls[0] is JSON_Link, passed by execute. A status other than 200
                            // skips parsing and falls through to return false, which gives the
                            // parse failure toast.
                            HttpGet httpget = new HttpGet(urls[0]);
                            HttpClient httpclient = new DefaultHttpClient();
                            HttpResponse response = httpclient.execute(httpget);
                            int status = response.getStatusLine().getStatusCode();
                            if (status == HttpStatus.SC_OK) {

                                HttpEntity entity = response.getEntity();
                                String data = EntityUtils.toString(entity);
                                JSONObject jsono = new JSONObject(data);
                                // A missing Wallpapers array, or a missing name, author, url or
                                // thumbUrl key, throws JSONException. The task then returns false
                                // and leaves the cache untouched; the partly filled shown copy is
                                // dropped, because onPostExecute applies it only on success.
                                JSONArray jarray = jsono.getJSONArray("Wallpapers");
                                // The cache is emptied only once every entry is read. The table
                                // then holds exactly the entries of the list.
                                ArrayList<WallpaperItems> entries = new ArrayList<>();

                                for (int i = 0; i < jarray.length(); i++) {
                                    JSONObject object = jarray.getJSONObject(i);
                                    WallpaperItems jsondata = new WallpaperItems(object.getString("name"),
                                                                                    object.getString("author"),
                                                                                    object.getString("url"),
                                                                                    object.getString("thumbUrl"));
                                    entries.add(jsondata);
                                    // On refresh, shown already holds the shown items, and
                                    // entries whose URL is not among them are put at index 0. For
                                    // example, with A, B shown and a JSON list of C, D, A, B, the
                                    // result is D, C, A, B.
                                    if (refresh) {
                                        int size = shown.size();
                                        boolean added = false;
                                        for(int j = 0; j < size; j++) {
                                            // Matching is by wallpaper URL only, so an entry whose
                                            // URL is already shown is not added again, even if its
                                            // name or thumbnail changed.
                                            if(shown.get(j).getWallURL().equals(jsondata.getWallURL())) {
                                                added = true;
                                            }
                                        }

                                        if(!added) {
                                            shown.add(0, jsondata);
                                        }
                                    } else {
                                        // Without refresh, entries keep the JSON order and are
                                        // appended after whatever wallitems held when the task was
                                        // created.
                                        shown.add(jsondata);
                                    }
                                }
                                db.deleteAllWallpapers();
                                for (WallpaperItems entry : entries) {
                                    db.addWallpaer(entry);
                                }
                                return true;
                            }
                        } catch (IOException | JSONException e) {
                            Log.d("FragmentWallpapers", Log.getStackTraceString(e));
                        }
                        return false;
                    }
                } else {
                    // Cache path: rows are shown as stored, and reachable is set so that
                    // onPostExecute treats the load as a success.
                    for (WallpaperItems item : cached) {
                        shown.add(item);
                    }
                    reachable = true;
                    return true;
                }
                return false;
            }

            @Override
            protected void onProgressUpdate(Void... values) {
                super.onProgressUpdate(values);
            }

            @Override
            protected void onPostExecute(Boolean result) {
                try {
                    // getActivity() returns null once the fragment is detached, so a task that
                    // finishes after that ends in the NullPointerException catch below.
                    if (reachable) {
                        if (!result) {
                            Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.get_json_failed), Toast.LENGTH_SHORT).show();
                        } else {

                            // The adapter wraps wallitems itself, so once a grid has an adapter a
                            // notify is enough to show the merged entries.
                            wallitems.clear();
                            wallitems.addAll(shown);
                            // A refresh with no adapter yet, as after a first load that failed,
                            // still creates the adapter here.
                            if(!refresh || adapter == null) {
                                adapter = new WallpapersAdapter(getActivity(), R.layout.wallpaper_item_grid, wallitems);
                                wallpapergrid.setAdapter(adapter);
                            } else {
                                adapter.notifyDataSetChanged();
                            }
                            // Storing the version only on success keeps isNewVersion true after a
                            // failed load, so the next start downloads again.
                            prefhelper.setWallpaperVersion(version);
                        }
                    } else {
                        Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.reach_json_failed), Toast.LENGTH_LONG).show();
                    }
                    // Hides whichever indicator onPreExecute or the swipe turned on.
                    if(refresh) {
                        swype.setRefreshing(false);
                    } else {
                        progress.setVisibility(View.GONE);
                    }
                } catch (NullPointerException e) {
                    Log.d("FragmentWallpapers", Log.getStackTraceString(e));
                }
                super.onPostExecute(result);
            }
        };
        this.JSONParser.execute(JSON_Link);
    }

    /**
     * Reads the installed versionCode into version and compares it with the stored one; on
     * NameNotFoundException, version keeps its previous value, initially 0. For example, stored 3
     * and installed 4 returns true, and equal values return false.
     */
    public boolean isNewVersion() {
        try {
            this.version = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionCode;
        } catch(PackageManager.NameNotFoundException e) {
            Log.d("FragmentWallpaper", Log.getStackTraceString(e));
        }

        if(this.version > prefhelper.getWallpaperVersion())
            return true;
        return false;
    }

    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager)getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);

        //the active network info is null when there is no connection
        NetworkInfo netInfo = connectivityManager.getActiveNetworkInfo();
        return (netInfo != null && netInfo.isConnected());
    }

    /**
     * Without a network no task starts, and refresh is set to true, so the next load runs as a
     * refresh: it downloads and uses the swipe spinner.
     */
    private void CheckNetwork() {
        if (isNetworkAvailable()) {
            JSONParser();
        } else {
            this.refresh = true;
            this.swype.setRefreshing(false);
            Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.internet_check_failed), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onDetach() {
        try {
            // cancel(true) asks the task to stop and interrupts its thread, and AsyncTask then
            // calls onCancelled instead of onPostExecute. The catch covers a null JSONParser when
            // no task was ever started, for example after a failed network check.
            if(progress.getVisibility() == View.VISIBLE || swype.isRefreshing()) {
                JSONParser.cancel(true);
                Log.d("JSONParser", "Cancelled");
            }
        } catch(Exception e) {
            Log.d("AsyncTask", Log.getStackTraceString(e));
        }
        super.onDetach();
    }
}
