/*
 * Subclasses AppCompatActivity without adding any members, so it behaves exactly like it.
 */
package com.ixdelin.mobile.module.common.activities;

import android.support.v7.app.AppCompatActivity;

public class BaseActivity extends AppCompatActivity {
}
