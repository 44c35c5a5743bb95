/*
 * Runs a search through the Arama SOAP operation and parses the JSON array reply into SearchItem
 * objects in the background. It then binds them to the ListView through a SearchAdapter, which
 * also receives the query. The items field is the hand-off between the two steps, and when it is
 * null the list's adapter is removed.
 */
package app.task;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.ListView;

import app.adapter.SearchAdapter;
import model.SearchItem;
import izm.yazilim.antoptik.SplashScreen;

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

public class SearchTask extends AsyncTask<Void, Object, ArrayList> {
    private Context context;
    private ListView listView;
    String query;

    ArrayList<SearchItem> items;
    SearchItem entry;
    int brandFlag;
    SearchAdapter adapter;

    public SearchTask(Context context, String query, ListView listView, int brandFlag) {
        this.context = context;
        this.query = query;
        this.listView = listView;
        this.brandFlag = brandFlag;

    }

    @Override
    protected ArrayList doInBackground(Void... params) {
        SoapObject soapObject = new SoapObject(SplashScreen.baseUrl, "Arama");
        // The query text is sent as aranacak, and brandFlag is passed unchanged as the int
        // property markaMi.
        soapObject.addProperty("aranacak",query);
        soapObject.addProperty("markaMi",brandFlag);
        SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER12);
        soapEnvelope.dotNet = true;
        soapEnvelope.setOutputSoapObject(soapObject);
        HttpTransportSE transportSE = new HttpTransportSE(SplashScreen.serviceUrl);
        transportSE.debug = true;
        try {
            transportSE.call(SplashScreen.baseUrl + "Arama", soapEnvelope);
        } catch (XmlPullParserException | IOException e) {
            e.printStackTrace();
            // items has not been assigned yet, so this returns null and onPostExecute clears the
            // list.
            return items;
        }
        SoapPrimitive response = null;
        try {
            response = (SoapPrimitive) soapEnvelope.getResponse();
        }catch (Exception e)
        {
            return null;
        }

        try {
            // A reply that is not a JSON array leaves items null. An error on a later entry keeps
            // the entries parsed so far, and those are shown.
            JSONArray jsonArray = new JSONArray(response.toString());
            int length = jsonArray.length();
            items = new ArrayList<>(length);

            for(int i = 0; i<length; i++) {
                entry = new SearchItem();
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                entry.setId(jsonObject.getInt("aramaId"));
                entry.setBrandName(jsonObject.getString("markaAdi"));
                entry.setItemName(jsonObject.getString("modelYedekParcaAdi"));
                entry.setDescription(jsonObject.getString("modelAciklama"));
                entry.setPrice(jsonObject.getString("fiyat"));
                items.add(entry);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return items;
    }

    @Override
    protected void onPostExecute(ArrayList arrayList) {
        if(items!=null)
        {
            adapter = new SearchAdapter(context,items,query);
            listView.setAdapter(adapter);
        }
        else {
            // Setting a null adapter empties the list, so results from an earlier search do not
            // stay visible after a failed one. For example, a good search followed by a failed one
            // leaves a blank list.
            listView.setAdapter(null);
        }
    }
}
