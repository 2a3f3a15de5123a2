/*
 * Holds the name of the app's custom read permission for code references.
 */
package kr.co.mivovex.RetailMode.Galaxy_A5;

public final class Manifest {
    public static final class permission {
        public static final String READ="kr.co.mivovex.RetailMode.permission.READ";
    }
}
