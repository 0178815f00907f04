/*
 * SQLite helper for a single table of daily health rows, keyed by INSERT_TIME and holding step
 * number and flow. The constructor opens a writable database that every method reuses.
 * saveHealthInfo counts the rows dated today, then updates that row or inserts a new one. The
 * other methods read today's row, sums, the maximum and date ranges. Most statements have dates
 * concatenated into the SQL text; sumStepNumber and queryRange bind them as parameters.
 */
package com.dravovel.linkerappbd.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.dravovel.linkerappbd.common.DateUtil;
import com.dravovel.linkerappbd.common.LinkerLog;
import com.dravovel.linkerappbd.entity.HealthEntity;

import java.util.ArrayList;
import java.util.List;

public class HealthDatabase extends SQLiteOpenHelper {

    private SQLiteDatabase dbWriter;

    public HealthDatabase(Context context) {
        // Uses this database file name and schema version 1. onCreate runs only when the file does
        // not exist yet, and onUpgrade does nothing.
        super(context, "linkerapp.db",null, 1);
        // Opening here runs onCreate on first use, so the table exists before any method below
        // runs.
        dbWriter = this.getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // INSERT_TIME is the column that every lookup, update and range query filters on; _ID is
        // assigned automatically.
        String sql = "CREATE TABLE " + getTableName() + "(_ID INTEGER PRIMARY KEY AUTOINCREMENT, INSERT_TIME VARCHAR, STEP_NUMBER INTEGER, FLOW INTEGER)";
        db.execSQL(sql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {

    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
    }

    public String getTableName() {
        return "TAB_HEALTH_INFO";
    }

    /**
     * Returns false and writes nothing for null, or for an entity whose steps and flow are both 0.
     * Otherwise it returns the result of whichever write ran.
     */
    public boolean saveHealthInfo(HealthEntity healthEntity)
    {
        boolean result = false;
        if(healthEntity == null || (healthEntity.getStepNumber() == 0 && healthEntity.getFlow() == 0))
        {
            return result;
        }

        // The existence check uses today's date, while updateRecord and insertRecord use the
        // entity's own date. The two agree only when the entity is dated today, which
        // insertHealthEntityToDb ensures.
        String currentTime = DateUtil.getNowDate();

        String sql = "SELECT COUNT(1) FROM " + this.getTableName() + " WHERE INSERT_TIME = " + currentTime;
        LinkerLog.error("DBSQL","saveDbHealthInfo sql = " + sql);

        Cursor cursor = dbWriter.rawQuery(sql, null);

        boolean hasRecord = false;
        // The count query returns one row: a count of 1 or more leads to an update, and 0 leads to
        // an insert.
        while(cursor.moveToNext())
        {
            int record = cursor.getInt(0);
            hasRecord = record != 0;
        }
        cursor.close();

        if(hasRecord)
        {
            result = updateRecord(healthEntity);
        }
        else
        {
            result = insertRecord(healthEntity);
        }
        return  result;
    }

    /**
     * Sums STEP_NUMBER over rows whose INSERT_TIME is between the two dates, both ends included,
     * compared as text.
     */
    public int sumStepNumber(String startDate, String endDate)
    {

        int histWalk = 0;

        String sql = "SELECT SUM(STEP_NUMBER) FROM  " + this.getTableName() + "  WHERE INSERT_TIME >= ? AND INSERT_TIME <= ?";
        Log.i("DBSQL","sql = " + sql);

        Cursor cursor = dbWriter.rawQuery(sql, new String[] { String.valueOf(startDate), String.valueOf(endDate) });
        if (cursor.moveToNext())
        {
            int stmp_number = cursor.getInt(0);
            histWalk = stmp_number;
        }

        cursor.close();

        return histWalk ;
    }

    /**
     * Adds FLOW over the whole table, whatever the date.
     */
    public int sumFlow()
    {

        int flow = 0;

        String sql = "SELECT SUM(FLOW) FROM " + this.getTableName();
        Log.i("DBSQL","sql = " + sql);

        Cursor cursor = dbWriter.rawQuery(sql, null);
        if (cursor.moveToNext()) {
            int stmp_number = cursor.getInt(0);
            flow = stmp_number;
        }

        cursor.close();

        return flow;
    }

    /**
     * Reads only the first row of a descending sort, which is the largest STEP_NUMBER. An empty
     * table gives 0.
     */
    public int maxStepNumber() {
        int maxStepNumber = 0;

        String sql = "SELECT STEP_NUMBER FROM " + this.getTableName() + " ORDER BY STEP_NUMBER DESC";
        Log.i("DBSQL","sql = " + sql);

        Cursor cursor = dbWriter.rawQuery(sql, null);
        while (cursor.moveToNext()) {
            maxStepNumber = cursor.getInt(0);
            break;
        }

        cursor.close();

        return maxStepNumber;
    }

    /**
     * Returns the STEP_NUMBER of the first row dated today, or 0 if there is none.
     * BaseActivity.initDatabase uses it to seed runCount.
     */
    public int getCurrentStepNumber()
    {
        int stepNumber = 0;

        String currentDate = DateUtil.getNowDate();
        String sql = "SELECT STEP_NUMBER FROM " + this.getTableName() + " WHERE INSERT_TIME = " + currentDate;
        Log.i("DBSQL","sql = " + sql);

        Cursor cursor = dbWriter.rawQuery(sql, null);
        while (cursor.moveToNext()) {
            int stmp_number = cursor.getInt(0);
            stepNumber = stmp_number;
            break;
        }

        cursor.close();

        return stepNumber;
    }

    /**
     * Always returns an entity. It is filled from the first row dated today, or left as a fresh
     * HealthEntity when no row matches.
     */
    public HealthEntity getCurrentRecord()
    {
        String tableName = getTableName();

        String currentDate = DateUtil.getNowDate();
        String sql = "SELECT STEP_NUMBER, FLOW, INSERT_TIME FROM " + getTableName() + " WHERE INSERT_TIME = " + currentDate;
        Log.e("DBSQL","sql = " + sql);

        HealthEntity healthInfo = new HealthEntity();
        Cursor cursor = dbWriter.rawQuery(sql, null);
        while (cursor.moveToNext()) {
            int stepNumber = cursor.getInt(0);
            int flow = cursor.getInt(1);
            String date = cursor.getString(2);
            healthInfo.setStepNumber(stepNumber);
            healthInfo.setFlow(flow);
            healthInfo.setDate(date);

            Log.i("DBSQL", "stmp_number =" + healthInfo.getStepNumber() + ",flow = " + healthInfo.getFlow() + ", date = " + healthInfo.getDate());
            break;
        }

        cursor.close();

        return healthInfo;
    }

    /**
     * Builds a new HealthEntity for each row, newest INSERT_TIME first by text order. An empty
     * table gives an empty list.
     */
    public List getAllRecords()
    {
        LinkerLog.error("DBSQL","getDbHealthList start :");
        List<HealthEntity> healthInfos = new ArrayList<HealthEntity>();
        String tableName = getTableName();

        String sql = "SELECT STEP_NUMBER, FLOW, INSERT_TIME FROM " + getTableName() + " ORDER BY INSERT_TIME DESC";
        LinkerLog.error("DBSQL","sql :" + sql);

        Cursor cursor = dbWriter.rawQuery(sql, null);
        while (cursor.moveToNext()) {
            int stepNumber = cursor.getInt(0);
            int flow = cursor.getInt(1);
            String date = cursor.getString(2);

            HealthEntity healthInfo = new HealthEntity();
            healthInfo.setStepNumber(stepNumber);
            healthInfo.setFlow(flow);
            healthInfo.setDate(date);
            healthInfos.add(healthInfo);

            LinkerLog.error("DBSQL", "stmp_number =" + healthInfo.getStepNumber() + ",flow = " + healthInfo.getFlow() + ", date = " + healthInfo.getDate());
        }

        cursor.close();


        return healthInfos;
    }


    /**
     * Works like getAllRecords, but only for INSERT_TIME between the two bound dates, both ends
     * included, and sorted oldest first.
     */
    public List queryRange(String startDate, String endDate) {
        List healthInfos = new ArrayList();

        String sql = "SELECT STEP_NUMBER, FLOW, INSERT_TIME FROM " + this.getTableName() + "  WHERE INSERT_TIME >= ? AND INSERT_TIME <= ? ORDER BY INSERT_TIME ASC;";
        Cursor cursor = dbWriter.rawQuery(sql, new String[] { String.valueOf(startDate), String.valueOf(endDate) });
        while (cursor.moveToNext()) {
            int stepNumber = cursor.getInt(0);
            int flow = cursor.getInt(1);
            String date = cursor.getString(2);

            HealthEntity healthInfo = new HealthEntity();
            healthInfo.setStepNumber(stepNumber);
            healthInfo.setFlow(flow);
            healthInfo.setDate(date);
            healthInfos.add(healthInfo);

            Log.i("DBSQL", "stmp_number =" + healthInfo.getStepNumber() + ",flow = " + healthInfo.getFlow() + ", date = " + healthInfo.getDate());
        }

        cursor.close();

        return healthInfos;
    }

    /**
     * Counts rows in the date range whose FLOW is above 0 and inverts the answer: a count of 3
     * returns false, and a count of 0 returns true.
     */
    public boolean hasFlowInRange(String startDate, String endDate) {
        String sql = "SELECT COUNT(1) FROM " + this.getTableName() + "  WHERE INSERT_TIME >=" + startDate + " AND INSERT_TIME <= " + endDate + " AND FLOW > 0";
        LinkerLog.error("DBSQL","saveDbHealthInfo sql = " + sql);

        Cursor cursor = dbWriter.rawQuery(sql, null);

        // true only when a row is returned and every count read is zero
        boolean result = false;
        while (cursor.moveToNext()) {
            int record = cursor.getInt(0);
            if (record != 0) {
                result = false;
                break;
            }
            result = true;
        }

        cursor.close();

        return result ;
    }

    /**
     * Writes one row from the entity's own date, steps and flow. It returns false only for null;
     * execSQL reports failures by throwing, not by returning false.
     */
    private boolean insertRecord(HealthEntity healthEntity)
    {
        boolean result = true;

        if(healthEntity == null)
        {
            return false;
        }

        String sql = "INSERT INTO " + this.getTableName() + " (STEP_NUMBER, FLOW, INSERT_TIME) VALUES (" + healthEntity.getStepNumber() + ", " +  healthEntity.getFlow() + ", " + healthEntity.getDate() + " )";
        LinkerLog.error("DBSQL","insertDbHealthInfo sql = " + sql);

        dbWriter.execSQL(sql);

        return  result;
    }

    /**
     * Overwrites steps and flow on every row whose INSERT_TIME equals the entity's date. The
     * entity must be non-null, and the method always returns true.
     */
    private boolean updateRecord(HealthEntity healthEntity)
    {
        boolean result = true;

        String sql = "UPDATE " + this.getTableName() + " SET STEP_NUMBER = " + healthEntity.getStepNumber() + ", FLOW = " +  healthEntity.getFlow() + " WHERE INSERT_TIME = " + healthEntity.getDate();
        LinkerLog.error("DBSQL","upDbHealthInfo sql = " + sql);

        dbWriter.execSQL(sql);

        return  result;
    }

}
