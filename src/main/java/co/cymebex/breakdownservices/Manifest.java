/*
 * Holds this app's JPush message permission name as a string constant.
 */
package co.cymebex.breakdownservices;

public final class Manifest {

    public static final class permission {
        public static final String JPUSH_MESSAGE = "co.cymebex.breakdownservices.permission.JPUSH_MESSAGE";
    }
}
