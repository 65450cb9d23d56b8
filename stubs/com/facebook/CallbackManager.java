// Stand-in for the Facebook SDK's CallbackManager: the share stand-in reports no results, so
// the manager holds nothing.
package com.facebook;

/**
 * Declares no methods, while the SDK's CallbackManager has onActivityResult.
 */
public interface CallbackManager {

    class Factory {

        public static CallbackManager create() {
            return new CallbackManager() {
            };
        }
    }
}
