/*
 * Robolectric tests of the app list as a user reaches it. Each test installs two launchable fake
 * apps and opens MainActivity through the lock screen. It then ticks or unticks rows and draws
 * gestures, checking the checkboxes and what lands in the "gestures" file and in DataBaseManager,
 * the state shared by the list, the builder and these assertions.
 */
package com.Welnonex;

import android.app.Activity;
import android.content.Intent;
import android.gesture.GestureLibraries;
import android.gesture.GestureLibrary;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;

import com.Meldeto.SelectedAdapter;
import com.VelteBex.DataBaseManager;
import com.services.AppLockerService;
import com.utilities.AppModel;
import com.utilities.Constants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppListTest {
    private final DataBaseManager db = new DataBaseManager(RuntimeEnvironment.getApplication());
    private final File gestures = new File(RuntimeEnvironment.getApplication().getFilesDir(), "gestures");

    @Before
    public void installApps() {
        TestSupport.installApp("com.example.notes", "Notes");
        TestSupport.installApp("com.example.maps", "Maps");
    }

    /**
     * Row children are icon, label and checkbox in that order, so index 2 is the box;
     * TestSupport.row waits for the background loader.
     */
    private static CheckBox box(MainActivity main, String label) throws InterruptedException {
        return (CheckBox) TestSupport.row((ListView) main.findViewById(R.id.lsitv), label).getChildAt(2);
    }

    /**
     * Locked means exactly one gesture stored under the label, and exactly that one package in the
     * database's checked list.
     */
    private void assertLocked(String label, String packageName) {
        GestureLibrary store = GestureLibraries.fromFile(gestures);
        assertTrue(store.load());
        assertEquals(Collections.singleton(label), store.getGestureEntries());
        assertEquals(Arrays.asList(packageName), db.getPackageNameFromDbchecked());
    }

    @Test
    public void listShowsLaunchableAppsTicksLockedOnesAndStartsTheService() throws Exception {
        // Locking Maps before the list opens shows that ticks come from the database.
        db.insertData("1", "com.example.maps", "Maps", gestures.getPath());
        MainActivity main = TestSupport.openMainActivity().get();
        ViewGroup notes = TestSupport.row((ListView) main.findViewById(R.id.lsitv), "Notes");
        assertNotNull(((ImageView) notes.getChildAt(0)).getDrawable());
        assertFalse(((CheckBox) notes.getChildAt(2)).isChecked());
        assertTrue(box(main, "Maps").isChecked());
        assertEquals(AppLockerService.class.getName(), shadowOf(main).getNextStartedService().getComponent().getClassName());
        // Opening the list is expected to mark the screen as on in the same prefs that
        // ScreenOnOffReceiver writes.
        assertTrue(main.getSharedPreferences(Constants.SCREENONOFF, 0).getBoolean(Constants.screen_state, false));
    }

    @Test
    public void recreatingTheScreenKeepsOneList() throws Exception {
        ActivityController<MainActivity> controller = TestSupport.openMainActivity();
        // After recreating, the container must hold a single child; a duplicated list would make
        // the count 2.
        controller.recreate();
        assertEquals(1, ((ViewGroup) controller.get().findViewById(R.id.container)).getChildCount());
    }

    @Test
    public void aRefreshedListTicksTheAppNowInTheRow() {
        Activity main = Robolectric.buildActivity(Activity.class).get();
        // Uses a bare Activity so the adapter is tested alone. The second setData replaces Maps
        // with Notes, so clicking row 0 must open the builder for Notes, which shows the click
        // reads the current data.
        SelectedAdapter adapter = new SelectedAdapter(main);
        adapter.setData(new ArrayList<AppModel>(Arrays.asList(new AppModel("Maps", "com.example.maps", new ColorDrawable()))));
        adapter.setData(new ArrayList<AppModel>(Arrays.asList(new AppModel("Notes", "com.example.notes", new ColorDrawable()))));
        ((ViewGroup) adapter.getView(0, null, new ListView(main))).getChildAt(2).performClick();
        assertEquals("Notes", shadowOf(main).getNextStartedActivity().getStringExtra("AppName"));
    }

    @Test
    public void tickingAnAppSavesItsGestureAndLocksIt() throws Exception {
        ActivityController<MainActivity> controller = TestSupport.openMainActivity();
        MainActivity main = controller.get();
        box(main, "Notes").performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals("Notes", intent.getStringExtra("AppName"));
        // The builder finishing means save found both a name and a drawn gesture.
        assertTrue(TestSupport.drawAndSave(intent).isFinishing());
        assertLocked("Notes", "com.example.notes");
        // The tick must survive a pause and resume of the list.
        controller.pause().resume();
        assertTrue(box(main, "Notes").isChecked());
    }

    @Test
    public void menuRedrawsTheLastChosenAppsGesture() throws Exception {
        MainActivity main = TestSupport.openMainActivity().get();
        box(main, "Maps").performClick();
        // Takes the builder started by the tick off the queue, so the next started activity is the
        // one from the menu.
        shadowOf(main).getNextStartedActivity();
        shadowOf(main).clickMenuItem(R.id.drawing_pattern);
        Intent intent = shadowOf(main).getNextStartedActivity();
        // With no extras the builder falls back to the app that the earlier tick stored in
        // "DATAS", here Maps.
        assertFalse(intent.hasExtra("AppName"));
        assertTrue(TestSupport.drawAndSave(intent).isFinishing());
        assertLocked("Maps", "com.example.maps");
    }

    @Test
    public void untickingRemovesTheLock() throws Exception {
        db.insertData("1", "com.example.notes", "Notes", gestures.getPath());
        ActivityController<MainActivity> controller = TestSupport.openMainActivity();
        MainActivity main = controller.get();
        CheckBox notes = box(main, "Notes");
        assertTrue(notes.isChecked());
        notes.performClick();
        // Unticking reports the label in a toast and clears the package from the checked list at
        // once.
        assertEquals("Removed Lock= Notes", ShadowToast.getTextOfLatestToast());
        assertTrue(db.getPackageNameFromDbchecked().isEmpty());
        controller.pause().resume();
        assertFalse(box(main, "Notes").isChecked());
    }

    @Test
    public void savingWithNoAppChosenOrNothingDrawnStoresNothing() {
        // An intent with no extras, and no app stored in "DATAS", leaves the name null, so save
        // only shows the toast and the builder stays open.
        GestureBuilderActivity fromMenu = TestSupport.drawAndSave(new Intent(RuntimeEnvironment.getApplication(), GestureBuilderActivity.class));
        assertEquals(fromMenu.getString(R.string.nogesture), ShadowToast.getTextOfLatestToast());
        assertFalse(fromMenu.isFinishing());
        Intent chosen = new Intent(RuntimeEnvironment.getApplication(), GestureBuilderActivity.class)
                .putExtra("jai", true).putExtra("AppName", "Notes").putExtra("AppPackageName", "com.example.notes");
        GestureBuilderActivity nothingDrawn = Robolectric.buildActivity(GestureBuilderActivity.class, chosen).setup().get();
        // Clearing earlier toasts makes the next check see the toast from this second save.
        ShadowToast.reset();
        nothingDrawn.findViewById(R.id.save).performClick();
        assertEquals(fromMenu.getString(R.string.nogesture), ShadowToast.getTextOfLatestToast());
        assertFalse(nothingDrawn.isFinishing());
        // Both saves return before the gesture library is loaded or saved, so no file is created.
        assertFalse(gestures.exists());
        assertTrue(db.getPackageNameFromDbchecked().isEmpty());
    }
}
