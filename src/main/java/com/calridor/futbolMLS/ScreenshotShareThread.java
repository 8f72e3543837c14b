/*
 * Captures rootView as a JPEG in the cache's images folder and opens a share chooser for it. It
 * first posts visibility changes (captureView shown; panelView, the lineup sections and
 * secondaryView hidden), polls until they settle, then has the UI thread draw rootView into a
 * bitmap. The image is written to a timestamped file and shared through a FileProvider URI, and
 * onFinished is posted to handler in finally on every path.
 */
package com.calridor.futbolMLS;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.concurrent.CountDownLatch;

/**
 * Runs off the UI thread. View changes and the drawing are posted to each view's handler, and the
 * thread polls or waits until they take effect. Any exception, including one from a detached view
 * with a null handler, shows errorToast instead.
 */
class ScreenshotShareThread extends Thread {
    final Context context;
    final View captureView;
    final View panelView;
    final boolean hasLineup;
    final View rootView;
    final View secondaryView;
    final Handler handler;
    final Runnable onFinished;
    final Toast errorToast;

    ScreenshotShareThread(Context context, View captureView, View panelView, boolean hasLineup, View rootView, View secondaryView, Handler handler, Runnable onFinished, Toast errorToast) {
        this.context = context;
        this.captureView = captureView;
        this.panelView = panelView;
        this.hasLineup = hasLineup;
        this.rootView = rootView;
        this.secondaryView = secondaryView;
        this.handler = handler;
        this.onFinished = onFinished;
        this.errorToast = errorToast;
    }

    @Override
    public void run() {
        try {
            final Calendar cal = Calendar.getInstance();
            // 50 polls of 100 ms cap the wait for the visibility changes at about five seconds,
            // after which the capture goes ahead regardless.
            final int tries = 50;
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
            // The 14-digit stamp has one-second resolution, so two captures in the same second
            // reuse a name and the later one replaces the earlier.
            String fileName = context.getCacheDir() + File.separator + "images" + File.separator + "FLMcapture" + sdf.format(cal.getTime()) + ".jpeg";

            // Show the capture view.
            captureView.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    captureView.setVisibility(View.VISIBLE);
                }
            });

            if (panelView != null) {
                panelView.getHandler().post(new HideLineupRunnable(this));
            }
            if (secondaryView != null) {
                secondaryView.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        secondaryView.setVisibility(View.GONE);
                    }
                });
            }

            // Wait for everything to be in place.
            for (int i = 0; i < tries && (captureView.getVisibility() != View.VISIBLE || (panelView != null && panelView.getVisibility() != View.GONE) || (secondaryView != null && secondaryView.getVisibility() != View.GONE)); i++) {
                // The loop exits early once captureView is VISIBLE and each non-null panelView or
                // secondaryView is GONE.
                Thread.sleep(100);
            }
            Thread.sleep(1000);

            // Take a screenshot.
            int width = rootView.getWidth();
            // Bitmap.createBitmap throws for a zero width or height, so a rootView that has not
            // been laid out ends in the catch and shows errorToast.
            int height = rootView.getHeight();
            Bitmap b = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            final Canvas c = new Canvas(bitmap);
            // b is blank, so this draw leaves bitmap fully transparent before rootView paints over
            // it.
            c.drawBitmap(b, 0, 0, null);
            // The view tree is drawn on the UI thread, which owns it; this thread waits for it.
            final CountDownLatch drawn = new CountDownLatch(1);
            rootView.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    rootView.draw(c);
                    drawn.countDown();
                }
            });
            // await has no timeout, so this thread stays blocked until the posted draw runs.
            drawn.await();

            // Save the image.
            File file = new File(fileName);
            // mkdirs on the full path creates the images folder plus an empty directory named like
            // the file; delete removes that directory so the stream can create the file.
            file.mkdirs();
            if (file.exists())
                file.delete();

            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                out.flush();
            }

            // Share the image.
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("image/jpg");
            File imagePath = new File(fileName);
            // getUriForFile throws unless a FileProvider with this authority is declared with a
            // path covering the file.
            Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", imagePath);
            share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            share.putExtra(android.content.Intent.EXTRA_STREAM, uri);
            share.putExtra(Intent.EXTRA_TEXT, context.getResources().getString(R.string.shareMessage));
            Intent chooser = Intent.createChooser(share, null);
            // FLAG_ACTIVITY_NEW_TASK is required when context is not an Activity.
            chooser.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(chooser);

            handler.post(onFinished);
        } catch (Exception ignored) {
            // Display an error message.
            errorToast.show();
        } finally {
            handler.post(onFinished);
        }
    }
}
