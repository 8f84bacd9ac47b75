/*
 * Activity base with the popup ad dialog, the exit dialog, ad SDK start-up and a default ad
 * rotation. prefs is created in onCreate, so setDefaultAdsConfig and anything else that uses it
 * work only after super.onCreate. initAds starts the Google, Audience Network and Unity SDKs in
 * that order, then runs ConfigFetchTask on a background thread that ends with the task. The
 * rotation that setDefaultAdsConfig writes has the same keys that AdsManager.showAds reads.
 */
package app.ads.manager;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.RemoteException;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import c.d.b.a.e.a.f3;
import c.d.b.a.e.a.h2;
import c.d.b.a.e.a.md;
import c.d.b.a.e.a.q1;
import c.d.b.a.e.a.qd;
import c.d.b.a.e.a.r1;
import c.d.b.a.e.a.x2;

import com.bumptech.glide.Glide;
import com.facebook.ads.AudienceNetworkAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.dynamic.ObjectWrapper;
import com.almezo.livevideocall.Activity.MainActivity;
import com.almezo.livevideochat.R;
import com.unity3d.ads.UnityAds;

import cz.msebera.android.httpclient.client.HttpClient;
import cz.msebera.android.httpclient.impl.client.HttpClientBuilder;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BaseAdsActivity extends AppCompatActivity {

    /**
     * Null until onCreate runs.
     */
    public PrefsHelper prefs;

    /**
     * Built once per instance, in the constructor.
     */
    public HttpClient httpClient;

    public String responseBody;

    public BaseAdsActivity() {
        this.httpClient = HttpClientBuilder.create().build();
    }

    /**
     * Shows one popup ad in a dialog that back presses and outside taps cannot close. ad must be
     * non-null, because appName, description and redirect are read without a check.
     */
    public void showAdDialog(PopupAd ad) {

        // dialog
        Dialog dialog = new Dialog(this);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.ads_dialog);

        // app logo
        ImageView logo = dialog.findViewById(R.id.imgLogo);

        // app title
        TextView title = dialog.findViewById(R.id.txtTitle);

        // app description
        TextView description = dialog.findViewById(R.id.txtDescription);

        // no thanks button
        TextView noThanks = dialog.findViewById(R.id.btnNoThanks);

        // main layout
        RelativeLayout mainView = dialog.findViewById(R.id.mainView);

        // check thumb exist
        String thumb = "";

        // The icon is preferred and the ad image is the fallback; each is a file name appended to
        // the ad server's Ads path.
        if (ad != null && ad.icon != null && !ad.icon.equals("")){
            thumb = "http://adserver.example/Ads/" + ad.icon;
        } else if (ad != null && ad.adsImage != null && !ad.adsImage.equals("")){
            thumb = "http://adserver.example/Ads/" + ad.adsImage;
        }

        // load thumb
        Glide.with(this)
                .load(thumb)
                .into(logo);

        // title
        title.setText(ad.appName);

        // description
        description.setText(ad.description);

        // With redirect 1, No thanks is hidden and neither tap handler below dismisses, so the
        // dialog stays open after the store opens.
        if (ad.redirect == 1){
            noThanks.setVisibility(View.GONE);
        } else {
            noThanks.setVisibility(View.VISIBLE);
        }

        // set onclick listener
        mainView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The store opens first; the dialog closes afterwards only when redirect is 0.
                AppConstants.openPlayStore(BaseAdsActivity.this, ad.appId);
                if (ad.redirect == 0){
                    // dismiss dialog
                    dialog.dismiss();
                }
            }
        });

        //set onclick listener
        noThanks.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // For any redirect other than 0, a tap here leaves the dialog open.
                if (ad.redirect == 0){
                    // dismiss dialog
                    dialog.dismiss();
                }
            }
        });

        // show dialog
        dialog.show();
    }

    /**
     * A confirm dialog that cannot be cancelled: close finishes the home screen, if it is alive,
     * and then this activity, while Cancel only dismisses.
     */
    public void showExitDialog() {

        // dialog
        Dialog exitdialog = new Dialog(this);
        exitdialog.setCancelable(false);
        exitdialog.setCanceledOnTouchOutside(false);
        exitdialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        exitdialog.setContentView(R.layout.exit_app);

        //closeapp button
        TextView closeapp = exitdialog.findViewById(R.id.closeapp);

        //cancel button
        TextView btnCancel = exitdialog.findViewById(R.id.btnCancel);

        //Click listener on close app button
        closeapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // MainActivity clears instance in its onDestroy, so a home screen that is already
                // gone is skipped.
                if (MainActivity.instance != null) {
                    MainActivity.instance.finish();
                }

                //cancel the dialog
                exitdialog.dismiss();
                finish();
            }
        });

        //Click listener on cancel button
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //cancel the dialog
                exitdialog.dismiss();
            }
        });

        // show dialog
        exitdialog.show();
    }

    /**
     * A RemoteException during the Google start-up is logged inside the block and does not stop
     * the Audience Network, Unity or config steps that follow.
     */
    public void initAds() {
        // initialize google mobile ads
        r1 settings = r1.a();
        synchronized (settings.b_4) {
            if (!settings.d && !settings.e) {
                settings.d = true;
                try {
                    if (md.b == null) {
                        md.b = new md();
                    }
                    md.b.a(this, null);
                    settings.c(this);
                    settings.c_4.v1(new qd());
                    settings.c_4.a();
                    settings.c_4.J2(null, new ObjectWrapper<>(null));

                    // apply the request configuration if one was set
                    if (settings.f.a != -1 || settings.f.b != -1) {
                        RequestConfiguration configuration = settings.f;
                        try {
                            settings.c_4.Z3(new h2(configuration));
                        } catch (RemoteException exception) {
                            b.b.k.k.i.u4("Unable to set request configuration parcel.", exception);
                        }
                    }
                    f3.a(this);
                    x2<Boolean> flag = f3.c3;
                    if (!c.d.b.a.e.a.b_2.d.c.a(flag).booleanValue() && !settings.b().endsWith("0")) {
                        b.b.k.k.i.n4("Google Mobile Ads SDK initialization functionality unavailable for this session. Ad requests can be made at any time.");
                        settings.g = new q1(settings);
                    }
                } catch (RemoteException exception) {
                    b.b.k.k.i.J4("MobileAdsSettingManager initialization failed", exception);
                }
            }
        }

        // initialize facebook audience network
        AudienceNetworkAds.initialize(this);

        // initialize unity ads
        UnityAds.initialize(getApplicationContext(), AppConstants.unityGameId, false);

        // fetch the remote config
        ConfigFetchTask task = new ConfigFetchTask(this);

        // start get background thread, which ends once the task is done
        ExecutorService executor = Executors.newSingleThreadExecutor();
        // The executor has one thread for the one task; shutdown refuses new work but lets the
        // task finish, and then the thread ends.
        executor.execute(task);
        executor.shutdown();
    }

    /**
     * A one-entry Google rotation. With total 1, showAds gets count 1, reads "g" and stores 0
     * again, so every call shows a Google interstitial.
     */
    public void setDefaultAdsConfig() {
        prefs.setString("mAdsType", "g");
        prefs.setInt("AdsPosition", 0);
        prefs.setInt("AdsTotalPosition", 1);
    }

    /**
     * prefs exists only after this, so subclasses must call super.onCreate before touching it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // prefs
        prefs = new PrefsHelper(BaseAdsActivity.this);
    }
}
