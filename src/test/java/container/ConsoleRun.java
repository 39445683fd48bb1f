/*
 * Boots the application once per test class inside this JVM, drives it through console lines and
 * captures what it prints. startApp must run first. It sets the eam.* system properties the app
 * reads and copies the named classpath resource folders into a fresh temporary home. It then
 * starts BusinessServer and installs SyncServer, and only after all that calls
 * Container.startApplication. The static home and server fields are shared by every helper, and
 * journal, restart and the subclasses' file checks all resolve paths under home. signIn, goOffline
 * and signOut are console scripts built on console, while restart replays lines in a separate JVM
 * over the same folders.
 */
package container;

import static org.junit.Assert.assertEquals;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.io.StringReader;
import java.net.URISyntaxException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.stream.Stream;

/**
 * Starts the app the way the console does (business server stand-in on 127.0.0.1, sync stand-in,
 * the app's lifecycle listener) in fresh folders, and runs console lines. Each test class runs in
 * its own JVM (surefire reuseForks=false), since the container is static.
 */
public abstract class ConsoleRun {
    /**
     * Temporary root holding the app, server and sync folders. It is set by startApp, so helpers
     * that resolve paths under it throw NullPointerException if called before startApp.
     */
    protected static Path home;
    /**
     * The server started by startApp; its port feeds eam.server.url.
     */
    protected static BusinessServer server;

    /** Starts the app with the business data and sync download of the named test resource folders (or null). */
    protected static void startApp(String serverData, String syncData) throws IOException, URISyntaxException {
        // Set as a property so that restart can pass the same value on to the child JVM.
        System.setProperty("eam.server.version", "1.8");
        home = Files.createTempDirectory("eam-test");
        System.setProperty("eam.data.dir", home.resolve("app").toString());
        // The server folder receives the business data; BusinessServer reads the copy, and journal
        // and restart look for their files there.
        Path data = copy(serverData, home.resolve("server"));
        // The sync folder is created even when syncData is null, so eam.sync.data always names an
        // existing directory, possibly an empty one.
        System.setProperty("eam.sync.data", copy(syncData, home.resolve("sync")).toString());
        // Port 0 is passed in, so the actual port is read back with getPort to build the URL.
        server = BusinessServer.start(0, data.toFile());
        System.setProperty("eam.server.url", "http://127.0.0.1:" + server.getPort());
        SyncServer.install();
        // Started last, once every eam.* property is set and both servers are in place.
        Container.startApplication();
    }

    /**
     * Creates the target folder, then copies each top-level entry of the classpath resource folder
     * into it, overwriting files of the same name. With a null resource it only creates the
     * folder. Files.list does not recurse, so a subfolder is copied as an empty directory. A name
     * missing from the classpath makes getResource return null and toURI throw. The target is
     * returned so callers can use it in a property.
     */
    private static Path copy(String resource, Path to) throws IOException, URISyntaxException {
        Files.createDirectories(to);
        if (resource != null) {
            // Path.of on the resource URI works while the test resources sit in a plain directory
            // on the class path.
            Path from = Path.of(ConsoleRun.class.getResource("/" + resource).toURI());
            try (Stream<Path> files = Files.list(from)) {
                // The method reference adapts the stream to an Iterable, so the loop body can
                // throw IOException from Files.copy.
                for (Path f : (Iterable<Path>) files::iterator) {
                    Files.copy(f, to.resolve(f.getFileName()), StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
        return to;
    }

    /** Runs the lines through the console and returns what it printed. */
    protected static String console(String... lines) throws Exception {
        // System.out is swapped for a buffer while the lines run. It is restored in finally even
        // if Console.run throws, so later output is not swallowed.
        PrintStream out = System.out;
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        System.setOut(new PrintStream(buf, true, StandardCharsets.UTF_8));
        try {
            // The joined lines form one reader, which the console reads as consecutive input
            // lines; the last line has no trailing newline.
            Console.run(new BufferedReader(new StringReader(String.join("\n", lines))));
        } finally {
            System.setOut(out);
        }
        String printed = buf.toString(StandardCharsets.UTF_8);
        // Echoes the captured text to the real output so the test log still shows the console's
        // output.
        out.print(printed);
        return printed;
    }

    /**
     * Connected sign-in as ann: a first sign-in opens the responsibility picker, where ann chooses
     * her responsibility (with its application, security group and organization), and the app goes
     * on to her landing feature.
     */
    protected static String signIn() throws Exception {
        // All five lines run in one console call: the picker's page flow values are set first,
        // then select, which reads them.
        return console("login ann secret", "set #{pageFlowScope.ResponsibilityPicker.respId} 50100",
                       "set #{pageFlowScope.ResponsibilityPicker.respAppId} 700",
                       "set #{pageFlowScope.ResponsibilityPicker.respSecGroupId} 0",
                       "set #{pageFlowScope.ResponsibilityPicker.respOrgId} 204",
                       "invoke #{pageFlowScope.ResponsibilityPicker.select}");
    }

    /** Sign-out from the springboard's Signout entry. */
    protected static String signOut() throws Exception {
        // The feature id must be current before invokeFeature, which opens it.
        return console("set #{applicationScope.SpringBoardBean.currentFeatureId} oracle.apps.fnd.mobile.login.Signout",
                       "invoke #{applicationScope.SpringBoardBean.invokeFeature}");
    }

    /** signIn, then goOffline. */
    protected static String signInOffline() throws Exception {
        // The output of both steps is concatenated in call order.
        return signIn() + goOffline();
    }

    /**
     * The Settings offline switch, the user's acceptance of the sync client's licence agreement,
     * then the offline sign-in; waits for its first sync, which ends on a timer thread and opens
     * the offline Settings.
     */
    protected static String goOffline() throws Exception {
        // The lines follow the order the Settings page drives them: the flag, the switch listener,
        // the popup's Y answer, the two offline handlers, the licence acceptance, and finally the
        // sign-in that starts the sync.
        String out = console("feature oracle.apps.eam.Settings", "set #{applicationScope.eAMAppGlobal.enableOfflineMode} true",
                             "invoke #{pageFlowScope.SetUpPageBean.offlineSwitchListner}",
                             "set #{viewScope.executePopupYesButton} Y",
                             "invoke #{pageFlowScope.SetUpPageBean.goOfflineSwitch}",
                             "invoke #{pageFlowScope.SetUpPageBean.offlineSwitcher}",
                             "get #{CSMDBUtil.markEulaAccepted()}", "login ann secret");
        // The console returns before the sync's timer thread has finished, so tests must wait here
        // before touching the offline feature.
        awaitFeature("oracle.apps.eam.SettingsOff");
        return out;
    }

    /** Waits up to 30 s for the feature (opened on a timer thread), then asserts it is current. */
    protected static void awaitFeature(String featureId) throws InterruptedException {
        // 300 polls of 100 ms give the 30 s limit. The loop stops early once the id matches, and
        // on timeout the assert reports the last id seen.
        for (int i = 0; i < 300 && !featureId.equals(Container.getFeatureId()); i++) {
            Thread.sleep(100);
        }
        assertEquals(featureId, Container.getFeatureId());
    }

    /**
     * Quits and starts the app again as the README's start does, in a new JVM with the same
     * folders (its own business server on a free port), and runs the lines; returns what it printed.
     */
    protected static String restart(String... lines) throws Exception {
        // The child JVM reuses this JVM's java binary and class path and receives the current
        // folders through -D properties; eam.server.port=0 lets its own server take a free port.
        // Standard error is discarded, so only standard output comes back.
        Process p = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
            "-cp", System.getProperty("java.class.path"), "-Deam.server.port=0",
            "-Deam.data.dir=" + System.getProperty("eam.data.dir"), "-Deam.server.data=" + home.resolve("server"),
            "-Deam.sync.data=" + System.getProperty("eam.sync.data"),
            "-Deam.server.version=" + System.getProperty("eam.server.version"), Console.class.getName())
            .redirectError(ProcessBuilder.Redirect.DISCARD).start();
        // quit is appended after the lines, and closing the stream gives the child's console end
        // of input after it.
        p.getOutputStream().write((String.join("\n", lines) + "\nquit\n").getBytes(StandardCharsets.UTF_8));
        p.getOutputStream().close();
        // All of standard output is read before waitFor, so the child cannot block on a full pipe
        // while this JVM waits.
        String printed = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        p.waitFor();
        System.out.print(printed);
        return printed;
    }

    /** The journal of action requests the business server stand-in received. */
    protected static String journal() throws IOException {
        // A journal that was never written reads as an empty string, which tests compare against
        // to show that nothing was posted.
        File f = home.resolve("server").resolve("journal.log").toFile();
        return f.exists() ? Files.readString(f.toPath()) : "";
    }
}
