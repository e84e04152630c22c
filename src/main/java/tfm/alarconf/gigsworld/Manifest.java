/*
 * Declares the app's C2D_MESSAGE permission name as a string constant.
 */
package tfm.alarconf.gigsworld;

public final class Manifest {

    public static final class permission {
        public static final String C2D_MESSAGE = "tfm.alarconf.gigsworld.permission.C2D_MESSAGE";
    }
}
