// Stand-in for Firebase Auth (a sign-in service, not served): email and password accounts kept in memory
// for this process, and the signed-in user. Tasks complete at once; their listeners run on the main looper.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class FirebaseAuth {
    private static final FirebaseAuth instance = new FirebaseAuth();
    private final Map<String, String> passwords = new HashMap<>();
    private final Map<String, String> uids = new HashMap<>();
    private FirebaseUser currentUser;

    public static FirebaseAuth getInstance() {
        return instance;
    }

    public synchronized FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public synchronized Task<AuthResult> signInWithEmailAndPassword(String email, String password) {
        if (!password.equals(passwords.get(email))) {
            return Tasks.forException(new Exception("There is no user with this email and password: " + email));
        }
        return signIn(email);
    }

    /**
     * Neither the email format nor the password length is checked here, unlike Firebase Auth,
     * which fails creation for a malformed email or a password under six characters.
     */
    public synchronized Task<AuthResult> createUserWithEmailAndPassword(String email, String password) {
        if (passwords.containsKey(email)) {
            return Tasks.forException(new Exception("The email address is already in use: " + email));
        }
        passwords.put(email, password);
        uids.put(email, UUID.randomUUID().toString().replace("-", "").substring(0, 28));
        return signIn(email);
    }

    private Task<AuthResult> signIn(String email) {
        final FirebaseUser user = new FirebaseUser(uids.get(email), email);
        currentUser = user;
        return Tasks.forResult((AuthResult) new AuthResult() {
            @Override
            public FirebaseUser getUser() {
                return user;
            }
        });
    }

    public synchronized void signOut() {
        currentUser = null;
    }
}
