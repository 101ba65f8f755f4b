/*
 * Gives each test class the same setup around Smart_lock_Main. startMain fixes the Wi-Fi state and
 * scan results before the main screen starts, and chooseLock then selects a scanned lock and
 * completes its network request. The remaining helpers read, tap and wait on views. A test that
 * talks to a lock first calls startLock; afterwards closeClientAndLock clears the static client
 * and the keypad context and closes the server, so the next test starts from nothing.
 */
package com.mivolia.smart_lock1;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowScanResult;

import java.security.Permission;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import lock.StandInLock;

/** What the tests share: the phone's Wi-Fi and networks as Robolectric fakes them, and the stand-in lock. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /** Turns System.exit into a SecurityException, so that a test outlives an app that ends itself. */
    static final SecurityManager NO_EXIT = new SecurityManager() {
        // Allowing every other permission lets the test keep running once this manager is
        // installed; only exit is refused.
        @Override
        public void checkPermission(Permission permission) {
        }

        @Override
        public void checkExit(int status) {
            throw new SecurityException("exit " + status);
        }
    };
    protected StandInLock lock;

    /**
     * The StandInLock constructor binds the port, so a connection made right after this call finds
     * it listening even before the new thread reaches accept.
     */
    protected void startLock(String password) throws Exception {
        lock = new StandInLock(password);
        new Thread(lock).start();
    }

    @After
    public void closeClientAndLock() throws Exception {
        if (Smart_lock_Main.tcpClient != null) {
            Smart_lock_Main.tcpClient.closeSelf();
            Smart_lock_Main.tcpClient = null;
        }
        Smart_lock_key.context = null;
        // The lock is closed last, after the client, which frees its port for the next test's
        // startLock.
        if (lock != null) {
            lock.close();
        }
    }

    static Smart_lock_Main startMain(boolean wifiOn, String... ssids) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(wifiOn);
        List<ScanResult> results = new ArrayList<>();
        for (String ssid : ssids) {
            // Each result gets its own BSSID from its index, so the third ssid gets
            // 00:00:00:00:00:02, with a fixed -50 dBm signal at 2412 MHz.
            results.add(ShadowScanResult.newInstance(ssid, "00:00:00:00:00:0" + results.size(), "", -50, 2412));
        }
        shadowOf(wifi).setScanResults(results);
        return Robolectric.buildActivity(Smart_lock_Main.class).setup().get();
    }

    /** Searches, taps the row of ssid, and makes the network that the app requests available. */
    static void chooseLock(Smart_lock_Main main, String ssid) {
        click(main, R.id.button3);
        ListView list = main.findViewById(R.id.listView0);
        for (int i = 0; i < list.getCount(); i++) {
            if (list.getItemAtPosition(i).equals(ssid)) {
                shadowOf(list).performItemClick(i);
            }
        }
        ConnectivityManager connectivity = main.getSystemService(ConnectivityManager.class);
        // Robolectric connects nothing on its own, so each registered network callback is told by
        // hand that a network became available.
        for (ConnectivityManager.NetworkCallback callback : shadowOf(connectivity).getNetworkCallbacks()) {
            callback.onAvailable(ShadowNetwork.newInstance(1));
        }
    }

    /** Runs the main looper until done holds, for up to ten seconds of real time. */
    static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // 500 passes of 20 ms make up the ten seconds. Idling on each pass runs work that socket
        // threads posted to the main thread, and the final assertion fails the test on timeout.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    static void menu(AppCompatActivity activity, int id) {
        // performIdentifierAction triggers the item as if the user had chosen it from the action
        // bar menu.
        Toolbar bar = activity.findViewById(androidx.appcompat.R.id.action_bar);
        bar.getMenu().performIdentifierAction(id, 0);
    }
}
