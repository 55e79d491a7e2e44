package com.zalredex.exchangerate.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import com.zalredex.exchangerate.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Opens the currency database file. On first use it copies the bundled file out of the raw
 * resources. Each getDatabase call opens a new connection, which the caller closes.
 */
public class CurrencyDatabaseOpener {
    private final int bufferSize = 400000;
    /**
     * With a data directory of /data this gives /data/data/com.zalredex.exchangerate.
     */
    public final static String DATABASE_DIR = "/data" + Environment.getDataDirectory().getAbsolutePath() + "/com.zalredex.exchangerate";
    private Context context;
    private SQLiteDatabase database;

    CurrencyDatabaseOpener(Context context){
        this.context = context;
    }

    private SQLiteDatabase openDatabase(String dbfile) {
        SQLiteDatabase db = null;
        try {
            // on first use, copy the bundled database out of the raw resources; the copy gets
            // the database's name only when it is whole, so a failed copy is made again next time
            if (!(new File(dbfile).exists())) {

                File file=new File(dbfile + ".part");
                file.createNewFile();

                InputStream is = context.getResources().openRawResource(R.raw.zalredex_currency);
                FileOutputStream fos = new FileOutputStream(file);
                try {
                    byte[] buffer = new byte[bufferSize];
                    int count = 0;
                    while ((count = is.read(buffer)) > 0) {
                        fos.write(buffer, 0, count);
                    }
                } finally {
                    fos.close();
                    is.close();
                }
                file.renameTo(new File(dbfile));
            }
            db = SQLiteDatabase.openOrCreateDatabase(dbfile, null);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // null when creating or copying the file throws an I/O error.
        return db;
    }

    public SQLiteDatabase getDatabase(){
        database = this.openDatabase(DATABASE_DIR + "/zalredex_currency");
        return database;
    }
}
