package com.weltatra.xplayer.fileservers;

import org.apache.sshd.common.file.root.RootedFileSystemProvider;

import java.nio.file.FileSystem;
import java.nio.file.Path;
import java.util.Map;

/**
 * Lets the SFTP test server's library share the JVM with Robolectric. Java instantiates every
 * listed file system provider once, when a test first opens a zip file system (Robolectric does,
 * inside a test's sandbox class loader); sshd-sftp's provider then loads SSHD's security
 * registrars through that class loader, they don't cast to its own copies, and the error fails
 * every later test. Listed in META-INF/services ahead of it (test classes come first on the class
 * path), this provider turns those registrars off before that happens: SSHD then uses the JCE's
 * own providers. It serves no scheme of use and takes no paths.
 */
public class SshdRegistrarsOff extends RootedFileSystemProvider {
    public SshdRegistrarsOff() {
        System.setProperty("org.apache.sshd.security.registrars", "none");
    }

    @Override
    public String getScheme() {
        return "sshd-registrars-off";
    }

    @Override
    public FileSystem newFileSystem(Path path, Map<String, ?> env) {
        throw new UnsupportedOperationException();
    }
}
