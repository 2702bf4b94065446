/*
 * Tracks download ids passed in through addDownloadId and, when DownloadManager reports one as
 * complete and successful, starts the install screen for that file. A single receiver is
 * registered once for the life of the process. Each id is handled at most once because onReceive
 * removes it from the set.
 */
package com.obvifen.sdk.feature.floatwindow;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;

import java.io.File;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/** Installs the APKs the float web page downloads with DownloadManager once they complete. */
public class DownUpdateBroadcastReceiver extends BroadcastReceiver {
	/**
	 * Synchronized, because ids are added by the downloading code while onReceive removes them on
	 * the receiver's thread.
	 */
	private static final Set<Long> downloadIds = Collections.synchronizedSet(new HashSet<Long>());
	private static boolean registered = false;

	public static void addDownloadId(long id) {
		downloadIds.add(id);
	}

	/**
	 * 注册一次，之后一直有效（悬浮窗关闭后下载仍可能完成）
	 */
	static void register(Context context) {
		if (registered) {
			return;
		}
		// The flag is set before registering, so a second call to register never adds a second
		// receiver.
		registered = true;
		IntentFilter filter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			// From API 33 the receiver is registered with RECEIVER_EXPORTED, so the broadcast from
			// the DownloadManager process still reaches it.
			context.registerReceiver(new DownUpdateBroadcastReceiver(), filter, Context.RECEIVER_EXPORTED);
		} else {
			context.registerReceiver(new DownUpdateBroadcastReceiver(), filter);
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
		// Ids not added here, and the -1 used when the extra is missing, fail the remove and are
		// ignored. Removing the id also makes a repeated broadcast for it a no-op.
		if (!downloadIds.remove(id)) {
			return;
		}
		DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
		Cursor cursor = downloadManager.query(new DownloadManager.Query().setFilterById(id));
		try {
			// Only a successful download is installed. A failed one is dropped silently, since its
			// id was already removed.
			if (cursor.moveToFirst()
					&& cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)) == DownloadManager.STATUS_SUCCESSFUL) {
				String localUri = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
				// The local URI is turned into a file path with Uri.getPath before it is handed to
				// getInstallIntent.
				Intent install = FloatWebView.getInstallIntent(context, new File(Uri.parse(localUri).getPath()));
				// NEW_TASK is required because this starts an activity from a receiver context,
				// not from an Activity.
				install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(install);
			}
		} finally {
			// The cursor is closed in finally, so it is released even when a column lookup or the
			// install start throws.
			cursor.close();
		}
	}
}
