/* Stand-in for Google sign-in (a sign-in service is not rebuilt here): signs in the account that
 * the sign-in result names, grants the scopes asked for, and keeps it until signOut. */
package com.google.android.gms.auth.api.signin;

import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.google.android.gms.common.api.Scope;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public class GoogleSignIn {
    static final String EXTRA_SCOPES = "scopes";
    private static final String ACCOUNT = "account";
    private static final String TOKEN = "token";
    private static Context appContext;

    static SharedPreferences prefs(Context context) {
        appContext = context.getApplicationContext();
        return appContext.getSharedPreferences("signin-standin", Context.MODE_PRIVATE);
    }

    public static GoogleSignInClient getClient(Context context, GoogleSignInOptions options) {
        prefs(context);
        return new GoogleSignInClient(context, options);
    }

    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        SharedPreferences prefs = prefs(context);
        String email = prefs.getString(ACCOUNT, null);
        if (email == null) {
            return null;
        }
        Set<Scope> scopes = new HashSet<>();
        for (String scope : prefs.getStringSet(EXTRA_SCOPES, new HashSet<>())) {
            scopes.add(new Scope(scope));
        }
        return new GoogleSignInAccount(email, prefs.getString(TOKEN, null), scopes);
    }

    /**
     * Signs in the account that the sign-in result names, with the scopes that its intent asked
     * for, and keeps it as the last signed-in account.
     */
    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        String email = data == null ? null : data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
        if (email == null || appContext == null) {
            return Tasks.forException(new Exception("Sign-in cancelled"));
        }
        ArrayList<String> scopes = data.getStringArrayListExtra(EXTRA_SCOPES);
        prefs(appContext).edit()
                .putString(ACCOUNT, email)
                .putString(TOKEN, UUID.randomUUID().toString())
                .putStringSet(EXTRA_SCOPES, new HashSet<>(scopes == null ? new ArrayList<>() : scopes))
                .commit();
        return Tasks.forResult(getLastSignedInAccount(appContext));
    }
}
