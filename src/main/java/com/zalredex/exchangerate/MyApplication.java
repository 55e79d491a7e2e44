/*
 * Holds the process-wide application object and a shared currency list. onCreate stores the
 * instance, so getInstance returns null before it runs. setCurrencies keeps the caller's list
 * itself, so clearCurrencies empties that same list for every holder. applyLocale sets the
 * resources' locale from the saved language index.
 */
package com.zalredex.exchangerate;

import android.app.Application;
import android.content.res.Configuration;

import com.zalredex.exchangerate.util.AppUtils;

import java.util.List;

public class MyApplication extends Application {

    static MyApplication instance;
    private List currencies;

    public static MyApplication getInstance(){
        return instance;
    }

    public void setCurrencies(List currencies){
        this.currencies = currencies;
    }

    public List getCurrencies(){
        return currencies;
    }

    public void clearCurrencies(){
        if(currencies != null){
            currencies.clear();
        }
    }

    /**
     * The application's resources take the saved language's locale.
     */
    public void applyLocale() {
        Configuration config = getResources().getConfiguration();
        config.locale = AppUtils.getLocaleByIndex(AppUtils.getThemeLanguage(this));
        getResources().updateConfiguration(config, null);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
