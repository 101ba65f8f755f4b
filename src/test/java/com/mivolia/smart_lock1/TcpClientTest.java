/*
 * Runs TcpClient on its own thread, as the screens do. It checks that the client ends without an
 * uncaught exception when the peer closes or resets the connection, and that send returns quickly
 * when nothing is listening.
 */
package com.mivolia.smart_lock1;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import lock.StandInLock;

/** The lock's connection as the screens run it: TcpClient on a thread of its own. */
public class TcpClientTest extends AppTestBase {
    private Throwable uncaught;

    private Thread run(TcpClient client) {
        Thread thread = new Thread(client);
        // An uncaught failure in run would otherwise only be printed; recording it lets each test
        // assert that none happened.
        thread.setUncaughtExceptionHandler((t, e) -> uncaught = e);
        thread.start();
        return thread;
    }

    @Test
    public void clientEndsWhenTheLockClosesOrResetsTheConnection() throws Exception {
        for (boolean reset : new boolean[] {false, true}) {
            try (ServerSocket port = new ServerSocket(StandInLock.PORT, 1, InetAddress.getLoopbackAddress())) {
                TcpClient client = new TcpClient("192.168.4.1", StandInLock.PORT);
                Thread thread = run(client);
                try (Socket connection = port.accept()) {
                    // A zero linger time makes close send a reset instead of a normal end of
                    // stream, so the loop covers both ways the peer can leave.
                    connection.setSoLinger(reset, 0);
                }
                thread.join(2000);
                boolean ended = !thread.isAlive();
                client.closeSelf();
                assertTrue("reset " + reset, ended);
                assertNull(uncaught);
            }
        }
    }

    @Test
    public void sendToALockThatCannotBeReachedReturnsAtOnce() throws Exception {
        // no lock listens
        TcpClient client = new TcpClient("192.168.4.1", StandInLock.PORT);
        // Waiting for the thread lets its connection attempt fail before send is called.
        run(client).join(2000);
        long start = System.nanoTime();
        client.send("000000");
        assertTrue(System.nanoTime() - start < 1_000_000_000L);
        assertNull(uncaught);
    }
}
