/*
 * Turns a numeric initial code into a code of the same length that depends on every digit, their
 * sum and the current local minute, so the same code gives the same result within one minute.
 */
package com.mivolia.smart_lock;

import java.util.Calendar;

public class Smart_lock_Dcode {

    // 动态密码：每位 = (该位数字 + 各位数字之和 + 时间yyyyMMddHHmm中与该位从末尾对齐的数字，超过12位则循环) % 10，
    // 末位对齐分钟的个位，所以同一分钟内不变，每过一分钟必变。
    public static String Get_Dcode(String bCode) {
        // The + pattern also rejects the empty string, so the loops below always see at least one
        // digit.
        if (!bCode.matches("[0-9]+")) {
            return "请输入数字初始密码!";
        }
        Calendar c = Calendar.getInstance();
        long tTime = c.get(Calendar.YEAR) * 100000000L + (c.get(Calendar.MONTH) + 1) * 1000000L
                + c.get(Calendar.DAY_OF_MONTH) * 10000L + c.get(Calendar.HOUR_OF_DAY) * 100L + c.get(Calendar.MINUTE);
        int sum = 0;
        for (int i = 0; i < bCode.length(); i++) {
            sum = sum + (bCode.charAt(i) - '0');
        }
        String tDcode = "";
        long t = tTime;
        for (int i = bCode.length() - 1; i >= 0; i--) {
            // For example, digit 3, digit sum 21 and time digit 7 give (3+21+7)%10 = 1; prepending
            // while walking right to left keeps the output in input order.
            tDcode = (bCode.charAt(i) - '0' + sum + t % 10) % 10 + tDcode;
            t = t / 10 == 0 ? tTime : t / 10;
        }
        return tDcode;
    }
}
