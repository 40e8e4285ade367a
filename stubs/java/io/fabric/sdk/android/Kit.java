// Stand-in for the Fabric SDK's Kit type (not served): the base of what Fabric.with accepts.
package io.fabric.sdk.android;

public abstract class Kit {
}
