/*
 * An empty FragmentActivity subclass that adds no behaviour of its own.
 */
package com.dortefen.activity;

import androidx.fragment.app.FragmentActivity;

public class BaseActivity extends FragmentActivity {
}
