/*
 * Feeds a list view with one row per entry in the static SplashScreen.brands list, showing each
 * brand's name and logo, and opens MarkaDetay when a row is tapped. On first inflation it builds a
 * holder and stores it as the view's tag. Recycled rows fetch that holder back, so only the text,
 * image and click target are rebound.
 */
package app.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import izm.yazilim.antoptik.MarkaDetay;
import com.bumptech.glide.Glide;

import izm.yazilim.antoptik.R;
import izm.yazilim.antoptik.SplashScreen;

public class BrandAdapter extends BaseAdapter {

    Context context;
    BrandViewHolder holder;

    public BrandAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        // The count is read live from the shared list, and getView indexes the same list, so the
        // list must not shrink between the two calls.
        return SplashScreen.brands.size();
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
                    R.layout.satir_layout_markalar, null);

            holder = new BrandViewHolder();
            holder.brand = convertView.findViewById(R.id.txtMarkaAdi);
            holder.image = convertView.findViewById(R.id.imgMarkaGorseli);

            // Set only when the row is created, because a recycled row keeps its typeface.
            holder.brand.setTypeface(SplashScreen.openSansExtraBold);

            convertView.setTag(holder);

        } else {
            holder = (BrandViewHolder) convertView.getTag();
        }

        holder.brand.setText(SplashScreen.brands.get(position).getName());
        // load the brand logo into the row
        Glide.with(this.context).load(SplashScreen.brands.get(position).getImageUrl()).into(holder.image);

        // Rebound on every call so that a recycled row opens the position it now shows, with the
        // fixed extras markaId -1 and hangi 1.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent goToMarkaDetay = new Intent(context, MarkaDetay.class);
                goToMarkaDetay.putExtra("position", position);
                goToMarkaDetay.putExtra("markaId", -1);
                goToMarkaDetay.putExtra("hangi", 1);

                context.startActivity(goToMarkaDetay);
            }
        });
        return convertView;
    }

}
