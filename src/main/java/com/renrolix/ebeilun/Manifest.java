/*
 * Holds the permission name string for receiving Mi push messages.
 */
package com.renrolix.ebeilun;

public final class Manifest {
    public static final class permission {
        public static final java.lang.String MIPUSH_RECEIVE = "com.renrolix.ebeilun.permission.MIPUSH_RECEIVE";
    }
}
