/*
 * Reads and writes the currency table of a bundled SQLite database and maps its rows into
 * CurrencyEntity objects. Each query or update method takes the shared lock, gets a freshly opened
 * database from CurrencyDatabaseOpener, runs one statement and closes the database in its finally
 * block. Lookups turn rates stored in scientific notation into plain decimal strings.
 * loadSelectedCurrencies reads up to ten codes from shared preferences and looks each one up.
 * findByAbbreviations builds a quoted in-list and passes it to findByAbbreviationIn.
 */
package com.zalredex.exchangerate.database;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.text.TextUtils;

import com.zalredex.exchangerate.currency.CurrencyEntity;
import com.zalredex.exchangerate.currency.CurrencyPrefs;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class CurrencyDao {
    /**
     * Created lazily by getInstance. The Context passed on that first call is the one the opener
     * keeps for every later call.
     */
    private static CurrencyDao instance = null;
    private CurrencyDatabaseOpener dbHelper;
    /**
     * Each locked method reassigns this field from dbHelper.getDatabase() and closes it in its
     * finally block, so it only holds a usable handle inside a synchronized section.
     */
    private SQLiteDatabase database;
    /**
     * A zero-length array used only as a monitor. Every query and update method synchronizes on
     * it, so one call cannot replace the shared database field while another is still using it.
     */
    static byte[] lock = new byte[0];

    private CurrencyDao(Context context) {
        dbHelper = new CurrencyDatabaseOpener(context);
    }

    /**
     * Returns the single shared instance. Later calls ignore their context argument because the
     * opener already holds the first one.
     */
    public static CurrencyDao getInstance(Context context) {
        if (null == instance) {
            instance = new CurrencyDao(context);
        }

        return instance;
    }

    /**
     * Writes the given column values to the row whose abbreviation matches the entity. Returns -1
     * for a null entity or an empty abbreviation, the number of updated rows otherwise, and 0 if
     * the update throws.
     */
    public int update(CurrencyEntity entity, ContentValues values) {
        if (entity == null || TextUtils.isEmpty(entity.abbreviation)) {
            return -1;
        }
        synchronized (lock) {
            int updateRow = 0;
            try{
                database = dbHelper.getDatabase();
                StringBuilder sb = new StringBuilder();
                sb.append("column_abbreviation = ?");
               updateRow = database.update("tb_all_currency", values, sb.toString(), new String[]{entity.abbreviation});
            } catch (Exception e) {
                // a failed update reports 0 rows
            } finally{
                // getDatabase opens a new connection on every call, so each method closes its own
                // connection here.
                database.close();
            }

            return updateRow;
        }
    }

    /**
     * Expects a list of CurrencyEntity and writes each usdRate to the row with the same
     * abbreviation. The statement is compiled once and rebound for every element. If any element
     * throws, for example a null rate or a non-CurrencyEntity item, the catch ends the transaction
     * without marking it successful, so none of the rows are kept.
     */
    public int updateExchangeRates(List currencies) {

        synchronized (lock) {
            try {
                database = dbHelper.getDatabase();
                StringBuilder sb = new StringBuilder();
                sb.append("UPDATE tb_all_currency SET ");
                sb.append("column_exchange_with_usd = ? ");
                sb.append("WHERE column_abbreviation = ?");


                // All the per-row updates commit together, so 150 currencies cost one commit
                // rather than 150 separate ones.
                database.beginTransaction();
                SQLiteStatement updateRateStatement = database.compileStatement(sb.toString());

                CurrencyEntity currency;
                int length = currencies.size();
                for(int i = 0; i < length; i++) {
                    currency = (CurrencyEntity)currencies.get(i);
                    // SQLiteStatement.bindString rejects null, so an entity without a rate aborts
                    // the whole batch.
                    updateRateStatement.bindString(1, currency.usdRate);
                    updateRateStatement.bindString(2, currency.abbreviation);
                    updateRateStatement.executeUpdateDelete();
                }
                updateRateStatement.close();
                // Marking the transaction successful before endTransaction is what makes it
                // commit. Without this line, endTransaction would roll back every row.
                database.setTransactionSuccessful();
                database.endTransaction();
            } catch(Exception e) {
                // a failed batch is rolled back, so the connection is not left holding it
                if (database.inTransaction()) {
                    database.endTransaction();
                }
                database.close();
            } finally {
                database.close();
            }
            // The method returns 0 in every case, including failure.
            return 0;
        }
    }

    /**
     * Returns null when no row matches or on any error. Only abbreviation, common and
     * usdRate are filled; the name and place fields keep their defaults.
     */
    public CurrencyEntity findByAbbreviation(Context context, String abbreviation) {
        synchronized (lock) {
            Cursor cursor = null;
            CurrencyEntity currencyEntity = null;
            try{
                database = dbHelper.getDatabase();
                cursor =  database.query("tb_all_currency", null,
                        "column_abbreviation = ?", new String[]{
                                abbreviation
                        }, null, null, null, null);
                if (cursor != null) {
                    // Only the first matching row is read. The context parameter is never used.
                    if (cursor.moveToNext()) {
                        currencyEntity = new CurrencyEntity();
                        currencyEntity.abbreviation = cursor.getString(cursor.getColumnIndex("column_abbreviation"));
                        // Only an exact 1 counts here. A stored value of 2 gives isCommon false
                        // here, although queryCommon would treat it as common.
                        currencyEntity.isCommon = cursor.getInt(cursor.getColumnIndex("column_common")) == 1;
                        currencyEntity.usdRate = cursor.getString(cursor.getColumnIndex("column_exchange_with_usd"));
                        // rates stored in scientific notation are turned into plain decimals
                        if (!TextUtils.isEmpty(currencyEntity.usdRate) && currencyEntity.usdRate.contains("E")) {
                            // For example, "1.5E-4" becomes "0.00015". Only an uppercase E
                            // triggers the conversion.
                            currencyEntity.usdRate = new BigDecimal(currencyEntity.usdRate).toPlainString();
                        }
                    }
                }
            } catch (Exception e) {
                return null;
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
                database.close();
            }
            return currencyEntity;
        }
    }

    /**
     * The abbreviations string is appended to the SQL as-is, so it must already be a
     * parenthesised, quoted list such as ('USD','EUR'), as findByAbbreviations builds. Returns
     * null when the query throws.
     */
    public List findByAbbreviationIn(String abbreviations) {
        synchronized (lock) {
            Cursor cursor = null;
            try{
                List currencies = new ArrayList();
                database = dbHelper.getDatabase();
                cursor =  database.query("tb_all_currency", null,
                        "column_abbreviation in " + abbreviations, null, null, null, null, null);
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        CurrencyEntity currencyEntity = new CurrencyEntity();
                        currencyEntity.abbreviation = cursor.getString(cursor.getColumnIndex("column_abbreviation"));
                        currencyEntity.nameZh = cursor.getString(cursor.getColumnIndex("column_name_zh"));
                        currencyEntity.nameEn = cursor.getString(cursor.getColumnIndex("column_name_en"));
                        currencyEntity.placeZh = cursor.getString(cursor.getColumnIndex("column_place_zh"));
                        currencyEntity.placeEn = cursor.getString(cursor.getColumnIndex("column_place_en"));
                        currencyEntity.isCommon = cursor.getInt(cursor.getColumnIndex("column_common")) == 1;
                        currencyEntity.usdRate = cursor.getString(cursor.getColumnIndex("column_exchange_with_usd"));
                        // Rows whose rate is null or empty are left out of the result, so the list
                        // can be shorter than the number of codes asked for.
                        if (!TextUtils.isEmpty(currencyEntity.usdRate)) {
                            if (currencyEntity.usdRate.contains("E")) {
                                currencyEntity.usdRate = new BigDecimal(currencyEntity.usdRate).toPlainString();
                            }
                            currencies.add(currencyEntity);
                        }
                    }
                    return currencies;
                }
                return null;
            } catch (Exception e) {
                return null;
            } finally{
                if (cursor != null) {
                    cursor.close();
                }
                database.close();
            }
        }
    }

    /**
     * Reads preference keys "0" to "9" in order and stops at the first missing or empty one, so at
     * most ten codes are loaded. A code with no matching row adds a null entry. This method takes
     * no lock itself; each lookup locks separately.
     */
    public List loadSelectedCurrencies(Context context) {
        SharedPreferences sp = context.getSharedPreferences(CurrencyPrefs.NAME, Context.MODE_PRIVATE);
        List currencyEntities = new ArrayList();
        StringBuilder sb = new StringBuilder();
        for(int i = 0; i < 10; i++) {
            String itemCode = sp.getString(String.valueOf(i), "");
            if (TextUtils.isEmpty(itemCode)) {
                break;
            }
            currencyEntities.add(this.findByAbbreviation(context, itemCode));
        }
        // nothing selected yet: store the default selection and load it
        if (currencyEntities.size() == 0) {
            SharedPreferences.Editor editor = sp.edit();
            editor.putString("0", "CNY");
            editor.putString("1", "USD");
            editor.putString("2", "HKD");
            editor.putString("3", "EUR");
            editor.putString("4", "JPY");
            editor.commit();

            for (int i = 0; i < 10; i++) {
                String itemCode = sp.getString(String.valueOf(i), "");
                if (TextUtils.isEmpty(itemCode)) {
                    break;
                }
                currencyEntities.add(this.findByAbbreviation(context, itemCode));
            }
        }
        return currencyEntities;
    }

    /**
     * Matches the keyword as a substring of either name, either place, or the abbreviation. The
     * keyword must not be null, because the escaping runs before the try block. Slashes are
     * doubled first so the escape slashes added afterwards are not doubled again. For example,
     * "50%" becomes "50/%" and then the pattern "%50/%%".
     */
    public List search(Context context, String keyword) {
        // escape LIKE wildcards with '/'
        keyword = keyword.replace("/", "//").replace("[","/[")
                .replace("]","/]").replace("%","/%").replace("&","/&").replace("_","/_")
                .replace("(","/(").replace(")","/)");
        synchronized (lock) {
            Cursor cursor = null;
            try{
                List currencies = new ArrayList();
                database = dbHelper.getDatabase();
                String searchStr = "%" + keyword + "%";
                cursor =  database.query("tb_all_currency", null,
                        "column_name_zh like ? or column_place_zh like ? or column_abbreviation like ? or column_name_en like ?" + " or " + "column_place_en like ? escape '/'", new String[]{searchStr,searchStr,searchStr,searchStr,searchStr}, null, null, null, null);
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        CurrencyEntity currencyEntity = new CurrencyEntity();
                        currencyEntity.abbreviation = cursor.getString(cursor.getColumnIndex("column_abbreviation"));
                        currencyEntity.nameZh = cursor.getString(cursor.getColumnIndex("column_name_zh"));
                        currencyEntity.nameEn = cursor.getString(cursor.getColumnIndex("column_name_en"));
                        currencyEntity.placeZh = cursor.getString(cursor.getColumnIndex("column_place_zh"));
                        currencyEntity.placeEn = cursor.getString(cursor.getColumnIndex("column_place_en"));
                        // isCommon is not read here, so it keeps its default value.
                        currencyEntity.usdRate = cursor.getString(cursor.getColumnIndex("column_exchange_with_usd"));
                        if (!TextUtils.isEmpty(currencyEntity.usdRate)) {
                            if (currencyEntity.usdRate.contains("E")) {
                                currencyEntity.usdRate = new BigDecimal(currencyEntity.usdRate).toPlainString();
                            }
                            currencies.add(currencyEntity);
                        }
                    }
                    return currencies;
                }
                return null;
            } catch (Exception e) {
                return null;
            } finally{
                if (cursor != null) {
                    cursor.close();
                }
                database.close();
            }
        }
    }

    /**
     * Returns null for a null or empty list without querying. Each code is wrapped in single
     * quotes with embedded quotes doubled: ["USD","O'X"] becomes ('USD','O''X'). A null element
     * becomes 'null'.
     */
    public List findByAbbreviations(List codes) {
        if (codes == null || codes.size() == 0) {
            return null;
        }
        int length = codes.size();
        StringBuilder sb = new StringBuilder();
        // builds ('A','B',...) for an SQL "in" clause
        for(int i = 0; i < length; i++) {
            String code = (String)codes.get(i);
            // The opening parenthesis goes before the first code and the closing one after the
            // last, so a single code gives ('USD').
            if (i == 0) {
                sb.append("(");
            }
           sb.append("'");
           sb.append(String.valueOf(code).replace("'", "''"));
           sb.append("'");
           if (i < length - 1) {
               sb.append(",");
           }
           if (i == length - 1) {
               sb.append(")");
           }
        }
        // The query runs under the lock taken inside findByAbbreviationIn.
        return this.findByAbbreviationIn(sb.toString());
    }

    /**
     * Returns every row that has a non-empty rate, or null if the query throws. isCommon is not
     * filled.
     */
    public List queryAll(Context context) {
        synchronized (lock) {
            Cursor cursor = null;
            try{
                List currencies = new ArrayList();
                database = dbHelper.getDatabase();
                cursor =  database.query("tb_all_currency", null,
                       null, null, null, null, null, null);
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        CurrencyEntity currencyEntity = new CurrencyEntity();
                        currencyEntity.abbreviation = cursor.getString(cursor.getColumnIndex("column_abbreviation"));
                        currencyEntity.nameZh = cursor.getString(cursor.getColumnIndex("column_name_zh"));
                        currencyEntity.nameEn = cursor.getString(cursor.getColumnIndex("column_name_en"));
                        currencyEntity.placeZh = cursor.getString(cursor.getColumnIndex("column_place_zh"));
                        currencyEntity.placeEn = cursor.getString(cursor.getColumnIndex("column_place_en"));
                        currencyEntity.usdRate = cursor.getString(cursor.getColumnIndex("column_exchange_with_usd"));
                        if (!TextUtils.isEmpty(currencyEntity.usdRate)) {
                            if (currencyEntity.usdRate.contains("E")) {
                                currencyEntity.usdRate = new BigDecimal(currencyEntity.usdRate).toPlainString();
                            }
                            currencies.add(currencyEntity);
                        }
                    }
                    return currencies;
                }
                return null;
            } catch (Exception e) {
                return null;
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
                database.close();
            }
        }
    }

    /**
     * Any positive column_common counts as common. commonOrder keeps the raw integer as stored.
     */
    public List queryCommon(Context context) {
        synchronized (lock) {
            Cursor cursor = null;
            try{
                List currencies = new ArrayList();
                database = dbHelper.getDatabase();
                // No ORDER BY is given, so rows come back in whatever order SQLite returns them.
                // commonOrder carries the raw value for any ordering.
                cursor =  database.query("tb_all_currency", null,
                        "column_common > 0", null, null, null, null, null);
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        CurrencyEntity currencyEntity = new CurrencyEntity();
                        currencyEntity.abbreviation = cursor.getString(cursor.getColumnIndex("column_abbreviation"));
                        currencyEntity.nameZh = cursor.getString(cursor.getColumnIndex("column_name_zh"));
                        currencyEntity.nameEn = cursor.getString(cursor.getColumnIndex("column_name_en"));
                        currencyEntity.placeZh = cursor.getString(cursor.getColumnIndex("column_place_zh"));
                        currencyEntity.placeEn = cursor.getString(cursor.getColumnIndex("column_place_en"));
                        currencyEntity.isCommon = cursor.getInt(cursor.getColumnIndex("column_common")) > 0;
                        currencyEntity.commonOrder = cursor.getInt(cursor.getColumnIndex("column_common"));
                        currencyEntity.usdRate = cursor.getString(cursor.getColumnIndex("column_exchange_with_usd"));
                        if (!TextUtils.isEmpty(currencyEntity.usdRate)) {
                            if (currencyEntity.usdRate.contains("E")) {
                                currencyEntity.usdRate = new BigDecimal(currencyEntity.usdRate).toPlainString();
                            }
                            currencies.add(currencyEntity);
                        }
                    }
                    return currencies;
                }
                return null;
            } catch (Exception e) {
                return null;
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
                // Closed after the cursor, on every path including the early returns in try and
                // catch.
                database.close();
            }
        }
    }
}
