/*
 * Requests the interstitial and colours the layout, text and progress bar from resources. A
 * background thread then starts MainActivity at once, and the activity finishes itself. The
 * progress bar animates on its own chain of threads, which keeps running after finish until the
 * bar is full.
 */
package com.galrinia.webviewdemo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class splash_screen extends Activity {

    TextView textView;
    ProgressBar progressBar;
    RelativeLayout relativeLayout;

    private int i = 0;
    int progress =0;

    @Override

    protected void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);




       // Requested here so an ad can start loading early; MainActivity requests again and replaces
       // it.
       AdmobAds.AdmobInterstitialRequest(this);





        setContentView(R.layout.activity_splash_screen);





        relativeLayout= findViewById(R.id.activity_splash_screen);
        int splash_back_color=getResources().getColor(R.color.splash_color);




        relativeLayout.setBackgroundColor(splash_back_color);
        textView = findViewById(R.id.textView);
        int splash_text_color=getResources().getColor(R.color.splash_text_color);
        textView.setTextColor(splash_text_color);
        progressBar= findViewById(R.id.progressBar);

        Drawable drawable = progressBar.getProgressDrawable();
        int splash_progress_circle=getResources().getColor(R.color.splash_progress);
        // SRC_IN tints the bar's drawable with the resource colour while keeping its shape.
        drawable.setColorFilter(splash_progress_circle, PorterDuff.Mode.SRC_IN);





        Thread thread = new Thread(){
            @Override
            public void run() {

                    try {
                        // sleep(0) adds no real delay, so MainActivity starts right away; finish
                        // in the finally block runs even on interruption.
                        sleep(0);




                        Intent intent = new Intent(getApplicationContext(),MainActivity.class);
                        startActivity(intent);
                    } catch (InterruptedException e) {
                        e.printStackTrace();

                    }

                finally {
                    finish();
                }
            }
        };
        thread.start();


        setProgressValue(progress);
    }

    @Override
    public void onBackPressed() {

            finish();
            super.onBackPressed();
    }

    /**
     * Each call sets the value, then calls itself 80 ms later with +5 on a new thread, giving 0,
     * 5, 10 and so on, and stops once the bar is full.
     */
    private void setProgressValue(final int progress) {
        progressBar.setProgress(progress);
        // Example: with a max of 100 the bar takes 21 calls, 0 through 100, over about 1.6 s.
        if (progress >= progressBar.getMax()) {
            return;
        }
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(80L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                setProgressValue(progress + 5);
            }
        });
        thread.start();

    }
}
