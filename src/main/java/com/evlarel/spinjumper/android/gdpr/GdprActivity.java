/*
 * Acts as the consent screen shown before the game. It creates a GDPRManager, passing the optional
 * resetStatus intent extra, and starts the check at once. The manager answers through three
 * callbacks. onGdprOk launches AndroidLauncher and finishes this activity. onGdprNotOk shows the
 * minimum-consent panel with manage-options and buy buttons. onGdprInternetError shows the retry
 * panel. The buttons and the back key restart the check, and two flags track which panel is up so
 * back knows whether to reset consent.
 */
package com.evlarel.spinjumper.android.gdpr;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.evlarel.spinjumper.R;
import com.evlarel.spinjumper.android.AndroidLauncher;

public class GdprActivity extends AppCompatActivity {

    private GDPRManager gdprManager;
    private View gdprNoInternetContainer;
    private View gdprMinimumConsentContainer;
    private Button gdprManageOptionsBtn;
    private Button gdprBuyBtn;
    private Button gdprRetryBtn;
    private ImageView gdprBgImage;
    private TextView gdprMinimumConsentTextView;
    private TextView gdprNoInternetTextView;
    /**
     * Back does nothing while a check is running; it is enabled once a result panel is shown.
     */
    private boolean enableBackBtn = false;
    /**
     * Set once consent proved insufficient, so a back press resets consent before checking again.
     */
    private boolean gdprNotOk = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        setContentView(R.layout.gdprlayout);

        gdprBgImage                   = findViewById(R.id.gdpr_bg_image);
        gdprMinimumConsentTextView    = findViewById(R.id.gdpr_minimum_consent_text);
        gdprMinimumConsentContainer   = findViewById(R.id.gdpr_minimum_consent_container);
        gdprManageOptionsBtn          = findViewById(R.id.gdpr_minimum_consent_manage_options_btn);
        gdprBuyBtn                    = findViewById(R.id.gdpr_minimum_consent_purchase_btn);
        gdprNoInternetTextView        = findViewById(R.id.gdpr_no_internet_text);
        gdprNoInternetContainer       = findViewById(R.id.gdpr_no_internet_container);
        gdprRetryBtn                  = findViewById(R.id.gdpr_retry_btn);

        // Defaults to false when the launching intent carries no extra.
        boolean resetStatus = false;

        if(getIntent() != null){
            resetStatus = getIntent().getBooleanExtra("resetStatus", false);
        }

        gdprManager = new GDPRManager(this, resetStatus);

        showDialog();

        gdprManageOptionsBtn.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Hides both panels, then resets consent and starts again so the consent
                        // form is asked for anew.
                        showPlaceholder();
                        showDialog(true);
                    }
                }
        );

        gdprRetryBtn.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Retries without resetting consent, which suits the case where the
                        // network failed.
                        showPlaceholder();
                        showDialog();
                    }
                }
        );

        gdprBuyBtn.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        gdprManager.buy();
                    }
                }
        );

    }

    private void showPlaceholder(){
        gdprBgImage.setVisibility(View.VISIBLE);
        gdprMinimumConsentContainer.setVisibility(View.GONE);
        gdprNoInternetContainer.setVisibility(View.GONE);
    }

    private void showDialog(){
        showDialog(false);
    }

    private void showDialog(boolean resetConsent){
        // Both flags are cleared so back is ignored until the restarted check reports a result.
        enableBackBtn = false;
        gdprNotOk     = false;

        if (resetConsent)
        {
            gdprManager.reset();
        }

        gdprManager.start();
    }

    public void onGdprOk()
    {
        // Once finish() has run, a later call does not start a second game activity.
        if(!isFinishing()) {
            Log.d("Debug", "onGdprOk -> start game");
            Intent intent = new Intent(GdprActivity.this,
                    AndroidLauncher.class);
            startActivity(intent);
            finish();
        }
        else
        {
            Log.d("Debug", "onGdprOk -> finishing");
        }
    }

    public void onGdprNotOk(){
        gdprBgImage.setVisibility(View.GONE);
        gdprMinimumConsentContainer.setVisibility(View.VISIBLE);
        // Html.fromHtml renders the markup inside the string resource.
        gdprMinimumConsentTextView.setText(Html.fromHtml(getString(R.string.gdpr_minimum_consent)));
        gdprNotOk     = true;
        enableBackBtn = true;
    }

    public void onGdprInternetError(){
        gdprBgImage.setVisibility(View.GONE);
        // gdprNotOk stays false here, because showDialog cleared it, so back from this panel
        // retries without resetting consent.
        gdprNoInternetContainer.setVisibility(View.VISIBLE);
        gdprNoInternetTextView.setText(Html.fromHtml(getString(R.string.gdpr_internet_error)));
        enableBackBtn = true;
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is never called, so back never closes this screen; it only restarts
        // the check once a result panel is up.
        if(enableBackBtn) {
            showPlaceholder();
            showDialog(gdprNotOk);
        }
    }
}
