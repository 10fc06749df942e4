/*
 * Lets the user pick a server region and reports the outcome to the caller through the activity
 * result. RegionAdapter fills the list from the static ServerRegions.regions. The smart-servers
 * icon instead picks a random region, stores its lower-cased code in the "CountryCode" preference,
 * returns RESULT_OK and finishes. Back returns RESULT_CANCELED.
 */
package dorvirio.unlimited.proxymaster.superfastvpn.activity;

import android.app.Activity;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Locale;
import java.util.Random;

import adapters.RegionAdapter;
import regions.Region;
import servers.ServerRegions;

import dorvirio.unlimited.proxymaster.superfastvpn.R;
import dorvirio.unlimited.proxymaster.superfastvpn.ads.SafeClickListener;
import dorvirio.unlimited.proxymaster.superfastvpn.ads.service.BaseActivity;

public class ServersActivity extends BaseActivity {


    private ImageView smartServersIcon;
    private RecyclerView regionRecyclerView;
    private RegionAdapter regionAdapter;

    private void populateRegions() {
        regionAdapter.setRegions(ServerRegions.regions);
    }


    /**
     * nextInt(size) yields an index in [0, size), so with 5 regions it is 0 to 4; an empty region
     * list makes nextInt throw IllegalArgumentException.
     */
    private void selectRandomServer() {
        int randomIndex = new Random().nextInt(ServerRegions.regions.size());
        Region randomRegion = ServerRegions.regions.get(randomIndex);

        // Lower-casing with Locale.ROOT keeps the result the same whatever the device language,
        // e.g. "US" becomes "us".
        PreferenceManager.getDefaultSharedPreferences(this).edit().putString("CountryCode", randomRegion.getCode().toLowerCase(Locale.ROOT)).apply();
        setResult(Activity.RESULT_OK);
        finish();
    }

    @Override
    public void onBackPressed() {

        // The result is set before super.onBackPressed finishes the activity, so the caller sees a
        // cancellation.
        setResult(Activity.RESULT_CANCELED);
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_servers);

        smartServersIcon = findViewById(R.id.ivSmartServers);
        smartServersIcon.setOnClickListener(new SafeClickListener(1500L) {
            @Override
            public void onSafeClick(View v) {
                selectRandomServer();
            }
        });

        regionRecyclerView = findViewById(R.id.region_recycler_view);
        regionRecyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        regionRecyclerView.setLayoutManager(layoutManager);
        regionAdapter = new RegionAdapter(this, 0);
        regionRecyclerView.setAdapter(regionAdapter);

        // One span, with every position returning span size 1, puts one item per row, as a
        // vertical list would. This manager replaces the LinearLayoutManager set above, and
        // onSpanLookup runs for each position the grid asks about.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 1);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                regionAdapter.onSpanLookup(position);
                return 1;
            }
        });
        regionRecyclerView.setLayoutManager(gridLayoutManager);
        // Regions are handed to the adapter only after it is attached and the layout manager is
        // set.
        populateRegions();

    }

}
