/*
 * Caches a brand row's name and logo views, kept as the row's tag.
 */
package app.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class BrandViewHolder {
    TextView brand;
    ImageView image;
}
