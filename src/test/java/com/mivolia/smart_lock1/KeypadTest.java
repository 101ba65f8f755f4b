package com.mivolia.smart_lock1;

import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.Robolectric;

public class KeypadTest extends AppTestBase {
    private static final String INPUT = "\n请输密码或验证：\n";
    private static final String MODE = "\n模式:单用户";
    private Smart_lock_key keypad;

    private void shows(String screen) throws InterruptedException {
        idleUntil(() -> text(keypad, R.id.editTextk2).equals(screen));
    }

    private void type(String keys) throws InterruptedException {
        String typed = "";
        for (char key : keys.toCharArray()) {
            int id = keypad.getResources().getIdentifier("buttonk" + (key == '0' ? 11 : key - '0'), "id", keypad.getPackageName());
            click(keypad, id);
            typed = typed + key;
            shows(INPUT + typed + MODE);
        }
    }

    @Test
    public void typedCodeOpensTheLockOrCountsDown() throws Exception {
        startLock("123456");
        Smart_lock_Main main = startMain(true, "Lock_A");
        chooseLock(main, "Lock_A");
        click(main, R.id.button6);
        keypad = Robolectric.buildActivity(Smart_lock_key.class, shadowOf(main).getNextStartedActivity()).setup().get();
        shows(INPUT + MODE);
        type("123456");
        click(keypad, R.id.buttonk12);
        shows("锁已开启!(001)\n\n是否保持常开?\n  #是    *否");
        type("90");
        click(keypad, R.id.buttonk12);
        shows("密码不正确!\n还有 4 次机会!\n");
        type("12");
        click(keypad, R.id.buttonk10);
        shows(INPUT + MODE);
    }
}
