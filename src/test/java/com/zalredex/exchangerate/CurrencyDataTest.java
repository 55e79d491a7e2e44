/*
 * Checks the currency tables through CurrencyDao and the conversion arithmetic of CurrencyEntity.
 * Each test starts from Device.fresh(), which deletes any copied database, so counts and rates
 * come from a fresh copy. A conversion goes from one currency to US dollars and on to the other,
 * with amounts written with thousands commas and results rounded. Lookups and searches take user
 * text, so the tests include quotes and SQL wildcard characters.
 */
package com.zalredex.exchangerate;

import android.content.ContentValues;
import android.content.Context;

import com.zalredex.exchangerate.currency.CurrencyEntity;
import com.zalredex.exchangerate.database.CurrencyDao;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class CurrencyDataTest {
    private Context context;
    private CurrencyDao dao;

    @Before
    public void setUp() {
        Device.fresh();
        context = RuntimeEnvironment.getApplication();
        dao = CurrencyDao.getInstance(context);
    }

    /**
     * Takes a raw List and casts each element to an entity; it keeps list order so that results
     * can be compared with Arrays.asList.
     */
    private static List<String> codes(List entities) {
        List<String> codes = new ArrayList<String>();
        for (Object entity : entities) {
            codes.add(((CurrencyEntity) entity).abbreviation);
        }
        return codes;
    }

    @Test
    public void conversionGoesThroughUsd() {
        CurrencyEntity cny = dao.findByAbbreviation(context, "CNY");
        CurrencyEntity eur = dao.findByAbbreviation(context, "EUR");
        // 1,420 CNY at 7.1 per dollar is 200 USD, which EUR's rate turns into 184 EUR.
        cny.money = "1,420";
        eur.updateMoney(cny);
        assertEquals("184", eur.money);
        // An empty source amount gives an empty result rather than zero.
        cny.money = "";
        eur.updateMoney(cny);
        assertEquals("", eur.money);
        CurrencyEntity jpy = dao.findByAbbreviation(context, "JPY");
        jpy.money = "1";
        // One yen comes out as 0.05 yuan after rounding.
        cny.updateMoney(jpy);
        assertEquals("0.05", cny.money);
        // The same steps by hand: 1,420 ÷ 7.1 = 200, and times a rate of 1 it stays 200.
        assertEquals("200", CurrencyEntity.calcMultiplication(CurrencyEntity.calcDivision("1,420", cny.usdRate), "1"));
        assertEquals("", CurrencyEntity.calcMultiplication("", eur.usdRate));
    }

    @Test
    public void queries() {
        assertEquals(177, dao.queryAll(context).size());
        List common = dao.queryCommon(context);
        assertEquals(10, common.size());
        assertEquals(1, ((CurrencyEntity) common.get(codes(common).indexOf("CNY"))).commonOrder);
        // The quote in O'K must neither break the query nor match anything, so only USD comes
        // back.
        assertEquals(Arrays.asList("USD"), codes(dao.findByAbbreviations(Arrays.asList("USD", "O'K"))));
        assertNull(dao.findByAbbreviation(context, "XXX"));

        CurrencyEntity cny = dao.findByAbbreviation(context, "CNY");
        assertEquals("7.1", cny.usdRate);
        ContentValues values = new ContentValues();
        values.put("column_exchange_with_usd", "1.5E-4");
        // The update reports one changed row, and the rate written in exponent form reads back as
        // 0.00015.
        assertEquals(1, dao.update(cny, values));
        assertEquals("0.00015", dao.findByAbbreviation(context, "CNY").usdRate);
    }

    @Test
    public void searchMatchesNamePlaceOrCodeLiterally() {
        assertEquals(Arrays.asList("JPY"), codes(dao.search(context, "yen")));
        assertEquals(Arrays.asList("HKD"), codes(dao.search(context, "港币")));
        assertEquals(Arrays.asList("TOP"), codes(dao.search(context, "tonga")));
        // % and _ are SQL LIKE wildcards; getting no result shows they are matched as literal
        // characters.
        assertEquals(0, dao.search(context, "%").size());
        assertEquals(0, dao.search(context, "_").size());
        // An apostrophe inside the search text still finds the name that contains it.
        assertEquals(Arrays.asList("TOP"), codes(dao.search(context, "Pa'anga")));
    }
}
