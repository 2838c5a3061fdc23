package com.vellador.soft2breathe.activities;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class BaseActivity extends AppCompatActivity {

    /**
     * The locale returned by LocaleManager is applied to the live configuration after
     * super.onCreate.
     */
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Configuration config = getResources().getConfiguration();
        config.setLocale(com.app.locale.LocaleManager.getLocale());
    }

    @Override
    protected void attachBaseContext(Context context) {
        // Every subclass gets the context returned by LocaleManager as its base.
        super.attachBaseContext(com.app.locale.LocaleManager.wrap(context));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
