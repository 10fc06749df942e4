/*
 * Fills a RecyclerView with server regions and turns a tap on a row into a saved choice.
 * setRegions swaps the backing list and redraws; onBindViewHolder derives the flag drawable name,
 * the shown country name and the saved preference from one lowercased code. Because a tap finishes
 * the hosting activity, a caller that wants the choice opens that screen for a result.
 */
package adapters;

import android.app.Activity;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import regions.Region;

import dorvirio.unlimited.proxymaster.superfastvpn.R;
import dorvirio.unlimited.proxymaster.superfastvpn.ads.service.BaseActivity;
import dorvirio.unlimited.proxymaster.superfastvpn.ads.service.BaseRecyclerAdapter;

/**
 * One row a region. A tap stores its code lowercase as "CountryCode" and finishes with RESULT_OK.
 */
public class RegionAdapter extends BaseRecyclerAdapter<Region> {

    /**
     * Starts empty, so getItemCount is 0 until setRegions runs; setRegions keeps the given list
     * itself, not a copy.
     */
    private List<Region> regions = new ArrayList<>();

    public RegionAdapter(BaseActivity activity, int type) {
        super(activity, type);
    }

    public void setRegions(List<Region> regions) {
        this.regions = regions;
        notifyDataSetChanged();
    }

    public int onSpanLookup(int position) {
        return 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(activity).inflate(R.layout.region_item, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        String code = regions.get(position).getCode().toLowerCase(Locale.ROOT);
        ImageView flag = holder.itemView.findViewById(R.id.region_flag);
        // getIdentifier finds the flag by name at runtime and returns 0 when no drawable matches;
        // e.g. code "gb" needs a drawable named gb.
        flag.setImageResource(activity.getResources().getIdentifier("drawable/" + code, null, activity.getPackageName()));
        TextView name = holder.itemView.findViewById(R.id.region_name);
        // A Locale with only a country part gives that country's name in the device language; e.g.
        // "de" shows Germany on an English device.
        name.setText(new Locale("", code).getDisplayCountry());
        holder.itemView.setOnClickListener(v -> {
            PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("CountryCode", code).apply();
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        });
    }

    @Override
    public int getItemCount() {
        return regions.size();
    }
}
