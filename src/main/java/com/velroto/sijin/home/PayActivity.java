/*
 * A bare platform Activity with no layout, fields or behaviour of its own.
 */
package com.velroto.sijin.home;

import android.app.Activity;

public class PayActivity extends Activity
{
}
