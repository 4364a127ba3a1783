/*
 * Shows an error passed in the launching intent as a single list row, clears notification 1 when
 * it opens, and closes the whole task when Back is pressed.
 */
package io.github.norvedor.softethervpn;

import kotlin.jvm.internal.Intrinsics;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationManagerCompat;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;

public final class CrashActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_connect);
        Intent intent = getIntent();
        Intrinsics.checkExpressionValueIsNotNull(intent, "intent");
        Bundle extras = intent.getExtras();
        ArrayList<String> lines = new ArrayList<>();
        View view = findViewById(R.id.listView);
        Intrinsics.checkExpressionValueIsNotNull(view, "findViewById(R.id.listView)");
        ListView listView = (ListView)view;
        // Requires an "error" extra: with no extras or no such key, the get or toString call
        // throws a NullPointerException.
        lines.add(extras.get("error").toString());
        listView.setAdapter(new ArrayAdapter<>(this, R.layout.listview_log, lines));
        final NotificationManagerCompat notificationManager = NotificationManagerCompat.from(getApplicationContext());
        notificationManager.cancel(1);
    }

    @Override
    public void onBackPressed(){
        super.onBackPressed();
        // finishAffinity also finishes the activities below this one in the same task, so Back
        // leaves the app instead of returning to an earlier screen.
        this.finishAffinity();
    }
}
