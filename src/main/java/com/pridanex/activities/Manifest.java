/*
 * Holds the app's C2D_MESSAGE permission name as a constant for use in code.
 */
package com.pridanex.activities;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.pridanex.permission.C2D_MESSAGE";
    }
}
