/*
 * Downloads every spare part from the YedekParcalar SOAP operation and, in the background, builds
 * the part list plus a list of distinct categories, both in reply order. On the UI thread it shows
 * the parts of the first category in the ListView and puts that category's name in the title view.
 * partList, categories and filteredParts are static, so they outlive the task and can be read by
 * other code. YedekParca.pageIndex is reset to 0 at the same time.
 */
package app.task;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import app.adapter.SparePartAdapter;
import model.SparePart;
import model.SparePartCategory;
import izm.yazilim.antoptik.SplashScreen;
import izm.yazilim.antoptik.YedekParca;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

public class SparePartsTask extends AsyncTask<Void, Object, ArrayList> {
    private Context context;
    /**
     * This field is static and is replaced on each successful parse. A failed call leaves the
     * previous list in place.
     */
    public static ArrayList<SparePart> partList;
    SparePart part;
    SparePartAdapter adapter;
    ListView listView;
    public static ArrayList<SparePartCategory> categories;
    ArrayList<Integer> categoryIds;
    SparePartCategory category;
    public static ArrayList<SparePart> filteredParts;
    TextView titleView;

    public SparePartsTask(Context context, ListView listView, TextView textView) {
        this.context = context;
        this.listView = listView;
        this.titleView = textView;
    }

    @Override
    protected ArrayList doInBackground(Void... params) {
        SoapObject soapObject = new SoapObject(SplashScreen.baseUrl, "YedekParcalar");
        SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER12);
        soapEnvelope.dotNet = true;
        soapEnvelope.setOutputSoapObject(soapObject);

        HttpTransportSE transportSE = new HttpTransportSE(SplashScreen.serviceUrl);
        transportSE.debug = true;

        try {
            transportSE.call(SplashScreen.baseUrl + "YedekParcalar", soapEnvelope);
        } catch (XmlPullParserException | IOException e) {
            e.printStackTrace();
            // Because partList is static, this returns the list from an earlier run, or null if
            // none has loaded yet.
            return partList;
        }

        SoapPrimitive response = null;
        try {
            response = (SoapPrimitive)soapEnvelope.getResponse();
        }catch (Exception e)
        {
            return null;
        }

        try {
            JSONArray jsonArray = new JSONArray(response.toString());
            int length = jsonArray.length();
            // All three lists are recreated together only after the reply parses as a JSON array,
            // so a non-null partList from this run comes with a non-null categories list.
            partList = new ArrayList<>(length);
            categories = new ArrayList<>();
            categoryIds = new ArrayList<>();

            for(int i = 0; i<length; i++) {
                part = new SparePart();
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                part.setCategoryId(jsonObject.getInt("YPKId"));
                part.setCategoryName(jsonObject.getString("YPKAdi"));
                part.setPrice(jsonObject.getString("YPFiyat"));
                part.setBrandName(jsonObject.getString("YPMarkaAdi"));
                partList.add(part);

                // collect each category only once
                if(i==0)
                {
                    category = new SparePartCategory();
                    category.setId(jsonObject.getInt("YPKId"));
                    category.setName(jsonObject.getString("YPKAdi"));
                    categories.add(category);
                    categoryIds.add(jsonObject.getInt("YPKId"));
                }
                else {
                    // Once a category has been added, contains returns true, so each id is added
                    // at most once however often this loop repeats. For example, ids 5, 5, 7, 5
                    // give categories 5 and 7, in that order.
                    for(int j = 0; j<categories.size();j++)
                    {
                        if(!categoryIds.contains(jsonObject.getInt("YPKId")))
                        {
                            category = new SparePartCategory();
                            category.setId(jsonObject.getInt("YPKId"));
                            category.setName(jsonObject.getString("YPKAdi"));
                            categories.add(category);
                            categoryIds.add(jsonObject.getInt("YPKId"));
                        }
                    }
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return partList;
    }

    @Override
    protected void onPostExecute(ArrayList results) {
        // Both a part list and at least one category are needed; otherwise only the toast is
        // shown.
        if(partList != null && !categories.isEmpty())
        {
            // parts of the first category, up to the first part of another one
            filteredParts = new ArrayList<>();
            // The loop stops at the first part whose category differs from the first category, so
            // only the leading run is counted. For example, ids 5, 5, 7, 5 give two parts, not
            // three.
            for (int i = 0; i< partList.size() && partList.get(i).getCategoryId() == categories.get(0).getId(); i++)
            {
                filteredParts.add(partList.get(i));
            }
            // The page index goes back to the first category, matching the title set on the next
            // line.
            YedekParca.pageIndex = 0;
            titleView.setText(categories.get(0).getName());
            if(filteredParts!=null)
            {
                adapter = new SparePartAdapter(context,filteredParts);
                listView.setAdapter(adapter);
            }
            else {
                listView.setAdapter(null);
                Toast.makeText(context,"Ürün bulunamadı",Toast.LENGTH_SHORT).show();
            }
        }
        else {
            // An empty JSON array ends up here, as does a first run whose call or parse failed.
            Toast.makeText(context,"Ürün bulunamadı",Toast.LENGTH_SHORT).show();
        }
    }
}
