// Stand-in for AutoLayout's activity base (no registry serves it): layouts are used at their
// written sizes instead of being scaled to the screen.
package com.zhy.autolayout;

import android.support.v7.app.AppCompatActivity;

public class AutoLayoutActivity extends AppCompatActivity {
}
