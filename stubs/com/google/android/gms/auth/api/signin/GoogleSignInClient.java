/* Stand-in for Google sign-in (a sign-in service is not rebuilt here): signs in the account that
 * the sign-in result names, grants the scopes asked for, and keeps it until signOut. */
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.Scope;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;

public class GoogleSignInClient {
    /** The sign-in screen's action; its result names the account chosen in AccountManager.KEY_ACCOUNT_NAME. */
    public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";

    private final Context context;
    private final GoogleSignInOptions options;

    GoogleSignInClient(Context context, GoogleSignInOptions options) {
        this.context = context;
        this.options = options;
    }

    /** Carries the scopes asked for, which the result hands back. */
    public Intent getSignInIntent() {
        ArrayList<String> scopes = new ArrayList<>();
        for (Scope scope : options.scopes) {
            scopes.add(scope.getScopeUri());
        }
        return new Intent(ACTION_SIGN_IN).putStringArrayListExtra(GoogleSignIn.EXTRA_SCOPES, scopes);
    }

    public Task<Void> signOut() {
        GoogleSignIn.prefs(context).edit().clear().commit();
        return Tasks.forResult(null);
    }
}
