/*
 * Downloads a JSON rate list on a background thread, stores each currency's rate against USD
 * through CurrencyDao, and then gathers up to ten recently used currencies to hand back to the
 * main thread. doInBackground hands off to fetchRates, and onPostExecute hands off to
 * deliverRates, which broadcasts the outcome and stops the owning service. The task reads the
 * service's context and source fields, so the service must set them before execute is called.
 */
package com.zalredex.exchangerate.service;

import android.content.ContentValues;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;

import com.zalredex.exchangerate.currency.CurrencyEntity;
import com.zalredex.exchangerate.currency.CurrencyPrefs;
import com.zalredex.exchangerate.database.CurrencyDao;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ExchangeRateTask extends AsyncTask<String, Integer, List<CurrencyEntity>> {
    /**
     * Provides the context for database and preference access. It also receives the final
     * broadcast and the stopSelf call.
     */
    final UpdateExchangeRateService service;

    ExchangeRateTask(UpdateExchangeRateService updateExchangeRateService) {
        this.service = updateExchangeRateService;
    }

    @Override
    protected List<CurrencyEntity> doInBackground(String... params) {
        return this.fetchRates(params);
    }

    @Override
    protected void onPostExecute(List<CurrencyEntity> currencies) {
        this.deliverRates(currencies);
    }

    /**
     * Reads the whole response body line by line and joins the lines with no separator, so line
     * breaks in the payload are lost. Any exception while connecting or reading gives null, after
     * finally has disconnected the connection and closed the reader.
     */
    public String download(String path) {
        HttpURLConnection connection = null;
        InputStreamReader reader = null;
        try {
            URL url = new URL(path);
            connection = (HttpURLConnection) url.openConnection();
            reader = new InputStreamReader(connection.getInputStream());
            BufferedReader buffered = new BufferedReader(reader);
            StringBuffer buffer = new StringBuffer();
            String temp = null;
            while ((temp = buffered.readLine()) != null) {
                buffer.append(temp);
            }
            return buffer.toString();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    /**
     * Only params[0] is used as the address. Returns null when the download is null or empty, or
     * when the body is not a JSON array; otherwise returns the recent-currency list.
     */
    protected List<CurrencyEntity> fetchRates(String... params) {
        List<CurrencyEntity> currencies = new ArrayList<>();
        String path = params[0];
        String results = this.download(path);

        if (TextUtils.isEmpty(results)) {
            return null;
        }
        try {
            // Expects an array of single-entry objects such as [{"EUR":"0.9"}], each mapping an
            // abbreviation to its rate as text.
            JSONArray jsonArray = new JSONArray(results);
            CurrencyEntity en = null;
            JSONObject jo = null;
            int arrayLength = jsonArray.length();
            List<CurrencyEntity> updates = new ArrayList<>();
            for (int i = 0; i < arrayLength; i++) {
                jo = jsonArray.optJSONObject(i);
                Iterator<String> iterator = jo.keys();
                // only the first key of each object is read
                if (iterator.hasNext()) {
                    String key = iterator.next();
                    en = new CurrencyEntity();
                    en.abbreviation = key;

                    String rate = jo.getString(key);
                    en.usdRate = rate;

                    updates.add(en);

                    // Before Honeycomb, each entity is written at once with its own update call.
                    // From Honeycomb on, the entities collected in updates are written together by
                    // one updateExchangeRates call after the loop.
                    ContentValues cv = new ContentValues();
                    cv.put("column_exchange_with_usd", en.usdRate);
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                        CurrencyDao.getInstance(service.context).update(en, cv);
                    }
                }
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                CurrencyDao.getInstance(service.context).updateExchangeRates(updates);
            }

            // Walks up to ten recent-currency slots. An empty slot from 0 to 4 is filled with a
            // default (CNY, USD, HKD, EUR, JPY in that order) and saved back, so the first five
            // slots are never empty afterwards; an empty slot from index 5 on ends the loop.
            // Example: with only slots 0 and 1 stored, slots 2 to 4 get HKD, EUR and JPY, and the
            // list holds five entries.
            for (int i = 0; i < 10; ++i) {
                String abbreviation = null;
                CurrencyEntity currency = null;
                abbreviation = CurrencyPrefs.getRecentCurrency(service.context, i);
                if (TextUtils.isEmpty(abbreviation)) {
                    if (i > 4) {
                        break;
                    }
                    if (i == 0) {
                        abbreviation = "CNY";
                    } else if (i == 1) {
                        abbreviation = "USD";
                    } else if (i == 2) {
                        abbreviation = "HKD";
                    } else if (i == 3) {
                        abbreviation = "EUR";
                    } else if (i == 4) {
                        abbreviation = "JPY";
                    }
                    CurrencyPrefs.saveRecentCurrency(service.context, i, abbreviation);
                }
                // The looked-up entity is added without any check on what findByAbbreviation
                // returned.
                currency = CurrencyDao.getInstance(service.context).findByAbbreviation(service.context, abbreviation);
                currencies.add(currency);
            }
            return currencies;
        } catch (JSONException e) {
        }

        return null;
    }

    /**
     * A null list, produced by any failure in fetchRates, sends the same action with success false
     * and no currency list. A non-null list first records the update time. Both paths end by
     * stopping the service.
     */
    protected void deliverRates(List<CurrencyEntity> currencies) {
        super.onPostExecute(currencies);

        if (currencies != null) {
            // success
            CurrencyPrefs.setUpdateRateTime(service.context, System.currentTimeMillis());

            Intent intent = new Intent();
            intent.setAction("action.currency.exchangerate.updated");
            intent.putExtra("success", true);
            intent.putExtra("from", service.source);
            // The cast holds because fetchRates always builds the list as an ArrayList. The extra
            // also requires CurrencyEntity to be Parcelable.
            intent.putParcelableArrayListExtra("work_currency", (ArrayList<CurrencyEntity>) currencies);
            service.sendBroadcast(intent);
        } else {
            Intent intent = new Intent();
            intent.setAction("action.currency.exchangerate.updated");
            intent.putExtra("success", false);
            intent.putExtra("from", service.source);
            service.sendBroadcast(intent);
        }

        service.stopSelf();
    }
}
