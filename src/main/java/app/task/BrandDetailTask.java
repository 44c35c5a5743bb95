/*
 * Fetches one brand's details from the MarkaDetayi SOAP operation and turns the JSON array in the
 * reply into Brand objects on the background thread. On the UI thread it then shows the first
 * brand's image and name and sets MarkaDetay.subCategoryFlag. The results field carries the parsed
 * list from doInBackground to onPostExecute, which reads the field rather than its argument. When
 * the call fails or the reply cannot be parsed, that field stays null and the views are left
 * unchanged.
 */
package app.task;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.ImageView;
import android.widget.TextView;

import izm.yazilim.antoptik.MarkaDetay;
import izm.yazilim.antoptik.SplashScreen;
import model.Brand;

import com.bumptech.glide.Glide;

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

public class BrandDetailTask extends AsyncTask<Void, Object, ArrayList> {
    private Context context;
    int brandId;
    ArrayList<Brand> results;
    Brand entry;
    TextView nameView;
    ImageView imageView;

    public BrandDetailTask(Context context, int brandId, ImageView imageView, TextView nameView) {
        this.context = context;
        this.brandId = brandId;
        this.imageView = imageView;
        this.nameView = nameView;
    }

    @Override
    protected ArrayList doInBackground(Void... params) {
        SoapObject soapObject = new SoapObject(SplashScreen.baseUrl, "MarkaDetayi");
        // The request carries the brand id as the markaId property, and the dotNet flag makes
        // ksoap2 serialize the envelope in the form .NET web services use.
        soapObject.addProperty("markaId",brandId);
        SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER12);
        soapEnvelope.dotNet = true;
        soapEnvelope.setOutputSoapObject(soapObject);

        HttpTransportSE transportSE = new HttpTransportSE(SplashScreen.serviceUrl);
        transportSE.debug = true;

        try {
            transportSE.call(SplashScreen.baseUrl + "MarkaDetayi", soapEnvelope);
        } catch (XmlPullParserException | IOException e) {
            e.printStackTrace();
            // Nothing has been parsed yet, so the field is still null and this returns null, just
            // as the response failure below does.
            return results;
        }

        SoapPrimitive response = null;
        try {
            response = (SoapPrimitive)soapEnvelope.getResponse();
        }catch (Exception e)
        {
            return null;
        }

        // A JSONException partway through keeps the entries added before it. One thrown by the
        // JSONArray constructor leaves results null. A missing key makes getInt or getString throw
        // and ends the loop.
        try {
            JSONArray jsonArray = new JSONArray(response.toString());
            int length = jsonArray.length();
            results = new ArrayList<>(length);

            for(int i = 0; i<length; i++) {
                entry = new Brand();
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                entry.setId(jsonObject.getInt("markaId"));
                entry.setName(jsonObject.getString("markaAdi"));
                entry.setImageUrl(jsonObject.getString("markaGorseli"));
                entry.setDescription(jsonObject.getString("markaAciklama"));
                entry.setSubCategory(jsonObject.getInt("markaAltKategori"));
                results.add(entry);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return results;
    }

    @Override
    protected void onPostExecute(ArrayList results) {
        // All of onPostExecute reads the field and needs at least one entry. Null or an empty list
        // leaves the views as they are.
        if(this.results == null || this.results.isEmpty()) return;
        Glide.with(context).load(this.results.get(0).getImageUrl()).into(imageView);
        nameView.setText(this.results.get(0).getName());
        // A markaAltKategori of 0 clears the flag, and any other value sets it, negative values
        // included. For example, 3 sets it to true.
        if(this.results.get(0).getSubCategory()==0)
        {
            MarkaDetay.subCategoryFlag = false;
        }
        else {
            MarkaDetay.subCategoryFlag = true;
        }
    }
}
