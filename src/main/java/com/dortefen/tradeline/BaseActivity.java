/*
 * Another empty FragmentActivity subclass with no added behaviour.
 */
package com.dortefen.tradeline;

import androidx.fragment.app.FragmentActivity;

public class BaseActivity extends FragmentActivity {
}
