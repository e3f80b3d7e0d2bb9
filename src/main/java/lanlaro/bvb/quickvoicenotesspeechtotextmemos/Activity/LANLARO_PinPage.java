/*
 * Runs a four-digit PIN keypad in one of two modes, picked by the "issign" intent extra. In
 * sign-up mode the PIN is typed twice, and a matching pair is saved to preferences and clears the
 * sign-up flag. In unlock mode each entry is checked against the stored PIN, and a match finishes
 * with RESULT_OK. Digit taps go through addPin, which schedules submitPin half a second after the
 * fourth digit. counterSubmit and tmpPin carry the first entry forward to the confirming one.
 */
package lanlaro.bvb.quickvoicenotesspeechtotextmemos.Activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ayoubfletcher.consentsdk.ConsentSDK;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;

import lanlaro.bvb.quickvoicenotesspeechtotextmemos.R;
import lanlaro.bvb.quickvoicenotesspeechtotextmemos.Utility.LANLARO_MyPrefrence;
import lanlaro.bvb.quickvoicenotesspeechtotextmemos.Utility.LANLARO_MyUtils;

public class LANLARO_PinPage extends AppCompatActivity {
    TextView setmsg, setpin, btnc, btnremove, btn0, btn1, btn2, btn3, btn4, btn5, btn6, btn7, btn8, btn9;
    Context cn = this;
    Boolean isSignUp = true;
    /**
     * Counts completed four-digit entries in sign-up mode: 1 means the first entry sits in tmpPin
     * awaiting confirmation. It is reset to 0 on a mismatch.
     */
    int counterSubmit = 0;
    /**
     * Holds the first sign-up entry, or in unlock mode the stored PIN, re-read at every submit.
     */
    String tmpPin = "";
    InterstitialAd interstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.lanlaro_pin_page);

        // init must run before resize and click, because both use the view fields that init
        // assigns.
        init();
        resize();
        click();
        loadInterstitial();


        // Read after click() has run, which still works because the listeners only read isSignUp
        // when they fire. A missing extra defaults to sign-up mode.
        isSignUp = getIntent().getBooleanExtra("issign", true);

        if (isSignUp) {
            btnremove.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE, so the remove button keeps its layout space and the
            // keypad does not shift.
            btnremove.setVisibility(View.INVISIBLE);
        }

        LANLARO_MyUtils.setback(cn);
        LANLARO_MyUtils.settitle(cn, "");
    }


    private void click() {
        btnremove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the stored PIN by writing an empty string and closes without setting a
                // result.
                LANLARO_MyPrefrence.getInstance(cn).setPin("");
                finish();
            }
        });

        btnc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String lastString = setpin.getText().toString();
                // Backspace: removes the last character, e.g. "123" becomes "12"; it does nothing
                // on empty text.
                if (lastString.length() > 0) {
                    String newstr = lastString.substring(0, lastString.length() - 1);
                    setpin.setText(newstr);
                }

            }
        });

        class NumberClick implements View.OnClickListener {
            @Override
            public void onClick(View view) {
                // Each digit view's tag must be a numeric string: tag "7" calls addPin(7). A
                // non-numeric or null tag makes parseInt throw NumberFormatException.
                int tagvalue = Integer.parseInt((String) view.getTag());
                addPin(tagvalue);
            }
        }

        btn0.setOnClickListener(new NumberClick());
        btn1.setOnClickListener(new NumberClick());
        btn2.setOnClickListener(new NumberClick());
        btn3.setOnClickListener(new NumberClick());
        btn4.setOnClickListener(new NumberClick());
        btn5.setOnClickListener(new NumberClick());
        btn6.setOnClickListener(new NumberClick());
        btn7.setOnClickListener(new NumberClick());
        btn8.setOnClickListener(new NumberClick());
        btn9.setOnClickListener(new NumberClick());
    }


    private void addPin(int tagvalue) {
        String lastString = setpin.getText().toString();
        // Appends only while fewer than four digits are shown: "123" plus 4 gives "1234", and any
        // later digit is not added, nor submitted again.
        if (lastString.length() < 4) {
            lastString = lastString + tagvalue;
            setpin.setText(lastString);
            if (setpin.getText().toString().length() == 4) {
                // The half-second delay leaves the fourth digit visible before submitPin clears the
                // field or closes the screen. The no-argument Handler posts to the current (main)
                // thread's looper, so submitPin runs on the UI thread.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        submitPin();
                    }
                }, 500);
            }
        }
    }

    private void submitPin() {
        // Reads the field when the delayed task runs, not when it was scheduled.
        String lastString = setpin.getText().toString();
        if (isSignUp) {
            counterSubmit++;
            if (counterSubmit == 1) {
                // First entry: keep it and clear the field for the confirmation pass.
                tmpPin = lastString;
                setmsg.setText("Confirm Pin");
                setpin.setText("");
            } else {
                // Second entry: on a match the PIN is saved and sign-up is marked done. On a
                // mismatch counterSubmit returns to 0, so the next four digits count as a new
                // first entry.
                if (tmpPin.equalsIgnoreCase(lastString)) {
                    LANLARO_MyPrefrence.getInstance(cn).setSignUp(false);
                    LANLARO_MyPrefrence.getInstance(cn).setPin(lastString);
                    LANLARO_MyUtils.Toast(cn, "Pin Set");
                    finish();

                } else {
                    LANLARO_MyUtils.Toast(cn, "Password Not Match");
                    counterSubmit = 0;
                    setmsg.setText("Enter Password");
                    setpin.setText("");
                }
            }
        } else {
            // Unlock mode has no attempt limit: a wrong entry only shows a toast and clears the
            // field.
            tmpPin = LANLARO_MyPrefrence.getInstance(cn).getPin();
            if (tmpPin.equalsIgnoreCase(lastString)) {
                setResult(RESULT_OK);
                finish();
            } else {
                LANLARO_MyUtils.Toast(cn, "Wrong Password");
                setpin.setText("");
            }
        }
    }

    private void resize() {
        LANLARO_MyUtils.setsize(cn, btnc, 144, 66);
        LANLARO_MyUtils.setsize(cn, btnremove, 144, 66);

        LANLARO_MyUtils.setsize(cn, setpin, 692, 194);

        LANLARO_MyUtils.setsize(cn, btn0, 170, false);
        LANLARO_MyUtils.setsize(cn, btn1, 170, false);
        LANLARO_MyUtils.setsize(cn, btn2, 170, false);
        LANLARO_MyUtils.setsize(cn, btn3, 170, false);
        LANLARO_MyUtils.setsize(cn, btn4, 170, false);
        LANLARO_MyUtils.setsize(cn, btn5, 170, false);
        LANLARO_MyUtils.setsize(cn, btn6, 170, false);
        LANLARO_MyUtils.setsize(cn, btn7, 170, false);
        LANLARO_MyUtils.setsize(cn, btn8, 170, false);
        LANLARO_MyUtils.setsize(cn, btn9, 170, false);
    }

    private void init() {
        setmsg = (TextView) findViewById(R.id.setmsg);
        setpin = (TextView) findViewById(R.id.setpin);
        btnc = (TextView) findViewById(R.id.btnc);
        btnremove = (TextView) findViewById(R.id.btnremove);

        btn0 = (TextView) findViewById(R.id.btn0);
        btn1 = (TextView) findViewById(R.id.btn1);
        btn2 = (TextView) findViewById(R.id.btn2);
        btn3 = (TextView) findViewById(R.id.btn3);
        btn4 = (TextView) findViewById(R.id.btn4);
        btn5 = (TextView) findViewById(R.id.btn5);
        btn6 = (TextView) findViewById(R.id.btn6);
        btn7 = (TextView) findViewById(R.id.btn7);
        btn8 = (TextView) findViewById(R.id.btn8);
        btn9 = (TextView) findViewById(R.id.btn9);
    }

    @Override
    public void onBackPressed() {
        // If the interstitial has loaded, the listener closes this screen when the ad is
        // dismissed; otherwise back closes it at once.
        if (interstitialAd.isLoaded()) {
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    LANLARO_PinPage.this.finish();
                }
            });
            interstitialAd.show();
        } else {
            super.onBackPressed();
            finish();
        }
    }

    private void loadInterstitial() {
        // Loaded during onCreate, so onBackPressed always has a non-null interstitialAd to check.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.admob_fullscreen_pin_id));
        interstitialAd.loadAd(ConsentSDK.getAdRequest(this));
    }
}
