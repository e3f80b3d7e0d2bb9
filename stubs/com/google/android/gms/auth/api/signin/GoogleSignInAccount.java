/* Stand-in for Google sign-in (a sign-in service is not rebuilt here): signs in the account that
 * the sign-in result names, grants the scopes asked for, and keeps it until signOut. */
package com.google.android.gms.auth.api.signin;

import android.accounts.Account;

import com.google.android.gms.common.api.Scope;

import java.util.Set;

public class GoogleSignInAccount {
    private final String email;
    private final String token;
    private final Set<Scope> grantedScopes;

    GoogleSignInAccount(String email, String token, Set<Scope> grantedScopes) {
        this.email = email;
        this.token = token;
        this.grantedScopes = grantedScopes;
    }

    public String getEmail() {
        return email;
    }

    public String getDisplayName() {
        return email;
    }

    public String getIdToken() {
        return token;
    }

    public Account getAccount() {
        return new Account(email, "com.google");
    }

    public Set<Scope> getGrantedScopes() {
        return grantedScopes;
    }
}
