/*
 * Fetches contact details from the Iletisim SOAP operation, parses the JSON array reply into
 * ContactInfo objects in the background, then fills four text views from the first entry.
 * doInBackground fills the results field and onPostExecute reads it. A failed call or an
 * unparseable reply leaves the field null and the views untouched.
 */
package app.task;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.TextView;

import model.ContactInfo;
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

public class ContactTask extends AsyncTask<Void, Object, ArrayList> {
    TextView nameView;
    TextView phoneView;
    TextView addressView;
    TextView emailView;
    ContactInfo info;
    ArrayList<ContactInfo> results;

    /**
     * The Context argument is not stored. The views come in the order address, email, phone, name,
     * which differs from the field order, so callers must pass them in exactly that order.
     */
    public ContactTask(Context context, TextView addressView, TextView emailView, TextView phoneView, TextView nameView) {
        this.nameView = nameView;
        this.addressView = addressView;
        this.phoneView = phoneView;
        this.emailView = emailView;
    }

    @Override
    protected ArrayList doInBackground(Void... params) {
        SoapObject soapObject = new SoapObject(SplashScreen.baseUrl, "Iletisim");

        SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER12);
        soapEnvelope.dotNet = true;

        soapEnvelope.setOutputSoapObject(soapObject);

        HttpTransportSE transportSE = new HttpTransportSE(SplashScreen.serviceUrl);
        transportSE.debug = true;

        try {
            transportSE.call(SplashScreen.baseUrl + "Iletisim", soapEnvelope);
        } catch (XmlPullParserException | IOException e) {
            e.printStackTrace();
            // results is still null at this point, so this has the same effect as the null
            // returned below.
            return results;
        }

        SoapPrimitive response = null;
        try {
            response = (SoapPrimitive) soapEnvelope.getResponse();
        }catch (Exception e)
        {
            return null;
        }

        try {
            // Each entry reads six keys. A missing key throws JSONException, which ends the loop
            // and keeps only the entries already added.
            JSONArray jsonArray = new JSONArray(response.toString());
            int length = jsonArray.length();
            results = new ArrayList<>(length);

            for(int i = 0; i<length; i++) {
                info = new ContactInfo();
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                info.setName(jsonObject.getString("fbAdi"));
                info.setMap(jsonObject.getString("fbHarita"));
                info.setEmail(jsonObject.getString("fbEposta"));
                info.setPhone(jsonObject.getString("fbTel"));
                info.setFax(jsonObject.getString("fbFaks"));
                info.setAddress(jsonObject.getString("fbAdres"));
                results.add(info);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return results;
    }

    @Override
    protected void onPostExecute(ArrayList results) {
        // This uses the field, not the argument, and needs at least one entry. Null or an empty
        // list leaves the views as they are.
        if(this.results == null || this.results.isEmpty()) return;
        // Only the email, name, address and phone of the first entry are shown. Fax, map and any
        // later entries are not displayed here.
        emailView.setText(this.results.get(0).getEmail());
        nameView.setText(this.results.get(0).getName());
        addressView.setText(this.results.get(0).getAddress());
        phoneView.setText(this.results.get(0).getPhone());
    }
}
