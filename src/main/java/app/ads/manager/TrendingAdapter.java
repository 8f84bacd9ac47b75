/*
 * Binds each TrendingApp to an inflated trending_item tile, with the app name as text and the icon
 * loaded by Glide. items starts empty, so a caller fills or replaces it and notifies the adapter
 * before rows appear.
 */
package app.ads.manager;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.almezo.livevideochat.R;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

// grid of the config's trending apps: a tile per app with its icon and name, a tap opens its store page
public class TrendingAdapter extends RecyclerView.Adapter<TrendingAdapter.TrendingViewHolder> {

    public final Activity activity;
    /**
     * getItemCount reads its size on every call, so it must never be set to null.
     */
    public List<TrendingApp> items = new ArrayList<>();

    public TrendingAdapter(Activity activity) {
        this.activity = activity;
    }

    public static class TrendingViewHolder extends RecyclerView.ViewHolder {

        public ImageView icon;
        public TextView name;

        public TrendingViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.imgIcon);
            name = itemView.findViewById(R.id.txtName);
        }
    }

    @Override
    public TrendingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.trending_item, parent, false);
        return new TrendingViewHolder(view);
    }

    @Override
    public void onBindViewHolder(TrendingViewHolder holder, int position) {
        // Captured for each bind, so a recycled tile's click listener opens the app the tile shows
        // now, not an earlier one.
        final TrendingApp app = items.get(position);
        holder.name.setText(app.appName);
        // The icon is a bare file name appended to the ad server's Ads path, just as in the popup
        // ad dialog.
        Glide.with(activity).load("http://adserver.example/Ads/" + app.icon).into(holder.icon);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppConstants.openPlayStore(activity, app.appId);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
