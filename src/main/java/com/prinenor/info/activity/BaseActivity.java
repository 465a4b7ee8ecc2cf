package com.prinenor.info.activity;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.prinenor.info.app.ActivityStackManager;
import com.prinenor.info.app.AuthPreferences;
import com.prinenor.info.constant.FontCons;

/**
 * Base of every activity: keeps the activity stack and applies the font size chosen on the mine
 * tab (AuthPreferences.getFontScaleIndex). The size is read when the activity is built, so a
 * recreate() after a change brings the screen back with it.
 */
public class BaseActivity extends AppCompatActivity {

    /** 字体大号时的缩放比例 */
    private static final float FONT_SCALE_BIG = 1.3f;

    @Override
    protected void attachBaseContext(Context newBase) {
        Configuration config = new Configuration(newBase.getResources().getConfiguration());
        config.fontScale = AuthPreferences.getFontScaleIndex() == FontCons.font_big ? FONT_SCALE_BIG : 1.0f;
        super.attachBaseContext(newBase.createConfigurationContext(config));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityStackManager.getInstance().addActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityStackManager.getInstance().removeActivity(this);
    }
}
