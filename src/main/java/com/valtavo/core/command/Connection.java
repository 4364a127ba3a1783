package com.valtavo.core.command;

import com.valtavo.core.errors.ProcessException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * One shell session, su for root and sh otherwise, with its errors joined to its output.
 */
public final class Connection {
    public enum Mode { DEFAULT }

    public static final Mode DEFAULT_MODE = Mode.DEFAULT;

    // Put in the line queue when the shell's output ends; no line read from it is this object.
    private static final String END = new String("end of output");

    private final Process process;
    private final Writer input;
    private final BlockingQueue<String> lines = new LinkedBlockingQueue<>();

    /**
     * Starts the shell and asks for its user id; a root shell must answer 0 within the timeout.
     */
    public Connection(boolean root, int timeoutMillis) throws IOException, TimeoutException, ProcessException {
        // Errors share the output stream, so execute hands error lines to the task through the
        // same loop as output.
        process = new ProcessBuilder(root ? "su" : "sh").redirectErrorStream(true).start();
        input = new OutputStreamWriter(process.getOutputStream(), "UTF-8");
        final BufferedReader output = new BufferedReader(new InputStreamReader(process.getInputStream(), "UTF-8"));
        // Reads on its own daemon thread, so the constructor can wait on the queue with a timeout,
        // and a shell that never closes does not keep the JVM alive.
        Thread reader = new Thread() {
            @Override
            public void run() {
                try {
                    for (String line = output.readLine(); line != null; line = output.readLine()) {
                        lines.add(line);
                    }
                } catch (IOException ignored) {
                }
                // Added after both end of stream and a read error, so a waiting take always
                // returns in the end.
                lines.add(END);
            }
        };
        reader.setDaemon(true);
        reader.start();
        send("id -u");
        // Whatever line the shell prints first is taken as the uid. A timeout of 0 or less waits
        // without limit.
        String uid = next(timeoutMillis);
        if (uid == null) {
            // Destroyed before throwing, because the caller never gets this object to end the
            // shell itself.
            process.destroy();
            throw new TimeoutException("the shell gave no answer within " + timeoutMillis + " ms");
        }
        // A non-root shell accepts any answer. A root shell that ends first yields END, which is
        // not "0", so it is refused here.
        if (root && !uid.equals("0")) {
            process.destroy();
            throw new ProcessException("root access refused");
        }
    }

    /**
     * Runs the task's commands in order in this session, hands every line they print to the task
     * on the calling thread, then ends the session and marks the task done.
     */
    public void execute(CommandTask task) throws IOException {
        for (String command : task.commands) {
            send(command);
        }
        // exit makes the shell close its output, which puts END in the queue. The session is over
        // after this.
        send("exit");
        // Compared by identity with END, so a printed line with the same text does not stop the
        // loop. Waits without limit, so a command that never ends blocks here.
        for (String line = next(0); line != END; line = next(0)) {
            task.commandOutput(task.id, line);
        }
        task.done = true;
    }

    private void send(String command) throws IOException {
        input.write(command + "\n");
        // Flushed after every command. Otherwise id -u could sit in the buffer until the
        // constructor's timeout.
        input.flush();
    }

    // Waits for the next line, at most timeoutMillis when that is above 0; null when none came.
    private String next(int timeoutMillis) {
        try {
            return timeoutMillis > 0 ? lines.poll(timeoutMillis, TimeUnit.MILLISECONDS) : lines.take();
        } catch (InterruptedException e) {
            // Keeps the interrupt flag and returns END. An interrupted execute then stops reading
            // and still marks the task done.
            Thread.currentThread().interrupt();
            return END;
        }
    }
}
