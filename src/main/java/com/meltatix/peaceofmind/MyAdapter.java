/*
 * Shows a list of List_Item entries in a RecyclerView, using one list_item row per entry with four
 * text fields. Each bind gives the row a random translucent background and an animation. The
 * adapter also keeps a map from position to ViewHolder, which onBindViewHolder fills and
 * getViewByPosition reads.
 */
package com.meltatix.peaceofmind;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;
import java.util.List;
import java.util.Random;

public class MyAdapter extends RecyclerView.Adapter<MyAdapter.ViewHolder> {

    private Context context;
    /**
     * Keyed by adapter position. Because of the containsKey check in onBindViewHolder, the holder
     * stored for a position is never replaced.
     */
    HashMap<Integer,ViewHolder> holderlist;
    private List<List_Item> listItems;

    public MyAdapter(List<List_Item> listItems,Context context) {
        this.listItems = listItems;
        this.context = context;
        holderlist = new HashMap<>();
    }

    public void animate(RecyclerView.ViewHolder v){
        // The animation resource is loaded on every bind and attached to the item view instead of
        // being started directly.
        Animation animation = AnimationUtils.loadAnimation(context,R.anim.anticipate_overshoot_interpolator);
        v.itemView.setAnimation(animation);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; parent is still passed
        // so the row gets its layout params.
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item, parent, false);

        return new ViewHolder(v);
    }
    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {

        // remember the first holder bound to each position, see getViewByPosition
        if(!holderlist.containsKey(position)) {
            holderlist.put(position, holder);
        }

        List_Item listItem = listItems.get(position) ;

        holder.tvch_id.setText(listItem.getCh_id());
        holder.tvch_name.setText(listItem.getCh_name());
        holder.tvch_url.setText(listItem.getCh_URL());
        holder.tvch_icon.setText(listItem.getCh_icon());

        // nextInt(221) gives 0 to 220 per channel, so the brightest values are never used, and
        // alpha 220 of 255 keeps the colour slightly translucent. A new colour is drawn on every
        // bind, so a row scrolled back into view changes colour.
        Random random = new Random();
        int red = random.nextInt(221);
        int green = random.nextInt(221);
        int blue = random.nextInt(221);

        holder.linearLayout.setBackgroundColor(Color.argb(220,red,green,blue));
        animate(holder);
    }

    @Override
    public int getItemCount() {
        return listItems.size();
    }

    /**
     * Returns null for a position that has not been bound yet.
     */
    public ViewHolder getViewByPosition(int position) {return holderlist.get(position);}

    /**
     * The five views are looked up once in the constructor, so each later bind only sets their
     * contents.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView tvch_id;
        public TextView tvch_name;
        public TextView tvch_url;
        public TextView tvch_icon;
        public LinearLayout linearLayout;

        public ViewHolder(View itemView) {
            super(itemView);

            tvch_id = itemView.findViewById(R.id.ch_id);
            tvch_name = itemView.findViewById(R.id.ch_name);
            tvch_url = itemView.findViewById(R.id.ch_url);
            tvch_icon = itemView.findViewById(R.id.icon_url);
            linearLayout = itemView.findViewById(R.id.linearLayout);

        }

    }
}
