/*
 * Caches a search row's four text views and its clickable llArama container.
 */
package app.adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

class SearchViewHolder {
    TextView brand, description, model, price;
    LinearLayout container;
}
