/* Stand-in for Google sign-in (a sign-in service is not rebuilt here): signs in the account that
 * the sign-in result names, grants the scopes asked for, and keeps it until signOut. */
package com.google.android.gms.auth;

public class GooglePlayServicesAvailabilityException extends UserRecoverableAuthException {
    public GooglePlayServicesAvailabilityException(String message) {
        super(message);
    }
}
