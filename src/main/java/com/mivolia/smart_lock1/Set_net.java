/*
 * Lets the user send a network name and password to the lock over the shared TcpClient held in
 * Smart_lock_Main. On confirm, it checks both lengths, creates and starts the client on this
 * screen's pool if none exists, then queues a task that sends a lead command and the encoded
 * settings. The screen closes at once without waiting for the send; the other button, or any
 * pause, just closes it.
 */
package com.mivolia.smart_lock1;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Set_net extends AppCompatActivity {
    public static Context context;
    private Button button1;
    private Button button2;
    private Cursor cursor;
    private EditText editText1;
    private EditText editText2;
    private MyBtnClicker myBtnClicker = new MyBtnClicker();
    /**
     * A cached pool, so the client's endless read loop and the send task each get their own thread
     * and never queue behind each other.
     */
    private ExecutorService exec1 = Executors.newCachedThreadPool();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.set_net);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.lock3_x1);
        this.editText1 = findViewById(R.id.editText1);
        this.editText2 = findViewById(R.id.editText01);
        this.button1 = findViewById(R.id.button1);
        this.button2 = findViewById(R.id.button2);
        this.editText1.setText("");
        this.editText2.setText("");
        context = this;
        bindListener();
    }

    private void bindListener() {
        this.button1.setOnClickListener(this.myBtnClicker);
        this.button2.setOnClickListener(this.myBtnClicker);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving this screen for any reason closes it, so it is never resumed from the back
        // stack.
        finish();
    }

    private class MyBtnClicker implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.button2) {
                // Limits of 2 to 6 characters for the name and 4 to 8 for the password keep each
                // length a single digit, so the one-character length prefixes below stay
                // unambiguous.
                if (editText1.getText().length() >= 2 && editText1.getText().length() <= 6 && editText2.getText().length() >= 4 && editText2.getText().length() <= 8) {
                    Toast.makeText(Set_net.this, "正在设置，请稍候......", Toast.LENGTH_SHORT).show();
                    // An existing connection is reused; only the first setup creates and starts
                    // one.
                    if (Smart_lock_Main.tcpClient == null) {
                        Smart_lock_Main.tcpClient = new TcpClient("192.168.4.1", getPort("17985"));
                        for (int i = 0; i <= 30000; i++) {
                        }
                        exec1.execute(Smart_lock_Main.tcpClient);
                        for (int i = 0; i <= 30000; i++) {
                        }
                    }
                    exec1.execute(new Runnable() {
                        @Override
                        public void run() {
                            // With a new client, this first send blocks for up to 6 s until the
                            // connection is up; the 100 ms pause then separates the lead command
                            // from the settings.
                            Smart_lock_Main.tcpClient.send("00");
                            try {
                                Thread.sleep(100);
                            } catch (InterruptedException e) {
                            }
                            // Network name padded with '0' to 6 characters, each field prefixed by its length
                            String mysend = editText1.getText().length() + editText1.getText().toString();
                            // Example: name "home" and password "12345678" give "4home", padded to
                            // "4home00", then "4home00812345678", sent as "R44home00812345678!".
                            for (int i = editText1.getText().length() + 1; i <= 6; i++) {
                                mysend = mysend + "0";
                            }
                            String mysend2 = (mysend + editText2.getText().length()) + editText2.getText().toString();
                            Smart_lock_Main.tcpClient.send("R4" + mysend2 + "!");
                        }
                    });
                    finish();
                    return;
                }
                Toast.makeText(Set_net.this, "网络名称或密码长度不正确!", Toast.LENGTH_SHORT).show();
            } else if (id == R.id.button1) {
                finish();
            }
        }

        /**
         * An empty field falls back to port 1234; text that is not a number throws
         * NumberFormatException.
         */
        private int getPort(String portField) {
            String portStr = portField.equals("") ? "1234" : portField;
            return Integer.parseInt(portStr);
        }
    }
}
