/*
 * Drives the app's SMB screens against an smbd process whose config, account database and state
 * folders all live in a temporary folder. Before smbd starts, smbpasswd adds a Samba account for
 * root with PASSWORD, and a username map turns the client's USER into root. The server shares the
 * served folder read-only as "media" on a free loopback port. The single test connects with the
 * host and port together, names the share, then browses and downloads.
 */
package com.weltatra.xplayer.fileservers;

import static com.weltatra.xplayer.fileservers.FileServerRun.PASSWORD;
import static com.weltatra.xplayer.fileservers.FileServerRun.USER;
import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.weltatra.xplayer.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Job 50: SMB, against Debian's Samba (smbd) on a loopback port with one share, through the app's
 * screens. The share's user USER is mapped to the Samba account of root (the test runs as root).
 */
@RunWith(RobolectricTestRunner.class)
public class SmbTest {
    /**
     * JUnit creates a new rule instance for each test method.
     */
    @Rule
    public final FileServerRun.DownloadFolder downloads = new FileServerRun.DownloadFolder();

    private static File root;
    private static File dir;
    private static Process smbd;
    private static int port;

    @BeforeClass
    public static void startServer() throws Exception {
        root = FileServerRun.servedFolder("smb");
        // This folder holds the config, account database, logs and every state directory the
        // config points to.
        dir = Files.createTempDirectory("smbd").toFile();
        port = FileServerRun.freePort();
        // These are the directories the config names for private, lock, state, cache, pid and
        // ncalrpc data. They are created before smbd and smbpasswd run.
        for (String sub : new String[]{"private", "lock", "state", "cache", "pid", "ncalrpc"}) {
            new File(dir, sub).mkdirs();
        }
        File conf = new File(dir, "smb.conf");
        // The map line "root = USER" makes a client that logs in as USER act as the root account.
        Files.write(new File(dir, "users.map").toPath(), ("root = " + USER + "\n").getBytes(StandardCharsets.UTF_8));
        // The config listens only on the chosen port on loopback, turns NetBIOS and printing off,
        // and runs as a standalone server with a tdbsam account file in the temporary folder. The
        // share [media] serves root read-only.
        Files.write(conf.toPath(), String.join("\n",
                "[global]",
                "smb ports = " + port,
                "interfaces = 127.0.0.1",
                "bind interfaces only = yes",
                "disable netbios = yes",
                "server role = standalone server",
                "passdb backend = tdbsam:" + dir + "/passdb.tdb",
                "username map = " + dir + "/users.map",
                "private dir = " + dir + "/private",
                "lock directory = " + dir + "/lock",
                "state directory = " + dir + "/state",
                "cache directory = " + dir + "/cache",
                "pid directory = " + dir + "/pid",
                "ncalrpc dir = " + dir + "/ncalrpc",
                "log file = " + dir + "/log.smbd",
                "load printers = no",
                "disable spoolss = yes",
                "[media]",
                "path = " + root,
                "read only = yes",
                "").getBytes(StandardCharsets.UTF_8));
        // -c gives the config, -s reads the password from standard input, and -a adds root as a
        // new account.
        Process passwd = new ProcessBuilder("/usr/bin/smbpasswd", "-c", conf.getPath(), "-s", "-a", "root")
                .redirectErrorStream(true).redirectOutput(new File(dir, "smbpasswd.log")).start();
        try (OutputStream in = passwd.getOutputStream()) {
            // The password is written twice, once as the new password and once as its
            // confirmation. Closing the stream ends smbpasswd's input.
            in.write((PASSWORD + "\n" + PASSWORD + "\n").getBytes(StandardCharsets.UTF_8));
        }
        // A non-zero exit code means the account was not created, so smbd is not started.
        assertEquals(0, passwd.waitFor());
        File log = new File(dir, "smbd.log");
        // --foreground keeps smbd as the started Process, so destroy in stopServer stops it.
        smbd = new ProcessBuilder("/usr/sbin/smbd", "--foreground", "-s", conf.getPath())
                .redirectErrorStream(true).redirectOutput(log).start();
        FileServerRun.awaitPort(port, smbd, log);
    }

    @AfterClass
    public static void stopServer() throws Exception {
        smbd.destroy();
        smbd.waitFor();
    }

    @Test
    public void smbListsFoldersAndVideosOpensAFolderAndDownloadsAVideoIntoTheLibrary() throws Exception {
        Activity servers = FileServerRun.open(R.id.smb_tv);
        FileServerRun.enter(servers, "127.0.0.1:" + port, "media", USER, PASSWORD);

        Activity list = FileServerRun.connect(servers);

        assertEquals("smb", FileServerRun.title(list));
        FileServerRun.browseAndDownload(list, root, "movies/");
    }
}
