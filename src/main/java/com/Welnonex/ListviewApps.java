/*
 * Shows installed apps in a multiple-choice ListView whose rows come from a SelectedAdapter. The
 * rows are filled asynchronously by a LoadAppsActivity loader through LoaderManager callbacks:
 * onLoadFinished hands the loaded list to the adapter, and onLoaderReset clears it. Both
 * onCreateView and onResume build a fresh adapter and reconnect loader id 0.
 */
package com.Welnonex;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.Meldeto.SelectedAdapter;
import com.utilities.AppModel;

import java.util.ArrayList;

public class ListviewApps extends Fragment implements LoaderManager.LoaderCallbacks<ArrayList<AppModel>> {

    private SelectedAdapter mAdapter;
    private ListView listview;
    private View view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_listview_apps, container, false);
        setHasOptionsMenu(false);
        listview = view.findViewById(R.id.lsitv);
        listview.setVisibility(View.VISIBLE);


        // Create an empty adapter we will use to display the loaded data.
        mAdapter = new SelectedAdapter(getActivity());
        listview.setAdapter(mAdapter);
        // Multiple-choice mode lets several rows be checked at once instead of just one.
        listview.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        // Prepare the loader.  Either re-connect with an existing one,
        // or start a new one.
        getLoaderManager().initLoader(0, null, this);
        return view;
    }




    @Override
    public Loader<ArrayList<AppModel>> onCreateLoader(int id, Bundle bundle) {
        // Id 0 is the only loader this fragment uses, so every request builds the same app-list
        // loader.
        return new LoadAppsActivity(getActivity());
    }

    @Override
    public void onLoadFinished(Loader<ArrayList<AppModel>> loader, ArrayList<AppModel> apps) {
        mAdapter.setData(apps);
    }

    @Override
    public void onLoaderReset(Loader<ArrayList<AppModel>> loader) {
        // Passing null empties the adapter so it no longer holds the old list once the loader's
        // data is released.
        mAdapter.setData(null);
    }


    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);

    }

    @Override
    public void onResume() {
        // A new adapter starts empty. initLoader with the existing id 0 reuses the running loader
        // and, if it already has results, delivers them again through onLoadFinished, so the list
        // refills without a reload.
        mAdapter = new SelectedAdapter(getActivity());
        listview.setAdapter(mAdapter);
        listview.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        getLoaderManager().initLoader(0, null, this);
        super.onResume();
    }
}
