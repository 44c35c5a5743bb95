/*
 * Lists SearchItem results, with each row showing brand, item name, price and description. Tapping
 * a result that has no item name launches MarkaDetay. That launch forwards the search text given
 * to the constructor, together with the tapped item's id and brand name. Rows use the same
 * holder-in-tag recycling as the other adapters, and the click listener is rebound on each call so
 * it captures the current position.
 */
package app.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import izm.yazilim.antoptik.MarkaDetay;
import izm.yazilim.antoptik.R;
import izm.yazilim.antoptik.SplashScreen;
import model.SearchItem;

import java.util.ArrayList;

public class SearchAdapter extends BaseAdapter {

    Context context;
    ArrayList<SearchItem> items;
    SearchViewHolder holder;
    /**
     * Read only when a brand result is tapped, and passed on as the aranacak extra.
     */
    String query;

    public SearchAdapter(Context context, ArrayList<SearchItem> items,String query) {
        this.context = context;
        this.items = items;
        this.query=query;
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
    public View getView(final int position, View convertView, ViewGroup parent) {

        if (convertView == null) {

            LayoutInflater layoutInflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = layoutInflater.inflate(
                    R.layout.satir_layout_arama, null);

            holder = new SearchViewHolder();
            holder.brand = convertView.findViewById(R.id.txtMarkaAdi);
            holder.model = convertView.findViewById(R.id.txtModelYedekParcaAdi);
            holder.description = convertView.findViewById(R.id.txtModelAciklama);
            holder.price = convertView.findViewById(R.id.txtFiyat);
            holder.container = convertView.findViewById(R.id.llArama);

            holder.brand.setTypeface(SplashScreen.openSansRegular);
            holder.model.setTypeface(SplashScreen.openSansRegular);
            holder.price.setTypeface(SplashScreen.openSansRegular);
            holder.description.setTypeface(SplashScreen.openSansRegular);

            convertView.setTag(holder);

        } else {
            holder = (SearchViewHolder) convertView.getTag();
        }

        holder.brand.setText(items.get(position).getBrandName());
        holder.model.setText(items.get(position).getItemName());
        holder.price.setText(items.get(position).getPrice());
        holder.description.setText(items.get(position).getDescription());

        // Set on the llArama container on every bind. The handler looks up the item-name TextView
        // under the tapped view, so that TextView must sit inside the container. Only a row whose
        // item name text is empty launches MarkaDetay; a result whose item name is filled does
        // nothing when tapped.
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                //marka yonlendir
                if (((TextView) view.findViewById(R.id.txtModelYedekParcaAdi)).getText().toString().equals("")) {

                    // The extras carry the row position, the item's id as markaId, hangi 0, the
                    // stored query as aranacak and the brand name as markaAdi.
                    Intent goToMarkaDetay = new Intent(context, MarkaDetay.class);
                    goToMarkaDetay.putExtra("position", position);
                    goToMarkaDetay.putExtra("markaId",items.get(position).getId());
                    goToMarkaDetay.putExtra("hangi", 0);
                    goToMarkaDetay.putExtra("aranacak",query);
                    goToMarkaDetay.putExtra("markaAdi",items.get(position).getBrandName());
                    context.startActivity(goToMarkaDetay);

                }

            }
        });
        return convertView;
    }

}
