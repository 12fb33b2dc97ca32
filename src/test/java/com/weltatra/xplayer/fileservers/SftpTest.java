package com.weltatra.xplayer.fileservers;

import static com.weltatra.xplayer.fileservers.FileServerRun.PASSWORD;
import static com.weltatra.xplayer.fileservers.FileServerRun.USER;
import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.weltatra.xplayer.R;

import org.apache.sshd.common.file.virtualfs.VirtualFileSystemFactory;
import org.apache.sshd.server.SshServer;
import org.apache.sshd.server.keyprovider.SimpleGeneratorHostKeyProvider;
import org.apache.sshd.sftp.server.SftpSubsystemFactory;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.Collections;

/** Job 49: SFTP, against Apache SSHD with password login on a loopback port, through the app's screens. */
@RunWith(RobolectricTestRunner.class)
public class SftpTest {
    @Rule
    public final FileServerRun.DownloadFolder downloads = new FileServerRun.DownloadFolder();

    private static File root;
    private static SshServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        root = FileServerRun.servedFolder("sftp");
        server = SshServer.setUpDefaultServer();
        server.setHost("127.0.0.1");
        server.setPort(0);
        server.setKeyPairProvider(new SimpleGeneratorHostKeyProvider());
        server.setPasswordAuthenticator((user, password, session) -> USER.equals(user) && PASSWORD.equals(password));
        server.setSubsystemFactories(Collections.singletonList(new SftpSubsystemFactory()));
        server.setFileSystemFactory(new VirtualFileSystemFactory(root.toPath()));
        server.start();
    }

    @AfterClass
    public static void stopServer() throws Exception {
        server.stop(true);
    }

    @Test
    public void sftpListsFoldersAndVideosOpensAFolderAndDownloadsAVideoIntoTheLibrary() throws Exception {
        Activity servers = FileServerRun.open(R.id.sftp_tv);
        FileServerRun.enter(servers, "127.0.0.1", String.valueOf(server.getPort()), USER, PASSWORD);

        Activity list = FileServerRun.connect(servers);

        assertEquals("sftp", FileServerRun.title(list));
        FileServerRun.browseAndDownload(list, root, "movies");
    }
}
