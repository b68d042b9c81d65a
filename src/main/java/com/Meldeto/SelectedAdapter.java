/*
 * Shows a list of AppModel entries with icon, label and a checkbox whose checked state mirrors
 * whether the entry's package name is among DataSaved's appname_db values, read through
 * DataBaseManager. Ticking a box saves the row's position, package name and label in the "DATAS"
 * preferences and opens GestureBuilderActivity with the same package name and label. Unticking
 * deletes the DataSaved rows whose appname_full equals the label. setData and addAll fill both the
 * adapter and the private listofitems copy, and the click handler reads listofitems by position,
 * so the two must stay in step.
 */
package com.Meldeto;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.gesture.GestureLibraries;
import android.gesture.GestureLibrary;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.Welnonex.GestureBuilderActivity;
import com.Welnonex.R;
import com.VelteBex.DataBaseManager;
import com.utilities.AppModel;
import com.utilities.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class SelectedAdapter extends ArrayAdapter<AppModel> {

    private LayoutInflater mInflater;
    private View view;
    /**
     * Mirrors the adapter's items at the same indices. Only setData and addAll add to it, so items
     * added through other ArrayAdapter methods would be missing when a click looks up its position
     * here.
     */
    private ArrayList<AppModel> listofitems = new ArrayList<AppModel>();
    private Context context;
    /**
     * Overwritten on every getView call, so it holds the last row bound, not the row a later click
     * belongs to.
     */
    public AppModel item;
    public List<String> lockedPackageNames;
    private DataBaseManager baseManager;
    private SharedPreferences pref;
    private SharedPreferences.Editor editor;
    private SharedPreferences preferences;
    private SharedPreferences.Editor editor1;
    private GestureLibrary store;
    private File mStoreFile;

    public SelectedAdapter(Context context) {
        // getView below inflates R.layout.items itself, so this layout is only used by
        // ArrayAdapter paths that are not overridden here.
        super(context, android.R.layout.simple_list_item_2);
        this.context = context;
        baseManager = new DataBaseManager(context);
        pref = context.getSharedPreferences("DOB", context.MODE_PRIVATE);
        editor = pref.edit();
        preferences = context.getSharedPreferences("DATAS", context.MODE_PRIVATE);
        editor1 = preferences.edit();
        mStoreFile = new File(context.getFilesDir(), "gestures");
        // store is always null at this point, so the library is always built from the "gestures"
        // file in the app's private files directory.
        if (store == null) {
            store = GestureLibraries.fromFile(mStoreFile);
        }
    }

    /**
     * Cached in each row's tag so that a recycled row reuses its child views instead of looking
     * them up again.
     */
    static class RecordHolder {
        TextView packagename;
        ImageView icon;
        CheckBox clickpackage_checkbox;
    }

    /**
     * Both lists are emptied before adding so that their indices line up again; null data leaves
     * the list empty.
     */
    public void setData(ArrayList<AppModel> data) {
        clear();
        listofitems.clear();
        if (data != null) {
            addAll(data);
        }
    }

    @Override
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void addAll(Collection<? extends AppModel> items) {
        // ArrayAdapter.addAll(Collection) exists only from Honeycomb, so older releases add items
        // one at a time, keeping listofitems in the same order.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            super.addAll(items);
            listofitems.addAll(items);
        } else {
            for (AppModel item : items) {
                super.add(item);
                listofitems.add(item);
            }
        }

    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Queries DataSaved on every row bind, so each visible row opens and closes the database
        // once.
        lockedPackageNames = baseManager.getPackageNameFromDbchecked();
        view = convertView;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final RecordHolder holder;
        if (view == null) {
            view = mInflater.inflate(R.layout.items, parent, false);
            holder = new RecordHolder();
            holder.icon = view.findViewById(R.id.icon);
            holder.packagename = view.findViewById(R.id.packagename);
            holder.clickpackage_checkbox = view.findViewById(R.id.clickpackage_checkbox);
            view.setTag(holder);
        } else {
            holder = (RecordHolder) view.getTag();
        }
        // Row views get the position as their id on every bind, so a recycled row is reached only
        // through the holder stored in its tag, not through findViewById by resource id.
        holder.clickpackage_checkbox.setId(position);
        holder.packagename.setId(position);
        item = getItem(position);
        holder.packagename.setText(item.getLabel());
        holder.icon.setImageDrawable(Utils.createIconThumbnail(item.getIcon(), context));

        // An empty list unchecks every row. Otherwise the box is checked only when the package
        // name is in the list, e.g. list ["x", "y"] and package "y" gives checked.
        if (!lockedPackageNames.isEmpty()) {
            Log.e("item()", item.getApplicationPackageName());
            holder.clickpackage_checkbox.setChecked(lockedPackageNames.contains(item.getApplicationPackageName()));
        } else {
            holder.clickpackage_checkbox.setChecked(false);
        }
        // The listener is replaced on every bind, so it captures this bind's position and holder.
        // CheckBox toggles itself before calling onClick, so isChecked reports the new state.
        holder.clickpackage_checkbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (holder.clickpackage_checkbox.isChecked()) {
                    editor1 = preferences.edit();
                    editor1.putString("Position", "" + position);
                    editor1.putString("AppPackageName", listofitems.get(position).getApplicationPackageName());
                    // commit() writes synchronously, so the values are on disk before
                    // GestureBuilderActivity starts.
                    editor1.putString("AppName", listofitems.get(position).getLabel()).commit();
                    Intent intent = new Intent(context, GestureBuilderActivity.class);
                    intent.putExtra("jai", true);
                    intent.putExtra("AppPackageName", listofitems.get(position).getApplicationPackageName());
                    intent.putExtra("AppName", listofitems.get(position).getLabel());
                    context.startActivity(intent);

                } else {
                    // removeApp's result is ignored, so the toast appears even when no row matched
                    // the label.
                    baseManager.removeApp(listofitems.get(position).getLabel());
                    Toast.makeText(context, "Removed Lock= " + listofitems.get(position).getLabel(), Toast.LENGTH_LONG).show();
                }
            }
        });
        return view;
    }
}
