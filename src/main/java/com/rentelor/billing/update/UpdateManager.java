/*
 * checkUpdate reads the installed versionCode and the server's version on the calling thread. Only
 * when the server's is higher does it post a dialog to the main thread. Accepting opens a progress
 * dialog that cannot be dismissed by back, and starts a thread that streams the package into the
 * app's external files folder, posting each percent to the main handler. A shared cancel flag set
 * by the dialog's button ends the loop. At the end, the main thread dismisses the dialog and,
 * after a complete download, opens the installer.
 */
package com.rentelor.billing.update;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.rentelor.billing.activity.R;
import com.rentelor.billing.service.CustomerHttpClient;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.util.EntityUtils;

/**
 * 软件更新: the update server at baseUrl answers GET /update/version with the newest version code
 * as text and GET /update/billing.apk with that version's package.
 */
public class UpdateManager {

	private Context mContext;
	private String baseUrl;//更新服务器地址

	public UpdateManager(Context context, String baseUrl) {
		this.mContext = context;
		this.baseUrl = baseUrl;
	}

	/**
	 * 检测软件更新. Runs on a worker thread with a Looper (network, then the toast); the dialogs
	 * go to the main thread. flag: how the check was asked for (the menu's button passes 1).
	 */
	public void checkUpdate(int flag) {
		// Stays 0 when the reply is not a number, so the "no update" toast is shown.
		int serverVersion = 0;
		int versionCode = 0;
		HttpGet request = new HttpGet(baseUrl + "/update/version");
		try {
			// If the package lookup fails, versionCode stays 0 and any positive server version
			// offers an update.
			versionCode = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionCode;
			HttpResponse response = CustomerHttpClient.getHttpClient().execute(request);
			// Any status other than 200 returns quietly, with no toast.
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				serverVersion = Integer.parseInt(EntityUtils.toString(response.getEntity()).trim());
			} else {
				return;
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
			// A network failure also returns without a toast.
			return;
		} catch (NumberFormatException e) {
			e.printStackTrace();
		} finally {
			// Runs on every path, including the early returns.
			request.abort();
		}
		// For example, server 12 against installed 11 offers the update, while 11 against 11 shows
		// the toast.
		if (serverVersion <= versionCode) {
			// The toast is made on the calling thread, which needs its own Looper.
			Toast.makeText(mContext, R.string.soft_update_no, Toast.LENGTH_LONG).show();
			return;
		}
		final Handler handler = new Handler(Looper.getMainLooper());
		handler.post(new Runnable() {
			public void run() {
				new AlertDialog.Builder(mContext)
				.setTitle(R.string.soft_update_title)
				.setMessage(R.string.soft_update_info)
				.setPositiveButton(R.string.soft_update_updatebtn, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						View v = LayoutInflater.from(mContext).inflate(R.layout.softupdate_progress, null);
						final ProgressBar progress = (ProgressBar) v.findViewById(R.id.update_progress);
						// A one-element array is used because the click handler and the download
						// thread share this flag, and captured locals must be final.
						final boolean[] cancelled = { false };
						// Because the dialog cannot be cancelled, only its button stops the
						// download.
						final AlertDialog downloadDialog = new AlertDialog.Builder(mContext)
						.setTitle(R.string.soft_updating)
						.setView(v)
						.setCancelable(false)
						.setNegativeButton(R.string.soft_update_cancel, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								cancelled[0] = true;
								dialog.dismiss();
							}
						}).create();
						downloadDialog.show();
						// Downloads the package, showing its progress, then hands it to the installer.
						new Thread(new Runnable() {
							public void run() {
								// Always the same file name, so each download overwrites the
								// previous package.
								final File apk = new File(mContext.getExternalFilesDir(null), "billing.apk");
								boolean done = false;
								HttpGet get = new HttpGet(baseUrl + "/update/billing.apk");
								try {
									HttpResponse response = CustomerHttpClient.getHttpClient().execute(get);
									if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
										// A status other than 200 goes to the catch below, so
										// nothing is installed.
										throw new IOException("HTTP " + response.getStatusLine().getStatusCode());
									}
									HttpEntity entity = response.getEntity();
									long length = entity.getContentLength();
									InputStream in = entity.getContent();
									FileOutputStream out = new FileOutputStream(apk);
									try {
									byte[] buf = new byte[4096];
									long count = 0;
									int n;
									// The flag is checked before each read, so a cancel takes
									// effect within one 4096-byte block.
									while (!cancelled[0] && (n = in.read(buf)) > 0) {
										out.write(buf, 0, n);
										count += n;
										// For example, 2048 bytes read out of 8192 gives 25.
										final int percent = (int) (count * 100 / length);
										handler.post(new Runnable() {
											public void run() {
												progress.setProgress(percent);
											}
										});
									}
									} finally {
										out.close();
									}
									// A cancelled download leaves done false, so the partial file
									// is not installed.
									done = !cancelled[0];
								} catch (IOException e) {
									e.printStackTrace();
								} finally {
									get.abort();
								}
								// A final copy, so the main-thread Runnable can read it.
								final boolean install = done;
								handler.post(new Runnable() {
									public void run() {
										// The dialog closes after success, failure and cancel
										// alike.
										downloadDialog.dismiss();
										if (install) {
											Intent intent = new Intent(Intent.ACTION_VIEW);
											// This MIME type routes the file to the system package
											// installer.
											intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
											mContext.startActivity(intent);
										}
									}
								});
							}
						}).start();
					}
				})
				.setNegativeButton(R.string.soft_update_later, null)
				.create().show();
			}
		});
	}
}
