/*
 * Holds one TCP connection to the lock. run() connects, then reads until stopped and turns each
 * chunk of text into a broadcast for the key screen, the main screen or both, reached through
 * their static contexts. send() can be called from other threads; it waits on a latch that run()
 * releases once the writer exists or the connection attempt fails, so a send made right after
 * start waits for the connection instead of being lost. closeSelf() ends the loop from outside,
 * and run() closes its streams on exit.
 */
package com.mivolia.smart_lock1;

import android.content.Intent;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class TcpClient implements Runnable {
    private DataInputStream dis;
    private InputStream is;
    private PrintWriter pw;
    private int rcvLen;
    private String rcvMsg;
    private String TAG = "TcpClient";
    private boolean isRun = true;
    private Socket socket = null;
    /**
     * A single read takes at most 4096 bytes; a longer message arrives over several reads, and
     * each part is routed on its own.
     */
    byte[] buff = new byte[4096];
    private String serverIP;
    private int serverPort;
    /**
     * Released once, either on connect or on connect failure, so no sender waits past 6 s; a
     * timed-out wait is not told apart and falls through to the null check in send().
     */
    private final CountDownLatch connected = new CountDownLatch(1);

    public TcpClient(String serverip, int serverport) {
        // The system property lock.ip points the client at another address (a stand-in lock)
        this.serverIP = System.getProperty("lock.ip", serverip);
        this.serverPort = serverport;
    }

    /**
     * Closing the socket makes a read blocked in run() throw IOException, which leaves the loop;
     * the flag alone is only seen when a read returns or times out.
     */
    public void closeSelf() {
        if (this.socket != null) {
            try {
                this.socket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        this.isRun = false;
    }

    public void send(String s_msg) {
        try {
            this.connected.await(6, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
        }
        // No writer: the lock could not be reached, so nothing is sent
        if (this.pw == null) {
            return;
        }
        this.pw.println(s_msg);
        this.pw.flush();
    }

    @Override
    public void run() {
        try {
            this.socket = new Socket(this.serverIP, this.serverPort);
            // The 6 s read timeout wakes the loop with SocketTimeoutException at least that often,
            // so isRun is checked again even when the lock sends nothing.
            this.socket.setSoTimeout(6000);
            this.socket.setKeepAlive(true);
            this.pw = new PrintWriter(this.socket.getOutputStream(), true);
            // Released before the input stream is opened; from here on, send() writes without
            // waiting.
            this.connected.countDown();
            this.is = this.socket.getInputStream();
            this.dis = new DataInputStream(this.is);
            while (this.isRun) {
                try {
                    this.rcvLen = this.dis.read(this.buff);
                    // -1: the lock closed the connection
                    if (this.rcvLen < 0) {
                        break;
                    }
                    this.rcvMsg = new String(this.buff, 0, this.rcvLen, "GB2312");
                    // Chunks shorter than two characters carry no routing prefix and are dropped.
                    if (this.rcvMsg.length() >= 2) {
                        // F8/F4 go to the key screen, F3 to the main screen, everything else to both
                        if (this.rcvMsg.substring(0, 2).equals("F8") || this.rcvMsg.substring(0, 2).equals("F4")) {
                            // If that screen's context is not set, the message meant for it is
                            // dropped.
                            if (Smart_lock_key.context != null) {
                                Intent intent = new Intent();
                                intent.setAction("tcpClientReceiver2");
                                // setPackage limits the broadcast to receivers inside this app.
                                intent.setPackage(Smart_lock_key.context.getPackageName());
                                intent.putExtra("tcpClientReceiver2", this.rcvMsg);
                                Smart_lock_key.context.sendBroadcast(intent);
                            }
                        } else if (this.rcvMsg.substring(0, 2).equals("F3")) {
                            if (Smart_lock_Main.context != null) {
                                Intent intent2 = new Intent();
                                intent2.setAction("tcpClientReceiver");
                                intent2.setPackage(Smart_lock_Main.context.getPackageName());
                                intent2.putExtra("tcpClientReceiver", this.rcvMsg);
                                Smart_lock_Main.context.sendBroadcast(intent2);
                            }
                        } else {
                            if (Smart_lock_Main.context != null) {
                                Intent intent3 = new Intent();
                                intent3.setAction("tcpClientReceiver");
                                intent3.setPackage(Smart_lock_Main.context.getPackageName());
                                intent3.putExtra("tcpClientReceiver", this.rcvMsg);
                                Smart_lock_Main.context.sendBroadcast(intent3);
                            }
                            if (Smart_lock_key.context != null) {
                                Intent intent4 = new Intent();
                                intent4.setAction("tcpClientReceiver2");
                                intent4.setPackage(Smart_lock_key.context.getPackageName());
                                intent4.putExtra("tcpClientReceiver2", this.rcvMsg);
                                Smart_lock_key.context.sendBroadcast(intent4);
                            }
                        }
                    }
                } catch (SocketTimeoutException ex) {
                    // nothing came within the timeout; read on
                } catch (IOException ex) {
                    // the connection was reset or closed
                    break;
                }
                // rcvMsg keeps the last chunk, so after a timeout the same text is checked again;
                // only a chunk that is exactly QuitClient stops the loop.
                if ("QuitClient".equals(this.rcvMsg)) {
                    this.isRun = false;
                }
            }
        } catch (IOException e) {
            // The lock could not be reached: senders stop waiting
            e.printStackTrace();
            // If the writer was already made before a later step failed, the latch is already at
            // zero and this second countDown does nothing.
            this.connected.countDown();
        } finally {
            try {
                // Cleanup runs on every exit path, but an IOException from one close skips the
                // closes after it.
                if (this.pw != null) {
                    this.pw.close();
                }
                if (this.is != null) {
                    this.is.close();
                }
                if (this.dis != null) {
                    this.dis.close();
                }
                if (this.socket != null) {
                    this.socket.close();
                }
            } catch (IOException e) {
            }
        }
    }
}
