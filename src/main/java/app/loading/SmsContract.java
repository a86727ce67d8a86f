/*
 * Names the SQLite database, its two tables and their columns, and holds the CREATE statements
 * built from those names. The Companion getters are the only outside route to the private names,
 * such as the task table's columns and the database name and version. SmsDatabaseHelper reads its
 * names through them.
 */
package app.loading;

public final class SmsContract {
    /**
     * Fixed at compile time because every piece is a constant. It resolves to CREATE TABLE IF NOT
     * EXISTS send_sms (smsId INTEGER PRIMARY KEY, taskId INTEGER , phoneNumber TEXT , message
     * TEXT, status TEXT, statusMessage TEXT, processDate TEXT).
     */
    public static final String SQL_CREATE_SMS_TABLE = "CREATE TABLE IF NOT EXISTS " + SmsContract.SMS_TABLE + " (" + SmsContract.SMS_ID + " INTEGER PRIMARY KEY, " + SmsContract.TASK_ID + " INTEGER , " + SmsContract.PHONE_NUMBER + " TEXT , " + SmsContract.MESSAGE + " TEXT, " + SmsContract.STATUS + " TEXT, " + SmsContract.STATUS_MESSAGE + " TEXT, " + SmsContract.PROCESS_DATE + " TEXT" + ")";
    /**
     * Also a compile-time constant, so the private task names declared at the end are already in
     * place. The columns taskId and processDate share their names with the sms table.
     */
    public static final String SQL_CREATE_TASK_TABLE = "CREATE TABLE IF NOT EXISTS " + SmsContract.TASK_TABLE + " (" + SmsContract.TASK_ID + " INTEGER PRIMARY KEY, " + SmsContract.START_DATE + " TEXT , " + SmsContract.END_DATE + " TEXT , " + SmsContract.TASK_STATUS + " TEXT, " + SmsContract.TASK_STATUS_MESSAGE + " TEXT, " + SmsContract.PROCESS_DATE + " TEXT" + ")";
    public static final SmsContract.Companion COMPANION = new SmsContract.Companion();
    public static final String MESSAGE = "message";
    public static final String PHONE_NUMBER = "phoneNumber";
    public static final String PROCESS_DATE = "processDate";
    public static final String SMS_ID = "smsId";
    public static final String SMS_TABLE = "send_sms";
    public static final String STATUS = "status";
    public static final String STATUS_MESSAGE = "statusMessage";
    public static final String TASK_ID = "taskId";

    /**
     * Each getter returns one constant; the two process date getters return the same column name.
     */
    public static final class Companion {
        public Companion() {
        }

        public final String getDatabaseName() {
            return SmsContract.DATABASE_NAME;
        }

        public final int getDatabaseVersion() {
            return SmsContract.DATABASE_VERSION;
        }

        public final String getCreateSmsTableSql() {
            return SmsContract.SQL_CREATE_SMS_TABLE;
        }

        public final String getSmsMessageColumn() {
            return SmsContract.MESSAGE;
        }

        public final String getSmsPhoneNumberColumn() {
            return SmsContract.PHONE_NUMBER;
        }

        public final String getSmsProcessDateColumn() {
            return SmsContract.PROCESS_DATE;
        }

        public final String getSmsIdColumn() {
            return SmsContract.SMS_ID;
        }

        public final String getSmsStatusColumn() {
            return SmsContract.STATUS;
        }

        public final String getSmsStatusMessageColumn() {
            return SmsContract.STATUS_MESSAGE;
        }

        public final String getSmsTaskIdColumn() {
            return SmsContract.TASK_ID;
        }

        public final String getSmsTableName() {
            return SmsContract.SMS_TABLE;
        }

        public final String getCreateTaskTableSql() {
            return SmsContract.SQL_CREATE_TASK_TABLE;
        }

        public final String getTaskEndDateColumn() {
            return SmsContract.END_DATE;
        }

        public final String getTaskProcessDateColumn() {
            return SmsContract.PROCESS_DATE;
        }

        public final String getTaskStartDateColumn() {
            return SmsContract.START_DATE;
        }

        public final String getTaskIdColumn() {
            return SmsContract.TASK_ID;
        }

        public final String getTaskStatusColumn() {
            return SmsContract.TASK_STATUS;
        }

        public final String getTaskStatusMessageColumn() {
            return SmsContract.TASK_STATUS_MESSAGE;
        }

        public final String getTaskTableName() {
            return SmsContract.TASK_TABLE;
        }
    }

    /**
     * Reachable from outside only through the Companion getters; SmsDatabaseHelper passes version
     * 1 to SQLiteOpenHelper.
     */
    private static final String DATABASE_NAME = "sms";
    private static final int DATABASE_VERSION = 1;
    private static final String END_DATE = "endDate";
    private static final String START_DATE = "startDate";
    private static final String TASK_STATUS = "taskStatus";
    private static final String TASK_STATUS_MESSAGE = "taskStatusMessage";
    private static final String TASK_TABLE = "task_manager";
}
