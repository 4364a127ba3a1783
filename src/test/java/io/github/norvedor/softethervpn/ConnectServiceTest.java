/*
 * Checks that removing ConnectService's task cancels notification 1 and runs four stop commands as
 * root, in order. At each command's path the test writes a shell script that appends the running
 * uid and the command's text to the file "ran". The file's lines therefore show which commands
 * ran, in what order, and as which user.
 */
package io.github.norvedor.softethervpn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Intent;

import io.tables.EncodedStringTableData;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ConnectServiceTest {

    @Test
    public void removingTheTaskCancelsTheNotificationAndRunsTheStopCommandsAsRoot() throws Exception {
        ConnectService service = Robolectric.buildService(ConnectService.class).create().get();
        File files = service.getFilesDir();
        File ran = new File(files, "ran");
        // Each stop command runs the program at the files directory's path + entry 137 + its own text.
        String[] commands = {"{129}", "{130}", "{131}100", "{132}100{133}100"};
        for (String command : commands) {
            // The path is the files directory's absolute path followed by "{137}" and the command,
            // such as ".../files{137}{129}". When run as root, the script written there appends "0
            // {129}".
            File program = new File(files.getAbsolutePath() + EncodedStringTableData.decodeString(137) + command);
            Files.write(program.toPath(), ("echo \"$(id -u) " + command + "\" >> " + ran + "\n").getBytes());
            program.setExecutable(true);
        }
        ConnectActivityTest.notifications().notify(1, new Notification());

        service.onTaskRemoved(new Intent());

        assertNull(shadowOf(ConnectActivityTest.notifications()).getNotification(1));
        assertEquals(Arrays.asList("0 {129}", "0 {130}", "0 {131}100", "0 {132}100{133}100"), Files.readAllLines(ran.toPath()));
    }
}
