/* Stand-in for Google sign-in (a sign-in service is not rebuilt here): signs in the account that
 * the sign-in result names, grants the scopes asked for, and keeps it until signOut. */
package com.google.android.gms.auth.api.signin;

import com.google.android.gms.common.api.Scope;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class GoogleSignInOptions {
    public static final GoogleSignInOptions DEFAULT_SIGN_IN = new GoogleSignInOptions(new HashSet<>());

    final Set<Scope> scopes;

    private GoogleSignInOptions(Set<Scope> scopes) {
        this.scopes = scopes;
    }

    public static class Builder {
        private final Set<Scope> scopes;

        public Builder(GoogleSignInOptions options) {
            scopes = new HashSet<>(options.scopes);
        }

        public Builder requestEmail() {
            return this;
        }

        public Builder requestScopes(Scope scope, Scope... more) {
            scopes.add(scope);
            scopes.addAll(Arrays.asList(more));
            return this;
        }

        public GoogleSignInOptions build() {
            return new GoogleSignInOptions(scopes);
        }
    }
}
