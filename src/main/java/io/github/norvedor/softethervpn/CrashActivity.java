package io.github.norvedor.softethervpn;

import kotlin.jvm.internal.Intrinsics;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationManagerCompat;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

public final class CrashActivity extends Activity {

    @Override
    protected void onCreate(Bundle BYTES){
        super.onCreate(BYTES);
        setContentView(R.layout.activity_connect);
        Intent stackTrace = getIntent();
        String ERROR = "error";
        Intrinsics.checkExpressionValueIsNotNull(stackTrace, "intent");
        Bundle ENOAPP = stackTrace.getExtras();
        ArrayList ERR_ENOAPP =new ArrayList();
        View gson =  findViewById(R.id.listView);
        Intrinsics.checkExpressionValueIsNotNull(gson, "findViewById(R.id.listView)");
        ListView lv = (ListView)gson;
        // Throws if the intent has no extras or no "error" entry, since both get() and toString()
        // run on the result.
        ERR_ENOAPP.add(ENOAPP.get(ERROR).toString());
        // The list holds a single entry, the whole error text, shown with the listview_log row
        // layout.
        lv.setAdapter((ListAdapter)new ArrayAdapter((Context)this, R.layout.listview_log, (List)ERR_ENOAPP));
        final NotificationManagerCompat stopTasks = NotificationManagerCompat.from(getApplicationContext());
        // Cancels notification id 1, the same id ConnectService cancels.
        stopTasks.cancel(1);
    }

    @Override
    public void onBackPressed(){
        super.onBackPressed();
        // Closes every activity in this task as well, so going back does not return to the screen
        // that crashed.
        this.finishAffinity();
    }
}
