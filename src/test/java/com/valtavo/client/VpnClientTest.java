/*
 * Runs shell commands through the session that VpnClient.connect opens, as a normal user and as
 * root, and checks that each printed line, errors included, reaches the task's commandOutput in
 * order and tagged with the task's id. A second test checks that root runs as uid 0 and that
 * VpnClient.isConnected reports true afterwards.
 */
package com.valtavo.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.valtavo.core.command.CommandTask;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class VpnClientTest {

    static List<String> run(boolean asRoot, String... commands) throws Exception {
        final List<String> lines = new ArrayList<>();
        CommandTask task = new CommandTask(7, false, commands) {
            @Override
            public void commandOutput(int id, String line) {
                // The id passed in is the task's own 7, so a printed "/" is stored as "7 /".
                lines.add(id + " " + line);
            }
        };
        VpnClient.connect(asRoot).execute(task);
        assertTrue(task.isDone());
        return lines;
    }

    @Test
    public void commandsRunInOrderInOneSessionWithTheirOutputAndErrors() throws Exception {
        // Because cd / only changes the directory for later commands in the same shell, pwd
        // printing "/" shows that one session ran them all. The error line "oops" must appear
        // between the other two lines.
        for (boolean asRoot : new boolean[]{false, true}) {
            assertEquals(Arrays.asList("7 /", "7 oops", "7 x"),
                    run(asRoot, "cd /", "pwd", "echo oops >&2", "echo x"));
        }
    }

    @Test
    public void rootRunsAsUidZeroAndIsReported() throws Exception {
        assertEquals(Arrays.asList("7 0"), run(true, "id -u"));
        assertTrue(VpnClient.isConnected());
    }
}
