package lanlaro.bvb.quickvoicenotesspeechtotextmemos;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.ayoubfletcher.consentsdk.ConsentSDK;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

import lanlaro.bvb.quickvoicenotesspeechtotextmemos.Activity.LANLARO_HomePage;
import lanlaro.bvb.quickvoicenotesspeechtotextmemos.Activity.LANLARO_PinPage;
import lanlaro.bvb.quickvoicenotesspeechtotextmemos.Utility.LANLARO_MyPrefrence;

/**
 * Main screen: its start button opens the home page, behind the PIN page when a PIN is set. It
 * loads the native ad that the exit screen shows, and back opens the exit screen.
 */
public class LANLARO_MainActivity extends AppCompatActivity {

    private static final int REQ_PIN = 12;
    private static final int REQ_PERMISSIONS = 13;

    /**
     * The exit screen's native ad, once loaded.
     */
    public static UnifiedNativeAd unifiedNativeAd1;

    Context cn = this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lanlaro_main);
        // Audio notes record from the microphone, and backups go to shared storage.
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQ_PERMISSIONS);
        loadNativeAd();

        findViewById(R.id.btnstart).setOnClickListener(v -> {
            if (LANLARO_MyPrefrence.getInstance(cn).getPin().length() > 0) {
                // Unlock mode: only the right PIN comes back with RESULT_OK.
                startActivityForResult(new Intent(cn, LANLARO_PinPage.class).putExtra("issign", false), REQ_PIN);
            } else {
                startActivity(new Intent(cn, LANLARO_HomePage.class));
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQ_PIN && resultCode == RESULT_OK) {
            startActivity(new Intent(cn, LANLARO_HomePage.class));
        }
    }

    @Override
    public void onBackPressed() {
        startActivity(new Intent(cn, LANLARO_Exit.class));
    }

    private void loadNativeAd() {
        new AdLoader.Builder(cn, getString(R.string.admob_native_exit_id))
                .forUnifiedNativeAd(ad -> unifiedNativeAd1 = ad)
                .build()
                .loadAd(ConsentSDK.getAdRequest(cn));
    }
}
