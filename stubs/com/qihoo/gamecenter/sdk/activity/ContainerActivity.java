// Stand-in for the 360 game SDK's screen host: the activity its login, pay and exit screens open in.
package com.qihoo.gamecenter.sdk.activity;

import android.app.Activity;

public class ContainerActivity extends Activity {
}
