/*
 * Feeds reply strings to the keypad screen as if they came from the lock and checks the text each
 * one renders, with no connection involved.
 */
package com.mivolia.smart_lock1;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

public class KeypadScreenTest extends AppTestBase {
    private Smart_lock_key keypad;

    @Before
    public void openTheKeypad() {
        keypad = Robolectric.buildActivity(Smart_lock_key.class).setup().get();
    }

    private String render(String reply) {
        // The reply travels as an app-local broadcast whose action and extra are both named
        // tcpClientReceiver2; idling the main looper delivers it before the field is read.
        keypad.sendBroadcast(new Intent("tcpClientReceiver2").putExtra("tcpClientReceiver2", reply).setPackage(keypad.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
        return text(keypad, R.id.editTextk2);
    }

    @Test
    public void menuScreensMarkTheItemAtTheCursor() {
        // Both menu frames end in sixteen zeros of input, so only the header digits choose the
        // list and the marked item.
        assertEquals("系统设置与查询:\n1.设置时间\n2.修改管理员密码 #\n3.修改智能锁编号",
                render("F800110020100" + "0000000000000000"));
        assertEquals("修改系统参数:\n7.开锁验证模式\n8.远程控制开关 #\n9.外部复位开关",
                render("F800910080700" + "0000000000000000"));
        assertEquals("关锁时间:5秒\n\n   --->>", render("F810710050000" + "0000000000000000" + "05"));
        assertEquals("关锁时间:5秒\n\n <<---", render("F810710050000" + "0000000000000000" + "01"));
    }

    @Test
    public void resultCodesUserRowsAndRecordsRender() {
        assertEquals("\n验证正确,请继续验证!", render("F1103"));
        // Result F1110 is expected to clear the display completely.
        assertEquals("", render("F1110"));
        assertEquals("编号  密码       状态\n012 12345678有效", render("F201212345678T1"));
        assertEquals("编号  卡标志       状态\n060 0000ABCD无效", render("F20600000ABCDF1"));
        assertEquals("编号  指纹标志     状态\n120 00000007已删", render("F212000000007N1"));
        assertEquals("记录号:03\n用户编号:001\n时间:12月16日 15时30分\n操作:开锁", render("F40300112161530K1"));
        // Operation letter W yields only the record-number line.
        assertEquals("记录号:04", render("F40400112161530W1"));
    }

    @Test
    public void englishRepliesRenderInEnglish() {
        // The language digit is 2 here, where the other tests send 1, and it switches every kind
        // of reply to English.
        assertEquals("Lock open !(001)\n\nKeep lock open?\n  #Yes   *No ", render("F9OK00121"));
        assertEquals("Code not correct!(3)\n", render("F9=32"));
        assertEquals("\nInput Verify way\n12\nVerify M:Single", render("F800020000002" + "1200000000000000"));
        assertEquals("Record_num:03\nUser_ID:001\nTime:12-16  15:30\nOperate:Unlock", render("F40300112161530K2"));
    }
}
