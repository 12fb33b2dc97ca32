/*
 * Checks three rules of the file server code directly, without its screens: which names
 * getFileType counts as videos, the name a finished download is saved under, and that an FTP
 * download whose name walks out of the temp folder is refused. The DownloadFolder rule notes the
 * download folder's files before each test and deletes the files added to it afterwards. The
 * finish helper fakes a completed transfer by writing the temp file itself, then checks the move
 * and the LitePal library row that downloadRenameAndSave produces.
 */
package com.weltatra.xplayer.fileservers;

import static com.weltatra.xplayer.fileservers.FileServerRun.PASSWORD;
import static com.weltatra.xplayer.fileservers.FileServerRun.USER;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.weltatra.xplayer.AppRun;
import com.weltatra.xplayer.bean.FileServerFileBean;
import com.weltatra.xplayer.bean.VideoBean;
import com.weltatra.xplayer.common.Constans;
import com.weltatra.xplayer.module.fileservers.IFileServerCallback;
import com.weltatra.xplayer.module.fileservers.ftp.FtpUtil;
import com.weltatra.xplayer.module.fileservers.sftp.SftpUtil;

import org.apache.ftpserver.FtpServer;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** The rules the file server managers rest on: which files are listed, download names, the temp folder guard. */
@RunWith(RobolectricTestRunner.class)
public class FileServerRulesTest {
    @Rule
    public final FileServerRun.DownloadFolder downloads = new FileServerRun.DownloadFolder();

    @Test
    public void aFileIsListedAsAVideoByItsExtension() {
        // 1 marks a video and -1 anything else: the extension test ignores case ("MKV") and uses
        // only the last extension ("show.s01.rmvb"), while a name with no extension ("mp4") or an
        // empty one ("clip.") is not a video.
        assertEquals(1, FileServerFileBean.getFileType("clip.mp4"));
        assertEquals(1, FileServerFileBean.getFileType("HOLIDAY.MKV"));
        assertEquals(1, FileServerFileBean.getFileType("show.s01.rmvb"));
        assertEquals(-1, FileServerFileBean.getFileType("notes.txt"));
        assertEquals(-1, FileServerFileBean.getFileType("mp4"));
        assertEquals(-1, FileServerFileBean.getFileType("clip."));
    }

    private static String finish(String name, int size) throws Exception {
        // Only the last path segment names the temp file, so "movies/clip.mp4" is written as
        // temp/clip.mp4.
        File temp = new File(Constans.downloadDir + "temp/", new File(name).getName());
        FileServerRun.write(temp, size);
        FileServerFileBean bean = new FileServerFileBean();
        bean.setName(name);
        bean.setSize(size);
        SftpUtil.getInstance().downloadRenameAndSave(temp, bean);
        // The temp file must be moved out, not copied.
        assertFalse(temp.exists());
        // The highest id is the row that has just been saved.
        VideoBean video = LitePal.order("id desc").findFirst(VideoBean.class);
        assertEquals(Constans.downloadDir + video.getFileName(), video.getPath());
        assertEquals(size, new File(video.getPath()).length());
        assertEquals(size, video.getSize());
        return video.getFileName();
    }

    @Test
    public void aFinishedDownloadTakesTheFirstFreeNameInTheDownloadFolder() throws Exception {
        // These names are made to exist and the next ones made free, so the chosen names do not
        // depend on what earlier runs left behind.
        for (String taken : new String[]{"clip.mp4", "clip(1).mp4", ".hidden", "movie"}) {
            FileServerRun.write(new File(Constans.downloadDir, taken), 1);
        }
        for (String free : new String[]{"clip(2).mp4", "clip(3).mp4", ".hidden(1)", "movie(1)"}) {
            new File(Constans.downloadDir, free).delete();
        }

        // "clip.mp4" and "clip(1).mp4" exist, so 2 is the first free counter; that file then
        // exists too, so the next clip gets 3, with its folder prefix dropped. A name without an
        // extension ("movie", ".hidden") gets "(1)" appended at its end.
        assertEquals("clip(2).mp4", finish("clip.mp4", 30));
        assertEquals("clip(3).mp4", finish("movies/clip.mp4", 20));
        assertEquals(".hidden(1)", finish(".hidden", 10));
        assertEquals("movie(1)", finish("movie", 10));
        // The existing file of the same name keeps its one byte.
        assertEquals(1, new File(Constans.downloadDir, "clip.mp4").length());
    }

    @Test
    public void anFtpNameThatLeavesTheTempFolderIsRefused() throws Exception {
        File root = FileServerRun.servedFolder("guard");
        int port = FileServerRun.freePort();
        FtpServer server = FtpTest.start(root, port);
        File outside = new File(Constans.downloadDir, "top.mp4");
        FileServerRun.write(outside, 1);
        List<String> events = new ArrayList<>();
        // Each callback method records one word; only onItemDelete's "failed" is expected, so any
        // other call shows up in the event list.
        IFileServerCallback callback = new IFileServerCallback() {
            public void onFileOpened(FileServerFileBean item, String downloadPath) {
                events.add("opened " + downloadPath);
            }

            public void onFilesLoaded(List<FileServerFileBean> files) {
            }

            public void onItemClick(FileServerFileBean item) {
            }

            public void onItemLongClick(FileServerFileBean item) {
                events.add("done");
            }

            public void onItemDelete(FileServerFileBean item) {
                events.add("failed");
            }
        };
        FileServerFileBean bean = new FileServerFileBean();
        bean.setId("/top.mp4");
        // The id points at the real file on the server, while the name "../top.mp4" would resolve
        // from the temp folder to the download folder, where a one-byte "top.mp4" was written.
        bean.setName("../top.mp4");
        bean.setSize(new File(root, "top.mp4").length());
        bean.setFileType(1);
        try {
            FtpUtil.getInstance().setLoginInfo("127.0.0.1", port, USER, PASSWORD);
            FtpUtil.getInstance().downloadFile(bean, callback);
            // The server is stopped in finally, so a timeout here does not leave it running.
            assertTrue(AppRun.waitFor(() -> !events.isEmpty(), 20_000));
        } finally {
            server.stop();
        }

        // A single failure event, the outside file still one byte and no library row show that
        // nothing was written or saved.
        assertEquals(List.of("failed"), events);
        assertEquals(1, outside.length());
        assertNull(LitePal.findFirst(VideoBean.class));
    }
}
