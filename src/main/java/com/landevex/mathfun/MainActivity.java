package com.landevex.mathfun;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

/**
 * The start: hosts the navigation graph, whose first screen is the main menu (FirstFragment).
 */
public class MainActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout holds nav_host_fragment, which the tests look up to read the current
        // destination.
        setContentView(R.layout.activity_main);
    }
}
