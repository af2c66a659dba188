/*
 * Shows a grid of icon drawables with their names and answers a tap in one of three ways, chosen
 * by the static flags MainActivity.iconPicker and imagePicker. getIcons builds IconItems in a
 * background task from the ids that getIconIds returns, sorts them and rewrites their names
 * through Function.sortIconName. It then hands the adapter to setPageAdapter and to the grid. In
 * the picker modes a tap sets the activity's result and finishes the activity; the result holds
 * either the bitmap as an extra or a URI to a PNG written to the cache directory. Otherwise a tap
 * opens a preview dialog.
 */
package com.welmelio.dashboardui.fragment.icons;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.alertdialogpro.AlertDialogPro;
import com.welmelio.dashboardui.adapter.IconsAdapter;
import com.welmelio.dashboardui.constructor.IconItems;
import com.welmelio.dashboardui.function.Function;
import com.welmelio.dashboardui.icons.Apps;
import com.kikkosart.MATERIALUI.R;
import com.kikkosart.activity.MATERIALUI.MainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

public class FragmentIconsApps extends Fragment implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

    private Apps apps;
    private IconItems iconitems;
    private Function function;
    private ArrayList<IconItems> icons;
    /**
     * Static, so one adapter is shared by every instance; setPageAdapter overwrites it each time a
     * page finishes loading.
     */
    public static IconsAdapter adapter;
    private GridView iconsgrid;
    private ProgressBar progress;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_icons, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        this.icons = new ArrayList<>();
        this.function = new Function();
        this.apps = new Apps();
        this.iconitems = new IconItems();

        progress = (ProgressBar)getView().findViewById(R.id.iconsgrid_progressbar);

        this.iconsgrid = (GridView)getView().findViewById(R.id.icons_grid);
        this.iconsgrid.setNumColumns(GridView.AUTO_FIT);
        // Each column is 72 dp for the icon plus 4 dp of spacing, and AUTO_FIT fits as many
        // columns as the width allows; at density 2.0 that is 144 + 8 = 152 px per column.
        this.iconsgrid.setColumnWidth(ConvertToPixel(72) + ConvertToPixel(4));
        this.iconsgrid.setOnItemClickListener(this);
        this.iconsgrid.setOnItemLongClickListener(this);

        // Until the background load finishes, the grid has no adapter, so there are no items to
        // tap.
        getIcons();
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        Toast.makeText(getActivity(), icons.get(position).getIconName(), Toast.LENGTH_SHORT).show();
        // Returning true consumes the long press, so onItemClick does not also fire.
        return true;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent();
        Bitmap bitmap = null;
        try {
            // If the adapter's item is not a Bitmap, the cast fails and bitmap stays null, which
            // leads to RESULT_CANCELED in both picker modes.
            bitmap = (Bitmap) parent.getItemAtPosition(position);
        } catch(Exception e) {
            Log.d("FragmentIconsApps", Log.getStackTraceString(e));
        }
        // Icon picker mode returns the bitmap itself as the icon extra and finishes at once.
        if(MainActivity.iconPicker) {
            if (bitmap != null) {
                intent.putExtra("icon", bitmap);
                getActivity().setResult(Activity.RESULT_OK, intent);
            } else {
                getActivity().setResult(Activity.RESULT_CANCELED, intent);
            }
            getActivity().finish();
        } else if(MainActivity.imagePicker) {
            if (bitmap != null) {
                // The bitmap from the adapter only proves the tap hit an item; the drawable is
                // decoded again from the item's resource id, and that copy is the one written to
                // disk.
                bitmap = BitmapFactory.decodeResource(getResources(), this.icons.get(position).getIcon());
                File folder;
                try {
                    // getExternalCacheDir returns null when external storage is unavailable, so
                    // toString throws and the internal cache directory is used instead.
                    folder = new File(getActivity().getExternalCacheDir().toString());
                } catch(NullPointerException e) {
                    folder = new File(getActivity().getCacheDir().toString());
                    Log.d("FragmentIconsApps", Log.getStackTraceString(e));
                }

                boolean createfolder = true;
                if (!folder.exists()) {
                    // If the folder cannot be created, no file is written, the intent gets no data
                    // and the result is RESULT_CANCELED.
                    createfolder = folder.mkdirs();
                }

                if (createfolder) {
                    // The file is named after the display name set by sortIconName, and an
                    // existing file of that name is overwritten.
                    File file = new File(folder, this.icons.get(position).getIconName() + ".png");

                    try (FileOutputStream outStream = new FileOutputStream(file)) {
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, outStream);
                        outStream.flush();
                        outStream.close();
                        // The URI is set only after a successful write. If writing fails,
                        // RESULT_CANCELED is sent instead.
                        intent.setData(Uri.fromFile(file));
                    } catch (IOException e) {
                        Log.d("FragmentIconsApps", Log.getStackTraceString(e));
                    }
                }
                intent.putExtra("return-data", false);
                getActivity().setResult(intent.getData() != null ? Activity.RESULT_OK : Activity.RESULT_CANCELED, intent);
            } else {
                getActivity().setResult(Activity.RESULT_CANCELED, intent);
            }

            getActivity().finish();
        } else {
            // Default mode shows a preview dialog with the image and name; its Close button has no
            // listener and only dismisses the dialog.
            View promptsView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_preview_icon, null);
            ImageView icon = (ImageView)promptsView.findViewById(R.id.dialog_icon);
            TextView iconname = (TextView)promptsView.findViewById(R.id.dialog_iconname);
            icon.setImageBitmap((Bitmap)parent.getItemAtPosition(position));
            iconname.setText(this.icons.get(position).getIconName());
            AlertDialogPro.Builder builder = new AlertDialogPro.Builder(getActivity());
            builder.setView(promptsView).setNegativeButton(getResources().getString(R.string.close), null).show();
        }
    }

    public void getIcons() {
        new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected void onPreExecute() {
                progress.setVisibility(View.VISIBLE);
                super.onPreExecute();
            }

            @Override
            protected Boolean doInBackground(Void... params) {
                try {

                    // getIconIds is called on every pass. An empty array leaves icons empty and
                    // still returns true. Any exception, such as an id with no resource entry,
                    // makes the whole load report false.
                    for (int i = 0; i < getIconIds().length; i++) {
                        IconItems data = new IconItems(getIconIds()[i],
                                getActivity().getResources().getResourceEntryName(getIconIds()[i]));
                        FragmentIconsApps.this.icons.add(data);
                    }
                    // Sorting runs on the raw resource entry names, before sortIconName rewrites
                    // them, so the grid order follows the entry names rather than the displayed
                    // ones.
                    Collections.sort(FragmentIconsApps.this.icons, FragmentIconsApps.this.iconitems.IconNameComparator);

                    for(int i = 0; i < FragmentIconsApps.this.icons.size(); i++) {
                        FragmentIconsApps.this.icons.get(i).setIconName(function.sortIconName(FragmentIconsApps.this.icons.get(i).getIconName()));
                    }
                    return true;
                } catch(Exception e) {
                    Log.d("FragmentIconsApps", Log.getStackTraceString(e));
                    return false;
                }
            }

            @Override
            protected void onPostExecute(Boolean result) {
                try {
                    FragmentIconsApps.this.progress.setVisibility(View.GONE);
                } catch(Exception e) {
                    Log.d("FragmentIconsApps", Log.getStackTraceString(e));
                }
                try {
                    // The adapter goes to setPageAdapter before the grid, so the shared reference
                    // matches what the grid shows; a failed load leaves the grid without an
                    // adapter.
                    if (result) {

                        IconsAdapter pageAdapter = new IconsAdapter(getActivity(), R.layout.icon_item_grid, FragmentIconsApps.this.icons);
                        setPageAdapter(pageAdapter);
                        FragmentIconsApps.this.iconsgrid.setAdapter(pageAdapter);

                    } else {
                        Toast.makeText(getActivity(), "There's a Problem Loading Icon List", Toast.LENGTH_LONG).show();
                    }
                } catch(Exception e) {
                    Log.d("FragmentIconsApps", Log.getStackTraceString(e));
                }
                super.onPostExecute(result);
            }

            @Override
            protected void onProgressUpdate(Void... values) {
                super.onProgressUpdate(values);
            }
        }.execute();
    }

    /**
     * The drawable ids this page shows.
     */
    protected int[] getIconIds() {
        return apps.Icons;
    }

    /**
     * Keeps the page's adapter where FragmentIconsViewPager's search filters it.
     */
    protected void setPageAdapter(IconsAdapter pageAdapter) {
        FragmentIconsApps.adapter = pageAdapter;
    }

    public int ConvertToPixel(int dp) {
        // Converts dp to pixels using the current display density and drops the fraction; 72 dp at
        // density 1.5 gives 108.
        return (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getActivity().getResources().getDisplayMetrics());
    }

    /**
     * Puts index in the arguments bundle under the key "index", which the system keeps when it
     * recreates the fragment.
     */
    public static FragmentIconsApps newInstance(int index) {
        FragmentIconsApps frag = new FragmentIconsApps();
        Bundle bundle = new Bundle();
        bundle.putInt("index", index);
        frag.setArguments(bundle);
        return frag;
    }
}
