/*
 * Tracks the outcome of a download queued with the system DownloadManager. When a completion
 * broadcast arrives it finds the download by its id and takes the file name from the app's
 * external "temp" directory. It checks that the download succeeded and that the file starts like a
 * PDF. If so, it renames the file into the app's external Downloads directory under the name
 * AppStorage holds for that id and reports completion to the listener. Otherwise it deletes the
 * temporary file and reports failure.
 */
package br.com.miroro.communication;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Environment;

import br.com.miroro.util.AppStorage;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Locale;

public class DownloadReceiver extends BroadcastReceiver {

    public boolean handled = false;
    public DownloadListener listener;
    public AppStorage storage;
    private Context context;

    public DownloadReceiver(DownloadListener l, AppStorage storage, Context context){
        listener = l;
        this.storage = storage;
        this.context = context;
    }

    public DownloadManager getDownloadManager(Context ctx){
        return (DownloadManager) ctx.getSystemService(Context.DOWNLOAD_SERVICE);
    }

    public DownloadManager.Query createQuery(){
        return new DownloadManager.Query();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle extras = intent.getExtras();
        DownloadManager.Query q = createQuery();
        // A broadcast without extras gives id 0, so the query filters on id 0.
        long id = extras != null ? extras.getLong(DownloadManager.EXTRA_DOWNLOAD_ID) : 0;
        q.setFilterById(id);
        DownloadManager dm = getDownloadManager(context);
        Cursor c = null;
        try {
            c = dm.query(q);
            // If the cursor has no row for the id, neither listener method is called.
            if (c.moveToFirst()) {
                int status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
                // This is the final name recorded when the download was queued. The local file
                // name below is the temporary one.
                String gFileName = getFileNameForId(id);
                String dFileName = c.getString(c.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
                dFileName = extractFileName(dFileName);
                // Success needs both a local file and STATUS_SUCCESSFUL. Anything else, including
                // a pending or paused status, takes the failure branch.
                boolean downOK = dFileName != null && status == DownloadManager.STATUS_SUCCESSFUL;
                if (downOK && isPdfFile(dFileName)) {
                    // The result of the rename is not checked, so completion is reported even if
                    // the file stayed in "temp".
                    moveToDownloads(dFileName, gFileName);
                    DownloadReceiver.this.listener.onDownloadComplete(gFileName, id);
                }else {
                    // With no local URI there is nothing to delete, but the listener still gets
                    // the failure.
                    if(dFileName != null){
                        deleteFile(dFileName);
                    }
                    DownloadReceiver.this.listener.onDownloadFailed(gFileName, id);
                }
            }
        } finally {
            // The cursor is closed even when a listener callback throws.
            if (c != null) {
                c.close();
            }
        }
    }

    private String extractFileName(String file) {
        String dFileName = null;
        if (file != null) {
            String[] parts = file.split(File.separator);
            dFileName = parts[parts.length - 1];
        }
        return dFileName;
    }

    private String getFileNameForId(long id){
        return this.storage.getDownloadPath(id);
    }

    /**
     * Treats the file as a PDF when "%PDF" appears anywhere in its first 10 bytes, compared
     * without regard to case. A missing file, an unavailable temp directory or any read error
     * gives false.
     */
    public boolean isPdfFile(String filePath) {
        FileInputStream f = null;
        DataInputStream in = null;
        boolean ret = false;
        byte[] buffer = new byte[10];
        File tempDir = this.context.getExternalFilesDir("temp");
        if(tempDir != null) {
            try {
                File file = new File(tempDir.getAbsolutePath() + "/" + filePath);
                f = new FileInputStream(file);
                in = new DataInputStream(f);

                // readFully needs exactly 10 bytes. A shorter file throws EOFException, which the
                // catch below turns into false.
                in.readFully(buffer);
                // The bytes are decoded with the platform default charset before the marker is
                // searched.
                String byteString = new String(buffer);
                byteString = byteString.toUpperCase(Locale.US);
                ret = byteString.trim().contains("%PDF");
            } catch (IOException e) {
                //fail silently, defaults to false
            } finally {
                try {
                    if(f != null){
                        f.close();
                    }
                    if(in != null){
                        in.close();
                    }
                } catch (IOException e) {
                }
            }
        }
        return ret;
    }

    /**
     * Resolves the name against the temp directory only. A missing file or an unavailable
     * directory is ignored silently.
     */
    public void deleteFile(String filePath){
        File tempDir = this.context.getExternalFilesDir("temp");
        if(tempDir != null){
            File file = new File(tempDir.getAbsolutePath() + "/" + filePath);
            if(file.exists()){
                file.delete();
            }
        }
    }

    /**
     * Returns false when either directory is unavailable, when the source file does not exist, or
     * when renameTo fails. An existing target is handled however File.renameTo handles it on the
     * device.
     */
    public boolean moveToDownloads(String currentPath, String newPath) {
        boolean moved = false;
        File tempDir = this.context.getExternalFilesDir("temp");
        File publicDir = this.context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if(tempDir != null && publicDir != null) {//file system not available
            File currentFile = new File(tempDir.getAbsolutePath() + "/" + currentPath);
            if(currentFile.exists()) {
                File newfile = new File(publicDir.getAbsolutePath() + "/" + newPath);
                moved = currentFile.renameTo(newfile);
            }
        }
        return moved;
    }

    /**
     * Looks only in the Downloads directory, where moveToDownloads places finished files, and
     * never in "temp".
     */
    public boolean fileExists(String filePath) {
        File publicDir = this.context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        boolean exists = false;
        if(publicDir != null) {
            File file = new File(publicDir.getAbsolutePath() + "/" + filePath);
            exists = file.exists();
        }
        return exists;
    }

    /**
     * Receives the final file name from AppStorage and the DownloadManager id for each finished
     * broadcast.
     */
    public interface  DownloadListener {
        void onDownloadComplete(String fileName, long downloadId);

        void onDownloadFailed(String fileName, long downloadId);
    }

}
