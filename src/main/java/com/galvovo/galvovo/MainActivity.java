/*
 * Shows the start screen, whose one button opens WatchVideo, but only once a break has run out. On
 * each click the button reads a deadline in epoch milliseconds, kept as a string under "watchtime"
 * in the "watchtime" preferences file, which WatchVideo writes when it pays a bonus. While the
 * clock is still before that deadline, a long toast asks the user to wait and no screen starts.
 */
package com.galvovo.galvovo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.valdesekamdem.library.mdtoast.MDToast;

public class MainActivity extends AppCompatActivity {
    Button watchvideo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        watchvideo = findViewById(R.id.watchvideo);


        /**
         * Importance : Watch Video Button, closed until the time that WatchVideo.waitforwatch() saved
         */
        watchvideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A missing value falls back to "0", so before any bonus every click opens
                // WatchVideo; a stored value that is not a whole number makes parseLong throw
                // inside the click.
                long watchtime = Long.parseLong(getSharedPreferences("watchtime", MODE_PRIVATE).getString("watchtime", "0"));
                // For example, a deadline 60000 ms ahead blocks clicks for that minute, and from
                // the exact deadline on the else branch runs.
                if (System.currentTimeMillis() < watchtime) {
                    MDToast.makeText(MainActivity.this, "Please wait, watching opens again later", MDToast.LENGTH_LONG).show();
                } else {
                    Intent intent = new Intent(getApplicationContext(), WatchVideo.class);
                    startActivity(intent);
                }
            }
        });
    }
}
