/*
 * Shows a four-column staggered grid of apps read from AppPreferences, and opens an app's link
 * when its row is tapped. Back leaves at once when the launching intent's "act" extra is
 * "startscreen". Otherwise back opens a share dialog, and declining to share leads to a
 * developer-page dialog whose "no" finishes the activity. Each link is first opened with a plain
 * ACTION_VIEW and, if no activity takes it, through a chooser.
 */
package tellerex.sesfory.oureyes.activity;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.lens.ui.adapter.AppListAdapter;
import tellerex.sesfory.oureyes.Model.AppModel;
import tellerex.sesfory.oureyes.R;
import tellerex.sesfory.oureyes.common.AppPreferences;
import tellerex.sesfory.oureyes.common.RecyclerTapListener;

import java.util.ArrayList;

public class MoreAppActivity extends AppCompatActivity {

    /**
     * Replaced in onCreate by the "act" extra, which is null when the extra is absent;
     * "startscreen".equalsIgnoreCase(null) is false, so that case gets the share dialog.
     */
    String launchSource="";
    private RecyclerView recyclerView;


    /**
     * Uses four columns laid out vertically, and the adapter gets the list that onCreate read from
     * AppPreferences.
     */
    public void setupRecycler() {
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL);
        this.recyclerView.setLayoutManager(staggeredGridLayoutManager);
        this.recyclerView.setAdapter(new AppListAdapter(this, this.apps));
    }

    /**
     * "Yes" opens developerUrl and only closes the dialog, while "no" closes it and finishes the
     * activity, which is the way out after declining to share. Outside taps and the back key do
     * not close it.
     */
    public void showDeveloperDialog() {

        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.more);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        Button bOk = (Button) dialog.findViewById(R.id.yesbutton);
        Button no = (Button) dialog.findViewById(R.id.nobutton);
        bOk.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse(developerUrl));
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Intent intent = new Intent(Intent.ACTION_VIEW,  Uri.parse(developerUrl));
                    startActivity(Intent.createChooser(intent, null));
                }

                dialog.cancel();
            }

        });
        no.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.cancel();
                finish();
            }
        });

        dialog.show();
    }


    /**
     * Replaced in onCreate by the stored list, which may be null.
     */
    private ArrayList<AppModel> apps = new ArrayList<>();
    private AppPreferences appListLoader;
    private String selectedAppUrl = "";
    private String developerUrl = "https://play.google.com/store/apps/developer?id=Example+Studio";




    @Override
    public void onBackPressed() {

        // A launch from the start screen skips both dialogs and uses the default back behaviour.
        if ("startscreen".equalsIgnoreCase(launchSource)) {
            super.onBackPressed();
        } else {
            final Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.share);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            Button shareyes = (Button) dialog.findViewById(R.id.shareyes);
            Button shareno = (Button) dialog.findViewById(R.id.shareno);
            shareyes.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {

                    Intent share = new Intent();
                    share.setAction(Intent.ACTION_SEND);
                    StringBuilder stringBuilder = new StringBuilder();

                    stringBuilder.append("Change your Eyelense using this app");
                    stringBuilder.append("\n\n");
                    // The shared text is a fixed message, a blank line and a store link built from
                    // this app's package name.
                    stringBuilder.append("http://play.google.com/store/apps/details?id=");
                    stringBuilder.append(getPackageName());

                    share.putExtra(Intent.EXTRA_TEXT,stringBuilder.toString());


                    share.setType("text/plain");
                    startActivity(Intent.createChooser(share, "share"));
                    dialog.cancel();
                }

            });
            shareno.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Declining to share opens the developer dialog instead of leaving.
                    showDeveloperDialog();
                    dialog.cancel();
                }
            });

            dialog.show();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_app);

        this.recyclerView = (RecyclerView) findViewById(R.id.moreapprecycle);
        this.appListLoader =  new AppPreferences(this);
        launchSource=getIntent().getStringExtra("act");
        this.apps = this.appListLoader.getAppList();

        // The adapter is set only when there are apps to show; none are stored until the splash
        // has loaded them.
        if(this.apps != null && this.apps.size()!=0){
            setupRecycler();
        }

        // The tap listener is added even when no adapter was set, and it turns each tapped
        // position into a link.
        this.recyclerView.addOnItemTouchListener(new RecyclerTapListener(this, new RecyclerTapListener.ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                // The position indexes apps directly, so it must match the order in which the
                // adapter shows the list.
                selectedAppUrl = apps.get(position).getApplink();

                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse(selectedAppUrl));
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Intent intent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse(selectedAppUrl));
                    startActivity(Intent.createChooser(intent, null));
                }
            }
        }));

    }


}
