/*
 * Loads the models of one brand in one category from the Modeller SOAP operation, parses them into
 * Model objects in the background and shows them in the given ListView through a PriceListAdapter.
 * The models field links the two steps. onPostExecute checks the field rather than its argument,
 * and shows a toast when it is null.
 */
package app.task;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.ListView;
import android.widget.Toast;

import app.adapter.PriceListAdapter;
import model.Model;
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

public class ModelsTask extends AsyncTask<Void, Object, ArrayList> {
    private Context context;
    private ListView listView;
    ArrayList<Model> models;
    Model model;
    int brandId;
    int categoryId;
    PriceListAdapter adapter;

    public ModelsTask(Context context, int brandId, int categoryId, ListView listView) {
        this.context = context;
        this.brandId = brandId;
        this.categoryId = categoryId;
        this.listView = listView;
    }

    @Override
    protected ArrayList doInBackground(Void... params) {
        SoapObject soapObject = new SoapObject(SplashScreen.baseUrl, "Modeller");
        // The request carries the brand id as markaId and the category id as modelKategori.
        soapObject.addProperty("markaId",brandId);
        soapObject.addProperty("modelKategori",categoryId);
        SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER12);
        soapEnvelope.dotNet = true;
        soapEnvelope.setOutputSoapObject(soapObject);
        HttpTransportSE transportSE = new HttpTransportSE(SplashScreen.serviceUrl);
        transportSE.debug = true;
        try {
            transportSE.call(SplashScreen.baseUrl + "Modeller", soapEnvelope);
        } catch (XmlPullParserException | IOException e) {
            e.printStackTrace();
            // models is still null here, so a transport failure ends in the toast branch of
            // onPostExecute.
            return models;
        }
        SoapPrimitive response = null;
        try {
            response = (SoapPrimitive) soapEnvelope.getResponse();
        }catch (Exception e)
        {
            return null;
        }

        try {
            // If the reply text is not a JSON array, the constructor throws before models is
            // created, so the field stays null and the toast appears. A bad entry later on keeps
            // the models parsed before it, and those are shown.
            JSONArray jsonArray = new JSONArray(response.toString());
            int length = jsonArray.length();
            models = new ArrayList<>(length);

            for(int i = 0; i<length; i++) {
                model = new Model();
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                model.setName(jsonObject.getString("modelAdi"));
                model.setPrice(jsonObject.getString("modelFiyat"));
                model.setImageUrl(jsonObject.getString("modelGorsel"));
                model.setDescription(jsonObject.getString("modelAciklama"));
                models.add(model);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return models;
    }

    @Override
    protected void onPostExecute(ArrayList arrayList) {
        // An empty array gives an empty list, not null, so no toast appears and the list just
        // shows nothing.
        if(models == null)
        {
            Toast.makeText(context,"Ürün bulunamadı",Toast.LENGTH_SHORT).show();
        }
        else {
            // A new adapter is built on every run and replaces whatever the list showed before.
            adapter = new PriceListAdapter(context,models);
            listView.setAdapter(adapter);
        }

    }
}
