// Stand-in for Fabric's Kit: the base type of a Fabric add-on; nothing to do here.
package io.fabric.sdk.android;

/**
 * Declares none of the real Kit's abstract methods.
 */
public abstract class Kit {
}
