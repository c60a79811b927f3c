package com.valvanex.ccwan.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.valvanex.ccwan.R;

public class BaseActivity extends AppCompatActivity {
    protected Context context;
    private String screenTitle;

    public BaseActivity() {
    }

    /**
     * For a screen that shows only the title bar with this title.
     */
    protected BaseActivity(String screenTitle) {
        this.screenTitle = screenTitle;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        if (screenTitle != null) {
            setContentView(R.layout.title_bar);
            initTitle(screenTitle);
        }
    }

    public void initTitle(String title) {
        initTitle(R.id.navigation_title, R.id.tv_back, title);
    }

    public void initTitle(int titleId, int backId, String title) {
        ((TextView) findViewById(titleId)).setText(title);
        findViewById(backId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
