/*
 * Turns a tap on one of two mode buttons into a silent games-services sign-in. Once the sign-in
 * succeeds, it starts the chosen mode's activity.
 */
package game.ducky.com.slideimagepuzzle.view.activity.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.tasks.OnSuccessListener;

import game.ducky.com.slideimagepuzzle.R;
import game.ducky.com.slideimagepuzzle.presenter.utility.Utils;
import game.ducky.com.slideimagepuzzle.view.activity.ArcadeActivity;
import game.ducky.com.slideimagepuzzle.view.activity.ChallengeActivity;

/**
 * Signs the player in to the games services, then opens Arcade or Challenge.
 */
public class LoginActivity extends AppCompatActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        findViewById(R.id.btn_arcade).setOnClickListener(this);
        findViewById(R.id.btn_challenge).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Any click other than btn_arcade picks ChallengeActivity. The value is final so that the
        // listener below can capture it.
        final Class<?> mode = view.getId() == R.id.btn_arcade ? ArcadeActivity.class : ChallengeActivity.class;
        // The activity starts only in onSuccess. No failure listener is attached, so a sign-in
        // that does not succeed opens nothing.
        Utils.signInSilently(this).addOnSuccessListener(new OnSuccessListener<GoogleSignInAccount>() {
            @Override
            public void onSuccess(GoogleSignInAccount account) {
                startActivity(new Intent(LoginActivity.this, mode));
            }
        });
    }
}
