/*
 * Exercises the main screen's lock commands end to end against a StandInLock holding 123456 on
 * Lock_A. Each press sets the password field, taps a button and waits for the reply text, and
 * helpers read back the saved password from the app's SQLite table and what the lock recorded. It
 * also covers the network settings screen, the prompt shown when no lock is chosen, and exiting
 * the app.
 */
package com.mivolia.smart_lock1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Process;
import android.widget.CheckBox;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

public class LockCommandsTest extends AppTestBase {
    private Smart_lock_Main main;

    @Before
    public void chooseTheStandInLock() throws Exception {
        startLock("123456");
        main = startMain(true, "Lock_A");
        chooseLock(main, "Lock_A");
    }

    /**
     * Returns the whole reply field once it contains shows, or fails after ten seconds.
     */
    private String press(int button, String password, String shows) throws InterruptedException {
        ((EditText) main.findViewById(R.id.editText1)).setText(password);
        click(main, button);
        idleUntil(() -> text(main, R.id.editText2).contains(shows));
        return text(main, R.id.editText2);
    }

    private String savedPassword() {
        // Opens the app's own database by name and version and expects exactly one row for Lock_A,
        // so repeated saves must update the row rather than add one.
        SQLiteDatabase db = new dbHelper(main, "lock_db", null, 1).getReadableDatabase();
        try (Cursor cursor = db.rawQuery("SELECT password FROM lock_tab WHERE lock_name = ?", new String[] {"Lock_A"})) {
            assertEquals(1, cursor.getCount());
            cursor.moveToFirst();
            return cursor.getString(0);
        } finally {
            db.close();
        }
    }

    @Test
    public void openWithTheRightPasswordSavesItOnlyWhenAsked() throws Exception {
        assertEquals("锁已开启!(001)\n", press(R.id.button4, "123456", "锁已开启!"));
        assertEquals("123456", savedPassword());
        ((CheckBox) main.findViewById(R.id.checkBox81)).setChecked(false);
        press(R.id.button4, "123456", "锁已开启!");
        // With the box unchecked, a successful open overwrites the stored password with an empty
        // one.
        assertEquals("", savedPassword());
    }

    @Test
    public void wrongPasswordsCountDownThenLockOut() throws Exception {
        // The lock allows five wrong tries: the first leaves four, the next three count down to
        // one, and the fifth locks out, after which even the right password is refused.
        assertEquals("密码不正确!还有 4 次机会!\n", press(R.id.button4, "000000", "机会"));
        for (int left = 3; left >= 1; left--) {
            press(R.id.button4, "000000", "还有 " + left + " 次机会");
        }
        press(R.id.button4, "000000", "错误次数太多!");
        press(R.id.button4, "123456", "错误次数太多!");
    }

    @Test
    public void recordsShowTheOpenJustMade() throws Exception {
        press(R.id.button4, "123456", "锁已开启!");
        String records = press(R.id.button81, "123456", "开启系统");
        // The lock sends its log newest first, so the open just made is numbered 01 and the entry
        // written when the lock started is 00.
        assertTrue(records, records.matches("01  \\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d开锁\n00  \\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d开启系统\n"));
    }

    @Test
    public void parametersShowTheLocksState() throws Exception {
        // Parameters need no password; the lock answers that it is closed because no lockout is in
        // force.
        assertEquals("锁已关闭!\n", press(R.id.button2, "", "锁已关闭!"));
    }

    @Test
    public void networkSettingsSendNameAndPasswordOfRightLengths() throws Exception {
        menu(main, R.id.item4);
        Set_net setNet = Robolectric.buildActivity(Set_net.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // A one-letter name and a nine-character password are each refused with a toast. The lock
        // reads the name length from the third character of the command and the password length
        // from the tenth.
        for (String[] wrong : new String[][] {{"H", "pass1234"}, {"Home", "pass12345"}}) {
            ((EditText) setNet.findViewById(R.id.editText1)).setText(wrong[0]);
            ((EditText) setNet.findViewById(R.id.editText01)).setText(wrong[1]);
            click(setNet, R.id.button2);
            assertEquals("网络名称或密码长度不正确!", ShadowToast.getTextOfLatestToast());
        }
        ((EditText) setNet.findViewById(R.id.editText1)).setText("Home");
        ((EditText) setNet.findViewById(R.id.editText01)).setText("pass");
        click(setNet, R.id.button2);
        assertTrue(setNet.isFinishing());
        idleUntil(() -> text(main, R.id.editText2).equals("网络设置成功!\n"));
        // The lock stores exactly the name and password it decoded from the command.
        assertEquals("Home/pass", lock.wifi());

        menu(main, R.id.item4);
        Set_net cancelled = Robolectric.buildActivity(Set_net.class, shadowOf(main).getNextStartedActivity()).setup().get();
        click(cancelled, R.id.button1);
        assertTrue(cancelled.isFinishing());

        // leaving the screen closes it, pausing it (not stopping it) on the way
        Set_net left = Robolectric.buildActivity(Set_net.class).setup().pause().get();
        assertTrue(left.isFinishing());
        assertFalse(left.getSupportFragmentManager().isStateSaved());
    }

    @Test
    public void commandsWithoutAChosenLockAskForOne() {
        Smart_lock_Main fresh = startMain(true, "Lock_A");
        for (int button : new int[] {R.id.button4, R.id.button81, R.id.button2, R.id.button6}) {
            ShadowToast.reset();
            click(fresh, button);
            assertEquals("请先选择操作门锁！", ShadowToast.getTextOfLatestToast());
        }
        ShadowToast.reset();
        menu(fresh, R.id.item4);
        assertEquals("请先选择操作门锁！", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(fresh).getNextStartedActivity());
    }

    @Test
    public void exitClosesTheClientAndEndsTheApp() throws Exception {
        press(R.id.button4, "123456", "锁已开启!");
        // The one open connection must be gone after exit, which shows that exiting closed the
        // client's socket.
        assertEquals(1, lock.connections());
        System.setSecurityManager(NO_EXIT);
        try {
            menu(main, R.id.item3);
            fail("the app did not exit");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            System.setSecurityManager(null);
        }
        assertNull(Smart_lock_Main.tcpClient);
        assertTrue(main.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        idleUntil(() -> lock.connections() == 0);
    }
}
