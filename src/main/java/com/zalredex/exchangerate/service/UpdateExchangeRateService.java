/*
 * A started, unbound service that launches one ExchangeRateTask per start command against a fixed
 * rate address. It keeps the caller's "from" extra so the task can echo it in its result
 * broadcast, and the task stops the service when it finishes.
 */
package com.zalredex.exchangerate.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

public class UpdateExchangeRateService extends Service {
    Context context;
    private final String exchangeRateUrl = "http://qq.ip138.com/xml/hl.asp";
    String source;

    public UpdateExchangeRateService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The task reads this field, so it must be set here before any start command runs the
        // task.
        context = this;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent == null) {
            return super.onStartCommand(intent, flags, startId);
        }
        source = intent.getStringExtra("from");
        ExchangeRateTask task = new ExchangeRateTask(this);
        task.execute(exchangeRateUrl);
        return super.onStartCommand(intent, flags, startId);
    }
}
