/*
 * Runs a screen where the user earns points by watching ads and can claim a one-time dollar bonus,
 * with progress kept in the "GalvoVo" preferences file. Reward values and a break length come from
 * a Firebase listener that overwrites fields whenever the database changes. Each button opens a
 * collect dialog; the dialog's button requests a rewarded video and starts a countdown whose
 * onFinish credits the reward and saves it. onResume reloads all counters from preferences, and
 * every countdown writes back into the same keys, so the two must stay in step.
 */
package com.galvovo.galvovo;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.startapp.sdk.adsbase.Ad;
import com.startapp.sdk.adsbase.StartAppAd;
import com.startapp.sdk.adsbase.VideoListener;
import com.startapp.sdk.adsbase.adlisteners.AdEventListener;
import com.valdesekamdem.library.mdtoast.MDToast;

public class WatchVideo extends AppCompatActivity {
    /**
     * Values that mirror preference keys, reloaded in onResume; watch_video_point stays 0 until
     * the first Firebase snapshot arrives.
     */
    int watchadscount, point, watch_video_point, install_completed;
    TextView tv_watchcount;
    TextView tv_watchads;
    TextView tv_getbonus;
    private LinearLayout watchads;
    private LinearLayout getbonus;
    private LinearLayout layoutforbonus;

    double pointcount;

    float dollar_for_install, point_for_reference, dollarcount;
    String key, refercode;
    ImageView backbtn;
    /**
     * One timer field is shared by both countdowns, so starting one replaces the reference to the
     * other; onBackPressed and onDestroy cancel whichever was stored last.
     */
    CountDownTimer countDownTimer;
    DatabaseReference myRef;
    ValueEventListener valueEventListener;
    /**
     * True from the first tick until onFinish, so onBackPressed knows whether there is a timer to
     * cancel.
     */
    boolean isrunning = false;
    /**
     * A number of hours, turned into milliseconds in waitforwatch.
     */
    long break_time;
    int watchads_completed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_watch_video);
        getbonus = findViewById(R.id.getbonus);
        watchads = findViewById(R.id.watchads);
        tv_watchads = findViewById(R.id.tv_watchads);
        tv_getbonus = findViewById(R.id.tv_getbonus);
        tv_watchcount = findViewById(R.id.tv_watchcount);
        backbtn = findViewById(R.id.backbtn);
        layoutforbonus = findViewById(R.id.layoutforbonus);
        StartAppAd.showAd(getApplicationContext());


        /**
         * Importance : watch Video Point and Dollar Value == Firebase Database Code
         */
        FirebaseDatabase database = FirebaseDatabase.getInstance();
        myRef = database.getReference();

        // Listens on the database root, so any change anywhere fires it again and refreshes all
        // three reward values.
        valueEventListener = myRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // Appending "" turns the child value into a string; a missing child becomes the
                // text "null", which the parse calls below would reject with a
                // NumberFormatException.
                String dollar_for_install = dataSnapshot.child("dollar_for_install").getValue() + "";
                String watch_video_point = dataSnapshot.child("watch_video_point").getValue() + "";
                // Firebase returns whole numbers as Long, so this cast expects break_time to be
                // stored as an integer.
                break_time = (long) dataSnapshot.child("break_time").getValue();

                // The locals shadow the fields of the same names, so the outer instance has to be
                // named explicitly to store the parsed values.
                WatchVideo.this.dollar_for_install = Float.parseFloat(dollar_for_install);
                WatchVideo.this.watch_video_point = Integer.parseInt(watch_video_point);

            }

            @Override
            public void onCancelled(DatabaseError error) {
                // Failed to read value
            }
        });


        /**
         * Importance : Back Button
         */
        backbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


        /**
         * Importance : Watch Ads Button
         */
        watchads.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Counts 0 through 10 are allowed, which gives 11 rewarded watches and matches the
                // "/11" shown in onResume; once onFinish raises the count to 11, the next click
                // falls to the else branch.
                if (watchadscount >= 0 && watchadscount <= 10) {


                    StartAppAd.showAd(getApplicationContext());


                    /**
                     * Importance : User Win Point after watchads and that alert dialog
                     */
                    AlertDialog.Builder builder1;
                    ViewGroup viewGroup = findViewById(android.R.id.content);
                    // Inflating with the content view as parent but without attaching it lets the
                    // layout params resolve, while the dialog takes ownership of the view.
                    View dialogView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.dialogue_for_point, viewGroup, false);

                    TextView wincointext = dialogView.findViewById(R.id.wincointext);
                    Button collectid = dialogView.findViewById(R.id.collectid);
                    // Shows the value as it is at click time; the amount actually credited is read
                    // again in countdown's onFinish.
                    wincointext.setText("Congratulation \n You Win " + watch_video_point + " point");
                    builder1 = new AlertDialog.Builder(WatchVideo.this);
                    builder1.setView(dialogView);
                    final AlertDialog alertDialog = builder1.create();
                    // A transparent window background lets the custom layout's own shape show
                    // instead of the default dialog frame.
                    alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    alertDialog.show();
                    // A non-cancelable dialog can only be closed with the collect button, so the
                    // reward path through DisplayInterstitialAd is the only way out of the dialog.
                    alertDialog.setCancelable(false);

                    collectid.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {


                            alertDialog.dismiss();


                            DisplayInterstitialAd();


                        }
                    });


                } else {
                    // Marks the ad quota as used, so that onResume keeps the bonus layout visible
                    // on later visits.
                    SharedPreferences settings = getSharedPreferences("GalvoVo", MODE_PRIVATE);
                    SharedPreferences.Editor editor = settings.edit();
                    editor.putInt("watchads_completed", 1);
                    editor.apply();
                    layoutforbonus.setVisibility(View.VISIBLE);

                }


            }
        });


        getbonus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // install_completed is set to 1 as soon as the install countdown starts, so the
                // bonus can be started only once.
                if (install_completed == 1) {


                    MDToast.makeText(WatchVideo.this, "No more for now", MDToast.LENGTH_LONG).show();

                } else {


                    StartAppAd.showAd(getApplicationContext());


                    AlertDialog.Builder builder;
                    ViewGroup viewGroup = findViewById(android.R.id.content);
                    View dialogView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.dialogue_for_dollar, viewGroup, false);

                    TextView wincointext = dialogView.findViewById(R.id.wincointext);
                    Button collectid = dialogView.findViewById(R.id.collectid);
                    wincointext.setText("Collect your $ \n " + dollar_for_install + " Bonus !");
                    collectid.setText("Get Bonus");
                    builder = new AlertDialog.Builder(WatchVideo.this);
                    builder.setView(dialogView);
                    final AlertDialog alertDialog = builder.create();
                    alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    alertDialog.show();
                    alertDialog.setCancelable(false);


                    collectid.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {


                            alertDialog.dismiss();

                            // Starts the two-minute countdown that credits dollar_for_install.
                            DisplayInterstitialforInstall();


                        }
                    });


                }


            }


        });


    }


    public void DisplayInterstitialAd() {

        // A fresh ad object on each call; the rewarded video is loaded, and then shown from the
        // load callback.
        final StartAppAd rewardedVideo = new StartAppAd(this);
        rewardedVideo.setVideoListener(new VideoListener() {
            public void onVideoCompleted() {
            }
        });


        rewardedVideo.loadAd(StartAppAd.AdMode.REWARDED_VIDEO, new AdEventListener() {
            @Override
            public void onReceiveAd(Ad ad) {
                rewardedVideo.showAd();

            }

            @Override
            public void onFailedToReceiveAd(Ad ad) {

                // When no rewarded video is available, a general ad is shown instead, and the
                // countdown still runs.
                StartAppAd.showAd(getApplicationContext());
            }
        });

        // The countdown starts as soon as the load is requested, without waiting for any ad
        // callback, so the reward is tied only to the 20 seconds passing.
        countdown();


    }

    public void DisplayInterstitialforInstall() {

        final StartAppAd rewardedVideo = new StartAppAd(this);
        rewardedVideo.setVideoListener(new VideoListener() {
            public void onVideoCompleted() {
            }
        });


        rewardedVideo.loadAd(StartAppAd.AdMode.REWARDED_VIDEO, new AdEventListener() {
            @Override
            public void onReceiveAd(Ad ad) {
                rewardedVideo.showAd();

            }

            @Override
            public void onFailedToReceiveAd(Ad ad) {

                StartAppAd.showAd(getApplicationContext());
            }
        });

        // Runs without waiting for the ad to load, just as in DisplayInterstitialAd.
        countdownForInstall();


    }


    @Override
    protected void onResume() {

        // All state is reloaded from preferences on every resume, so values written by the
        // countdowns while the screen was away are picked up here.
        watchadscount = getSharedPreferences("GalvoVo", MODE_PRIVATE).getInt("watchadscount", 0);
        tv_watchcount.setText(String.valueOf(watchadscount) + "/" + String.valueOf(11));
        point = getSharedPreferences("GalvoVo", MODE_PRIVATE).getInt("point", 0);

        watchads_completed = getSharedPreferences("GalvoVo", MODE_PRIVATE).getInt("watchads_completed", 0);
        install_completed = getSharedPreferences("GalvoVo", MODE_PRIVATE).getInt("install_completed", 0);
        dollarcount = getSharedPreferences("GalvoVo", MODE_PRIVATE).getFloat("dollarcount", 0);
        // The bonus layout is shown only after the watch quota has been used up.
        if (watchads_completed == 1) {
            layoutforbonus.setVisibility(View.VISIBLE);
        } else {
            layoutforbonus.setVisibility(View.GONE);
        }
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Detaches the root listener so that Firebase stops calling back into a destroyed
        // activity.
        myRef.removeEventListener(valueEventListener);
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Cancelling the running timer means its onFinish never runs, so a countdown left early
        // credits nothing.
        if (isrunning == true) {
            countDownTimer.cancel();
            Intent intent = new Intent(getApplicationContext(), MainActivity.class);
            startActivity(intent);
            finish();
        } else {
            Intent intent = new Intent(getApplicationContext(), MainActivity.class);
            startActivity(intent);
            finish();
        }

    }

    /**
     * Importance : Watch Ads Countdown
     * <p>
     * Period : 20 sec
     */
    void countdown() {
        // 20000 ms counted down in steps of 1000 ms; each tick shows the whole seconds left, such
        // as 19999 / 1000 = 19.
        countDownTimer = new CountDownTimer(20000, 1000) {
            public void onTick(long millisUntilFinished) {
                String time = String.valueOf(millisUntilFinished / 1000);
                tv_watchads.setText(time);
                watchads.setEnabled(false);
                watchads.setClickable(false);
                isrunning = true;
            }

            public void onFinish() {
                isrunning = false;
                tv_watchads.setText("WATCH ADS");
                watchads.setEnabled(true);
                watchads.setClickable(true);
                // The count and the points are added in memory first and then saved, so the fields
                // must hold the values that onResume loaded.
                watchadscount++;
                // Uses watch_video_point as it is when the timer ends, so a database update during
                // the countdown changes the amount credited.
                point = point + watch_video_point;

                SharedPreferences settings = getSharedPreferences("GalvoVo", MODE_PRIVATE);
                SharedPreferences.Editor editor = settings.edit();
                editor.putInt("watchadscount", watchadscount);
                editor.apply();

                SharedPreferences settings1 = getSharedPreferences("GalvoVo", MODE_PRIVATE);
                SharedPreferences.Editor editor1 = settings1.edit();
                editor1.putInt("point", point);
                editor1.apply();


                MDToast.makeText(getApplicationContext(), "Congratulations You have own " + watch_video_point + " Points", Toast.LENGTH_SHORT).show();


            }
        }.start();
    }


    /**
     * Importance : Install App Countdown
     * <p>
     * Period : 2 min
     */
    void countdownForInstall() {
        // Setting the field at once blocks a second bonus in this session, even before the first
        // tick saves the flag.
        install_completed = 1;
        countDownTimer = new CountDownTimer(120000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

                // Splits the seconds left into minutes and seconds, for example 95000 ms gives sec
                // 95, which shows as "1 : 35"; seconds are not zero-padded, so 65 shows as "1 :
                // 5".
                long sec = millisUntilFinished / 1000;
                String seconds = String.valueOf(sec % 60);
                String minutes = String.valueOf(sec / 60);
                tv_getbonus.setText(minutes + " : " + seconds);
                isrunning = true;
                watchads.setFocusable(false);
                watchads.setClickable(false);
                // The flag is saved on every tick, so the bonus stays claimed even if the user
                // leaves before onFinish.
                SharedPreferences settings1 = getSharedPreferences("GalvoVo", MODE_PRIVATE);
                SharedPreferences.Editor editor1 = settings1.edit();
                editor1.putInt("install_completed", 1);
                editor1.apply();

            }

            @Override
            public void onFinish() {

                watchads.setFocusable(true);
                watchads.setClickable(true);

                // Saves the time until which watching has to wait, counted from when the bonus
                // finishes.
                waitforwatch();
                isrunning = false;
                tv_getbonus.setText("Get Bonus");

                // Adds to the dollarcount that onResume loaded and saves the total, so earlier
                // bonuses carry over.
                dollarcount = dollarcount + dollar_for_install;
                SharedPreferences settings1 = getSharedPreferences("GalvoVo", MODE_PRIVATE);
                SharedPreferences.Editor editor1 = settings1.edit();
                editor1.putFloat("dollarcount", dollarcount);
                editor1.apply();

                StartAppAd.showAd(getApplicationContext());


                MDToast.makeText(WatchVideo.this, "Congratulation \n You Win $" + String.valueOf(dollar_for_install) + " as Bonus", MDToast.LENGTH_LONG).show();
            }


        }.start();

    }

    /**
     * Importance : Saves the time, break_time hours from now, until which watching has to wait
     */
    public void waitforwatch(){

        // Hours to milliseconds, for example break_time 2 gives 2 * 60 * 60 * 1000 = 7,200,000 ms
        // added to the current time.
        long extrawaittime = (break_time * 60 * 60 * 1000);
        long millis = System.currentTimeMillis() + extrawaittime;

        SharedPreferences savetime;
        savetime = getSharedPreferences("watchtime", MODE_PRIVATE);
        SharedPreferences.Editor editor = savetime.edit();
        editor.putString("watchtime", millis + "");
        // commit writes synchronously, unlike the apply calls used elsewhere, and the time is
        // stored as text in its own "watchtime" preferences file.
        editor.commit();
    }

}
