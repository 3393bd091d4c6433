/*
 * Exposes the app's GCM message permission name as a constant for code to reference.
 */
package brinoria.expensemanager;

public final class Manifest {
    public static final class permission {
        /**
         * Permission for receiving GCM messages.
         */
        public static final String C2D_MESSAGE = "brinoria.expensemanager.permission.C2D_MESSAGE";
    }
}
