/*
 * Shows the user's stored icon requests in a list and marks each one whose activity string already
 * appears in the app's appfilter XML resource. onActivityCreated sets up the list and the database
 * handle, then starts an AsyncTask. The task reads the resource and the requests off the main
 * thread, and onPostExecute hands the list to the adapter. The progress bar's visibility also
 * works as the task's running flag: it is shown before the work and hidden after it, and onDetach
 * cancels the task only while the bar is visible.
 */
package com.welmelio.dashboardui.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.welmelio.dashboardui.adapter.IconRequestStatusAdapter;
import com.welmelio.dashboardui.constructor.AppItems;
import com.welmelio.dashboardui.function.DatabaseHandler;
import com.kikkosart.MATERIALUI.R;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class FragmentIconRequestStatus extends Fragment {

    private RecyclerView status_list;
    private List<AppItems> statusitems;
    /**
     * Kept so onDetach can cancel the load while it is still running.
     */
    private AsyncTask<Void, Void, Void> getRequestedApps;
    private IconRequestStatusAdapter adapter;
    private ProgressBar progress;
    private DatabaseHandler db;
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_iconrequest_status, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        statusitems = new ArrayList<AppItems>();
        db = new DatabaseHandler(getActivity());

        progress = (ProgressBar)getView().findViewById(R.id.iconrequeststatus_progressbar);

        status_list = (RecyclerView)getView().findViewById(R.id.status_list);
        status_list.setLayoutManager(new LinearLayoutManager(getActivity()));
        status_list.setItemAnimator(new DefaultItemAnimator());

        getRequestedApps();
    }

    public void getRequestedApps() {
        getRequestedApps = new AsyncTask<Void, Void, Void>() {
            @Override
            protected void onPreExecute() {
                progress.setVisibility(View.VISIBLE);
                super.onPreExecute();
            }

            @Override
            protected Void doInBackground(Void... voids) {
                String xml = null;
                try {
                    // Looks the resource up by name at run time. If no appfilter XML exists this
                    // gives 0, the open below throws, the catch logs it, and xml stays null.
                    int appfilterxml = getActivity().getResources().getIdentifier("appfilter", "xml", getActivity().getPackageName());
                    try (InputStream is = getActivity().getResources().openRawResource(appfilterxml)) {
                        // Reads the whole stream in one call, sizing the buffer from available().
                        int length = is.available();
                        byte[] data = new byte[length];
                        is.read(data);
                        xml = new String(data);
                    }
                } catch (Exception e) {
                    Log.d("FragmentIconRequest", Log.getStackTraceString(e));
                }

                // Replaces the empty list made in onActivityCreated with the database rows; the
                // adapter is built only later, in onPostExecute.
                statusitems = db.getRequest();

                try {
                    for (int i = 0; i < statusitems.size(); i++) {
                        // Plain substring test: a request counts as added when its activity text
                        // occurs anywhere in the XML. If xml is still null this throws, the catch
                        // below logs it, and the remaining requests keep the status the database
                        // gave them.
                        if (xml.contains(statusitems.get(i).getActivity())) {
                            statusitems.get(i).setStatus(getActivity().getResources().getString(R.string.request_added));
                        }
                    }
                } catch (Exception e) {
                    Log.d("FragmentIconRequest", Log.getStackTraceString(e));
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                try{
                    // Hiding the bar also tells onDetach that the load has finished.
                    progress.setVisibility(View.GONE);
                    adapter = new IconRequestStatusAdapter(getActivity(), statusitems);

                    status_list.setAdapter(adapter);

                }catch(Exception e){
                    Log.d("FragmentIconRequest", Log.getStackTraceString(e));
                }
                super.onPostExecute(aVoid);
            }
        }.execute();
    }

    @Override
    public void onDetach() {
        try {
            // A visible bar means onPostExecute has not run yet, so the task is still loading. The
            // catch covers a detach before onActivityCreated, when progress and the task are still
            // null.
            if (progress.getVisibility() == View.VISIBLE) {
                getRequestedApps.cancel(true);
                Log.d("AsyncTask", "Cancelled");
            }
        }catch(NullPointerException e){
            Log.d("AsyncTask", Log.getStackTraceString(e));
        }
        super.onDetach();
    }
}
