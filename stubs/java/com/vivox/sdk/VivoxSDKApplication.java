// Stand-in for the voice SDK's application base class: a plain Application.
package com.vivox.sdk;

import android.app.Application;

public class VivoxSDKApplication extends Application {
}
