package com.weltatra.xplayer.bean;

/**
 * A file or folder listed from a file server (FTP, SFTP, SMB, NFS); id is its path on the server.
 * fileType is 0 for a folder, 1 for a video file; other files get -1 from getFileType(String)
 * and are left out of the lists. It holds the same fields as a cloud file.
 */
public class FileServerFileBean extends CloudFileBean {
}
