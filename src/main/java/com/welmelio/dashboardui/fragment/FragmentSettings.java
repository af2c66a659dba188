/*
 * Settings screen with a switch that shows or hides the launcher icon, a row that empties the
 * cache folder, and a row that deletes all stored icon requests. The istouched flag links onTouch
 * to onCheckedChanged, so only a user's tap on the switch opens the confirmation dialog, while
 * setChecked calls made by the code pass silently. Confirming writes the choice to preferences and
 * swaps which of two activities, StartActivity or RestoreIcon, is enabled in the package manager;
 * declining flips the switch back. The cache size label comes from the recursive dirSize and is
 * refreshed after clearing.
 */
package com.welmelio.dashboardui.fragment;

import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.SwitchCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alertdialogpro.AlertDialogPro;
import com.welmelio.dashboardui.function.DatabaseHandler;
import com.welmelio.dashboardui.function.PreferencesHelper;
import com.kikkosart.MATERIALUI.R;
import com.kikkosart.activity.MATERIALUI.RestoreIcon;
import com.kikkosart.activity.MATERIALUI.StartActivity;

import java.io.File;

public class FragmentSettings extends Fragment implements View.OnClickListener, View.OnTouchListener,
                                                                   CompoundButton.OnCheckedChangeListener{

    private SwitchCompat hideshow;
    /**
     * Set by onTouch and consumed by the next onCheckedChanged; false means the change came from
     * code.
     */
    private boolean istouched;
    private PreferencesHelper prefhelper;
    private TextView cachesize;
    /**
     * The cache folder that is measured and cleared: the external cache dir, or the internal one
     * when the external one is unavailable.
     */
    private File folder;
    private DatabaseHandler db;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_settings, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        prefhelper = new PreferencesHelper(getActivity());
        db = new DatabaseHandler(getActivity());

        hideshow = (SwitchCompat)getView().findViewById(R.id.sett_hideshow);
        hideshow.setOnCheckedChangeListener(this);
        hideshow.setOnTouchListener(this);

        // Sets the switch to the saved state before the user can touch it. istouched is still
        // false, so no dialog opens.
        if(prefhelper.isIconShown()) {
            hideshow.setChecked(true);
        }else{
            hideshow.setChecked(false);
        }

        TextView walllocation = (TextView)getView().findViewById(R.id.wall_location);

        LinearLayout clearcache = (LinearLayout)getView().findViewById(R.id.cleaccache);
        LinearLayout cleardata = (LinearLayout)getView().findViewById(R.id.cleardata);
        clearcache.setOnClickListener(this);
        cleardata.setOnClickListener(this);

        cachesize = (TextView)getView().findViewById(R.id.cachesize);

        // The literal "walls_directory" is treated as no directory set, which leaves the label's
        // layout text in place.
        if(!prefhelper.getWallsDirectory().equals("walls_directory")){
            walllocation.setText(prefhelper.getWallsDirectory()+"/");
        }

        try{
            // getExternalCacheDir can return null, for example when shared storage is unavailable.
            // toString then throws, and the catch falls back to the internal cache dir.
            folder = new File(getActivity().getExternalCacheDir().toString());
        }catch(NullPointerException e){
            folder = new File(getActivity().getCacheDir().toString());
            Log.d("FragmentSettings", Log.getStackTraceString(e));
        }

        try {
            // Integer division rounds down to whole kilobytes: 1536 bytes shows as 1 KB, and
            // anything under 1024 bytes shows as 0 KB.
            cachesize.setText("Cache Size : "+dirSize(folder)/1024+" KB");
        }catch(NullPointerException e){
            Log.d("FragmentSettings", Log.getStackTraceString(e));
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if(istouched) {
            // Resets the flag at once, so that the No button's revert, which calls setChecked
            // again, does not reopen the dialog.
            istouched = false;
            // The switch already shows the new state, so checked means the user asked to show the
            // icon. Only the hide message adds the help text.
            if(hideshow.isChecked()){
                String message = getActivity().getResources().getString(R.string.sett_launcher_icon_confirm)+" show "
                        +getActivity().getResources().getString(R.string.app_name)+ " "
                        +getActivity().getResources().getString(R.string.sett_launcher_icon_confirm3);
                ShowDialog(message);
            }else{
                String message = getActivity().getResources().getString(R.string.sett_launcher_icon_confirm)+" hide "
                        +getActivity().getResources().getString(R.string.app_name)+ " "
                        +getActivity().getResources().getString(R.string.sett_launcher_icon_confirm2)
                        +getActivity().getResources().getString(R.string.sett_launcher_icon_help);
                ShowDialog(message);
            }
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        istouched = true;
        // Returning false lets the switch still handle the touch and toggle itself, which then
        // calls onCheckedChanged with the flag set.
        return false;
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.cleaccache:
                try {
                    if(folder!=null) {
                        // Deletes every child, subdirectories with their contents. If listFiles
                        // returns null, the caught exception skips the size update and the toast.
                        File[] list = folder.listFiles();
                        for (File temp : list) {
                            delete(temp);
                        }
                    }
                    cachesize.setText("Cache Size : "+dirSize(folder)/1024+" KB");
                    Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.sett_cache_cleared),
                            Toast.LENGTH_SHORT).show();
                }catch(NullPointerException e){
                    Log.d("FragmentSettings", Log.getStackTraceString(e));
                }
                break;
            case R.id.cleardata:
                AlertDialogPro.Builder dialog2 = new AlertDialogPro.Builder(getActivity());
                // The dialog is not cancelable, so the user must choose yes or no; yes deletes all
                // requests through the database handler.
                dialog2.setCancelable(false)
                        .setTitle(getActivity().getResources().getString(R.string.sett_cleardata_dialog_header))
                        .setMessage(getActivity().getResources().getString(R.string.sett_cleardata_dialog_desc))
                        .setPositiveButton(getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                db.deleteAllRequest();
                                Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.sett_data_cleared), Toast.LENGTH_SHORT).show();
                                dialog.dismiss();
                            }
                        })
                        .setNegativeButton(getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .show();

                break;
        }
    }

    public void ShowDialog(String message){
        AlertDialogPro.Builder dialog = new AlertDialogPro.Builder(getActivity());
        dialog.setTitle(getActivity().getResources().getString(R.string.sett_launcher_icon_warn))
                .setMessage(message)
                .setCancelable(false)
                .setNegativeButton(getActivity().getResources().getString(R.string.no),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // Undoes the user's toggle. istouched is already false, so this
                                // does not open a new dialog.
                                if(hideshow.isChecked()){
                                    hideshow.setChecked(false);
                                }else{
                                    hideshow.setChecked(true);
                                }
                            }
                        })
                .setPositiveButton(getActivity().getResources().getString(R.string.yes),
                        new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Both branches leave exactly one of StartActivity and RestoreIcon
                        // enabled. DONT_KILL_APP keeps the running app alive while the component
                        // state changes.
                        if(hideshow.isChecked()){
                            prefhelper.setIconShown(true);
                            ComponentName app = new ComponentName(getActivity(), StartActivity.class);
                            getActivity().getPackageManager().setComponentEnabledSetting(app,
                                    PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);

                            ComponentName rest = new ComponentName(getActivity(), RestoreIcon.class);
                            getActivity().getPackageManager().setComponentEnabledSetting(rest,
                                    PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
                        }else{
                            prefhelper.setIconShown(false);
                            ComponentName app = new ComponentName(getActivity(), StartActivity.class);
                            getActivity().getPackageManager().setComponentEnabledSetting(app,
                                    PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);

                            ComponentName rest = new ComponentName(getActivity(), RestoreIcon.class);
                            getActivity().getPackageManager().setComponentEnabledSetting(rest,
                                    PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
                        }
                    }
                }).show();
    }

    /**
     * Deletes file, and first everything under it when it is a directory.
     */
    private static void delete(File file) {
        // listFiles returns null for a plain file or an unreadable directory, so the recursion
        // stops there and only the file itself is deleted. Children are deleted first because
        // File.delete removes a directory only when it is empty. The result of delete is ignored.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }

    /**
     * Returns the total bytes of all files under dir, recursing into subdirectories; a missing dir
     * gives 0. If listFiles returns null, the loop throws NullPointerException, which both callers
     * catch.
     */
    private static long dirSize(File dir) {
        if (dir.exists()) {
            long result = 0;
            File[] fileList = dir.listFiles();
            for(int i = 0; i < fileList.length; i++) {
                if(fileList[i].isDirectory()) {
                    result += dirSize(fileList[i]);
                }else {
                    result += fileList[i].length();
                }
            }
            return result;
        }
        return 0;
    }
}
