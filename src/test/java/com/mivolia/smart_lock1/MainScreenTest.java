/*
 * Checks the main screen on its own: its action bar and five-item menu, the uncaught-exception
 * handler it installs, surviving rotation, scanning and choosing a lock, and the instructions
 * screen. Only the lock-choice test touches the database, inserting a saved password before the
 * lock is chosen.
 */
package com.mivolia.smart_lock1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.os.Process;
import android.view.Menu;
import android.widget.ListView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

public class MainScreenTest extends AppTestBase {

    @Test
    public void startShowsActionBarUpIndicatorAndMenuAndInstallsCrashCatcher() {
        Smart_lock_Main main = startMain(true);
        ActionBar bar = main.getSupportActionBar();
        assertTrue(bar.isShowing());
        // The up option is checked both as a display flag and through the toolbar actually showing
        // a navigation icon.
        assertTrue((bar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        Toolbar toolbar = main.findViewById(androidx.appcompat.R.id.action_bar);
        assertNotNull(toolbar.getNavigationIcon());
        Menu menu = toolbar.getMenu();
        assertEquals(5, menu.size());
        assertEquals("隐私政策", menu.findItem(R.id.item0).getTitle().toString());
        assertEquals("网络设置", menu.findItem(R.id.item4).getTitle().toString());
        // Starting the main screen replaces the process-wide default handler with a
        // MyCatchException.
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof MyCatchException);
    }

    @Test
    public void crashCatcherPassesEachUncaughtExceptionOnToTheHandlerBeforeIt() throws Exception {
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        List<Throwable> caught = new ArrayList<>();
        // The recording handler is set before the app starts, so MyCatchException finds it as the
        // handler to pass exceptions on to.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> caught.add(e));
        try {
            Smart_lock_Main main = startMain(true);
            // the keypad screen installs it once more
            MyCatchException.getInstance().init(main);
            Thread failing = new Thread(() -> {
                throw new IllegalStateException("failed");
            });
            failing.start();
            failing.join();
            // Exactly one delivery shows that installing the handler twice does not chain
            // MyCatchException to itself.
            assertEquals(1, caught.size());
            assertEquals("failed", caught.get(0).getMessage());
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
    }

    @Test
    public void rotationRecreatesTheMainScreenWithoutEndingTheApp() {
        ActivityController<Smart_lock_Main> controller = Robolectric.buildActivity(Smart_lock_Main.class).setup();
        Configuration landscape = new Configuration(controller.get().getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        // An exit during recreation would throw here instead of ending the test run.
        System.setSecurityManager(NO_EXIT);
        try {
            controller.configurationChange(landscape);
        } finally {
            System.setSecurityManager(null);
        }
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
        // The recreated screen starts again with no lock chosen.
        assertEquals("未选择门锁", text(controller.get(), R.id.textView4));
    }

    @Test
    public void searchListsEachLockOnceSorted() {
        // Of five scan results, Home and the bare Lock are left out and the repeated Lock_B shows
        // once; row 0 is a fixed scrolling hint, which gives three rows in name order.
        Smart_lock_Main main = startMain(true, "Lock_B", "Home", "Lock_A", "Lock_B", "Lock");
        click(main, R.id.button3);
        ListView list = main.findViewById(R.id.listView0);
        assertEquals(3, list.getCount());
        assertEquals("上下滑动", list.getItemAtPosition(0));
        assertEquals("Lock_A", list.getItemAtPosition(1));
        assertEquals("Lock_B", list.getItemAtPosition(2));
    }

    @Test
    public void searchWithWifiOffAsksToTurnItOn() {
        Smart_lock_Main main = startMain(false, "Lock_A");
        click(main, R.id.button3);
        // With Wi-Fi off nothing is listed, even though scan results exist.
        assertEquals("请先开启Wifi", ShadowToast.getTextOfLatestToast());
        assertEquals(0, ((ListView) main.findViewById(R.id.listView0)).getCount());
    }

    @Test
    public void chooseLockJoinsItsNetworkAndShowsItsSavedPassword() {
        Smart_lock_Main main = startMain(true, "Lock_A");
        ContentValues values = new ContentValues();
        values.put("lock_name", "Lock_A");
        values.put("password", "4321");
        SQLiteDatabase db = new dbHelper(main, "lock_db", null, 1).getWritableDatabase();
        db.insert("lock_tab", null, values);
        db.close();
        click(main, R.id.button3);
        // Row 0 is the hint row, so tapping it must request no network.
        shadowOf((ListView) main.findViewById(R.id.listView0)).performItemClick(0);
        ConnectivityManager connectivity = main.getSystemService(ConnectivityManager.class);
        assertTrue(shadowOf(connectivity).getNetworkCallbacks().isEmpty());

        // Choosing Lock_A requests one network and fills the password field with the password
        // stored for that lock.
        chooseLock(main, "Lock_A");
        assertEquals(1, shadowOf(connectivity).getNetworkCallbacks().size());
        assertEquals("Lock_A", text(main, R.id.textView4));
        assertEquals("4321", text(main, R.id.editText1));
    }

    @Test
    public void instructionsShowAndCloseOnReturn() {
        Smart_lock_Main main = startMain(true);
        menu(main, R.id.item2);
        // The instructions menu item opens Smart_lock_key1, whose return button closes it.
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(Smart_lock_key1.class.getName(), started.getComponent().getClassName());
        Smart_lock_key1 help = Robolectric.buildActivity(Smart_lock_key1.class, started).setup().get();
        assertTrue(text(help, R.id.editText81).startsWith("使用说明\n1、"));
        click(help, R.id.buttonp2);
        assertTrue(help.isFinishing());
    }
}
