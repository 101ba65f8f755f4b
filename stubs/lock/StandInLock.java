// Stand-in lock: these machines have no smart lock, so this small server plays one for the app and
// its tests. It listens on this machine at the app's port and answers the app's commands from what
// it is sent and what it keeps: the unlock password given at its start, a user id, the count of
// wrong tries, a short log of operations with their times, its Wi-Fi name and password, and the
// code typed on the mirrored keypad. Start it with: java stubs/lock/StandInLock.java <password>
package lock;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class StandInLock implements Runnable {
    public static final int PORT = 17985;
    private static final int TRIES = 5;
    private static final int LOG_SIZE = 5;
    private static final String USER_ID = "001";
    private static final char LANGUAGE = '1';

    private final ServerSocket server;
    private final String password;
    private int wrong;
    private final List<String> log = new ArrayList<>();
    private String wifiName = "";
    private String wifiPassword = "";
    private final StringBuilder typed = new StringBuilder();
    private int connections;
    private final List<String> received = new ArrayList<>();

    public StandInLock(String password) throws IOException {
        this.password = password;
        this.server = new ServerSocket(PORT, 50, InetAddress.getLoopbackAddress());
        record('S', "00");
    }

    public static void main(String[] args) throws IOException {
        if (args.length != 1) {
            System.err.println("usage: java stubs/lock/StandInLock.java <unlock password>");
            System.exit(2);
        }
        System.out.println("stand-in lock listening on 127.0.0.1:" + PORT);
        new StandInLock(args[0]).run();
    }

    @Override
    public void run() {
        while (!server.isClosed()) {
            try {
                Socket socket = server.accept();
                socket.setTcpNoDelay(true);
                new Thread(() -> serve(socket)).start();
            } catch (IOException e) {
                return;
            }
        }
    }

    public void close() throws IOException {
        server.close();
    }

    public synchronized int connections() {
        return connections;
    }

    public synchronized List<String> received() {
        return new ArrayList<>(received);
    }

    public synchronized String wifi() {
        return wifiName + "/" + wifiPassword;
    }

    private void serve(Socket socket) {
        synchronized (this) {
            connections++;
        }
        try (socket) {
            BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
            OutputStream out = socket.getOutputStream();
            String line;
            while ((line = in.readLine()) != null) {
                synchronized (this) {
                    received.add(line);
                }
                // "000000" and "00" only wake the lock; a command is R...!
                if (line.startsWith("R") && line.endsWith("!")) {
                    for (String reply : answer(line.substring(0, line.length() - 1))) {
                        out.write(reply.getBytes(StandardCharsets.US_ASCII));
                        out.flush();
                        // one reply per read on the app's side
                        Thread.sleep(100);
                    }
                }
            }
        } catch (IOException | InterruptedException e) {
            // the connection ends
        } finally {
            synchronized (this) {
                connections--;
            }
        }
    }

    synchronized List<String> answer(String command) {
        List<String> replies = new ArrayList<>();
        if (command.startsWith("R9")) {
            replies.add(check(command.substring(2), '0'));
        } else if (command.equals("R3")) {
            for (int i = log.size() - 1; i >= 0; i--) {
                replies.add("F3" + log.get(i));
            }
        } else if (command.equals("R6")) {
            replies.add((wrong >= TRIES ? "F9NO" : "F9END") + LANGUAGE);
        } else if (command.startsWith("R4")) {
            int nameLength = command.charAt(2) - '0';
            wifiName = command.substring(3, 3 + nameLength);
            wifiPassword = command.substring(10, 10 + (command.charAt(9) - '0'));
            replies.add("F9NET" + LANGUAGE);
        } else if (command.equals("R816") || command.equals("R817") || command.equals("R810")) {
            // the keypad screen shows or leaves, or * clears the input
            typed.setLength(0);
            if (!command.equals("R817")) {
                replies.add(inputScreen());
            }
        } else if (command.matches("R80[0-9]")) {
            if (typed.length() < 16) {
                typed.append(command.charAt(3));
            }
            replies.add(inputScreen());
        } else if (command.equals("R811")) {
            // # checks the typed code; an open asks whether to keep the lock open
            replies.add(check(typed.toString(), '1'));
            typed.setLength(0);
        }
        return replies;
    }

    private String check(String code, char keepOpen) {
        if (wrong >= TRIES) {
            return "F9NO" + LANGUAGE;
        }
        if (code.equals(password)) {
            wrong = 0;
            record('K', USER_ID.substring(1));
            return "F9OK" + USER_ID + LANGUAGE + keepOpen;
        }
        wrong++;
        if (wrong >= TRIES) {
            record('X', "00");
            return "F9NO" + LANGUAGE;
        }
        return "F9=" + (TRIES - wrong) + LANGUAGE;
    }

    // F8 input screen: screen 000, language, mode 0, menu 00, cursor 00, input length, 16 characters
    private String inputScreen() {
        StringBuilder code = new StringBuilder(typed);
        while (code.length() < 16) {
            code.append('0');
        }
        return String.format("F8000%c00000%02d%s", LANGUAGE, typed.length(), code);
    }

    // a log entry: time (yyyy-MM-dd HH:mm), operation letter, language, two-digit user
    private void record(char operation, String user) {
        log.add(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()) + operation + LANGUAGE + user);
        if (log.size() > LOG_SIZE) {
            log.remove(0);
        }
    }
}
