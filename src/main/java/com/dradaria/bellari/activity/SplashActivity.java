/*
 * Shows the splash layout with a black status bar, then after a three-second delay routes the
 * user. A non-empty stored USERID with intent extras opens HomeSlider and then passes the "status"
 * extra to NotificationRedirectionHandlerClass.redirectAsPerStatus. A stored user without extras
 * only opens HomeSlider, and no stored user opens LoginActivity. Each time the screen resumes, all
 * of the app's notifications are cleared.
 */
package com.dradaria.bellari.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;

import androidx.appcompat.app.AppCompatActivity;

import com.dradaria.bellari.R;
import com.dradaria.bellari.firebase.NotificationRedirectionHandlerClass;
import com.dradaria.bellari.utils.MySharedPreferences;

public class SplashActivity extends AppCompatActivity {
    /**
     * Delay before redirecting, in milliseconds.
     */
    private static int SPLASH_TIME_OUT = 3000;
    /**
     * Created during construction on the main thread, so the delayed redirect runs on the UI
     * thread.
     */
    private Handler handler = new Handler();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        setTaskBarColored(this);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                redirectToNext();
            }
        },SPLASH_TIME_OUT);
    }

    private void redirectToNext(){
        String isuid = MySharedPreferences.getInstance(this, "Ballari").getString("USERID", "");
        Bundle extras = getIntent().getExtras();
        // Extras only count when a user is stored, so a notification tap while logged out still
        // goes to LoginActivity.
        if (getIntent() != null && extras != null && !isuid.equals("")){
            try {
                String status = getIntent().getExtras().getString("status");
                String title = getIntent().getExtras().getString("title");
                String body = getIntent().getExtras().getString("body");
                // HomeSlider is started before the status-based redirect, so the redirect runs
                // after the home screen has been launched.
                Intent homeIntent = new Intent(this, HomeSlider.class);
                startActivity(homeIntent);
                NotificationRedirectionHandlerClass.redirectAsPerStatus(this,status);
                finish();
            }catch (Exception e){
                e.printStackTrace();
            }
        }else if (!isuid.equals("")) {
            Intent homeIntent = new Intent(this,HomeSlider.class);
            startActivity(homeIntent);
            finish();
        }else {
            Intent homeIntent = new Intent(this,LoginActivity.class);
            startActivity(homeIntent);
            finish();
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void setTaskBarColored(Activity activity) {
        // only for versions newer than KITKAT
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            Window window = activity.getWindow();
            window.setStatusBarColor(activity.getResources().getColor(R.color.black));
        }
    }

    // Leaving the splash before the delay ends cancels the pending redirect.
    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        try{
            // Clears every notification this app has posted each time the splash resumes,
            // including ones that may have opened it.
            NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            nm.cancelAll();
        }
        catch (Exception e){
            e.printStackTrace();
        }


    }
}
