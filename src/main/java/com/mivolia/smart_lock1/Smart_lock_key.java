/*
 * Turns the phone into a remote keypad and display for a lock reached over TCP. A button click
 * goes through MyBtnClicker to send_keyvalue, which creates the shared Smart_lock_Main.tcpClient
 * on first use, starts it on the exec pool and queues a two-part send on the single-threaded
 * sendExec; lifecycle callbacks use the same path with R816 and R817. Replies arrive as broadcasts
 * with action tcpClientReceiver2, which MyBroadcastReceiver1 wraps in a what=1 Message for
 * MyHandler, and MyHandler picks a frame type by prefix and rewrites editText on the main thread.
 * F8 frames carry a screen number and cursor data that oled_display and the menu helpers turn into
 * the lock's current screen, while the handler's language_chice, refreshed from each frame,
 * chooses Chinese or English text.
 */
package com.mivolia.smart_lock1;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import java.lang.ref.WeakReference;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Smart_lock_key extends AppCompatActivity {
    /**
     * Assigned this activity in onCreate; being static, it is shared by every instance and holds
     * whichever one was created last.
     */
    public static Context context;
    private TextView TextView1;

    private EditText editText;
    /**
     * Fifteen keypad buttons wired in onCreate; the field names don't match the key codes they
     * send, for example btn0 is buttonk11 and sends R800 while btna is buttonk10 and sends R810,
     * so go by the view ids in MyBtnClicker.
     */
    private Button btn0, btn1, btn2, btn3, btn4, btn5, btn6, btn7, btn8, btn9, btna, btnb, btnc, btnd,btne;
    private TextView textview;


    /**
     * One listener serves all fifteen buttons and tells them apart by view id, so a new button
     * needs both a setOnClickListener call in bindListener and a branch in onClick.
     */
    private MyBtnClicker myBtnClicker = new MyBtnClicker();
    /**
     * Registered in bindReceiver during onCreate and unregistered in onDestroy; the two calls must
     * stay paired because the same instance is used for both.
     */
    private MyBroadcastReceiver1 myBroadcastReceiver = new MyBroadcastReceiver1();
    /**
     * Built while the activity object is constructed, so the no-argument Handler constructor binds
     * it to the looper of the thread that creates the activity; that is why handleMessage can
     * write to editText directly.
     */
    private final MyHandler myHandler = new MyHandler(this);
    private Handler mMainHandler;
    /**
     * The pool runs the client Runnable; the send tasks run one after another on sendExec.
     */
    private ExecutorService exec = Executors.newCachedThreadPool();
    private ExecutorService sendExec = Executors.newSingleThreadExecutor();

    /**
     * Setup order matters: the layout is inflated before any findViewById, every button is looked
     * up before bindListener dereferences it, and editText is found before bindReceiver lets
     * replies in that write to it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 初始化程序崩溃捕获类
        MyCatchException catchExcep = MyCatchException.getInstance();
        catchExcep.init(getApplicationContext());
        setContentView(R.layout.smart_lock_key);
        // getSupportActionBar returns null when the theme has no action bar, so these two calls
        // rely on a theme that provides one.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.lock3_x1);//后退按钮

        // Each id must exist in the inflated layout; all fifteen buttons are passed to
        // bindListener, where a null lookup would fail on setOnClickListener.
        btn0 = this.findViewById(R.id.buttonk11);
        btn1 = this.findViewById(R.id.buttonk1);
        btn2 = this.findViewById(R.id.buttonk2);
        btn3 = this.findViewById(R.id.buttonk3);
        btn4 = this.findViewById(R.id.buttonk4);
        btn5 = this.findViewById(R.id.buttonk5);
        btn6 = this.findViewById(R.id.buttonk6);
        btn7 = this.findViewById(R.id.buttonk7);
        btn8 = this.findViewById(R.id.buttonk8);
        btn9 = this.findViewById(R.id.buttonk9);
        btna = this.findViewById(R.id.buttonk10);
        btnb = this.findViewById(R.id.buttonk12);
        btnc = this.findViewById(R.id.buttonk01);
        btnd = this.findViewById(R.id.buttonk02);
        btne = this.findViewById(R.id.button103);

        // editText is the only output of the reply handler; every message and every mirrored lock
        // screen is written into it.
        editText = findViewById(R.id.editTextk2);
        editText.setText("");
        // Publishes this instance through the static field before any broadcast or click can run.
        context = Smart_lock_key.this;
        // The receiver goes in before the listeners; from here on a broadcast can reach MyHandler,
        // which needs the editText found above.
        bindReceiver();
        bindListener();
    }

    //键盘发送指令
    public void send_keyvalue(String key_value) {
        // Sends one key code to the lock, reusing Smart_lock_Main.tcpClient or creating it on
        // first use. The calling thread only does the setup and queues the work; the sends
        // themselves happen later on sendExec. For key_value R801 the queued task passes 000000 to
        // send, waits 100 ms, and then passes R801! to send.
        try {
            // The client lives in a static field of Smart_lock_Main, so it is shared with any
            // other code that sets or reads that field; this screen creates one only when the
            // field is still null, with the port taken from getPort.
            if (Smart_lock_Main.tcpClient == null) {
                Smart_lock_Main.tcpClient = new TcpClient("192.168.4.1", getPort("17985"));
                for (int i = 0; i <= 30000; i++) {
                }
                // The client runs as a Runnable on the pool, apart from the send tasks.
                exec.execute(Smart_lock_Main.tcpClient);
                for (int i = 0; i <= 20000; i++) {
                }
            }
            // Queuing returns at once, so a click does not wait on the network, and a burst of
            // clicks becomes a queue of tasks drained in click order. Exceptions thrown while
            // creating the client, starting it or queuing are caught below and discarded, so that
            // key is dropped with no message; exceptions inside the task happen on the sendExec
            // thread and are not caught here.
            sendExec.execute(new Runnable() {

                @Override
                public void run() {
                    // Each call gets its own task on the single send thread, so keys reach the
                    // lock in the order they were pressed, each after its own prefix.
                    Smart_lock_Main.tcpClient.send("000000");
                    try {
                        // The 100 ms pause separates the 000000 prefix from the key frame; if the
                        // thread is interrupted the pause ends early and the key is still sent.
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                   }
                    // The code is sent with ! appended, so button103's R815 goes out as R815!.
                    Smart_lock_Main.tcpClient.send(key_value + "!");
                }
            });


        }
        catch (Exception e) {

        }
    }

    /**
     * Listens only for action tcpClientReceiver2; each matching broadcast is handed to
     * MyBroadcastReceiver1 and from there to MyHandler.
     */
    private void bindReceiver() {
        IntentFilter intentFilter = new IntentFilter("tcpClientReceiver2");
        // RECEIVER_NOT_EXPORTED keeps the receiver from being exported, so broadcasts sent by
        // other apps are not delivered to it.
        ContextCompat.registerReceiver(this, myBroadcastReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);

    }

    /**
     * Gives every button the same listener object; onClick then branches on the view id, so the
     * order of these calls does not matter.
     */
    private void bindListener() {
        btn0.setOnClickListener(myBtnClicker);
        btn1.setOnClickListener(myBtnClicker);
        btn2.setOnClickListener(myBtnClicker);
        btn3.setOnClickListener(myBtnClicker);
        btn4.setOnClickListener(myBtnClicker);
        btn5.setOnClickListener(myBtnClicker);
        btn6.setOnClickListener(myBtnClicker);
        btn7.setOnClickListener(myBtnClicker);
        btn8.setOnClickListener(myBtnClicker);
        btn9.setOnClickListener(myBtnClicker);
        btna.setOnClickListener(myBtnClicker);
        btnb.setOnClickListener(myBtnClicker);
        btnc.setOnClickListener(myBtnClicker);
        btnd.setOnClickListener(myBtnClicker);
        btne.setOnClickListener(myBtnClicker);
    }

    /**
     * Turns the port text into a number: an empty string gives 1234, and text such as 8000 gives
     * 8000. Non-numeric text throws NumberFormatException, which the try block in send_keyvalue
     * catches, dropping that key.
     */
    private int getPort(String portStr) {
        int port;
        if (portStr.equals("")) {
            port = 1234;
        } else {
            port = Integer.parseInt(portStr);
        }
        return port;
    }

    /**
     * Each lifecycle send here is queued before the superclass call. Coming back from the stopped
     * state, Android calls onRestart, then onStart, then onResume, so this screen queues R816
     * three times in a row; a first launch skips onRestart and queues it twice.
     */
    @Override
    protected void onRestart() {
        send_keyvalue("R816");
        super.onRestart();
    }

    /**
     * Runs on every start, first launch included; if no client exists yet, this is the call that
     * creates and starts it through send_keyvalue.
     */
    @Override
    protected void onStart() {
        send_keyvalue("R816");
        super.onStart();
    }

    /**
     * Runs each time the screen returns to the foreground; when it was only paused and not
     * stopped, this is the only R816 queued.
     */
    @Override
    protected void onResume() {
        send_keyvalue("R816");
        super.onResume();
    }

    /**
     * Leaving the screen normally runs onPause then onStop, so R817 is queued twice; when the
     * activity is also finishing, onDestroy adds a third.
     */
    @Override
    protected void onStop() {
        send_keyvalue("R817");
        super.onStop();
    }

    /**
     * Covers the case where the screen is only partly hidden and onStop does not run, so R817 is
     * still queued.
     */
    @Override
    protected void onPause() {
        send_keyvalue("R817");
        super.onPause();
    }

    /**
     * Queues R817 while the receiver is still registered, then unregisters it; unregistering a
     * receiver that is not registered throws IllegalArgumentException, so this must pair with the
     * single registration made in onCreate.
     */
    @Override
    protected void onDestroy() {
        send_keyvalue("R817");
        unregisterReceiver(myBroadcastReceiver);
        super.onDestroy();
    }

    /**
     * Bridges broadcasts to MyHandler: it takes the string extra whose key equals the action and
     * posts it as a what=1 Message, leaving all parsing to handleMessage.
     */
    private class MyBroadcastReceiver1 extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Repeats the action check already made by the filter in bindReceiver; the extra key
            // is the same string as the action.
            if (action.equals("tcpClientReceiver2")) {
                //处理发送过来的消息
                String message = intent.getStringExtra("tcpClientReceiver2");
                // Message.obtain takes a message from the shared pool instead of allocating; what
                // must be 1 because handleMessage acts on no other value.
                Message msg = Message.obtain();
                msg.what = 1;
                msg.obj = message;
                // sendMessage queues the reply for handleMessage on the handler's looper rather
                // than calling it directly, so replies are shown in arrival order.
                myHandler.sendMessage(msg);
            }

        }


    }

    /**
     * Parses reply frames and owns the display logic; its fields user_id and language_chice keep
     * their last values between frames.
     */
    private class MyHandler extends Handler {
        private WeakReference<Smart_lock_key> mActivity;
        //弱引用
        MyHandler(Smart_lock_key activity) {
            mActivity = new WeakReference<Smart_lock_key>(activity);
        }


        /**
         * Three-character user number taken from the last F9OK frame and shown in brackets after
         * the lock-open text.
         */
        String user_id;
        /**
         * Starts at 1, and every recognised frame overwrites it from its own language digit before
         * choosing any text, so the stored value only matters between frames.
         */
        int language_chice=1;  //1中文，其他为英语

        /**
         * Dispatches on the frame's prefix. An F1 frame is tested on its own first; after it, one
         * chain of tests picks at most one of F9OK, F9NO, F9ST, F9END, F9=, F9OUT, F9PWR, F9NET,
         * F2, F4 and F8. Every matching branch clears editText before writing, while a frame
         * matching nothing leaves the current display untouched. Fields sit at fixed character
         * positions, so each substring index below is part of the frame format.
         */
        @Override
        public void handleMessage(Message msg) {
            if (mActivity != null) {

                // Only what == 1, the value set in onReceive, is handled; any other message passes
                // through with no effect.
                switch (msg.what) {
                    case 1:
                        // Any exception while parsing a frame, such as a field that is not a digit
                        // or a string too short for an index, ends handling of that frame; text
                        // appended before the exception stays on screen.
                        try {
                            // F1 frames are F1, a language digit, then a two-digit result code:
                            // F1105 gives language 1 and result 5, which shows the Chinese message
                            // that the code was changed, while F1205 shows Success! Code is
                            // Changed. The length test covers the five characters read below.
                            if((msg.obj.toString().length() >= 5) && (msg.obj.toString().substring(0, 2).equals("F1"))) {
                                    language_chice = Integer.parseInt(msg.obj.toString().substring(2, 3));
                                    int cout_1 = Integer.parseInt(msg.obj.toString().substring(3, 5));
                                    editText.setText("");
                                    // Results 1 to 9 each pick one fixed message; any other value
                                    // leaves the display empty because it was cleared just above.
                                    switch (cout_1) {
                                        case 1:
                                            if (language_chice == 1) {
                                                editText.append("\n无效验证,请继续验证!");

                                            } else {
                                                editText.append("\nuser is invoail!");
                                                editText.append("\nDo again please!");

                                            }
                                            break;
                                        case 2:
                                            if (language_chice == 1) {
                                                editText.append("\n重复验证,请继续验证!");

                                            } else {
                                                editText.append("\nuser is repeat!");
                                                editText.append("\nDo again please!");
                                            }
                                            break;
                                        case 3:
                                            if (language_chice == 1) {
                                                editText.append("\n验证正确,请继续验证!");

                                            } else {
                                                editText.append("\nuser is right!");
                                                editText.append("\nDo again please!");

                                            }
                                            break;
                                        case 4:
                                            if (language_chice == 1) {
                                                editText.append("\n密码已存在！");

                                            } else {
                                                editText.append("\nUser_code exist!");

                                            }
                                            break;
                                        case 5:
                                            if (language_chice == 1) {
                                                editText.append("\n修改成功!\n密码已改变。");

                                            } else {
                                                editText.append("\nSuccess!\nCode is Changed");

                                            }
                                            break;
                                        case 6:
                                            if (language_chice == 1) {
                                                editText.append("\n修改密码不成功!");

                                            } else {
                                                editText.append("\nNot success!");

                                            }
                                            break;
                                        case 7:
                                            if (language_chice == 1) {
                                                editText.append("\n设置成功!\n");

                                            } else {
                                                editText.append("\nSuccess!\n");

                                            }
                                            break;
                                        case 8:
                                            if (language_chice == 1) {
                                                editText.append("\n删除成功!!!");

                                            } else {
                                                editText.append("\nDelete Success!!!");

                                            }
                                            break;
                                        case 9:
                                            if (language_chice == 1) {
                                                editText.append("\n密码无效!");

                                            } else {
                                                editText.append("\nUser invalid!");

                                            }
                                            break;
                                        default:
                                            break;

                                    }
                                }
                                if ((msg.obj.toString().length() >= 4) && (msg.obj.toString().substring(0, 4).equals("F9OK"))) {
                                    user_id = msg.obj.toString().substring(4, 7);
                                    language_chice = Integer.parseInt(msg.obj.toString().substring(7, 8));
                                    int cout_1 = Integer.parseInt(msg.obj.toString().substring(8, 9));
                                    editText.setText("");
                                    // Flag 1 adds the question whether to keep the lock open,
                                    // answered with # for yes and * for no; any other flag shows
                                    // only the opened message and the user number.
                                    if (cout_1 == 1) {
                                        if (language_chice == 1) {
                                            editText.append("锁已开启!");

                                            editText.append("(" + user_id + ")\n");
                                            editText.append("\n是否保持常开?");
                                            editText.append("\n  #是    *否");
                                        } else {
                                            editText.append("Lock open !");
                                            editText.append("(" + user_id + ")\n");
                                            editText.append("\nKeep lock open?");
                                            editText.append("\n  #Yes   *No ");
                                        }

                                    } else {

                                        if (language_chice == 1) {
                                            editText.append("锁已开启!");

                                            editText.append("(" + user_id + ")\n");
                                        } else {
                                            editText.append("Lock open !");
                                            editText.append("(" + user_id + ")\n");

                                        }
                                    }

                                } else if ((msg.obj.toString().length() >= 4) && (msg.obj.toString().substring(0, 4).equals("F9NO"))) {

                                    // F9NO frames carry only a language digit at index 4 after the
                                    // prefix; the text says there were too many errors and to
                                    // wait.
                                    editText.setText("");
                                    language_chice = Integer.parseInt(msg.obj.toString().substring(4, 5));
                                    if (language_chice == 1) {
                                        editText.append("错误次数太多!\n请稍候...\n");
                                    } else {
                                        editText.append("Error too much!\nPlease wait...");
                                    }
                                } else if ((msg.obj.toString().length() >= 4) && (msg.obj.toString().substring(0, 4).equals("F9ST"))) {
                                    // F9ST uses the same layout as F9NO, language at index 4, and
                                    // tells the user they may try again.
                                    editText.setText("");
                                    language_chice = Integer.parseInt(msg.obj.toString().substring(4, 5));

                                    if (language_chice == 1) {
                                        editText.append("可以再试了!\n");

                                    } else {
                                        editText.append("Try again!\n");
                                    }

                                } else if ((msg.obj.toString().length() >= 5) && (msg.obj.toString().substring(0, 5).equals("F9END"))) {
                                    // F9END, F9OUT, F9PWR and F9NET share one layout, a
                                    // five-character prefix followed by the language digit at
                                    // index 5; this one reports the lock closed.
                                    language_chice = Integer.parseInt(msg.obj.toString().substring(5, 6));
                                    editText.setText("");
                                    if (language_chice == 1) {
                                        editText.append("锁已关闭!\n");

                                    } else {
                                        editText.append("Lock is closed!\n");
                                    }
                                } else if ((msg.obj.toString().length() >= 3) && (msg.obj.toString().substring(0, 3).equals("F9="))) {
                                    // F9= frames put the count before the language, the reverse of
                                    // the F9OK order: F9=32 reads count 3 and language 2 and shows
                                    // Code not correct!(3), while F9=31 shows the Chinese text
                                    // saying 3 chances remain.
                                    editText.setText("");
                                    int cout_1 = Integer.parseInt(msg.obj.toString().substring(3, 4));
                                    language_chice = Integer.parseInt(msg.obj.toString().substring(4, 5));
                                    if (language_chice == 1) {
                                        editText.append("密码不正确!\n还有 " + Integer.toString(cout_1) + " 次机会!\n");

                                    } else {
                                        editText.append("Code not correct!(" + Integer.toString(cout_1) + ")\n");
                                    }

                                } else if ((msg.obj.toString().length() >= 5) && (msg.obj.toString().substring(0, 5).equals("F9OUT"))) {
                                    // Same layout as F9END; reports an expired user.
                                    language_chice = Integer.parseInt(msg.obj.toString().substring(5, 6));
                                    editText.setText("");
                                    if (language_chice == 1) {
                                        editText.append("密码已过期!\n");

                                    } else {
                                        editText.append("User is expire!\n");
                                    }
                                } else if ((msg.obj.toString().length() >= 5) && (msg.obj.toString().substring(0, 5).equals("F9PWR"))) {
                                    // Same layout as F9END; reports that the user lacks
                                    // permission.
                                    language_chice = Integer.parseInt(msg.obj.toString().substring(5, 6));
                                    editText.setText("");
                                    if (language_chice == 1) {
                                        editText.append("密码无权限!\n");

                                    } else {
                                        editText.append("User no Power!\n");
                                    }
                                } else if ((msg.obj.toString().length() >= 5) && (msg.obj.toString().substring(0, 5).equals("F9NET"))) {
                                    // Same layout as F9END; reports that the network settings were
                                    // saved.
                                    language_chice = Integer.parseInt(msg.obj.toString().substring(5, 6));
                                    editText.setText("");
                                    if (language_chice == 1) {
                                        editText.append("网络设置成功!\n");

                                    } else {
                                        editText.append("Net setup Success!\n");
                                    }
                                } else if ((msg.obj.toString().length() >= 2) && (msg.obj.toString().substring(0, 2).equals("F2"))) {
                                    // F2 frames describe one user entry: F2, a three-digit ID at 2
                                    // to 4, an eight-character code or mark at 5 to 12, a state
                                    // letter at 13 and the language digit at 14. F200712345678T1
                                    // gives ID 007, language 1 and state T, so the password header
                                    // is shown and then 007 12345678 with the Chinese word for
                                    // valid.
                                    editText.setText("");
                                    // The language digit sits at index 14, so it is read before
                                    // any header text is chosen.
                                    language_chice = Integer.parseInt(msg.obj.toString().substring(14, 15));
                                    if (language_chice == 1) {
                                        // The ID range picks the column header: below 50 a
                                        // password entry, 50 to 99 a card mark, 100 and up a
                                        // fingerprint index, so ID 120 gets the fingerprint
                                        // header. The letters T, F, N and D below map to valid,
                                        // invalid, deleted and the delete query; any other letter
                                        // prints only the ID.
                                        if (Integer.parseInt(msg.obj.toString().substring(2, 5)) < 50) {
                                            editText.append("编号  密码       状态\n");
                                        }
                                        if ((Integer.parseInt(msg.obj.toString().substring(2, 5)) >= 50) && (Integer.parseInt(msg.obj.toString().substring(2, 5)) < 100)) {
                                            editText.append("编号  卡标志       状态\n");
                                        }
                                        if (Integer.parseInt(msg.obj.toString().substring(2, 5)) >= 100) {
                                            editText.append("编号  指纹标志     状态\n");
                                        }
                                        editText.append(msg.obj.toString().substring(2, 5) + " ");
                                        if (msg.obj.toString().substring(13, 14).equals("T")) {
                                            editText.append(msg.obj.toString().substring(5, 13) + "有效");
                                        }
                                        if (msg.obj.toString().substring(13, 14).equals("F")) {
                                            editText.append(msg.obj.toString().substring(5, 13) + "无效");
                                        }
                                        if (msg.obj.toString().substring(13, 14).equals("N")) {
                                            editText.append(msg.obj.toString().substring(5, 13) + "已删");
                                        }
                                        if (msg.obj.toString().substring(13, 14).equals("D")) {
                                            editText.append(msg.obj.toString().substring(5, 13) + "删除");
                                        }
                                    } else {
                                        // Same ID ranges and state letters as the Chinese branch,
                                        // with English headers and the words Yes, No, Del. and
                                        // Del？.
                                        if (Integer.parseInt(msg.obj.toString().substring(2, 5)) < 50) {
                                            editText.append("ID  Code   state\n");
                                        }
                                        if ((Integer.parseInt(msg.obj.toString().substring(2, 5)) >= 50) && (Integer.parseInt(msg.obj.toString().substring(2, 5)) < 100)) {
                                            editText.append("ID IC-Mark state\n");
                                        }
                                        if (Integer.parseInt(msg.obj.toString().substring(2, 5)) >= 100) {
                                            editText.append("ID F-Index state\n");
                                        }
                                        editText.append(msg.obj.toString().substring(2, 5) + " ");
                                        if (msg.obj.toString().substring(13, 14).equals("T")) {
                                            editText.append(msg.obj.toString().substring(5, 13) + "Yes");
                                        }
                                        if (msg.obj.toString().substring(13, 14).equals("F")) {
                                            editText.append(msg.obj.toString().substring(5, 13) + "No");
                                        }
                                        if (msg.obj.toString().substring(13, 14).equals("N")) {
                                            editText.append(msg.obj.toString().substring(5, 13) + "Del.");
                                        }
                                        if (msg.obj.toString().substring(13, 14).equals("D")) {
                                            editText.append(msg.obj.toString().substring(5, 13) + "Del？");
                                        }
                                    }

                                } else if ((msg.obj.toString().length() >= 2) && (msg.obj.toString().substring(0, 2).equals("F4"))) {
                                    // F4 frames hold one log record: F4, a two-digit record
                                    // number, a three-digit user number, then month, day, hour and
                                    // minute as two digits each, an operation letter at 15 and the
                                    // language digit at 16. F40501203140930K2 is record 05 by user
                                    // 012 at 03-14 09:30 with operation K, shown in English as
                                    // Unlock.
                                    editText.setText("");
                                    language_chice = Integer.parseInt(msg.obj.toString().substring(16, 17));
                                    if (language_chice == 1) {
                                        editText.append("记录号:" + msg.obj.toString().substring(2, 4));
                                    } else {
                                        editText.append("Record_num:" + msg.obj.toString().substring(2, 4));
                                    }
                                    // Only the operation letters K, P, X, B, M and S add the user,
                                    // time and operation lines; any other letter leaves just the
                                    // record number on screen.
                                    if ((msg.obj.toString().substring(15, 16).equals("K")) || (msg.obj.toString().substring(15, 16).equals("P")) || (msg.obj.toString().substring(15, 16).equals("X")) || (msg.obj.toString().substring(15, 16).equals("B")) || (msg.obj.toString().substring(15, 16).equals("M")) || (msg.obj.toString().substring(15, 16).equals("S"))) {
                                        if (language_chice == 1) {
                                            editText.append("\n用户编号:" + msg.obj.toString().substring(4, 7));
                                            // The Chinese line writes the time with month, day,
                                            // hour and minute markers, while the English branch
                                            // uses MM-DD  HH:MM.
                                            editText.append("\n时间:" + msg.obj.toString().substring(7, 9) + "月" + msg.obj.toString().substring(9, 11) + "日 " + msg.obj.toString().substring(11, 13) + "时" + msg.obj.toString().substring(13, 15) + "分");
                                            editText.append("\n操作:");
                                            if (msg.obj.toString().substring(15, 16).equals("K")) {
                                                editText.append("开锁");
                                            }
                                            if (msg.obj.toString().substring(15, 16).equals("P")) {
                                                editText.append("验证正确");
                                            }
                                            if (msg.obj.toString().substring(15, 16).equals("X")) {
                                                editText.append("五次错误");
                                            }
                                            if (msg.obj.toString().substring(15, 16).equals("B")) {
                                                editText.append("按门铃");
                                            }
                                            if (msg.obj.toString().substring(15, 16).equals("M")) {
                                                editText.append("管理");
                                            }
                                            if (msg.obj.toString().substring(15, 16).equals("S")) {
                                                editText.append("开启系统");
                                            }
                                        } else {
                                            editText.append("\nUser_ID:" + msg.obj.toString().substring(4, 7));
                                            editText.append("\nTime:" + msg.obj.toString().substring(7, 9) + "-" + msg.obj.toString().substring(9, 11) + "  " + msg.obj.toString().substring(11, 13) + ":" + msg.obj.toString().substring(13, 15));
                                            editText.append("\nOperate:");
                                            if (msg.obj.toString().substring(15, 16).equals("K")) {
                                                editText.append("Unlock");
                                            }
                                            if (msg.obj.toString().substring(15, 16).equals("P")) {
                                                editText.append("Pass");
                                            }
                                            if (msg.obj.toString().substring(15, 16).equals("X")) {
                                                editText.append("Error 3");
                                            }
                                            if (msg.obj.toString().substring(15, 16).equals("B")) {
                                                editText.append("Doorbell");
                                            }
                                            if (msg.obj.toString().substring(15, 16).equals("M")) {
                                                editText.append("Manage");
                                            }
                                            if (msg.obj.toString().substring(15, 16).equals("S")) {
                                                editText.append("Start up");
                                            }
                                        }
                                    }

                                } else if (((msg.obj.toString().length() >= 28) || (msg.obj.toString().length() >= 30)) && (msg.obj.toString().substring(0, 2).equals("F8"))) {
                                    // F8 frames mirror one lock screen: a three-digit screen
                                    // number at 2 to 4, language at 5, a mode digit at 6, a
                                    // two-digit menu item, cursor start and cursor length at 7 to
                                    // 12, sixteen edit characters at 13 to 28 and, when the frame
                                    // reaches 31 characters, a two-digit cursor column at 29 to
                                    // 30.
                                    int screen_number = Integer.parseInt(msg.obj.toString().substring(2, 5));
                                    language_chice = Integer.parseInt(msg.obj.toString().substring(5, 6));
                                    // time_file is only a mode digit; screen 0 reads it as the
                                    // verify mode and the other screens ignore it.
                                    int time_file = Integer.parseInt(msg.obj.toString().substring(6, 7));
                                    int menu_1_num = Integer.parseInt(msg.obj.toString().substring(7, 9));
                                    int cursor_num = Integer.parseInt(msg.obj.toString().substring(9, 11));
                                    int cursor_len = Integer.parseInt(msg.obj.toString().substring(11, 13));
                                    int cursor_col = 0;
                                    char[] edit_code = new char[16];
                                    edit_code[0] = '0';
                                    edit_code[1] = '0';
                                    edit_code[2] = '0';
                                    edit_code[3] = '0';
                                    edit_code[4] = '0';
                                    edit_code[5] = '0';
                                    edit_code[6] = '0';
                                    edit_code[7] = '0';
                                    edit_code[8] = '0';
                                    edit_code[9] = '0';
                                    edit_code[10] = '0';
                                    edit_code[11] = '0';
                                    edit_code[12] = '0';
                                    edit_code[13] = '0';
                                    edit_code[14] = '0';
                                    edit_code[15] = '0';
                                    // Copies frame characters 13 through 28 into edit_code[0..15]
                                    // unchanged; each screen decides how many of them to show.
                                    for (int i = 0; i <= 15; i++) {
                                        edit_code[i] = msg.obj.toString().charAt(i + 13);   //0~15;
                                    }
                                    // Only screen 107 uses cursor_col; frames without it get 3,
                                    // which draws the arrow with no > marks.
                                    if (msg.obj.toString().length() >= 31) {
                                        cursor_col = Integer.parseInt(msg.obj.toString().substring(29, 31));
                                    } else {
                                        cursor_col = 3;
                                    }
                                    // For F800110050400 followed by sixteen zeros, screen 1 goes
                                    // to mainmenu_display with cursor 4 and item 5, listing items
                                    // 4 to 6 with item 5 marked; cursor_col defaults to 3 because
                                    // the frame is shorter than 31.
                                    oled_display(screen_number, language_chice, time_file, menu_1_num, cursor_num, cursor_len, edit_code, cursor_col);
                                }

                            }
                        catch (Exception e) {
                             }
                        break;
                    }
                }
            }

        /**
         * Rebuilds editText from scratch for one lock screen. screen_number picks the layout; the
         * other arguments change meaning per screen, so menu_1_num may be a selected menu item, an
         * on/off flag, a doorbell tune or a number of seconds, and cursor_len may be a count of
         * typed characters or a caret position. A screen number with no case leaves the field
         * empty.
         */
        private void oled_display(int screen_number, int language_chice, int time_file, int menu_1_num, int cursor_num, int cursor_len, char[] edit_code, int cursor_col) {
            editText.setText("");
            switch (screen_number) {
                // Screen 0 is the unlock prompt: the typed characters edit_code[0..cursor_len-1]
                // come first, then the verify mode named by time_file, 0 to 7. A time_file outside
                // that range prints the mode label with no name.
                case 0:
                    if (language_chice == 1) {
                        // Mode 5 (fingerprint plus card) needs no typed code, so the Chinese
                        // prompt asks for that verification instead; the English branch uses one
                        // prompt for every mode.
                        if (time_file == 5) {
                            editText.append("\n请按开锁模式验证\n");
                        } else {
                            editText.append("\n请输密码或验证：\n");
                        }
                        // cursor_len counts the characters typed so far and has to stay within 16,
                        // the size of edit_code; 0 shows no characters.
                        if (cursor_len > 0) {
                            for (int j = 0; j < cursor_len; j++) {
                                editText.append("" + edit_code[j]);
                            }
                        }
                        editText.append("\n模式:");
                        switch (time_file) {
                            case 0:
                                editText.append("单用户");
                                break;
                            case 1:
                                editText.append("双用户");
                                break;
                            case 2:
                                editText.append("三用户");
                                break;
                            case 3:
                                editText.append("密码+指纹");
                                break;
                            case 4:
                                editText.append("密码+门卡");
                                break;
                            case 5:
                                editText.append("指纹+门卡");
                                break;
                            case 6:
                                editText.append("密码+指纹+门卡");
                                break;
                            case 7:
                                editText.append("指纹+双用户");
                                break;
                        }
                    } else {
                        editText.append("\nInput Verify way\n");
                        if (cursor_len > 0) {
                            for (int j = 0; j < cursor_len; j++) {
                                editText.append("" + edit_code[j]);
                            }
                        }
                        editText.append("\nVerify M:");
                        switch (time_file) {
                            case 0:
                                editText.append("Single");
                                break;
                            case 1:
                                editText.append("Double");
                                break;
                            case 2:
                                editText.append("Three");
                                break;
                            case 3:
                                editText.append("C+F");
                                break;
                            case 4:
                                editText.append("C+IC");
                                break;
                            case 5:
                                editText.append("F+IC");
                                break;
                            case 6:
                                editText.append("C+IC+F");
                                break;
                            case 7:
                                editText.append("F+2");
                                break;
                        }
                    }
                    break;
                // Screen 1 is the main menu, three rows starting at cursor_num with the row equal
                // to menu_1_num marked.
                case 1:
                    mainmenu_display(cursor_num, menu_1_num, language_chice);
                    break;
                // Confirmation screens such as this one place # beside 1 (yes) when menu_1_num is
                // 1 and beside 2 (no) for any other value; screens 95, 96, 18, 19 and 20 follow
                // the same rule with different headings.
                case 99:
                    if (language_chice == 1) {
                        editText.append("用户数据全部清除");
                        editText.append("\n确定恢复设置吗?");
                        if (menu_1_num == 1) {
                            editText.append("\n1.是#      2.否 ");
                        } else {
                            editText.append("\n1.是         2.否# ");
                        }
                    } else {
                        editText.append("Data all Clear!");
                        editText.append("\nRestore Default?");
                        if (menu_1_num == 1) {
                            editText.append("\n1.Yes#    2.No");
                        } else {
                            editText.append("\n1.Yes      2.No#");
                        }
                    }
                    break;
                // Shows edit_code[0..13] in brackets under the product heading, then the software
                // version and a hint that # switches language.
                case 97:
                    if (language_chice == 1) {
                        editText.append("Acme智能门锁\n(");
                        for (int j = 0; j < 14; j++) {
                            editText.append("" + edit_code[j]);
                        }
                        editText.append(")\n软件版本:v1.2.3\n");
                        editText.append("#:切换语言");
                    } else {
                        editText.append("Acme Smart Lock\n(");
                        for (int j = 0; j < 14; j++) {
                            editText.append("" + edit_code[j]);
                        }
                        editText.append(")\nVersion:v1.2.3");
                        editText.append("\n#:Change language");
                    }
                    break;
                // Screen 98 shows the lock's clock read straight from edit_code in the pattern
                // dddd-dd-dd  dd:dd; positions 12 to 15 are not shown and there is no caret.
                case 98:
                    if (language_chice == 1) {
                        editText.append("智能锁当前时间：\n");
                    } else {
                        editText.append("Smart lock time now：\n");
                    }
                    editText.append("" + edit_code[0]);
                    editText.append("" + edit_code[1]);
                    editText.append("" + edit_code[2]);
                    editText.append("" + edit_code[3]);
                    editText.append("-");
                    editText.append("" + edit_code[4]);
                    editText.append("" + edit_code[5]);
                    editText.append("-");
                    editText.append("" + edit_code[6]);
                    editText.append(edit_code[7] + "  ");
                    editText.append("" + edit_code[8]);
                    editText.append("" + edit_code[9]);
                    editText.append(":");
                    editText.append("" + edit_code[10]);
                    editText.append("" + edit_code[11]);
                    break;
                case 95:
                    if (language_chice == 1) {
                        editText.append("从备份恢复");
                        editText.append("\n确定要恢复吗?");
                        if (menu_1_num == 1) {
                            editText.append("\n1.是#      2.否 ");
                        } else {
                            editText.append("\n1.是         2.否# ");
                        }
                    } else {
                        editText.append("Get From backup.");
                        editText.append("\nAre you sure?");
                        if (menu_1_num == 1) {
                            editText.append("\n1.Yes#    2.No");
                        } else {
                            editText.append("\n1.Yes      2.No#");
                        }
                    }
                    break;
                case 96:
                    if (language_chice == 1) {
                        editText.append("复制到备份");
                        editText.append("\n确定要复制吗?");
                        if (menu_1_num == 1) {
                            editText.append("\n1.是#      2.否 ");
                        } else {
                            editText.append("\n1.是         2.否# ");
                        }
                    } else {
                        editText.append("Copy to backup.");
                        editText.append("\nAre you sure?");
                        if (menu_1_num == 1) {
                            editText.append("\n1.Yes#    2.No");
                        } else {
                            editText.append("\n1.Yes      2.No#");
                        }
                    }
                    break;
                // Screens 2, 3, 4 and 8 are code entry prompts that echo the first cursor_len
                // characters of edit_code; the English text for 4 and 8 adds that a card or
                // fingerprint also works.
                case 2:
                    if (language_chice == 1) {
                        editText.append("\n请输入新密码:\n");
                        if (cursor_len > 0) {
                            for (int j = 0; j < cursor_len; j++) {
                                editText.append("" + edit_code[j]);
                            }
                        }
                    } else {
                        editText.append("\nInput new code:\n");
                        if (cursor_len > 0) {
                            for (int j = 0; j < cursor_len; j++) {
                                editText.append("" + edit_code[j]);
                            }
                        }
                    }
                    break;
                case 3:
                    if (language_chice == 1) {
                        editText.append("\n请再次输入新密码:\n");
                        if (cursor_len > 0) {
                            for (int j = 0; j < cursor_len; j++) {
                                editText.append("" + edit_code[j]);
                            }
                        }
                    } else {
                        editText.append("\nInput code again:\n");
                        if (cursor_len > 0) {
                            for (int j = 0; j < cursor_len; j++) {
                                editText.append("" + edit_code[j]);
                            }
                        }
                    }
                    break;
                case 4:
                    if (language_chice == 1) {
                        editText.append("\n请输入原管理密码:\n");
                        if (cursor_len > 0) {
                            for (int j = 0; j < cursor_len; j++) {
                                editText.append("" + edit_code[j]);
                            }
                        }
                    } else {
                        editText.append("\nInput old code:\n");
                        if (cursor_len > 0) {
                            for (int j = 0; j < cursor_len; j++) {
                                editText.append("" + edit_code[j]);
                            }
                        }
                        editText.append("\n(Or Card,Finger)");
                    }
                    break;
                // menu_1_num selects the doorbell tune: 0 off, 1 to 3 the three tunes; any other
                // value shows the Chinese label alone, or nothing at all in English.
                case 6:
                    if (language_chice == 1) {
                        editText.append("\n门铃选择:");
                        if (menu_1_num == 0) {
                            editText.append("关");
                        }
                        if (menu_1_num == 1) {
                            editText.append("音乐一");
                        }
                        if (menu_1_num == 2) {
                            editText.append("音乐二");
                        }
                        if (menu_1_num == 3) {
                            editText.append("音乐三");
                        }
                    } else {
                        if (menu_1_num == 0) {
                            editText.append("\nNow doorbell:off ");
                        }
                        if (menu_1_num == 1) {
                            editText.append("\nNow doorbell:Musi_1");
                        }
                        if (menu_1_num == 2) {
                            editText.append("\nNow doorbell:Musi_2");
                        }
                        if (menu_1_num == 3) {
                            editText.append("\nNow doorbell:Musi_3");
                        }
                    }
                    break;
                case 7:
                    // 前两位为用户编号，其余为密码
                    if (language_chice == 1) {
                        editText.append("增改密码用户:\n");
                        // cursor_len counts characters entered: 0 asks for the ID, 1 shows the
                        // first digit, 2 shows the full ID and asks for the code, and beyond 2 the
                        // code characters follow the colon. With cursor_len 5 the loop runs j = 1
                        // to 3 and prints edit_code[2], [3] and [4] after the ID in
                        // edit_code[0..1].
                        if (cursor_len == 0) {
                            editText.append("请先输入编号");
                        }
                        if (cursor_len == 1) {
                            editText.append("" + edit_code[0]);
                        }
                        if (cursor_len == 2) {
                            editText.append("" + edit_code[0] + edit_code[1] + ":请输密码");
                        }
                        if (cursor_len > 2) {
                            editText.append("" + edit_code[0] + edit_code[1] + ":");
                            for (int j = 1; j <= cursor_len - 2; j++) {
                                editText.append("" + edit_code[j + 1]);
                            }
                        }
                    } else {
                        editText.append("Add/edit code-U:\n");
                        if (cursor_len == 0) {
                            editText.append("Input ID");
                        }
                        if (cursor_len == 1) {
                            editText.append("" + edit_code[0]);
                        }
                        if (cursor_len == 2) {
                            editText.append("" + edit_code[0] + edit_code[1] + ":Input Code");
                        }
                        if (cursor_len > 2) {
                            editText.append("" + edit_code[0] + edit_code[1] + ":");
                            for (int j = 1; j <= cursor_len - 2; j++) {
                                editText.append("" + edit_code[j + 1]);
                            }
                        }
                    }
                    break;
                case 8:
                    if (language_chice == 1) {
                        editText.append("\n请输入管理员密码\n");
                        if (cursor_len > 0) {
                            for (int j = 0; j < cursor_len; j++) {
                                editText.append("" + edit_code[j]);
                            }
                        }
                    } else {
                        editText.append("\nInput M-code:\n");
                        if (cursor_len > 0) {
                            for (int j = 0; j < cursor_len; j++) {
                                editText.append("" + edit_code[j]);
                            }
                        }
                        editText.append("\n(Or Card,Finger)");
                    }
                    break;
                // Screens 9, 15, 60, 70, 160 and 170 are submenus drawn by the helpers below, each
                // from cursor_num as the first visible row and menu_1_num as the marked row.
                case 9:
                    submenu5_display(cursor_num, menu_1_num, language_chice);
                    break;
                // Screen 5 edits the lock's time: the twelve characters edit_code[0..11] are drawn
                // as dddd-dd-dd   dd:dd, and a ^ on the next line shows where the cursor is.
                case 5:
                    if (language_chice == 1) {
                        editText.append("修改智能锁时间:\n\n");
                    } else {
                        editText.append("Input new time:\n\n");
                    }
                    editText.append("" + edit_code[0]);
                    editText.append("" + edit_code[1]);
                    editText.append("" + edit_code[2]);
                    editText.append("" + edit_code[3]);
                    editText.append("-");
                    editText.append("" + edit_code[4]);
                    editText.append("" + edit_code[5]);
                    editText.append("-");
                    editText.append("" + edit_code[6]);
                    editText.append(edit_code[7] + "   ");
                    editText.append("" + edit_code[8]);
                    editText.append("" + edit_code[9]);
                    editText.append(":");
                    editText.append("" + edit_code[10]);
                    editText.append("" + edit_code[11]);
                    editText.append("\n");
                    // cursor_len is a caret position here, not a length: values 3 to 12 each add a
                    // fixed run of spaces to shift the ^ right, e.g. 3 gives five spaces and 12
                    // gives thirty-one; any other value leaves the ^ at the start of the line.
                    if (cursor_len == 3) {
                        editText.append("     ");
                    }
                    if (cursor_len == 4) {
                        editText.append("       ");
                    }
                    if (cursor_len == 5) {
                        editText.append("          ");
                    }
                    if (cursor_len == 6) {
                        editText.append("             ");
                    }
                    if (cursor_len == 7) {
                        editText.append("                ");
                    }
                    if (cursor_len == 8) {
                        editText.append("                  ");
                    }
                    if (cursor_len == 9) {
                        editText.append("                        ");
                    }
                    if (cursor_len == 10) {
                        editText.append("                          ");
                    }
                    if (cursor_len == 11) {
                        editText.append("                             ");
                    }
                    if (cursor_len == 12) {
                        editText.append("                               ");
                    }
                    editText.append("^");
                    break;
                // Screen 21 shows the four-character lock number edit_code[0..3]; after the single
                // leading space, cursor_len 2, 3 and 4 add 2, 4 and 6 more spaces before the ^,
                // and any other value adds none.
                case 21:
                    if (language_chice == 1) {
                        editText.append("\n修改智能锁编号:\n");
                    } else {
                        editText.append("\nEdit Lock NUM:\n");
                    }
                    for (int j = 0; j <= 3; j++) {
                        editText.append("" + edit_code[j]);
                    }
                    editText.append("\n ");
                    if (cursor_len == 2) {
                        editText.append("  ");
                    }
                    if (cursor_len == 3) {
                        editText.append("    ");
                    }
                    if (cursor_len == 4) {
                        editText.append("      ");
                    }
                    editText.append("^");
                    break;
                // Screens 101 to 106, 109, 94 and 91 are on/off settings: menu_1_num 1 shows on
                // and any other value shows off.
                case 101:  //虚位密码
                    if (language_chice == 1) {
                        if (menu_1_num == 1) {
                            editText.append("虚位密码:开");
                        } else {
                            editText.append("虚位密码:关");
                        }
                    } else {
                        if (menu_1_num == 1) {
                            editText.append("Cheat_code:On");
                        } else {
                            editText.append("Cheat_code:Off");
                        }
                    }
                    break;
                case 102:
                    if (language_chice == 1) {
                        if (menu_1_num == 1) {
                            editText.append("整点报时:开");
                        } else {
                            editText.append("整点报时:关");
                        }
                    } else {
                        if (menu_1_num == 1) {
                            editText.append("Sharp alarm:On");
                        } else {
                            editText.append("Sharp alarm:Off");
                        }
                    }
                    break;
                case 94:   //报警
                    if (language_chice == 1) {
                        if (menu_1_num == 1) {
                            editText.append("报警开关:开");
                        } else {
                            editText.append("开关报警:关");
                        }
                    } else {
                        if (menu_1_num == 1) {
                            editText.append("Alarm:On");
                        } else {
                            editText.append("Alarm:Off");
                        }
                    }
                    break;
                case 103:
                    if (language_chice == 1) {
                        if (menu_1_num == 1) {
                            editText.append("语音开关:开");
                        } else {
                            editText.append("语音开关:关");
                        }
                    } else {
                        if (menu_1_num == 1) {
                            editText.append("Play Voice:On");
                        } else {
                            editText.append("Play Voice:Off");
                        }
                    }
                    break;
                case 104:
                    if (language_chice == 1) {
                        if (menu_1_num == 1) {
                            editText.append("按键音开关:开");
                        } else {
                            editText.append("按键音开关:关");
                        }
                    } else {
                        if (menu_1_num == 1) {
                            editText.append("Key_voice:On");
                        } else {
                            editText.append("Key_voice:Off");
                        }
                    }
                    break;
                case 105:
                    if (language_chice == 1) {
                        if (menu_1_num == 1) {
                            editText.append("手机开锁开关:开");
                        } else {
                            editText.append("手机开锁开关:关");
                        }
                    } else {
                        if (menu_1_num == 1) {
                            editText.append("Wifi(on/off):On");
                        } else {
                            editText.append("Wifi(on/off):Off");
                        }
                    }
                    break;
                case 109:
                    if (language_chice == 1) {
                        if (menu_1_num == 1) {
                            editText.append("远程控制:开");
                        } else {
                            editText.append("远程控制:关");
                        }
                    } else {
                        if (menu_1_num == 1) {
                            editText.append("Remote ctrl:On");
                        } else {
                            editText.append("Remote ctrl:Off");
                        }
                    }
                    break;
                // Screen 108 names the verify mode from menu_1_num, using the same 0 to 7 list
                // that screen 0 reads from time_file; modes 3 to 7 add a second line spelling the
                // combination out, and values outside the list print only the label.
                case 108:   //验证
                    if (language_chice == 1) {
                        editText.append("\n验证模式:");
                        switch (menu_1_num) {
                            case 0:
                                editText.append("单用户");
                                break;
                            case 1:
                                editText.append("双用户");
                                break;
                            case 2:
                                editText.append("三用户");
                                break;
                            case 3:
                                editText.append("C+F");
                                editText.append("\n\n密码+指纹");
                                break;
                            case 4:
                                editText.append("C+IC");
                                editText.append("\n\n密码+门卡");
                                break;
                            case 5:
                                editText.append("F+IC");
                                editText.append("\n\n指纹+门卡");
                                break;
                            case 6:
                                editText.append("C+IC+F");
                                editText.append("\n\n密码+指纹+门卡");
                                break;
                            case 7:
                                editText.append("F+2");
                                editText.append("\n\n指纹+双用户");
                                break;
                        }
                    } else {
                        editText.append("\nVerify M:");
                        switch (menu_1_num) {
                            case 0:
                                editText.append("Single");
                                break;
                            case 1:
                                editText.append("Double");
                                break;
                            case 2:
                                editText.append("Three");
                                break;
                            case 3:
                                editText.append("C+F");
                                editText.append("\n\nCode+Finger");
                                break;
                            case 4:
                                editText.append("C+IC");
                                editText.append("\n\nCode+IC_card");
                                break;
                            case 5:
                                editText.append("F+IC");
                                editText.append("\n\nFinger+IC_card");
                                break;
                            case 6:
                                editText.append("C+IC+F");
                                editText.append("\n\nCode+Finger+IC");
                                break;
                            case 7:
                                editText.append("F+2");
                                editText.append("\n\nFinger+Double");
                                break;
                        }
                    }
                    break;
                case 106:
                    if (language_chice == 1) {
                        if (menu_1_num == 1) {
                            editText.append("常开模式:开");
                        } else {
                            editText.append("常开模式:关");
                        }
                    } else {
                        if (menu_1_num == 1) {
                            editText.append("Always Open:On");
                        } else {
                            editText.append("Always Open:Off");
                        }
                    }
                    break;
                // Screen 107 shows the auto-close delay with menu_1_num as seconds, so 15 gives
                // Close time:15(S) in English.
                case 107:
                    if (language_chice == 1) {
                        editText.append("关锁时间:" + menu_1_num + "秒");
                    } else {
                        editText.append("Close time:" + menu_1_num + "(S)");
                    }
                    editText.append("\n\n");
                    // The arrow line encodes cursor_col: 0, 1 and 2 give <<<---, a space then
                    // <<---, and two spaces then <---, while 3 and above give three spaces, ---
                    // and then cursor_col - 3 > signs, so 5 ends in --->>.
                    if (cursor_col == 0) {
                        editText.append("<<<---");
                    }
                    if (cursor_col == 1) {
                        editText.append(" <<---");
                    }
                    if (cursor_col == 2) {
                        editText.append("  <---");
                    }
                    if (cursor_col >= 3) {
                        editText.append("   ---");
                    }
                    if (cursor_col > 3) {
                        for (int j = 0; j < cursor_col - 3; j++) {
                            editText.append(">");
                        }
                    }
                    break;
                case 60:
                    submenu6_display(cursor_num, menu_1_num, language_chice);
                    break;
                case 70:
                    submenu41_display(cursor_num, menu_1_num, language_chice);
                    break;
                case 160:
                    submenu42_display(cursor_num, menu_1_num, language_chice);
                    break;
                case 170:
                    submenu43_display(cursor_num, menu_1_num, language_chice);
                    break;
                case 91:
                    if (language_chice == 1) {
                        if (menu_1_num == 1) {
                            editText.append("外部复位开关:开");
                        } else {
                            editText.append("外部复位开关:关");
                        }
                    } else {
                        if (menu_1_num == 1) {
                            editText.append("Out Setup:On");
                        } else {
                            editText.append("Out Setup:Off");
                        }
                    }
                    break;
                case 92:
                    // edit_code[0] 与 edit_code[7] 为名称与密码长度（ASCII 数字）
                    if (language_chice == 1) {
                        editText.append("联网查询");
                        editText.append("\n网络名称：");
                        // Subtracting 0x30 turns the ASCII digit into a count, so edit_code[0] =
                        // '3' prints edit_code[1..3] as the network name; the Chinese branch also
                        // skips any character outside 0x21 to 0x7f, such as a space.
                        for (int j = 1; j <= (edit_code[0] - 0x30); j++) {
                            if ((edit_code[j] >= 0x21) && (edit_code[j] <= 0x7f)) {
                                editText.append("" + edit_code[j]);
                            }
                        }
                        editText.append("\n密码：");
                        // The password starts after its length digit at edit_code[7], so with '4'
                        // there it is edit_code[8..11]; a name of at most six characters fits in
                        // positions 1 to 6 before that digit.
                        for (int j = 1; j <= (edit_code[7] - 0x30); j++) {
                            if ((edit_code[7 + j] >= 0x21) && (edit_code[7 + j] <= 0x7f)) {
                                editText.append("" + edit_code[7 + j]);
                            }
                        }

                    } else {
                        editText.append("WLAN Information:");
                        editText.append("\nName：");
                        // The English branch reads the same positions and counts but prints every
                        // character without the range test.
                        for (int j = 1; j <= (edit_code[0] - 0x30); j++) {
                            editText.append("" + edit_code[j]);
                        }
                        editText.append("\nPassWord：");
                        for (int j = 1; j <= (edit_code[7] - 0x30); j++) {
                            editText.append("" + edit_code[7 + j]);
                        }

                    }
                    break;
                case 18:
                    if (language_chice == 1) {
                        editText.append("\n删除全部密码用户");
                        if (menu_1_num == 1) {
                            editText.append("\n1.是#      2.否 ");
                        } else {
                            editText.append("\n1.是         2.否# ");
                        }
                    } else {
                        editText.append("\nDel. all Code_U");
                        if (menu_1_num == 1) {
                            editText.append("\n1.Yes#    2.No");
                        } else {
                            editText.append("\n1.Yes      2.No#");
                        }
                    }
                    break;

                case 19:
                    if (language_chice == 1) {
                        editText.append("\n删除全部门卡用户");
                        if (menu_1_num == 1) {
                            editText.append("\n1.是#      2.否 ");
                        } else {
                            editText.append("\n1.是         2.否# ");
                        }
                    } else {
                        editText.append("\nDel. all  IC_card");
                        if (menu_1_num == 1) {
                            editText.append("\n1.Yes#    2.No");
                        } else {
                            editText.append("\n1.Yes      2.No#");
                        }
                    }
                    break;
                case 20:
                    if (language_chice == 1) {
                        editText.append("\n删除全部指纹用户");
                        if (menu_1_num == 1) {
                            editText.append("\n1.是#      2.否 ");
                        } else {
                            editText.append("\n1.是         2.否# ");
                        }
                    } else {
                        editText.append("\nDel. all Finger");
                        if (menu_1_num == 1) {
                            editText.append("\n1.Yes#    2.No");
                        } else {
                            editText.append("\n1.Yes      2.No#");
                        }
                    }
                    break;
                case 15:
                    submenu4_display(cursor_num, menu_1_num, language_chice);
                    break;
                // Screen 31 sets a user's validity time with the same dddd-dd-dd   dd:dd layout
                // and the same cursor_len caret rule as screen 5.
                case 31:
                    if (language_chice == 1) {
                        editText.append("设置用户有效时间:\n\n");
                    } else {
                        editText.append("Edit valid time:\n\n");
                    }
                    editText.append("" + edit_code[0]);
                    editText.append("" + edit_code[1]);
                    editText.append("" + edit_code[2]);
                    editText.append("" + edit_code[3]);
                    editText.append("-");
                    editText.append("" + edit_code[4]);
                    editText.append("" + edit_code[5]);
                    editText.append("-");
                    editText.append("" + edit_code[6]);
                    editText.append(edit_code[7] + "   ");
                    editText.append("" + edit_code[8]);
                    editText.append("" + edit_code[9]);
                    editText.append(":");
                    editText.append("" + edit_code[10]);
                    editText.append("" + edit_code[11]);
                    editText.append("\n");
                    if (cursor_len == 3) {
                        editText.append("     ");
                    }
                    if (cursor_len == 4) {
                        editText.append("       ");
                    }
                    if (cursor_len == 5) {
                        editText.append("          ");
                    }
                    if (cursor_len == 6) {
                        editText.append("             ");
                    }
                    if (cursor_len == 7) {
                        editText.append("                ");
                    }
                    if (cursor_len == 8) {
                        editText.append("                  ");
                    }
                    if (cursor_len == 9) {
                        editText.append("                        ");
                    }
                    if (cursor_len == 10) {
                        editText.append("                          ");
                    }
                    if (cursor_len == 11) {
                        editText.append("                             ");
                    }
                    if (cursor_len == 12) {
                        editText.append("                               ");
                    }
                    editText.append("^");
                    break;
                // Screen 10 reports the lock opened and asks whether to keep it open, # for yes
                // and * for no, the same question an F9OK frame with flag 1 asks.
                case 10:
                    if (language_chice == 1) {
                        editText.append("\n门锁已开启");
                        editText.append("\n是否保持常开?");
                        editText.append("\n  #是    *否");
                    } else {
                        editText.append("\nLock opened!(");
                        editText.append("\nKeep lock open?");
                        editText.append("\n  #Yes   *No ");
                    }
                    break;
            }


        }

        // 显示从 cursor_num 起的三项菜单（编号从 1 开始），选中项后加 " #"
        private void mainmenu_display(int cursor_num, int menu_1_num, int language_chice) {
            // Shows three rows, items cursor_num to cursor_num + 2, with item - 1 as the array
            // index; with twelve entries cursor_num must lie between 1 and 10, and a larger value
            // throws once the index passes 11, leaving the earlier rows on screen. With cursor_num
            // 4 and menu_1_num 5 the English rows are 4.Mangage user, 5.Edit Sys.Parm # and
            // 6.Doorbell/Alarm.
            String[] menu_cn = new String[]{"设置时间", "修改管理员密码", "修改智能锁编号", "用户管理", "修改系统参数", "门铃与告警设置", "查询操作记录", "联网查询", "恢复出厂设置", "从备份恢复", "复制到备份", "语言与版本"};
            String[] menu_en = new String[]{"Set time", "Edit M_Code", "Lock Number", "Mangage user", "Edit Sys.Parm", "Doorbell/Alarm", "Query Record", "Query WLAN", "Get Default", "Get backup", "Copy backup", "language/Ver."};
            if (language_chice == 1) {
                editText.append("系统设置与查询:");
                for (int j = 0; j < 3; j++) {
                    int item = cursor_num + j;
                    if (item == menu_1_num) {
                        editText.append("\n" + item + "." + menu_cn[item - 1] + " #");
                    } else {
                        editText.append("\n" + item + "." + menu_cn[item - 1]);
                    }
                }
            } else {
                editText.append("Set and query:");
                for (int j = 0; j < 3; j++) {
                    int item = cursor_num + j;
                    if (item == menu_1_num) {
                        editText.append("\n" + item + "." + menu_en[item - 1] + " #");
                    } else {
                        editText.append("\n" + item + "." + menu_en[item - 1]);
                    }
                }
            }
        }

        /**
         * Two rows instead of three, matching its two entries, so cursor_num 1 is the only start
         * that fits; screen 60 calls this.
         */
        private void submenu6_display(int cursor_num, int menu_1_num, int language_chice) {
            String[] menu_cn = new String[]{"门铃音乐", "报警开关"};
            String[] menu_en = new String[]{"Doorbell Music", "Alarm switch"};
            if (language_chice == 1) {
                editText.append("门铃与告警设置:");
                for (int j = 0; j < 2; j++) {
                    int item = cursor_num + j;
                    if (item == menu_1_num) {
                        editText.append("\n" + item + "." + menu_cn[item - 1] + " #");
                    } else {
                        editText.append("\n" + item + "." + menu_cn[item - 1]);
                    }
                }
            } else {
                editText.append("Doorbell/alarm:");
                for (int j = 0; j < 2; j++) {
                    int item = cursor_num + j;
                    if (item == menu_1_num) {
                        editText.append("\n" + item + "." + menu_en[item - 1] + " #");
                    } else {
                        editText.append("\n" + item + "." + menu_en[item - 1]);
                    }
                }
            }
        }

        /**
         * Three entries and three rows, so only cursor_num 1 fits and the whole list is always
         * visible; screen 15 calls this.
         */
        private void submenu4_display(int cursor_num, int menu_1_num, int language_chice) {
            String[] menu_cn = new String[]{"密码用户管理", "门卡用户管理", "指纹用户管理"};
            String[] menu_en = new String[]{"Code user", "IC_card user", "Finger user"};
            if (language_chice == 1) {
                editText.append("用户管理:");
                for (int j = 0; j < 3; j++) {
                    int item = cursor_num + j;
                    if (item == menu_1_num) {
                        editText.append("\n" + item + "." + menu_cn[item - 1] + " #");
                    } else {
                        editText.append("\n" + item + "." + menu_cn[item - 1]);
                    }
                }
            } else {
                editText.append("Mangage user:");
                for (int j = 0; j < 3; j++) {
                    int item = cursor_num + j;
                    if (item == menu_1_num) {
                        editText.append("\n" + item + "." + menu_en[item - 1] + " #");
                    } else {
                        editText.append("\n" + item + "." + menu_en[item - 1]);
                    }
                }
            }
        }

        /**
         * Four entries shown three at a time, so cursor_num 1 shows items 1 to 3 and cursor_num 2
         * shows items 2 to 4; screen 70 uses it under the password user heading.
         */
        private void submenu41_display(int cursor_num, int menu_1_num, int language_chice) {
            String[] menu_cn = new String[]{"增加用户", "查询与修改", "删除全部用户", "设置有效时间"};
            String[] menu_en = new String[]{"Add user", "Query and edit", "Del. all user", "Set valid time"};
            if (language_chice == 1) {
                editText.append("密码用户管理:");
                for (int j = 0; j < 3; j++) {
                    int item = cursor_num + j;
                    if (item == menu_1_num) {
                        editText.append("\n" + item + "." + menu_cn[item - 1] + " #");
                    } else {
                        editText.append("\n" + item + "." + menu_cn[item - 1]);
                    }
                }
            } else {
                editText.append("Code user:");
                for (int j = 0; j < 3; j++) {
                    int item = cursor_num + j;
                    if (item == menu_1_num) {
                        editText.append("\n" + item + "." + menu_en[item - 1] + " #");
                    } else {
                        editText.append("\n" + item + "." + menu_en[item - 1]);
                    }
                }
            }
        }

        /**
         * Same four entries and the same three-row window as submenu41_display, under the card
         * user heading used by screen 160.
         */
        private void submenu42_display(int cursor_num, int menu_1_num, int language_chice) {
            String[] menu_cn = new String[]{"增加用户", "查询与修改", "删除全部用户", "设置有效时间"};
            String[] menu_en = new String[]{"Add user", "Query and edit", "Del. all user", "Set valid time"};
            if (language_chice == 1) {
                editText.append("门卡用户管理");
                for (int j = 0; j < 3; j++) {
                    int item = cursor_num + j;
                    if (item == menu_1_num) {
                        editText.append("\n" + item + "." + menu_cn[item - 1] + " #");
                    } else {
                        editText.append("\n" + item + "." + menu_cn[item - 1]);
                    }
                }
            } else {
                editText.append("IC_card user:");
                for (int j = 0; j < 3; j++) {
                    int item = cursor_num + j;
                    if (item == menu_1_num) {
                        editText.append("\n" + item + "." + menu_en[item - 1] + " #");
                    } else {
                        editText.append("\n" + item + "." + menu_en[item - 1]);
                    }
                }
            }
        }

        /**
         * Same four entries and window again, under the fingerprint user heading used by screen
         * 170.
         */
        private void submenu43_display(int cursor_num, int menu_1_num, int language_chice) {
            String[] menu_cn = new String[]{"增加用户", "查询与修改", "删除全部用户", "设置有效时间"};
            String[] menu_en = new String[]{"Add user", "Query and edit", "Del. all user", "Set valid time"};
            if (language_chice == 1) {
                editText.append("指纹用户管理:");
                for (int j = 0; j < 3; j++) {
                    int item = cursor_num + j;
                    if (item == menu_1_num) {
                        editText.append("\n" + item + "." + menu_cn[item - 1] + " #");
                    } else {
                        editText.append("\n" + item + "." + menu_cn[item - 1]);
                    }
                }
            } else {
                editText.append("Finger user:");
                for (int j = 0; j < 3; j++) {
                    int item = cursor_num + j;
                    if (item == menu_1_num) {
                        editText.append("\n" + item + "." + menu_en[item - 1] + " #");
                    } else {
                        editText.append("\n" + item + "." + menu_en[item - 1]);
                    }
                }
            }
        }

        /**
         * Nine system settings shown three at a time, so cursor_num runs from 1 to 7; cursor_num 5
         * with menu_1_num 7 shows items 5 to 7 with the verify mode row marked. Screen 9 calls
         * this.
         */
        private void submenu5_display(int cursor_num, int menu_1_num, int language_chice) {
            String[] menu_cn = new String[]{"语音开关", "按键音开关", "虚位密码开关", "手机开锁开关", "常开模式开关", "关锁时间", "开锁验证模式", "远程控制开关", "外部复位开关"};
            String[] menu_en = new String[]{"Voice(on/off)", "Key_voice", "Cheat_code", "Wifi(on/off)", "Always Open", "Close time", "Verify Mode", "Remote Ctrl", "Out Setup"};
            if (language_chice == 1) {
                editText.append("修改系统参数:");
                for (int j = 0; j < 3; j++) {
                    int item = cursor_num + j;
                    if (item == menu_1_num) {
                        editText.append("\n" + item + "." + menu_cn[item - 1] + " #");
                    } else {
                        editText.append("\n" + item + "." + menu_cn[item - 1]);
                    }
                }
            } else {
                editText.append("Edit Sys.Parm:");
                for (int j = 0; j < 3; j++) {
                    int item = cursor_num + j;
                    if (item == menu_1_num) {
                        editText.append("\n" + item + "." + menu_en[item - 1] + " #");
                    } else {
                        editText.append("\n" + item + "." + menu_en[item - 1]);
                    }
                }
            }
        }
    }

    /**
     * 按键监听
     */
    private class MyBtnClicker implements View.OnClickListener {

        /**
         * Maps each button id to its key code and sends it: buttonk1 to buttonk10 give R801 to
         * R810, buttonk11 gives R800, buttonk12 R811, buttonk01 R813, buttonk02 R812 and button103
         * R815. An id with no branch sends nothing.
         */
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.buttonk1) {
                send_keyvalue("R801");
            } else if (id == R.id.buttonk2) {
                send_keyvalue("R802");
            } else if (id == R.id.buttonk3) {
                send_keyvalue("R803");
            } else if (id == R.id.buttonk4) {
                send_keyvalue("R804");
            } else if (id == R.id.buttonk5) {
                send_keyvalue("R805");
            } else if (id == R.id.buttonk6) {
                send_keyvalue("R806");
            } else if (id == R.id.buttonk7) {
                send_keyvalue("R807");
            } else if (id == R.id.buttonk8) {
                send_keyvalue("R808");
            } else if (id == R.id.buttonk9) {
                send_keyvalue("R809");
            } else if (id == R.id.buttonk10) {
                send_keyvalue("R810");
            } else if (id == R.id.buttonk11) {
                send_keyvalue("R800");
            } else if (id == R.id.buttonk12) {
                send_keyvalue("R811");
            } else if (id == R.id.buttonk01) {
                send_keyvalue("R813");
            } else if (id == R.id.buttonk02) {
                send_keyvalue("R812");
            } else if (id == R.id.button103) {
                send_keyvalue("R815");
            }
        }
    }


}
