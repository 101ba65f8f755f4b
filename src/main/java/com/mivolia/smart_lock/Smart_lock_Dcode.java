package com.mivolia.smart_lock;

import java.util.Calendar;

public class Smart_lock_Dcode {

    // 动态密码：每位 = (该位数字 + 各位数字之和 + 当前分钟数(自1970年起) + 该位序号) % 10，
    // 同一分钟内不变，每过一分钟每位加一。
    public static String Get_Dcode(String bCode) {
        if (!bCode.matches("[0-9]+")) {
            return "请输入数字初始密码!";
        }
        Calendar c = Calendar.getInstance();
        long tMinute = c.getTimeInMillis() / 60000;
        int sum = 0;
        for (int i = 0; i < bCode.length(); i++) {
            sum = sum + (bCode.charAt(i) - '0');
        }
        String tDcode = "";
        for (int i = 0; i < bCode.length(); i++) {
            tDcode = tDcode + (bCode.charAt(i) - '0' + sum + tMinute + i) % 10;
        }
        return tDcode;
    }
}
