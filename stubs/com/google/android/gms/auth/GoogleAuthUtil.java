/* Stand-in for Google sign-in (a sign-in service is not rebuilt here): signs in the account that
 * the sign-in result names, grants the scopes asked for, and keeps it until signOut. */
package com.google.android.gms.auth;

import android.content.Context;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

public class GoogleAuthUtil {
    /**
     * The signed-in account's token, for a scope it was granted ("oauth2:" and the scopes, as the
     * Drive credential asks).
     */
    public static String getToken(Context context, String accountName, String scope) throws GoogleAuthException {
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(context);
        if (account == null || !account.getEmail().equals(accountName)) {
            throw new GoogleAuthException("Not signed in: " + accountName);
        }
        for (String asked : scope.replaceFirst("^oauth2:", "").trim().split(" ")) {
            if (!account.getGrantedScopes().contains(new com.google.android.gms.common.api.Scope(asked))) {
                throw new UserRecoverableAuthException("Scope not granted: " + asked);
            }
        }
        return account.getIdToken();
    }

    public static void clearToken(Context context, String token) {
    }
}
