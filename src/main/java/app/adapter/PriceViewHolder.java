package app.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Caches the price list row's model, price, description and image views, stored as the row tag.
 */
class PriceViewHolder {
    TextView model, price, description;
    ImageView image;
}
