/*
 * Shows the caller's list of SparePart items as rows that hold only a brand name and a price, with
 * no image or click handling. The holder built when a row is first inflated is kept as its tag. It
 * is reused when the list view recycles that row, so each bind only resets the two texts.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import izm.yazilim.antoptik.R;
import izm.yazilim.antoptik.SplashScreen;
import model.SparePart;

import java.util.ArrayList;

public class SparePartAdapter extends BaseAdapter {

    Context context;
    ArrayList<SparePart> items;
    SparePartViewHolder holder;

    public SparePartAdapter(Context context, ArrayList<SparePart> items) {
        this.context = context;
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
                    R.layout.satir_layout_yedekparca, null);

            holder = new SparePartViewHolder();
            holder.brand = convertView.findViewById(R.id.txtMarkaAdi);
            holder.price = convertView.findViewById(R.id.txtFiyat);

            // Fonts are applied only on creation because recycled rows keep them.
            holder.brand.setTypeface(SplashScreen.openSansRegular);
            holder.price.setTypeface(SplashScreen.openSansRegular);


            convertView.setTag(holder);

        } else {
            // The cast relies on every recycled row having come from this adapter's own inflation,
            // which always sets this tag.
            holder = (SparePartViewHolder) convertView.getTag();
        }

        holder.brand.setText(this.items.get(position).getBrandName());
        holder.price.setText(this.items.get(position).getPrice());

        return convertView;
    }

}
