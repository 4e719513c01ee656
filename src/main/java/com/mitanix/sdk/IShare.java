/*
 * Base for share plugins, with a single abstract share operation.
 */
package com.mitanix.sdk;

public abstract class IShare {

    public final static int PLUGIN_TYPE = 3;

    public abstract void share(ShareParams params);
}
