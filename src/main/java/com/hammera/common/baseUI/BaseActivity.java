package com.hammera.common.baseUI;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/** A screen with a layout: the layout is set, then initView(), then the data hook loadInitialData() once. */
public abstract class BaseActivity extends AppCompatActivity {

    public abstract int getLayoutId();

    public void initView() {
    }

    public void loadInitialData() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        initView();
        loadInitialData();
    }
}
