/*
 * Creates the SQLite database from SmsContract's statements, then reads and writes its send_sms
 * and task_manager rows through two DAO objects held in INSTANCE fields. All of them share one
 * static database handle and an open flag. Each DAO method opens the database through the static
 * helper instance when the flag is false, and closeDatabase closes it and clears the flag.
 * Companion.getInstance must run before the first DAO call, since the DAOs read the static
 * instance. Statuses are stored as enum names and turned back with valueOf.
 */
package app.loading;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dravinia.sms.pro.SMS;

import java.util.ArrayList;

public final class SmsDatabaseHelper extends SQLiteOpenHelper {
    /**
     * Shared by every DAO method; databaseOpen says whether database holds a handle this class
     * opened and has not yet closed.
     */
    public static SQLiteDatabase database;
    public static boolean databaseOpen;
    public static SmsDatabaseHelper instance;
    public static final SmsDatabaseHelper.Companion COMPANION = new SmsDatabaseHelper.Companion();

    public SmsDatabaseHelper(Context ctx) {
        // Name and version come from SmsContract, so SQLiteOpenHelper runs onCreate on the first
        // open of a missing database.
        super(ctx, SmsContract.COMPANION.getDatabaseName(), null, SmsContract.COMPANION.getDatabaseVersion());
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        if (db != null) {
            // The task table is created before the sms table. Both statements use IF NOT EXISTS,
            // so running them on existing tables changes nothing.
            db.execSQL(SmsContract.COMPANION.getCreateTaskTableSql());
        }
        if (db != null) {
            db.execSQL(SmsContract.COMPANION.getCreateSmsTableSql());
        }
    }

    // No schema migrations yet.
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public static final class Companion {
        public Companion() {
        }

        public final void closeDatabase() {
            if (SmsDatabaseHelper.database != null) {
                SQLiteDatabase db = SmsDatabaseHelper.database;

                // Closes only a handle that is open and was marked open here, then clears the flag
                // so that the next DAO call reopens through getWritableDatabase.
                if (db.isOpen() && SmsDatabaseHelper.databaseOpen) {
                    SQLiteDatabase openDb = SmsDatabaseHelper.database;

                    openDb.close();
                    SmsDatabaseHelper.databaseOpen = false;
                }
            }

        }

        public final SmsDatabaseHelper getInstance(Context ctx) {
            // Every call builds a new helper and replaces the stored one; a handle that is already
            // open stays in use while the flag is true.
            SmsDatabaseHelper.instance = new SmsDatabaseHelper(ctx);
            return SmsDatabaseHelper.instance;
        }
    }

    public static final class SendSmsDao {
        public static final SendSmsDao INSTANCE = new SendSmsDao();

        public final ArrayList<SMS.SendSMS> getSmsByTaskId(int taskId) {
            // Lazy open shared by all DAO methods. With no prior getInstance call, the helper is
            // null and getWritableDatabase throws NullPointerException.
            if (!SmsDatabaseHelper.databaseOpen) {
                SmsDatabaseHelper helper = SmsDatabaseHelper.instance;
                SmsDatabaseHelper.database = helper.getWritableDatabase();
                SmsDatabaseHelper.databaseOpen = true;
            }

            ArrayList<SMS.SendSMS> smsList = new ArrayList<>();

            SQLiteDatabase db = SmsDatabaseHelper.database;

            // Selects every sms row of the task: taskId 7 gives SELECT * FROM send_sms where
            // taskId = 7.
            Cursor cur = db.rawQuery("SELECT * FROM " + SmsContract.COMPANION.getSmsTableName() + " where " + SmsContract.COMPANION.getSmsTaskIdColumn() + " = " + taskId, (String[]) null);

            try {
                if (cur.moveToFirst()) {
                    do {
                        int smsIdCur = cur.getInt(cur.getColumnIndex(SmsContract.COMPANION.getSmsIdColumn()));
                        int taskIdCur = cur.getInt(cur.getColumnIndex(SmsContract.COMPANION.getSmsTaskIdColumn()));
                        String phoneNumberCur = cur.getString(cur.getColumnIndex(SmsContract.COMPANION.getSmsPhoneNumberColumn()));
                        String messageCur = cur.getString(cur.getColumnIndex(SmsContract.COMPANION.getSmsMessageColumn()));
                        // valueOf throws when the stored status is null or not an enum constant
                        // name, and the finally block still closes the cursor.
                        SMS.ProcessStatus statusCur = SMS.ProcessStatus.valueOf(cur.getString(cur.getColumnIndex(SmsContract.COMPANION.getSmsStatusColumn())));
                        String statusMsgCur = cur.getString(cur.getColumnIndex(SmsContract.COMPANION.getSmsStatusMessageColumn()));
                        String processDateCur = cur.getString(cur.getColumnIndex(SmsContract.COMPANION.getSmsProcessDateColumn()));
                        smsList.add(new SMS.SendSMS(smsIdCur, taskIdCur, phoneNumberCur, messageCur, statusCur, statusMsgCur, processDateCur));
                    } while (cur.moveToNext());
                }
            } finally {
                cur.close();
            }

            // The list is empty when the task has no sms rows.
            return smsList;
        }

        /**
         * Returns the number of rows updated, which is 0 when no row has this id. The status,
         * its message and the process date are rewritten from the model.
         */
        public final int updateSms(SMS.SendSMS model) {
            if (!SmsDatabaseHelper.databaseOpen) {
                SmsDatabaseHelper helper = SmsDatabaseHelper.instance;
                SmsDatabaseHelper.database = helper.getWritableDatabase();
                SmsDatabaseHelper.databaseOpen = true;
            }

            ContentValues values = new ContentValues();
            values.put(SmsContract.COMPANION.getSmsStatusColumn(), model.getStatus().name());
            values.put(SmsContract.COMPANION.getSmsStatusMessageColumn(), model.getStatusMessage());
            values.put(SmsContract.COMPANION.getSmsProcessDateColumn(), model.getProcessDate());
            SQLiteDatabase db = SmsDatabaseHelper.database;

            String whereClause = SmsContract.COMPANION.getSmsIdColumn() + " = ?";
            // The id is bound as a ? argument, so smsId 12 becomes the string 12.
            String[] whereArgs = new String[]{String.valueOf(model.getSmsId())};
            return db.update(SmsContract.COMPANION.getSmsTableName(), values, whereClause, whereArgs);
        }
    }

    public static final class TaskManagerDao {
        public static final TaskManagerDao INSTANCE = new TaskManagerDao();

        public final SMS.TaskManager getTaskById(int taskId) {
            if (!SmsDatabaseHelper.databaseOpen) {
                SmsDatabaseHelper helper = SmsDatabaseHelper.instance;
                SmsDatabaseHelper.database = helper.getWritableDatabase();
                SmsDatabaseHelper.databaseOpen = true;
            }

            SQLiteDatabase db = SmsDatabaseHelper.database;

            // The query ends in a space from the appended char: taskId 3 gives SELECT * FROM
            // task_manager where taskId = 3 followed by a space.
            Cursor cur = db.rawQuery("SELECT * FROM " + SmsContract.COMPANION.getTaskTableName() + " where " + SmsContract.COMPANION.getTaskIdColumn() + " = " + taskId + ' ', (String[]) null);

            try {
                if (!cur.moveToFirst()) {
                    // No matching task gives null rather than an exception, and the finally block
                    // still closes the cursor.
                    return null;
                }

                int taskIdCur = cur.getInt(cur.getColumnIndex(SmsContract.COMPANION.getTaskIdColumn()));
                String startDateCur = cur.getString(cur.getColumnIndex(SmsContract.COMPANION.getTaskStartDateColumn()));
                String endDateCur = cur.getString(cur.getColumnIndex(SmsContract.COMPANION.getTaskEndDateColumn()));
                SMS.ProcessStatus taskStatusCur = SMS.ProcessStatus.valueOf(cur.getString(cur.getColumnIndex(SmsContract.COMPANION.getTaskStatusColumn())));
                String taskStatusMsgCur = cur.getString(cur.getColumnIndex(SmsContract.COMPANION.getTaskStatusMessageColumn()));
                String taskProcessDateCur = cur.getString(cur.getColumnIndex(SmsContract.COMPANION.getTaskProcessDateColumn()));
                // Only the first matching row is read. The last three constructor arguments are
                // always 0 and do not come from the table.
                return new SMS.TaskManager(taskIdCur, startDateCur, endDateCur, taskStatusCur, taskStatusMsgCur, taskProcessDateCur, 0, 0, 0);
            } finally {
                cur.close();
            }
        }

        public final int getLastTaskId() {
            Integer taskId = null;
            if (!SmsDatabaseHelper.databaseOpen) {
                SmsDatabaseHelper helper = SmsDatabaseHelper.instance;
                SmsDatabaseHelper.database = helper.getWritableDatabase();
                SmsDatabaseHelper.databaseOpen = true;
            }

            SQLiteDatabase db = SmsDatabaseHelper.database;

            // Descending order with LIMIT 1 leaves at most one row, the one with the highest task
            // id, so moveToLast lands on it; ids 1, 2 and 5 give 5.
            Cursor selectSQL = db.rawQuery("SELECT * FROM " + SmsContract.COMPANION.getTaskTableName() + " ORDER BY " + SmsContract.COMPANION.getTaskIdColumn() + " DESC LIMIT 1", (String[]) null);
            selectSQL.moveToLast();
            if (selectSQL.getCount() > 0) {
                int columnIndex = selectSQL.getColumnIndex(SmsContract.COMPANION.getTaskIdColumn());
                if (!selectSQL.isNull(columnIndex)) {
                    taskId = selectSQL.getInt(columnIndex);
                }

                if (taskId != null) {
                    selectSQL.close();
                    return taskId;
                }
            }

            selectSQL.close();
            // An empty table or a null id gives 0.
            return 0;
        }

        public final int updateTask(SMS.TaskManager model) {
            if (!SmsDatabaseHelper.databaseOpen) {
                SmsDatabaseHelper helper = SmsDatabaseHelper.instance;
                SmsDatabaseHelper.database = helper.getWritableDatabase();
                SmsDatabaseHelper.databaseOpen = true;
            }

            ContentValues values = new ContentValues();
            // The task id itself is rewritten with its own value along with the other columns.
            values.put(SmsContract.COMPANION.getTaskIdColumn(), model.getTaskId());
            values.put(SmsContract.COMPANION.getTaskStartDateColumn(), model.getStartDate());
            values.put(SmsContract.COMPANION.getTaskEndDateColumn(), model.getEndDate());
            values.put(SmsContract.COMPANION.getTaskStatusColumn(), model.getTaskStatus().name());
            values.put(SmsContract.COMPANION.getTaskStatusMessageColumn(), model.getTaskStatusMessage());
            values.put(SmsContract.COMPANION.getTaskProcessDateColumn(), model.getProcessDate());
            SQLiteDatabase db = SmsDatabaseHelper.database;

            String tableName = SmsContract.COMPANION.getTaskTableName();
            // The id is concatenated into the clause, so taskId 4 gives taskId = 4 with no bound
            // arguments. The result is the number of rows changed, which is 0 when no task has
            // that id, and no row is inserted.
            String whereClause = SmsContract.COMPANION.getTaskIdColumn() + " = " + model.getTaskId();
            String[] whereArgs = (String[]) null;
            return db.update(tableName, values, whereClause, whereArgs);
        }
    }
}
