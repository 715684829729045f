/*
 * Supplies a list of VpnCountry items to a list widget, one row per country with its flag, name
 * and selection checkbox. Rows are recycled through a ViewHolder kept in each view's tag. Tapping
 * a row's select area first saves that country as the chosen server, then calls the listener
 * passed to setOnClickListener.
 */
package com.free.fast.vpn.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.free.fast.vpn.ApplicationClass;
import com.free.fast.vpn.R;
import com.free.fast.vpn.helpers.SharedPref;
import com.free.fast.vpn.models.VpnCountry;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class CountriesAdapter extends BaseAdapter {

    private List<VpnCountry> mList = new ArrayList<>();
    /**
     * The default listener does nothing, so a row tap can call onClick before any caller supplies
     * a listener.
     */
    public View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

        }
    };

    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public CountriesAdapter(List<VpnCountry> list) {
        // The adapter keeps the caller's list itself rather than a copy, so edits to that list
        // show once the widget refreshes.
        mList = list;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public VpnCountry getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int i) {
        return getItem(i).hashCode();
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        final VpnCountry item = getItem(position);
        ViewHolder holder;
        // A null view means no recycled row is available, so a new one is inflated and its holder
        // is stored in the tag. Otherwise the holder stored earlier is reused.
        if (view == null) {
            view = LayoutInflater.from(ApplicationClass.getContext()).inflate(R.layout.country_content, viewGroup, false);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // Picasso shows the loading drawable while it fetches the image and also when the load
        // fails.
        Picasso.get()
                .load(item.getImageUrl())
                .placeholder(R.drawable.loading_country)
                .error(R.drawable.loading_country)
                .into(holder.image);
        holder.checkbox.setChecked(item.isSelected());
        holder.tvName.setText(item.getName());
        // A new listener is attached on every bind so a tap refers to the item now shown, not the
        // one this recycled row held before.
        holder.btnSelectCountry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Saving before forwarding lets the outer listener read the new choice from
                // SharedPref.
                SharedPref.setServerCountry(item);
                onClickListener.onClick(view);
            }
        });
        return view;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.name)
        TextView tvName;
        @BindView(R.id.image)
        ImageView image;
        @BindView(R.id.checkbox)
        CheckBox checkbox;
        @BindView(R.id.btnSelectCountry)
        LinearLayout btnSelectCountry;

        private ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
