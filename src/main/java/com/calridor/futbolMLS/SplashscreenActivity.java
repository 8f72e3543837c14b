package com.calridor.futbolMLS;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Calendar;

/**
 * Entry screen. It shows the team background and icon, then either builds the database on a worker
 * thread or goes home after a short delay.
 */
public class SplashscreenActivity extends AppCompatActivity {
    ProgressDialog progressDialog = null;
    private DatabaseHelper checkDb = null;
    private DatabaseHelper updateDb = null;

    private void goToHome() {
        // The app's start schedules the periodic background update and the daily update alarm.
        AppSettings.scheduleAutoUpdates(this);
        AppSettings.scheduleDailyAlarm(this);
        AppSettings.startActivityWithAnim(SplashscreenActivity.this, HomeActivity.class, R.anim.fadein, R.anim.fadeout);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_splashscreen);
        RelativeLayout layout = findViewById(R.id.splashLayout);
        layout.setBackgroundResource(AppSettings.getTeamBackground(this));

        Context applicationContext = getApplicationContext();
        DisplayMetrics displayMetrics = applicationContext.getResources().getDisplayMetrics();
        int height = displayMetrics.heightPixels;

        ImageView iconImageView = findViewById(R.id.splash_team_icon);
        RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The icon sits 20% down the screen. On a display 2000 pixels high, the top margin is 400
        // px.
        iconParams.topMargin = (int) (height * 0.2);
        iconParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        iconImageView.setLayoutParams(iconParams);
        iconImageView.setImageResource(AppSettings.getTeamIconRes(this));

        if (AppSettings.debugBuild) {
            AppSettings.setUid(this, 100);
            AppSettings.setTopicSubscription("test_grp", true);
        }

        try {
            checkDb = new DatabaseHelper(this);

            // When the database is not ready, initialization and the first data load run off the
            // UI thread behind an indeterminate progress dialog.
            if (!checkDb.isDatabaseReady(this)) {
                // Database not ready yet: initialize and update it in the background
                progressDialog = ProgressDialog.show(SplashscreenActivity.this,
                        getResources().getString(R.string.initiAndUpdating), getResources().getString(R.string.updatingDBPleaseWait), true);
                new Thread() {
                    // The thread's own helper: leaving the screen (onPause) does not close it mid-update.
                    private DatabaseHelper updateDb = null;

                    public void run() {
                        try {
                            updateDb = new DatabaseHelper(SplashscreenActivity.this);
                            updateDb.initialize();
                            if (AppSettings.waitForNetwork(SplashscreenActivity.this))
                                updateDb.updateData(9);
                        }
                        catch (Exception ex) {
                            // On any failure, the helper is closed and the whole
                            // initialize-and-update runs once more with a fresh helper. This retry
                            // does not wait for the network, and its own failure is ignored.
                            try {
                                if (updateDb != null) { updateDb.closeDatabase(); updateDb = null; }
                            }
                            catch (Exception e) {}
                            try {
                                updateDb = new DatabaseHelper(SplashscreenActivity.this);
                                updateDb.initialize();
                                updateDb.updateData(9);
                            }
                            catch (Exception e) {}
                        }
                        finally {
                            // The helper is closed whether the update, the retry, or neither
                            // succeeded.
                            if (updateDb != null) {
                                try { updateDb.closeDatabase(); }
                                catch (Exception ex) {}
                                updateDb=null;
                            }// end if updateDb != null
                        }// end finally

                        // dismiss the progress dialog
                        progressDialog.dismiss();
                        // Short pause after the dialog is dismissed, before moving to the home
                        // screen.
                        try { Thread.sleep(500); }
                        catch (Exception ex){}
                        goToHome();
                    }// end run
                }.start();
            } else {
                // If the data is more than a day old, start an update
                long lastUpdate = AppSettings.getUpdateTimestamp(this, 99);
                // 86400000 ms is 24 hours. A background update starts only when the stored
                // timestamp is more than a day old.
                if (Calendar.getInstance().getTimeInMillis() - lastUpdate > 86400000L) {
                    AppSettings.startUpdate(this, 9, false, null);
                }

                // The half-second delay keeps the splash visible before home opens.
                final Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        goToHome();
                    }
                }, 500);
            }

            // The finally block closes the helper again inside its own try, so a failure on that
            // second close is ignored.
            checkDb.closeDatabase();
        }
        catch (Exception ex) {
            ex.toString();
        }
        finally {
            if (checkDb!=null) {
                try { checkDb.closeDatabase(); }
                catch (Exception ex) {}
                checkDb=null;
            }// end if checkDb != null
        }// end finally
    }// end onCreate

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Covers the case where the activity is destroyed while the background update is still
        // showing the dialog.
        if (progressDialog != null)
            try { progressDialog.dismiss(); }
            catch (Exception e) {}
    }//end on destroy

    @Override
    public void onPause() {
        // The screen's helpers are released when it leaves the foreground (the first-run thread
        // keeps its own). Close failures are ignored, and each field is cleared so later cleanup
        // skips it.
        if (updateDb != null) {
            try { updateDb.closeDatabase(); }
            catch (Exception ex) {}
            updateDb = null;
        }
        if (checkDb != null) {
            try { checkDb.closeDatabase(); }
            catch (Exception ex) {}
            checkDb = null;
        }
        super.onPause();
    }
}
