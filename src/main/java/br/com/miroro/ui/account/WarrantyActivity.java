/*
 * Hosts the warranty screens and downloads their PDF documents. Fragments are stacked in
 * main_content by showFragment and report back through the listener interfaces this class
 * implements. Cancellation requests go to WarrantyEventReceiver, and the last one is remembered in
 * the pending fields so it can be sent again when an activity started with request code 41 returns
 * OK. Downloads are queued through DownloadStarter and tracked by downloadId; DownloadReceiver
 * calls onDownloadComplete, which opens the PDF at once or on the next onResume if the activity is
 * not resumed.
 */
package br.com.miroro.ui.account;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.FileProvider;
import android.view.MenuItem;
import android.view.View;

import br.com.miroro.WalmartApp;
import br.com.miroro.app.R;
import br.com.miroro.communication.DownloadReceiver;
import br.com.miroro.communication.DownloadStarter;
import br.com.miroro.data.warranty.Cancelation;
import br.com.miroro.data.warranty.Warranty;
import br.com.miroro.ui.WalmartActivity;
import br.com.miroro.ui.views.GenericPopupDialog;
import br.com.miroro.ui.views.MessageBox;

import butterknife.ButterKnife;

import java.io.File;
import java.util.Objects;

public class WarrantyActivity extends WalmartActivity
        implements DownloadReceiver.DownloadListener,
        WarrantyListFragment.Listener,
        WarrantyDetailFragment.WarrantyDetailEvents,
        WarrantyCancelFragment.WarrantyCancelEvents {

  /**
   * Id of the latest queued download; onDownloadComplete ignores completions with any other id.
   */
  private long downloadId;

  private DownloadStarter downloadHelper;
  private DownloadReceiver downloadReceiver;
  /**
   * The progress dialog currently owned by this activity, kept so hideLoading2 can close it; null
   * when there is none.
   */
  private GenericPopupDialog dialog;
  public boolean hasPendingFile = false;
  public String pendingFileName;
  private WarrantyEventReceiver presenter;
  /**
   * Which request resumePendingAction repeats: 0 none, 1 load by ticket with pendingCode, 2 send
   * pendingCancelation, 3 cancel by pendingWarrantyId.
   */
  private int pendingAction = 0;
  private String pendingCode;
  private Cancelation pendingCancelation;
  private long pendingWarrantyId;

  @Override
  protected String getScreenName() {
    return null;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Injection runs before the download helpers below are built from searchHistory and
    // userSession.
    WalmartApp.getInstance().getAppComponent().inject(this);

    setContentView(R.layout.activity_with_fragments);

    ButterKnife.bind(this);

    setupToolbar();

    Fragment newFragment =
            WarrantyListFragment.newInstance();
    showFragment(newFragment, "br.com.miroro.ui.fragments.WarrantyFragment");

    // Unregistered again in onDestroy.
    presenter = new WarrantyEventReceiver(this, getSupportFragmentManager(), this);

    downloadHelper = new DownloadStarter(this, this.searchHistory, this.userSession);
    downloadReceiver = new DownloadReceiver(this, searchHistory, this);
    setTitle(this.getString(R.string.warranty_title));
  }

  public void showFragment(Fragment fragment, String fragmentName) {
    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
    // Every fragment except an AddressListFragment joins the back stack, so the first list screen
    // is also an entry and onBackPressed can count on it.
    if (!(fragment instanceof AddressListFragment)) {
      transaction.addToBackStack((String) null);
    }
    transaction.add(R.id.main_content, fragment, fragmentName).commit();
  }

  @Override
  public void showSubjectList() {
    openHome();
  }

  @Override
  public void onBackPressed() {
    FragmentManager fm = getSupportFragmentManager();
    // With only the first screen left, back closes the activity instead of popping to an empty
    // container; with list and detail shown (2 entries) back pops the detail.
    if (fm.getBackStackEntryCount() == 1) {
      finish();
    } else {
      fm.popBackStack();
    }
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // The toolbar home button closes the activity at once, whatever fragments are stacked.
    if (item.getItemId() == android.R.id.home) {
      finish();
    }

    return super.onOptionsItemSelected(item);
  }

  @Override
  public void onWarrantyDetailClick(String warrantyId) {
    showFragment(WarrantyDetailFragment.newInstance(warrantyId),
            "WarrantyDetailFragment");
  }

  @Override
  public void onWarrantyCancel(String itemName, Warranty.WarrantyItem warrantyItem) {
    showFragment(WarrantyCancelFragment.newInstance(itemName,warrantyItem),"br.com.miroro.ui.account.WarrantyCancelFragment");
  }

  public void openPdf(String fileName) {
    // Any progress dialog is closed first, both after a finished download and when the file
    // already existed.
    hideLoading2();

    // The file is looked up in the app's external downloads directory and shared through a
    // FileProvider whose authority is the package name plus .provider, with read permission
    // granted to the viewing app.
    String fullPath = Objects.requireNonNull(getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)).getAbsolutePath()
            + "/" + fileName;
    File file = new File(fullPath);
    Intent intent = new Intent(Intent.ACTION_VIEW);
    Uri contentUri =
            FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".provider", file);
    intent.setDataAndType(contentUri, "application/pdf");
    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
    try {
      startActivity(intent);
    } catch (ActivityNotFoundException e) {
      hideLoading2Dialog();
    }
  }

  /**
   * Shows a two-button dialog; the positive button opens a store page for a PDF viewer, and both
   * buttons dismiss it.
   */
  private void hideLoading2Dialog() {
    String[] buttons = {this.getString(R.string.btnCancelar),
            this.getString(R.string.btn_download)};
    final GenericPopupDialog dialog =
            showOptionsDialog(this.getString(R.string.ops),
                    this.getString(R.string.error_pdf_app_not_found), buttons);
    dialog.setPositiveButtonText(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("http://play.google.com/store/apps/details?id=com.google.android.apps.pdfviewer"));
        startActivity(intent);
        dialog.dismiss();
      }
    }, this.getString(R.string.btn_download));
    dialog.setNegativeButtonText(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        dialog.dismiss();
      }
    }, this.getString(R.string.btnCancelar));
  }

  public void showDownloadProgress(String message, final long downloadId) {
    // Both the cancel button and cancelling the dialog with back stop the download whose id was
    // passed in.
    if (!isFinishing()) {
      dialog = GenericPopupDialog.getInstance(this);
      final GenericPopupDialog progressDialog = dialog;
      progressDialog.titleText.setText(getString(R.string.wait));
      String[] buttons = {this.getString(R.string.btnCancelar)};
      progressDialog.setContentLayout(R.layout.progress_horizontal_template);
      progressDialog.setMessage(message);
      progressDialog.setButtons(buttons);
      progressDialog.setNegativeButtonText(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          cancelDownload(downloadId);
          progressDialog.dismiss();
        }
      }, buttons[0]);
      progressDialog.setCancelListener(new DialogInterface.OnCancelListener() {
        @Override
        public void onCancel(DialogInterface dialogInterface) {
          cancelDownload(downloadId);
        }
      });
      progressDialog.show();
    }
  }

  public void hideLoading2() {
    if (dialog != null) {
      if (dialog.isShowing()) {
        dialog.dismiss();
      }
      this.dialog = null;
    }
  }

  @Override
  public void onDownloadFailed(String id, long downloadId) {
    hideLoading2();

    showStatus(MessageBox.MessageType.ERROR, this.getString(R.string.warranty_download_error));
  }

  public boolean downloadFile(String downloadUrl, String filePath, String description) {
    boolean result = false;

    // The stored name is the prefix plus the last path segment of the URL: a/b/123.pdf with
    // warranty-ticket- gives warranty-ticket-123.pdf.
    String[] partes = downloadUrl.split("/");
    String fileName = filePath + partes[partes.length - 1];

    // An existing file is opened directly and the method returns false, as result is set only for
    // a newly queued download.
    if (downloadReceiver.fileExists(fileName)) {
      openPdf(fileName);
    } else if (this.downloadHelper != null) {
      // handled marks the receiver as registered, so it is registered once per activity and
      // onDestroy knows to unregister it.
      if (downloadReceiver != null && !downloadReceiver.handled) {
        registerReceiver(downloadReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        downloadReceiver.handled = true;
      }
      try {
        long enqueuedId =
                this.downloadHelper.enqueueDownload(description, downloadUrl, fileName, true);
        // A positive id means the download was queued; only then is downloadId replaced and the
        // progress dialog shown.
        result = enqueuedId > 0;
        if (result) {
          downloadId = enqueuedId;
          showDownloadProgress(this.getString(R.string.warranty_download_progress),
                  downloadId);
        }
      } catch (IllegalArgumentException e) {
        // An IllegalArgumentException from queueing is shown as an error message and result stays
        // false.
        this.showStatus(MessageBox.MessageType.ERROR,
                this.getString(R.string.download_illegal_argument_error));
      }
    }

    return result;
  }

  /**
   * Each of the three prefixes starts with warranty, which onDownloadComplete requires before
   * opening a file.
   */
  public void downloadTicket(String url) {
    downloadFile(url, "warranty-ticket-",
            this.getString(R.string.warranty_download_ticket));
  }

  public void downloadAuthorization(String url) {
    downloadFile(url, "warranty-authorization-",
            this.getString(R.string.warranty_download_authorization));
  }

  public void downloadRescission(String url) {
    downloadFile(url, "warranty-rescission-",
            this.getString(R.string.warranty_download_recision));
  }

  public boolean cancelDownload(long downloadId) {
    if (this.downloadHelper != null) {
      return downloadHelper.cancelDownload(downloadId);
    }

    return false;
  }

  @Override
  public void onDownloadComplete(String fileName, long downloadId) {
    // The PDF is opened only for the latest download while the detail screen is on top; if the
    // activity is not resumed the name is kept for onResume.
    if (this.downloadId == downloadId && fileName.startsWith("warranty")) {
      Fragment detail = this.getCurrentFragment();
      if (detail instanceof WarrantyDetailFragment) {
        if (resumed) {
          openPdf(fileName);
        } else {
          hasPendingFile = true;
          pendingFileName = fileName;
        }
      }
    }
  }

  public void showStatus(MessageBox.MessageType type, String message) {
    hideKeyboard();
    MessageBox box = new MessageBox(this);
    box.show(type, message);
  }

  @Override
  protected void onResume() {
    super.onResume();

    // Opens a file whose download finished while paused, then clears the pending state so it opens
    // only once.
    if (this.hasPendingFile && this.pendingFileName != null) {
      openPdf(this.pendingFileName);
      this.hasPendingFile = false;
      this.pendingFileName = null;
    }
  }

  @Override
  protected void onDestroy() {
    // Unregisters only if downloadFile registered the receiver.
    if (this.downloadReceiver.handled) {
      this.unregisterReceiver(this.downloadReceiver);
    }

    if (this.presenter != null) {
      this.presenter.unregister();
    }

    super.onDestroy();
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode,
                                  Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    // Other request codes are left to the superclass.
    if (requestCode == 41) {
      if (resultCode != Activity.RESULT_OK) {
        finish();
      } else {
        resumePendingAction();
      }
    }
  }

  @Override
  public void onLoadRequested(String ticketNumber) {
    // Each request records itself before sending, so resumePendingAction can repeat exactly the
    // last one.
    pendingAction = 1;
    pendingCode = ticketNumber;
    this.presenter.requestCancelByTicket(ticketNumber);
  }

  @Override
  public void onCancelIdSaved(long id) {
    pendingAction = 3;
    pendingWarrantyId = id;
    this.presenter.requestCancelById(id);
  }

  @Override
  public void onCancelSubmitted(Cancelation cancel) {
    pendingAction = 2;
    pendingCancelation = cancel;
    this.presenter.sendCancelation(cancel);
  }

  private void resumePendingAction() {

    // Calling the handler again records the same action once more before resending it.
    switch (pendingAction) {
      case 0:
        break;
      case 1:
        onLoadRequested(pendingCode);
        break;
      case 2:
        onCancelSubmitted(pendingCancelation);
        break;
      case 3:
        onCancelIdSaved(pendingWarrantyId);
    }
  }
}
