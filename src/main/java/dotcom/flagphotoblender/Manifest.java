/*
 * Holds one permission name as a string constant for lookup in code.
 */
package dotcom.flagphotoblender;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "dotcom.flagphotoblender.permission.C2D_MESSAGE";
    }
}
