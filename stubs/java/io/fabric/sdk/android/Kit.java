// Stand-in for io.fabric.sdk.android.Kit of the Fabric SDK (not served by any registry).
package io.fabric.sdk.android;

public abstract class Kit {
}
