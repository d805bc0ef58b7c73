/*
 * Holds a permission name as a constant for code to reference.
 */
package com.fa.pakonemedia;

public final class Manifest {

    public static final class permission {
        public static final String C2D_MESSAGE = "com.example.app.permission.C2D_MESSAGE";
    }
}
