/*
 * Shows the caller's list of Model items as rows of name, price, description and image, with no
 * click handling. A row is inflated once and its fonts are set then. The holder is kept as the
 * view's tag and fetched back when the list view passes in a recycled row, so later binds only set
 * text and load the image.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import izm.yazilim.antoptik.R;
import izm.yazilim.antoptik.SplashScreen;
import model.Model;

import java.util.ArrayList;

public class PriceListAdapter extends BaseAdapter {

    Context context;
    ArrayList<Model> items;
    /**
     * Overwritten on every bind, so it points only at the holder of the row bound last.
     */
    PriceViewHolder holder;

    public PriceListAdapter(Context context, ArrayList<Model> items) {
        this.context = context;
        // The list is kept by reference, not copied, so each getCount and getView call sees what
        // the caller's list holds at that moment.
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {

            LayoutInflater layoutInflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = layoutInflater.inflate(
                    R.layout.satir_layout_fiyatlistesi, null);

            holder = new PriceViewHolder();
            holder.model = convertView.findViewById(R.id.txtModelAdi);
            holder.price = convertView.findViewById(R.id.txtFiyat);
            holder.description = convertView.findViewById(R.id.txtModelAciklama);
            holder.image = convertView.findViewById(R.id.imgGorsel);

            // Fonts are applied only at creation because recycled rows keep them.
            holder.model.setTypeface(SplashScreen.openSansRegular);
            holder.price.setTypeface(SplashScreen.openSansRegular);
            holder.description.setTypeface(SplashScreen.openSansRegular);

            convertView.setTag(holder);

        } else {
            holder = (PriceViewHolder) convertView.getTag();
        }

        holder.model.setText(this.items.get(position).getName());
        holder.price.setText(this.items.get(position).getPrice());
        holder.description.setText(this.items.get(position).getDescription());

        // load the model image into the row
        Glide.with(context).load(this.items.get(position).getImageUrl()).into(holder.image);

        return convertView;
    }

}
