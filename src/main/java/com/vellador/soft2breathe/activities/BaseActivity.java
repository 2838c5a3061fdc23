package com.vellador.soft2breathe.activities;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class BaseActivity extends AppCompatActivity {

    /**
     * The locale returned by com.a.a.c.a is applied to the live configuration after
     * super.onCreate.
     */
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Configuration config = getResources().getConfiguration();
        config.setLocale(com.a.a.c.a());
    }

    @Override
    protected void attachBaseContext(Context context) {
        // Every subclass gets the context returned by com.a.a.c.a as its base.
        super.attachBaseContext(com.a.a.c.a(context));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
