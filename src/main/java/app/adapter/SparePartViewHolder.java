/*
 * Caches a spare-part row's brand and price text views.
 */
package app.adapter;

import android.widget.TextView;

class SparePartViewHolder {
    TextView brand, price;
}
