/*
 * Downloads the full brand list from the Markalar SOAP operation, stores it in the static
 * SplashScreen.brands and then opens Anasayfa. onPostExecute ignores the list that doInBackground
 * returns, so the data reaches other screens only through SplashScreen's static fields.
 */
package app.task;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import izm.yazilim.antoptik.Anasayfa;
import izm.yazilim.antoptik.SplashScreen;
import model.Brand;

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

/*
GETS THE BRANDS, SAVES THEM IN THE SPLASH SCREEN CLASS
AND THEN OPENS THE MAIN PAGE
 */
public class BrandsTask extends AsyncTask<Void, Object, ArrayList> {
    private Context context;

    public BrandsTask(Context context) {
        this.context = context;
    }

    @Override
    protected ArrayList doInBackground(Void... params) {
        SoapObject soapObject = new SoapObject(SplashScreen.baseUrl, "Markalar");
        SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER12);
        soapEnvelope.dotNet = true;
        soapEnvelope.setOutputSoapObject(soapObject);

        HttpTransportSE transportSE = new HttpTransportSE(SplashScreen.serviceUrl);
        transportSE.debug = true;

        try {
            transportSE.call(SplashScreen.baseUrl + "Markalar", soapEnvelope);
        } catch (XmlPullParserException | IOException e) {
            e.printStackTrace();
            // On a transport failure the earlier SplashScreen.brands is left untouched and
            // returned as it is.
            return SplashScreen.brands;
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
            // The old list is replaced as soon as the reply parses as a JSON array, before any
            // entry is read. A later JSON error therefore leaves a partly filled list.
            SplashScreen.brands = new ArrayList<>(length);

            for(int i = 0; i<length; i++) {
                // selectedBrand is reused as the loop's scratch object, so after the loop it
                // points at the last brand parsed. With three brands it ends on the third.
                SplashScreen.selectedBrand = new Brand();
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                SplashScreen.selectedBrand.setId(jsonObject.getInt("markaId"));
                SplashScreen.selectedBrand.setName(jsonObject.getString("markaAdi"));
                SplashScreen.selectedBrand.setImageUrl(jsonObject.getString("markaGorseli"));
                SplashScreen.selectedBrand.setDescription(jsonObject.getString("markaAciklama"));
                SplashScreen.selectedBrand.setSubCategory(jsonObject.getInt("markaAltKategori"));
                SplashScreen.brands.add(SplashScreen.selectedBrand);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return SplashScreen.brands;
    }

    @Override
    protected void onPostExecute(ArrayList arrayList) {
        Intent intent = new Intent(context, Anasayfa.class);
        // This runs whatever doInBackground returned, null included, so the main page opens even
        // when the brands could not be loaded.
        context.startActivity(intent);
    }
}
