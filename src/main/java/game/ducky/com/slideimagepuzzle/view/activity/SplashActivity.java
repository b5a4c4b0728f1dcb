/*
 * Gates entry to the app on storage read permission. After an 800 ms delay it checks the
 * permission. If granted, it initializes the ads SDK, loads the default albums when needed, opens
 * MainMenu and finishes. Otherwise it requests the permission and continues from
 * onRequestPermissionsResult; on denial it shows a toast and stays on the splash.
 */
package game.ducky.com.slideimagepuzzle.view.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import game.ducky.com.slideimagepuzzle.presenter.Constant;
import game.ducky.com.slideimagepuzzle.presenter.loader.DataLoader;

public class SplashActivity extends AppCompatActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Nothing opens once the user has left the splash.
                if(isFinishing()) return;
                if(!checkSelfPermission())
                    requestPermission();
                else init();
            }
        }, 800);
    }

    private void init(){
        // The listener is empty, so the menu opens without waiting for ad initialization to
        // complete.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {}
        });

        DataLoader.loadDefaultAlbumsIfNecessary(getApplicationContext());

        initGame();
    }


    //--------------------------------------called from requesting permission
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only this app's request code is handled, and only the first result is checked. An empty
        // result array, as when the request is interrupted, leads to nothing.
        if(requestCode == Constant.APP_REQUEST_PERMISSION_CODE){
            if(grantResults.length > 0){
                if(grantResults[0] == PackageManager.PERMISSION_GRANTED)
                    init();
                else Toast.makeText(this, "Permission Denied! Can not load image", Toast.LENGTH_LONG).show();
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    private void requestPermission()
    {
        ActivityCompat.requestPermissions(this, Constant.APP_REQUEST_PERMISSION,
                Constant.APP_REQUEST_PERMISSION_CODE);
    }

    private boolean checkSelfPermission()
    {
        // Only READ_EXTERNAL_STORAGE is checked here, whatever Constant.APP_REQUEST_PERMISSION
        // asks for.
        if(ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
            return true;
        return false;
    }
    //--------------------------------------End of requesting permission

    private void initGame(){
        startActivity(new Intent(SplashActivity.this, MainMenu.class));
        // Finishing removes the splash from the back stack, so Back from the menu does not return
        // here.
        finish();
    }
}
