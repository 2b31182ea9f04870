/*
 * Places an adaptive AdMob banner into the activity's ad container and controls its visibility,
 * vertical position and lifetime. The banner is built in the constructor, and only when the stored
 * ads setting allows it. All view changes go through a main-thread handler, so show, hide, setPosY
 * and dispose can be called from the game thread. The banner's height is derived from the adaptive
 * size, which depends on the screen width. That height is reported as zero whenever ads are
 * inactive.
 */
package com.evlarel.spinjumper.android.handlers;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.evlarel.spinjumper.APISettings;
import com.evlarel.spinjumper.Configuration;
import com.evlarel.spinjumper.Game;
import com.evlarel.spinjumper.R;
import com.evlarel.spinjumper.handlers.AdmobInterface;

public class Admob implements AdmobInterface
{

    private AdView adView;
    private Game game;
    /**
     * Records the visibility most recently applied by show or hide. It is changed only inside the
     * posted runnables.
     */
    private boolean showing = false;
    private RelativeLayout container;
    private Activity activity;
    private AdRequest adRequest;
    /**
     * A no-argument Handler binds to the looper of the thread that constructs this object, so
     * every view change below runs on that thread.
     */
    private Handler mainHandler = new Handler();
    /**
     * Set by the banner's load listener: true after a successful load, false after a failed one.
     */
    private boolean adAvailable = false;
    private AdSize adaptiveAdSize;

    public Admob(Game game, Activity activity)
    {
        super();
        this.activity = activity;
        this.game = game;
        SharedPreferences prefs = activity.getSharedPreferences("SETTINGS", Context.MODE_PRIVATE);
        // The banner is only built when the stored ads flag differs from Game.adsValue. Otherwise
        // adView stays null, and show, hide and dispose do nothing.
        if (prefs.getInt(Game.adsKey, 0) != Game.adsValue)
        {
            setupAd();
        }
    }

    public void init()
    {
    }

    public void show()
    {
        // The check runs before anything is posted, so while ads are inactive no visibility change
        // is queued at all.
        if (!game.isAdActive())
        {
            return;
        }
        mainHandler.post(new Runnable()
        {
            public void run()
            {
                // The showing flag makes repeated show calls apply the VISIBLE change only once.
                if (adView != null && !showing)
                {
                    showing = true;
                    adView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    public void hide()
    {
        mainHandler.post(new Runnable()
        {
            public void run()
            {
                if (adView != null)
                {
                    showing = false;
                    adView.setVisibility(View.GONE);
                }
            }
        });
    }

    public boolean isShowing()
    {
        return showing;
    }

    private void setupAd()
    {
        // If the layout has no container with this id, no AdView is created. The adaptive size is
        // still computed on the next line.
        container = activity.findViewById(R.id.adcontainer);
        initAdaptiveBannerAdSize();
        if (container != null)
        {
            AdRequest.Builder builder = new AdRequest.Builder();
            adRequest = builder.build();
            adView = new AdView(activity);
            adView.setBackgroundColor(activity.getResources().getColor(android.R.color.transparent));

            container.addView(adView);

            if (adView != null)
            {
                adView.setAdListener(new AdListener()
                {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError)
                    {
                        adAvailable = false;
                    }

                    @Override
                    public void onAdLoaded()
                    {
                        adAvailable = true;
                    }
                });
                adView.setAdUnitId(APISettings.ANDROID_ADMOB_BANNER_UNIT_ID);
                // The unit id and size are set before loadAd, because the request uses both.
                adView.setAdSize(adaptiveAdSize);
                adView.loadAd(adRequest);
            }
        }

    }

    private void initAdaptiveBannerAdSize()
    {
        DisplayMetrics displayMetrics = activity.getResources().getDisplayMetrics();
        float adWidthPixels = displayMetrics.widthPixels;
        float density = displayMetrics.density;

        // AdMob sizes are given in density-independent units. For example, 1080 pixels at density
        // 2.625 gives a width of 411.
        int adWidth = (int) (adWidthPixels / density);

        // This gets an adaptive banner with the certain current screen
        // orientation.
        adaptiveAdSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, adWidth);
    }

    public int getBannerHeight()
    {
        // Returns zero before a size exists, or while ads are inactive, so layouts then reserve no
        // space for the banner.
        if (adaptiveAdSize == null || !game.isAdActive())
        {
            return 0;
        }
        else
        {
            return adaptiveAdSize.getHeightInPixels(activity);
        }
    }

    public int getScaledBannerHeight()
    {
        // The factor is 1.0, so this always equals getBannerHeight.
        return (int) (getBannerHeight() * 1.0F);
    }

    public void dispose()
    {
        mainHandler.post(new Runnable()
        {
            public void run()
            {
                if (adView != null)
                {
                    showing = false;
                    // The AdView reference is kept after destroy, so later hide calls still reach
                    // it through the null check.
                    adView.destroy();
                }
            }
        });
    }

    public void setPosY(final int y)
    {
        mainHandler.post(new Runnable()
        {
            public void run()
            {
                if (container != null)
                {
                    // Top padding in pixels pushes the banner down inside its container. For
                    // example, y = 200 places it 200 pixels from the container's top.
                    container.setPadding(0, y, 0, 0);
                }
            }
        });
    }

    public boolean isAdAvailable()
    {
        return this.adAvailable;
    }

    @Override
    public float getScreenHeight()
    {
        return Configuration.SCREEN_HEIGHT;
    }
}
