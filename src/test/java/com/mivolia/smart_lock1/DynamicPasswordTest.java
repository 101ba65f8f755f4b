/*
 * Checks the dynamic password both through the main screen's dialog and by calling
 * Smart_lock_Dcode directly, and pins the minute the code reads by switching the default time
 * zone.
 */
package com.mivolia.smart_lock1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.EditText;

import com.mivolia.smart_lock.Smart_lock_Dcode;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.TimeZone;

public class DynamicPasswordTest extends AppTestBase {

    /**
     * Puts the initial code in the password field, presses the dynamic-password button and returns
     * the message of the newest alert dialog.
     */
    private static String dialogFor(Smart_lock_Main main, String password) {
        ((EditText) main.findViewById(R.id.editText1)).setText(password);
        click(main, R.id.button5);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        return shadowOf(dialog).getMessage().toString();
    }

    @Test
    public void buttonShowsTimeInitialAndDynamicPassword() {
        Smart_lock_Main main = startMain(true);
        String message = dialogFor(main, "123456");
        assertTrue(message, message.matches("时间：\\d{4}年\\d+月\\d+日\\d+时\\d+分\n\n初始密码：123456\n\n动态密码：\\d{6}"));
        assertTrue(dialogFor(main, "8080").matches("(?s).*初始密码：8080\n\n动态密码：\\d{4}"));
        assertTrue(dialogFor(main, "").endsWith("动态密码：请输入数字初始密码!"));
    }

    @Test
    public void codeFollowsEveryDigitAndChangesWithTheMinute() {
        TimeZone zone = TimeZone.getDefault();
        try {
            String code;
            String again;
            String nextMinute;
            String otherDigit;
            long minute;
            // Repeats if the wall-clock minute turned during the calls, so all four codes come
            // from the same minute.
            do {
                minute = System.currentTimeMillis() / 60000;
                TimeZone.setDefault(TimeZone.getTimeZone("GMT"));
                code = Smart_lock_Dcode.Get_Dcode("123456");
                again = Smart_lock_Dcode.Get_Dcode("123456");
                otherDigit = Smart_lock_Dcode.Get_Dcode("123457");
                // one minute later by the clock that the code reads
                TimeZone.setDefault(TimeZone.getTimeZone("GMT+00:01"));
                nextMinute = Smart_lock_Dcode.Get_Dcode("123456");
            } while (minute != System.currentTimeMillis() / 60000);
            assertTrue(code.matches("\\d{6}"));
            assertEquals(code, again);
            // A minute later always changes the minute's units digit, which sets the code's last
            // digit, so the two codes must differ.
            assertNotEquals(code, nextMinute);
            // Changing the last digit from 6 to 7 raises the digit sum by one, which shifts every
            // digit of the code by one and the last digit by two.
            assertNotEquals(code, otherDigit);
            // Fourteen digits run past the twelve-digit time, so this also exercises the wrap back
            // to the time's last digit.
            assertTrue(Smart_lock_Dcode.Get_Dcode("12345678901234").matches("\\d{14}"));
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void otherCharactersOrNothingGiveTheNotice() {
        assertEquals("请输入数字初始密码!", Smart_lock_Dcode.Get_Dcode("12a4"));
        assertEquals("请输入数字初始密码!", Smart_lock_Dcode.Get_Dcode(""));
    }
}
