// Stand-in for the Crashlytics kit (not served): a Kit passed to Fabric.with that reports nothing.
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {
}
