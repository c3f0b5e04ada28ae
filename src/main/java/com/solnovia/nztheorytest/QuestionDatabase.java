/*
 * Manages the app's question database, a prebuilt SQLite file shipped in the assets that
 * openDatabase copies over the helper's database path; after that, every query and update goes
 * through the lazily opened writableDb handle. The fields questionType, classType and
 * classQuestionTypeId hold the current selection and are spliced into most queries, so
 * loadTheoryTest or the setters must run first. recordAnswer writes answers per question,
 * updateQuestionTypeResults and updateTheoryTestResults roll the counts up into QuestionType and
 * then TheoryTest, and loadQuestionTypeStats and loadTheoryStats read them into the public count
 * fields. SQL failures are rethrown as DisplayableException with a string resource id and a
 * message.
 */
package com.solnovia.nztheorytest;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class QuestionDatabase extends SQLiteOpenHelper {
    /**
     * The same name is used for the asset and for the on-device database path, so the copy in
     * copyDatabaseFromAssets lands exactly where SQLiteOpenHelper opens the database.
     */
    private static String DATABASE_NAME = "DTE.db";
    public int appVersion;
    /**
     * Starts as eRT_Demo; loadAccessLevel overwrites it from the DatabaseType column and sets
     * eRT_None when that read fails.
     */
    public RunMode accessLevel=RunMode.eRT_Demo;
    public int versionCode;
    /**
     * Primary keys of the selected licence class and question topic; questionType is concatenated
     * into most WHERE clauses, so loadTheoryTest or setQuestionType must set it before those
     * queries run.
     */
    public int classType,questionType;
    /**
     * readableDb is only assigned by ensureReadable; every rawQuery and execSQL in this class uses
     * writableDb, and isDatabaseOpen checks only writableDb.
     */
    private SQLiteDatabase writableDb,readableDb;
    private final Context context;
    /**
     * Set by loadResultTotal, including its extra slots; getResultTotal returns it without
     * querying, so it stays 0 until loadResultTotal has run.
     */
    private int cachedResultTotal;
    /**
     * test counts come from the TheoryTest row via loadTheoryStats; the type counts below come
     * from the current QuestionType row via loadQuestionTypeStats.
     */
    public int testPassCount,testFailCount,testTotalCount;
    public int typePassCount,typeFailCount,typeTotalCount;
	public String menuName,subMenuName;
    /**
     * Class-specific topic id derived from classType in loadTheoryTest and appended to the fixed
     * topic list 1 to 7 in getMenuRows and updateTheoryTestResults.
     */
    public int classQuestionTypeId;		
    /**
     * Holds the last result of getVerification: either the decoded stored ID or "NO VALIDATION".
     */
    public String verificationStatus;

    public QuestionDatabase(Context context) {
        // Schema version 1 with the default cursor factory; when the stored file's version is
        // lower than this number, onUpgrade deletes the database file.
        super(context, DATABASE_NAME, null, 1);
        this.context = context;
    }

    /**
     * Overwrites the file at the helper's database path with the asset DTE.db byte for byte.
     * Callers must close the helper's connections first, as openDatabase does. At least 10MB must
     * be free on the data partition before anything is opened.
     */
    private void copyDatabaseFromAssets() throws DisplayableException {
        final OutputStream myOutput;
        final InputStream assetDbStream;

        //------ Check there is at least 10MB available ---------
        long freeMB = getFreeSpaceMb();
        // getFreeSpaceMb truncates, so 10.9MB free reads as 10 and passes, while 9.99MB reads as 9
        // and throws before any stream is opened.
        if ( freeMB < 10 ){
            String errStr = "You have storage space: " + String.valueOf(freeMB) + "MB" +
                    "\nNot enough space to install database.\n" +
                    "\nYou need at least 10MB additional space.";
            throw new DisplayableException(R.string.err_out_of_file_space,errStr);
        }
        
        try{
            // The asset is opened first, so a missing asset fails before the FileOutputStream
            // below truncates the existing database file.
            assetDbStream = context.getAssets().open(DATABASE_NAME);
        }
        catch( FileNotFoundException e3 ){
            throw new DisplayableException(R.string.err_FILE_NOT_FOUND_EXCEPTION,"Could not open database file in assets folder for reading.");
        }
        catch( IOException e4 ){
            throw new DisplayableException(R.string.err_FILE_OPEN_EXCEPTION,e4.getMessage());
        }

        //----- Open for output -----
        try{
            String dbFilename = context.getDatabasePath(DATABASE_NAME).toString();
            // Opening the FileOutputStream truncates the existing file, so any later failure
            // leaves the database file partial or empty.
            myOutput = new FileOutputStream(dbFilename);
        }
        catch( FileNotFoundException e2 ){
            // This path throws before the normal close at the end, so the asset stream is closed
            // here.
            try {
                assetDbStream.close();
            }
            catch (IOException e1) {
                //-- Ignored, so that the open error is the one reported --
            }
            throw new DisplayableException(R.string.err_FILE_NOT_FOUND_EXCEPTION,"Database file not found or cannot be opened for writing.");
        }

        //---- Write out the database ----
        try {
            // Transfer database from assets folder
            byte[] buffer = new byte[1024];
            int length;
            // Copies in 1KB chunks; read returns -1 at the end of the stream, and the loop also
            // stops on a zero-length read.
            while ((length = assetDbStream.read(buffer)) > 0){
                myOutput.write(buffer, 0, length);
            }

            //-- Flush stream ---
            myOutput.flush();
        }
        catch( IOException e2 ){
            try {
                assetDbStream.close();
            }
            catch (IOException e1) {
                //-- Ignored, so that the write error is the one reported --
            }
            throw new DisplayableException(R.string.err_FILE_WRITE_EXCEPTION,"Writing data to database file.");
        }
        finally {
            //---- Finally, close output stream --
            try {
                // Runs whether the copy succeeded or threw; myOutput is definitely assigned here
                // because the open failure above already threw.
                myOutput.close();
            }
            catch (IOException e1) {
                //-- Ignore any errors here --
            }

        }

        //--- Close input ---
        try {
            // Only reached after a successful copy; both error paths above have already closed the
            // input.
            assetDbStream.close();
        }
        catch (IOException e5) {
            throw new DisplayableException(R.string.err_FILE_CLOSE_EXCEPTION,"Closing database file in Assets folder.");
        }
    }

    /**
     * Reads the saved position for the current questionType; setLastQuestion writes it, and the
     * reset methods set it to NULL.
     */
    public int getLastQuestion() throws DisplayableException {
        Cursor c;
        String selectQuery;

        ensureWritable();
        int q;
        try{
            selectQuery = "SELECT LastQuestion  FROM QuestionType WHERE pk_QuestionType = " + questionType;
            c = writableDb.rawQuery(selectQuery, null);
            c.moveToFirst();
            q = c.getInt(c.getColumnIndex("LastQuestion"));
            c.close();
            return q;
        }
        catch(SQLException e){
            throw new DisplayableException(R.string.err_DATABASE_READ_EXCEPTION,e.getMessage());
        }
    }

    /**
     * Passes the installation ID's bytes through AesCipher.encrypt and stores them in
     * Database.VerificationID, then sets DatabaseType to 2 in live mode or 1 otherwise;
     * getVerification and loadAccessLevel read these columns back.
     */
    public void writeVerification() throws DisplayableException {
        byte [] encrypted = null;

        //----- Write the installation ID to the database ---
        Context context = this.context;
        String idStr = InstallationId.getInstallationId(context);
        byte [] bytes = idStr.getBytes();

        //----- Encrypt the bytes ---------
        try {
            encrypted = AesCipher.encrypt(bytes);
        }
        catch( Exception ex ){
            //-- On failure the verification ID is left unchanged --
        }

        //--- Store bytes in database -----
        try {
            ensureWritable();

            // DatabaseType is updated even when encryption failed.
            if ( AppConfig.mode == GameMode.eGM_LIVE ){
                writableDb.execSQL("UPDATE Database SET DatabaseType = 2");
            }
            else{
                writableDb.execSQL("UPDATE Database SET DatabaseType = 1");
            }

            // When encryption failed, the VerificationID update is skipped and the previous value
            // stays.
            if ( encrypted != null ) {
                ContentValues cv = new ContentValues();
                cv.put("VerificationID", encrypted);
                writableDb.update("Database", cv, "pk_Database = 1",null);
            }
        }
        catch( SQLException e ){
            throw new DisplayableException(R.string.err_DATABASE_WRITE_EXCEPTION,e.getMessage());
        }
    }

    /**
     * Returns a cursor over one question row with the listed columns; the caller owns the cursor
     * and must close it.
     */
    public Cursor getQuestion( long pk_Question ) throws DisplayableException{
        String selectQuery;
        Cursor c;

        ensureWritable();

        try {
            //----- Create cursor and call query to get questions --------
            selectQuery = "SELECT QuestionCode, Question, AnswerA, AnswerB, AnswerC, AnswerD, Answer, UserAnswer, Result FROM Question WHERE pk_Question = " + pk_Question;
            c = writableDb.rawQuery(selectQuery, null);
            // If no row matches, the cursor is empty and moveToFirst returns false, so the caller
            // must check before reading columns.
            if ( c != null ) c.moveToFirst();
            return c;
        }
        catch ( SQLException e ){
            throw new DisplayableException(R.string.err_DATABASE_READ_EXCEPTION,e.getMessage());
        }
    }
    public QuestionTopic getQuestionType(){
        return QuestionTopic.fromValue(questionType);
    }

    /**
     * Persists the position for the current topic, which getLastQuestion reads back.
     */
    public void setLastQuestion( int qn ) throws DisplayableException{
        try {
            ensureWritable();
            writableDb.execSQL("UPDATE QuestionType SET LastQuestion = " + qn + " WHERE pk_QuestionType = " + String.valueOf(questionType) );
        }
        catch ( SQLException e ){
            throw new DisplayableException(R.string.err_DATABASE_WRITE_EXCEPTION,e.getMessage());
        }
    }

    /**
     * Maps results to codes 1 correct, 2 incorrect and 0 unknown, the codes
     * updateQuestionTypeResults counts. The answer text is bound as a parameter, while the id is
     * concatenated as a number.
     */
    public void recordAnswer( long qId, AnswerResult res, String ans ) throws DisplayableException{
        ensureWritable();
        try {
            switch ( res ) {
                case eRT_Correct:
                    writableDb.execSQL("UPDATE Question SET Result = 1, UserAnswer = ? WHERE pk_Question = " + String.valueOf(qId), new Object[]{ ans });
                    break;

                case eRT_Incorrect:
                    writableDb.execSQL("UPDATE Question SET Result = 2, UserAnswer = ? WHERE pk_Question = " + String.valueOf(qId), new Object[]{ ans });
                    break;

                case eRT_Unknown:
                    writableDb.execSQL("UPDATE Question SET Result = 0, UserAnswer = ? WHERE pk_Question = " + String.valueOf(qId), new Object[]{ ans });
                    break;
            }
        }
        catch( SQLException e ){
            throw new DisplayableException(R.string.err_DATABASE_WRITE_EXCEPTION,e.getMessage());
        }
    }

    public void setClassType( LicenceType theType ) throws DisplayableException{
        // Writes only when the class actually changes. It also resets TheoryTest.fk_QuestionType
        // to 1 but leaves the questionType field unchanged, and classQuestionTypeId is recomputed
        // only in loadTheoryTest.
        if ( classType != theType.getValue() ) {
            classType = theType.getValue();
            ensureWritable();

            try {
                writableDb.execSQL("UPDATE TheoryTest SET fk_QuestionType = 1, fk_ClassType = " + String.valueOf(classType) + " WHERE pk_TheoryTest = 1");
            }
            catch( SQLiteException e ){
                String errStr = "Error updating table TheoryTest:\n\n" + e.getMessage();
                throw new DisplayableException(R.string.err_UPDATING_TABLE,errStr);
            }
        }
    }

    /**
     * Unlike setClassType, this writes even when the value is unchanged, and it updates the field
     * before opening the database.
     */
    public void setQuestionType( QuestionTopic theType ) throws DisplayableException{
        questionType = theType.getValue();
        ensureWritable();

        try{
            writableDb.execSQL("UPDATE TheoryTest SET fk_QuestionType = " + String.valueOf(questionType) +  " WHERE pk_TheoryTest = 1");
        }
        catch( SQLException e ){
            throw new DisplayableException(R.string.err_UPDATING_TABLE,e.getMessage());
        }
    }

    /**
     * Returns a single-column cursor holding the Image BLOB, positioned on the first row if there
     * is one; the caller closes it.
     */
    public Cursor getQuestionImage( long pk_QuestionImage ) throws DisplayableException{
        Cursor c;
        String selectQuery;

        ensureWritable();

        try {
            //---- Get the image BLOB --------
            selectQuery = "SELECT Image FROM QuestionImage WHERE pk_QuestionImage = " + pk_QuestionImage;
            c = writableDb.rawQuery(selectQuery, null);
            if ( c != null ) c.moveToFirst();
            return c;
        }
        catch( SQLException e ){
            throw new DisplayableException(R.string.err_DATABASE_READ_EXCEPTION,e.getMessage());
        }
    }

    /**
     * A null topic selects topics 1 to 7 plus the class topic, so classQuestionTypeId 9 gives IN
     * (1,2,3,4,5,6,7,9). Demo mode reads ResultTotalDemo under the alias ResultTotal, so callers
     * use one column name in both modes.
     */
    public Cursor getMenuRows( QuestionTopic qTopic ) throws DisplayableException{
        String selectQuery;
        Cursor c;

        ensureWritable();
        //-----  Without a topic select the common topics plus the class topic -------
        if ( qTopic == null ) {
            if ( AppConfig.mode == GameMode.eGM_LIVE ){
                selectQuery = "SELECT pk_QuestionType, MenuName, SubMenuName, ResultTotal, IFNULL(ResultPass,0) AS ResultPass, IFNULL(ResultFail,0) AS ResultFail FROM QuestionType WHERE pk_QuestionType in (1,2,3,4,5,6,7," + classQuestionTypeId + ")";
            }
            else{
                selectQuery = "SELECT pk_QuestionType, MenuName, SubMenuName, ResultTotalDemo AS ResultTotal, IFNULL(ResultPass,0) AS ResultPass, IFNULL(ResultFail,0) AS ResultFail FROM QuestionType WHERE pk_QuestionType in (1,2,3,4,5,6,7," + classQuestionTypeId + ")";
            }
        }
        else{
            if ( AppConfig.mode == GameMode.eGM_LIVE ){
                selectQuery = "SELECT pk_QuestionType, MenuName, SubMenuName, ResultTotal, IFNULL(ResultPass,0) AS ResultPass, IFNULL(ResultFail,0) AS ResultFail FROM QuestionType WHERE pk_QuestionType in (" + qTopic.getValue() + ")";
            }
            else{
                selectQuery = "SELECT pk_QuestionType, MenuName, SubMenuName, ResultTotalDemo AS ResultTotal, IFNULL(ResultPass,0) AS ResultPass, IFNULL(ResultFail,0) AS ResultFail FROM QuestionType WHERE pk_QuestionType in (" + qTopic.getValue() + ")";
            }
        }

        try{
            // Unlike getQuestion, the cursor is returned unpositioned, so the caller must move it
            // before reading.
            c = writableDb.rawQuery(selectQuery, null);
            return c;
        }
        catch( SQLException e ){
            throw new DisplayableException(R.string.err_UPDATING_TABLE,e.getMessage());
        }
    }

    /**
     * Maps classType to a LicenceType and then to its topic.
     */
    public QuestionTopic getClassQuestionType(){
        return QuestionTopic.fromLicenceType(LicenceType.fromValue(classType));
    }
    public LicenceType getClassType(){
        return LicenceType.fromValue(classType);
    }
    @Override
    public synchronized void close() {
        if ( writableDb != null ){
            writableDb.close();
            writableDb = null;
        }
        if ( readableDb != null ){
            readableDb.close();
            readableDb = null;
        }
        if( isDatabaseOpen() ) this.close();
        super.close();
    }

    /**
     * Restores the selection from the single TheoryTest row joined with its QuestionType row, and
     * derives classQuestionTypeId from the loaded class.
     */
    public void loadTheoryTest() throws DisplayableException{
        String query;
        Cursor c;
        try{
            ensureWritable();
            query = "SELECT fk_ClassType, fk_QuestionType, MenuName, SubMenuName, ShowAdvert FROM TheoryTest INNER JOIN QuestionType ON TheoryTest.fk_QuestionType = QuestionType.pk_QuestionType WHERE pk_TheoryTest = 1";
            c = writableDb.rawQuery(query, null);
            c.moveToFirst();

            classType = c.getInt(c.getColumnIndex("fk_ClassType"));
            questionType = c.getInt(c.getColumnIndex("fk_QuestionType"));
            menuName = c.getString(c.getColumnIndex("MenuName"));
            subMenuName = c.getString(c.getColumnIndex("SubMenuName"));
            classQuestionTypeId = QuestionTopic.topicIdForLicence(LicenceType.fromValue(classType));
            c.close();
        }
        catch ( SQLException e ){
            throw new DisplayableException(R.string.err_UPDATING_TABLE,e.getMessage());
        }
    }

    public String getSubMenuName(){
        return subMenuName;
    }

    /**
     * Counts answers for the current topic, excluding layout types 6 and 7. For example, three
     * rows with Result 1, two with 2 and the rest NULL store ResultPass 3 and ResultFail 2.
     */
    public void updateQuestionTypeResults() throws DisplayableException {
        int resultPass,resultFail;
        String query;
        Cursor c;

        ensureWritable();

        query = "SELECT COUNT(pk_Question) AS ResultTotal, " + "SUM(CASE Result WHEN 1 THEN 1 ELSE 0 END) AS ResultPass, SUM(CASE Result WHEN 2 THEN 1 ELSE 0 END) AS ResultFail " + "FROM Question WHERE fk_QuestionLayoutType NOT IN (6,7) AND fk_QuestionType = " + questionType;
        
        try {
            c = writableDb.rawQuery(query, null);

            c.moveToFirst();
            resultPass = c.getInt(c.getColumnIndex("ResultPass"));
            resultFail = c.getInt(c.getColumnIndex("ResultFail"));
            c.close();
            //-----  Update the QuestionType table with results --------
            writableDb.execSQL("UPDATE QuestionType SET ResultPass = " + String.valueOf(resultPass) + ", ResultFail = " + String.valueOf(resultFail) + " WHERE pk_QuestionType = " + questionType);

        }
        catch( SQLException e ){
            throw new DisplayableException(R.string.err_UPDATING_TABLE,e.getMessage());
        }
    }

    /**
     * Sums the per-topic columns for topics 1 to 7 plus the class topic into the TheoryTest row,
     * so it must run after updateQuestionTypeResults to include the latest answer. IFNULL counts a
     * NULL ResultPass as 0, so topics with 3, NULL and 5 give 8.
     */
    public void updateTheoryTestResults() throws DisplayableException{
        int resultTotal,resultPass,resultFail;
        String query;
        Cursor c;

        ensureWritable();
        if ( AppConfig.mode == GameMode.eGM_LIVE ){
            query = "SELECT SUM(IFNULL(ResultTotal,0)) AS ResultTotal, SUM(IFNULL(ResultPass,0)) AS ResultPass, SUM(IFNULL(ResultFail,0)) AS ResultFail FROM QuestionType WHERE pk_QuestionType IN (1,2,3,4,5,6,7," + classQuestionTypeId + ")";
        }
        else{
            query = "SELECT SUM(IFNULL(ResultTotalDemo,0)) AS ResultTotal, SUM(IFNULL(ResultPass,0)) AS ResultPass, SUM(IFNULL(ResultFail,0)) AS ResultFail FROM QuestionType WHERE pk_QuestionType IN (1,2,3,4,5,6,7," + classQuestionTypeId + ")";
        }
        
        // Reading and writing use separate try blocks, so a failure reports
        // err_DATABASE_READ_EXCEPTION or err_DATABASE_WRITE_EXCEPTION as appropriate.
        try {
            c = writableDb.rawQuery(query, null);

            c.moveToFirst();
            resultTotal = c.getInt(c.getColumnIndex("ResultTotal"));
            resultPass = c.getInt(c.getColumnIndex("ResultPass"));
            resultFail = c.getInt(c.getColumnIndex("ResultFail"));
            c.close();
        }
        catch( SQLException e ){
            throw new DisplayableException(R.string.err_DATABASE_READ_EXCEPTION,e.getMessage());
        }

        try{
            //-----  Update the Theory test table with results --------
            writableDb.execSQL("UPDATE TheoryTest SET ResultTotal = " + String.valueOf(resultTotal) + ",ResultPass = " + String.valueOf(resultPass) + ",ResultFail = " + String.valueOf(resultFail) + " WHERE pk_TheoryTest = 1" );

        }
        catch( SQLException e ){
            throw new DisplayableException(R.string.err_DATABASE_WRITE_EXCEPTION,e.getMessage());
        }
    }

    /**
     * Clears the answers and counts for the current topic, then recomputes the TheoryTest totals.
     * A DisplayableException from that recompute is rethrown with err_DATABASE_OPEN_EXCEPTION and
     * keeps its message.
     */
    public void resetQuestionTypeProgress() throws DisplayableException{
        try{
            ensureWritable();
            writableDb.execSQL("UPDATE Question SET Result = null, UserAnswer = null WHERE fk_QuestionType = " + questionType);
            // ResultPass becomes NULL while ResultFail becomes 0; the readers wrap ResultPass in
            // IFNULL.
            writableDb.execSQL("UPDATE QuestionType SET ResultPass = null, ResultFail = 0, LastQuestion = null WHERE pk_QuestionType = " + questionType );
            updateTheoryTestResults();
        }
        catch( SQLException e ){
            throw new DisplayableException(R.string.err_UPDATING_TABLE,e.getMessage());
        }
        catch( DisplayableException e2 ){
            throw new DisplayableException(R.string.err_DATABASE_OPEN_EXCEPTION,e2.getMessage());
        }
    }

    /**
     * Same as resetQuestionTypeProgress, but with no topic filter, so every question and topic is
     * cleared.
     */
    public void resetAllProgress() throws DisplayableException{
        try {
            ensureWritable();
            writableDb.execSQL("UPDATE Question SET Result = null, UserAnswer = null");
            writableDb.execSQL("UPDATE QuestionType SET ResultPass = null, ResultFail = 0, LastQuestion = null");
            updateTheoryTestResults();
        }
        catch ( SQLException e ){
            throw new DisplayableException(R.string.err_UPDATING_TABLE,e.getMessage());
        }
        catch( DisplayableException e2 ){
            throw new DisplayableException(R.string.err_DATABASE_OPEN_EXCEPTION,e2.getMessage());
        }
    }

    /**
     * Queries the name fresh rather than returning the menuName field, and reads column 0 by
     * position because only one column is selected.
     */
    public String getMenuName() throws DisplayableException{
        String selectQuery;
        Cursor c;
        String rStr;

        ensureWritable();

        try{
            selectQuery = "SELECT MenuName FROM QuestionType WHERE pk_QuestionType = " + questionType;
            c = writableDb.rawQuery(selectQuery, null);
            c.moveToFirst();

            rStr = c.getString(0);
            c.close();
            return rStr;

        }
        catch( SQLException e ){
            throw new DisplayableException(R.string.err_UPDATING_TABLE,e.getMessage());
        }
    }

    public QuestionTopic getSelectedQuestionType(){
        return QuestionTopic.fromValue(questionType);
    }

    /**
     * Every call replaces the on-device file with the asset copy, discarding stored answers;
     * ensureWritable then reopens onto the copied file. A failure in the first open lies outside
     * the try and propagates unwrapped.
     */
    public void openDatabase() throws DisplayableException {
        this.getReadableDatabase();  //-- opens (and creates if needed) the database before it is replaced from assets
        try {
            this.close();
            copyDatabaseFromAssets();
            ensureWritable();
        }
        catch( DisplayableException de ){
            String errStr = "Error opening database:\n\n" + de.getMessage();
            throw new DisplayableException(R.string.err_DATABASE_OPEN_EXCEPTION,errStr);
        }
    }

    /**
     * Re-reads the database on each call through loadAccessLevel, which also refreshes accessLevel
     * and versionCode.
     */
    public boolean hasAccessLevel(){
        RunMode level = loadAccessLevel();
        return level != RunMode.eRT_None;
    }

    /**
     * Free bytes on the data partition, divided by 1048576 and truncated: 15,728,639 bytes gives
     * 14.
     */
    public long getFreeSpaceMb() throws DisplayableException {
        long availSpace;

        try{
            File fileSpace = Environment.getDataDirectory();
            availSpace = fileSpace.getFreeSpace();
        }
        catch(Exception e){
            throw new DisplayableException(R.string.err_SDAvailiableSpace,e.getMessage());
        }

        return availSpace/(1024*1024);
    }

    /**
     * Reads the VerificationID BLOB, passes it through AesCipher.decrypt and returns the decoded
     * string; a missing value or a failure gives "NO VALIDATION". Nothing here opens the database,
     * so writableDb must already be open.
     */
    public String getVerification(){
        String query;
        Cursor c = null;
        byte [] bytes = null;
        byte [] original;

        try{
            query = "SELECT VerificationID FROM Database WHERE pk_Database = 1";
            c = writableDb.rawQuery(query, null);
            c.moveToFirst();
            bytes = c.getBlob(c.getColumnIndex("VerificationID"));
       }
       catch( SQLException e ){
           verificationStatus = "NO VALIDATION";
       }
       finally {
           if ( c != null ) c.close();
       }

       //------ Convert BLOB to string ----------
        if ( bytes != null ) {
            try {
                original = AesCipher.decrypt(bytes);
                // Uses the platform default charset, which matches the getBytes call in
                // writeVerification.
                verificationStatus = new String(original);
            }
            catch( Exception e ){
                verificationStatus = "NO VALIDATION";
            }
        }
        else{
            verificationStatus = "NO VALIDATION";
        }
        return verificationStatus;
    }

    /**
     * Left empty so that the first open in openDatabase only creates an empty file for the asset
     * copy to overwrite.
     */
    @Override
    public void onCreate(SQLiteDatabase theDb) {
        //-- The database is copied from the assets folder, not created here --
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Removes the file through deleteDatabase; openDatabase's asset copy supplies the
        // replacement content.
        if ( newVersion > oldVersion ) {
            deleteDatabase();
        }
    }

    /**
     * Returns eRT_None and versionCode 0 when anything fails, including a missing row, because the
     * catch takes any Exception rather than only SQLException.
     */
    public RunMode loadAccessLevel(){
        Cursor c = null;

        ensureWritable();
        accessLevel = RunMode.eRT_None;

        try {
            c = writableDb.rawQuery("SELECT DatabaseType, VersionCode, VersionName FROM Database WHERE pk_Database = 1", null);
            c.moveToFirst();
            accessLevel = RunMode.fromValue(c.getInt(c.getColumnIndex("DatabaseType")));
            versionCode = c.getInt(c.getColumnIndex("VersionCode"));
        }
        catch (Exception e) {
            //------  Any errors, set to unlicensed ----
            accessLevel = RunMode.eRT_None;
            versionCode = 0;
        }
        finally {
            if ( c != null ) c.close();
        }
        return accessLevel;
    }

    /**
     * Follows the same pattern as loadAccessLevel: any failure yields 0.
     */
    public int loadAppVersion(){
        Cursor c = null;

        ensureReadable();
        appVersion = 0;

        try {
            c = writableDb.rawQuery("SELECT AppVersion FROM Database WHERE pk_Database = 1",null);
            c.moveToFirst();
            appVersion = c.getInt(c.getColumnIndex("AppVersion"));
        }
        catch (Exception e) {
            //------  Any errors, set version to 0 ----
            appVersion = 0;
        }
        finally {
            if ( c != null ) c.close();
        }
        return appVersion;
    }

    /**
     * Considers only writableDb; ensureWritable and ensureReadable open a connection only when
     * this returns false.
     */
    public boolean isDatabaseOpen(){
        return writableDb != null && writableDb.isOpen();
    }

    /**
     * Closes the held handles, then deletes the file; returns true only if the file existed and
     * was deleted, and any exception yields false.
     */
    public Boolean deleteDatabase(){
        String dbFilename;
        File file;

        try{
            if ( writableDb != null ){
                writableDb.close();
                writableDb = null;
            }
            if ( readableDb != null ){
                readableDb.close();
                readableDb = null;
            }
            if( isDatabaseOpen() ) this.close();

            dbFilename = context.getDatabasePath(DATABASE_NAME).toString();
            file = new File(dbFilename);

            if (file.exists()) {
                if (file.delete()) {
                    return true;
                }
            }
        }
        catch( Exception e ){
            //--- Fail silently ----
        }

        return false;
    }

    /**
     * Opens lazily; an SQLException becomes an Error, an unchecked throwable that the callers'
     * SQLException and DisplayableException handlers do not catch.
     */
    public void ensureWritable(){
        if( !isDatabaseOpen() ){
            try {
                writableDb = this.getWritableDatabase();
            }
            catch (SQLException e){
                throw new Error("Database could not be opened for writing");
            }
        }
    }

    /**
     * Stores the handle in readableDb, and opens only when writableDb is not open.
     */
    public void ensureReadable(){
        if( !isDatabaseOpen() ){
            try {
                readableDb = this.getReadableDatabase();
            }
            catch (SQLException e){
                throw new Error("Database could not be opened for reading");
            }
        }
    }

    /**
     * Adds extra slots to the stored total: +0 live with adverts hidden, +1 live with adverts, +1
     * demo with adverts hidden, +2 demo with adverts. For example, 40 in live mode with adverts
     * shown gives 41.
     */
    public int loadResultTotal() throws DisplayableException{
        Cursor c;
        int rTotal;
        String query;

        ensureWritable();

        // ------ Get the result total ---------
        try {
            if ( AppConfig.mode == GameMode.eGM_LIVE ){
                query = "SELECT ResultTotal FROM QuestionType WHERE pk_QuestionType = " + String.valueOf(questionType);
            }
            else{
                query = "SELECT ResultTotalDemo AS ResultTotal FROM QuestionType WHERE pk_QuestionType = " + String.valueOf(questionType);
            }
            c = writableDb.rawQuery(query, null);
            c.moveToFirst();
            rTotal = c.getInt(c.getColumnIndex("ResultTotal"));
            c.close();

            cachedResultTotal = rTotal;
            if ( AppConfig.mode == GameMode.eGM_LIVE ) {
                if( AppConfig.hideAdverts ) { cachedResultTotal = rTotal; }
                else{ cachedResultTotal = rTotal + 1; }
            }
            else {
                if( AppConfig.hideAdverts ) { cachedResultTotal = rTotal + 1; }
                else{ cachedResultTotal = rTotal + 2; }
            }
            return cachedResultTotal;
        }
        catch( SQLException e ){
            throw new DisplayableException(R.string.err_DATABASE_READ_EXCEPTION,e.getMessage());
        }
    }

    public int getResultTotal(){
        return cachedResultTotal;
    }

    /**
     * Calls loadResultTotal first, so getResultTotal matches this list; that call's ensureWritable
     * is also what opens writableDb for the query below. The LEFT JOIN keeps questions without a
     * subtype, which get a NULL QuestionSubType.
     */
    public Cursor getQuestionsCursor() throws DisplayableException{
        String selectQuery;
        Cursor c;

        try {
            ensureReadable();

            loadResultTotal();
            // The filters are: adverts hidden, live excludes layouts 6 and 7; adverts hidden, demo
            // excludes 6 and needs Demo = 1; adverts shown, live excludes 7; adverts shown, demo
            // needs Demo = 1 only.
            if (AppConfig.hideAdverts) {
                if ( AppConfig.mode == GameMode.eGM_LIVE ){
                    selectQuery = "SELECT pk_Question, fk_QuestionLayoutType, QuestionCode, UserAnswer, Result, QuestionSubType FROM Question LEFT JOIN QuestionSubType ON Question.fk_QuestionSubType = QuestionSubType.pk_QuestionSubType WHERE fk_QuestionType = " + questionType + " AND fk_QuestionLayoutType NOT IN (6,7)";
                }
                else{
                    selectQuery = "SELECT pk_Question, fk_QuestionLayoutType, QuestionCode, UserAnswer, Result, QuestionSubType FROM Question LEFT JOIN QuestionSubType ON Question.fk_QuestionSubType = QuestionSubType.pk_QuestionSubType WHERE fk_QuestionType = " + questionType + " AND fk_QuestionLayoutType NOT IN (6) AND Demo = 1";
                }
            }
            else {
                if ( AppConfig.mode == GameMode.eGM_LIVE ){
                    selectQuery = "SELECT pk_Question, fk_QuestionLayoutType, QuestionCode, UserAnswer, Result, QuestionSubType FROM Question LEFT JOIN QuestionSubType ON Question.fk_QuestionSubType = QuestionSubType.pk_QuestionSubType WHERE fk_QuestionType = " + questionType + " AND fk_QuestionLayoutType NOT IN (7)";
                }
                else{
                    selectQuery = "SELECT pk_Question, fk_QuestionLayoutType, QuestionCode, UserAnswer, Result, QuestionSubType FROM Question LEFT JOIN QuestionSubType ON Question.fk_QuestionSubType = QuestionSubType.pk_QuestionSubType WHERE fk_QuestionType = " + questionType + " AND Demo = 1";
                }
            }
            c = writableDb.rawQuery(selectQuery, null);
            // Positioned on the first row for the caller, who must close the cursor.
            if ( c != null ) c.moveToFirst();

            //---- Done ---------------
            return c;

        } catch (SQLException e) {
            throw new DisplayableException(R.string.err_DATABASE_READ_EXCEPTION,e.getMessage());
        }
    }

    /**
     * Demo mode reads ResultTotalDemo under the ResultTotal alias, and missing pass or fail counts
     * read as 0.
     */
    public void loadQuestionTypeStats() throws DisplayableException {
        Cursor c;
        String query;

        ensureWritable();
        try {
            if( AppConfig.mode == GameMode.eGM_LIVE ) {
                query = "SELECT ResultTotal, IFNULL(ResultPass,0) AS ResultPass, IFNULL(ResultFail,0) AS ResultFail FROM QuestionType WHERE pk_QuestionType = " + String.valueOf(questionType);
            }
            else{
                query = "SELECT ResultTotalDemo AS ResultTotal, IFNULL(ResultPass,0) AS ResultPass, IFNULL(ResultFail,0) AS ResultFail FROM QuestionType WHERE pk_QuestionType = " + String.valueOf(questionType);
            }

            c = writableDb.rawQuery(query, null);
            c.moveToFirst();
            typeTotalCount = c.getInt(c.getColumnIndex("ResultTotal"));
            typePassCount = c.getInt(c.getColumnIndex("ResultPass"));
            typeFailCount = c.getInt(c.getColumnIndex("ResultFail"));
            c.close();
        }
        catch ( SQLException e ){
            throw new DisplayableException(R.string.err_DATABASE_READ_EXCEPTION,e.getMessage());
        }
    }

    /**
     * Reads the totals that updateTheoryTestResults last wrote into the single TheoryTest row.
     */
    public void loadTheoryStats() throws DisplayableException{
        String query;
        Cursor c;

        ensureWritable();

        try {
            query = "SELECT ResultTotal, ResultPass, ResultFail FROM TheoryTest WHERE pk_TheoryTest = 1";
            c = writableDb.rawQuery(query, null);
            c.moveToFirst();
            testTotalCount = c.getInt(c.getColumnIndex("ResultTotal"));
            testPassCount = c.getInt(c.getColumnIndex("ResultPass"));
            testFailCount = c.getInt(c.getColumnIndex("ResultFail"));
            c.close();
        }
        catch( SQLException e ){
            throw new DisplayableException(R.string.err_DATABASE_READ_EXCEPTION,e.getMessage());
        }
    }
}
