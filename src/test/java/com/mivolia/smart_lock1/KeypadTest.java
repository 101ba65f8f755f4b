/*
 * Drives the keypad screen against a StandInLock with password 123456. The screen is reached by
 * choosing Lock_A on the main screen and pressing its keypad button, and the test checks that the
 * screens the lock echoes back appear in the field.
 */
package com.mivolia.smart_lock1;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

public class KeypadTest extends AppTestBase {
    private static final String INPUT = "\n请输密码或验证：\n";
    private static final String MODE = "\n模式:单用户";
    private Smart_lock_key keypad;

    private void shows(String screen) throws InterruptedException {
        idleUntil(() -> text(keypad, R.id.editTextk2).equals(screen));
    }

    private void press(char key) {
        // Digit keys map to buttonk1 through buttonk9 and 0 maps to buttonk11; the tests use
        // buttonk12 as # and buttonk10 as *.
        click(keypad, keypad.getResources().getIdentifier("buttonk" + (key == '0' ? 11 : key - '0'), "id", keypad.getPackageName()));
    }

    /**
     * Waits for each echo before pressing the next key, so every press is confirmed on screen.
     */
    private void type(String keys) throws InterruptedException {
        String typed = "";
        for (char key : keys.toCharArray()) {
            press(key);
            typed = typed + key;
            shows(INPUT + typed + MODE);
        }
    }

    @Before
    public void openTheKeypadOfTheStandInLock() throws Exception {
        startLock("123456");
        Smart_lock_Main main = startMain(true, "Lock_A");
        chooseLock(main, "Lock_A");
        click(main, R.id.button6);
        keypad = Robolectric.buildActivity(Smart_lock_key.class, shadowOf(main).getNextStartedActivity()).setup().get();
        shows(INPUT + MODE);
    }

    @Test
    public void typedCodeOpensTheLockOrCountsDown() throws Exception {
        type("123456");
        click(keypad, R.id.buttonk12);
        shows("锁已开启!(001)\n\n是否保持常开?\n  #是    *否");
        // Two digits followed by # make a wrong code, which the lock counts against its five
        // tries.
        type("90");
        click(keypad, R.id.buttonk12);
        shows("密码不正确!\n还有 4 次机会!\n");
        type("12");
        click(keypad, R.id.buttonk10);
        shows(INPUT + MODE);
    }

    @Test
    public void keysPressedQuicklyReachTheLockInTheirOrder() throws Exception {
        for (char key : "1234".toCharArray()) {
            press(key);
        }
        shows(INPUT + "1234" + MODE);
        // The slice after the last R816! holds only these presses: each command is preceded by a
        // 000000 wake line and arrives in the order pressed.
        List<String> received = lock.received();
        assertEquals(List.of("000000", "R801!", "000000", "R802!", "000000", "R803!", "000000", "R804!"),
                received.subList(received.lastIndexOf("R816!") + 1, received.size()));
    }
}
