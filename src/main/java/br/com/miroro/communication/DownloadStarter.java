/*
 * Queues downloads with the system DownloadManager. Each file is written into the app's external
 * "temp" directory under the name plus "-download". The id-to-name mapping is stored in AppStorage
 * so the completion receiver can rename the file later. Downloads can also be cancelled by id.
 */
package br.com.miroro.communication;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;

import br.com.miroro.util.AppStorage;
import br.com.miroro.util.SessionManager;

public class DownloadStarter {

    public DownloadManager manager;
    private Context context;
    private AppStorage storage;
    private SessionManager session;

    public DownloadStarter(Context context, AppStorage storage, SessionManager session) {
        this.context = context;
        this.storage = storage;
        this.session = session;
    }

    public DownloadManager getDownloadManager(Context ctx) {
        return (DownloadManager) ctx.getSystemService(Context.DOWNLOAD_SERVICE);
    }

    public DownloadManager.Request createRequest(Uri uri) {
        return new DownloadManager.Request(uri);
    }

    public long enqueueDownload(String description, String url, String fileName, boolean isSecure) {
        this.manager = getDownloadManager(this.context);
        DownloadManager.Request request = createRequest(Uri.parse(url));
        if (isSecure) {
            // Only secure downloads carry the session token as a "token" request header.
            request.addRequestHeader("token", this.session.getToken());
        }

        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI
                | DownloadManager.Request.NETWORK_MOBILE);
        request.setAllowedOverRoaming(true);


        request.setTitle("shop.example - Download");
        request.setDescription(description);

        // For fileName "invoice.pdf" the file lands at temp/invoice.pdf-download.
        request.setDestinationInExternalFilesDir(this.context, "temp", fileName + "-download");

        request.setVisibleInDownloadsUi(false);
        long downloadId = this.manager.enqueue(request);
        // The mapping is stored after enqueue, because the id exists only once the request is
        // queued.
        this.storage.putDownloadPath(downloadId, fileName);
        return downloadId;
    }

    public boolean cancelDownload(long id) {
        // The manager is fetched here as well, because cancel may be called before any enqueue has
        // set it.
        if (manager == null) {
            manager = getDownloadManager(this.context);
        }
        // remove returns how many downloads were removed, so 0 means the id was unknown.
        int ret = manager.remove(id);
        return ret > 0;
    }
}
